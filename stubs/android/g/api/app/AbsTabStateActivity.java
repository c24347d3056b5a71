// Stand-in for the outside g.api UI library: an activity whose tabs are fragments in a ViewPager.
package g.api.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import g.api.views.viewpager.TabInfo;
import g.api.views.viewpager.TabTitleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets the layout getLayoutResId names, lets initTabInfos list the tabs (and pick the first one
 * shown), shows each tab's fragment in getViewPager's pager (state kept as pages come and go)
 * with titles in getTabTitleIndicator, then calls initViews.
 */
public abstract class AbsTabStateActivity extends AbsBaseActivity {

    private final List<TabInfo> tabInfos = new ArrayList<TabInfo>();
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        int startTab = initTabInfos(tabInfos);
        viewPager = getViewPager();
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                TabInfo info = tabInfos.get(position);
                return Fragment.instantiate(AbsTabStateActivity.this, info.getFragmentClass().getName(), info.getArgs());
            }

            @Override
            public int getCount() {
                return tabInfos.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabInfos.get(position).getName();
            }
        });
        TabTitleIndicator indicator = getTabTitleIndicator();
        if (indicator != null) {
            indicator.init(startTab, tabInfos, viewPager);
        } else if (startTab >= 0 && startTab < tabInfos.size()) {
            viewPager.setCurrentItem(startTab, false);
        }
        initViews();
    }

    protected abstract int getLayoutResId();

    protected abstract ViewPager getViewPager();

    protected abstract TabTitleIndicator getTabTitleIndicator();

    /**
     * Adds the tabs to tabInfo; returns the index of the tab shown first.
     */
    protected abstract int initTabInfos(List<TabInfo> tabInfo);

    /**
     * Called at the end of onCreate, once the tabs are shown.
     */
    protected void initViews() {
    }

    /**
     * Adds listener to the tab pager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }
}
