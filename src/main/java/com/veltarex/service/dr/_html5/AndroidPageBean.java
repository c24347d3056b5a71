package com.veltarex.service.dr._html5;

import java.io.Serializable;

/**
 * The JSON content of an "app" banner: the page to open on Android.
 */
public class AndroidPageBean implements Serializable {
    public WebViewJSBean android;
}
