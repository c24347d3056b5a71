package com.veltarex.service.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A field filled by picking one of a list of words (its memo): a tap opens the list and the
 * picked word becomes the field's text.
 */
public class MultiInputView extends LinearLayout {

    private final EditText editText;
    private String[] memo = new String[0];

    public MultiInputView(Context context) {
        this(context, null);
    }

    public MultiInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        OnClickListener pick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMemo();
            }
        };
        setOnClickListener(pick);
        editText.setOnClickListener(pick);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /** The words to pick from, and the text shown before a pick. */
    public void setMemo(String[] memo, String defaultText) {
        this.memo = memo == null ? new String[0] : memo;
        editText.setText(defaultText);
    }

    /**
     * With editing off the text cannot be typed; a tap on the field still opens the list.
     */
    public void setEditTextEnable(boolean enable) {
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setCursorVisible(enable);
    }

    /** The field's text. */
    public String getData() {
        return editText.getText().toString();
    }

    /** Picks memo[index] as if tapped in the list. */
    public void select(int index) {
        editText.setText(memo[index]);
    }

    private void showMemo() {
        if (memo.length == 0) {
            return;
        }
        new AlertDialog.Builder(getContext()).setItems(memo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                select(which);
            }
        }).show();
    }
}
