/*
 * Lazily creates one shared instance, and calls App.switchModule with "basicPlatform" inside the
 * lock before construction. Each of the four request methods takes a Context, optional
 * RequestParams and a typed GsonCallBack, and replaces null params with an empty RequestParams. It
 * then passes base params from the context plus params.toString() into getJsonContentParams, wraps
 * that with an endpoint path via getRequestData, and hands it to send with the callback. Only the
 * organization list adds a parameter of its own.
 */
package com.veltarex.artemis01.dr._find;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.artemis01.dr._home.EngineeringStructureListBean;
import com.veltarex.artemis01.dr._home.OrganizationListBean;
import com.veltarex.artemis01.dr._home.PermissionListBean;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;

import g.api.tools.ghttp.params.RequestParams;

public class UPFind extends UP {

    private static volatile UPFind instance = null;

    public static UPFind getInstance() {
        // Double-checked locking: the volatile field lets this unlocked check see a fully built
        // instance, and the second check inside the lock stops two racing threads from both
        // calling switchModule and constructing.
        if (instance == null) {
            synchronized (UPFind.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "basicPlatform");
                    instance = new UPFind();
                }
            }
        }
        return instance;
    }

    private UPFind() {
    }

    /**
     * 通讯录
     */
    public void getContactsList(Context context, RequestParams params, GsonCallBack<ContactsListBean> callback) {
        if (null == params) {
            params = new RequestParams();
        }

        send(getRequestData("org/contacts", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }


    /**
     * 权限  列表
     */
    public void getPermitList(Context context, RequestParams params, GsonCallBack<PermissionListBean> callback) {
        if (null == params) {
            params = new RequestParams();
        }

        send(getRequestData("permit/list", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }

    /**
     * 组织结构 列表
     */
    public void getOrganizeList(Context context, RequestParams params, GsonCallBack<OrganizationListBean> callback) {
        if (null == params) {
            params = new RequestParams();
        }
        // takeuser=true is added on every call, and when the caller passes params, that same
        // object is modified.
        params.put("takeuser", true);

        send(getRequestData("org/list", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }

    /**
     * 获取选中的 wbs 列表
     */
    public void getSelectionWbsList(Context context, RequestParams params, GsonCallBack<EngineeringStructureListBean> callback) {
        if (null == params) {
            params = new RequestParams();
        }

        send(getRequestData("selection/wbs/cachelist", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }
}
