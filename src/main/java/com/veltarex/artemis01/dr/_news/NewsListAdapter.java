/*
 * Gives HomeRowAdapter each news item's title and, through the base class's join, an info line
 * built from the author and the publish time.
 */
package com.veltarex.artemis01.dr._news;

import android.content.Context;

import com.veltarex.artemis01.ui._home.HomeRowAdapter;

/**
 * News rows: title, author and publish time.
 */
public class NewsListAdapter extends HomeRowAdapter<NewsBeanList.Data> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle(NewsBeanList.Data item) {
        return item.title;
    }

    @Override
    protected CharSequence getInfo(NewsBeanList.Data item) {
        return join(item.author, item.publishtime);
    }
}
