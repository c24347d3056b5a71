// Stand-in for the app's backend: a supervision matter's detail, comments, progress entries,
// change history, pending changes and closing (module "supervise"), and file lists ("store").
package com.veltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Kept in the store: "supervise_comments" (replyid "" for a comment, else the comment answered),
 * "supervise_executes" (progress entries), "supervise_history" (one entry per change of a matter)
 * and "supervise_applies" (at most one pending change per matter: a new progress or a close, and
 * who is to confirm it). "supervise_admins" lists the uids that may edit and close any matter.
 * The detail (SupervisePaths.view) gets the opers of these rules, the pending change as
 * applydetail, the days remaining and the number of changes.
 */
public class SuperviseDetailPaths {

    private static final String[][] FIELD_NAMES = {{"title", "标题"}, {"typecode", "类型"}, {"content", "督办内容"},
            {"completetime", "计划完成时间"}, {"warningtime", "预警时间"}, {"basis", "督办依据"}, {"leader", "督办领导"},
            {"assisleader", "协管领导"}, {"director", "主办"}, {"assis", "协办"}, {"cc", "抄送"}, {"user", "参与人"},
            {"memo", "备注"}, {"isshow", "首页显示"}, {"status", "状态"}};

    public static void register(StandInServer server) {
        VerifyCodePaths.register(server);
        server.register("supervise/detail", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject m = SupervisePaths.matter(call);
                return detail(call, m, user);
            }
        });
        // Edits keep the fields as SupervisePaths stores them, and are written to the history; an
        // update with status "completed" is the close of SupervisionMattersCloseFragment.
        for (final String path : new String[]{"supervise/update", "supervise/updateadmin"}) {
            final StandInServer.PathHandler edit = server.handler(path);
            server.register(path, new StandInServer.PathHandler() {
                @Override
                public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                    JsonObject user = call.requireUser();
                    JsonObject m = SupervisePaths.matter(call);
                    if ("completed".equals(call.param("status"))) {
                        close(call, m, user, "关闭", call.param("completetime"));
                        return new JsonPrimitive(Store.str(m, "id"));
                    }
                    JsonObject before = m.deepCopy();
                    JsonElement result = edit.handle(call);
                    List<String> changes = new ArrayList<>();
                    for (String[] field : FIELD_NAMES) {
                        if (!text(before, field[0]).equals(text(m, field[0]))) {
                            changes.add(field[1] + "：" + text(before, field[0]) + " → " + text(m, field[0]));
                        }
                    }
                    if (!changes.isEmpty()) {
                        history(call.store, m, user, join(changes));
                    }
                    return result;
                }
            });
        }
        server.register("supervise/apply", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject apply = newApply(call, "progress");
                int progress = parse(call.param("oldProgress"), -1);
                if (progress < 0 || progress > 100) {
                    throw new StandInServer.Refusal("进度无效");
                }
                apply.addProperty("progress", progress);
                call.store.array("supervise_applies").add(apply);
                return null;
            }
        });
        server.register("supervise/applyclose", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.store.array("supervise_applies").add(newApply(call, "close"));
                return null;
            }
        });
        server.register("supervise/cancel", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject apply = pendingOf(call.store, SupervisePaths.matter(call));
                if (apply == null || !uid(user).equals(Store.str(apply, "createuser"))) {
                    throw new StandInServer.Refusal("没有可取消的修改");
                }
                call.store.array("supervise_applies").remove(apply);
                return null;
            }
        });
        server.register("supervise/submit", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject m = SupervisePaths.matter(call);
                JsonObject apply = pendingOf(call.store, m);
                if (apply == null || !uid(user).equals(Store.str(apply, "submituser"))) {
                    throw new StandInServer.Refusal("没有待您确认的修改");
                }
                call.store.array("supervise_applies").remove(apply);
                if ("close".equals(Store.str(apply, "type"))) {
                    close(call, m, user, "同意关闭", "");
                } else {
                    int from = parse(Store.str(m, "progress"), 0);
                    m.addProperty("progress", apply.get("progress").getAsInt());
                    history(call.store, m, user, "进度：" + from + "% → " + Store.str(m, "progress") + "%");
                }
                return null;
            }
        });
        server.register("supervise/adminclose", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject m = SupervisePaths.matter(call);
                if (!isAdmin(call.store, user)) {
                    throw new StandInServer.Refusal("无权操作");
                }
                VerifyCodePaths.check(call, call.param("randcodessionid"), call.param("randcode"));
                close(call, m, user, "管理员关闭", "");
                return null;
            }
        });
        server.register("supervise/direct/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                String id = call.param("superviseid");
                List<JsonObject> comments = new ArrayList<>();
                JsonArray all = call.store.array("supervise_comments");
                for (int i = all.size() - 1; i >= 0; i--) {
                    JsonObject c = all.get(i).getAsJsonObject();
                    if (id.equals(Store.str(c, "superviseid")) && Store.str(c, "replyid").isEmpty()) {
                        JsonObject v = withCreater(call.store, c);
                        JsonArray replies = new JsonArray();
                        for (JsonElement e : all) {
                            if (Store.str(c, "id").equals(Store.str(e.getAsJsonObject(), "replyid"))) {
                                replies.add(withCreater(call.store, e.getAsJsonObject()));
                            }
                        }
                        v.add("reply", replies);
                        comments.add(v);
                    }
                }
                return page(call, comments);
            }
        });
        server.register("supervise/direct/add", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject m = matterOf(call, "superviseid");
                if (call.param("content").trim().isEmpty()) {
                    throw new StandInServer.Refusal("请输入评论内容");
                }
                String replyId = call.param("replyid");
                if (!replyId.isEmpty() && call.store.find("supervise_comments", "id", replyId) == null) {
                    throw new StandInServer.Refusal("回复的评论不存在");
                }
                JsonObject c = entry(call.store, "com", m, user);
                c.addProperty("content", call.param("content"));
                c.addProperty("replyid", replyId);
                call.store.array("supervise_comments").add(c);
                return new JsonPrimitive(Store.str(c, "id"));
            }
        });
        server.register("supervise/execute/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                return page(call, listOf(call, "supervise_executes", call.param("superviseid")));
            }
        });
        server.register("supervise/execute/add", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject m = matterOf(call, "superviseid");
                if (call.param("title").trim().isEmpty()) {
                    throw new StandInServer.Refusal("请填写标题");
                }
                JsonObject e = entry(call.store, "exe", m, user);
                e.addProperty("title", call.param("title"));
                e.addProperty("description", call.param("description"));
                e.addProperty("status", Store.str(m, "status"));
                call.store.array("supervise_executes").add(e);
                return new JsonPrimitive(Store.str(e, "id"));
            }
        });
        server.register("supervise/history/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                return page(call, listOf(call, "supervise_history", call.param("id")));
            }
        });
        server.register("store/file/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                call.requireUser();
                JsonArray files = new JsonArray();
                for (JsonElement e : call.store.array("files")) {
                    if (Store.str(e.getAsJsonObject(), "ownerid").equals(call.param("classid"))) {
                        JsonObject f = e.getAsJsonObject().deepCopy();
                        f.remove("data");
                        files.add(f);
                    }
                }
                return files;
            }
        });
    }

    /** The detail: SupervisePaths' view with the opers, pending change and counts of this module. */
    static JsonObject detail(StandInServer.Call call, JsonObject m, JsonObject user) {
        JsonObject v = SupervisePaths.view(call, m, user);
        String uid = uid(user);
        boolean open = !"completed".equals(Store.str(m, "status"));
        boolean admin = isAdmin(call.store, user);
        boolean doer = uid.equals(Store.str(obj(m, "director"), "uid")) || contains(m.get("assis"), uid);
        boolean involved = doer || uid.equals(Store.str(m, "createuserid"))
                || uid.equals(Store.str(obj(m, "leader"), "uid")) || contains(m.get("assisleader"), uid)
                || contains(m.get("user"), uid);
        JsonObject apply = pendingOf(call.store, m);
        JsonObject opers = v.getAsJsonObject("opers");
        opers.addProperty("admin", admin && open);
        opers.addProperty("apply", doer && open && apply == null);
        opers.addProperty("execute", involved && open);
        opers.addProperty("direct", involved || admin || contains(m.get("cc"), uid));
        opers.addProperty("cancel", apply != null && uid.equals(Store.str(apply, "createuser")));
        opers.addProperty("submit", apply != null && uid.equals(Store.str(apply, "submituser")));
        if (apply != null) {
            JsonObject by = call.store.find("users", "uid", Store.str(apply, "createuser"));
            JsonObject to = call.store.find("users", "uid", Store.str(apply, "submituser"));
            String what = "close".equals(Store.str(apply, "type")) ? "申请关闭"
                    : "申请将进度更新为" + Store.str(apply, "progress") + "%";
            v.addProperty("applytype", Store.str(apply, "type"));
            v.addProperty("applydetail", Store.str(by, "uname") + what + "，待" + Store.str(to, "uname") + "确认");
        }
        if (!v.has("assisleader") || !v.get("assisleader").isJsonArray()) {
            v.add("assisleader", new JsonArray());
        }
        v.addProperty("daysremaining", daysRemaining(Store.str(m, "completetime")));
        v.addProperty("updatecount", listOf(call, "supervise_history", Store.str(m, "id")).size());
        return v;
    }

    private static JsonObject newApply(StandInServer.Call call, String type) throws StandInServer.Refusal {
        JsonObject user = call.requireUser();
        JsonObject m = matterOf(call, "superviseid");
        if (call.param("submituser").isEmpty()) {
            throw new StandInServer.Refusal("请先选择确认人");
        }
        if ("completed".equals(Store.str(m, "status"))) {
            throw new StandInServer.Refusal("督办事项已关闭");
        }
        if (pendingOf(call.store, m) != null) {
            throw new StandInServer.Refusal("已有待确认的修改");
        }
        JsonObject apply = entry(call.store, "apl", m, user);
        apply.addProperty("type", type);
        apply.addProperty("submituser", call.param("submituser"));
        return apply;
    }

    private static void close(StandInServer.Call call, JsonObject m, JsonObject user, String what, String date)
            throws StandInServer.Refusal {
        if ("completed".equals(Store.str(m, "status"))) {
            throw new StandInServer.Refusal("督办事项已关闭");
        }
        String oldStatus = Store.str(m, "status");
        m.addProperty("status", "completed");
        m.addProperty("endtime", date.isEmpty() ? now("yyyy-MM-dd") : date);
        if (call.content.has("progress")) {
            m.addProperty("progress", parse(call.param("progress"), 0));
        }
        if (!call.param("valuation").isEmpty()) {
            m.addProperty("valuation", call.param("valuation"));
        }
        if (!call.param("memo").isEmpty()) {
            m.addProperty("memo", call.param("memo"));
        }
        JsonObject apply = pendingOf(call.store, m);
        if (apply != null) {
            call.store.array("supervise_applies").remove(apply);
        }
        history(call.store, m, user, what + "：状态 " + oldStatus + " → completed");
    }

    private static void history(Store store, JsonObject m, JsonObject user, String content) {
        JsonObject h = entry(store, "his", m, user);
        h.addProperty("content", content);
        store.array("supervise_history").add(h);
    }

    /** A new record of matter m by user: id, superviseid, createuser, createtime. */
    private static JsonObject entry(Store store, String prefix, JsonObject m, JsonObject user) {
        JsonObject e = new JsonObject();
        e.addProperty("id", store.newId(prefix));
        e.addProperty("superviseid", Store.str(m, "id"));
        e.addProperty("createuser", uid(user));
        e.addProperty("createtime", now("yyyy-MM-dd HH:mm:ss"));
        return e;
    }

    /** The records of a matter with their creater, newest first unless sortorder is "asc". */
    private static List<JsonObject> listOf(StandInServer.Call call, String array, String superviseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : call.store.array(array)) {
            if (superviseId.equals(Store.str(e.getAsJsonObject(), "superviseid"))) {
                list.add(withCreater(call.store, e.getAsJsonObject()));
            }
        }
        if (!"asc".equals(call.param("sortorder"))) {
            java.util.Collections.reverse(list);
        }
        return list;
    }

    private static JsonObject withCreater(Store store, JsonObject record) {
        JsonObject v = record.deepCopy();
        JsonObject u = store.find("users", "uid", Store.str(record, "createuser"));
        JsonObject org = store.find("orgs", "id", Store.str(u, "orgid"));
        JsonObject creater = new JsonObject();
        creater.addProperty("uid", Store.str(u, "uid"));
        creater.addProperty("uname", Store.str(u, "uname"));
        creater.addProperty("unickname", Store.str(u, "uname"));
        creater.addProperty("header", Store.str(u, "header"));
        creater.addProperty("depaterment", Store.str(org, "name"));
        creater.addProperty("post", Store.str(u, "post"));
        v.add("creater", creater);
        return v;
    }

    private static JsonObject page(StandInServer.Call call, List<JsonObject> all) {
        int size = Math.max(1, parse(call.param("pagesize"), 20));
        int index = Math.max(1, parse(call.param("pageindex"), 1));
        JsonArray data = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            data.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", all.size());
        result.add("data", data);
        return result;
    }

    private static JsonObject matterOf(StandInServer.Call call, String param) throws StandInServer.Refusal {
        JsonObject m = call.store.find("supervises", "id", call.param(param));
        if (m == null) {
            throw new StandInServer.Refusal("督办事项不存在");
        }
        return m;
    }

    private static JsonObject pendingOf(Store store, JsonObject m) {
        return store.find("supervise_applies", "superviseid", Store.str(m, "id"));
    }

    private static boolean isAdmin(Store store, JsonObject user) {
        return contains(store.array("supervise_admins"), uid(user));
    }

    /** Whether e (a uid, a person {uid}, or an array of them) names uid. */
    private static boolean contains(JsonElement e, String uid) {
        if (e == null || e.isJsonNull() || uid.isEmpty()) {
            return false;
        }
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                if (contains(item, uid)) {
                    return true;
                }
            }
            return false;
        }
        return uid.equals(e.isJsonObject() ? Store.str(e.getAsJsonObject(), "uid") : e.getAsString());
    }

    private static JsonObject obj(JsonObject m, String name) {
        JsonElement e = m.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** A field as the history shows it: people by name, lists joined. */
    private static String text(JsonObject m, String name) {
        JsonElement e = m.get(name);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonObject()) {
            return Store.str(e.getAsJsonObject(), "uname");
        }
        if (e.isJsonArray()) {
            List<String> names = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) {
                names.add(item.isJsonObject() ? Store.str(item.getAsJsonObject(), "uname") : item.getAsString());
            }
            return join(names);
        }
        return e.getAsString();
    }

    private static String uid(JsonObject user) {
        return Store.str(user, "uid");
    }

    private static int daysRemaining(String date) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            Date today = new SimpleDateFormat("yyyy-MM-dd").parse(now("yyyy-MM-dd"));
            return (int) Math.round((end.getTime() - today.getTime()) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(sb.length() == 0 ? "" : "；").append(part);
        }
        return sb.toString();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static int parse(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
