package com.veltarex.artemis01.dr._news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.R;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

/**
 * News rows: title, author and publish time.
 */
public class NewsListAdapter extends BaseListAdapter<NewsBeanList.Data> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(context);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NewsBeanList.Data item = getItem(position);
        holder.title.setText(item.title);
        holder.info.setText((item.author == null ? "" : item.author + "  ")
                + (item.publishtime == null ? "" : item.publishtime));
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
