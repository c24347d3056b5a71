package com.veltarex.service.dr._my;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.params.RequestParams;

/**
 * Requests of the "my" module: the signed-in user's own figures.
 */
public class UPMy extends UP {

    private static volatile UPMy instance = null;

    public static UPMy getInstance() {
        if (instance == null) {
            synchronized (UPMy.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "my");
                    instance = new UPMy();
                }
            }
        }
        return instance;
    }

    private UPMy() {
    }

    /**
     * The home statistics of the signed-in user's organisation: risks, inspections, inspection
     * records and class-group meetings (HomeStatisticsBean).
     */
    public void homeStatistics(Context context, RequestParams params, GsonCallBack<?> callback) {
        send(getRequestData("home/statistics", getJsonContentParams(getBaseParams(context),
                params == null ? null : params.toString())), callback);
    }
    /**
     * Records that the signed-in user shares on a channel (the share score).
     */
    public void score_sharesendscore(Context context, String channel) {
        RequestParams params = new RequestParams();
        params.put("channel", channel);
        send(getRequestData("score/sharesendscore", getJsonContentParams(getBaseParams(context),
                params.toString())), new QuietCallBack(context));
    }

    /**
     * Records a completed share of an object (objid of kind objtype) on a channel's platform.
     */
    public void shareinto_add(Context context, String channel, String objid, String objtype, String platform) {
        RequestParams params = new RequestParams();
        params.put("channel", channel);
        params.put("objid", objid);
        params.put("objtype", objtype);
        params.put("platform", platform);
        send(getRequestData("shareinto/add", getJsonContentParams(getBaseParams(context),
                params.toString())), new QuietCallBack(context));
    }

    /** The answer of a record the user does not wait for: nothing to show. */
    private static class QuietCallBack extends GsonCallBack<com.veltarex.service.util.BaseBean> {
        QuietCallBack(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(com.veltarex.service.util.BaseBean bean) {
        }

        @Override
        public void onFailure(String msg) {
        }
    }
}
