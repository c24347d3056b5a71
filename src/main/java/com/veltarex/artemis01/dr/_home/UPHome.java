package com.veltarex.artemis01.dr._home;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.params.RequestParams;

/**
 * Requests of the "home" module: the signed-in user's to-do tasks.
 */
public class UPHome extends UP {

    private static volatile UPHome instance = null;

    public static UPHome getInstance() {
        if (instance == null) {
            synchronized (UPHome.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "home");
                    instance = new UPHome();
                }
            }
        }
        return instance;
    }

    private UPHome() {
    }

    /**
     * A page of the signed-in user's to-do tasks (TodoMattersListBean): params keyword, pageindex,
     * pagesize, sortorder, sortfield.
     */
    public void getTaskTodo(Context context, RequestParams params, GsonCallBack<?> callback) {
        send(getRequestData("task/todo", getJsonContentParams(getBaseParams(context),
                params == null ? null : params.toString())), callback);
    }
}
