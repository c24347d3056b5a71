package com.veltarex.service.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A multi-line text box for longer entries (descriptions, remarks) with a count of the typed
 * characters under it; setMaxLength caps the text and shows "typed/max".
 */
public class MyDetailEditView extends LinearLayout {

    private final EditText editText;
    private final TextView countView;
    private int maxLength = 0;

    public MyDetailEditView(Context context) {
        this(context, null);
    }

    public MyDetailEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        countView = new TextView(context);
        countView.setGravity(Gravity.END);
        countView.setVisibility(GONE);
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCount();
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        countView.setVisibility(VISIBLE);
        showCount();
    }

    private void showCount() {
        if (maxLength > 0) {
            countView.setText(editText.length() + "/" + maxLength);
        }
    }
}
