/*
 * ViewPager that reports each gesture's direction from GestureHelper to a father view and a
 * refresh layout, in the same way as MyPTRChildRecyclerView. A sideways gesture calls
 * setIntercepting(true) on the father and blocks refresh; a non-sideways one sends false to both.
 * setIntercepting decides whether dispatchTouchEvent feeds GestureHelper or runs
 * handleRefreshTouch, and every event still reaches the pager's own handling afterwards.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import g.api.tools.GestureHelper;
import g.api.views.viewpager.MyHandlerViewPager;

/**
 * 处理拖拽的ViewPager
 */
public class MyPTRChildViewPager extends MyHandlerViewPager {

    private GestureHelper gestureHelper;
    private MyPTRFatherCallback fatherListener;
    private MyPTRRefreshLayout refreshLayout;


    private boolean intercepting = false;


    public MyPTRChildViewPager(Context context) {
        super(context);
        setup(context);
    }

    public MyPTRChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        gestureHelper = new GestureHelper();
        gestureHelper.setOnDirectionListener(new GestureHelper.OnDirectionListener() {
            @Override
            public void onDirection(boolean isLateral) {
                // A lateral result is passed as true to both targets: MyPTRFatherListView treats
                // true as interception off, and the refresh layout is blocked.
                if (fatherListener != null) {
                    fatherListener.setIntercepting(isLateral);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshBlocked(isLateral);
                }
            }
        });
    }

    public void setIntercepting(boolean bool) {
        // While true, touches skip GestureHelper, so this view's gestures send no new direction
        // results until it is set back to false.
        intercepting = bool;
    }

    public boolean isTouchAllowed() {
        // Returns GestureHelper's own answer from isLateralMove for the gesture it last handled.
        return gestureHelper.isLateralMove();
    }

    public void setRefreshLayout(MyPTRRefreshLayout layout) {
        refreshLayout = layout;
    }

    public void setMyPTRFatherI(MyPTRFatherCallback listener) {
        fatherListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!intercepting) {
            gestureHelper.handleTouchEvent(ev);
        } else {
            handleRefreshTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void handleRefreshTouch(MotionEvent e) {
        if (refreshLayout != null) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!intercepting) {
                        refreshLayout.setRefreshBlocked(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (!intercepting) {
                        refreshLayout.setRefreshBlocked(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
