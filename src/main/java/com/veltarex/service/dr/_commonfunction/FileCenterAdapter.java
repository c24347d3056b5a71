package com.veltarex.service.dr._commonfunction;

import android.content.Context;

import com.veltarex.artemis01.ui._home.HomeRowAdapter;

/**
 * Notice rows (title and date), the common part of the four home notice lists.
 */
abstract class FileCenterAdapter extends HomeRowAdapter<FileCenterBeanList.Data> {

    FileCenterAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence getTitle(FileCenterBeanList.Data item) {
        return item.title;
    }

    @Override
    protected CharSequence getInfo(FileCenterBeanList.Data item) {
        return item.createtime;
    }
}
