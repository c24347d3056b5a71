package com.veltarex.service.dr;

import android.content.Context;

import com.veltarex.AppConfig;
import com.veltarex.artemis01.App;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import g.api.tools.ghttp.GHttpClient;
import g.api.tools.ghttp.GHttpRequest;
import g.api.tools.ghttp.params.RequestParams;

/**
 * Base of the request classes. A subclass is created right after App.switchModule and keeps that
 * module; each call posts JSON to {@code <server>/<module>/<path>}:
 * {@code {"token", "uid", "appversion", "device", "content": {the caller's params}}}.
 */
public abstract class UP {

    private final String module;

    protected UP() {
        module = App.getModule();
    }

    /**
     * The values every request carries: the signed-in user's token and id (empty when signed out),
     * the app version and the device kind.
     */
    protected RequestParams getBaseParams(Context context) {
        RequestParams base = new RequestParams();
        LoginResultBean user = context == null ? null : ServiceUtil.getLoginResult(context);
        base.put("token", user == null || user.reftoken == null ? "" : user.reftoken);
        base.put("uid", user == null || user.uid == null ? "" : user.uid);
        base.put("appversion", AppConfig.getAppVersion());
        base.put("device", "android");
        return base;
    }

    /**
     * The base values with the caller's params (JSON text) under "content".
     */
    protected RequestParams getJsonContentParams(RequestParams baseParams, String contentJson) {
        try {
            baseParams.put("content", new JSONObject(contentJson == null || contentJson.isEmpty()
                    ? "{}" : contentJson));
        } catch (JSONException e) {
            throw new IllegalArgumentException("params are not a JSON object: " + contentJson, e);
        }
        return baseParams;
    }

    /**
     * The POST of the given body to this module's path at the configured server.
     */
    protected GHttpRequest getRequestData(String path, RequestParams body) {
        String url = AppConfig.getServerUrl() + "/" + module + "/" + path;
        return GHttpRequest.json(url, body.toString());
    }

    protected void send(GHttpRequest request, GsonCallBack<?> callback) {
        GHttpClient.getInstance().send(request, callback);
    }
}
