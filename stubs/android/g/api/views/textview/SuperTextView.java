// Stand-in for the outside g.api UI library: a TextView with a solid rounded background colour.
package g.api.views.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that can fill its bounds with a solid colour behind the text (setSolid), drawn as a
 * rounded rectangle.
 */
public class SuperTextView extends TextView {

    private final Paint solidPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF solidRect = new RectF();
    private boolean hasSolid = false;
    private float cornerRadius;

    public SuperTextView(Context context) {
        super(context);
        setup(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        cornerRadius = 3 * context.getResources().getDisplayMetrics().density;
        solidPaint.setStyle(Paint.Style.FILL);
    }

    public void setSolid(int color) {
        solidPaint.setColor(color);
        hasSolid = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasSolid) {
            solidRect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(solidRect, cornerRadius, cornerRadius, solidPaint);
        }
        super.onDraw(canvas);
    }
}
