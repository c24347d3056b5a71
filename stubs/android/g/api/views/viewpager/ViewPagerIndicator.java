// Stand-in for the outside g.api UI library: a row of dots showing and switching a ViewPager's page.
package g.api.views.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one dot per page and marks the pager's current page. It follows the pager it is given
 * (setViewPager), passes the pager's page events on to its own listener, and a tap on a dot
 * switches the pager to that page.
 * <p>
 * For an endless banner the data is wrapped with {@link #wrapForInfiniteLoop(List)} (last item,
 * all items, first item) and setForInfiniteLoop(true) is set: the two extra pages get no dot, and
 * when the pager comes to rest on one of them it jumps, without animation, to the real page they
 * copy.
 */
public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private static final long LOOP_JUMP_DELAY_MILLIS = 400;

    private final Paint paintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintUnselect = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float selectedRadius;
    private float unselectRadius;
    private float centerSpacing;
    private boolean centered;
    private boolean snap;
    private boolean forInfiniteLoop;
    private int itemsCount;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int scrollPage;
    private float scrollOffset;
    private int selectedPage;

    private final Runnable loopJump = new Runnable() {
        @Override
        public void run() {
            jumpFromLoopEdge();
        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
        setup(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        selectedRadius = 3 * density;
        unselectRadius = 3 * density;
        paintSelected.setStyle(Paint.Style.FILL);
        paintSelected.setColor(0xffffffff);
        paintUnselect.setStyle(Paint.Style.FILL);
        paintUnselect.setColor(0x88ffffff);
    }

    /**
     * Wraps a list for an endless pager: its last item, all its items, then its first item.
     */
    public static <T> List<T> wrapForInfiniteLoop(List<T> list) {
        List<T> wrapped = new ArrayList<T>();
        if (list == null || list.isEmpty()) {
            return wrapped;
        }
        wrapped.add(list.get(list.size() - 1));
        wrapped.addAll(list);
        wrapped.add(list.get(0));
        return wrapped;
    }

    public void setRadius(float radius) {
        selectedRadius = radius;
        unselectRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setSelectedRadius(float radius) {
        selectedRadius = radius;
        requestLayout();
        invalidate();
    }

    public void setUnselectRadius(float radius) {
        unselectRadius = radius;
        requestLayout();
        invalidate();
    }

    /**
     * @param spacing distance between the centres of two neighbouring dots in px
     */
    public void setCenterSpacing(float spacing) {
        centerSpacing = spacing;
        requestLayout();
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /**
     * @param snap true moves the selected dot only when a page is selected; false lets it slide
     *             along while the pager scrolls
     */
    public void setSnap(boolean snap) {
        this.snap = snap;
        invalidate();
    }

    public void setSelectedColor(int color) {
        paintSelected.setColor(color);
        invalidate();
    }

    public void setUnselectColor(int color) {
        paintUnselect.setColor(color);
        invalidate();
    }

    public Paint getPaintSelected() {
        return paintSelected;
    }

    public Paint getPaintUnselect() {
        return paintUnselect;
    }

    /**
     * @param count the number of pages in the pager's adapter (the wrapped count in loop mode)
     */
    public void setItemsCount(int count) {
        itemsCount = count;
        requestLayout();
        invalidate();
    }

    public int getItemsCount() {
        return itemsCount;
    }

    public void setForInfiniteLoop(boolean forInfiniteLoop) {
        this.forInfiniteLoop = forInfiniteLoop;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(this);
        if (isLooping() && viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, false);
        }
        scrollPage = viewPager.getCurrentItem();
        selectedPage = scrollPage;
        scrollOffset = 0;
        invalidate();
    }

    private boolean isLooping() {
        return forInfiniteLoop && itemsCount > 2;
    }

    private int getDotCount() {
        return isLooping() ? itemsCount - 2 : itemsCount;
    }

    private int pageToDot(int page) {
        if (!isLooping()) {
            return page;
        }
        int dots = itemsCount - 2;
        return ((page - 1) % dots + dots) % dots;
    }

    private int dotToPage(int dot) {
        return isLooping() ? dot + 1 : dot;
    }

    private void jumpFromLoopEdge() {
        if (viewPager == null || !isLooping()) {
            return;
        }
        int current = viewPager.getCurrentItem();
        if (current == 0) {
            viewPager.setCurrentItem(itemsCount - 2, false);
        } else if (current == itemsCount - 1) {
            viewPager.setCurrentItem(1, false);
        }
    }

    private float getSpacing() {
        return centerSpacing > 0 ? centerSpacing : 3 * Math.max(selectedRadius, unselectRadius);
    }

    private float getFirstDotX() {
        float maxRadius = Math.max(selectedRadius, unselectRadius);
        float rowWidth = (getDotCount() - 1) * getSpacing();
        if (centered) {
            return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
        }
        return getPaddingLeft() + maxRadius + paintSelected.getStrokeWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxRadius = Math.max(selectedRadius, unselectRadius) + paintSelected.getStrokeWidth();
        int dots = getDotCount();
        int wantedWidth = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (dots > 0 ? (dots - 1) * getSpacing() : 0) + 2 * maxRadius);
        int wantedHeight = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * maxRadius);
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int dots = getDotCount();
        if (dots <= 0) {
            return;
        }
        float spacing = getSpacing();
        float firstX = getFirstDotX();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < dots; i++) {
            canvas.drawCircle(firstX + i * spacing, cy, unselectRadius, paintUnselect);
        }
        float selectedX;
        if (snap) {
            selectedX = firstX + pageToDot(selectedPage) * spacing;
        } else {
            int dot = pageToDot(scrollPage);
            float offset = dot == dots - 1 && scrollOffset > 0 ? 0 : scrollOffset;
            selectedX = firstX + (dot + offset) * spacing;
        }
        canvas.drawCircle(selectedX, cy, selectedRadius, paintSelected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int dots = getDotCount();
        if (viewPager == null || dots <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                float spacing = getSpacing();
                int dot = Math.round((event.getX() - getFirstDotX()) / spacing);
                dot = Math.max(0, Math.min(dots - 1, dot));
                viewPager.setCurrentItem(dotToPage(dot), true);
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPage = position;
        scrollOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        if (snap || scrollOffset == 0) {
            scrollPage = position;
        }
        invalidate();
        if (isLooping() && (position == 0 || position == itemsCount - 1)) {
            // Also scheduled here, for a smooth scroll that never reports its idle state.
            removeCallbacks(loopJump);
            postDelayed(loopJump, LOOP_JUMP_DELAY_MILLIS);
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            jumpFromLoopEdge();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
