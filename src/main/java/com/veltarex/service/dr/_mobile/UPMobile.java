package com.veltarex.service.dr._mobile;

import com.veltarex.artemis01.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

/**
 * Requests of the "mobile" module: the device's network and the client version check.
 */
public class UPMobile extends UP {

    private static volatile UPMobile instance = null;

    public static UPMobile getInstance() {
        if (instance == null) {
            synchronized (UPMobile.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "mobile");
                    instance = new UPMobile();
                }
            }
        }
        return instance;
    }

    private UPMobile() {
    }

    /**
     * True when the device has a connected network.
     */
    public boolean getNetType() {
        return ToolsUtil.isNetworkAvailable(App.instance);
    }

    /**
     * Asks the server whether a client newer than version exists.
     */
    public void version_check(String version, GsonCallBack<VersionBean> callback) {
        RequestParams params = new RequestParams();
        params.put("version", version);
        params.put("platform", "android");
        send(getRequestData("version/check", getJsonContentParams(getBaseParams(callback.getContext()),
                params.toString())), callback);
    }
}
