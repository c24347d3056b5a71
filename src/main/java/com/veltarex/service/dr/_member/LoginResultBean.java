package com.veltarex.service.dr._member;

import java.io.Serializable;

/**
 * The signed-in user as the server's login answer gives it (its "result").
 */
public class LoginResultBean implements Serializable {
    public String uid;
    public String uname;
    public String header;
    public String phone;
    public String email;
    /** The session token every request sends. */
    public String reftoken;
    public boolean haveloginpwd;
    public boolean havepaypwd;
    public boolean havequestion;
    /** The third-party platform the user signed in with, or null. */
    public String thirdPlatformName;
    public Ext ext;
    public Setting setting;

    public static class Ext implements Serializable {
        /** The user's invite code. */
        public String mycode;
    }

    public static class Setting implements Serializable {
        public boolean push_showdetail;
        public Extend extend;
    }

    public static class Extend implements Serializable {
        public String push_comment;
        public String fs_push_comment;
        public String fs_push_order;
    }
}
