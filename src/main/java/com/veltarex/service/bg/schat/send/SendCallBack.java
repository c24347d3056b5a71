package com.veltarex.service.bg.schat.send;

/**
 * What the sender of a chat message hears back: onStart when the message is on its way, then
 * onResult once the server took it (isSuccess) or refused it (needLogin when the session ended).
 */
public interface SendCallBack {
    void onStart();

    void onResult(boolean isSuccess, boolean needLogin, String errorMsg);
}
