/*
 * The spinner and the text are built once in the constructor; setLoading only toggles the spinner
 * and sets the text.
 */
package com.veltarex.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A row with a spinner and a text, built in code: loading shows the spinner and the text
 * ("正在加载..." by default); not loading shows the text alone.
 */
public class LoadingLayout extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels; the text's left gap is half of this.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        // The spinner is a fixed 20dp square.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(textView);
    }

    public void setLoading(boolean loading, String text) {
        // GONE rather than INVISIBLE, so when not loading the centred text takes the spinner's
        // place with no gap.
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        // A non-null text is always shown as given; with null, loading shows the default text and
        // not loading clears the text.
        textView.setText(text != null ? text : loading ? "正在加载..." : "");
    }

    public TextView getTextView() {
        return textView;
    }
}
