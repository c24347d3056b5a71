/*
 * Renders chat messages into rows built in code rather than from a layout; Row holds the views of
 * one row and is reused through the convertView tag. setDatas keeps the stored list a LinkedList
 * so getDatas can return that type, which supports adding at either end.
 */
package com.veltarex.artemis01.ui._message;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.dr._message.MessageDataBean;

import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BaseListAdapter;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The rows of a chat, oldest first: the other user's messages on the left, the signed-in user's on
 * the right with "发送中" while pending and "发送失败" when the server refused them. A time line
 * shows above a message sent more than 5 minutes after the one before it.
 */
public class MessageChatAdapter extends BaseListAdapter<MessageDataBean> {
    /**
     * Five minutes in milliseconds, 5 * 60 * 1000 = 300000, compared against the difference of two
     * sendtime values, so sendtime must be in milliseconds.
     */
    private static final long TIME_GAP_MS = 5 * 60 * 1000L;

    public MessageChatAdapter(Context context) {
        super(context);
    }

    @Override
    public void setDatas(List<MessageDataBean> datas) {
        // null and LinkedList inputs pass through unchanged; any other list is copied into a new
        // LinkedList, so later changes to the caller's list are not seen.
        super.setDatas(datas == null || datas instanceof LinkedList ? datas
                : new LinkedList<MessageDataBean>(datas));
    }

    @Override
    public LinkedList<MessageDataBean> getDatas() {
        // The cast relies on every list reaching the base class through setDatas above; a null
        // list returns null.
        return (LinkedList<MessageDataBean>) super.getDatas();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        // A new row's views are built once and kept in the tag; every field is reset below, since
        // a recycled row may still show another message's state.
        if (convertView == null) {
            row = new Row(context);
            convertView = row.root;
            convertView.setTag(row);
        } else {
            row = (Row) convertView.getTag();
        }
        MessageDataBean data = getItem(position);
        MessageDataBean before = position > 0 ? getItem(position - 1) : null;
        // Example: messages at 10:00:00 and 10:05:00 are exactly 300000 ms apart, not more, so the
        // second hides its time; at 10:05:01 it shows. The first row always shows its time.
        boolean showTime = before == null || data.getSendtime() - before.getSendtime() > TIME_GAP_MS;
        row.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        row.time.setText(ToolsUtil.formatDate(new Date(data.getSendtime()), "HH:mm", "yyyy-MM-dd HH:mm"));
        row.message.setText(data.getMsg());
        boolean mine = data.getFromme();
        row.line.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        row.message.setBackgroundColor(mine ? 0xffa0e75a : Color.WHITE);
        // The state label shows only for the user's own messages that are still local; every other
        // case hides it, which also clears a label left on a recycled row.
        if (mine && data.getIs_local()) {
            row.state.setVisibility(View.VISIBLE);
            row.state.setText(data.getIs_local_send_fail() ? "发送失败" : "发送中");
        } else {
            row.state.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** One row: the time line above a line holding the state and the message bubble. */
    static class Row {
        final LinearLayout root;
        final TextView time;
        final LinearLayout line;
        final TextView state;
        final TextView message;

        Row(Context context) {
            // 8 dp in pixels; at a density of 2 this is 16 px, giving 16 px on the sides and 8 px
            // at the top and bottom of the row.
            int pad = ToolsUtil.dip2px(context, 8);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            time = new TextView(context);
            time.setGravity(Gravity.CENTER);
            time.setTextColor(0xff999999);
            time.setTextSize(12);
            root.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            state = new TextView(context);
            state.setTextColor(0xffe64340);
            state.setTextSize(12);
            state.setPadding(0, 0, pad, 0);
            // state is added before message, so on right-aligned own messages the label sits left
            // of the bubble.
            line.addView(state);
            message = new TextView(context);
            message.setTextColor(0xff333333);
            message.setTextSize(15);
            message.setPadding(pad, pad, pad, pad);
            // Long messages wrap at 240 dp instead of stretching across the row.
            message.setMaxWidth(ToolsUtil.dip2px(context, 240));
            line.addView(message);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
