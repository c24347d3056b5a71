// Stand-in for the outside g.api UI library: a one-line TextView that scrolls its text (ticker and long titles).
package g.api.views.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line TextView for tickers and titles. New text scrolls in from below; text of several
 * lines ("\n") shows one line at a time and cycles through them; a line too long for the view
 * scrolls sideways (marquee). resetScroll stops the cycling and returns to the first line.
 */
public class ScrollTextView extends TextView {

    private static final long LINE_INTERVAL_MILLIS = 3000;
    private static final long SCROLL_IN_MILLIS = 300;

    private List<CharSequence> lines;
    private int lineIndex;
    private Runnable nextLine;

    public ScrollTextView(Context context) {
        super(context);
        setup();
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        lines = new ArrayList<CharSequence>();
        nextLine = new Runnable() {
            @Override
            public void run() {
                if (lines.size() > 1) {
                    lineIndex = (lineIndex + 1) % lines.size();
                    showLine(lineIndex);
                    postDelayed(this, LINE_INTERVAL_MILLIS);
                }
            }
        };
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
        CharSequence current = getText();
        if (current != null && current.length() > 0) {
            setText(current);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (nextLine == null) {
            // Called by TextView's constructor, before this view is set up.
            super.setText(text, type);
            return;
        }
        removeCallbacks(nextLine);
        lines.clear();
        if (text != null) {
            for (String line : text.toString().split("\n")) {
                if (line.trim().length() > 0) {
                    lines.add(line);
                }
            }
        }
        lineIndex = 0;
        super.setText(lines.size() > 1 ? lines.get(0) : text, type);
        scrollIn();
        if (lines.size() > 1) {
            postDelayed(nextLine, LINE_INTERVAL_MILLIS);
        }
    }

    /**
     * Stops the line cycling and any scroll in progress and shows the first line again.
     */
    public void resetScroll() {
        removeCallbacks(nextLine);
        clearAnimation();
        scrollTo(0, 0);
        if (lineIndex != 0 && lines.size() > 1) {
            lineIndex = 0;
            super.setText(lines.get(0), BufferType.NORMAL);
        }
        lineIndex = 0;
    }

    private void showLine(int index) {
        super.setText(lines.get(index), BufferType.NORMAL);
        scrollIn();
    }

    private void scrollIn() {
        if (getHeight() > 0) {
            TranslateAnimation animation = new TranslateAnimation(0, 0, getHeight(), 0);
            animation.setDuration(SCROLL_IN_MILLIS);
            startAnimation(animation);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (lines.size() > 1) {
            removeCallbacks(nextLine);
            postDelayed(nextLine, LINE_INTERVAL_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextLine);
        super.onDetachedFromWindow();
    }
}
