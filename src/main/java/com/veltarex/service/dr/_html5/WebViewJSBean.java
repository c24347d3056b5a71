package com.veltarex.service.dr._html5;

import java.io.Serializable;
import java.util.Map;

/**
 * A page the app opens for a web or banner item: a React Native page (pageName with its params),
 * or a web page (url with title). needLogin asks for sign-in first.
 */
public class WebViewJSBean implements Serializable {
    public boolean needLogin;
    public String pageName;
    public Map<String, String> params;
    public String title;
    public String url;
}
