package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

/**
 * Verification by a code the server sends to the bound phone (or email, IS_FOR_EMAIL). The user
 * asks for the code, types it and confirms. For an admin close (IS_ADMIN_CLOSE) the session id and
 * code go back to the caller as the result ("randcodessionid", "randcode"), and the caller's
 * request is checked with them at the server; otherwise the code is checked at the server here
 * and {@link #onVerified} runs.
 */
public class VerifyEmailOrPhoneFragment extends AbsBaseFragment implements View.OnClickListener {

    private boolean forEmail;
    private boolean adminClose;
    private boolean forPassword;
    private String address;

    private TextView addressView;
    private EditText codeEdit;
    private Button sendButton;
    private Button sureButton;

    private String randcodessionid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            forEmail = args.getBoolean("IS_FOR_EMAIL", false);
            adminClose = args.getBoolean("IS_ADMIN_CLOSE", false);
            forPassword = args.getBoolean("IS_VERIFY_FOR_PASSWORD", false);
            address = args.getString("address_show");
        }
        if (TextUtils.isEmpty(address)) {
            LoginResultBean user = ServiceUtil.getUser(getActivity());
            address = forEmail ? user.email : user.phone;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int pad = ToolsUtil.dip2px(context, 16f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.setClickable(true);

        TextView title = new TextView(context);
        title.setText(forEmail ? "邮箱验证" : "手机验证");
        root.addView(title);

        addressView = new TextView(context);
        addressView.setText((forEmail ? "验证码将发送到邮箱：" : "验证码将发送到手机：") + (address == null ? "" : address));
        root.addView(addressView);

        codeEdit = new EditText(context);
        codeEdit.setHint("请输入验证码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeEdit);

        sendButton = new Button(context);
        sendButton.setText("获取验证码");
        sendButton.setOnClickListener(this);
        root.addView(sendButton);

        sureButton = new Button(context);
        sureButton.setText("确定");
        sureButton.setOnClickListener(this);
        root.addView(sureButton);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            sendCode();
        } else if (v == sureButton) {
            confirm();
        }
    }

    private void sendCode() {
        RequestParams params = new RequestParams();
        params.put("type", forEmail ? "email" : "phone");
        params.put("address", address);
        UPMember.getInstance().sendRandCode(getActivity(), params, new GsonCallBack<StringBean>(getActivity()) {
            @Override
            protected void onDoSuccess(StringBean bean) {
                randcodessionid = bean.result;
                ToolsUtil.showToast(context, "验证码已发送");
            }
        });
    }

    private void confirm() {
        final String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(randcodessionid)) {
            ToolsUtil.showToast(getActivity(), "请先获取验证码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToolsUtil.showToast(getActivity(), "请输入验证码");
            return;
        }
        if (adminClose) {
            onVerified(randcodessionid, code);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("randcodessionid", randcodessionid);
        params.put("randcode", code);
        UPMember.getInstance().checkRandCode(getActivity(), params, new GsonCallBack<StringBean>(getActivity()) {
            @Override
            protected void onDoSuccess(StringBean bean) {
                onVerified(randcodessionid, code);
            }
        });
    }

    /** True when this verification is for setting a new password (IS_VERIFY_FOR_PASSWORD). */
    protected boolean isForPassword() {
        return forPassword;
    }

    /**
     * The code is accepted (or, for an admin close, entered): hands the session id and code back
     * to the caller as the result and closes the screen.
     */
    protected void onVerified(String sessionId, String code) {
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("randcodessionid", sessionId);
            data.putExtra("randcode", code);
            // Account-security callers (PersonalSetSafeFragment) read the passed verification here.
            data.putExtra("AUTH_RESULT_SESSION_ID", sessionId);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
