/*
 * Shows a web page, by default the map address from AppConfig, in a BridgeWebView inside a
 * pull-to-refresh layout, with a header whose back button walks web history before leaving.
 * onCreate runs initData and initViews; initViews sets up the WebView, registers the login and
 * logout receivers, and starts the refresh that reaches loadWebPage, which sets the login cookie
 * and loads either the URL or wrapped HTML. A page's file input goes through onShowFileChooser,
 * showImagePicker, takePhoto or pickFromGallery, and then onActivityResult, which answers and
 * clears the stored chooser callback. The page's Login bridge call starts the app login and
 * reports the outcome back through JavaScript calls. The chooser callbacks, photoPath, photoUri
 * and tempImagePath are fields shared by these steps, so one pick must finish before the next
 * starts.
 */
package com.veltarex.artemis01.ui.views;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltarex.AppConfig;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._html5.LoginBroadcastReceiver;
import com.veltarex.service.dr._html5.LogoutBroadcastReceiver;
import com.veltarex.service.dr._html5.WebViewJSTool;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseActivity;
import g.api.tools.FileUtils;
import g.api.tools.ToolsUtil;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubUIscriber;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * html5页面.
 * <p/>
 */
public class NativeMapWebActivity extends AbsBaseActivity implements View.OnClickListener{

    /** 拍照图片标识*/
    public static final int IMAGE_CAPTURE = 2;
    /** 其他图片标识:含 -- 相册,SD卡和网络图片*/
    public static final int OTHER_FINE = 3;

    /**
     * 标题headerView
     */
    private RelativeLayout titleLayout;
    /**
     * webViewLayout
     */
    private LinearLayout webLayout;

    /**
     * 返回icon
     */
    protected ImageView backButton;
    /**
     * 关闭activityIcon
     */
    protected ImageView closeButton;
    /**
     * 右上角pickerIcon
     */
    protected ImageView moreButton;
    /**
     * 头标题
     */
    protected TextView titleTextView;

    /**
     * 获取android5.0以下回传
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * 获取android5.0及以上回传
     */
    ValueCallback<Uri[]> filePathsCallback;

    /**
     * webView
     */
    protected BridgeWebView webView;
    /**
     * js-java 交互
     */
    private WebViewJSTool jsTool;

    /**
     * ptr下拉刷新
     */
    protected MyPTRRefreshLayout refreshLayout;

    /**
     * title
     */
    protected String title;
    /**
     * url
     */
    protected String url;
    /**
     * html
     */
    protected String html;
    /**
     * 临时存储本地图片的位置
     */
    String tempImagePath = "";
    /**
     * 当前本地图片的位置
     */
    String photoPath;
    /**
     * 当前本地文件uri
     */
    Uri photoUri;
    /**
     * 退出登录监听器
     */
    private LogoutBroadcastReceiver logoutReceiver;
    /**
     * 登陆监听
     */
    private LoginBroadcastReceiver loginReceiver;

    /**
     * 处理登录、选择地址及拍照/相册选取的返回结果.
     *
     * @param intent 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only RESULT_OK is handled; backing out of the camera or gallery answers the chooser
        // with null in the else branch.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes 1160 and 1161 return JSON in named extras; a missing or empty
                // extra leaves the bridge callback unanswered.
                case 1160:
                    // 让用户进行登录获取登录信息
                    if (intent != null && intent.hasExtra("webview_js_login_string")) {
                        String str_login_json = intent.getStringExtra("webview_js_login_string");
                        if (!TextUtils.isEmpty(str_login_json)) {
                            // Passes the raw JSON string unchanged to the callback that jsTool
                            // currently holds.
                            jsTool.getmCallBackFunction().onCallBack(str_login_json);
                        }
                    }
                    break;
                case 1161:
                    // 选择配送地址
                    if (intent != null && intent.hasExtra("webview_js_chooseaddress_string")) {
                        String str_address_json = intent.getStringExtra("webview_js_chooseaddress_string");
                        if (!TextUtils.isEmpty(str_address_json)) {
                            jsTool.getmCallBackFunction().onCallBack(str_address_json);
                        }
                    }
                    break;
                default:
                    break;
            }
            // result stays null for every request code except IMAGE_CAPTURE and OTHER_FINE; even
            // then, any pending chooser callback below is answered with that null and cleared.
            Uri result = null;
            /**拍照*/
            if (requestCode == IMAGE_CAPTURE) {
                // photoUri is the file URI that takePhoto passed to the camera; if nothing was
                // written there, an empty URI is sent to the page instead of a path to a missing
                // file.
                final File file = new File(photoUri.getPath());
                if (!file.exists()) {
                    photoUri = Uri.parse("");
                }
                onPhotoTaken();
                result = photoUri;
                /**其他*/
            } else if (requestCode == OTHER_FINE) {
                result = resolveImageUri(intent);
            }
            // The Uri[] callback from Android 5.0+ takes precedence; only one of the two is
            // answered, and both are cleared so the same chooser cannot be answered twice.
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(new Uri[]{result});
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(result);
            }
            filePathsCallback = null;
            filePathCallback = null;
        } else if (requestCode == IMAGE_CAPTURE || requestCode == OTHER_FINE) {
            if (filePathsCallback != null) {
                filePathsCallback.onReceiveValue(null);
            } else if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathsCallback = null;
            filePathCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume runs after onCreate and dereferences webView, so a subclass that returns true
        // from isCustomLayout must have called initViews by then.
        if (!isCustomLayout()) {
            initData();
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Page start and end are reported under the same title, so changing title between onResume
        // and onPause would split the pair.
        PageTracker.onPageStart(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        PageTracker.onPageEnd(title);
    }

    @Override
    protected void onDestroy() {
        // The receivers are non-null only once initViews has run, so this check guards a subclass
        // that never called it.
        if (logoutReceiver != null) {
            BroadcastReceiverTools.unregisterLogoutBroadcastReceiver(this, logoutReceiver);
        }
        if (loginReceiver != null) {
            BroadcastReceiverTools.unregisterLoginBroadcastReceiver(this, loginReceiver);
        }

        if (webView != null) {
            webView.destroy();
            // Clearing the field lets the Login success handler's null check skip a view that has
            // already been destroyed.
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * 默认使用当前layout,子类选择自定义使用
     * 继承并覆写此方法为true时必须在子类onCreate()中执行下面两个方法,或者在合适的位置显式执行
     * 本类中的initData();
     * 本类中的initViews();
     *
     * @return boolean
     */
    protected boolean isCustomLayout() {
        return false;
    }

    /**
     * 初始化参数,子类可重写
     */
    protected void initData() {
        // A non-empty title means onReceivedTitle never replaces the header text; a subclass that
        // sets title to null or "" gets the page's own title instead.
        title = "地图";
        // With url non-null, loadWebPage takes the URL branch and html is never used.
        url = AppConfig.getMapUrl();
        html = null;
    }

    /**
     * 初始化控件. 子类可重写
     */
    @SuppressLint("JavascriptInterface")
    protected void initViews() {
        setContentView(R.layout.service_activity_web);

        titleLayout = (RelativeLayout) findViewById(R.id.web_layout_title);
        webLayout = (LinearLayout) findViewById(R.id.ll_webview);

        backButton = (ImageView) findViewById(R.id.iv_top_back);
        closeButton = (ImageView) findViewById(R.id.iv_top_close_all);
        titleTextView = (TextView) findViewById(R.id.tv_top_title);

        titleTextView.setText(title);
        backButton.setOnClickListener(NativeMapWebActivity.this);
        closeButton.setOnClickListener(NativeMapWebActivity.this);

        moreButton = (ImageView) findViewById(R.id.iv_top_more);

        webView = (BridgeWebView) findViewById(R.id.webView);
        refreshLayout = (MyPTRRefreshLayout) findViewById(R.id.ptr_refresh);
        // checkCanDoRefresh always returns false, so pulling never starts a reload; the first load
        // comes from autoRefresh at the end of initViews through onRefreshBegin.
        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false, true);
            }
        });

        // jsTool,设置获取相应webViewControllerlayout
        jsTool = new WebViewJSTool(this);
        // jsTool receives the header views and the web view before any page loads, so bridge
        // handlers have them from the first page on.
        jsTool.setTv_top_title(titleTextView);
        jsTool.setmIVTopMore(moreButton);
        jsTool.setmWebLayoutTitle(titleLayout);
        jsTool.setBridgeWebView(webView);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setDefaultTextEncodingName("utf-8");
                settings.setDomStorageEnabled(true);
                settings.setAppCacheEnabled(true);
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
                settings.setAppCacheEnabled(true);

                // JavaScript must be enabled for both the bridge object and the script appended to
                // wrapped HTML.
                settings.setJavaScriptEnabled(true);
                // Built-in zoom is on while its on-screen buttons are hidden, so pinch zoom works
                // with no overlay controls.
                settings.setDisplayZoomControls(false);
                settings.setBuiltInZoomControls(true);
                settings.setSupportZoom(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setBuiltInZoomControls(true);

                // A wide viewport with overview mode lays a page out at its viewport meta width
                // and zooms out to fit the screen.
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                settings.setDefaultTextEncodingName("utf-8");
                //禁止4.2以下js后门漏洞
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.removeJavascriptInterface("searchBoxJavaBridge_");
                }
                //认可java方法注入js
                webView.addJavascriptInterface(createJsBridge(), "HeraApp");
            }
        }
        // 添加登出广播监听器
        logoutReceiver = new LogoutBroadcastReceiver(webView);
        // 添加登陆广播监听器
        loginReceiver = new LoginBroadcastReceiver(webView);
        // Both receivers hold the web view and are registered here, then unregistered in
        // onDestroy.
        BroadcastReceiverTools.registerLogoutBroadcastReceiver(this, logoutReceiver);
        BroadcastReceiverTools.registerLoginBroadcastReceiver(this, loginReceiver);
        // Starts the first load; without this call the page would stay blank until some other
        // refresh.
        refreshLayout.autoRefresh();
    }

    @Override
    public void loadData(boolean showRefreshLabel, boolean showTip, int... oldState) {
        // The flags and oldState are ignored; each refresh reloads from the url and html fields,
        // so a subclass that changes them sees the change on the next refresh.
        loadWebPage(url, html);
    }

    /**
     * 加载连接或者html
     *
     * @param url  url
     * @param html html
     */
    protected void loadWebPage(String url, String html) {
        // When logged in, the cookie becomes "_login_user=" plus the "result" field of the stored
        // login JSON; if parsing fails, result stays "" and the cookie is "_login_user=". When
        // logged out, null is passed instead.
        if (ServiceUtil.isLogin(this)) {
            String result = "";
            try {
                final JSONObject loginJson = new JSONObject(ServiceUtil.getLoginJson(this));
                result = loginJson.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            WebViewJSTool.setCookie(this, url, "_login_user=" + result);
        } else {
            WebViewJSTool.setCookie(this, url, null);
        }

        // A new client is built on every load and replaces the previous one, so each load installs
        // a fresh set of these handlers.
        WebChromeClient chromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String t) {
                // 是否自定义标题
                if (TextUtils.isEmpty(title)) {
                    titleTextView.setText(t);
                }
                super.onReceivedTitle(view, t);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress 100 ends the indicator with RESULT_OK; lower values leave it
                // running.
                if (newProgress == 100) {
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
                    refreshLayout.refreshComplete();
                }

                super.onProgressChanged(view, newProgress);
            }

            // For Android  >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams
                    fileChooserParams) {
                // The callback is kept until onActivityResult or the picker's cancel listener
                // answers it; without mounted storage showImagePicker answers it at once.
                filePathsCallback = uploadMsg;
                showImagePicker();
                return true;
            }

        };

        webView.setWebChromeClient(chromeClient);

        // url wins over html: html is shown only when url is null, and with both null the layout
        // reports RESULT_NO_DATA. An invalid URL is not loaded and is marked RESULT_OTHER_ERROR.
        if (url != null) {
            if (ServiceUtil.isValidUrl(url)) {
                webView.loadUrl(url);
            } else {
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OTHER_ERROR);
            }
            // In the URL branch the indicator is completed as soon as loading is issued, before
            // any progress arrives.
            refreshLayout.refreshComplete();
        } else if (html != null) {
            // img宽度为100%, video宽度溢出问题在js中处理
            String info = "<!DOCTYPE html>\n" +
                    "                <html>\n" +
                    "                    <head>\n" +
                    "                        <meta charset='utf-8'>\n" +
                    "                        <meta name='viewport' content='initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width'>\n" +
                    "                    </head>\n" +
                    "                    <body>\n" +
                    "                        <style type='text/css'>\n" +
                    "                            .news-container{\n" +
                    "                                width: 100%;\n" +
                    "                                font-size:15px;\n" +
                    "                            }\n" +
                    "                            .news-container p{\n" +
                    "                                display: block;\n" +
                    "                                margin: 5;\n" +
                    "                                -webkit-margin-before: 1em;\n" +
                    "                                -webkit-margin-after: 1em;\n" +
                    "                                -webkit-margin-start: 0px;\n" +
                    "                                -webkit-margin-end: 0px;\n" +
                    "                               text-align:'justify' !important\n" +
                    "                            }\n" +
                    "                            .news-container video{\n" +
                    "                                text-align: center;\n" +
                    "                                background:#000;\n" +
                    "                            }\n" +
                    "                            .news-container img{\n" +
                    "                                width: 100%;\n" +
                    "                                height:auto;\n" +
                    "                                text-align: center;\n" +
                    "                            }\n" +
                    "                        </style>\n" +
                    "                        <div class='news-container'>\n" +
                    html +
                    "                        </div>\n" +
                    "                        <script>\n" +
                    "                            var screenWidth = window.innerWidth-20;\n" +
                    "                            var _videos = document.getElementsByTagName('video');\n" +
                    "                            for(var i=0;i<_videos.length;i++){\n" +
                    "                                var _video = _videos[i];\n" +
                    "                                if(_video.width>screenWidth)_video.width = screenWidth;\n" +
                    "                            }\n" +
                    "                        </script>\n" +
                    "                    </body>\n" +
                    "                </html>";
            // With a null base URL the WebView reports an about: address, which isOwnPage accepts
            // in HTML mode.
            webView.loadDataWithBaseURL(null, info, "text/html", "utf-8", null);
        } else {
            refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // 返回上一页
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitActivity();
        }
    }

    /**
     * 使用exit方法退出activity,子类可重写
     */
    protected void exitActivity() {
        // Calls the superclass back handling directly, skipping this class's history check, so the
        // close button leaves at once even when web history remains.
        super.onBackPressed();
    }

    /**
     * js 桥.
     *
     * @return jsBridgeObject
     */
    private Object createJsBridge() {
        // The anonymous object is exposed to pages under a fixed name; from Android 4.2 on, only
        // its @JavascriptInterface methods can be called from script.
        return new Object() {

            /**
             * 登陆
             */
            @JavascriptInterface
            public void Login() {
                // Bridge methods are called on a WebView background thread, so the login work
                // moves to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The subscriber for "Login" events is set up before startLogin
                            // receives a GEvent of that name, with onSucc and onFail handling the
                            // outcome.
                            new GSubUIscriber("Login", true) {
                                @Override
                                protected void onSucc(GEvent e) {
                                    super.onSucc(e);
                                    // 登录成功通知js平台(仅限本页面所属站点)
                                    if (webView == null || !isOwnPage(webView.getUrl())) {
                                        return;
                                    }
                                    webView.loadUrl("javascript: onHeraAppLoginSuccess('" + ServiceUtil.getUser(NativeMapWebActivity.this).reftoken + "')");
                                }

                                @Override
                                protected void onFail(GEvent e) {
                                    super.onFail(e);
                                    // 登录失败通知js平台
                                    webView.loadUrl("javascript: onHeraAppLoginFailed('登录取消')");
                                }
                            };
                            ServiceUtil.startLogin(NativeMapWebActivity.this, new GEvent("Login"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
    }


    /**
     * 判断当前页面是否属于本页面加载的站点.
     *
     * @param pageUrl 当前页面地址
     * @return boolean
     */
    private boolean isOwnPage(String pageUrl) {
        if (url == null) {
            return html != null && (pageUrl == null || pageUrl.startsWith("about:"));
        }
        if (pageUrl == null) {
            return false;
        }
        final Uri expected = Uri.parse(url);
        final Uri current = Uri.parse(pageUrl);
        return expected.getHost() != null
                && expected.getHost().equalsIgnoreCase(current.getHost())
                && expected.getScheme() != null
                && expected.getScheme().equalsIgnoreCase(current.getScheme())
                && expected.getPort() == current.getPort();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.iv_top_close_all:
                exitActivity();
                break;
            default:
                break;
        }
    }

    /**
     * checkState.
     *
     * @return boolean
     */
    public final boolean checkStorageMounted() {
        // Any external storage state other than mounted, including read-only, counts as
        // unavailable and shows the toast.
        final boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (!isMounted) {
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
        }
        return isMounted;
    }

    /**
     * 选择:拍照或者相册.
     */
    protected final void showImagePicker() {
        // The dialog's item index decides the source: 0 opens the camera and 1 the gallery.
        if (checkStorageMounted()) {
            final String[] items = {"拍照", "相册"};
            final AlertDialog.Builder builder = new AlertDialog.Builder(this).
                    setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Each choice recreates the temp directory and points tempImagePath at
                            // compress.jpg inside it; that file is the target for the compressed
                            // gallery image.
                            tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/example_app/temp";
                            new File(tempImagePath).mkdirs();
                            tempImagePath = tempImagePath + File.separator + "compress.jpg";
                            switch (which) {
                                case 0:
                                    takePhoto();
                                    break;
                                case 1:
                                    pickFromGallery();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling the dialog answers the chooser with an empty URI rather
                            // than null, then clears the callback.
                            if (filePathsCallback != null) {
                                filePathsCallback.onReceiveValue(new Uri[]{Uri.parse("")});
                                filePathsCallback = null;
                            } else {
                                filePathCallback.onReceiveValue(Uri.parse(""));
                                filePathCallback = null;
                            }
                        }
                    });
            builder.show();
        } else if (filePathsCallback != null) {
            filePathsCallback.onReceiveValue(null);
            filePathsCallback = null;
        }

    }

    /**
     * 调用拍照
     */
    private void takePhoto() {
        // The file name is the current time in milliseconds plus .jpg, so each capture gets a new
        // path. A leftover file with that name is deleted; otherwise the parent directories are
        // created.
        final Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        photoPath = Environment.getExternalStorageDirectory().getPath() +
                "/example_app/temp/" + System.currentTimeMillis() + ".jpg";
        final File file = new File(photoPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        // photoUri and photoPath name the same file; onActivityResult reads photoUri, and
        // onPhotoTaken reads photoPath.
        photoUri = Uri.fromFile(file);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file, and
        // onActivityResult reads it from photoUri rather than from the returned intent.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(getImageByCamera, IMAGE_CAPTURE);
    }

    /**
     * 回调拍照
     */
    private void onPhotoTaken() {
        // Adds the captured file's path to MediaStore as image/jpeg so gallery apps can list it.
        insertImageToMediaStore(new File(photoPath));
    }

    /**
     * 插入媒体数据库.
     *
     * @param photoFile 相片
     */
    private void insertImageToMediaStore(File photoFile) {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, photoFile.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 相册选取
     */
    private void pickFromGallery() {
        /**压缩图片临时存放位置*/
        FileUtils.prepareFile(tempImagePath);
        /**Select new picture from gallery, SDCARD,NetworkLocation and so on.*/
        final Intent getImageByPick = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image type may be picked here; the png or jpg restriction is applied later, in
        // resolveImageUri.
        getImageByPick.setType("image/*");
        startActivityForResult(Intent.createChooser(getImageByPick, null),
                OTHER_FINE);
    }

    /**
     * 将相册选取uri转换为本地文件
     *
     * @param data data
     * @return uri
     */
    private Uri resolveImageUri(Intent data) {
        Uri uri = null;
        final String[] projection = {MediaStore.Images.Media.DATA};
        // Queries the DATA column of the chosen content URI; a null cursor yields a toast and a
        // null result for the page.
        final Cursor cursor = managedQuery(data.getData(), projection, null, null, null);
        if (cursor == null) {
            ToolsUtil.showToast(this, "上传的图片仅支持png或jpg格式");
        } else {
            // A provider without a data column or with no row gives no path, which is refused below.
            final int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            final String imagePath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
            // Only the exact extensions .png, .PNG, .jpg and .JPG pass, so a file ending in .jpeg
            // or .Png is refused. For a path such as /sdcard/DCIM/a.jpg, compressImage is given
            // tempImagePath, and the file it returns is wrapped as a file URI.
            if (imagePath != null && (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") ||
                    imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {
                uri = Uri.fromFile(FileUtils.compressImage(imagePath, tempImagePath));
            } else {
                ToolsUtil.showToast(this, "上传的图片仅支持png或jpg格式");
            }
        }
        return uri;
    }

}
