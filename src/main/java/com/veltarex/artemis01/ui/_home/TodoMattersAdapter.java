package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.TodoMattersListBean;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

/**
 * To-do rows: the task's title, its form name and when it arrived.
 */
public class TodoMattersAdapter extends BaseListAdapter<TodoMattersListBean.DataBean> {

    public TodoMattersAdapter(Context context) {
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
        TodoMattersListBean.DataBean item = getItem(position);
        holder.title.setText(item.biz_title);
        String time = item.recievetime != null ? item.recievetime : item.createtime;
        holder.info.setText((item.formname == null ? "" : item.formname + "  ")
                + (time == null ? "" : time));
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
