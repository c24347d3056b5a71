// Stand-in for the outside g.api UI library: a row of tab titles with an underline that follows a ViewPager.
package g.api.views.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Shows one title per tab in an equal-width row. The title of the pager's current page is
 * selected (its text takes the selected colour and size) and an underline slides under it while
 * the pager scrolls. Tapping a title switches the pager to that page.
 */
public class TabTitleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private float indicatorHeight;
    private float indicatorWidth;
    private float indicatorRadius;

    private ColorStateList textColor;
    private float textSize;
    private float selectedTextSize;

    private ViewPager viewPager;
    private int scrollPosition;
    private float scrollOffset;

    public TabTitleIndicator(Context context) {
        super(context);
        setup(context);
    }

    public TabTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        indicatorHeight = 2 * density;
        indicatorPaint.setColor(0xff3598dc);
        textSize = 15 * context.getResources().getDisplayMetrics().scaledDensity;
        selectedTextSize = textSize;
        textColor = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{0xff3598dc, 0xff000000});
    }

    /**
     * @param color  underline colour
     * @param height underline height in px
     * @param width  underline width in px; 0 spans the whole title cell
     * @param radius corner radius of the underline in px
     */
    public TabTitleIndicator setIndicatorStyle(int color, float height, float width, float radius) {
        indicatorPaint.setColor(color);
        indicatorHeight = height;
        indicatorWidth = width;
        indicatorRadius = radius;
        invalidate();
        return this;
    }

    public TabTitleIndicator setTextColor(ColorStateList colors) {
        textColor = colors;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(colors);
        }
        return this;
    }

    /**
     * @param size text size of unselected titles in px
     */
    public TabTitleIndicator setTextSize(float size) {
        textSize = size;
        refreshTitles();
        return this;
    }

    /**
     * @param size text size of the selected title in px
     */
    public TabTitleIndicator setSelectedTextSize(float size) {
        selectedTextSize = size;
        refreshTitles();
        return this;
    }

    /**
     * Builds one title per tab and follows the pager. The pager is moved to startPos.
     */
    public void init(int startPos, List<TabInfo> tabs, ViewPager pager) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setText(tabs.get(i).getName());
            title.setTextColor(textColor);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            if (startPos >= 0 && startPos < tabs.size()) {
                viewPager.setCurrentItem(startPos, false);
            }
            scrollPosition = viewPager.getCurrentItem();
        } else {
            scrollPosition = startPos;
        }
        scrollOffset = 0;
        refreshTitles();
    }

    private void refreshTitles() {
        int selected = viewPager != null ? viewPager.getCurrentItem() : scrollPosition;
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) getChildAt(i);
            boolean isSelected = i == selected;
            title.setSelected(isSelected);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTextSize : textSize);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        refreshTitles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0 || scrollPosition < 0 || scrollPosition >= count) {
            return;
        }
        View current = getChildAt(scrollPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (scrollOffset > 0f && scrollPosition < count - 1) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        if (indicatorWidth > 0 && indicatorWidth < right - left) {
            float center = (left + right) / 2f;
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        indicatorRect.set(left, getHeight() - indicatorHeight, right, getHeight());
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint);
    }
}
