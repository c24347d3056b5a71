// Stand-in for the outside g.api UI library: an on/off switch drawn in code.
package g.api.views.buttonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when on, grey when off) with a white knob at the
 * matching end. A tap first asks the OnToggleClickListener, which may refuse the change by
 * returning false; otherwise the switch flips. Every change of state, by a tap or by
 * setToggleOn/setToggleOff, is reported to the OnToggleChangedListener.
 */
public class ToggleButton extends View {

    public interface OnToggleClickListener {
        /**
         * @return false to keep the switch as it is
         */
        boolean onToggleClick(ToggleButton view);
    }

    public interface OnToggleChangedListener {
        void onToggleChanged(ToggleButton view, boolean isOn);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF trackRect = new RectF();
    private static final int ON_COLOR = 0xff4cd864;
    private static final int OFF_COLOR = 0xffe0e0e0;
    private boolean toggleOn = false;
    private OnToggleClickListener clickListener;
    private OnToggleChangedListener changedListener;

    public ToggleButton(Context context) {
        super(context);
        setup();
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        knobPaint.setColor(0xffffffff);
        trackPaint.setStyle(Paint.Style.FILL);
        setClickable(true);
    }

    public void setOnToggleClick(OnToggleClickListener listener) {
        clickListener = listener;
    }

    public void setOnToggleChanged(OnToggleChangedListener listener) {
        changedListener = listener;
    }

    public boolean isToggleOn() {
        return toggleOn;
    }

    public void setToggleOn() {
        setToggle(true);
    }

    public void setToggleOff() {
        setToggle(false);
    }

    private void setToggle(boolean on) {
        toggleOn = on;
        invalidate();
        if (changedListener != null) {
            changedListener.onToggleChanged(this, toggleOn);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (clickListener == null || clickListener.onToggleClick(this)) {
            setToggle(!toggleOn);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int wantedWidth = (int) (50 * density) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (30 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        trackRect.set(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = trackRect.height() / 2f;
        trackPaint.setColor(toggleOn ? ON_COLOR : OFF_COLOR);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);
        float inset = radius * 0.12f;
        float knobRadius = radius - inset;
        float knobX = toggleOn ? trackRect.right - radius : trackRect.left + radius;
        canvas.drawCircle(knobX, trackRect.centerY(), knobRadius, knobPaint);
    }
}
