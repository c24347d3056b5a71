package com.veltarex.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import g.api.app.AbsBaseActivity;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;

/**
 * Tells the user that this action needs a bound phone, and offers to go to account security
 * (where the phone is bound) or to leave.
 */
public class BindPhoneAskActivity extends AbsBaseActivity implements View.OnClickListener {

    /** The account security screen, named so this screen does not depend on its code. */
    static final String SECURITY_FRAGMENT = "com.veltarex.service.ui.PersonalSetSafeFragment";

    private Button bindButton;
    private Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = ToolsUtil.dip2px(this, 16f);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(this);
        message.setText("您还没有绑定手机，请先绑定手机号");
        root.addView(message);
        bindButton = new Button(this);
        bindButton.setText("去绑定");
        bindButton.setOnClickListener(this);
        root.addView(bindButton);
        cancelButton = new Button(this);
        cancelButton.setText("以后再说");
        cancelButton.setOnClickListener(this);
        root.addView(cancelButton);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == bindButton) {
            Intent intent = new Intent(this, FragmentShellActivity.class);
            intent.putExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS, SECURITY_FRAGMENT);
            startActivity(intent);
        }
        finish();
    }
}
