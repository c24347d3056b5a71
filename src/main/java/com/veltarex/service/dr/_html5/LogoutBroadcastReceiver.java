package com.veltarex.service.dr._html5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

/**
 * Tells a web page that the user signed out: expires the page's login cookie and runs the page's
 * onHeraAppLogout.
 */
public class LogoutBroadcastReceiver extends BroadcastReceiver {

    private final WebView webView;

    public LogoutBroadcastReceiver(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (webView != null) {
            WebViewJSTool.setCookie(context, webView.getUrl(), null);
            webView.loadUrl("javascript: onHeraAppLogout()");
        }
    }
}
