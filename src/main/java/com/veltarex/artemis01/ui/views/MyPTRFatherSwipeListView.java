package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import g.api.views.swipelistview.SwipeMenuListView;

/**
 * A swipe-menu list inside the pull-to-refresh layout that a child view (a pager in a header) can
 * keep from intercepting its touches.
 */
public class MyPTRFatherSwipeListView extends SwipeMenuListView implements MyPTRFatherCallback {

    private boolean interceptDisabled = false;

    public MyPTRFatherSwipeListView(Context context) {
        super(context);
    }

    public MyPTRFatherSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPTRFatherSwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptDisabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setIntercepting(boolean bool) {
        interceptDisabled = bool;
    }
}
