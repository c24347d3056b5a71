/*
 * Binds each comment and its replies into a recycled row through CommentHolder. The adapter owns
 * the reply button: its visibility comes from direct, and its click goes to listener.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.SupervisionMattersCommentListBean;

import g.api.tools.adapter.BaseListAdapter;
import g.api.tools.adapter.BaseViewHolder;

/**
 * Comment rows: author, time, text, and the replies under it, each naming whom it answers. The
 * reply button (shown when commenting is allowed) reports the row's position to the listener.
 */
public class SupervisionMattersCommentAdapter extends BaseListAdapter<SupervisionMattersCommentListBean.DataBean> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * May be null; clicks are then ignored.
     */
    private final OnItemClickListener listener;
    /**
     * Fixed at construction; true shows the reply button on every row, false hides it on every
     * row.
     */
    private final boolean direct;

    public SupervisionMattersCommentAdapter(Context context, OnItemClickListener listener, boolean direct) {
        super(context);
        this.listener = listener;
        this.direct = direct;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        if (convertView == null) {
            holder = new CommentHolder(context);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        holder.bind(getItem(position));
        holder.replyView.setVisibility(direct ? View.VISIBLE : View.GONE);
        // A fresh listener on each bind makes a recycled row report its current position rather
        // than the one it was created for.
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    private static String nameOf(SupervisionMattersCommentListBean.Creater creater) {
        // Both a missing creater and a missing uname yield "", so the reply line never prints null
        // for a name.
        return creater == null || creater.uname == null ? "" : creater.uname;
    }

    private static class CommentHolder extends BaseViewHolder {
        /**
         * Field initializers run after super(context) returns, so these lookups happen at the same
         * point as assignments written in a constructor body.
         */
        TextView nameView = (TextView) findViewById(R.id.tv_comment_name);
        TextView timeView = (TextView) findViewById(R.id.tv_comment_time);
        TextView contentView = (TextView) findViewById(R.id.tv_comment_content);
        TextView replyView = (TextView) findViewById(R.id.tv_comment_reply);
        LinearLayout repliesLayout = (LinearLayout) findViewById(R.id.ll_comment_replies);

        CommentHolder(Context context) {
            super(context);
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_sup_matters_comment;
        }

        void bind(SupervisionMattersCommentListBean.DataBean item) {
            nameView.setText(nameOf(item.creater));
            timeView.setText(item.createtime);
            contentView.setText(item.content);
            // A recycled holder still has the previous comment's reply lines, so they are removed
            // before adding this one's.
            repliesLayout.removeAllViews();
            if (item.reply != null) {
                for (SupervisionMattersCommentListBean.Reply reply : item.reply) {
                    TextView line = new TextView(context);
                    // Every reply is shown as answering the comment's own author, not another
                    // reply.
                    line.setText(nameOf(reply.creater) + " 回复 " + nameOf(item.creater) + "：" + reply.content);
                    repliesLayout.addView(line);
                }
            }
            // The container is hidden when no reply line was added, whether reply was null or
            // empty.
            repliesLayout.setVisibility(repliesLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
