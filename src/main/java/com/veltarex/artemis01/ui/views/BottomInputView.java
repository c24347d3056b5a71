/*
 * Bottom bar with a text field and a send button that follows the soft keyboard. setup inflates
 * the layout and wires the clicks. watchKeyboard watches the root view's layout passes, shows the
 * input bar while the keyboard is up, and sets it back according to stateVisible once the keyboard
 * goes away. setInputData fills the field, stores a tag and opens the keyboard, and the send
 * button hands the text and that tag to TextSendListener.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import g.api.tools.ToolsUtil;

/**
 * 底部编辑框
 */
public class BottomInputView extends RelativeLayout implements View.OnClickListener {

    /**
     * Visibility the bar should have once the keyboard is hidden; watchKeyboard reads it when it
     * sees the keyboard close.
     */
    private boolean stateVisible = false;

    private RelativeLayout inputLayout;
    private EditText editText;
    private TextView sendText;
    private RelativeLayout hideKeyboardLayout;
    private ImageView hideKeyboardIcon;
    private VisibleListener visibleListener;
    private TextSendListener textSendListener;


    public BottomInputView(Context context) {
        super(context);
        setup(context);
    }

    public BottomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    /**
     * Both constructors call this, so every id looked up below must exist in the inflated layout
     * for the casts and listener calls to work.
     */
    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.share_view_item_bottom_input, this);

        inputLayout = (RelativeLayout) findViewById(R.id.rl_bottom_input);
        hideKeyboardLayout = (RelativeLayout) findViewById(R.id.rl_hide_keyboard);

        // The bar itself gets this click listener but onClick has no case for it, so taps on it
        // are consumed and do nothing.
        inputLayout.setOnClickListener(this);
        hideKeyboardIcon = (ImageView) findViewById(R.id.iv_hide_keyboard);
        hideKeyboardIcon.setOnClickListener(this);
        sendText = (TextView) findViewById(R.id.tv_send);
        // setBackground exists only from API 16; older versions take the same selector through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sendText.setBackground(ToolsUtil.createSelector(new ColorDrawable(0xFFEBEBEB), new ColorDrawable(0xFF3598DC)));
        } else {
            sendText.setBackgroundDrawable(ToolsUtil.createSelector(new ColorDrawable(0xFFEBEBEB), new ColorDrawable(0xFF3598DC)));
        }
        sendText.setOnClickListener(this);
        editText = (EditText) findViewById(R.id.et_input);
    }


    /**
     * 切换显示状态
     *
     * @param visible visible
     */
    public void setStateVisible(boolean visible) {
        stateVisible = visible;
        // Only showing takes effect at once; false just records the state, and the bar is hidden
        // the next time watchKeyboard sees the keyboard close.
        if (visible)
            inputLayout.setVisibility(VISIBLE);
    }

    public void setVisibleListener(VisibleListener listener) {
        visibleListener = listener;
    }

    public void setHideKeyboardVisible(boolean b){
        hideKeyboardLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * 键盘显示状态监听
     */
    public void watchKeyboard(View activityRootView) {
        // Each call adds another listener to the root's tree observer, and maxBottom and
        // keyboardShown live inside that listener.
        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private int maxBottom = 0;
                    private boolean keyboardShown = false;

                    @Override
                    public void onGlobalLayout() {
                        int bottom = getBottom();
                        // A bottom of 0 means this view has not been laid out yet, so that pass is
                        // skipped.
                        if (bottom == 0) {
                            return;
                        }

                        // maxBottom keeps the largest bottom seen and serves as the keyboard-free
                        // position. Example: max 1920 and bottom 1100 give a gap of 820, which is
                        // over 100, so the keyboard counts as shown; a gap of 100 or less counts
                        // as hidden. The shown branch notifies again on every layout pass while
                        // the gap stays over 100.
                        maxBottom = Math.max(maxBottom, bottom);
                        if (maxBottom - bottom > 100) {
                            if (visibleListener != null)
                                visibleListener.onVisibilityChanged(true);
                            inputLayout.setVisibility(VISIBLE);
                            keyboardShown = true;
                        } else if (keyboardShown) {
                            keyboardShown = false;
                            if (visibleListener != null)
                                visibleListener.onVisibilityChanged(stateVisible);
                            inputLayout.setVisibility(stateVisible ? VISIBLE : GONE);
                        }
                    }
                });
    }

    public void setSendText(String text) {
        sendText.setText(text);
    }

    public EditText getEdittext() {
        return editText;
    }

    /**
     * 设置最大输入字符数
     *
     * @param maxCount 字符数
     */
    public void setMaxLength(int maxCount) {
        // Values below 1 are ignored; otherwise the one-element array replaces any filters the
        // field already had.
        if (maxCount >= 1) {
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxCount);
            editText.setFilters(filterArray);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param clearInput 是否清空输入的数据
     */
    public void hideKeyboardAndClear(boolean clearInput) {
        ToolsUtil.hideKeyboard(editText);
        if (clearInput)
            editText.setText("");
    }

    /**
     * 显示
     *
     * @param text    文字
     * @param hintStr 提示
     */
    public void setInputData(String text, String hintStr, Object tag) {
        // Null text clears the field; any other text is set with the cursor moved to its end.
        if (text != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        } else {
            editText.setText("");
        }
        if (hintStr != null)
            editText.setHint(hintStr);
        else
            editText.setHint("");
        // The tag rides on the EditText so onClick can hand it back with the text on send.
        editText.setTag(tag);
        ToolsUtil.showKeyboard(editText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send:
                if (textSendListener != null) {
                    // Sends the raw field text, which may be empty; nothing is cleared here, which
                    // is left to hideKeyboardAndClear.
                    textSendListener.onSend(editText.getText().toString(), editText.getTag());
                }
                break;
            case R.id.iv_hide_keyboard:
                ToolsUtil.hideKeyboard(editText);
                break;
        }
    }

    public interface TextSendListener {
        void onSend(String text, Object tag);
    }

    public void setTextSendListener(TextSendListener listener) {
        textSendListener = listener;
    }

    public interface VisibleListener {
        void onVisibilityChanged(boolean isVisible);
    }
}
