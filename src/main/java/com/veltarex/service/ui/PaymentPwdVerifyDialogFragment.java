/*
 * A caller creates the dialog with newInstance, sets a target fragment and request code, and shows
 * it. The title and message come from the arguments, with default texts in their place. The
 * positive button sends the typed password to UPMember.verifyPayPassword and, on success, calls
 * the target's onActivityResult directly with RESULT_OK. A cancel or an unsuccessful request sends
 * nothing back, so the caller gets no result in those cases.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;

import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

/**
 * 支付密码验证: asks for the payment password and checks it at the server. On success the target
 * fragment gets RESULT_OK with the verification's session id as "verify_result".
 */
public class PaymentPwdVerifyDialogFragment extends DialogFragment {

    /**
     * mode is kept for the caller's own use; title and message replace the default texts when not
     * empty.
     */
    public static PaymentPwdVerifyDialogFragment newInstance(int mode, String title, String message) {
        PaymentPwdVerifyDialogFragment f = new PaymentPwdVerifyDialogFragment();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("title", title);
        args.putString("message", message);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Arguments may be null when the dialog was built without newInstance; both texts then
        // fall back to their defaults.
        String title = args == null ? null : args.getString("title");
        String message = args == null ? null : args.getString("message");
        final EditText edit = new EditText(getActivity());
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        edit.setHint("支付密码");
        return new AlertDialog.Builder(getActivity())
                .setTitle(title == null || title.isEmpty() ? "验证支付密码" : title)
                .setMessage(message == null || message.isEmpty() ? "请输入支付密码" : message)
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on this button press, so the request finishes after
                        // the dialog is gone. An empty entry is still sent.
                        verify(ToolsUtil.getText(edit, ""));
                    }
                }).create();
    }

    private void verify(String pwd) {
        // The target and request code are read before the request starts, so the callback can
        // still reach them after the dialog has closed.
        final Fragment target = getTargetFragment();
        final int requestCode = getTargetRequestCode();
        RequestParams params = new RequestParams();
        params.put("paypwd", pwd);
        UPMember.getInstance().verifyPayPassword(params, new GsonCallBack<StringBean>(getActivity()) {
            @Override
            protected void onDoSuccess(StringBean bean) {
                // With no target fragment set, the password is still checked, but the result goes
                // nowhere.
                if (target != null) {
                    Intent data = new Intent();
                    data.putExtra("verify_result", bean.result);
                    target.onActivityResult(requestCode, Activity.RESULT_OK, data);
                }
            }
        });
    }
}
