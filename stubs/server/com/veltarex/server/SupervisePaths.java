// Stand-in for the app's backend: the "supervise" module (督办事项), the organisation list of
// "basicPlatform" (org/list) and the files of the "store" module.
package com.veltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Matters live in the store's "supervises" array, files in "files" (each with the ownerid of its
 * matter and its bytes in base64). A matter's opers say what the asking user may do: its creator
 * may delete, edit and close it.
 */
public class SupervisePaths {

    private static final String[] FIELDS = {"typecode", "title", "content", "completetime", "warningtime",
            "basis", "leader", "assisleader", "director", "assis", "cc", "user", "memo", "isshow", "status"};

    public static void register(StandInServer server) {
        server.register("supervise/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                String status = call.param("status");
                List<JsonObject> all = new ArrayList<>();
                JsonArray matters = call.store.array("supervises");
                for (int i = matters.size() - 1; i >= 0; i--) {
                    JsonObject m = matters.get(i).getAsJsonObject();
                    if (status.isEmpty() || status.equals(Store.str(m, "status"))) {
                        all.add(m);
                    }
                }
                int size = parse(call.param("pagesize"), 20);
                int page = Math.max(1, parse(call.param("pageindex"), 1));
                JsonArray data = new JsonArray();
                for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
                    data.add(view(call, all.get(i), user));
                }
                JsonObject result = new JsonObject();
                result.addProperty("total", all.size());
                result.add("data", data);
                return result;
            }
        });
        server.register("supervise/add", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                if (call.param("title").isEmpty()) {
                    throw new StandInServer.Refusal("标题不能为空");
                }
                JsonObject m = new JsonObject();
                String id = call.store.newId("sup");
                m.addProperty("id", id);
                m.addProperty("code", id.substring(3));
                m.addProperty("createuserid", Store.str(user, "uid"));
                m.addProperty("createuser", Store.str(user, "uname"));
                m.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                m.addProperty("progress", 0);
                m.addProperty("status", "new");
                copyFields(call.content, m);
                call.store.array("supervises").add(m);
                return new com.google.gson.JsonPrimitive(id);
            }
        });
        StandInServer.PathHandler update = new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                JsonObject m = matter(call);
                copyFields(call.content, m);
                return new com.google.gson.JsonPrimitive(Store.str(m, "id"));
            }
        };
        server.register("supervise/update", update);
        server.register("supervise/updateadmin", update);
        server.register("supervise/delete", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject m = matter(call);
                if (!Store.str(m, "createuserid").equals(Store.str(user, "uid"))) {
                    throw new StandInServer.Refusal("无权删除");
                }
                call.store.array("supervises").remove(m);
                removeFiles(call.store, "ownerid", Store.str(m, "id"));
                return null;
            }
        });
        server.register("basicPlatform/org/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                JsonArray result = new JsonArray();
                int sort = 0;
                for (JsonElement e : call.store.array("orgs")) {
                    JsonObject org = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    item.addProperty("id", Store.str(org, "id"));
                    item.addProperty("pid", Store.str(org, "parentid"));
                    item.addProperty("name", Store.str(org, "name"));
                    item.addProperty("catalog", "department");
                    item.addProperty("sort", ++sort);
                    result.add(item);
                }
                if (!"false".equals(call.param("takeuser"))) {
                    for (JsonElement e : call.store.array("users")) {
                        JsonObject u = e.getAsJsonObject();
                        JsonObject org = call.store.find("orgs", "id", Store.str(u, "orgid"));
                        JsonObject item = new JsonObject();
                        item.addProperty("id", Store.str(u, "uid"));
                        item.addProperty("pid", Store.str(u, "orgid"));
                        item.addProperty("name", Store.str(u, "uname"));
                        item.addProperty("header", Store.str(u, "header"));
                        item.addProperty("deptid", Store.str(u, "orgid"));
                        item.addProperty("deptname", Store.str(org, "name"));
                        item.addProperty("postname", Store.str(u, "post"));
                        item.addProperty("catalog", "user");
                        item.addProperty("sort", ++sort);
                        result.add(item);
                    }
                }
                return result;
            }
        });
        server.register("store/file/add", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                Map<String, Multipart.Part> parts = Multipart.parse(call.contentType, call.raw);
                Multipart.Part content = parts.get("content");
                Multipart.Part file = parts.get("file");
                if (content == null || file == null) {
                    throw new StandInServer.Refusal("没有文件");
                }
                JsonObject body = JsonParser.parseString(content.text()).getAsJsonObject();
                if (call.store.userByToken(Store.str(body, "token")) == null) {
                    throw new StandInServer.Refusal("请先登录");
                }
                String ownerId = Store.str(body.getAsJsonObject("content"), "ownerid");
                String id = call.store.newId("file");
                String name = file.filename == null ? id : file.filename;
                int dot = name.lastIndexOf('.');
                String suffix = dot < 0 ? "" : name.substring(dot).toLowerCase();
                JsonObject f = new JsonObject();
                f.addProperty("id", id);
                f.addProperty("fileid", id);
                f.addProperty("ownerid", ownerId);
                f.addProperty("filename", name);
                f.addProperty("suffix", suffix);
                f.addProperty("type", mimeOf(suffix));
                f.addProperty("size", file.data.length);
                f.addProperty("path", call.baseUrl + "/store/file/" + id + suffix);
                f.addProperty("url_download", call.baseUrl + "/store/file/" + id + suffix);
                f.addProperty("data", Base64.getEncoder().encodeToString(file.data));
                call.store.array("files").add(f);
                return withoutData(f);
            }
        });
        server.register("store/file/delete", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                JsonElement ids = call.content.get("ids");
                if (ids != null && ids.isJsonArray()) {
                    for (JsonElement id : ids.getAsJsonArray()) {
                        removeFiles(call.store, "id", id.getAsString());
                    }
                }
                return null;
            }
        });
    }

    /** The matter named by the "id" param; refuses an unknown id. */
    static JsonObject matter(StandInServer.Call call) throws StandInServer.Refusal {
        JsonObject m = call.store.find("supervises", "id", call.param("id"));
        if (m == null) {
            throw new StandInServer.Refusal("督办事项不存在");
        }
        return m;
    }

    /** The matter as the app reads it: its fields, its files and what this user may do. */
    static JsonObject view(StandInServer.Call call, JsonObject m, JsonObject user) {
        JsonObject v = m.deepCopy();
        String code = Store.str(m, "typecode");
        v.addProperty("typename", "company".equals(code) ? "公司督办" : "department".equals(code) ? "部门督办" : code);
        boolean creator = Store.str(m, "createuserid").equals(Store.str(user, "uid"));
        boolean open = !"completed".equals(Store.str(m, "status"));
        JsonObject opers = new JsonObject();
        opers.addProperty("del", creator);
        opers.addProperty("edit", creator && open);
        opers.addProperty("close", creator && open);
        v.add("opers", opers);
        JsonArray files = new JsonArray();
        for (JsonElement e : call.store.array("files")) {
            if (Store.str(e.getAsJsonObject(), "ownerid").equals(Store.str(m, "id"))) {
                files.add(withoutData(e.getAsJsonObject()));
            }
        }
        v.add("files", files);
        return v;
    }

    private static void copyFields(JsonObject from, JsonObject to) {
        for (String field : FIELDS) {
            if (from.has(field) && !from.get(field).isJsonNull()) {
                to.add(field, from.get(field).deepCopy());
            }
        }
    }

    private static void removeFiles(Store store, String field, String value) {
        Iterator<JsonElement> it = store.array("files").iterator();
        while (it.hasNext()) {
            if (Store.str(it.next().getAsJsonObject(), field).equals(value)) {
                it.remove();
            }
        }
    }

    private static JsonObject withoutData(JsonObject file) {
        JsonObject f = file.deepCopy();
        f.remove("data");
        return f;
    }

    private static String mimeOf(String suffix) {
        switch (suffix) {
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".gif":
                return "image/gif";
            case ".txt":
                return "text/plain";
            case ".pdf":
                return "application/pdf";
            default:
                return "application/octet-stream";
        }
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
