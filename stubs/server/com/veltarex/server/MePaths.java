// Stand-in for the app's backend: the Me tab and account security (module "member"), the
// safety-office person of the "business" module, and feedback of the "store" module.
package com.veltarex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Profiles, notification settings, security questions, passwords, bound email/phone,
 * registration and feedback. Secrets live apart from the users (arrays "questions" {uid, id,
 * questiontitle, answer} and "paypwds" {uid, paypwd}) so a login result never carries them. A
 * passed verification opens an auth session ("authsessions" {sessionid, uid, used}); an accepted
 * code of member/checkrandcode counts as one too. Each is good for one change.
 */
public class MePaths {

    public static void register(StandInServer server) {
        server.register("member/homeinfo", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.store.find("users", "uid", call.param("uid"));
                if (user == null) {
                    throw new StandInServer.Refusal("用户不存在");
                }
                JsonObject r = new JsonObject();
                for (String k : new String[]{"uid", "uname", "header", "phone", "email", "jobname"}) {
                    r.addProperty(k, Store.str(user, k));
                }
                r.addProperty("header_hd", Store.str(user, "header"));
                JsonObject org = call.store.find("orgs", "id", Store.str(user, "orgid"));
                r.addProperty("orgname", Store.str(org, "name"));
                return r;
            }
        });
        server.register("business/safe/office/person/detail", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject person = call.store.find("safeofficepersons", "personid", call.param("personid"));
                if (person == null) {
                    throw new StandInServer.Refusal("人员不存在");
                }
                return person;
            }
        });
        server.register("member/updatesettingmsg", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                JsonObject setting = user.has("setting") ? user.getAsJsonObject("setting") : new JsonObject();
                JsonObject extend = setting.has("extend") ? setting.getAsJsonObject("extend") : new JsonObject();
                if (call.content.has("push_showdetail")) {
                    setting.addProperty("push_showdetail", call.content.get("push_showdetail").getAsBoolean());
                }
                if (call.content.has("extend") && call.content.get("extend").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : call.content.getAsJsonObject("extend").entrySet()) {
                        extend.add(e.getKey(), e.getValue());
                    }
                }
                setting.add("extend", extend);
                user.add("setting", setting);
                return null;
            }
        });
        server.register("member/questionlist", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String uid = Store.str(call.requireUser(), "uid");
                JsonArray slots = new JsonArray();
                for (int i = 1; i <= 3; i++) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("id", "q" + i);
                    JsonObject set = question(call.store, uid, "q" + i);
                    slot.addProperty("questiontitle", Store.str(set, "questiontitle"));
                    slots.add(slot);
                }
                return slots;
            }
        });
        server.register("member/questionsetup", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                String uid = Store.str(user, "uid");
                if (user.has("havequestion") && user.get("havequestion").getAsBoolean()) {
                    useAuth(call, uid, call.param("authresultsessionid"));
                }
                JsonArray answers = answers(call);
                Set<String> titles = new HashSet<>();
                for (JsonElement e : answers) {
                    JsonObject a = e.getAsJsonObject();
                    if (Store.str(a, "questiontitle").isEmpty() || Store.str(a, "answer").trim().isEmpty()
                            || !titles.add(Store.str(a, "questiontitle"))) {
                        throw new StandInServer.Refusal("问题必须各不相同，答案不能为空");
                    }
                }
                if (answers.size() != 3) {
                    throw new StandInServer.Refusal("请设置三个安保问题");
                }
                JsonArray all = call.store.array("questions");
                for (int i = all.size() - 1; i >= 0; i--) {
                    if (uid.equals(Store.str(all.get(i).getAsJsonObject(), "uid"))) {
                        all.remove(i);
                    }
                }
                for (JsonElement e : answers) {
                    JsonObject a = e.getAsJsonObject();
                    JsonObject q = new JsonObject();
                    q.addProperty("uid", uid);
                    q.addProperty("id", Store.str(a, "id"));
                    q.addProperty("questiontitle", Store.str(a, "questiontitle"));
                    q.addProperty("answer", Store.str(a, "answer").trim());
                    all.add(q);
                }
                user.addProperty("havequestion", true);
                return null;
            }
        });
        server.register("member/authbyquestionstep1", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                return questionsToAnswer(call, call.requireUser());
            }
        });
        server.register("member/authbyquestionstep2", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                return checkAnswers(call, call.requireUser());
            }
        });
        server.register("member/pwdfindstep2authquestion1", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                return questionsToAnswer(call, account(call, call.param("id")));
            }
        });
        server.register("member/pwdfindstep2authquestion2", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                return checkAnswers(call, account(call, call.param("id")));
            }
        });
        server.register("member/updatepassword", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                if (!Store.str(user, "password").equals(call.param("oldpwd"))) {
                    throw new StandInServer.Refusal("当前密码错误");
                }
                user.addProperty("password", validPassword(call.param("newpwd")));
                return null;
            }
        });
        server.register("member/setpassword", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String pwd = validPassword(call.param("pwd"));
                JsonObject user;
                if (!call.param("passwordfindresultid").isEmpty()) {
                    user = account(call, call.param("passwordfindresultid"));
                    useAuth(call, Store.str(user, "uid"), call.param("authresultsessionid"));
                } else {
                    user = call.requireUser();
                    if (!Store.str(user, "password").isEmpty()) {
                        useAuth(call, Store.str(user, "uid"), call.param("authresultsessionid"));
                    }
                }
                user.addProperty("password", pwd);
                return null;
            }
        });
        server.register("member/sendbindcode", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                String type = "email".equals(call.param("type")) ? "email" : "phone";
                String address = call.param("address").trim();
                if (address.isEmpty() || ("email".equals(type) ? !address.contains("@") : !address.matches("\\d{11}"))) {
                    throw new StandInServer.Refusal("email".equals(type) ? "邮箱格式不正确" : "手机号格式不正确");
                }
                JsonObject owner = call.store.find("users", type, address);
                if (owner != null && owner != user) {
                    throw new StandInServer.Refusal("该地址已被其他账户绑定");
                }
                return new JsonPrimitive(VerifyCodePaths.send(call.store, Store.str(user, "uid"), type, address));
            }
        });
        server.register("member/bindemailorphone", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                String type = "email".equals(call.param("type")) ? "email" : "phone";
                if (!Store.str(user, type).isEmpty()) {
                    useAuth(call, Store.str(user, "uid"), call.param("authresultsessionid"));
                }
                JsonObject sent = VerifyCodePaths.check(call, call.param("randcodessionid"), call.param("randcode"));
                if (!Store.str(sent, "to").equals(call.param("address")) || !type.equals(Store.str(sent, "type"))) {
                    throw new StandInServer.Refusal("验证码错误");
                }
                user.addProperty(type, call.param("address"));
                return null;
            }
        });
        server.register("member/register", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String account = !call.param("account").isEmpty() ? call.param("account") : call.param("phone");
                if (account.isEmpty()) {
                    throw new StandInServer.Refusal("请输入账号");
                }
                if (call.store.find("users", "account", account) != null
                        || call.store.find("users", "phone", account) != null) {
                    throw new StandInServer.Refusal("该账号已注册");
                }
                JsonObject user = new JsonObject();
                user.addProperty("uid", call.store.newId("u"));
                user.addProperty("account", account);
                user.addProperty("password", validPassword(call.param("pwd")));
                user.addProperty("uname", call.param("uname").isEmpty() ? account : call.param("uname"));
                user.addProperty("phone", call.param("phone"));
                user.addProperty("email", "");
                user.addProperty("havequestion", false);
                user.addProperty("havepaypwd", false);
                call.store.array("users").add(user);
                return MemberPaths.loginResult(user);
            }
        });
        server.register("member/verifypaypwd", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                String uid = Store.str(call.requireUser(), "uid");
                JsonObject pay = call.store.find("paypwds", "uid", uid);
                if (pay == null || !Store.str(pay, "paypwd").equals(call.param("paypwd"))) {
                    throw new StandInServer.Refusal("支付密码错误");
                }
                return new JsonPrimitive(openAuth(call.store, uid));
            }
        });
        server.register("member/setpaypwd", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                JsonObject user = call.requireUser();
                String uid = Store.str(user, "uid");
                useAuth(call, uid, call.param("authresultsessionid"));
                if (!call.param("paypwd").matches("\\d{6}")) {
                    throw new StandInServer.Refusal("支付密码为6位数字");
                }
                JsonObject pay = call.store.find("paypwds", "uid", uid);
                if (pay == null) {
                    pay = new JsonObject();
                    pay.addProperty("uid", uid);
                    call.store.array("paypwds").add(pay);
                }
                pay.addProperty("paypwd", call.param("paypwd"));
                user.addProperty("havepaypwd", true);
                return null;
            }
        });
        server.register("store/suggest/submit", new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                Map<String, Multipart.Part> parts = Multipart.parse(call.contentType, call.raw);
                Multipart.Part content = parts.get("content");
                if (content == null) {
                    throw new StandInServer.Refusal("没有内容");
                }
                JsonObject body = JsonParser.parseString(content.text()).getAsJsonObject();
                JsonObject user = call.store.userByToken(Store.str(body, "token"));
                JsonObject c = body.getAsJsonObject("content");
                if (c == null || Store.str(c, "content").trim().isEmpty()) {
                    throw new StandInServer.Refusal("您没有填写任何意见");
                }
                JsonObject suggest = new JsonObject();
                suggest.addProperty("id", call.store.newId("sg"));
                suggest.addProperty("uid", Store.str(user, "uid"));
                suggest.addProperty("type", Store.str(c, "type"));
                suggest.addProperty("content", Store.str(c, "content"));
                suggest.addProperty("link", Store.str(c, "link"));
                JsonArray photos = new JsonArray();
                for (int i = 0; parts.containsKey("file" + i); i++) {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("name", parts.get("file" + i).filename);
                    photo.addProperty("size", parts.get("file" + i).data.length);
                    photos.add(photo);
                }
                suggest.add("photos", photos);
                call.store.array("suggests").add(suggest);
                return new JsonPrimitive(Store.str(suggest, "id"));
            }
        });
    }

    private static JsonObject question(Store store, String uid, String id) {
        for (JsonElement e : store.array("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (uid.equals(Store.str(q, "uid")) && id.equals(Store.str(q, "id"))) {
                return q;
            }
        }
        return null;
    }

    private static JsonArray answers(StandInServer.Call call) throws StandInServer.Refusal {
        JsonElement a = call.content.get("answers");
        if (a == null || !a.isJsonArray()) {
            throw new StandInServer.Refusal("请填写安保问题");
        }
        return a.getAsJsonArray();
    }

    /** The first "count" questions of the user, without their answers. */
    private static JsonArray questionsToAnswer(StandInServer.Call call, JsonObject user) throws StandInServer.Refusal {
        int count = call.content.has("count") ? call.content.get("count").getAsInt() : 1;
        JsonArray out = new JsonArray();
        for (int i = 1; i <= 3 && out.size() < count; i++) {
            JsonObject q = question(call.store, Store.str(user, "uid"), "q" + i);
            if (q != null) {
                JsonObject shown = new JsonObject();
                shown.addProperty("id", Store.str(q, "id"));
                shown.addProperty("questiontitle", Store.str(q, "questiontitle"));
                out.add(shown);
            }
        }
        if (out.size() == 0) {
            throw new StandInServer.Refusal("您还没有设置安保问题");
        }
        return out;
    }

    /** Every answer must match its question; the result is a new auth session id. */
    private static JsonElement checkAnswers(StandInServer.Call call, JsonObject user) throws StandInServer.Refusal {
        String uid = Store.str(user, "uid");
        JsonArray answers = answers(call);
        if (answers.size() == 0) {
            throw new StandInServer.Refusal("请填写安保问题");
        }
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = question(call.store, uid, Store.str(a, "id"));
            if (q == null || !Store.str(q, "answer").equals(Store.str(a, "answer").trim())) {
                throw new StandInServer.Refusal("安保问题答案错误");
            }
        }
        return new JsonPrimitive(openAuth(call.store, uid));
    }

    /** The account named by its uid, account name, phone or email. */
    private static JsonObject account(StandInServer.Call call, String id) throws StandInServer.Refusal {
        for (String field : new String[]{"uid", "account", "phone", "email"}) {
            JsonObject user = call.store.find("users", field, id);
            if (user != null && !id.isEmpty()) {
                return user;
            }
        }
        throw new StandInServer.Refusal("账户不存在");
    }

    private static String openAuth(Store store, String uid) {
        JsonObject auth = new JsonObject();
        auth.addProperty("sessionid", store.newId("auth"));
        auth.addProperty("uid", uid);
        auth.addProperty("used", false);
        store.array("authsessions").add(auth);
        return Store.str(auth, "sessionid");
    }

    /** Uses up the user's verification sessionId (a passed verification or checked code). */
    private static void useAuth(StandInServer.Call call, String uid, String sessionId) throws StandInServer.Refusal {
        JsonObject auth = call.store.find("authsessions", "sessionid", sessionId);
        if (auth == null) {
            JsonObject code = call.store.find("randcodes", "sessionid", sessionId);
            if (code != null && code.get("used").getAsBoolean() && !code.has("authused")) {
                auth = code;
            }
        }
        if (auth == null || !uid.equals(Store.str(auth, "uid")) || auth.has("authused")) {
            throw new StandInServer.Refusal("请先验证身份");
        }
        auth.addProperty("authused", true);
    }

    private static String validPassword(String pwd) throws StandInServer.Refusal {
        if (pwd.length() < 6 || pwd.length() > 16) {
            throw new StandInServer.Refusal("密码长度为6~16位");
        }
        return pwd;
    }
}
