/*
 * Hosts two tabs, 进行中 and 全部. Each is a SupervisionMattersFragment given its index under
 * "tab_position", in a pager with scrolling switched off. Tab changes are broadcast with
 * AbsTabInfoFragment's class name as the action, both when a page is selected and when the add
 * screen returns a tab. A permission request sent from initViews decides whether the top-right
 * menu gets its add entry. Choosing that entry opens SupervisionMattersAddFragment with request
 * code 1146 and the current tab.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._find.UPFind;
import com.veltarex.artemis01.dr._home.PermissionListBean;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.service.util.GsonCallBack;

import g.api.app.AbsTabInfoFragment;
import g.api.app.AbsTabStateActivity;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.textview.ScrollTextView;
import g.api.views.viewpager.TabInfo;
import g.api.views.viewpager.TabTitleIndicator;
import g.api.views.viewpager.TabViewPager;

import java.util.ArrayList;
import java.util.List;

public class SupervisionMattersTabActivity extends AbsTabStateActivity implements View.OnClickListener {

    private ImageView backButton;
    private ScrollTextView titleView;

    private ImageView moreButton;
    private DropDownMenu morePopup;

    /**
     * -1 until initTabInfos sets it to 0. After that, onPageSelected keeps it in step, and it is
     * sent with the add request.
     */
    private int currentTab = -1;

    private String[] tabTitles = new String[]{
            "进行中",
            "全部"
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1146 matches the startActivityForResult call in the menu listener. Other codes,
                // and results other than RESULT_OK, are ignored.
                case 1146:
                    if (data != null && data.getExtras() != null && data.getExtras().containsKey("tab_position")) {
                        // Rebroadcasts the tab that the add screen returned, so the listening
                        // fragments receive it. The pager's own page is not changed here.
                        broadcastTabChange(data.getIntExtra("tab_position", 0));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        titleView = (ScrollTextView) findViewById(R.id.tv_top_title);
        moreButton = (ImageView) findViewById(R.id.iv_top_more);

        titleView.setText("督办事项");

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every selected page is recorded first, so a later add request carries the tab
                // now shown.
                currentTab = position;

                broadcastTabChange(currentTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        morePopup = new DropDownMenu(this, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        morePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DropDownMenu.MenuItem item = morePopup.getItem(position);
                // Matches the item by its title string, and the add entry is the only item
                // applyPermissions puts in the menu.
                if (getString(R.string.add).equals(item.getTitle())) {
                    Bundle argument = new Bundle();
                    argument.putInt("tab_position", currentTab);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersAddFragment.class, argument);
                    // createIntent may return null, and in that case the tap does nothing.
                    if (null != intent) {
                        startActivityForResult(intent, 1146);
                    }
                }
            }
        });

        // The menu has no items until the permission reply arrives and grants ADD.
        loadPermissions();
    }

    private void loadPermissions() {
        RequestParams params = new RequestParams();
        // Sent with empty parameters. The reply is handled in MyGsonCallBack_P.
        UPFind.getInstance().getPermitList(this, params, new MyGsonCallBack_P(this));
    }

    private class MyGsonCallBack_P extends GsonCallBack<PermissionListBean> {
        public MyGsonCallBack_P(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(PermissionListBean permissions) {
            // Only a non-empty permission list is applied. An empty one leaves the menu and button
            // as they were. The list screens cache the permits themselves, as List<PermitBean>.
            if (permissions.result != null && permissions.result.size() != 0) {
                applyPermissions(permissions);
            }

            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }
    }

    private void applyPermissions(PermissionListBean permissions) {
        // permissions.result is read without a null check, so callers must pass a non-null
        // result. The first entry that grants ADD shows the button and stops the loop. A non-empty
        // list with no such entry leaves the button's visibility unchanged.
        if (null != permissions && permissions.result.size() > 0) {
            for (PermissionListBean.DataBean pm : permissions.result) {
                // An entry counts only when it has the supervise resource id and ADD among its
                // operation ids.
                if ("module_common_supervise".equals(pm.resid) && pm.operids.contains("ADD")) {
                    moreButton.setVisibility(View.VISIBLE);

                    List<DropDownMenu.MenuItem> list = new ArrayList<DropDownMenu.MenuItem>();
                    list.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.add)));

                    morePopup.setItems(list);

                    break;
                }
            }
        } else {
            moreButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The tab index travels under EXTRA_TAB_POSITION, and any receiver registered for this action
     * gets it.
     */
    private void broadcastTabChange(int tab) {
        Intent intent = new Intent(AbsTabInfoFragment.class.getName());
        intent.putExtra(AbsTabInfoFragment.EXTRA_TAB_POSITION, tab);
        sendBroadcast(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_supervision_matters;
    }

    @Override
    protected ViewPager getViewPager() {
        TabViewPager abvp = (TabViewPager) findViewById(R.id.tab_fragment_vp);
        // Scrolling is switched off on the pager before the base activity receives it.
        abvp.setCanScroll(false);
        return abvp;
    }

    @Override
    protected TabTitleIndicator getTabTitleIndicator() {
        TabTitleIndicator tti = (TabTitleIndicator) findViewById(R.id.tab_title_indicator);
        tti.setIndicatorStyle(getResources().getColor(R.color.c_theme), ToolsUtil.dip2px(this, 2.0F), 0.0F, 0.0F)
                .setTextColor(ToolsUtil.createColorStateList(Color.BLACK, getResources().getColor(R.color.c_theme), getResources().getColor(R.color.c_theme), Color.BLACK))
                .setTextSize(getResources().getDimension(R.dimen.f_large)).setSelectedTextSize(getResources().getDimension(R.dimen.f_large));
        return tti;
    }

    @Override
    protected int initTabInfos(List<TabInfo> tabInfo) {
        // Builds one tab per title, and the 2 matches the length of tabTitles. Each fragment
        // learns its index from "tab_position".
        for (int i = 0; i < 2; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("tab_position", i);
            tabInfo.add(new TabInfo(i, tabTitles[i], SupervisionMattersFragment.class, bundle));
        }

        // currentTab is set to 0 and returned, so the add request carries tab 0 until a page is
        // selected.
        currentTab = 0;
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more:
                // A negative y offset lifts the menu 8dp above its default place under the button.
                morePopup.showAsDropDown(v, 0, -ToolsUtil.dip2px(v.getContext(), 8.0F));
                break;
            default:
                break;
        }
    }
}
