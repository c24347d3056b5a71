package com.veltarex.service.dr._member;

import android.content.Context;

import com.veltarex.artemis01.App;
import com.veltarex.service.dr.UP;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.StringBean;

import g.api.tools.ghttp.params.RequestParams;

/**
 * Requests of the "member" module: signing in and out.
 */
public class UPMember extends UP {

    private static volatile UPMember instance = null;

    public static UPMember getInstance() {
        if (instance == null) {
            synchronized (UPMember.class) {
                if (instance == null) {
                    App.switchModule(App.instance.getApplicationContext(), "member");
                    instance = new UPMember();
                }
            }
        }
        return instance;
    }

    private UPMember() {
    }

    /**
     * Signs in with params uname and pwd; the answer's result is the LoginResultBean.
     */
    public void login(Context context, RequestParams params, GsonCallBack<JsonElementBean> callback) {
        if (null == params) {
            params = new RequestParams();
        }
        send(getRequestData("login", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }

    /**
     * Ends the session of the signed-in user at the server. The answer is not waited for.
     */
    public void logout(Context context) {
        send(getRequestData("logout", getJsonContentParams(getBaseParams(context), "{}")),
                new GsonCallBack<JsonElementBean>(context) {
                    @Override
                    protected void onDoSuccess(JsonElementBean bean) {
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Asks the server to send a verification code to the user's bound phone or email (params
     * type "phone"|"email", address when signed out); the result is the code's session id.
     */
    public void sendRandCode(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        send(getRequestData("sendrandcode", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }

    /**
     * Checks a verification code (params randcodessionid, randcode) at the server.
     */
    public void checkRandCode(Context context, RequestParams params, GsonCallBack<StringBean> callback) {
        send(getRequestData("checkrandcode", getJsonContentParams(getBaseParams(context),
                params.toString())), callback);
    }
    // ---- Me tab and account security ----

    private void post(String path, RequestParams params, GsonCallBack<?> callback) {
        post(path, params == null ? "{}" : params.toString(), callback);
    }

    private void post(String path, String contentJson, GsonCallBack<?> callback) {
        send(getRequestData(path, getJsonContentParams(getBaseParams(callback.getContext()),
                contentJson)), callback);
    }

    /** A person's profile (params uid, orgtype). */
    public void homeinfo(RequestParams params, GsonCallBack<HomeInfoBean> callback) {
        post("homeinfo", params, callback);
    }

    /** Saves the signed-in user's notification settings (params push_showdetail, extend). */
    public void updateSettingMsg(RequestParams params, GsonCallBack<JsonElementBean> callback) {
        post("updatesettingmsg", params, callback);
    }

    /** The three security question slots of the signed-in user. */
    public void questionList(GsonCallBack<SecurityBean> callback) {
        post("questionlist", "{}", callback);
    }

    /** Sets the questions: {"authresultsessionid", "answers": [{id, questiontitle, answer}]}. */
    public void QuestionSetup(String json, GsonCallBack<?> callback) {
        post("questionsetup", json, callback);
    }

    /** count of the signed-in user's questions to answer. */
    public void AuthByQuestionStep1(int count, GsonCallBack<?> callback) {
        RequestParams params = new RequestParams();
        params.put("count", count);
        post("authbyquestionstep1", params, callback);
    }

    /** Checks the answers ({"id", "answers"}); the result is an auth session id. */
    public void AuthByQuestionStep2(String json, GsonCallBack<?> callback) {
        post("authbyquestionstep2", json, callback);
    }

    /** count questions of the account whose password is being recovered (id). */
    public void PwdFindSetp2_Auth_Question_1(String id, String randImageSessionId, String randImageCode,
                                             int count, GsonCallBack<?> callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("randimagesessionid", randImageSessionId);
        params.put("randimagecode", randImageCode);
        params.put("count", count);
        post("pwdfindstep2authquestion1", params, callback);
    }

    /** Checks the recovery answers ({"id", "answers"}); the result is an auth session id. */
    public void PwdFindSetp2_Auth_Question_2(String json, GsonCallBack<?> callback) {
        post("pwdfindstep2authquestion2", json, callback);
    }

    /** Changes the login password (params oldpwd, newpwd). */
    public void updatePassword(RequestParams params, GsonCallBack<JsonElementBean> callback) {
        post("updatepassword", params, callback);
    }

    /** Sets the login password (params pwd, and authresultsessionid after a verification). */
    public void setPassword(RequestParams params, GsonCallBack<JsonElementBean> callback) {
        post("setpassword", params, callback);
    }

    /** Sends a code to a new email or phone (params type, address); the result is its session id. */
    public void sendBindCode(RequestParams params, GsonCallBack<StringBean> callback) {
        post("sendbindcode", params, callback);
    }

    /**
     * Binds (or, with authresultsessionid, changes) the email or phone (params type, address,
     * randcodessionid, randcode).
     */
    public void bindEmailOrPhone(RequestParams params, GsonCallBack<JsonElementBean> callback) {
        post("bindemailorphone", params, callback);
    }

    /** Registers an account (params phone or account, pwd, ...); the result is the login result. */
    public void register(RequestParams params, GsonCallBack<JsonElementBean> callback) {
        post("register", params, callback);
    }

    /** Checks the payment password (params paypwd); the result is an auth session id. */
    public void verifyPayPassword(RequestParams params, GsonCallBack<StringBean> callback) {
        post("verifypaypwd", params, callback);
    }

    /** Sets the payment password (params paypwd, authresultsessionid). */
    public void setPayPassword(RequestParams params, GsonCallBack<JsonElementBean> callback) {
        post("setpaypwd", params, callback);
    }
}
