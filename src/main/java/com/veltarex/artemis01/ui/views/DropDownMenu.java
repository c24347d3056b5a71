/*
 * Builds its content in code: a dark ListView whose adapter reads the items list directly, so
 * setItems changes that list in place and then notifies the adapter. Row clicks go through an
 * internal listener that dismisses the popup first and then forwards to the listener set by
 * setOnItemClickListener, if any. The popup is focusable and is dismissed by touches outside it.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu of icon and title rows, shown under a top-bar button. A tapped row closes the
 * menu and goes to the item click listener with its position.
 */
public class DropDownMenu extends PopupWindow {

    /** One row: an icon resource and a title. */
    public static class MenuItem {
        private final int icon;
        private final String title;
        /**
         * Kept by reference; the menu itself never reads it.
         */
        private android.os.Bundle extras;

        public MenuItem(int icon, String title) {
            this.icon = icon;
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        /** Data the item carries for its click handler (e.g. the text to copy); may be null. */
        public android.os.Bundle getExtras() {
            return extras;
        }

        public void setExtras(android.os.Bundle extras) {
            this.extras = extras;
        }
    }

    /**
     * Final and shared with the adapter, so it is only changed in place; getItem and getCount read
     * the same list.
     */
    private final List<MenuItem> items = new ArrayList<>();
    private final ListView listView;
    private final BaseAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public DropDownMenu(Context context, int width, int height) {
        super(context);
        // 12 dp in pixels, e.g. 24 px at density 2; rows use it as padding, doubled on the right
        // and halved between icon and title.
        final int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        listView = new ListView(context);
        listView.setBackgroundColor(0xff333333);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused only if it is a TextView, which every row built here
                // is.
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                MenuItem item = items.get(position);
                row.setText(item.getTitle());
                row.setTextColor(Color.WHITE);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad, pad, pad * 2, pad);
                // icon must be a drawable resource id, or 0 for no icon; it is drawn left of the
                // title at its own size.
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                row.setCompoundDrawablePadding(pad / 2);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu closes before the listener runs, so a listener that shows the menu
                // again is not undone by this dismiss.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(listView);
        setWidth(width);
        setHeight(height);
        // Being focusable lets the popup receive key events such as back, and outside touches
        // dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A null list empties the menu; the given list's items are copied, so later changes to that
     * list are not shown until setItems runs again.
     */
    public void setItems(List<MenuItem> menuItems) {
        items.clear();
        if (menuItems != null) {
            items.addAll(menuItems);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
     */
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** The menu's list, e.g. to tap a row. */
    public ListView getListView() {
        return listView;
    }
}
