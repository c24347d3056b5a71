// Stand-in for the outside g.api UI library: an auto-scrolling ViewPager driven by its owner's Handler.
package g.api.views.viewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose owner advances it from a Handler. The owner's handler takes message 0 as
 * "advance one page and schedule the next" and message 1 as "schedule the next advance", both only
 * while getIsRun() is true. While a finger is on the pager the pending advance is dropped, so the
 * page does not move under the finger; when the finger lifts, message 1 restarts the chain.
 */
public class MyHandlerViewPager extends ViewPager {

    private static final int MSG_ADVANCE = 0;
    private static final int MSG_START = 1;

    private Handler handler;
    private boolean isRun = false;

    public MyHandlerViewPager(Context context) {
        super(context);
    }

    public MyHandlerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public boolean getIsRun() {
        return isRun;
    }

    public void setIsRun(boolean isRun) {
        this.isRun = isRun;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (handler != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeMessages(MSG_ADVANCE);
                    handler.removeMessages(MSG_START);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isRun) {
                        handler.removeMessages(MSG_ADVANCE);
                        handler.removeMessages(MSG_START);
                        handler.sendEmptyMessage(MSG_START);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
