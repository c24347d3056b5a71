/*
 * Collects the current, new and confirm passwords on a SimpleFormView, checks them locally and
 * sends old and new to UPMember.updatePassword, closing the page when the server accepts. The
 * rules for the new password are those of PasswordSetFragment.checkNewPassword, so both screens
 * accept the same passwords. No cached login flag is touched here.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

/**
 * 修改登录密码: the current password proves the user, then the new one is typed twice.
 */
public class PasswordUpdateFragment extends AbsBaseFragment {

    private EditText oldEdit;
    private EditText newEdit;
    private EditText againEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleFormView form = new SimpleFormView(inflater.getContext(), "修改密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        oldEdit = form.addInput("当前密码", true);
        newEdit = form.addInput("新密码（6~16位）", true);
        againEdit = form.addInput("确认新密码", true);
        form.addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return form;
    }

    private void submit() {
        String oldPwd = ToolsUtil.getText(oldEdit, "");
        String newPwd = ToolsUtil.getText(newEdit, "");
        // Only emptiness is checked for the current password; whether it is correct is left to the
        // server.
        if (oldPwd.isEmpty()) {
            ToolsUtil.showToast(getActivity(), "请输入当前密码");
            return;
        }
        // Runs after the empty check, so with all three fields blank the user hears about the
        // current password before any message about the new one.
        if (!PasswordSetFragment.checkNewPassword(getActivity(), newPwd, ToolsUtil.getText(againEdit, ""))) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("oldpwd", oldPwd);
        params.put("newpwd", newPwd);
        // Only success is handled, so on any other outcome the page stays open with the fields as
        // typed.
        UPMember.getInstance().updatePassword(params, new GsonCallBack<JsonElementBean>(getActivity()) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                ToolsUtil.showToast(context, "密码修改成功");
                ServiceUtil.finishPage(PasswordUpdateFragment.this);
            }
        });
    }
}
