// Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge): the answer to a call that the
// page made to a native handler.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
