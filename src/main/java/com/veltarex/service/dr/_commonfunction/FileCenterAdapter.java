package com.veltarex.service.dr._commonfunction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.R;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

/**
 * Notice rows (title and date), the common part of the four home notice lists.
 */
abstract class FileCenterAdapter extends BaseListAdapter<FileCenterBeanList.Data> {

    FileCenterAdapter(Context context) {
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
        FileCenterBeanList.Data item = getItem(position);
        holder.title.setText(item.title);
        holder.info.setText(item.createtime);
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
