/*
 * Builds the "me" tab: a header that switches between the signed-in user's nickname and avatar and
 * a sign-in prompt, plus a menu generated from two parallel arrays. buildMenu walks the arrays
 * once, when the view is first inflated. It turns titled entries into clickable rows tagged with
 * their index and untitled entries into separators. Row clicks come back to menuClickListener,
 * which reads the tag to pick a destination, while onResume re-reads the login state each time the
 * page is shown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.App;
import com.veltarex.artemis01.AppStrings;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.PersonalSetFragment;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;

public class MeFragment extends AbsBaseFragment implements View.OnClickListener {
    private View rootView;
    private ImageView headerImage;
    private RelativeLayout loginLayout;
    private LinearLayout notLoginLayout;
    private TextView nicknameText;

    private LinearLayout menuLayout;

    // A null title marks a separator row; its icon value selects the separator kind
    private static final String[] menuTitles = new String[]{
            null,
            "我的安全职责",
            null,
            "邀请同事使用",
            null,
            "设置",
            null,
    };
    /**
     * Parallel to menuTitles and read at the same index. For titled rows it holds the string
     * resource drawn as the font icon; for separators it is -2 for a spacer or 0 for a line.
     */
    private static final int[] menuIcons = new int[]{
            0,
            R.string.fa_id_badge,
            -2,
            R.string.fa_share,
            -2,
            R.string.fa_cog,
            0
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results return before the superclass is called.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (null != data) {
            switch (requestCode) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialised once per fragment instance and then reused.
        // removeFromParent detaches it from the container of an earlier onCreateView so it can be
        // attached again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.share_fragment_me, container, false);
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initViews(View rootView) {
        ((TextView) rootView.findViewById(R.id.tv_top_title)).setText(AppStrings.TAB_NAMES[3]);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login);
        loginLayout.setOnClickListener(this);
        notLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_not_login);
        nicknameText = (TextView) rootView.findViewById(R.id.tv_unickname);
        notLoginLayout.setOnClickListener(this);
        headerImage = (ImageView) rootView.findViewById(R.id.iv_header);
        menuLayout = (LinearLayout) rootView.findViewById(R.id.ll_me);
        this.buildMenu(menuLayout, rootView.getContext());
        // Recorded only on the first inflation, since initViews is not reached again while
        // rootView is kept.
        App.setMePageCreated(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reflects a login or logout done on another page.
        this.refreshUserInfo();
        PageTracker.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the menu index set in createMenuItem, so the cases match positions in
            // menuTitles; 1, 3 and 5 are the titled rows.
            int tag = Integer.parseInt(v.getTag().toString());
            switch (tag) {
                case 1:// 我的安全职责
                    // Opens the duty page only when the login check passes, with an empty taskId
                    // in the route bundle.
                    if (ServiceUtil.checkLogin(v.getContext())) {
                        Bundle bd0 = new Bundle();
                        bd0.putString("pageName", "JobDuty");
                        bd0.putString("taskId", "");
                        PageRouter.openPage(v.getContext(), bd0);
                    }
                    break;
                case 3:// 邀请同事
                    Intent it3 = new Intent(v.getContext(), MeFriendActivity.class);
                    // The row title becomes the invite page's top title. CLEAR_TOP closes any
                    // activities stacked above an existing invite page in the task instead of
                    // stacking another.
                    it3.putExtra("title", menuTitles[tag]);
                    it3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(it3);
                    break;
                case 5:// 设置
                    Bundle bd5 = new Bundle();
                    bd5.putString("title", menuTitles[tag]);
                    Intent it5 = FragmentShellActivity.createIntent(v.getContext(), SetFragment.class, bd5);
                    if (null != it5) {
                        // Started for result with request code 1158, so its result arrives in
                        // onActivityResult above, where non-OK results stop early.
                        MeFragment.this.startActivityForResult(it5, 1158);
                    }
                    break;
                default:
                    PageRouter.openDefaultPage(v.getContext());
                    break;
            }
        }
    };

    private void refreshUserInfo() {
        if (ServiceUtil.isLogin(getActivity())) {
            LoginResultBean u = ServiceUtil.getLoginResult(getActivity());
            nicknameText.setText(u.uname);
            loginLayout.setVisibility(View.VISIBLE);
            notLoginLayout.setVisibility(View.GONE);
            ServiceUtil.displayHeader(headerImage, u.header, ToolsUtil.dip2px(rootView.getContext(), 32.5f), false);
        } else {
            loginLayout.setVisibility(View.GONE);
            notLoginLayout.setVisibility(View.VISIBLE);
            DisplayImageOptions options = PageRouter.getHeaderOptions(ToolsUtil.dip2px(getActivity(), 25f));
            ImageLoader.getInstance().displayImage("drawable://" + R.mipmap.default_header, headerImage, options);
        }
    }

    @Override
    public void onClick(View v) {
        Intent it = null;
        switch (v.getId()) {
            case R.id.rl_login:
                // The signed-in header opens personal settings in a shell activity; when
                // createIntent returns null, nothing opens.
                it = FragmentShellActivity.createIntent(getActivity(), PersonalSetFragment.class, null);
                if (it != null) {
                    startActivity(it);
                }
                break;
            case R.id.ll_not_login:
                ServiceUtil.startLogin(getActivity());
                break;
        }
    }

    private void buildMenu(LinearLayout layout, Context context) {
        // Cleared first so a rebuild on the same layout does not duplicate rows.
        layout.removeAllViews();
        int size = menuTitles.length;
        View lineV;
        // With the current arrays the layout becomes: line, duty row, spacer, invite row, spacer,
        // settings row, line.
        for (int idx = 0; idx < size; idx++) {
            if (null != menuTitles[idx]) {
                layout.addView(this.createMenuItem(context, menuIcons[idx], idx));
            } else {
                // -2 adds an empty spacer of d_modular height, -1 a left-inset long line and 0 a
                // full long line; any other value with a null title adds nothing.
                switch (menuIcons[idx]) {
                    case -2:
                        layout.addView(
                                PageRouter.createSpaceView(
                                        context, 0, (int) context.getResources().getDimension(R.dimen.d_modular), false, false
                                )
                        );
                        break;
                    case -1:
                        lineV = LayoutInflater.from(context).inflate(R.layout.share_view_item_line_long_left_2page_20, null);
                        layout.addView(lineV);
                        break;
                    case 0:
                        lineV = LayoutInflater.from(context).inflate(R.layout.share_view_item_line_long, null);
                        layout.addView(lineV);
                        break;
                }
            }
        }
    }

    private View createMenuItem(Context context, int itemIcon, int menuIdx) {
        View view = LayoutInflater.from(context).inflate(R.layout.service_view_item_list_menu, null);
        TextView fontV = (TextView) view.findViewById(R.id.tv_font_icon);
        ImageView imgV = (ImageView) view.findViewById(R.id.iv_icon);
        TextView titleV = (TextView) view.findViewById(R.id.tv_title);
        TextView clueV = (TextView) view.findViewById(R.id.tv_red_dot_tip);
        TextView infoV = (TextView) view.findViewById(R.id.tv_info);
        // Rows always use the font icon and hide the image icon. itemIcon is a string resource
        // whose glyph is drawn by the icon font applied next.
        fontV.setVisibility(View.VISIBLE);
        imgV.setVisibility(View.GONE);
        fontV.setText(itemIcon);
        ServiceUtil.applyIconFont(context, fontV);
        titleV.setText(menuTitles[menuIdx]);
        view.setOnClickListener(menuClickListener);
        // This index tag is what menuClickListener parses to choose the destination.
        view.setTag(menuIdx);
        return view;
    }
}
