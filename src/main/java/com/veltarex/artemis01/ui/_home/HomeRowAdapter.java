/*
 * Renders rows of any item type, while subclasses supply the text. Rows are recycled through a
 * Holder in the view's tag.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.R;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

/**
 * The home tab's list rows (home_item_row): a title and a line of information under it. A
 * subclass says what each shows for its item.
 */
public abstract class HomeRowAdapter<T> extends BaseListAdapter<T> {

    public HomeRowAdapter(Context context) {
        super(context);
    }

    /**
     * Text for the row's upper line; called once each time a row is bound.
     */
    protected abstract CharSequence getTitle(T item);

    /**
     * Text for the line under the title, also called on every bind.
     */
    protected abstract CharSequence getInfo(T item);

    /** The parts that are set, two spaces between them. */
    protected static String join(String first, String second) {
        // null parts become empty, and the first part is always followed by two spaces. For
        // example, join("A", "B") gives "A  B", join(null, "B") gives "B", and join("A", null)
        // gives "A  ".
        return (first == null ? "" : first + "  ") + (second == null ? "" : second);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates only when no recycled row is offered; a recycled row keeps its Holder in the
        // tag.
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        T item = getItem(position);
        holder.title.setText(getTitle(item));
        holder.info.setText(getInfo(item));
        return convertView;
    }

    private static class Holder extends BaseViewHolder {
        TextView title;
        TextView info;

        Holder(Context context) {
            super(context);
            title = (TextView) findViewById(R.id.tv_item_title);
            info = (TextView) findViewById(R.id.tv_item_info);
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.home_item_row;
        }
    }
}
