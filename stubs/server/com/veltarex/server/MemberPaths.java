// Stand-in for the app's backend: the "member" module (sign-in and sign-out).
package com.veltarex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * member/login checks account and password against the seeded users and opens a session;
 * member/logout closes the caller's session.
 */
public class MemberPaths {

    public static void register(StandInServer server) {
        server.register("member/login", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.store.find("users", "account", call.param("uname"));
                if (user == null || !Store.str(user, "password").equals(call.param("pwd"))) {
                    throw new StandInServer.Refusal("用户名或密码错误");
                }
                JsonObject result = loginResult(user);
                result.addProperty("reftoken", call.store.openSession(Store.str(user, "uid")));
                return result;
            }
        });
        server.register("member/logout", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) {
                call.store.closeSession(call.token());
                return null;
            }
        });
    }

    /** The user as the app's LoginResultBean reads it: everything but the password. */
    static JsonObject loginResult(JsonObject user) {
        JsonObject result = user.deepCopy();
        result.remove("password");
        result.addProperty("haveloginpwd", true);
        return result;
    }
}
