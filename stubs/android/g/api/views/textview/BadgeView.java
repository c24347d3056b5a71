// Stand-in for the outside g.api UI library: a round badge that shows an unread count.
package g.api.views.textview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A small coloured badge with white text. setBadgeCount shows a count (over 99 as "99+") and hides
 * the badge at 0; showBadge shows or hides it as it is.
 */
public class BadgeView extends TextView {

    private final GradientDrawable badgeBackground = new GradientDrawable();

    public BadgeView(Context context) {
        super(context);
        setup(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        badgeBackground.setShape(GradientDrawable.RECTANGLE);
        badgeBackground.setColor(0xffff0000);
        badgeBackground.setCornerRadius(8 * density);
        setBackground(badgeBackground);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setSingleLine(true);
        int padding = (int) (4 * density);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * @param radius corner radius of the badge in px
     */
    public void setBadgeRadius(float radius) {
        badgeBackground.setCornerRadius(radius);
        invalidate();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBackground.setColor(color);
        invalidate();
    }

    public void showBadge(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows count on the badge; a count of 0 or less hides it.
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            setText("");
            showBadge(false);
        } else {
            setText(count > 99 ? "99+" : String.valueOf(count));
            showBadge(true);
        }
    }
}
