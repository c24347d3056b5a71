// Stand-in for the outside g.api UI library: a horizontal progress bar with its percentage written on the line.
package g.api.views.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar drawn as a line: the reached part in the reached colour, then the
 * percentage text ("60%") in the text colour, then the rest of the line in a light grey.
 */
public class BGAProgressBar extends ProgressBar {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mReachedColor = 0xff3598dc;
    private int mUnReachedColor = 0xffe0e0e0;
    private float mLineHeight;
    private float mTextMargin;

    public BGAProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setup(context);
    }

    /**
     * Reads no custom attributes from attrs, so the colours and sizes come only from setup and the
     * setters; the library's bar takes them from its XML attributes.
     */
    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setup(context);
    }

    private void setup(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 2 * density;
        mTextMargin = 4 * density;
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(mReachedColor);
        linePaint.setStyle(Paint.Style.FILL);
        setIndeterminate(false);
        setMax(100);
    }

    public void setmTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setmReachedColor(int color) {
        mReachedColor = color;
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textHeight = textPaint.descent() - textPaint.ascent();
        int wanted = (int) Math.ceil(Math.max(textHeight, mLineHeight)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int max = getMax() <= 0 ? 100 : getMax();
        int progress = Math.max(0, Math.min(max, getProgress()));
        String text = (progress * 100 / max) + "%";
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float textWidth = textPaint.measureText(text);
        float lineWidth = right - left - textWidth - 2 * mTextMargin;
        if (lineWidth < 0) {
            lineWidth = 0;
        }
        float reachedEnd = left + lineWidth * progress / max;
        if (reachedEnd > left) {
            linePaint.setColor(mReachedColor);
            canvas.drawRect(left, centerY - mLineHeight / 2f, reachedEnd, centerY + mLineHeight / 2f, linePaint);
        }
        float textX = reachedEnd + mTextMargin;
        float textY = centerY - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, textX, textY, textPaint);
        float unreachedStart = textX + textWidth + mTextMargin;
        if (unreachedStart < right) {
            linePaint.setColor(mUnReachedColor);
            canvas.drawRect(unreachedStart, centerY - mLineHeight / 2f, right, centerY + mLineHeight / 2f, linePaint);
        }
    }
}
