package com.veltarex.service.dr._html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.veltarex.service.util.ServiceUtil;

/**
 * Tells a web page that the user signed in: runs the page's onHeraAppLoginSuccess with the
 * signed-in token.
 */
public class LoginBroadcastReceiver extends BroadcastReceiver {

    private final WebView webView;

    public LoginBroadcastReceiver(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (webView != null && ServiceUtil.isLogin(context)) {
            webView.loadUrl("javascript: onHeraAppLoginSuccess('"
                    + ServiceUtil.getUser(context).reftoken + "')");
        }
    }
}
