// Stand-in for the outside g.api UI library: static helpers for pull-to-refresh handlers.
package g.api.views.pull2refreshview;

import android.view.View;
import android.widget.AbsListView;

public final class PtrHelper {

    private PtrHelper() {
    }

    /**
     * True when the content is scrolled to its top, so a pull-down may start a refresh.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    private static boolean canScrollUp(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() > 0
                    && (list.getFirstVisiblePosition() > 0
                    || list.getChildAt(0).getTop() < list.getPaddingTop());
        }
        return view.canScrollVertically(-1) || view.getScrollY() > 0;
    }
}
