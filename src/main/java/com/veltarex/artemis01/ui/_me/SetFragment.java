/*
 * Builds a settings page whose rows come from two parallel static arrays, menuTitles and
 * menuTypes, read by index: entries with a title become clickable menu rows, and the others become
 * spacers or divider lines. Each row is tagged with its index, and one shared click listener
 * routes on that tag to sub-screens or to the cache clearing. Confirmation dialogs target this
 * fragment with a request code, so the positive button comes back through onPositiveButtonClicked.
 * The cache clearing works by registering a subscriber for an event named after this class, which
 * code 9522 then posts. Code 9527 runs the logout sequence and finishes the activity with
 * RESULT_OK.
 */
package com.veltarex.artemis01.ui._me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.ReactNativeManager;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.sdl.fragment.SimpleDialogFragment;
import com.veltarex.sdl.listener.ISimpleDialogListener;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.ssdk.tpl.ThirdPartyLogin;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;
import g.api.tools.gevent.GSubUIscriber;
import g.api.tools.storage.CacheFileUtil;
import g.api.tools.cache.CacheManager;

import java.io.File;

public class SetFragment extends AbsBaseFragment implements ISimpleDialogListener {
    private View rootView;
    private LinearLayout settingsContainer;
    private LinearLayout logoutLayout;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header title comes from the "title" argument; without arguments it stays null and
        // initView sets null on the title view.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, so initView, its
        // listeners and the menu rows run only once. Android will not add a view that still has a
        // parent, so the reused view is returned through removeFromParent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.share_fragment_me_set, container, false);
            initView(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_top_title)).setText(title);
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the hosting activity instead of popping this fragment.
                getActivity().finish();
            }
        });

        settingsContainer = (LinearLayout) view.findViewById(R.id.ll_set);
        // Rows are built only here, and initView runs only for the first inflation, so the rows
        // are not rebuilt when the view is recreated.
        addMenuItems(settingsContainer, view.getContext());

        logoutLayout = (LinearLayout) view.findViewById(R.id.ll_logout);
        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
        // Recomputed on every resume because the reused view keeps its old state while the login
        // state can change on other screens.
        logoutLayout.setVisibility(
                ServiceUtil.isLogin(getActivity())
                        ? View.VISIBLE : View.GONE
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    /**
     * Walks both arrays by the same index, for example index 0 (null, -2) adds a spacer, 1 (null,
     * 0) a long line, 2 (title, 1000) a menu row, and 3 (null, -1) the left-page line. A null
     * title with any type other than -2, -1 or 0 adds nothing.
     */
    private void addMenuItems(final LinearLayout container, Context context) {
        // Clearing first means a repeated call rebuilds the list instead of appending a second
        // copy.
        container.removeAllViews();
        View v = null;
        for (int i = 0, end = menuTitles.length; i < end; i++) {
            if (menuTitles[i] != null) {
                v = createMenuItem(context, menuTypes[i], i);
                container.addView(v);
            } else {
                switch (menuTypes[i]) {
                    case -2:
                        // The spacer's size comes from the d_modular dimension, and getDimension
                        // gives it in pixels, cast to int.
                        container.addView(PageRouter.createSpaceView(context, 0,
                                (int) context.getResources().getDimension(R.dimen.d_modular), false, false));
                        break;
                    case -1:
                        container.addView(LayoutInflater.from(context)
                                .inflate(R.layout.share_view_item_line_long_left_page, null));
                        break;
                    case 0:
                        container.addView(LayoutInflater.from(context)
                                .inflate(R.layout.share_view_item_line_long, null));
                        break;
                }
            }
        }
    }

    /**
     * Each menu row uses the same list-item layout with its icon hidden, and carries its index as
     * its tag for menuClickListener.
     */
    private View createMenuItem(Context context, int type, int position) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.service_view_item_list_menu, null);
        ImageView iconImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView subTextView = (TextView) itemView.findViewById(R.id.tv_info);
        TextView titleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        iconImageView.setVisibility(View.GONE);
        // Row 10 takes its label from a fixed prefix plus the app_name resource, not from
        // menuTitles, while the click handler still passes menuTitles[10] as the TITLE extra.
        if (position == 10) {
            titleTextView.setText("关于" + getString(R.string.app_name));
        } else {
            titleTextView.setText(menuTitles[position]);
        }
        itemView.setOnClickListener(menuClickListener);
        // The tag is an Integer, which the click handler turns back into the index through
        // toString and parseInt.
        itemView.setTag(position);
        setItemSubText(subTextView, position);
        return itemView;
    }

    private void showLogoutDialog() {
        if (getActivity() == null) return;
        // Request code 9527 makes the positive button reach onPositiveButtonClicked on this
        // fragment through the target-fragment link.
        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setMessage("是否要注销当前账号？")
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setTargetFragment(SetFragment.this, 9527)
                .setPositiveButtonText("确定").setNegativeButtonText("取消")
                .show();
    }

    /**
     * Handles both confirm dialogs shown by this fragment and tells them apart by request code;
     * without an activity nothing is done.
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if (getActivity() == null) return;

        switch (requestCode) {
            case 9522:
                // Posts the event that the subscriber created in the cache row's click handler is
                // waiting for, which starts the clearing.
                new GEvent(SetFragment.class.getName()).postWithType(GEventStatus.SUCC);
                break;
            case 9527://注销
                String platForm = "";
                // The login result is read here, before clearLoginResult below wipes it, because
                // its third-party platform name decides whether that platform is logged out too.
                LoginResultBean loginResultBean = ServiceUtil.getLoginResult(getActivity());
                if (loginResultBean.thirdPlatformName != null) {
                    platForm = loginResultBean.thirdPlatformName;
                    ThirdPartyLogin thirdPartyLogin = new ThirdPartyLogin(getActivity());
                    thirdPartyLogin.logout(platForm);
                }
                // The activity is checked again because the third-party logout above runs between
                // the two checks.
                if (getActivity() != null) {
                    new GEvent("EVENT_TAG_LOGOUT").postWithType(GEventStatus.SUCC);
                    UPMember.getInstance().logout(getActivity());
                    CacheManager cacheManager = CacheManager.get(getActivity());
                    // The stored login JSON is overwritten with an empty string.
                    cacheManager.put("user_login_json_string", "");
                    BroadcastReceiverTools.sendLogoutBroadcastReceiver(getActivity());
                    BroadcastReceiverTools.sendNoticeRNLogOutBroadcastReceiver(getContext());
                    ServiceUtil.clearLoginResult(getActivity());
                    ServiceUtil.clearLoginCache(getActivity());
                    ServiceUtil.resetAfterLogout(getContext());
                    Intent intent = new Intent();
                    // The hosting activity ends with RESULT_OK and an empty intent once the member
                    // state, cache entry, broadcasts and login result have been handled.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Reads back the index stored as the row's tag in createMenuItem, for example 4 for
            // the cache row.
            int whichItem = Integer.parseInt(v.getTag().toString());
            switch (whichItem) {
                case 2://消息通知
                    Intent messageIntent = new Intent(v.getContext(), SetNotificationActivity.class);
                    messageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    messageIntent.putExtra("TITLE", SetFragment.menuTitles[whichItem]);
                    startActivity(messageIntent);
                    break;
                case 4://清除缓存
                    final TextView textView = (TextView) v.findViewById(R.id.tv_info);
                    if (textView != null) {
                        // The subscriber is registered before the dialog is shown, so it is
                        // already listening when a positive click posts the class-named event with
                        // code 9522.
                        new GSubUIscriber(SetFragment.class.getName(), true) {
                            @Override
                            public void onSucc(GEvent event) {
                                final LoadingDialogFragment dialogFragment = LoadingDialogFragment.newInstance();
                                // A loading dialog covers the clearing and is dismissed in
                                // onPostExecute.
                                dialogFragment.show(getFragmentManager());
                                ToolsUtil.clearLoadingView(getActivity());
                                new CacheFileUtil.ClearCacheTask(textView) {
                                    @Override
                                    protected String doInBackground(File... params) {
                                        // Deletion uses a filter that accepts files whose name
                                        // contains a dot or "cache", for example "a.json" or
                                        // "imgcache", but not "tmp", and that returns false for
                                        // directories.
                                        CacheFileUtil.delete(params[0], new CacheFileUtil.CacheFileFilter() {
                                            @Override
                                            public boolean accept(File file) {
                                                return file.getName().contains(".")
                                                        || file.getName().contains("cache");
                                            }

                                            @Override
                                            public boolean acceptDirectory(File directory) {
                                                return false;
                                            }
                                        });
                                        // The base task's own background work runs after the
                                        // filtered delete, on the same cache directory.
                                        return super.doInBackground(params);
                                    }

                                    @Override
                                    protected void onPostExecute(String s) {
                                        super.onPostExecute(s);
                                        LoadingDialogFragment.dismissDialog(dialogFragment);
                                        // After the base result is applied, the React Native side
                                        // is told to clear its cache and a completion toast is
                                        // shown.
                                        ReactNativeManager.getInstance().nativeCallRn("ClearCache", null);
                                        ToolsUtil.showToast(rootView.getContext(), "清除完成");
                                    }
                                }.execute(ToolsUtil.getCacheDir(textView.getContext()));
                            }
                        };
                        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                                .setMessage("缓存数据有助于节约流量和提升加载速度，是否要清除缓存？")
                                .setCancelable(true)
                                .setCancelableOnTouchOutside(true)
                                .setTargetFragment(SetFragment.this, 9522)
                                .setPositiveButtonText("确定").setNegativeButtonText("取消")
                                .show();
                    }
                    break;
                case 8:// 反馈
                    Intent intent = new Intent(v.getContext(), SetSuggestActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("TITLE", SetFragment.menuTitles[whichItem]);
                    startActivity(intent);
                    break;
                case 10://关于我们
                    Intent aboutIntent = new Intent(v.getContext(), SetAboutActivity.class);
                    aboutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    aboutIntent.putExtra("TITLE", SetFragment.menuTitles[whichItem]);
                    startActivity(aboutIntent);
                    break;
                default:
                    // Any tag not matched above opens the router's default page.
                    PageRouter.openDefaultPage(v.getContext());
                    break;
            }
        }
    };

    /**
     * Has 13 entries and must stay the same length and order as menuTypes, because both arrays are
     * read by the same index and that index becomes the row tag the click handler switches on.
     */
    static private final String[] menuTitles = {
            null,
            null,
            "新消息通知",

            null,
            "清除缓存",

            null,
            null,

            null,
            "反馈",

            null,
            "关于云筑通",

            null,
            null
    };

    /**
     * Type codes used by addMenuItems: -2 is a spacer, -1 the left-page line, 0 the long line, and
     * 1000 marks a titled row, which createMenuItem builds.
     */
    static private final int[] menuTypes = {
            -2,
            0,
            1000,

            -1,
            1000,

            0,
            -2,

            0,
            1000,

            -1,
            1000,

            0,
            -2
    };

    /**
     * Fills a row's info text by index: row 4 runs the base cache task, with no delete step added,
     * on the cache directory and that text view, and row 12 shows "V" plus the version name, with
     * "1.0" as the fallback.
     */
    private void setItemSubText(TextView subTextView, int position) {
        switch (position) {
            case 4://清除缓存
                new CacheFileUtil.ClearCacheTask(subTextView).execute(ToolsUtil.getCacheDir(subTextView.getContext()));
                break;
            case 12:
                subTextView.setText("V" + ToolsUtil.getVersionName(subTextView.getContext(), "1.0"));
                break;
        }
    }

}
