// Stand-in for the outside g.api UI library: a full-height grid whose items can be dragged to new positions.
package g.api.views.dynamicgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import g.api.views.gridview.AddGridView;

/**
 * An AddGridView whose items can be dragged: a long press on an item picks it up (onDragStarted),
 * the item then follows the finger, and each time it passes over another cell the move is
 * reported (onDragPositionsChanged(oldPosition, newPosition)) so the owner can reorder its data.
 * Lifting the finger drops the item.
 */
public class DynamicAddGridView extends AddGridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener dragListener;
    private int touchSlop;
    private float downX;
    private float downY;
    private int pressedPosition = INVALID_POSITION;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private boolean dragging = false;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (pressedPosition == INVALID_POSITION) {
                return;
            }
            dragging = true;
            dragPosition = pressedPosition;
            dragView = getChildAt(pressedPosition - getFirstVisiblePosition());
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (dragListener != null) {
                dragListener.onDragStarted(dragPosition);
            }
        }
    };

    public DynamicAddGridView(Context context) {
        super(context);
        setup(context);
    }

    public DynamicAddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public DynamicAddGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pressedPosition = pointToPosition((int) downX, (int) downY);
                if (pressedPosition != INVALID_POSITION) {
                    postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    if (dragView != null) {
                        dragView.setTranslationX(ev.getX() - downX);
                        dragView.setTranslationY(ev.getY() - downY);
                    }
                    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (position != INVALID_POSITION && position != dragPosition) {
                        int oldPosition = dragPosition;
                        dragPosition = position;
                        if (dragListener != null) {
                            dragListener.onDragPositionsChanged(oldPosition, position);
                        }
                    }
                    return true;
                }
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    removeCallbacks(startDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                pressedPosition = INVALID_POSITION;
                if (dragging) {
                    endDrag();
                    // The grid still holds the press that started the drag; cancel it.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void endDrag() {
        dragging = false;
        dragPosition = INVALID_POSITION;
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            dragView = null;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }
}
