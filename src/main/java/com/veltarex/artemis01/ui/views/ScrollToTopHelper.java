package com.veltarex.artemis01.ui.views;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows a "to top" button once a list is scrolled past its first screen; tapping it scrolls the
 * list back to its top.
 */
public class ScrollToTopHelper {

    private final View button;
    private AbsListView listView;

    public ScrollToTopHelper(View button) {
        this.button = button;
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    listView.setSelection(0);
                }
                button.setVisibility(View.GONE);
            }
        });
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView = view;
        boolean show = visibleItemCount > 0 && firstVisibleItem >= visibleItemCount;
        button.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
