// Stand-in for the outside g.api UI library: a container of tabs with one row of indicators.
package g.api.app.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the tabs (tag plus indicator view) and the TabWidget that shows the indicators. The
 * widget is the child with id android.R.id.tabs; without one, a widget is added at the bottom.
 * Changing the current tab selects its indicator, lets subclasses show its content, and reports
 * the change to the widget's OnTabActionListener.
 */
public class TabHost extends FrameLayout {

    /**
     * One tab: its tag and the view shown for it in the TabWidget.
     */
    public static class TabSpec {
        private final String tag;
        private View indicator;

        TabSpec(String tag) {
            this.tag = tag;
        }

        public TabSpec setIndicator(View view) {
            this.indicator = view;
            return this;
        }

        public String getTag() {
            return tag;
        }

        public View getIndicator() {
            return indicator;
        }
    }

    private final List<TabSpec> tabSpecs = new ArrayList<TabSpec>();
    private TabWidget tabWidget;
    private int currentTab = -1;

    public TabHost(Context context) {
        super(context);
    }

    public TabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    public TabWidget getTabWidget() {
        if (tabWidget == null) {
            View found = findViewById(android.R.id.tabs);
            if (found instanceof TabWidget) {
                tabWidget = (TabWidget) found;
            } else {
                tabWidget = new TabWidget(getContext());
                tabWidget.setId(android.R.id.tabs);
                addView(tabWidget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            tabWidget.setTabSelectionListener(new TabWidget.OnTabSelectionListener() {
                @Override
                public void onTabSelected(int index) {
                    setCurrentTab(index);
                }
            });
        }
        return tabWidget;
    }

    public void addTab(TabSpec tabSpec) {
        if (tabSpec.getIndicator() == null) {
            throw new IllegalArgumentException("A tab needs an indicator view");
        }
        tabSpecs.add(tabSpec);
        getTabWidget().addTabView(tabSpec.getIndicator());
        if (currentTab < 0) {
            setCurrentTab(0);
        }
    }

    public void setCurrentTab(int index) {
        if (index < 0 || index >= tabSpecs.size() || index == currentTab) {
            return;
        }
        currentTab = index;
        getTabWidget().setCurrentTab(index);
        onTabShown(tabSpecs.get(index));
        OnTabActionListener listener = getTabWidget().getOnTabActionListener();
        if (listener != null) {
            listener.onTabChanged(index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Called when tabSpec becomes the current tab; subclasses show its content.
     */
    protected void onTabShown(TabSpec tabSpec) {
    }
}
