// Stand-in for the outside g.api tools library: tells whether a drag goes sideways or up and down.
package g.api.tools;

import android.view.MotionEvent;

/**
 * Fed every touch event of a gesture. Once the finger has moved past a small slop it decides the
 * direction (lateral when the sideways distance is larger) and tells the listener once; when the
 * gesture ends after a lateral drag it tells the listener false again.
 */
public class GestureHelper {

    public interface OnDirectionListener {
        void onDirection(boolean isLateral);
    }

    private static final float SLOP_PX = 10f;

    private OnDirectionListener onDirectionListener;
    private float downX;
    private float downY;
    private boolean decided;
    private boolean lateral;

    public void setOnDirectionListener(OnDirectionListener listener) {
        this.onDirectionListener = listener;
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                decided = false;
                lateral = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!decided) {
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    if (dx > SLOP_PX || dy > SLOP_PX) {
                        decided = true;
                        lateral = dx > dy;
                        if (onDirectionListener != null) {
                            onDirectionListener.onDirection(lateral);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasLateral = lateral;
                decided = false;
                lateral = false;
                if (wasLateral && onDirectionListener != null) {
                    onDirectionListener.onDirection(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True while the current drag has been judged lateral.
     */
    public boolean isLateralMove() {
        return lateral;
    }
}
