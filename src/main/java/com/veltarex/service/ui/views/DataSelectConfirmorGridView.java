package com.veltarex.service.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import g.api.tools.ToolsUtil;
import g.api.views.gridview.AddGridView;

/**
 * A grid of people who can confirm a change, each shown by name; selected ones are highlighted.
 * The host decides what a tap does (through the adapter's selection); refresh() redraws.
 */
public class DataSelectConfirmorGridView extends AddGridView {

    private final ConfirmorAdapter adapter;
    private boolean singleSelectMode;
    private int selectedPos = -1;

    public DataSelectConfirmorGridView(Context context) {
        this(context, null);
    }

    public DataSelectConfirmorGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(4);
        adapter = new ConfirmorAdapter(context);
        setAdapter(adapter);
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        this.singleSelectMode = singleSelectMode;
    }

    public boolean isSingleSelectMode() {
        return singleSelectMode;
    }

    public void setDatas(List<SupervisionMattersListBean.OrganizationInfo> datas) {
        adapter.datas = datas != null ? datas : new ArrayList<SupervisionMattersListBean.OrganizationInfo>();
        adapter.getSelectedItems().clear();
    }

    public void setSelected(int position, boolean selected) {
        adapter.setSelected(position, selected);
    }

    public void setSelectedPos(int position) {
        selectedPos = position;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public ConfirmorAdapter getGridViewAdapter() {
        return adapter;
    }

    /** The selected people, in grid order. */
    public List<SupervisionMattersListBean.OrganizationInfo> getSelectedDatas() {
        List<SupervisionMattersListBean.OrganizationInfo> selected = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.isSelected(i)) {
                selected.add(adapter.getItem(i));
            }
        }
        return selected;
    }

    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public static class ConfirmorAdapter extends BaseAdapter {
        private final Context context;
        private List<SupervisionMattersListBean.OrganizationInfo> datas = new ArrayList<>();
        private final Set<Integer> selectedItems = new LinkedHashSet<>();

        ConfirmorAdapter(Context context) {
            this.context = context;
        }

        /** The selected positions; the host may clear it. */
        public Set<Integer> getSelectedItems() {
            return selectedItems;
        }

        public boolean isSelected(int position) {
            return selectedItems.contains(position);
        }

        public void setSelected(int position, boolean selected) {
            if (selected) {
                selectedItems.add(position);
            } else {
                selectedItems.remove(position);
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public SupervisionMattersListBean.OrganizationInfo getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int pad = ToolsUtil.dip2px(context, 8f);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setText(getItem(position).uname);
            boolean selected = isSelected(position);
            view.setSelected(selected);
            view.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            view.setBackgroundColor(selected ? Color.parseColor("#3d8af7") : Color.TRANSPARENT);
            return view;
        }
    }
}
