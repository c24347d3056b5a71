// Stand-in for the outside g.api UI library: the pull-to-refresh frame. It wraps one content
// view, draws its header in code, and asks its PtrHandler before a pull starts a refresh.
package g.api.views.pull2refreshview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A frame holding one content view. Pulling the content down (when the handler's
 * checkCanDoRefresh allows it) shows the header; releasing it past the header height, or calling
 * {@link #autoRefresh()}, starts a refresh: the handler's onRefreshBegin runs and the header
 * stays shown until {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends FrameLayout {

    private static final float RESISTANCE = 1.7f;
    private static final int HEADER_HEIGHT_DP = 60;

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_REFRESHING = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PtrHandler ptrHandler;
    private TextView headerView;
    private int headerHeight;
    private int touchSlop;

    private int status = STATUS_IDLE;
    private int refreshSeq;
    private float offset;
    private float downX;
    private float downY;
    private float lastY;
    private boolean pulling;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        headerView.setTextSize(14);
        headerView.setText("下拉刷新");
        headerView.setTranslationY(-headerHeight);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /**
     * Starts a refresh from code, whatever checkCanDoRefresh says (that check is for pulls): the
     * header shows and the handler's onRefreshBegin runs on the main thread right after, so a
     * handler set later in the same call still gets it. Does nothing while refreshing.
     */
    public void autoRefresh() {
        if (status == STATUS_REFRESHING) {
            return;
        }
        startRefresh();
    }

    /**
     * Ends the current refresh and hides the header.
     */
    public void refreshComplete() {
        status = STATUS_IDLE;
        pulling = false;
        headerView.setText("下拉刷新");
        moveTo(0);
    }

    public boolean isRefreshing() {
        return status == STATUS_REFRESHING;
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private void startRefresh() {
        status = STATUS_REFRESHING;
        headerView.setText("正在刷新...");
        moveTo(headerHeight);
        final int seq = ++refreshSeq;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (seq != refreshSeq || status != STATUS_REFRESHING) {
                    return;
                }
                if (ptrHandler != null) {
                    ptrHandler.onRefreshBegin(PtrFrameLayout.this);
                } else {
                    refreshComplete();
                }
            }
        });
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
        headerView.setTranslationY(offset - headerHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || !isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                pulling = false;
                super.dispatchTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                if (!pulling) {
                    float dy = y - downY;
                    float dx = ev.getX() - downX;
                    if (status == STATUS_IDLE && dy > touchSlop && dy > Math.abs(dx)
                            && ptrHandler != null
                            && ptrHandler.checkCanDoRefresh(this, content, headerView)) {
                        pulling = true;
                        lastY = y;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                }
                moveTo(Math.max(0, offset + (y - lastY) / RESISTANCE));
                lastY = y;
                headerView.setText(offset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && offset >= headerHeight) {
                        startRefresh();
                    } else {
                        headerView.setText("下拉刷新");
                        moveTo(0);
                    }
                    return true;
                }
                return super.dispatchTouchEvent(ev);
            default:
                return super.dispatchTouchEvent(ev);
        }
    }
}
