// Stand-in for the outside g.api tools library: the views of one list or pager item.
package g.api.tools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Inflates the layout onSetConvertViewResId names when made (so field initialisers of a
 * subclass can already look views up) and keeps it as the convert view.
 */
public abstract class BaseViewHolder {

    protected Context context;
    private final View convertView;

    public BaseViewHolder(Context context) {
        this.context = context;
        this.convertView = LayoutInflater.from(context)
                .inflate(onSetConvertViewResId(), new FrameLayout(context), false);
    }

    protected abstract int onSetConvertViewResId();

    public View getConvertView() {
        return convertView;
    }

    public View findViewById(int id) {
        return convertView.findViewById(id);
    }

    /**
     * True when view was last marked with another key (or none); view is marked with key
     * either way. Lets a recycled view skip reloading what it already shows.
     */
    protected boolean isDifferentTag(String key, View view) {
        Object old = view.getTag();
        view.setTag(key);
        return key == null ? old != null : !key.equals(old);
    }
}
