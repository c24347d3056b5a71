/*
 * Reads the verification ids from the arguments, builds a two-input form, checks the entries
 * locally with checkNewPassword and sends the password with both ids to UPMember.setPassword. On
 * success it sets haveloginpwd on the cached login result, so later readers of that flag see it
 * set without a refetch, then closes the page. When an id argument is missing, it goes out as an
 * empty string instead of being left out.
 */
package com.veltarex.service.ui;

import android.content.Context;
import android.os.Bundle;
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
 * 设置登录密码: the first password of an account (IS_FOR_PASSWORD_FIRST_SET), or a new one after a
 * verification (AUTH_RESULT_SESSION_ID, with PASSWORD_FIND_RESULT_ID when the password was lost).
 */
public class PasswordSetFragment extends AbsBaseFragment {

    /**
     * Empty by default, so without arguments or without these keys there is still a string to
     * send.
     */
    private String authSessionId = "";
    private String passwordFindId = "";
    private EditText newEdit;
    private EditText againEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            authSessionId = args.getString("AUTH_RESULT_SESSION_ID", "");
            passwordFindId = args.getString("PASSWORD_FIND_RESULT_ID", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleFormView form = new SimpleFormView(inflater.getContext(), "设置密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        newEdit = form.addInput("密码（6~16位）", true);
        againEdit = form.addInput("确认密码", true);
        form.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return form;
    }

    /** Both entries equal and 6 to 16 characters long; otherwise says why and returns false. */
    static boolean checkNewPassword(Context context, String pwd, String again) {
        // The entries are compared before the length is checked, so "abc" and "abd" give only the
        // mismatch toast, not the length one. PasswordUpdateFragment calls this method too, so
        // changing these rules changes both screens.
        if (!pwd.equals(again)) {
            ToolsUtil.showToast(context, "两次输入的密码不同");
            return false;
        }
        // Both bounds are inclusive and the count is in Java chars: 6 and 16 pass, 5 and 17 fail.
        if (pwd.length() < 6 || pwd.length() > 16) {
            ToolsUtil.showToast(context, "密码长度为6~16位");
            return false;
        }
        return true;
    }

    private void submit() {
        String pwd = ToolsUtil.getText(newEdit, "");
        if (!checkNewPassword(getActivity(), pwd, ToolsUtil.getText(againEdit, ""))) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pwd", pwd);
        params.put("authresultsessionid", authSessionId);
        params.put("passwordfindresultid", passwordFindId);
        // Only success is handled here, so on any other outcome the page stays open with the
        // fields as typed.
        UPMember.getInstance().setPassword(params, new GsonCallBack<JsonElementBean>(getActivity()) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                // If no login result is cached, the flag update is skipped and only the toast and
                // the close happen.
                LoginResultBean user = ServiceUtil.getLoginResult(context);
                if (user != null) {
                    user.haveloginpwd = true;
                    ServiceUtil.saveLoginResult(context, user);
                }
                ToolsUtil.showToast(context, "密码设置成功");
                ServiceUtil.finishPage(PasswordSetFragment.this);
            }
        });
    }
}
