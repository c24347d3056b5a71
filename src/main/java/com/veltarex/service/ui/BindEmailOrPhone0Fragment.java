package com.veltarex.service.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

/**
 * 绑定邮箱 / 绑定手机 (IS_FOR_EMAIL): a code is sent to the typed address and the address is bound
 * once the code comes back right. With AUTH_RESULT_SESSION_ID it replaces the bound one.
 */
public class BindEmailOrPhone0Fragment extends AbsBaseFragment {

    protected boolean forEmail;
    protected String authSessionId = "";
    private EditText addressEdit;
    private EditText codeEdit;
    private String codeSessionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            forEmail = args.getBoolean("IS_FOR_EMAIL", false);
            authSessionId = args.getString("AUTH_RESULT_SESSION_ID", "");
        }
    }

    protected String getTitle() {
        return forEmail ? "绑定邮箱" : "绑定手机";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleFormView form = new SimpleFormView(inflater.getContext(), getTitle(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        addressEdit = form.addInput(forEmail ? "新邮箱" : "新手机号", false);
        form.addButton("获取验证码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
        codeEdit = form.addInput("验证码", false);
        form.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        return form;
    }

    private void sendCode() {
        String address = ToolsUtil.getText(addressEdit, "");
        if (address.isEmpty()) {
            ToolsUtil.showToast(getActivity(), forEmail ? "请输入邮箱" : "请输入手机号");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", forEmail ? "email" : "phone");
        params.put("address", address);
        UPMember.getInstance().sendBindCode(params, new GsonCallBack<StringBean>(getActivity()) {
            @Override
            protected void onDoSuccess(StringBean bean) {
                codeSessionId = bean.result;
                ToolsUtil.showToast(context, "验证码已发送");
            }
        });
    }

    private void bind() {
        final String address = ToolsUtil.getText(addressEdit, "");
        String code = ToolsUtil.getText(codeEdit, "");
        if (TextUtils.isEmpty(codeSessionId)) {
            ToolsUtil.showToast(getActivity(), "请先获取验证码");
            return;
        }
        if (code.isEmpty()) {
            ToolsUtil.showToast(getActivity(), "请输入验证码");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", forEmail ? "email" : "phone");
        params.put("address", address);
        params.put("randcodessionid", codeSessionId);
        params.put("randcode", code);
        params.put("authresultsessionid", authSessionId);
        UPMember.getInstance().bindEmailOrPhone(params, new GsonCallBack<JsonElementBean>(getActivity()) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                LoginResultBean user = ServiceUtil.getLoginResult(context);
                if (user != null) {
                    if (forEmail) {
                        user.email = address;
                    } else {
                        user.phone = address;
                    }
                    ServiceUtil.saveLoginResult(context, user);
                }
                ToolsUtil.showToast(context, "绑定成功");
                ServiceUtil.finishPage(BindEmailOrPhone0Fragment.this);
            }
        });
    }
}
