/*
 * Hosts the app's four-tab main screen (home, messages, find, me) and ties the chat service, login
 * checks and unread badge to its lifecycle. onCreate starts ChatService, registers on EventBus and
 * builds the tabs, and onDestroy undoes each of these. Switching to the message tab is blocked
 * until the user is logged in. A login result for tag MESSAGE, HOME or FIND only records a wanted
 * tab in pendingTab, and onResume applies it through syncTabSelection. onResume also creates or
 * releases the ChatManager as the login state changes, and incoming chat events reach it through
 * the onEventMainThread overloads.
 */
package com.veltarex.artemis01.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.AppStrings;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._message.MessageUserBean;
import com.veltarex.artemis01.ui._find.FindFragment;
import com.veltarex.artemis01.ui._home.HomeFragmentNew;
import com.veltarex.artemis01.ui._me.MeFragment;
import com.veltarex.artemis01.ui._message.ChatManager;
import com.veltarex.artemis01.ui._message.MessageEvent;
import com.veltarex.artemis01.ui._message.MessageFragment;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.service.bg.schat.ChatService;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.ui.CheckAppVersionFragment;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import g.api.app.AbsBaseActivity;
import g.api.app.AbsBaseFragment;
import g.api.app.tabhost.FragmentTabHost;
import g.api.app.tabhost.OnTabActionListener;
import g.api.app.tabhost.TabHost;
import g.api.app.tabhost.TabWidget;
import g.api.tools.ToolsUtil;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;
import g.api.tools.permission.PermissionGroups;
import g.api.tools.permission.PermissionHelper;
import g.api.views.textview.BadgeView;

public class MainActivity extends AbsBaseActivity implements OnTabActionListener {

    private FragmentTabHost tabHost;
    private TabWidget tabWidget;
    private BadgeView unreadBadge;

    /**
     * Font-icon string resources shown in each tab's tv_font_icon_menu, indexed by tab position 0
     * to 3. This array, selectedIcons, unselectedIcons and AppStrings.TAB_NAMES must all follow
     * the order of the tabs added in initTabs.
     */
    private static final int[] tabIconIds = new int[]{
            R.string.fa_home,
            R.string.fa_commenting,
            R.string.fa_th_large,
            R.string.fa_user
    };

    /**
     * Selected-state drawables for the tab image view, paired by index with unselectedIcons.
     * createTabView sets that image view to GONE, so the font icon is what the user sees.
     */
    private int[] selectedIcons = new int[]{
            R.mipmap.share_ic_main_home_on,
            R.mipmap.share_ic_main_message_on,
            R.mipmap.share_ic_main_find_on,
            R.mipmap.share_ic_main_me_on
    };
    private int[] unselectedIcons = new int[]{
            R.mipmap.share_ic_main_home_nol,
            R.mipmap.share_ic_main_message_nol,
            R.mipmap.share_ic_main_find_nol,
            R.mipmap.share_ic_main_me_nol
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Clearing the window background means only the layout's own background is drawn behind
        // the tabs.
        getWindow().setBackgroundDrawable(null);

        // The push payload is read here but handled only after initTabs, so
        // ServiceUtil.handlePushJson runs with the tab host already built.
        String pushJson = getIntent().getStringExtra("push_json_data");

        PageTracker.setDebugOn(false);

        // Registered here and unregistered in onDestroy. The onEventMainThread methods below
        // receive events only between these two calls.
        EventBus.getDefault().register(this);

        // The chat service runs for as long as this activity exists and is stopped again in
        // onDestroy.
        startService(new Intent(this, ChatService.class));

        setContentView(R.layout.share_activity_main);

        //初始化tab
        initTabs();

        if (!TextUtils.isEmpty(pushJson)) {
            ServiceUtil.handlePushJson(this, pushJson);
        }

        checkPermissions();

        // The version check starts 3000 ms after creation, on the main thread that created this
        // Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckAppVersionFragment.checkVersion(MainActivity.this, getSupportFragmentManager(), false);
            }
        }, 3000);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this, ChatService.class));
        EventBus.getDefault().unregister(this);
        ServiceUtil.release(this);

    }

    /**
     * Tab tags are the strings "0" to "3". The fragment manager uses these tags, and the logout
     * branch of onEventMainThread looks up the message and find fragments by "1" and "2", so
     * changing a tag here breaks that lookup.
     */
    private void initTabs() {

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabWidget = tabHost.getTabWidget();
        // The widget reports taps to interceptTabClick before switching, and onTabChanged after
        // switching.
        tabWidget.setOnTabActionListener(this);

        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(0 + "");
        tabSpec1.setIndicator(createTabView(0));
        tabHost.addTab(tabSpec1, HomeFragmentNew.class, null);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(1 + "");
        tabSpec2.setIndicator(createTabView(1));
        tabHost.addTab(tabSpec2, MessageFragment.class, null);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(2 + "");
        tabSpec3.setIndicator(createTabView(2));
        tabHost.addTab(tabSpec3, FindFragment.class, null);

        TabHost.TabSpec tabSpec4 = tabHost.newTabSpec(3 + "");
        tabSpec4.setIndicator(createTabView(3));
        tabHost.addTab(tabSpec4, MeFragment.class, null);
    }

    /**
     * Builds one tab indicator for position idx, from 0 to 3. The label gets a colour state list
     * made of gray 0xff808080 and the theme colour, placed in the state order
     * ToolsUtil.createColorStateList defines.
     */
    private View createTabView(final int idx) {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.share_view_item_main_menu, null, false);
        TextView tvMenu = (TextView) view.findViewById(R.id.tv_menu);
        tvMenu.setTextColor(ToolsUtil.createColorStateList(
                0xff808080
                , getResources().getColor(R.color.c_theme)
                , getResources().getColor(R.color.c_theme)
                , 0xff808080
        ));
        tvMenu.setVisibility(View.VISIBLE);
        tvMenu.setText(AppStrings.TAB_NAMES[idx]);

        BadgeView tvUnReadCount = (BadgeView) view.findViewById(R.id.tv_un_read_count);
        tvUnReadCount.setVisibility(View.GONE);

        // Only the message tab's badge is kept. unreadBadge stays null until initTabs has built
        // tab 1, and onResume relies on it being set.
        if (idx == 1) {
            tvUnReadCount.setBadgeRadius(ToolsUtil.dip2px(this, 16));
            tvUnReadCount.setBadgeBackgroundColor(getResources().getColor(R.color.c_red));

            unreadBadge = tvUnReadCount;
        }

        ImageView ivMenu = (ImageView) view.findViewById(R.id.iv_menu);
        ivMenu.setVisibility(View.GONE);
        ivMenu.setImageDrawable(
                ToolsUtil.createSelector(
                        getResources().getDrawable(selectedIcons[idx])
                        , getResources().getDrawable(unselectedIcons[idx])
                )
        );
        // Forwards taps on the icon to the whole indicator view, so tapping the icon selects the
        // tab just as tapping the label does.
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.performClick();
            }
        });

        TextView tvIcon = (TextView) view.findViewById(R.id.tv_font_icon_menu);
        tvIcon.setVisibility(View.VISIBLE);
        tvIcon.setText(tabIconIds[idx]);
        ServiceUtil.applyIconFont(this, tvIcon);
        return view;
    }

    /**
     * Returning true cancels the tab switch. Only tab 1 can be blocked. For example, a logged-out
     * user taps tab 1, checkLogin returns false with a GEvent tagged MESSAGE, and the current tab
     * stays. A later SUCC event for that tag sets pendingTab to 1, and the next onResume moves to
     * the message tab.
     */
    @Override
    public boolean interceptTabClick(int index) {
        boolean result = false;

        switch (index) {
            case 0:
                break;
            case 1:
                if (!ServiceUtil.checkLogin(this, new GEvent("MESSAGE"))) {
                    result = true;
                }
                break;
            case 2:
                break;
            case 3:
                break;
        }

        return result;
    }

    /**
     * currentTab is the tab actually shown, and pendingTab is the tab that should be shown. They
     * differ only after a login event has asked for a tab that syncTabSelection has not yet
     * applied.
     */
    private int currentTab = 0;
    private int pendingTab = 0;

    /**
     * User-driven switches set both fields to the same value, so the next syncTabSelection does
     * nothing for them.
     */
    @Override
    public void onTabChanged(int index) {
        currentTab = index;
        pendingTab = index;
    }

    @Override
    protected void onResume() {
        super.onResume();

        PageTracker.onPageResume(this);

        syncTabSelection();

        //连接聊天服务
        if (ServiceUtil.isLogin(this)) {
            ChatUtils.connChatService(this, true);

            if (chatManager == null) {

                String myUid = ServiceUtil.getUser(this).uid;
                chatManager = new ChatManager(this, myUid);
                chatManager.updateUnreadBadge(unreadBadge);
            }

        } else {
            // When logged out, the chat connection is dropped, the ChatManager is released and set
            // to null so the event handlers skip it, and the badge is hidden.
            ChatUtils.connChatService(this, false);
            if (chatManager != null) {
                chatManager.release();
                chatManager = null;
            }
            unreadBadge.showBadge(false);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @Override
    public void onBackPressed() {
        // The first back press shows a toast instead of leaving. The activity exits only when
        // ToolsUtil.isNotDoubleClick(2000) reports an earlier press inside its 2000 ms window.
        if (ToolsUtil.isNotDoubleClick(2000)) {
            ToolsUtil.showToast(this, "再按一次退出");
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Non-null only while a WAIT event's loading dialog is showing. The SUCC and FAIL events
     * dismiss it and reset it to null, so at most one such dialog exists at a time.
     */
    private LoadingDialogFragment loadingDialog;

    /**
     * EventBus calls this on the main thread for every posted GEvent. For the MESSAGE, HOME and
     * FIND tags, WAIT shows the verification dialog, and SUCC or FAIL dismiss it. SUCC also
     * records tab 1, 0 or 2 in pendingTab, and that tab is shown only on the next onResume.
     */
    public void onEventMainThread(GEvent gEvent) {
        if (gEvent == null) return;

        String tag = gEvent.getTag();

        if ("MESSAGE".equals(tag) || "HOME".equals(tag) || "FIND".equals(tag)) {

            switch (gEvent.getStatus()) {
                case SUCC:
                    if (loadingDialog != null) {
                        LoadingDialogFragment.dismissDialog(loadingDialog);
                        loadingDialog = null;
                    }

                    if ("MESSAGE".equals(tag)) {
                        if (gEvent.getStatus() == GEventStatus.SUCC) {
                            pendingTab = 1;
                        }
                    } else if ("FIND".equals(tag)) {
                        if (gEvent.getStatus() == GEventStatus.SUCC) {
                            pendingTab = 2;
                        }
                    } else if ("HOME".equals(tag)) {
                        if (gEvent.getStatus() == GEventStatus.SUCC) {
                            pendingTab = 0;
                        }
                    }

                    break;
                case FAIL:
                    if (loadingDialog != null) {
                        LoadingDialogFragment.dismissDialog(loadingDialog);
                        loadingDialog = null;
                    }
                    break;
                case WAIT:
                    if (loadingDialog == null) {
                        loadingDialog = LoadingDialogFragment.newInstance("正在验证用户信息");
                        loadingDialog.show(getSupportFragmentManager());
                    }
                    break;
            }

        } else if (gEvent.getTag().equals("EVENT_TAG_LOGOUT")) {

            if (gEvent.getStatus() == GEventStatus.SUCC) {
                AbsBaseFragment fragment1 = (AbsBaseFragment) getSupportFragmentManager().findFragmentByTag("1");
                AbsBaseFragment fragment2 = (AbsBaseFragment) getSupportFragmentManager().findFragmentByTag("2");

                if (fragment1 != null) {
                    fragment1.refreshData(null);
                }
                if (fragment2 != null) {
                    fragment2.refreshData(null);
                }

            }
        }

    }

    /**
     * Null before the first logged-in onResume and after logout. Every handler and getChatManager
     * callers must allow for null.
     */
    private ChatManager chatManager;

    /**
     * Stores the incoming user message and recounts the unread badge. The message is dropped while
     * no ChatManager exists.
     */
    public void onEventMainThread(MessageUserBean bean) {
        if (chatManager != null) {
            chatManager.addUserMessage(bean);
            chatManager.updateUnreadBadge(unreadBadge);
        }
    }

    /**
     * Routes by type: 10 goes to the user-message handler and 23 goes to the command handler. Any
     * other type is ignored.
     */
    public void onEventMainThread(MessageEvent receiveBean) {
        if (receiveBean == null) return;
        if (receiveBean.type == 10) {
            onEventMainThread(receiveBean.userBean);

        } else if (receiveBean.type == 23) {
            onEventMainThread(receiveBean.cmdBean);
        }
    }

    public void onEventMainThread(ReceiveBean.CMDMsgBean cmdBean) {
        if (chatManager != null) {
            chatManager.handleCmdMsg(cmdBean);
        }
    }

    public ChatManager getChatManager() {
        return chatManager;
    }

    /**
     * Moves both the widget highlight and the host's fragment to pendingTab, and only when they
     * differ from currentTab.
     */
    private void syncTabSelection() {
        if (currentTab != pendingTab) {
            currentTab = pendingTab;
            tabWidget.setCurrentTab(pendingTab);
            tabHost.setCurrentTab(pendingTab);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //注册权限
    private void checkPermissions() {
        // Request code 100 is matched in onRequestPermissionsResult.
        if (!PermissionHelper.hasPermissions(this, PermissionGroups.REQUIRED)) {
            PermissionHelper.requestPermissions(this, getString(R.string.message_permission_failed), 100, PermissionGroups.REQUIRED);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Returns early when the first result is granted, or when the permissions can
                // still be asked for again. The settings dialog, with request code 99, appears
                // only when the first permission is refused and PermissionHelper reports it as
                // permanently denied.
                if ((grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) || !PermissionHelper.isPermanentlyDenied(this, permissions)) {
                    return;
                }
                //显示提示用户到设置界面设置权限
                PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 99);
                break;
        }
    }
}
