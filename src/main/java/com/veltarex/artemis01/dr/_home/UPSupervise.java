package com.veltarex.artemis01.dr._home;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.artemis01.dr._message.SupervisionMattersHistoryListBean;

import g.api.tools.ghttp.params.RequestParams;

/**
 * Request entry point for the "supervise" module (督办事项), shared as one lazily created
 * instance.
 */
public class UPSupervise extends UP {

    private static volatile UPSupervise instance = null;

    public static UPSupervise getInstance() {
        if (instance == null) {
            synchronized (UPSupervise.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "supervise");
                    instance = new UPSupervise();
                }
            }
        }
        return instance;
    }

    private UPSupervise() {
    }

    private void post(Context context, String path, RequestParams params, GsonCallBack<?> callback) {
        if (null == params) {
            params = new RequestParams();
        }
        send(getRequestData(path, getJsonContentParams(getBaseParams(context), params.toString())), callback);
    }

    /**
     * 督办事项 列表 (status "excuting" or "" for all, pageindex, pagesize, sortorder)
     */
    public void getSuperviseList(Context context, RequestParams params, GsonCallBack<SupervisionMattersListBean> callback) {
        post(context, "list", params, callback);
    }

    /**
     * 督办事项 详情 (id)
     */
    public void getSuperviseDetail(Context context, RequestParams params, GsonCallBack<SupervisionMattersDetailBean> callback) {
        post(context, "detail", params, callback);
    }

    /**
     * 添加督办事项; the answer's result is the new matter's id.
     */
    public void addSuperviseMatters(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "add", params, callback);
    }

    /**
     * 修改督办事项 (id and the fields to change)
     */
    public void updateSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "update", params, callback);
    }

    /**
     * 管理员修改督办事项 (id and the fields to change)
     */
    public void updateSuperviseAdmin(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "updateadmin", params, callback);
    }

    /**
     * 删除督办事项 (id)
     */
    public void delSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "delete", params, callback);
    }

    /**
     * 管理员关闭 (id, randcodessionid and randcode of the code sent to the admin's phone)
     */
    public void adminClose(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "adminclose", params, callback);
    }

    /**
     * 申请关闭 (superviseid, submituser: who is to confirm)
     */
    public void applayClose(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "applyclose", params, callback);
    }

    /**
     * 更新进度 for confirmation (superviseid, oldProgress: the new percentage, submituser)
     */
    public void applySupervise(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "apply", params, callback);
    }

    /**
     * 取消修改: withdraws the pending change of matter id
     */
    public void cancelSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "cancel", params, callback);
    }

    /**
     * 同意: accepts the pending change of matter id
     */
    public void submitSupervise(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "submit", params, callback);
    }

    /**
     * 评论 列表 (superviseid, pageindex, pagesize)
     */
    public void directlist(Context context, RequestParams params, GsonCallBack<SupervisionMattersCommentListBean> callback) {
        post(context, "direct/list", params, callback);
    }

    /**
     * 发表评论 (superviseid, content, replyid when answering a comment); the result is the new id.
     */
    public void directadd(Context context, RequestParams params, GsonCallBack<JsonElementBean> callback) {
        post(context, "direct/add", params, callback);
    }

    /**
     * 修改记录 列表 (id, pageindex, pagesize, sortorder)
     */
    public void getSupervisehistoryList(Context context, RequestParams params, GsonCallBack<SupervisionMattersHistoryListBean> callback) {
        post(context, "history/list", params, callback);
    }

    /**
     * 进度 列表 (superviseid, pageindex, pagesize, sortorder)
     */
    public void getSuperviseExecuteList(Context context, RequestParams params, GsonCallBack<SupervisionMattersScheduleListBean> callback) {
        post(context, "execute/list", params, callback);
    }

    /**
     * 提交进展 (superviseid, title, description); the result is the new entry's id, which its
     * photos are attached to.
     */
    public void addSuperviseMattersExecute(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "execute/add", params, callback);
    }

    /**
     * 督办事项 id of a notice's business id (bizid); the answer's result is the id.
     */
    public void getSuperviseId(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        post(context, "superviseid", params, callback);
    }
}
