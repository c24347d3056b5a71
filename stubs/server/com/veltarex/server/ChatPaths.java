// Stand-in for the app's backend: the "chat" module (messages between users, fetched by polling)
// and the "message" module (the message centre's notices of each user).
package com.veltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * chat/send stores a message from the caller to to_uid; chat/receive hands the caller the messages
 * sent to them that they have not fetched yet (each once), and their notices not yet pushed.
 * message/notice/list|update|delete list, mark and delete the caller's notices ("msgnotices", each
 * with the uid it belongs to). supervise/superviseid finds the matter a notice's bizid names.
 */
public class ChatPaths {

    public static void register(StandInServer server) {
        server.register("chat/send", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject me = call.requireUser();
                JsonObject to = call.store.find("users", "uid", call.param("to_uid"));
                if (to == null) {
                    throw new StandInServer.Refusal("用户不存在");
                }
                if (call.param("msg").trim().isEmpty()) {
                    throw new StandInServer.Refusal("请输入内容");
                }
                JsonObject m = new JsonObject();
                m.addProperty("id", call.store.newId("msg"));
                m.addProperty("id_local", call.param("local_msg_id"));
                m.addProperty("msg", call.param("msg"));
                m.addProperty("msg_type", call.param("msg_type"));
                m.addProperty("msg_ext", call.param("msg_ext"));
                m.addProperty("sendtime", System.currentTimeMillis());
                m.addProperty("from_uid", Store.str(me, "uid"));
                m.addProperty("from_uname", Store.str(me, "uname"));
                m.addProperty("from_uheader", Store.str(me, "header"));
                m.addProperty("to_uid", Store.str(to, "uid"));
                m.addProperty("to_uname", Store.str(to, "uname"));
                m.addProperty("to_uheader", Store.str(to, "header"));
                m.addProperty("delivered", false);
                call.store.array("chatmsgs").add(m);
                return view(m);
            }
        });
        server.register("chat/receive", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String uid = Store.str(call.requireUser(), "uid");
                JsonArray msgs = new JsonArray();
                for (JsonElement e : call.store.array("chatmsgs")) {
                    JsonObject m = e.getAsJsonObject();
                    if (uid.equals(Store.str(m, "to_uid")) && !m.get("delivered").getAsBoolean()) {
                        m.addProperty("delivered", true);
                        msgs.add(view(m));
                    }
                }
                JsonArray cmds = new JsonArray();
                for (JsonElement e : call.store.array("msgnotices")) {
                    JsonObject n = e.getAsJsonObject();
                    if (uid.equals(Store.str(n, "uid")) && !(n.has("pushed") && n.get("pushed").getAsBoolean())) {
                        n.addProperty("pushed", true);
                        JsonObject cmd = new JsonObject();
                        cmd.addProperty("type", "notice");
                        cmd.addProperty("sendtime", System.currentTimeMillis());
                        cmd.add("content", noticeView(n));
                        cmds.add(cmd);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("msgs", msgs);
                result.add("cmds", cmds);
                return result;
            }
        });
        server.register("message/notice/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String uid = Store.str(call.requireUser(), "uid");
                String isread = call.param("isread");
                List<JsonObject> mine = new ArrayList<>();
                for (JsonElement e : call.store.array("msgnotices")) {
                    JsonObject n = e.getAsJsonObject();
                    if (uid.equals(Store.str(n, "uid"))
                            && (isread.isEmpty() || isread.equals(Store.str(n, "isread")))) {
                        mine.add(n);
                    }
                }
                final boolean asc = "asc".equals(call.param("sortorder"));
                Collections.sort(mine, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int c = Store.str(a, "timecreate").compareTo(Store.str(b, "timecreate"));
                        return asc ? c : -c;
                    }
                });
                int size = parse(call.param("pagesize"), 20);
                int index = Math.max(1, parse(call.param("pageindex"), 1));
                JsonArray data = new JsonArray();
                for (int i = (index - 1) * size; i < mine.size() && i < index * size; i++) {
                    data.add(noticeView(mine.get(i)));
                }
                JsonObject result = new JsonObject();
                result.addProperty("total", mine.size());
                result.add("data", data);
                return result;
            }
        });
        server.register("message/notice/update", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String uid = Store.str(call.requireUser(), "uid");
                JsonElement items = call.content.get("items");
                if (items == null || !items.isJsonArray()) {
                    throw new StandInServer.Refusal("缺少参数 items");
                }
                for (JsonElement e : items.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject n = call.store.find("msgnotices", "id", Store.str(item, "id"));
                    if (n != null && uid.equals(Store.str(n, "uid"))) {
                        n.addProperty("isread", "true".equals(Store.str(item, "isread")));
                    }
                }
                return null;
            }
        });
        server.register("message/notice/delete", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String uid = Store.str(call.requireUser(), "uid");
                JsonElement ids = call.content.get("ids");
                if (ids == null || !ids.isJsonArray()) {
                    throw new StandInServer.Refusal("缺少参数 ids");
                }
                List<String> gone = new ArrayList<>();
                for (JsonElement e : ids.getAsJsonArray()) {
                    gone.add(e.getAsString());
                }
                Iterator<JsonElement> it = call.store.array("msgnotices").iterator();
                while (it.hasNext()) {
                    JsonObject n = it.next().getAsJsonObject();
                    if (uid.equals(Store.str(n, "uid")) && gone.contains(Store.str(n, "id"))) {
                        it.remove();
                    }
                }
                return null;
            }
        });
        server.register("supervise/superviseid", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                String bizid = call.param("bizid");
                JsonObject apply = call.store.find("supervise_applies", "id", bizid);
                if (apply != null) {
                    return new com.google.gson.JsonPrimitive(Store.str(apply, "superviseid"));
                }
                if (call.store.find("supervises", "id", bizid) != null) {
                    return new com.google.gson.JsonPrimitive(bizid);
                }
                throw new StandInServer.Refusal("督办事项不存在");
            }
        });
    }

    /** A chat message as the app reads it (without the delivery mark). */
    private static JsonObject view(JsonObject m) {
        JsonObject v = m.deepCopy();
        v.remove("delivered");
        return v;
    }

    /** A notice as the app reads it (without its owner and push mark). */
    private static JsonObject noticeView(JsonObject n) {
        JsonObject v = n.deepCopy();
        v.remove("uid");
        v.remove("pushed");
        return v;
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
