package com.veltarex.service.ui;

/**
 * 修改邮箱 / 修改手机: binding a new address in place of the bound one, after a verification
 * (AUTH_RESULT_SESSION_ID).
 */
public class ChangeEmailOrPhone0Fragment extends BindEmailOrPhone0Fragment {

    @Override
    protected String getTitle() {
        return forEmail ? "修改邮箱" : "修改手机";
    }
}
