// Stand-in for the app's backend: the "mobile" module (client version check).
package com.veltarex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * mobile/version/check compares the app's version with the stored "version" and answers
 * {client: {haveupdate, option}}, the option giving the newest version and where to get it.
 */
public class MobilePaths {

    public static void register(StandInServer server) {
        server.register("mobile/version/check", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) {
                JsonObject stored = call.store.object("version");
                JsonObject option = stored.deepCopy();
                option.addProperty("downloadurl", call.baseUrl + "/download/artemis01.apk");
                JsonObject client = new JsonObject();
                client.addProperty("haveupdate",
                        compareVersions(Store.str(stored, "lastversion"), call.param("version")) > 0);
                client.add("option", option);
                JsonObject result = new JsonObject();
                result.add("client", client);
                return result;
            }
        });
    }

    /** Compares dotted version numbers part by part ("1.10" > "1.9"); missing parts are 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
