/*
 * Takes the verification session id from the arguments, asks twice for a numeric password, checks
 * it locally and sends it with the session id to UPMember.setPayPassword. On success it sets
 * havepaypwd on the cached login result and closes the page. Without arguments the session id goes
 * out as an empty string.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

/**
 * 设置支付密码: six digits typed twice, after a verification (AUTH_RESULT_SESSION_ID).
 */
public class PaymentPwdSetFragment extends AbsBaseFragment {

    private String authSessionId = "";
    private EditText pwdEdit;
    private EditText againEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            authSessionId = args.getString("AUTH_RESULT_SESSION_ID", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleFormView form = new SimpleFormView(inflater.getContext(), "设置支付密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        pwdEdit = form.addInput("6位数字支付密码", true);
        againEdit = form.addInput("确认支付密码", true);
        // Replaces the text-password type that addInput set with a numeric one, so the keyboard
        // offers digits while the entry stays hidden. The keyboard alone does not guarantee
        // digits, so submit checks them again.
        pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        againEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        form.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return form;
    }

    private void submit() {
        String pwd = ToolsUtil.getText(pwdEdit, "");
        // Equality is checked first, so "123456" and "12345" report a mismatch, not a format
        // error.
        if (!pwd.equals(ToolsUtil.getText(againEdit, ""))) {
            ToolsUtil.showToast(getActivity(), "两次输入的密码不同");
            return;
        }
        // matches needs the whole string to be exactly six digits: "012345" passes, while "12345"
        // and "1234567" fail.
        if (!pwd.matches("\\d{6}")) {
            ToolsUtil.showToast(getActivity(), "支付密码为6位数字");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("paypwd", pwd);
        params.put("authresultsessionid", authSessionId);
        UPMember.getInstance().setPayPassword(params, new GsonCallBack<JsonElementBean>(getActivity()) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                // As in PasswordSetFragment, the cached user is updated locally. If nothing is
                // cached, only the toast and the close happen.
                LoginResultBean user = ServiceUtil.getLoginResult(context);
                if (user != null) {
                    user.havepaypwd = true;
                    ServiceUtil.saveLoginResult(context, user);
                }
                ToolsUtil.showToast(context, "支付密码设置成功");
                ServiceUtil.finishPage(PaymentPwdSetFragment.this);
            }
        });
    }
}
