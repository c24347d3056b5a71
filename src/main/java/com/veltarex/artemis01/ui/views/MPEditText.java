/*
 * Number field with minus and plus buttons that step the value by one, staying between 0 and 9999;
 * getValue and setValue convert between the text and an int.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltarex.artemis01.R;

/**
 * 加减数值输入框
 */
public class MPEditText extends LinearLayout implements View.OnClickListener{

    private EditText valueInput;
    private ImageView minButton, plusButton;

    public MPEditText(Context context) {
        super(context);
        setup(context);
    }

    public MPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.share_view_item_mp_edittext, this);
        minButton = (ImageView) view.findViewById(R.id.iv_min);
        plusButton = (ImageView) view.findViewById(R.id.iv_plus);
        valueInput = (EditText) view.findViewById(R.id.et_input);
        minButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
    }

    public EditText getEditText(){
        return valueInput;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_min:
                // Stepping down never goes below 0: an empty field reads as 0, gives -1, and is
                // set to 0.
                int min = getValue() - 1;
                if(min >= 0)
                    setValue(min);
                else
                    setValue(0);
                break;
            case R.id.iv_plus:
                int plus = getValue() + 1;
                // At 9999 the step is skipped, and a typed value above 9999 cannot be raised
                // further.
                if(plus <= 9999)
                    setValue(plus);
                break;
        }
    }

    public int getValue(){
        String strVal = valueInput.getText().toString();
        int result = 0;
        try{
            // Empty, non-numeric or out-of-int-range text throws here and leaves the result at 0.
            result = Integer.parseInt(strVal);
        }catch (Exception e){

        }
        return result;
    }

    public void setValue(int value){
        // Negative values are ignored and leave the text as it is; others are written with the
        // cursor moved to the end.
        if(value >= 0){
            String result = value + "";
            valueInput.setText(result);
            valueInput.setSelection(valueInput.getText().toString().length());
        }
    }

}
