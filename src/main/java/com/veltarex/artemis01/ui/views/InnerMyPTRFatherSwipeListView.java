/*
 * ListView whose touch interception can be switched off and whose measured height grows to fit all
 * its rows.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 处理拦截的ListView
 */
public class InnerMyPTRFatherSwipeListView extends MyPTRFatherSwipeListView {


    private boolean interceptDisabled = false;


    public InnerMyPTRFatherSwipeListView(Context context) {
        super(context);
    }

    public InnerMyPTRFatherSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerMyPTRFatherSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A true value from setIntercepting turns interception off, so child views keep the whole
        // gesture.
        if (interceptDisabled)
            return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void setIntercepting(boolean bool) {
        interceptDisabled = bool;
    }


    private void setParentScrollAble(boolean flag) {
        getParent().requestDisallowInterceptTouchEvent(!flag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can hold (its top two bits carry the mode)
        // lets the list measure every row, so it reports its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
