/*
 * One-level picker list that offers four fixed sort options and reports the chosen one. setup
 * fills level 0 at once through selectLevel, and selections arriving through onItemSelect go back
 * into selectLevel. That method either refills a level or, once the level reaches getLevelCounts,
 * wraps the item in a Bundle for dataSelectListener.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.veltarex.artemis01.dr.bean.GoodsSortBean;
import com.veltarex.service.ui.views.DataSelectListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 排序选择布局封装
 */
public class DataSelectSortListView extends DataSelectListView {

    @Override
    protected void onItemSelect(int level, Serializable item, int position) {
        // The cast assumes each item comes from a SortAdapter, which holds GoodsSortBean entries.
        selectLevel(level, (GoodsSortBean) item, position);
    }

    @Override
    protected Serializable getAdapterItem(DataSelectListView.LevelAdapter adapter, int position) {
        return getSortItem(adapter, position);
    }

    public DataSelectSortListView(Context context) {
        super(context);
    }

    public DataSelectSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setup(View contentView) {
        super.setup(contentView);
        selectLevel(0, null, 0);
    }

    /**
     * 逐级选择
     */
    protected void selectLevel(int level, GoodsSortBean item, int position) {
        // With one level, level 0 fills the list and level 1 ends the pick. Example:
        // selectLevel(1, item, 2) fails 1 < 1, skips the fill and sends a Bundle with item under
        // DATA_SELECT_RESULT_DATA.
        if (level < getLevelCounts()) {
            // 初步填充
            showLevels(level + 1, true);
            // The list is rebuilt on each call, so a repeated fill replaces the data instead of
            // adding to it.
            List<GoodsSortBean> datas = new ArrayList<>();
            datas.add(new GoodsSortBean("按距离", "distance", "asc"));
            datas.add(new GoodsSortBean("按蟹仔", "price", "asc"));
            datas.add(new GoodsSortBean("按时间", "time", "desc"));
            datas.add(new GoodsSortBean("按成色", "newlevel", "asc"));
            adapters[level].setDatas(datas);
            adapters[level].notifyDataSetChanged();

        } else {
            if (dataSelectListener != null) {
                Bundle result = new Bundle();
                result.putSerializable("DATA_SELECT_RESULT_DATA", item);
                dataSelectListener.onDataSelected(this, level, position, result);
            }
        }
    }

    /**
     * 选择级数
     */
    @Override
    protected int getLevelCounts() {
        return 1;
    }

    @Override
    protected DataSelectListView.LevelAdapter createAdapter(int level) {
        return new DataSelectSortListView.SortAdapter(getContext(), level);
    }

    protected GoodsSortBean getSortItem(DataSelectListView.LevelAdapter adapter, int position) {
        // The cast relies on the adapter coming from createAdapter, which builds only SortAdapter.
        return ((SortAdapter) adapter).getItem(position);
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////


    private class SortAdapter extends DataSelectListView.LevelAdapter<GoodsSortBean> {

        public SortAdapter(Context context, int level) {
            super(context, level);
        }

        @Override
        protected String getItemText(int position) {
            GoodsSortBean item = getItem(position);
            return item.name;
        }
    }
}
