package com.veltarex.artemis01.ui.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * Turns a list's scroll distance into a progress from 0 (at the top) to 1 (scrolled by
 * offsetHeight or more) and hands it to onAlphaChanged, e.g. to fade a title bar in.
 */
public abstract class ScrollAlphaHelper {

    private final View parentView;
    private final int offsetHeight;

    public ScrollAlphaHelper(View parentView, int offsetHeight) {
        this.parentView = parentView;
        this.offsetHeight = offsetHeight;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        float progress;
        if (firstVisibleItem > 0) {
            progress = 1f;
        } else {
            View first = view.getChildAt(0);
            int scrolled = first == null ? 0 : -first.getTop();
            progress = offsetHeight <= 0 ? 1f : Math.min(1f, Math.max(0f, scrolled / (float) offsetHeight));
        }
        onAlphaChanged(parentView, progress);
    }

    public abstract void onAlphaChanged(View parentView, float alphaProgress);
}
