package com.veltarex.service.dr._html5;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubUIscriber;

/**
 * The native side of a web page's JS bridge: the page's title bar views, the "login" handler
 * (answered with the saved login JSON, signing in first when needed) and the page's cookies.
 */
public class WebViewJSTool {

    private final Context context;
    private TextView tv_top_title;
    private ImageView mIVTopMore;
    private RelativeLayout mWebLayoutTitle;
    private BridgeWebView bridgeWebView;
    /** The answer function of the page's last handler call. */
    private CallBackFunction mCallBackFunction;

    public WebViewJSTool(Context context) {
        this.context = context;
    }

    public void setTv_top_title(TextView tv_top_title) {
        this.tv_top_title = tv_top_title;
    }

    public void setmIVTopMore(ImageView mIVTopMore) {
        this.mIVTopMore = mIVTopMore;
    }

    public void setmWebLayoutTitle(RelativeLayout mWebLayoutTitle) {
        this.mWebLayoutTitle = mWebLayoutTitle;
    }

    public void setBridgeWebView(BridgeWebView webView) {
        this.bridgeWebView = webView;
        if (webView == null) {
            return;
        }
        webView.registerHandler("login", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                mCallBackFunction = function;
                if (ServiceUtil.isLogin(context)) {
                    function.onCallBack(ServiceUtil.getLoginJson(context));
                    return;
                }
                new GSubUIscriber("WebViewJSLogin", true) {
                    @Override
                    protected void onSucc(GEvent e) {
                        super.onSucc(e);
                        function.onCallBack(ServiceUtil.getLoginJson(context));
                    }
                };
                ServiceUtil.startLogin(context, new GEvent("WebViewJSLogin"));
            }
        });
    }

    /**
     * The answer function of the page's last handler call, or null before any call.
     */
    public CallBackFunction getmCallBackFunction() {
        return mCallBackFunction;
    }

    /**
     * Sets cookie ("name=value") for url's site; a null cookie expires the login cookie
     * "_login_user" there. Does nothing for an empty url.
     */
    public static void setCookie(Context context, String url, String cookie) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (cookie == null) {
            cookieManager.setCookie(url, "_login_user=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        } else {
            cookieManager.setCookie(url, cookie);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        }
    }
}
