// Stand-in for the outside g.api UI library: the row of tab indicators of a TabHost.
package g.api.app.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of equally wide tab indicator views. The current tab's view is selected, so
 * selectors and colour state lists on it show the selected look. A tap asks the
 * OnTabActionListener first and selects the tab unless it intercepts.
 */
public class TabWidget extends LinearLayout {

    interface OnTabSelectionListener {
        void onTabSelected(int index);
    }

    private OnTabActionListener onTabActionListener;
    private OnTabSelectionListener selectionListener;
    private int currentTab = -1;

    public TabWidget(Context context) {
        this(context, null);
    }

    public TabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabActionListener(OnTabActionListener listener) {
        this.onTabActionListener = listener;
    }

    OnTabActionListener getOnTabActionListener() {
        return onTabActionListener;
    }

    void setTabSelectionListener(OnTabSelectionListener listener) {
        this.selectionListener = listener;
    }

    void addTabView(View indicator) {
        final int index = getChildCount();
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        indicator.setFocusable(true);
        indicator.setClickable(true);
        indicator.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabActionListener != null && onTabActionListener.interceptTabClick(index)) {
                    return;
                }
                if (selectionListener != null) {
                    selectionListener.onTabSelected(index);
                } else {
                    setCurrentTab(index);
                }
            }
        });
        addView(indicator, params);
        if (currentTab < 0) {
            setCurrentTab(0);
        } else {
            indicator.setSelected(false);
        }
    }

    /**
     * Marks tab index as selected (and the others as not); an index out of range is ignored.
     */
    public void setCurrentTab(int index) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
