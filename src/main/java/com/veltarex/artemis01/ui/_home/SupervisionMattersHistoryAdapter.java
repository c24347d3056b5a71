/*
 * Binds each history entry into a recycled row through HistoryHolder, which owns the three text
 * views.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._message.SupervisionMattersHistoryListBean;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

/**
 * Rows of a matter's change history: editor, time and the changes made.
 */
public class SupervisionMattersHistoryAdapter extends BaseListAdapter<SupervisionMattersHistoryListBean.DataBean> {

    public SupervisionMattersHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryHolder holder;
        // Inflates only when nothing is recycled; otherwise the holder is taken back from the tag.
        if (convertView == null) {
            holder = new HistoryHolder(context);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        return convertView;
    }

    private static class HistoryHolder extends BaseViewHolder {
        /**
         * These initializers run after super(context) returns, the same point as assignments in a
         * constructor body.
         */
        TextView editorView = (TextView) findViewById(R.id.tv_history_editor);
        TextView timeView = (TextView) findViewById(R.id.tv_history_time);
        TextView contentView = (TextView) findViewById(R.id.tv_history_content);

        HistoryHolder(Context context) {
            super(context);
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_sup_matters_history;
        }

        void bind(SupervisionMattersHistoryListBean.DataBean item) {
            // Falls back to createuser only when creater is null; a creater with a null uname does
            // not fall back.
            editorView.setText(item.creater != null ? item.creater.uname : item.createuser);
            timeView.setText(item.createtime);
            contentView.setText(item.content);
        }
    }
}
