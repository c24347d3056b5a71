package com.veltarex.service.dr._member;

import com.veltarex.service.util.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ways an account can prove itself when its password is lost: key "1" phone, "2" email,
 * "3" security questions; value is the masked phone or email, id the recovery's id.
 */
public class PasswordFindBean extends BaseBean {
    public ArrayList<PasswordFindResultBean> result;

    public static class PasswordFindResultBean implements Serializable {
        public String id;
        public String key;
        public String value;
    }
}
