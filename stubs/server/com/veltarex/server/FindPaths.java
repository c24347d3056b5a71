// Stand-in for the app's backend: the "basicPlatform" module's permissions and contacts.
package com.veltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * basicPlatform/permit/list answers the signed-in user's permits ({resid, resname, restype,
 * operids}), resid being a code of the user's "permits" and resname its name in "permissions".
 * basicPlatform/org/contacts answers the organisations and the users as one tree list ({id, pid,
 * name, catalog "org" or "user", sort ...}); with takeroot false the top organisations are left
 * out, so their children are the roots.
 */
public class FindPaths {

    public static void register(StandInServer server) {
        server.register("basicPlatform/permit/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonArray result = new JsonArray();
                JsonElement permits = user.get("permits");
                if (permits != null && permits.isJsonArray()) {
                    for (JsonElement code : permits.getAsJsonArray()) {
                        JsonObject known = call.store.find("permissions", "code", code.getAsString());
                        JsonObject permit = new JsonObject();
                        permit.addProperty("resid", code.getAsString());
                        permit.addProperty("resname", known == null ? null : Store.str(known, "name"));
                        permit.addProperty("restype", "功能");
                        JsonElement operids = known == null ? null : known.get("operids");
                        permit.add("operids", operids != null && operids.isJsonArray() ? operids.deepCopy() : new JsonArray());
                        result.add(permit);
                    }
                }
                return result;
            }
        });
        server.register("basicPlatform/org/contacts", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                boolean takeRoot = !"false".equals(call.param("takeroot"));
                JsonArray result = new JsonArray();
                int sort = 0;
                for (JsonElement e : call.store.array("orgs")) {
                    JsonObject org = e.getAsJsonObject();
                    String pid = Store.str(org, "parentid");
                    if (!takeRoot && pid.isEmpty()) {
                        continue;
                    }
                    JsonObject node = new JsonObject();
                    node.addProperty("id", Store.str(org, "id"));
                    node.addProperty("pid", pid);
                    node.addProperty("name", Store.str(org, "name"));
                    node.addProperty("catalog", "org");
                    node.addProperty("sort", ++sort);
                    result.add(node);
                }
                for (JsonElement e : call.store.array("users")) {
                    JsonObject user = e.getAsJsonObject();
                    JsonObject org = call.store.find("orgs", "id", Store.str(user, "orgid"));
                    JsonObject node = new JsonObject();
                    node.addProperty("id", Store.str(user, "uid"));
                    node.addProperty("pid", Store.str(user, "orgid"));
                    node.addProperty("name", Store.str(user, "uname"));
                    node.addProperty("unickname", Store.str(user, "uname"));
                    node.addProperty("header", Store.str(user, "header"));
                    node.addProperty("phone", Store.str(user, "phone"));
                    node.addProperty("email", Store.str(user, "email"));
                    node.addProperty("postname", Store.str(user, "postname"));
                    node.addProperty("deptid", Store.str(user, "orgid"));
                    node.addProperty("deptname", org == null ? "" : Store.str(org, "name"));
                    node.addProperty("catalog", "user");
                    node.addProperty("sort", ++sort);
                    result.add(node);
                }
                return result;
            }
        });
    }
}
