/*
 * Lazily creates one shared instance, and calls App.switchModule with the application context and
 * "business" inside the lock just before construction. Its two request methods follow the same
 * chain. They pass base params taken from a Context, together with the caller's params as a
 * string, into getJsonContentParams. They wrap that result with an endpoint path through
 * getRequestData and hand it, with the callback, to send. A null params is replaced with an empty
 * RequestParams first.
 */
package com.veltarex.artemis01.dr._business_member;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.artemis01.dr._home.FlfgDateBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.dr._member.HomeInfoBean;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.params.RequestParams;

public class UPBusinessMember extends UP {

    private static volatile UPBusinessMember instance = null;

    public static UPBusinessMember getInstance() {
        if (instance == null) {
            synchronized (UPBusinessMember.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "business");
                    instance = new UPBusinessMember();
                }
            }
        }
        return instance;
    }

    private UPBusinessMember() {
    }

    public void safeOfficePerson(RequestParams params, GsonCallBack<HomeInfoBean> callback) {
        if (null == params) {
            params = new RequestParams();
        }

        // The context comes from callback.getContext(), so callback must be non-null even when
        // params is null.
        send(getRequestData("safe/office/person/detail", getJsonContentParams(getBaseParams(callback.getContext()), params.toString())), callback);
    }

    /**
     * 法律法规 list
     */
    public void getFormInstance(Context context, RequestParams params, GsonCallBack<FlfgDateBean> callback) {
        if (null == params) {
            params = new RequestParams();
        }

        send(getRequestData("form/instance/list", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }
}
