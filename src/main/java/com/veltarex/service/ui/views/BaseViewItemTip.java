package com.veltarex.service.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The small grey hint line of a settings row ("建议您定期更改密码..."): a TextView with the tip
 * styling; callers set its text and visibility.
 */
public class BaseViewItemTip extends TextView {

    public BaseViewItemTip(Context context) {
        super(context);
        setup();
    }

    public BaseViewItemTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setTextColor(Color.parseColor("#999999"));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }
}
