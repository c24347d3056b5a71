// Stand-in for the app's backend: the home tab's paths (news and notice stores, to-do tasks,
// home statistics).
package com.veltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * commonfunction/store/news/list: the stored "news" of a typeid (only the top ones when istop),
 * newest first, paged. commonfunction/store/notice/list: the stored "notices" of a formid, newest
 * first, paged. home/task/todo: the signed-in user's "todos", paged. my/home/statistics: counts
 * over the stored "risks", "inspects", "inspect_records" and "classgroup_meetings" of the
 * signed-in user's organisation. Pages answer {total, data}.
 */
public class HomePaths {

    public static void register(StandInServer server) {
        server.register("commonfunction/store/news/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) {
                boolean topOnly = "true".equals(call.param("istop"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject n : objects(call.store.array("news"))) {
                    if (call.param("typeid").equals(Store.str(n, "typeid"))
                            && (!topOnly || "true".equals(Store.str(n, "istop")))) {
                        JsonObject row = n.deepCopy();
                        row.addProperty("newsid", Store.str(n, "id"));
                        row.addProperty("publishtime", Store.str(n, "createtime"));
                        if (!row.has("showtype")) {
                            row.addProperty("showtype", "html");
                        }
                        if (!row.has("title_img")) {
                            row.addProperty("title_img", "");
                        }
                        found.add(row);
                    }
                }
                return page(newestFirst(found), call);
            }
        });
        server.register("commonfunction/store/notice/list", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject n : objects(call.store.array("notices"))) {
                    if (call.param("formid").equals(Store.str(n, "formid"))) {
                        JsonObject row = n.deepCopy();
                        row.addProperty("noticeid", Store.str(n, "id"));
                        found.add(row);
                    }
                }
                return page(newestFirst(found), call);
            }
        });
        server.register("home/task/todo", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String uid = Store.str(call.requireUser(), "uid");
                String keyword = call.param("keyword");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject t : objects(call.store.array("todos"))) {
                    if (uid.equals(Store.str(t, "uid")) && Store.str(t, "biz_title").contains(keyword)) {
                        found.add(t.deepCopy());
                    }
                }
                return page(newestFirst(found), call);
            }
        });
        server.register("my/home/statistics", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String orgid = Store.str(call.requireUser(), "orgid");
                String month = new SimpleDateFormat("yyyy-MM").format(new Date());
                String year = month.substring(0, 4);
                JsonObject result = new JsonObject();

                JsonObject risk = new JsonObject();
                int total = 0;
                int active = 0;
                int[] levels = new int[5];
                for (JsonObject r : ofOrg(call.store.array("risks"), orgid)) {
                    total++;
                    if ("activity".equals(Store.str(r, "status"))) {
                        active++;
                        int level = number(Store.str(r, "level"));
                        levels[level >= 1 && level <= 4 ? level : 0]++;
                    }
                }
                risk.addProperty("total", total);
                risk.addProperty("activity_total", active);
                risk.addProperty("cancel_total", total - active);
                JsonObject group = new JsonObject();
                for (int i = 1; i <= 4; i++) {
                    group.addProperty("level" + i, levels[i]);
                }
                group.addProperty("other", levels[0]);
                risk.add("activity_levelgroup_total", group);
                result.add("risk", risk);

                result.add("inspect", inspections(ofOrg(call.store.array("inspects"), orgid), month, year));
                result.add("inspect_record",
                        inspections(ofOrg(call.store.array("inspect_records"), orgid), month, year));

                JsonObject classgroup = new JsonObject();
                int all = 0;
                int inMonth = 0;
                int inYear = 0;
                for (JsonObject m : ofOrg(call.store.array("classgroup_meetings"), orgid)) {
                    all++;
                    inMonth += Store.str(m, "createtime").startsWith(month) ? 1 : 0;
                    inYear += Store.str(m, "createtime").startsWith(year) ? 1 : 0;
                }
                classgroup.addProperty("total", all);
                classgroup.addProperty("this_month_intotal", inMonth);
                classgroup.addProperty("this_year_intotal", inYear);
                result.add("classgroup", classgroup);
                return result;
            }
        });
    }

    /** Counts of inspections: all, this month's, this year's, running, completed (all, this year's). */
    private static JsonObject inspections(List<JsonObject> list, String month, String year) {
        int total = 0;
        int inMonth = 0;
        int inYear = 0;
        int running = 0;
        int complete = 0;
        int completeInYear = 0;
        for (JsonObject i : list) {
            String created = Store.str(i, "createtime");
            boolean done = "complete".equals(Store.str(i, "status"));
            total++;
            inMonth += created.startsWith(month) ? 1 : 0;
            inYear += created.startsWith(year) ? 1 : 0;
            running += done ? 0 : 1;
            complete += done ? 1 : 0;
            completeInYear += done && created.startsWith(year) ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", total);
        o.addProperty("this_month_total", inMonth);
        o.addProperty("this_year_total", inYear);
        o.addProperty("running_total", running);
        o.addProperty("complete_total", complete);
        o.addProperty("this_year_complete_total", completeInYear);
        return o;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> ofOrg(JsonArray array, String orgid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objects(array)) {
            if (orgid.equals(Store.str(o, "orgid"))) {
                list.add(o);
            }
        }
        return list;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Store.str(b, "createtime").compareTo(Store.str(a, "createtime"));
            }
        });
        return list;
    }

    /** The page pageindex (from 1) of pagesize rows: {total, data}. */
    private static JsonObject page(List<JsonObject> list, StandInServer.Call call) {
        int index = Math.max(1, number(call.param("pageindex")));
        int size = number(call.param("pagesize"));
        if (size <= 0) {
            size = 10;
        }
        JsonArray data = new JsonArray();
        for (int i = (index - 1) * size; i < Math.min(list.size(), index * size); i++) {
            data.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", list.size());
        page.add("data", data);
        return page;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
