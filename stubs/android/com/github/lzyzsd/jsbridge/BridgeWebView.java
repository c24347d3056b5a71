// Stand-in for the JsBridge library's BridgeWebView (com.github.lzyzsd.jsbridge): a WebView with
// native handlers the page calls by name. The library's page-side script is not run here; a
// page's call to a handler arrives through callJavaHandler, and an answer is handed to the page
// as a "javascript:" load of the page's callback.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler == null) {
            handlers.remove(handlerName);
        } else {
            handlers.put(handlerName, handler);
        }
    }

    /**
     * The page calls the native handler handlerName with data; the handler's answer goes to
     * function. Returns false when no such handler is registered.
     */
    public boolean callJavaHandler(String handlerName, String data, CallBackFunction function) {
        BridgeHandler handler = handlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, function);
        return true;
    }
}
