/*
 * Sends the message-centre requests of the "message" module through the UP base class. It uses one
 * lazily created instance and a private post that builds the request body. The three public calls
 * differ only in their path and in the bean their callback parses.
 */
package com.veltarex.artemis01.dr._message;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import g.api.tools.ghttp.params.RequestParams;

/**
 * Requests of the "message" module: the signed-in user's notices of the message centre.
 */
public class UPMessage extends UP {

    /**
     * volatile makes the double-checked read in getInstance see a fully built instance.
     */
    private static volatile UPMessage instance = null;

    public static UPMessage getInstance() {
        if (instance == null) {
            synchronized (UPMessage.class) {
                if (instance == null) {
                    // Runs only once, on the first call, inside the lock and before the instance
                    // is published.
                    App.switchModule(App.instance.getApplicationContext(), "message");
                    instance = new UPMessage();
                }
            }
        }
        return instance;
    }

    private UPMessage() {
    }

    private void post(Context context, String path, RequestParams params, GsonCallBack<?> callback) {
        // A null params becomes an empty RequestParams, so params.toString() still has an object
        // to run on.
        if (null == params) {
            params = new RequestParams();
        }
        send(getRequestData(path, getJsonContentParams(getBaseParams(context), params.toString())), callback);
    }

    /** 消息通知 列表 (isread filter or none, pageindex, pagesize, sortorder, sortfield) */
    public void getMsgNoticeList(Context context, RequestParams params, GsonCallBack<MessageCenterListBean> callback) {
        post(context, "notice/list", params, callback);
    }

    /** 标记已读/未读 (items: [{id, isread}]) */
    public void updateMsgNoticeStatus(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "notice/update", params, callback);
    }

    /** 删除消息通知 (ids: [id, ...]) */
    public void deleteMsgNotice(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "notice/delete", params, callback);
    }
}
