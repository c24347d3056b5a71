/*
 * Fills each cell of the menu grid from a MenuBean, reusing recycled cells through a Holder stored
 * in the view's tag. An item shows either its picture or its glyph text, never both.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.HomeMenuListBean;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

/**
 * The home tab's menu grid: each item's picture (ico) or, without one, its icon-font glyph
 * (fontIcon) in its tint colour, above its name.
 */
public class BusinessMenuAdapter extends BaseListAdapter<HomeMenuListBean.MenuBean> {

    public BusinessMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new cell is inflated only when the list has none to recycle; otherwise its Holder
        // comes back from the tag.
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HomeMenuListBean.MenuBean item = getItem(position);
        holder.name.setText(item.name);
        // A resource id of 0 means the item has no picture, so the glyph branch is used instead.
        if (item.ico != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.ico);
            holder.fontIcon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.fontIcon.setVisibility(View.VISIBLE);
            // A fontIcon of 0 shows empty text rather than looking up resource 0.
            holder.fontIcon.setText(item.fontIcon == 0 ? "" : context.getString(item.fontIcon));
            // With tintColor 0 the colour is left unchanged: the layout's own, or the one set for
            // an earlier item shown in this recycled cell.
            if (item.tintColor != 0) {
                holder.fontIcon.setTextColor(context.getResources().getColor(item.tintColor));
            }
        }
        return convertView;
    }

    private static class Holder extends BaseViewHolder {
        ImageView icon;
        TextView fontIcon;
        TextView name;

        Holder(Context context) {
            super(context);
            icon = (ImageView) findViewById(R.id.iv_menu_icon);
            fontIcon = (TextView) findViewById(R.id.tv_menu_font_icon);
            name = (TextView) findViewById(R.id.tv_menu_name);
        }

        @Override
        protected int onSetConvertViewResId() {
            // The layout inflated for every cell; it must contain the three ids looked up in the
            // constructor.
            return R.layout.home_item_menu;
        }
    }
}
