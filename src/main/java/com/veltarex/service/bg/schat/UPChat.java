package com.veltarex.service.bg.schat;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.params.RequestParams;

/**
 * Requests of the "chat" module: sending a message to a user and fetching the messages sent to
 * the signed-in user.
 */
public class UPChat extends UP {

    private static volatile UPChat instance = null;

    public static UPChat getInstance() {
        if (instance == null) {
            synchronized (UPChat.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "chat");
                    instance = new UPChat();
                }
            }
        }
        return instance;
    }

    private UPChat() {
    }

    /** Params to_uid, msg, msg_type, msg_ext, local_msg_id; the answer is the stored message. */
    public void send(Context context, RequestParams params,
                     GsonCallBack<ReceiveBean.SentBean> callback) {
        send(getRequestData("send", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }

    /** The messages and notices not yet fetched by the signed-in user. */
    public void receive(Context context, GsonCallBack<ReceiveBean> callback) {
        send(getRequestData("receive", getJsonContentParams(getBaseParams(context), "{}")),
                callback);
    }
}
