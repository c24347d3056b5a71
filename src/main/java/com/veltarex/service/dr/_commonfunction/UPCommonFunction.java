package com.veltarex.service.dr._commonfunction;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.params.RequestParams;

/**
 * Requests of the "commonfunction" module: the news and notice stores.
 */
public class UPCommonFunction extends UP {

    private static volatile UPCommonFunction instance = null;

    public static UPCommonFunction getInstance() {
        if (instance == null) {
            synchronized (UPCommonFunction.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "commonfunction");
                    instance = new UPCommonFunction();
                }
            }
        }
        return instance;
    }

    private UPCommonFunction() {
    }

    /**
     * A page of news: params typeid ("banner", "news"), istop, pageindex, pagesize.
     */
    public void getStoreNewsList(Context context, RequestParams params, GsonCallBack<?> callback) {
        send(getRequestData("store/news/list", getJsonContentParams(getBaseParams(context),
                params == null ? null : params.toString())), callback);
    }

    /**
     * One news item in full (NewsDetailBean).
     */
    public void getStoreNewsDetail(Context context, String newsid, GsonCallBack<?> callback) {
        RequestParams params = new RequestParams();
        params.put("newsid", newsid);
        send(getRequestData("store/news/detail", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }

    /**
     * A page of the notices of one form: params formid, sortfield, sortorder, pageindex, pagesize.
     */
    public void getStoreNoticeList(Context context, RequestParams params, GsonCallBack<?> callback) {
        send(getRequestData("store/notice/list", getJsonContentParams(getBaseParams(context),
                params == null ? null : params.toString())), callback);
    }
}
