/*
 * Builds a scrollable list of work entries, split into always-shown groups and collapsible "more"
 * groups, and routes each entry tap to a native screen, the scanner, a contact picker or a routed
 * page. The list comes from a bundled JavaScript function run with Rhino. It receives the user's
 * permissions and saved common-use ids and returns JSON parsed into WorkConfigsBean. A refresh
 * calls loadData, which redraws any config already held through uiHandler and queues loadConfigs
 * on a background HandlerThread. loadConfigs reads permits from the cache or the server and then
 * calls loadWorkConfigs, which stores workConfigs and posts a redraw. A broadcast can also replace
 * workConfigs directly; workConfigs, configJson and expanded are shared by all these paths.
 */
package com.veltarex.artemis01.ui._find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.logger.Logger;
import com.veltarex.artemis01.AppStrings;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._find.ContactsListBean;
import com.veltarex.artemis01.dr._find.UPFind;
import com.veltarex.artemis01.dr._find.WorkAllConfigsBean;
import com.veltarex.artemis01.dr._find.WorkConfigsBean;
import com.veltarex.artemis01.dr._home.PermissionListBean;
import com.veltarex.artemis01.dr._home.PermitBean;
import com.veltarex.artemis01.ui._home.SupervisionMattersTabActivity;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._html5.AndroidPageBean;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.zxing.ZxingScannerActivity;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.tools.permission.PermissionHelper;
import g.api.tools.permission.PermissionGroups;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class FindFragment extends AbsBaseFragment {

    /**
     * Has no entries until setupMenuItems runs, and that happens on every render, so the menu is
     * filled after the first load finishes.
     */
    protected DropDownMenu popupMenu;
    private ImageView topBackView, topMoreView;
    private TextView titleView, setCommonView, moreToggleView;
    private LinearLayout workLayout, moreWorkLayout;
    private MyPTRRefreshLayout refreshLayout;
    private ScrollView scrollView;

    private WorkConfigsBean workConfigs;
    /**
     * Holds whatever string the last script call returned, including exception text when the call
     * failed. openCommonUseChooser sends it as menuSource; the broadcast path does not update it.
     */
    private String configJson;//保存workConfigs的json字符串
    /**
     * Starts true so the first render shows the more groups, matching the initial toggle label set
     * in initViews; the toggle click flips it.
     */
    private boolean expanded = true;

    /**
     * Gives loadConfigs a looper of its own, so cache reads, network setup and script evaluation
     * stay off the thread that owns uiHandler.
     */
    private HandlerThread handlerThread;
    private Handler workHandler;
    /**
     * Created without an explicit looper, so it binds to the thread that constructs the fragment.
     * Every message redraws the current workConfigs whatever its what value, so 100 is only a
     * label.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            renderWorkConfigs(workConfigs);
        }
    };

    /**
     * Reads the entry from the view tag that createItemView sets. Native entries branch on page,
     * and every other platform needs login, the permission flag and a usable page before routing.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WorkConfigsBean.ItemsBean item = (WorkConfigsBean.ItemsBean) v.getTag();
            // platform must be non-null here, because equals is called on it.
            if (item.platform.equals("native")) {
                String page = item.page;
                // With no page name the entry is opened from its params JSON, read as
                // AndroidPageBean. When params is empty as well, the tap does nothing.
                if (TextUtils.isEmpty(page)) {
                    if (!TextUtils.isEmpty(item.params)) {
                        WebViewJSBean android = new Gson().fromJson(item.params, AndroidPageBean.class).android;
                        // Login-gated pages send the user to login instead, and the page is not
                        // opened afterwards by this code.
                        if (android.needLogin && !ServiceUtil.isLogin(getContext())) {
                            ServiceUtil.startLogin(getContext());
                        } else ServiceUtil.openNativePage(getActivity(), android);
                    }
                } else {
                    switch (page) {
                        case "Scan":
                            // Three outcomes: with camera permission the scanner starts at once;
                            // if permission was permanently denied the settings dialog appears;
                            // otherwise permission is requested and onRequestPermissionsResult
                            // continues.
                            if (PermissionHelper.hasPermissions(getContext(), PermissionGroups.CAMERA)) {
                                Intent intent = new Intent(v.getContext(), ZxingScannerActivity.class);
                                // Request code 1121 is matched in onActivityResult, which reads
                                // the scanned text.
                                startActivityForResult(intent, 1121);
                            } else if (PermissionHelper.isPermanentlyDenied(getActivity(), PermissionGroups.CAMERA)) {
                                PermissionHelper.showSettingsDialog(getActivity(), getString(R.string.go_settings_rationale), "去设置", 99);
                            } else {
                                // Request code 101 is matched in onRequestPermissionsResult, which
                                // starts the scanner when the grant arrives.
                                PermissionHelper.requestPermissions(getActivity(), getString(R.string.message_permission_failed), 101, PermissionGroups.CAMERA);
                            }
                            break;
                        case "Contacts":
                            if (ServiceUtil.checkLogin(v.getContext())) {
                                Bundle bundle = new Bundle();
                                // Single select is requested; onActivityResult under code 1147
                                // still walks the returned list and keeps its last entry.
                                bundle.putBoolean("isSingleSelect", true);
                                Intent intent = FragmentShellActivity.createIntent(v.getContext(), ContactsFragment.class, bundle);
                                if (intent != null) startActivityForResult(intent, 1147);
                            }
                            break;
                        case "SupervisionMatters":
                            if (ServiceUtil.checkLogin(v.getContext())) {
                                startActivity(new Intent(v.getContext(), SupervisionMattersTabActivity.class));
                            }
                            break;
                    }
                }
            } else if (ServiceUtil.checkLogin(v.getContext())) {
                // 验证权限
                if (!item.hasPermition) {
                    // Reached when a non-native entry's permission flag is false.
                    ToolsUtil.showToast(v.getContext(), "暂无权限");
                } else {
                    // 验证页面
                    if (TextUtils.isEmpty(item.page)
                            || ("ConfigureablePage".equals(item.page) && TextUtils.isEmpty(item.formId))) {
                        // Shown when page is empty, or when page is ConfigureablePage but no
                        // formId says which form to build.
                        ToolsUtil.showToast(v.getContext(), "暂未上线，请等待。");
                    } else {
                        // The params object's string form is the page description PageRouter
                        // opens.
                        PageRouter.openPage(v.getContext(), item.params.toString());
                    }

                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation and initViews happen only while no root view is stored. A recreated view
        // reuses the root, so the receiver registration, thread start and first autoRefresh happen
        // once per stored root.
        if (getRootView() == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_fragment_find, container, false);
            setRootView(view);
            initViews(view);
        }

        return ToolsUtil.removeFromParent(getRootView());
    }

    private void initViews(View view) {
        topBackView = (ImageView) view.findViewById(R.id.iv_top_back);
        topBackView.setVisibility(View.GONE);
        titleView = (TextView) view.findViewById(R.id.tv_top_title);
        // Index 2 of the shared tab name table supplies this screen's title.
        titleView.setText(AppStrings.TAB_NAMES[2]);
        topMoreView = (ImageView) view.findViewById(R.id.iv_top_more);
        topMoreView.setVisibility(View.VISIBLE);
        topMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the menu under the more icon, raised by 8dp converted to pixels.
                popupMenu.showAsDropDown(v, 0, -ToolsUtil.dip2px(v.getContext(), 8));
            }
        });

        popupMenu = new DropDownMenu(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any entry with a title triggers a reload. Only the "设置常用功能" title also opens the
                // common-use chooser first.
                DropDownMenu.MenuItem item = popupMenu.getItem(position);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    if ("设置常用功能".equals(item.getTitle())) openCommonUseChooser(parent.getContext());
                    refreshLayout.autoRefresh();
                }
            }
        });

        refreshLayout = (MyPTRRefreshLayout) view.findViewById(R.id.work_ptr_refresh);
        scrollView = (ScrollView) view.findViewById(R.id.work_scroll_view);
        workLayout = (LinearLayout) view.findViewById(R.id.ll_work);
        moreWorkLayout = (LinearLayout) view.findViewById(R.id.ll_more_work);
        setCommonView = (TextView) view.findViewById(R.id.tv_bottom_setcommon);
        moreToggleView = (TextView) view.findViewById(R.id.tv_bottom);
        // Matches expanded starting as true; renderMoreGroups rewrites this label on every redraw.
        moreToggleView.setText("收起更多");

        setCommonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommonUseChooser(v.getContext());
            }
        });
        moreToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch is chosen from the label text, not from expanded, so the label must
                // always mirror the state. renderMoreGroups keeps them in step by setting the
                // opposite label each time.
                String moreText = moreToggleView.getText().toString();
                switch (moreText) {
                    case "显示更多":
                        expanded = true;
                        // Expanding reads workConfigs.moreGroups, so a config must already be
                        // loaded before this runs.
                        renderMoreGroups(moreWorkLayout, getContext(), workConfigs);
                        break;

                    case "收起更多":
                        expanded = false;
                        renderMoreGroups(moreWorkLayout, getContext(), workConfigs);
                        break;
                }
            }
        });

        // Shared setup runs first, and setPtrHandler then installs this fragment's own handler.
        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both pull and autoRefresh reload through loadData.
                loadData(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Answers false for every check; the refreshes this file starts come from its
                // autoRefresh calls.
                return false;
            }
        });

        // 工作应用配置：发现广播接收器
        configReceiver = new WorkConfigBroadcastReceiver();
        // Must be paired with the unregister call in onDestroy, which runs only when the field is
        // non-null.
        BroadcastReceiverTools.registerWorkConfigBroadcastReceiver(getContext(), configReceiver);

        // 工作应用配置处理线程
        handlerThread = new HandlerThread("work_handler_thread");
        // The thread has to be started before getLooper; for a started thread, getLooper waits
        // until the looper exists.
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the background thread and ignores msg.what, so each queued message
                // triggers one full config load.
                loadConfigs(getContext());
            }
        };

        // Placed after workHandler is created, because the refresh callback reaches loadData,
        // which posts to workHandler.
        refreshLayout.autoRefresh();

    }

    @Override
    public void loadData(boolean first, boolean second, int... extras) {
        super.loadData(first, second, extras);
        // Redraws the config already held so the list stays filled while the reload runs. On the
        // first load workConfigs is still null, so this is skipped.
        if (workConfigs != null) {
            uiHandler.sendEmptyMessage(100);
        }
        // Loads run one after another on the single background looper, so rapid refreshes queue up
        // rather than overlap.
        workHandler.sendEmptyMessage(101);
    }

    private void renderWorkConfigs(WorkConfigsBean workConfigsBean) {
        // A null config only switches the refresh layout to the no-data state; views already in
        // workLayout are left as they were.
        if (workConfigsBean != null) {
            renderGroups(workLayout, getContext(), workConfigsBean);
            refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
        } else {
            refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
        }
        // The menu is rebuilt and the refresh indicator released on every redraw, including
        // redraws caused by broadcasts.
        setupMenuItems();
        refreshLayout.refreshComplete();
    }

    private void setupMenuItems() {
        List<DropDownMenu.MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, "设置常用功能"));
        popupMenu.setItems(menuItems);
    }

    private void loadWorkConfigs(Object[] args) {
        // Assigned on whichever thread calls this method, then handed to uiHandler so the views
        // are changed on its thread.
        workConfigs = parseWorkConfigs(getActivity(), R.raw.jscode, WorkConfigsBean.class, args);
        uiHandler.sendEmptyMessage(100);
    }

    private void renderGroups(LinearLayout workLayout, Context context, WorkConfigsBean workConfigs) {
        workLayout.removeAllViews();
        // 判断显示“设置常用功能”还是“显示/收起更多”
        String commonIdsJson = ServiceUtil.getCommonIds(getContext(), ServiceUtil.getUser(getContext()).uid);
        if (TextUtils.isEmpty(commonIdsJson)) {
            setCommonView.setVisibility(View.VISIBLE);
        } else {
            setCommonView.setVisibility(View.GONE);
            if (expanded) {
                moreToggleView.setText("收起更多");
            } else {
                moreToggleView.setText("显示更多");
            }
        }

        WorkConfigsBean.GroupsBean groupsBean;
        // groups must be non-null, because size is read without a check.
        List<WorkConfigsBean.GroupsBean> groupsBeens = workConfigs.groups;
        for (int i = 0, size = groupsBeens.size(); i < size; i++) {
            groupsBean = groupsBeens.get(i);
            // 添加分组间的间隔
            workLayout.addView(PageRouter.createSpaceView(context, 0, (int) context.getResources().getDimension(R.dimen.d_modular), false, false));
            // 组名
            addGroupTitle(workLayout, groupsBean.items, groupsBean.name);
            // item 列表
            addItemViews(workLayout, context, groupsBean.items);
        }

        // More groups are rebuilt after the main groups on every redraw, so the expanded state
        // survives reloads.
        renderMoreGroups(moreWorkLayout, getContext(), workConfigs);
    }

    private void renderMoreGroups(LinearLayout moreWorkLayout, Context context, WorkConfigsBean workConfigs) {
        // Expanded clears and rebuilds moreWorkLayout; collapsed only clears it. Either way the
        // label shows the action the next click will take.
        if (expanded) {
            moreWorkLayout.removeAllViews();
            WorkConfigsBean.MoreGroupsBean moreGroupsBean;
            List<WorkConfigsBean.MoreGroupsBean> moreGroupsBeens = workConfigs.moreGroups;
            for (int i = 0, size = moreGroupsBeens.size(); i < size; i++) {
                moreGroupsBean = moreGroupsBeens.get(i);
                // 添加分组间的间隔
                if (hasVisibleItems(moreGroupsBean.items, moreGroupsBean.name)
                        && hasAnyPermission(moreGroupsBean.items)) {
                    moreWorkLayout.addView(PageRouter.createSpaceView(context, 0, (int) context.getResources().getDimension(R.dimen.d_modular), false, false));
                }
                // 组名
                addGroupTitle(moreWorkLayout, moreGroupsBean.items, moreGroupsBean.name);
                // item 列表
                addItemViews(moreWorkLayout, context, moreGroupsBean.items);
            }
            moreToggleView.setText("收起更多");
        } else {
            moreToggleView.setText("显示更多");
            moreWorkLayout.removeAllViews();
        }
    }

    private boolean hasVisibleItems(List<WorkConfigsBean.ItemsBean> list, String groupName) {
        // A group without a name is never treated as visible, even if it has permitted entries.
        // This is what hides untitled group headers.
        if (TextUtils.isEmpty(groupName)) return false;

        boolean visible = false;
        // Stops at the first permitted entry. For flags [false, true, false] the second entry
        // gives true; a null or empty list gives false.
        if (null != list && list.size() > 0) {
            for (WorkConfigsBean.ItemsBean itemsBean : list) {
                if (itemsBean.hasPermition) {
                    visible = true;
                    break;
                }
            }
        }

        return visible;
    }

    private boolean hasAnyPermission(List<WorkConfigsBean.ItemsBean> items) {
        // Tracing the loop: one entry returns its own flag, and with several entries a true flag
        // sticks once seen. [false, true] gives true, [false, false] gives false, and null or
        // empty gives false.
        if (items == null || items.size() == 0) return false;
        boolean hasPermission = false;
        for (int i = 0, size = items.size(); i < size; i++) {
            if (size == 1) {
                hasPermission = items.get(i).hasPermition;
            } else hasPermission = items.get(i).hasPermition ? true : hasPermission;
        }

        return hasPermission;
    }

    private void addGroupTitle(LinearLayout layout, List<WorkConfigsBean.ItemsBean> items, String groupName) {

        // Titles appear only for named groups with a permitted entry, so permission-free groups
        // leave no header behind.
        if (hasVisibleItems(items, groupName)) {
            TextView groupTitle = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The left margin uses the d_page dimension in pixels; the bottom margin is 5 raw
            // pixels.
            params.setMargins((int) getResources().getDimension(R.dimen.d_page),
                    0, 0, 5);
            groupTitle.setLayoutParams(params);
            groupTitle.setText(groupName);
            // The f_large dimension is in pixels, so it is converted to sp, the default unit of
            // setTextSize.
            groupTitle.setTextSize(ToolsUtil.px2sp(getContext(), getResources().getDimension(R.dimen.f_large)));
            groupTitle.setTextColor(0xFF808080);
            layout.addView(groupTitle);
        }
    }

    private void addItemViews(LinearLayout layout, Context context, List<WorkConfigsBean.ItemsBean> items) {

        // A null or empty item list adds nothing.
        if (items == null || items.size() == 0) return;
        View itemView;
        WorkConfigsBean.ItemsBean itemsBean;
        for (int i = 0, size = items.size(); i < size; i++) {
            // A lone entry gets no divider, and it is added only when permitted.
            if (size == 1) {
                itemsBean = items.get(0);
                if (itemsBean.hasPermition) {
                    layout.addView(createItemView(context, itemsBean));//单独的item
                }
            } else {
                itemsBean = items.get(i);
                if (itemsBean.hasPermition) {
                    itemView = createItemView(context, itemsBean);
                    layout.addView(itemView);
                    // The divider follows each permitted entry not at the last index. For [A
                    // permitted, B permitted, C not permitted] the result is A, line, B, line,
                    // because B's index is not the last.
                    if (i != size - 1) { // 不是最后一个
                        itemView = LayoutInflater.from(context).inflate(R.layout.share_view_item_line_long_left_2page_20, null);
                        layout.addView(itemView); // 分割线
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // quit stops the looper and drops loads still queued, so no config load begins after
        // destruction.
        if (handlerThread != null) {
            handlerThread.quit();
        }
        if (configReceiver != null) {
            // Mirrors the registration in initViews, using the same receiver instance.
            BroadcastReceiverTools.unregisterWorkConfigBroadcastReceiver(getContext(), configReceiver);
        }
    }

    private View createItemView(Context context, final WorkConfigsBean.ItemsBean item) {
        // Inflated without a parent, so the layout root's own layout params are not applied when
        // it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.service_view_item_list_menu, null);
        TextView iconText = (TextView) view.findViewById(R.id.tv_font_icon);
        ImageView iconImage = (ImageView) view.findViewById(R.id.iv_icon);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView infoText = (TextView) view.findViewById(R.id.tv_info);
        ImageView goView = (ImageView) view.findViewById(R.id.iv_go);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params, with a 10dp left margin, are applied only to Text-type icons.
        params.setMargins(ToolsUtil.dip2px(context, 10), 0, 0, 0);

        iconText.setVisibility(View.VISIBLE);
        iconImage.setVisibility(View.GONE);

        titleText.setText(item.name);
        // Every entry needs a non-null icon with a color string Color.parseColor accepts;
        // otherwise it throws IllegalArgumentException.
        iconText.setTextColor(Color.parseColor(item.icon.color));

        // Text icons become a 22dp square with 14dp text on a rounded colored background. IconFont
        // icons look up the glyph for content and apply the icon typeface. Any other type leaves
        // the icon text visible but unfilled.
        if ("Text".equals(item.icon.type)) {
            iconText.setLayoutParams(params);
            iconText.setText(item.icon.content);
            iconText.setHeight(ToolsUtil.dip2px(context, 22));
            iconText.setWidth(ToolsUtil.dip2px(context, 22));
            iconText.setTextSize(ToolsUtil.px2sp(context, ToolsUtil.dip2px(context, 14)));
            iconText.setBackground(createIconBackground(item.icon.backgroundColor));

        } else if ("IconFont".equals(item.icon.type)) {
            iconText.setText(ServiceUtil.getIconFontText(getContext(), item.icon.content));
            ServiceUtil.applyIconFont(context, iconText);
        }

        // Unpermitted entries show a no-permission note and hide the arrow. addItemViews adds only
        // permitted entries, though.
        if (!item.hasPermition) {
            infoText.setText("暂无权限");
            goView.setVisibility(View.GONE);
        }

        view.setOnClickListener(itemClickListener);
        // The tag is what itemClickListener casts back to an ItemsBean.
        view.setTag(item);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1121:
                // A scan is handled in one of three ways. A URL whose path starts with /d/, such
                // as /d/abc, opens JumpQRCodeFragment with the full text. Another URL opens in the
                // browser if it matches Patterns.WEB_URL. Text that is not a URL makes new URL
                // throw and is only logged.
                if (data != null) {
                    String scanResult = data.getStringExtra(ZxingScannerActivity.EXTRA_RESULT);
                    if (!TextUtils.isEmpty(scanResult)) {
                        URL url;
                        try {
                            url = new URL(scanResult);
                            String path = url.getPath();
                            if (path.startsWith("/d/")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ZxingURL", scanResult);
                                startActivity(FragmentShellActivity.createIntent(getContext(), JumpQRCodeFragment.class, bundle));
                            } else if (Patterns.WEB_URL.matcher(scanResult).matches()) {
                                ToolsUtil.openBrowser(getActivity(), scanResult);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case 1147:
                ContactsListBean.DataBean selectedContacts = null;
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("contacts")) {
                    List<ContactsListBean.DataBean> datas = (List<ContactsListBean.DataBean>) data.getExtras().getSerializable("contacts");
                    if (datas != null && datas.size() > 0) {
                        // The loop leaves selectedContacts as the last list entry; with single
                        // select one entry is expected.
                        for (int i = 0, size = datas.size(); i < size; i++) {
                            selectedContacts = datas.get(i);
                        }
                    }
                }

                if (selectedContacts != null) {
                    String id = selectedContacts.id;
                    // The nickname stands in when the contact has no name.
                    String name = TextUtils.isEmpty(selectedContacts.name) ? selectedContacts.unickname : selectedContacts.name;
                    String header = selectedContacts.header;
                    // A chat opens only when id, display name and header are all present;
                    // otherwise nothing happens.
                    if (id != null && name != null && header != null)
                        PageRouter.startChat(getActivity(), id, name, header, null, null, null, null, null);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 101:
                // The length check guards against an empty result array, which Android can deliver
                // when a permission request is interrupted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(getContext(), ZxingScannerActivity.class), 1121);
                } else {
                    // A plain denial ends silently; only a permanent denial offers the settings
                    // dialog.
                    if (PermissionHelper.isPermanentlyDenied(this, permissions))
                        PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 99);
                }
                break;
        }
    }

    private <T> T parseWorkConfigs(Context context, int jsCodeResId, Class<T> configsClass, Object[] args) {

        // The page script, then the publictools and publicprojecttools resources, are concatenated
        // and evaluated as one script. A later function declaration with the same name therefore
        // replaces an earlier one.
        String publicToolsCode = ToolsUtil.readString(context.getResources().openRawResource(R.raw.publictools), null);
        String publicProjectToolCode = ToolsUtil.readString(context.getResources().openRawResource(R.raw.publicprojecttools), null);
        String jsCommonCode = ToolsUtil.readString(context.getResources().openRawResource(jsCodeResId), null);
        // args reach getWorkConfigs as its parameters, either a permit JSON string and the common
        // ids, or an empty permit string and the common ids.
        configJson = callScriptFunction(jsCommonCode + publicToolsCode + publicProjectToolCode, "getWorkConfigs", args);


        WorkConfigsBean object;
        try {
            // The result is cast to WorkConfigsBean whatever configsClass says. Any parse failure
            // is logged and leaves workConfigs null, which renders as no data.
            object = (WorkConfigsBean) new Gson().fromJson(configJson, configsClass);
        } catch (Exception e) {
            Logger.log(e.toString());
            object = null;
        }
        return (T) object;
    }

    private void loadConfigs(final Context context) {
        // The cached permit list under this key is reused, so the server is asked only when the
        // cache is empty or missing.
        List<PermitBean> permits = (List<PermitBean>) CacheManager.get(getContext()).getAsObject("cache_key_hlmc_permit");
        String commonIdsJson = ServiceUtil.getCommonIds(getContext(), ServiceUtil.getUser(getContext()).uid);
        // Three branches: cached permits are used directly, a logged-out user loads with an empty
        // permit string, and a logged-in user without cached permits fetches them from the server.
        if (permits != null && permits.size() > 0) {
            String permitjson = permitsToJson(permits);
            Object[] args = new Object[]{permitjson, commonIdsJson};
            loadWorkConfigs(args);
        } else if (!ServiceUtil.isLogin(getContext())) {
            loadWorkConfigs(new Object[]{"", commonIdsJson});
        } else {
            RequestParams params = new RequestParams();
            // The server result is copied into PermitBean objects, cached under the same key for
            // later loads, and only then turned into JSON for the script.
            UPFind.getInstance().getPermitList(context, params, new GsonCallBack<PermissionListBean>(context) {
                @Override
                protected void onDoSuccess(PermissionListBean data) {
                    // A null response triggers no load, so the refresh indicator is released only
                    // by a later redraw.
                    if (data != null) {
                        if (data.result != null && data.result.size() > 0) {
                            PermitBean permitBean;
                            List<PermitBean> permitBeans = new ArrayList<>();
                            for (PermissionListBean.DataBean dataBean : data.result) {
                                permitBean = new PermitBean();
                                permitBean.setResid(dataBean.resid);
                                permitBean.setResname(dataBean.resname);
                                permitBean.setRestype(dataBean.restype);
                                if (null != dataBean.operids && dataBean.operids.size() > 0) {
                                    // The operids list is stored in its toString form; a missing
                                    // or empty list becomes an empty string.
                                    permitBean.setOperids(dataBean.operids.toString());
                                } else {
                                    permitBean.setOperids("");
                                }
                                permitBeans.add(permitBean);
                            }
                            CacheManager.get(context).put("cache_key_hlmc_permit", (Serializable) permitBeans);
                            loadWorkConfigs(new Object[]{permitsToJson(permitBeans), commonIdsJson});
                        } else {
                            // Without permits the config is built with an empty permit string.
                            loadWorkConfigs(new Object[]{"", commonIdsJson});
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    // Even on failure a load runs with an empty permit string, so the list still
                    // renders from the script's output.
                    loadWorkConfigs(new String[]{"", commonIdsJson});
                }
            });
        }
    }

    private String permitsToJson(List<PermitBean> permits) {
        // Each permit becomes an object with resid, resname, restype and operids; a null or empty
        // list yields an empty JSON array.
        JSONArray permitsJsonArray = new JSONArray();
        if (null != permits && permits.size() > 0) {
            for (PermitBean permit : permits) {
                JSONObject permitJsonObject = new JSONObject();
                try {
                    permitJsonObject.put("resid", permit.getResid());
                    permitJsonObject.put("resname", permit.getResname());
                    permitJsonObject.put("restype", permit.getRestype());
                    permitJsonObject.put("operids", permit.getOperids());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                permitsJsonArray.put(permitJsonObject);
            }
        }
        return permitsJsonArray.toString();
    }

    /***
     * 执行脚本中的函数，返回其结果的字符串
     */
    public String callScriptFunction(String script, String function, Object[] args) {
        // Context.enter ties a Rhino context to the current thread; the exit in finally releases
        // it on every path. Optimization level -1 selects interpreted mode, which Rhino needs on
        // Android because it cannot load generated JVM bytecode there.
        org.mozilla.javascript.Context rhinoContext = org.mozilla.javascript.Context.enter();
        rhinoContext.setOptimizationLevel(-1);
        try {
            Scriptable scope = rhinoContext.initStandardObjects();
            // The script can reach this fragment as javaContext and the app class loader as
            // javaLoader.
            ScriptableObject.putProperty(scope, "javaContext", org.mozilla.javascript.Context.javaToJS(this, scope));
            // 获取当前ClassLoader
            ClassLoader appClassLoader = FindFragment.class.getClassLoader();
            ScriptableObject.putProperty(scope, "javaLoader", org.mozilla.javascript.Context.javaToJS(appClassLoader, scope));
            // Evaluation defines the script's functions. The named function is then looked up; if
            // that name is not a Function, the cast throws and the catch handles it.
            rhinoContext.evaluateString(scope, script, "FindFragment", 1, null);
            Function callFuncion = (Function) scope.get(function, scope);
            Object result = callFuncion.call(rhinoContext, scope, scope, args);
            String retStr = null;
            // The result becomes a string in order: a JS string directly, then a wrapped Java
            // object or a JS object through its default String value, then toString. Any exception
            // on the way comes back as its text instead of being thrown.
            if (result instanceof String) {
                retStr = (String) result;
            } else if (result instanceof NativeJavaObject) {
                retStr = (String) ((NativeJavaObject) result).getDefaultValue(String.class);
            } else if (result instanceof NativeObject) {
                retStr = (String) ((NativeObject) result).getDefaultValue(String.class);
            } else retStr = result.toString();
            return retStr;
        } catch (Exception e) {
            return e.toString();
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    /**
     * 设置常用功能
     */
    private void openCommonUseChooser(Context context) {
        // Sends the chooser page the current config as menuSource plus the saved selected ids;
        // nothing opens if login is not confirmed.
        if (ServiceUtil.checkLogin(context)) {
            JSONObject ajs = new JSONObject();
            try {
                ajs.put("pageName", "ChooseCommonUseMenu");
                // Before the first config load there is no config, and no menuSource is sent.
                if (configJson != null) ajs.put("menuSource", new JSONObject(configJson));
                // The stored common ids must be a JSON array string. A JSONException is only
                // printed, and the partly built request is still sent.
                ajs.put("selectedIds", new JSONArray(ServiceUtil.getCommonIds(getContext(), ServiceUtil.getUser(getContext()).uid)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PageRouter.openPage(getContext(), ajs.toString());
        }
    }

    /**
     * 工作应用配置信息接收广播接收器
     */
    public class WorkConfigBroadcastReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            // The payload must be JSON holding workConfigs and selectedIds. The ids are saved
            // first so the redraw picks up the new footer state; configJson is not touched.
            if (!TextUtils.isEmpty(data)) {
                WorkAllConfigsBean workAllConfigsBean = new Gson().fromJson(data, WorkAllConfigsBean.class);
                saveSelectedIds(workAllConfigsBean.selectedIds);
                workConfigs = workAllConfigsBean.workConfigs;
                uiHandler.sendEmptyMessage(100);
            }
        }
    }

    private Drawable createIconBackground(String backgroundColor) {
        int radius = ToolsUtil.dip2px(getContext(), 4);
        int padLeft = ToolsUtil.dip2px(getContext(), 4);
        int padTop = ToolsUtil.dip2px(getContext(), 2);
        int padRight = ToolsUtil.dip2px(getContext(), 4);
        int padBottom = ToolsUtil.dip2px(getContext(), 2);
        // Color.parseColor throws IllegalArgumentException if the backgroundColor string is not a
        // valid color.
        int color = Color.parseColor(backgroundColor);

        Drawable background = null;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // The four dp values are passed to setBounds as left, top, right and bottom.
        drawable.setBounds(padLeft, padTop, padRight, padBottom);
        drawable.setCornerRadius(radius);
        background = drawable;

        return background;
    }

    private String saveSelectedIds(List<String> selectedIds) {
        String selectedIdsJsonStr = "";
        // A non-empty list is stored as a JSON array string under the user's uid; a null or empty
        // list clears that user's stored ids and returns an empty string.
        if (selectedIds != null && selectedIds.size() > 0) {
            JSONArray selectedIdsJsonArray = new JSONArray();
            for (String id : selectedIds) {
                selectedIdsJsonArray.put(id);
            }
            ServiceUtil.saveCommonIds(getContext(), ServiceUtil.getUser(getContext()).uid, selectedIdsJsonArray.toString());
            selectedIdsJsonStr = selectedIdsJsonArray.toString();
        } else {
            ServiceUtil.clearCommonIds(getContext(), ServiceUtil.getUser(getContext()).uid);
        }

        return selectedIdsJsonStr;
    }

    /**
     * Assigned in initViews and checked for null in onDestroy before unregistering.
     */
    private WorkConfigBroadcastReceiver configReceiver;
}
