/*
 * Shows one supervision matter as a three-tab screen (detail, progress, comments), loaded by the
 * "id" extra from the network or, when offline, from a cache. loadDetail fetches the matter, and
 * bindDetail fills the header and rebuilds the "more" menu and the confirm action sheet from the
 * permission flags the server returns. Menu entries open edit, close, progress and verification
 * screens with request codes. onActivityResult matches those codes, reloads the detail and
 * reselects the tab. Delete and apply-close go through confirmation dialogs keyed by request code.
 * Server calls report through inner GsonCallBack subclasses, most of which reload the detail when
 * the returned status is "1".
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.SupervisionMattersDetailBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.artemis01.ui.views.TabButton;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.sdl.listener.ISimpleDialogListener;
import com.veltarex.sdl.fragment.SimpleDialogFragment;
import com.veltarex.service.ui.BindPhoneAskActivity;
import com.veltarex.service.ui.VerifyEmailOrPhoneFragment;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import g.api.app.AbsBaseActivity;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.actionsheet.ActionSheet;
import g.api.views.actionsheet.ActionSheetListener;
import g.api.views.progressbar.BGAProgressBar;
import g.api.views.textview.SuperTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, dialog and action-sheet listener, so all three kinds of callback arrive
 * here and dispatch on view id, request code or button text.
 */
public class SupervisionMattersDetailTabActivity extends AbsBaseActivity implements View.OnClickListener, ISimpleDialogListener, ActionSheetListener {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tb_top)
    TabButton tbTop;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;
    @BindView(R.id.tv_supervision_title)
    TextView tvSupervisionTitle;
    @BindView(R.id.tv_detail_remainind_days)
    SuperTextView tvDetailRemaindDays;
    @BindView(R.id.rl_update_confirm)
    RelativeLayout rlUpdateConfirm;
    @BindView(R.id.tv_apply_datail)
    TextView tvApplyDatail;
    @BindView(R.id.pb_detail_progress)
    BGAProgressBar pbDetailProgress;

    /**
     * Items are rebuilt by every bindDetail call, so the entries shown always follow the latest
     * loaded permissions.
     */
    private DropDownMenu moreMenu;
    /**
     * Holds the last successful detail response per supervision id, which loadDetail falls back on
     * when there is no network.
     */
    private CacheManager cache;

    /**
     * Stays -1 until initView sets it to 0. After that it tracks the last clicked tab and is sent
     * as "tab_position" to child screens, which return it.
     */
    private int currentTab = -1;
    private String[] tabTitles = new String[]{"详情", "进度", "评论"};
    /**
     * Indexed the same as tabTitles and sized from it in onCreate. A slot stays null until its tab
     * is first selected.
     */
    private Fragment[] fragments;

    private String supervisionId;
    /**
     * Stays null until a network load or a cache read succeeds. Menu handlers that read its result
     * fields depend on this having happened.
     */
    private SupervisionMattersDetailBean detailBean;

    /**
     * Copied from the admin flag in the permissions on each bind. It is passed to the admin edit
     * and admin close screens.
     */
    private boolean isAdmin;

    /**
     * Labels for the confirm action sheet. Their text is compared with the clicked button in
     * onButtonClick, so the two places must use identical strings.
     */
    private List<String> confirmLabels = new ArrayList<String>();
    /**
     * The leader uid from the last bound detail. It is sent as "submituser" when closing is
     * requested.
     */
    private String submitUser;

    private ActionSheet actionSheet;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1148:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("tab_position")) {
                        int position = data.getIntExtra("tab_position", 0);
                        loadDetail();
                        tbTop.setSelection(position);
                    }
                    break;
                case 1145:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("tab_position")) {
                        int position = data.getIntExtra("tab_position", 0);
                        loadDetail();
                        tbTop.setSelection(position);
                    }
                    break;
                case 1146:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("tab_position")) {
                        int position = data.getIntExtra("tab_position", 0);
                        loadDetail();
                        tbTop.setSelection(position);
                    }
                    break;
                case 1134:
                    if (data != null && data.getExtras() != null) {
                        String randcodessionid = data.getStringExtra("randcodessionid");
                        String randcode = data.getStringExtra("randcode");

                        if (!TextUtils.isEmpty(supervisionId) && !TextUtils.isEmpty(randcodessionid) && !TextUtils.isEmpty(randcode)) {
                            RequestParams requestParams = new RequestParams();
                            requestParams.put("id", supervisionId);
                            requestParams.put("randcodessionid", randcodessionid);
                            requestParams.put("randcode", randcode);

                            UPSupervise.getInstance().adminClose(this, requestParams, new MyGsonCallBack_AC(this));
                        }
                    }
                    break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must be read before initView, because loadDetail and every fragment's arguments use it.
        supervisionId = getIntent().getStringExtra("id");
        // Created before initView so the tab listener can index into it straight away.
        fragments = new Fragment[tabTitles.length];
        // Binds the annotated views and the onClick handler. It has to run before initView touches
        // tbTop and the other views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected int getLayoutId() {
        return R.layout.activity_super_matters_detail_tab;
    }

    /**
     * Sets up the tabs and the more menu, starts loading the detail, then selects the first tab.
     */
    protected void initView() {
        cache = CacheManager.get(this);

        tbTop.setDatas(tabTitles);
        // Tab 0 is selected at the end of this method. Here it is recorded early so that a menu
        // action launched before any click still sends a valid tab index.
        currentTab = 0;
        // Every existing fragment is hidden first. On first selection a fragment is created, given
        // "position" and "id", and added under its class name as tag. On later selections this one
        // is shown again and refresh() is called.
        tbTop.setTabClickListener(new TabButton.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                currentTab = position;
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                for (Fragment shown : fragments) if (shown != null) ft.hide(shown);
                switch (position) {
                    case 0:
                        if (fragments[position] == null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            bundle.putString("id", supervisionId);
                            fragments[position] = new SupervisionMattersDetailFragment();
                            fragments[position].setArguments(bundle);
                            ft.add(R.id.fragment_shell_content, fragments[position], fragments[position].getClass().getName());
                        } else {
                            if (fragments[1] != null) {
                                ft.hide(fragments[1]);
                            }
                            if (fragments[2] != null) {
                                ft.hide(fragments[2]);
                            }
                            ft.show(fragments[position]);
                            ((SupervisionMattersDetailFragment) fragments[position]).refresh();
                        }
                        ft.commit();
                        break;
                    case 1:
                        if (fragments[position] == null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 1);
                            bundle.putString("id", supervisionId);
                            // The detail may not have arrived when this tab is first opened. In
                            // that case the progress fragment is created with execute=true. It
                            // keeps that argument even after the detail loads.
                            bundle.putBoolean("execute", detailBean != null ? detailBean.result.opers.execute : true);
                            fragments[position] = new SupervisionMattersScheduleFragment();
                            fragments[position].setArguments(bundle);
                            ft.add(R.id.fragment_shell_content, fragments[position], fragments[position].getClass().getName());
                        } else {
                            if (fragments[0] != null) {
                                ft.hide(fragments[0]);
                            }
                            if (fragments[2] != null) {
                                ft.hide(fragments[2]);
                            }
                            ft.show(fragments[position]);
                            ((SupervisionMattersScheduleFragment) fragments[position]).refresh();
                        }
                        ft.commit();
                        break;
                    case 2:
                        if (fragments[position] == null) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 2);
                            bundle.putString("id", supervisionId);
                            // The same rule applies as for "execute": with no detail loaded yet,
                            // "direct" defaults to true for the comment fragment.
                            bundle.putBoolean("direct", detailBean != null ? detailBean.result.opers.direct : true);
                            fragments[position] = new SupervisionMattersCommentFragment();
                            fragments[position].setArguments(bundle);
                            ft.add(R.id.fragment_shell_content, fragments[position], fragments[position].getClass().getName());
                        } else {
                            if (fragments[0] != null) {
                                ft.hide(fragments[0]);
                            }
                            if (fragments[1] != null) {
                                ft.hide(fragments[1]);
                            }
                            ft.show(fragments[position]);
                            ((SupervisionMattersCommentFragment) fragments[position]).refresh();
                        }
                        ft.commit();
                        break;
                }
            }
        });

        moreMenu = new DropDownMenu(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropDownMenu.MenuItem item = moreMenu.getItem(position);
                if (getString(R.string.edit).equals(item.getTitle())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", supervisionId);
                    bundle.putInt("tab_position", currentTab);
                    // The plain edit and the admin edit open the same screen under request code
                    // 1146. The admin path also passes isAdmin.
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersAddFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1146);
                    }
                } else if (getString(R.string.close).equals(item.getTitle())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", supervisionId);
                    bundle.putInt("tab_position", currentTab);
                    // Reads detailBean, which is assigned once a detail is loaded or read from the
                    // cache.
                    bundle.putSerializable("leader_info", detailBean.result.leader);
                    bundle.putInt("progress", detailBean.result.progress);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersCloseFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1148);
                    }
                } else if (getString(R.string.delete).equals(item.getTitle())) {
                    SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(SupervisionMattersDetailTabActivity.this, getSupportFragmentManager())
                            .setMessage("确定要删除么？")
                            .setCancelable(true)
                            .setCancelableOnTouchOutside(true)
                            .setRequestCode(9527);
                    builder.setPositiveButtonText("确定").setNegativeButtonText("取消").show();
                } else if (getString(R.string.update_schedule).equals(item.getTitle())) {
                    Bundle bundle = new Bundle();
                    List confirmors = new ArrayList();
                    bundle.putString("id", supervisionId);
                    bundle.putInt("tab_position", currentTab);
                    bundle.putInt("progress", detailBean.result.progress);

                    // Reads detailBean here as well. The update-progress entry only appears once
                    // bindDetail has run with the apply permission.
                    confirmors.add(detailBean.result.leader);
                    confirmors.addAll(detailBean.result.assisleader);

                    bundle.putSerializable("confirmorList", (Serializable) confirmors);

                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupMattersUpdateScheduleFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1145);
                    }
                } else if (getString(R.string.apply_close).equals(item.getTitle())) {
                    showApplyCloseDialog();
                } else if (getString(R.string.edit_admin).equals(item.getTitle())) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", supervisionId);
                    bundle.putInt("tab_position", currentTab);
                    bundle.putBoolean("isAdmin", isAdmin);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersAddFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1146);
                    }

                } else if (getString(R.string.close_admin).equals(item.getTitle())) {

                    // An admin close first requires phone verification. A user with a phone goes
                    // to the verification screen and comes back under request code 1134. Without a
                    // phone, the bind-phone prompt is opened instead and no result is awaited.
                    if (!TextUtils.isEmpty(ServiceUtil.getUser(view.getContext()).phone)) {
                        Bundle fragBundle = new Bundle();
                        fragBundle.putString("address_show", "");
                        fragBundle.putBoolean("IS_ADMIN_CLOSE", isAdmin);
                        fragBundle.putBoolean("IS_FOR_EMAIL", false);
                        fragBundle.putBoolean("IS_VERIFY_FOR_PASSWORD", false);
                        Intent intent = FragmentShellActivity.createIntent(view.getContext(), VerifyEmailOrPhoneFragment.class, fragBundle);
                        if (intent != null) {
                            startActivityForResult(intent, 1134);
                        }
                    } else {
                        Intent intent = new Intent(view.getContext(), BindPhoneAskActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_null_0, R.anim.push_null_0);
                    }

                }
            }
        });
        // Starts the detail load before the first tab is selected, so the header fills in on its
        // own when the response arrives.
        loadDetail();


        // Called after the tab listener is installed, so selecting tab 0 goes through that
        // listener.
        tbTop.setSelection(currentTab);
    }

    /**
     * Online, the detail is requested only when supervisionId is non-empty. The result arrives in
     * MyGsonCallBack_D. With an empty id nothing happens.
     */
    private void loadDetail() {
        if (ToolsUtil.isNetworkAvailable(this)) {
            RequestParams requestParams = new RequestParams();
            if (!TextUtils.isEmpty(supervisionId)) {
                requestParams.put("id", supervisionId);
                UPSupervise.getInstance().getSuperviseDetail(this, requestParams, new MyGsonCallBack_D(this));
            }
        } else {
            // Offline this shows the detail last cached for this supervision id, and keeps it for
            // the menu as a network load does.
            SupervisionMattersDetailBean detailBean = (SupervisionMattersDetailBean) cache.getAsObject("cache_key_sup_detail" + supervisionId);
            // A cache miss or a cached entry without result leaves the screen as it is.
            if (detailBean != null && detailBean.result != null) {
                this.detailBean = detailBean;
                bindDetail(detailBean);
            }
        }
    }

    /**
     * The confirmation uses request code 9528. onPositiveButtonClicked maps that code to
     * applyClose.
     */
    private void showApplyCloseDialog() {
        SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(SupervisionMattersDetailTabActivity.this, getSupportFragmentManager())
                .setMessage("确定要申请关闭么？")
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setRequestCode(9528);
        builder.setPositiveButtonText("确定").setNegativeButtonText("取消").show();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            case 9527:
                RequestParams requestParams = new RequestParams();
                if (!TextUtils.isEmpty(supervisionId)) {
                    requestParams.put("id", supervisionId);
                    UPSupervise.getInstance().delSupervise(this, requestParams, new MyGsonCallBack_DS(this));
                }
                break;
            case 9528:
                applyClose();
                break;
        }
    }

    @Override
    @OnClick({R.id.iv_top_back, R.id.iv_top_more, R.id.rl_update_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more:
                // Drops the menu below the "more" icon, shifted up by 8dp converted to pixels for
                // the current screen density.
                moreMenu.showAsDropDown(v, 0, -ToolsUtil.dip2px(v.getContext(), 8.0f));
                break;
            case R.id.rl_update_confirm:
                // Builds a fresh sheet each time and keeps it in actionSheet so onButtonClick can
                // dismiss it. Its items are whatever confirmLabels holds after the last bind:
                // zero, one or two labels.
                ActionSheet.Builder builder = new ActionSheet.Builder(this);
                builder.setListener(this);
                builder.setCancelable(true);

                actionSheet = new ActionSheet(builder);
                actionSheet.setItems(confirmLabels);
                actionSheet.setCanceledOnTouchOutside(false);
                actionSheet.show();
                break;
        }
    }

    /**
     * 确认弹框中按钮的点击处理
     *
     * @param button
     * @param position
     */
    @Override
    public void onButtonClick(Button button, int position) {
        // Matches on the literal labels bindDetail adds. Both actions use the same callback, which
        // reloads the detail on success. The sheet is dismissed whichever button was pressed.
        if ("取消修改".equals(button.getText().toString())) {
            cancelModify();
        } else if ("同意".equals(button.getText().toString())) {
            submitSupervise();
        }
        actionSheet.dismiss();
    }

    /**
     * Sends the matter id with the leader uid from the last bind. Before any bind, submitUser is
     * still null.
     */
    private void applyClose() {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(supervisionId)) {

            requestParams.put("superviseid", supervisionId);
            requestParams.put("submituser", submitUser);
            UPSupervise.getInstance().applayClose(this, requestParams, new MyGsonCallBack_CS(this));
        }
    }

    /**
     * Like submitSupervise, this posts only the id and shows a loading dialog via
     * MyGsonCallBack_CS.
     */
    private void cancelModify() {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(supervisionId)) {

            requestParams.put("id", supervisionId);
            UPSupervise.getInstance().cancelSupervise(this, requestParams, new MyGsonCallBack_CS(this));
        }
    }

    private void submitSupervise() {
        RequestParams requestParams = new RequestParams();
        if (!TextUtils.isEmpty(supervisionId)) {

            requestParams.put("id", supervisionId);
            UPSupervise.getInstance().submitSupervise(this, requestParams, new MyGsonCallBack_CS(this));
        }
    }

    /**
     * Applies one detail response to the whole header. Menu entries are added in a fixed order:
     * the admin pair, edit, the update-progress and apply-close pair, close, then delete. For
     * example, with only the apply and del flags set, the menu holds update_schedule, apply_close
     * and delete, and the more icon is shown. With no flags set the icon is hidden.
     */
    private void bindDetail(SupervisionMattersDetailBean bean) {
        isAdmin = bean.result.opers.admin;

        List<DropDownMenu.MenuItem> moreMenuItems = new ArrayList<DropDownMenu.MenuItem>();
        if (isAdmin) {
            moreMenuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.edit_admin)));
            moreMenuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.close_admin)));
        }
        if (bean.result.opers.edit) { //  编辑
            moreMenuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.edit)));
        }
        if (bean.result.opers.apply) { // 更新进度 和 申请关闭
            moreMenuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.update_schedule)));
            moreMenuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.apply_close)));
        }
        if (bean.result.opers.close) { //  关闭
            moreMenuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.close)));
        }
        if (bean.result.opers.del) {
            moreMenuItems.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.delete)));
        }            // 删除

        //  取消修改、同意
        if (confirmLabels != null && confirmLabels.size() > 0) {
            // Cleared before refilling, so reloading the detail after an action never duplicates
            // the sheet's labels.
            confirmLabels.clear();
        }
        if (bean.result.opers.cancel) {
            confirmLabels.add("取消修改");
        }
        if (bean.result.opers.submit) {
            confirmLabels.add("同意");
        }


        moreMenu.setItems(moreMenuItems);
        if (moreMenuItems != null && moreMenuItems.size() > 0) {
            ivTopMore.setVisibility(View.VISIBLE);
        } else {
            ivTopMore.setVisibility(View.GONE);
        }

        tvSupervisionTitle.setText(bean.result.title);

        // Appending "" turns the number into a String. Passing the bare int to setText would
        // select the overload that treats it as a string resource id.
        tvDetailRemaindDays.setText(bean.result.daysremaining + "");
        // The same status colour is used for the remaining-days badge fill and for the progress
        // bar's text and filled part, so all three always match.
        tvDetailRemaindDays.setSolid(ServiceUtil.getStatusColor(SupervisionMattersDetailTabActivity.this, bean.result.status));
        tvDetailRemaindDays.setPadding(ToolsUtil.dip2px(SupervisionMattersDetailTabActivity.this, 5.0f), 0, ToolsUtil.dip2px(SupervisionMattersDetailTabActivity.this, 5.0f), 0);

        pbDetailProgress.setProgress(bean.result.progress);
        pbDetailProgress.setmTextColor(ServiceUtil.getStatusColor(SupervisionMattersDetailTabActivity.this, bean.result.status));
        pbDetailProgress.setmReachedColor(ServiceUtil.getStatusColor(SupervisionMattersDetailTabActivity.this, bean.result.status));

        // The confirm row is shown only when there is apply text. That keeps the action sheet
        // reachable only while a request is pending.
        if (!TextUtils.isEmpty(bean.result.applydetail)) {
            rlUpdateConfirm.setVisibility(View.VISIBLE);
        } else {
            rlUpdateConfirm.setVisibility(View.GONE);
        }
        tvApplyDatail.setText(bean.result.applydetail);

        // Assumes the response carries a leader. Its uid becomes the submitter for the next
        // apply-close request.
        submitUser = bean.result.leader.uid;
    }

    /**
     * Handles the detail load. Only a response with a result is cached under the id-specific key,
     * stored in detailBean and bound, so a partial response cannot overwrite the offline copy. The
     * loading dialog is dismissed either way.
     */
    private class MyGsonCallBack_D extends GsonCallBack<SupervisionMattersDetailBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersDetailBean bean) {
            if (bean.result != null) {
                cache.put("cache_key_sup_detail" + supervisionId, bean);
                detailBean = bean;
                bindDetail(bean);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
        }

    }

    /**
     * Handles deletion. The server's reason is always shown as a toast. Status "1" closes this
     * screen, because the matter no longer exists.
     */
    private class MyGsonCallBack_DS extends GsonCallBack<StringBean> {
        private Context context;

        public MyGsonCallBack_DS(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            ToolsUtil.showToast(context, bean.reason);

            if (bean.status.equals("1")) {
                finish();
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
        }

    }

    /**
     * Shared by apply-close, cancel-modify and submit. A loading dialog shows while the request
     * runs. On status "1" the detail is reloaded, so the menu, the header and the confirm row
     * reflect the new state.
     */
    private class MyGsonCallBack_CS extends GsonCallBack<StringBean> {
        private Context context;

        public MyGsonCallBack_CS(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialogFragment.newInstance("正在操作"), getSupportFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            ToolsUtil.showToast(context, bean.reason);

            if (bean.status.equals("1")) {
                loadDetail();
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
        }

    }

    /**
     * Handles the admin close sent after verification. It shows a loading dialog, toasts the
     * reason, and reloads the detail on status "1", the same as MyGsonCallBack_CS.
     */
    private class MyGsonCallBack_AC extends GsonCallBack<StringBean> {

        public MyGsonCallBack_AC(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialogFragment.newInstance("正在操作"), getSupportFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            ToolsUtil.showToast(context, bean.reason);
            if (bean.status.equals("1")) {
                loadDetail();
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
        }

    }

}
