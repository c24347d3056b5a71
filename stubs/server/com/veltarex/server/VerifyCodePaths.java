// Stand-in for the app's backend: verification codes sent to a user's bound phone or email
// (module "member"), checked by the requests that need them.
package com.veltarex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;

/**
 * member/sendrandcode makes a 6-digit code for the signed-in user (or, signed out, the user whose
 * phone or email is "address") and sends it ({@link #send}): the store's "randcodes" array keeps
 * one {sessionid, uid, type, to, code, used} per code. The answer is the session id; a request
 * carrying it with the code passes {@link #check} once.
 */
public class VerifyCodePaths {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StandInServer server) {
        server.register("member/sendrandcode", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String type = "email".equals(call.param("type")) ? "email" : "phone";
                JsonObject user = call.user();
                if (user == null && !call.param("address").isEmpty()) {
                    user = call.store.find("users", type, call.param("address"));
                }
                if (user == null) {
                    throw new StandInServer.Refusal("请先登录");
                }
                String to = Store.str(user, type);
                if (to.isEmpty()) {
                    throw new StandInServer.Refusal("phone".equals(type) ? "未绑定手机" : "未绑定邮箱");
                }
                return new JsonPrimitive(send(call.store, Store.str(user, "uid"), type, to));
            }
        });
        server.register("member/checkrandcode", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                check(call, call.param("randcodessionid"), call.param("randcode"));
                return null;
            }
        });
    }

    /**
     * Makes a code for the user, keeps it and sends it to the address "to": the server stands in for
     * the SMS and mail gateway, so it prints one line with the code and the address to its standard
     * output. Returns the code's session id.
     */
    static String send(Store store, String uid, String type, String to) {
        JsonObject code = new JsonObject();
        code.addProperty("sessionid", store.newId("code"));
        code.addProperty("uid", uid);
        code.addProperty("type", type);
        code.addProperty("to", to);
        code.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.addProperty("used", false);
        store.array("randcodes").add(code);
        System.out.println("code " + Store.str(code, "code") + " sent to " + to);
        return Store.str(code, "sessionid");
    }

    /**
     * Refuses unless code is the unused code of sessionId, sent to the caller when signed in; the
     * code is used up.
     */
    static JsonObject check(StandInServer.Call call, String sessionId, String code) throws StandInServer.Refusal {
        JsonObject sent = call.store.find("randcodes", "sessionid", sessionId);
        JsonObject user = call.user();
        if (sent == null || sent.get("used").getAsBoolean() || !Store.str(sent, "code").equals(code)
                || (user != null && !Store.str(user, "uid").equals(Store.str(sent, "uid")))) {
            throw new StandInServer.Refusal("验证码错误");
        }
        sent.addProperty("used", true);
        return sent;
    }
}
