// Stand-in for the outside g.api tools library: a list adapter over a list of items.
package g.api.tools.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Holds the items (setDatas / getDatas); subclasses give getView. A null list shows no rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> datas;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    /**
     * Appends the given rows after the current ones (a copy is kept, so the caller's list is not
     * changed).
     */
    public void addDatas(List<T> more) {
        List<T> all = new java.util.ArrayList<T>();
        if (datas != null) {
            all.addAll(datas);
        }
        if (more != null) {
            all.addAll(more);
        }
        datas = all;
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
