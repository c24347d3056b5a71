/*
 * RecyclerView that classifies each touch gesture by direction through GestureHelper and passes
 * the result on. A sideways gesture makes it call setIntercepting(true) on the father view and
 * block pull-to-refresh; a non-sideways one sends false to both. Every event still goes on to
 * RecyclerView's own handling afterwards.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import g.api.tools.GestureHelper;

/**
 * 下拉刷新中处理手势方向的RecyclerView
 */
public class MyPTRChildRecyclerView extends RecyclerView {

    private GestureHelper gestureHelper;
    private MyPTRFatherCallback fatherListener;
    private MyPTRRefreshLayout refreshLayout;

    /**
     * Chooses the path in dispatchTouchEvent: false feeds GestureHelper, true runs
     * handleRefreshTouch.
     */
    private boolean intercepting = false;


    public MyPTRChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        gestureHelper = new GestureHelper();
        gestureHelper.setOnDirectionListener(new GestureHelper.OnDirectionListener() {
            @Override
            public void onDirection(boolean isLateral) {
                // isLateral goes straight to both targets; MyPTRFatherListView treats true as
                // interception off, so a sideways drag stays with this view while refresh is held.
                if (fatherListener != null) {
                    fatherListener.setIntercepting(isLateral);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshBlocked(isLateral);
                }
            }
        });
    }

    /**
     * Both targets are optional; while one is unset, direction results for it are dropped.
     */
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
