/*
 * Shows a web page for the URL passed in the fragment arguments under "ZxingURL", and hands app
 * links found in it to native pages. onCreate reads the URL, and onCreateView inflates the layout
 * and sets up the WebView, which then loads that URL. Every link the page follows is loaded in the
 * same WebView. When a link contains "app.html", its type and id query parameters choose a page to
 * open through PageRouter, and the hosting activity is finished.
 */
package com.veltarex.artemis01.ui._find;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;

public class JumpQRCodeFragment extends AbsBaseFragment {

    /**
     * Null when the fragment has no arguments or the key is absent; initWebView passes the value
     * to loadUrl as it is.
     */
    private String zxingUrl;


    private WebView webView;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bu = getArguments();
        if (bu != null) {
            zxingUrl = bu.getString("ZxingURL");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        View contentView = null;
        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.fragment_jumpqrcode, container, false);
            initWebView(contentView);

        }

        return ToolsUtil.removeFromParent(contentView);
    }


    private void initWebView(View contentView) {
        webView = (WebView) contentView.findViewById(R.id.wv_web);
        WebSettings settings = webView.getSettings();
// 设置缓存模式
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // Every load goes to the network rather than the HTTP cache, while DOM storage still lets
        // page scripts keep their data.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true); // 支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);//设置显示缩放按钮
        settings.setUseWideViewPort(true);//支持viewport
        settings.setLoadWithOverviewMode(true);//自适应屏幕
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式


        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded in this same WebView, and true is returned so the WebView
                // does not handle the navigation again itself.
                view.loadUrl(url);
                // The match can fall anywhere in the URL, so a link such as
                // app.html?type=safe_learn&id=42 counts as an app link.
                int index = url.indexOf("app.html");
                if (index != -1) {
                    String type = PageRouter.getUrlParam(url,"type");
                    String id = PageRouter.getUrlParam(url,"id");
                    PageRouter.getUrlParam(url,"datetime");
                    // For "safe_learn", the notice with that id opens as an anonymous,
                    // non-entrance detail page.
                    if (type.equals("safe_learn")) {// 安全课堂
                        Bundle args = new Bundle();
                        args.putString("pageName", "ConfigureableNoticeDetailForShow");
                        args.putString("noticeId", id);
                        args.putBoolean("isAnonymous",true);
                        args.putBoolean("isEntrance", false);
                        PageRouter.openPage(getContext(), args);
                    }
                    else if(type.equals("labor_worker")){
                        // Worker details need a signed-in user, so without a login only the login
                        // flow starts and no worker page opens.
                        if (!ServiceUtil.isLogin(getContext())) {
                            ServiceUtil.startLogin(getContext());
                        } else {
                            Bundle args = new Bundle();
                            args.putString("pageName", "WorkerQRScanDetailPage");
                            args.putString("workerId", id);
                            args.putBoolean("isForShow",true);

                            args.putBoolean("isEntrance", false);
                            PageRouter.openPage(getContext(), args);
                        }


                    }

                    // Reached for every app.html link, whether the type is known or unknown and
                    // whether or not login was started, so the host activity always closes after
                    // the hand-off.
                    getActivity().finish();
                }






                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        };
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(zxingUrl);


    }
}
