package com.veltarex.service.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import g.api.tools.adapter.BaseListAdapter;

import java.io.Serializable;

/**
 * A row of lists, one a level, for choosing a value level by level. A tap on a level's item marks
 * it and hands it to onItemSelect with the next level; subclasses fill the next level or report
 * the choice to the DataSelectListener.
 */
public abstract class DataSelectListView extends LinearLayout {

    protected LevelAdapter[] adapters;
    protected ListView[] listViews;
    protected DataSelectListener dataSelectListener;

    public DataSelectListView(Context context) {
        super(context);
        init(context);
    }

    public DataSelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(HORIZONTAL);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setup(contentView);
    }

    /**
     * Builds one list a level in contentView; all levels start hidden.
     */
    protected void setup(View contentView) {
        int count = getLevelCounts();
        adapters = new LevelAdapter[count];
        listViews = new ListView[count];
        for (int i = 0; i < count; i++) {
            final int level = i;
            adapters[i] = createAdapter(i);
            ListView listView = new ListView(getContext());
            listView.setAdapter(adapters[i]);
            listView.setVisibility(GONE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapters[level].setSelectedPosition(position);
                    onItemSelect(level + 1, getAdapterItem(adapters[level], position), position);
                }
            });
            listViews[i] = listView;
            ((ViewGroup) contentView).addView(listView, new LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * Shows the first count levels and hides the rest; with clearHidden the hidden levels lose
     * their items and marks.
     */
    protected void showLevels(int count, boolean clearHidden) {
        for (int i = 0; i < listViews.length; i++) {
            boolean shown = i < count;
            listViews[i].setVisibility(shown ? VISIBLE : GONE);
            if (!shown && clearHidden) {
                adapters[i].setDatas(null);
                adapters[i].setSelectedPosition(-1);
                adapters[i].notifyDataSetChanged();
            }
        }
    }

    public ListView getListView(int level) {
        return listViews[level];
    }

    public void setDataSelectListener(DataSelectListener listener) {
        this.dataSelectListener = listener;
    }

    /** An item was tapped: level is the level after the tapped one. */
    protected abstract void onItemSelect(int level, Serializable item, int position);

    protected abstract Serializable getAdapterItem(LevelAdapter adapter, int position);

    protected abstract int getLevelCounts();

    protected abstract LevelAdapter createAdapter(int level);

    public interface DataSelectListener {
        void onDataSelected(DataSelectListView view, int level, int position, Bundle result);
    }

    /**
     * The items of one level, each shown as a line of text; the marked one is in the theme blue.
     */
    public abstract static class LevelAdapter<T> extends BaseListAdapter<T> {

        protected final int level;
        private int selectedPosition = -1;

        public LevelAdapter(Context context, int level) {
            super(context);
            this.level = level;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        protected abstract String getItemText(int position);

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(context);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        context.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            textView.setText(getItemText(position));
            textView.setTextColor(position == selectedPosition ? 0xff3598dc : Color.DKGRAY);
            return textView;
        }
    }
}
