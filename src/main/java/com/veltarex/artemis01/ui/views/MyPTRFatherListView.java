/*
 * ListView that stops intercepting touches when told to through MyPTRFatherCallback, so child
 * views such as the pager or recycler can keep sideways drags.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新拦截ListView
 */
public class MyPTRFatherListView  extends ListView implements MyPTRFatherCallback{


    private boolean interceptDisabled = false;



    public MyPTRFatherListView(Context context) {
        super(context);
    }

    public MyPTRFatherListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While interceptDisabled is true this list never steals the gesture from its children.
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
        // A true value, which the child views send for a sideways gesture, turns interception off.
        interceptDisabled = bool;
    }
}
