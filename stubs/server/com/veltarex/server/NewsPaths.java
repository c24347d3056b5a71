// Stand-in for the app's backend: a news item's detail and the share records.
package com.veltarex.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * commonfunction/store/news/detail: the stored "news" item of a newsid. my/score/sharesendscore:
 * a share started by the signed-in user on a channel, kept in "share_scores".
 * my/shareinto/add: a completed share of an object on a platform, kept in "share_records".
 */
public class NewsPaths {

    public static void register(StandInServer server) {
        server.register("commonfunction/store/news/detail", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject n = call.store.find("news", "id", call.param("newsid"));
                if (n == null) {
                    throw new StandInServer.Refusal("新闻不存在");
                }
                JsonObject row = n.deepCopy();
                row.addProperty("newsid", Store.str(n, "id"));
                row.addProperty("publish_orgname", Store.str(n, "orgname"));
                row.addProperty("publishtime", Store.str(n, "createtime"));
                if (!row.has("showtype")) {
                    row.addProperty("showtype", "html");
                }
                return row;
            }
        });
        server.register("my/score/sharesendscore", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject record = new JsonObject();
                record.addProperty("uid", Store.str(call.requireUser(), "uid"));
                record.addProperty("channel", call.param("channel"));
                record.addProperty("createtime", now());
                call.store.array("share_scores").add(record);
                return record;
            }
        });
        server.register("my/shareinto/add", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject record = new JsonObject();
                record.addProperty("id", call.store.newId("share"));
                record.addProperty("uid", Store.str(call.requireUser(), "uid"));
                for (String key : new String[]{"channel", "objid", "objtype", "platform"}) {
                    record.addProperty(key, call.param(key));
                }
                record.addProperty("createtime", now());
                call.store.array("share_records").add(record);
                return record;
            }
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
