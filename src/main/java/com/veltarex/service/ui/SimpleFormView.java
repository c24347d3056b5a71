/*
 * A vertical LinearLayout with a top bar of back text and title, then an inner column that every
 * add method appends to. The order of the add calls is therefore the order of the rows on screen.
 * Each add method returns the view it made, so callers can keep it and read or change it later.
 * The back handler is whatever the caller passes; the screens here call onBackPressed with it.
 */
package com.veltarex.service.ui;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain page of the account screens: a top bar (back, title) over a column of inputs, texts
 * and buttons, built in code.
 */
public class SimpleFormView extends LinearLayout {

    /**
     * All added rows go here and not into this layout, so the top bar stays first whatever is
     * added.
     */
    private final LinearLayout body;

    public SimpleFormView(Context context, String title, View.OnClickListener onBack) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(context);
        back.setText("返回");
        // These padding values are raw pixels, not dp.
        back.setPadding(30, 30, 30, 30);
        back.setOnClickListener(onBack);
        bar.addView(back);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        bar.addView(titleView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        body.setPadding(30, 10, 30, 10);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** An input with the hint; password inputs hide what is typed. */
    public EditText addInput(String hint, boolean password) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        // Both choices use the text class, and the password variation masks the typed characters.
        // A caller that wants digits, as PaymentPwdSetFragment does, resets the type afterwards.
        edit.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
        body.addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return edit;
    }

    public TextView addText(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 20, 0, 20);
        body.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    public Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        body.addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    /**
     * For views the caller builds itself, such as a CheckBox; the view gets full width like the
     * other rows.
     */
    public void addRow(View row) {
        body.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
