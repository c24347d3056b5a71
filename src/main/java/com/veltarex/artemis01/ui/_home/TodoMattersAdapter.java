/*
 * Fills in the two texts HomeRowAdapter asks for on each to-do item: its title, and an info line
 * built from the form name and a time.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;

import com.veltarex.artemis01.dr._home.TodoMattersListBean;

/**
 * To-do rows: the task's title, its form name and when it arrived.
 */
public class TodoMattersAdapter extends HomeRowAdapter<TodoMattersListBean.DataBean> {

    public TodoMattersAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle(TodoMattersListBean.DataBean item) {
        return item.biz_title;
    }

    @Override
    protected CharSequence getInfo(TodoMattersListBean.DataBean item) {
        // createtime is used only when recievetime is null; an empty recievetime is still used as
        // it is.
        return join(item.formname, item.recievetime != null ? item.recievetime : item.createtime);
    }
}
