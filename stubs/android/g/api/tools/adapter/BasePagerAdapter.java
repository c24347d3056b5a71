// Stand-in for the outside g.api tools library: a view-recycling pager adapter over a list of items.
package g.api.tools.adapter;

import android.content.Context;

import g.api.views.viewpager.RecyclingPagerAdapter;

import java.util.List;

/**
 * Holds the items (setDatas); subclasses give getView(position, convertView, parent), with page
 * views reused as in a list. A null list shows no pages.
 */
public abstract class BasePagerAdapter<T> extends RecyclingPagerAdapter {

    protected Context context;
    private List<T> datas;

    public BasePagerAdapter() {
    }

    public BasePagerAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }
}
