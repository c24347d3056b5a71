// Stand-in for the outside g.api UI library: a ViewPager whose swiping can be switched off.
package g.api.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for tab pages. With setCanScroll(false) finger swipes no longer change the page;
 * the page then changes only through setCurrentItem (for example a tap on a tab title).
 */
public class TabViewPager extends ViewPager {

    private boolean canScroll = true;

    public TabViewPager(Context context) {
        super(context);
    }

    public TabViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
