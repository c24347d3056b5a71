/*
 * setDatas builds one TextView per label and keeps the selected index in selected. Each selection
 * change goes through setSelection, which repaints all tabs with mark and then calls the listener.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tab labels of equal width; one is selected at a time. Selecting a tab, by a tap or by
 * {@link #setSelection}, marks it and tells the listener.
 */
public class TabButton extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private static final int COLOR_SELECTED = 0xff1e6fd9;
    private OnTabClickListener listener;
    /**
     * -1 means no tab is selected. It stays that way after setDatas until a tap or a call to
     * setSelection.
     */
    private int selected = -1;

    public TabButton(Context context) {
        this(context, null);
    }

    public TabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDatas(String[] labels) {
        // New labels drop the old tabs and the old selection, so mark paints every new tab as
        // unselected.
        removeAllViews();
        selected = -1;
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < labels.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(labels[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mark();
    }

    public void setTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /** Selects the tab at position and tells the listener; out of range does nothing. */
    public void setSelection(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        // Selecting the tab that is already selected still calls the listener.
        selected = position;
        mark();
        if (listener != null) {
            listener.onTabClick(position);
        }
    }

    public int getSelection() {
        return selected;
    }

    private void mark() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is cast to TextView, so only tabs made by setDatas may be added to this
            // layout.
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == selected;
            tab.setSelected(on);
            // The selected tab has white text on the blue fill; the others have blue text on
            // white.
            tab.setTextColor(on ? Color.WHITE : COLOR_SELECTED);
            tab.setBackgroundColor(on ? COLOR_SELECTED : Color.WHITE);
        }
    }
}
