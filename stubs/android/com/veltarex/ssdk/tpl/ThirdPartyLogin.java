// Stand-in for the share SDK's third-party sign-in (WeChat, QQ, Weibo ...). No platform SDK or
// account exists here: it remembers which platforms hold an authorisation and forgets one on logout.
package com.veltarex.ssdk.tpl;

import android.content.Context;
import android.content.SharedPreferences;

public class ThirdPartyLogin {

    private static final String PREFS = "third_party_login";
    private final SharedPreferences prefs;

    public ThirdPartyLogin(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Drops the platform's stored authorisation, so the next sign-in with it asks again. */
    public void logout(String platform) {
        prefs.edit().remove(platform).apply();
    }
}
