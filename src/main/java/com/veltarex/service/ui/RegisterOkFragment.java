/*
 * Starts registration as soon as the view is built. Each String argument becomes a request
 * parameter under the same key, and the parameters go to UPMember.register. The status text starts
 * as in progress, and the done button stays disabled until success; after that it closes the page
 * through ServiceUtil.finishPage. On failure the message joins the status text, and the button
 * stays disabled, so the only way out is back.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ghttp.params.RequestParams;

/**
 * 注册完成: registers the account with what the earlier steps gathered (every text argument, "pwd"
 * included) and says how it went.
 */
public class RegisterOkFragment extends AbsBaseFragment {

    private TextView stateText;
    private Button doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SimpleFormView form = new SimpleFormView(inflater.getContext(), "注册", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        stateText = form.addText("正在注册…");
        doneButton = form.addButton("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceUtil.finishPage(RegisterOkFragment.this);
            }
        });
        // Disabled before the request starts, so the user cannot finish before the outcome is
        // known.
        doneButton.setEnabled(false);
        register();
        return form;
    }

    private void register() {
        RequestParams params = new RequestParams();
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                // Non-string values, such as booleans or ints, are skipped, and so is a key that
                // holds null, because instanceof is false for null.
                if (value instanceof String) {
                    params.put(key, value);
                }
            }
        }
        UPMember.getInstance().register(params, new GsonCallBack<JsonElementBean>(getActivity()) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                stateText.setText("注册成功");
                doneButton.setEnabled(true);
            }

            @Override
            public void onFailure(String msg) {
                // The base failure handling runs first, then the status text shows the message.
                super.onFailure(msg);
                stateText.setText("注册失败：" + msg);
            }
        });
    }
}
