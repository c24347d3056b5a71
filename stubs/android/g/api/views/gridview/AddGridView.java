// Stand-in for the outside g.api UI library: a GridView that shows all its rows inside a scrolling parent.
package g.api.views.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, by default, is as tall as all its rows, so it can sit inside a ScrollView or a
 * list and show every item. setNomal(true) makes it a normal, self-scrolling GridView again.
 */
public class AddGridView extends GridView {

    private boolean nomal = false;

    public AddGridView(Context context) {
        super(context);
    }

    public AddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param nomal true for a normal GridView that scrolls within its own height
     */
    public void setNomal(boolean nomal) {
        this.nomal = nomal;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (nomal) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }
    }
}
