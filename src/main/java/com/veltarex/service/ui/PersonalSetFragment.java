/*
 * Shows the signed-in user's name, phone and email on a SimpleFormView and opens the
 * account-security fragment through FragmentShellActivity. The three texts are created empty and
 * filled in onResume from the cached user, so they refresh whenever the user returns, for example
 * after changing the phone in account security.
 */
package com.veltarex.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;

/**
 * 个人设置 (opened from the Me header): the signed-in user's name, phone and email, and the way
 * into 账户安全.
 */
public class PersonalSetFragment extends AbsBaseFragment {

    private TextView nameText;
    private TextView phoneText;
    private TextView emailText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleFormView form = new SimpleFormView(inflater.getContext(), "个人设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        nameText = form.addText("");
        phoneText = form.addText("");
        emailText = form.addText("");
        form.addButton("账户安全", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = FragmentShellActivity.createIntent(v.getContext(), PersonalSetSafeFragment.class, null);
                // A null intent is skipped, so in that case the button does nothing.
                if (i != null) {
                    startActivity(i);
                }
            }
        });
        return form;
    }

    @Override
    public void onResume() {
        super.onResume();
        LoginResultBean user = ServiceUtil.getUser(getActivity());
        // A null name shows as empty, while a null or empty phone or email shows the not-set text
        // in its place.
        nameText.setText("姓名：" + (user.uname == null ? "" : user.uname));
        phoneText.setText("手机：" + (user.phone == null || user.phone.isEmpty() ? "未设置" : user.phone));
        emailText.setText("邮箱：" + (user.email == null || user.email.isEmpty() ? "未设置" : user.email));
    }
}
