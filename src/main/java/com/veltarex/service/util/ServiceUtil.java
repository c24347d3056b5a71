package com.veltarex.service.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.OrganizationBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.service.dr._member.LoginResultBean;
import java.util.List;
import java.util.ArrayList;
import org.json.JSONObject;
import org.json.JSONException;
import org.json.JSONArray;
import com.veltarex.service.dr._member.UPMember;

import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;
import g.api.tools.ghttp.params.RequestParams;

/**
 * App-wide helpers. This part keeps the sign-in state: the server's login answer is saved in the
 * app's preferences as JSON ({"status", "result": LoginResultBean}); the user parsed from it is
 * kept in memory while the saved text stays the same.
 */
public class ServiceUtil {
    private static final String PREFS = "service_util";
    private static final String KEY_LOGIN_JSON = "login_json";
    private static final Gson GSON = new Gson();

    /** The saved login JSON last read and its parsed user; null until first read and after release. */
    private static String cachedJson;
    private static LoginResultBean cachedResult;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // ---- sign-in state ----

    /**
     * Saves the signed-in user (replacing any earlier one).
     */
    public static synchronized void saveLoginResult(Context context, LoginResultBean bean) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", GsonCallBack.STATUS_OK);
        answer.add("result", GSON.toJsonTree(bean));
        prefs(context).edit().putString(KEY_LOGIN_JSON, answer.toString()).apply();
    }

    /**
     * The signed-in user, or null when signed out.
     */
    public static synchronized LoginResultBean getLoginResult(Context context) {
        String json = getLoginJson(context);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (!json.equals(cachedJson)) {
            JsonObject answer = GSON.fromJson(json, JsonObject.class);
            cachedResult = GSON.fromJson(answer.get("result"), LoginResultBean.class);
            cachedJson = json;
        }
        return cachedResult;
    }

    /**
     * The signed-in user, or an empty user (all fields null) when signed out, for callers that
     * read a field such as uid either way.
     */
    public static LoginResultBean getUser(Context context) {
        LoginResultBean user = getLoginResult(context);
        return user != null ? user : new LoginResultBean();
    }

    /**
     * The saved login answer as JSON text ({"status", "result"}), or "" when signed out.
     */
    public static String getLoginJson(Context context) {
        return prefs(context).getString(KEY_LOGIN_JSON, "");
    }

    public static synchronized void clearLoginResult(Context context) {
        prefs(context).edit().remove(KEY_LOGIN_JSON).apply();
    }

    /**
     * True when a user is signed in.
     */
    public static boolean isLogin(Context context) {
        LoginResultBean user = getLoginResult(context);
        return user != null && !TextUtils.isEmpty(user.uid);
    }

    /**
     * True when signed in. Otherwise starts the sign-in and returns false.
     */
    public static boolean checkLogin(Context context) {
        return checkLogin(context, null);
    }

    /**
     * True when signed in. Otherwise starts the sign-in, which posts event as WAIT and then SUCC
     * or FAIL, and returns false.
     */
    public static boolean checkLogin(Context context, GEvent event) {
        if (isLogin(context)) {
            return true;
        }
        startLogin(context, event);
        return false;
    }

    public static void startLogin(Context context) {
        startLogin(context, null);
    }

    /**
     * The sign-in stand-in: logs the configured account (string resources signin_user and
     * signin_password, overridden by the system properties artemis.user and artemis.password) in
     * at the server and saves the answer. A non-null event is posted WAIT now, then SUCC when the
     * user is saved or FAIL when the server refuses or cannot be reached.
     */
    public static void startLogin(final Context context, final GEvent event) {
        if (event != null) {
            event.postWithType(GEventStatus.WAIT);
        }
        RequestParams params = new RequestParams();
        params.put("uname", setting(context, "artemis.user", R.string.signin_user));
        params.put("pwd", setting(context, "artemis.password", R.string.signin_password));
        UPMember.getInstance().login(context, params, new GsonCallBack<JsonElementBean>(context) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                LoginResultBean user = bean.result == null ? null
                        : GSON.fromJson(bean.result, LoginResultBean.class);
                if (user == null || TextUtils.isEmpty(user.uid)) {
                    onFailure("登录失败");
                    return;
                }
                saveLoginResult(context, user);
                if (event != null) {
                    event.postWithType(GEventStatus.SUCC);
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                if (event != null) {
                    event.postWithType(GEventStatus.FAIL);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                if (event != null) {
                    event.postWithType(GEventStatus.FAIL);
                }
            }
        });
    }

    // ---- web pages, images and the icon font ----

    /**
     * The current time in the given pattern, e.g. "yyyy-MM-dd".
     */
    public static String getCurrentTime(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).format(new java.util.Date());
    }

    /**
     * True for an http or https URL with a host.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * Image loader options: resId (0 for none) while loading, for an empty URI and on failure;
     * kept in memory, on disk when cacheOnDisk; drawn by displayer when given.
     */
    public static DisplayImageOptions getImageOptions(int resId, BitmapDisplayer displayer, boolean cacheOnDisk) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true);
        if (displayer != null) {
            builder.displayer(displayer);
        }
        return builder.build();
    }

    /** The app's icon font (FontAwesome 4.7) in the assets. */
    public static final String ICON_FONT_ASSET = "fonts/fontawesome-webfont.ttf";
    private static Typeface iconFont;

    /**
     * Draws textView's text in the icon font.
     */
    public static void applyIconFont(Context context, TextView textView) {
        synchronized (ServiceUtil.class) {
            if (iconFont == null) {
                try {
                    iconFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(), ICON_FONT_ASSET);
                } catch (RuntimeException e) {
                    // The font cannot be read (e.g. the assets were not packaged): the text keeps
                    // the default font.
                    return;
                }
            }
        }
        textView.setTypeface(iconFont);
    }

    /**
     * The icon font character for content: a code ("f015", "0xf015", "\\uf015", "&#xf015;") or
     * an icon name with a string resource ("fa-home" or "fa_home"); other text is returned as is.
     */
    public static String getIconFontText(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String code = content.trim().toLowerCase();
        if (code.startsWith("&#x") && code.endsWith(";")) {
            code = code.substring(3, code.length() - 1);
        } else if (code.startsWith("\\u") || code.startsWith("0x")) {
            code = code.substring(2);
        }
        if (code.matches("[0-9a-f]{4,5}")) {
            return new String(Character.toChars(Integer.parseInt(code, 16)));
        }
        int resId = context.getResources().getIdentifier(content.trim().replace('-', '_'),
                "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : content;
    }

    /**
     * A push payload (JSON) arrived: signed in, the new messages are fetched at once, and a chat
     * push (one naming its sender, from_uid) opens the chat with that user; signed out, the
     * sign-in starts. Text that is not a JSON object is ignored.
     */
    public static void handlePushJson(Context context, String json) {
        JSONObject push;
        try {
            push = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        if (!isLogin(context)) {
            startLogin(context);
            return;
        }
        com.veltarex.service.bg.schat.ChatUtils.receiveMessages(context);
        String fromUid = push.optString("from_uid");
        if (!TextUtils.isEmpty(fromUid) && !fromUid.equals(getUser(context).uid)) {
            com.veltarex.artemis01.common.PageRouter.startChat(context, fromUid,
                    push.optString("from_uname"), push.optString("from_uheader"),
                    null, null, null, null, null);
        }
    }

    /**
     * The server refused the saved session: it is dropped and the sign-in starts again.
     */
    public static void handleSessionExpired(Context context) {
        clearLoginResult(context);
        startLogin(context);
    }

    private static String setting(Context context, String property, int resId) {
        String value = System.getProperty(property);
        return TextUtils.isEmpty(value) ? context.getString(resId) : value;
    }

    // ---- process state ----

    /**
     * True while no saved sign-in has been read into memory in this process (or since release).
     */
    public static synchronized boolean isInitNeeded(Context context) {
        return cachedJson == null;
    }

    /**
     * Drops what is held in memory; the saved state stays and is read again when next needed.
     */
    public static synchronized void release(Context context) {
        cachedJson = null;
        cachedResult = null;
    }

    /**
     * After sign-out: drops the in-memory sign-in and the cached copies of the signed-out user's
     * pages.
     */
    public static void clearLoginCache(Context context) {
        release(context);
        for (String key : new String[]{"cache_key_home_info", "cache_key_hlmc_permit", "cache_key_hlmc_contacts",
                "cache_key_hlmc_organize", "cache_key_todo_list_home", "cache_key_sup_list_home", "cache_key_sup_list_ing",
                "cache_key_sup_list_all", "cache_key_sup_detail", "cache_key_msg_center", "cache_key_msg_center_unread",
                "cache_key_msg_center_read", "cache_key_cmd_msg"}) {
            g.api.tools.cache.CacheManager.get(context).put(key, null);
        }
    }

    /**
     * After sign-out: removes the notifications shown for the signed-out user.
     */
    public static void resetAfterLogout(Context context) {
        android.app.NotificationManager nm = (android.app.NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Shows a user's avatar (round, sizePx wide) from url, or the default avatar when url is empty.
     */
    public static void displayHeader(android.widget.ImageView view, String url, int sizePx, boolean cacheOnDisk) {
        com.nostra13.universalimageloader.core.DisplayImageOptions options =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .cloneFrom(com.veltarex.artemis01.common.PageRouter.getHeaderOptions(sizePx))
                        .cacheOnDisk(cacheOnDisk).build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
                TextUtils.isEmpty(url) ? "drawable://" + R.mipmap.artemis01_ic_launcher : url, view, options);
    }

    /**
     * Closes the fragment's page with RESULT_OK.
     */
    public static void finishPage(android.support.v4.app.Fragment fragment) {
        android.app.Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        }
    }

    // ---- work tab: common functions saved per user ----

    private static final String KEY_COMMON_IDS = "common_ids_";

    /** The common function ids saved for the user as a JSON array text; "" when none. */
    public static String getCommonIds(Context context, String uid) {
        return prefs(context).getString(KEY_COMMON_IDS + uid, "");
    }

    public static void saveCommonIds(Context context, String uid, String idsJson) {
        prefs(context).edit().putString(KEY_COMMON_IDS + uid, idsJson).apply();
    }

    public static void clearCommonIds(Context context, String uid) {
        prefs(context).edit().remove(KEY_COMMON_IDS + uid).apply();
    }

    /** The gate of the functions that need a user: true when signed in, else sign-in starts. */
    public static boolean checkPermission(Context context) {
        return checkLogin(context);
    }

    /**
     * Opens the page a WebViewJSBean names: the React Native page pageName with its params, or
     * else the web page url in the browser.
     */
    public static void openNativePage(Context context, com.veltarex.service.dr._html5.WebViewJSBean page) {
        if (page == null) {
            return;
        }
        if (!TextUtils.isEmpty(page.pageName)) {
            android.os.Bundle bundle = new android.os.Bundle();
            if (page.params != null) {
                for (java.util.Map.Entry<String, String> entry : page.params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            }
            bundle.putString("pageName", page.pageName);
            com.veltarex.artemis01.common.PageRouter.openPage(context, bundle);
        } else if (!TextUtils.isEmpty(page.url)) {
            g.api.tools.ToolsUtil.openBrowser(context, page.url);
        }
    }

    // ---- organisation (people of a supervision matter) ----

    /**
     * The picked people as shown for a role: "dept(name),..." for company matters, "name,..." for
     * department matters.
     */
    public static String getOrganizationsText(List<OrganizationBean> orgs, String typeCode) {
        StringBuilder text = new StringBuilder();
        if (orgs != null) {
            for (OrganizationBean org : orgs) {
                if (text.length() > 0) {
                    text.append(",");
                }
                if ("company".equals(typeCode)) {
                    text.append(org.getDeptname()).append("(").append(org.getName()).append(")");
                } else {
                    text.append(org.getName());
                }
            }
        }
        return text.toString();
    }

    /** "name,name,..." of the people; "" for none. */
    public static String getUserNames(List<SupervisionMattersListBean.OrganizationInfo> infos) {
        StringBuilder text = new StringBuilder();
        if (infos != null) {
            for (SupervisionMattersListBean.OrganizationInfo info : infos) {
                if (info == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(info.uname);
            }
        }
        return text.toString();
    }

    /** "department(name),..." of the people; "" for none. */
    public static String getDepartmentNames(List<SupervisionMattersListBean.OrganizationInfo> infos) {
        StringBuilder text = new StringBuilder();
        if (infos != null) {
            for (SupervisionMattersListBean.OrganizationInfo info : infos) {
                if (info == null) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append(",");
                }
                text.append(info.department).append("(").append(info.uname).append(")");
            }
        }
        return text.toString();
    }

    /** The person as the supervise calls send it: {uid, uname, department, post}; {} for null. */
    public static JSONObject toJsonObject(SupervisionMattersListBean.OrganizationInfo info) {
        JSONObject json = new JSONObject();
        if (info != null && !TextUtils.isEmpty(info.uid)) {
            try {
                json.put("uid", info.uid);
                json.put("uname", info.uname);
                json.put("department", info.department);
                json.put("post", info.post);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return json;
    }

    /** The people as a JSON array of {@link #toJsonObject}; [] for none. */
    public static JSONArray toJsonArray(List<SupervisionMattersListBean.OrganizationInfo> infos) {
        JSONArray array = new JSONArray();
        if (infos != null) {
            for (SupervisionMattersListBean.OrganizationInfo info : infos) {
                JSONObject json = toJsonObject(info);
                if (json.length() > 0) {
                    array.put(json);
                }
            }
        }
        return array;
    }

    /** The organisation entries of the given people (matched by uid), in the people's order. */
    public static List<OrganizationBean> findOrganizations(Context context,
            List<SupervisionMattersListBean.OrganizationInfo> infos, List<OrganizationBean> orgs) {
        List<OrganizationBean> found = new ArrayList<>();
        if (infos != null && orgs != null) {
            for (SupervisionMattersListBean.OrganizationInfo info : infos) {
                if (info == null || info.uid == null) {
                    continue;
                }
                for (OrganizationBean org : orgs) {
                    if (info.uid.equals(org.getId())) {
                        found.add(org);
                        break;
                    }
                }
            }
        }
        return found;
    }

    /**
     * The colour of a matter's status: new orange, excuting (in progress) the theme colour,
     * applying to close blue, overdue red, closed or completed grey.
     */
    public static int getStatusColor(Context context, String status) {
        if ("new".equals(status)) {
            return 0xffff9800;
        } else if ("apply".equals(status) || "notify".equals(status)) {
            return 0xff2196f3;
        } else if ("overdue".equals(status)) {
            return 0xffe7505a;
        } else if ("completed".equals(status) || "closed".equals(status) || "filing".equals(status)) {
            return 0xff808080;
        }
        return context.getResources().getColor(R.color.c_theme);
    }

    // ---- home tab: images, function configs, pages ----

    /**
     * Image options for pictures in lists and banners: a plain placeholder of placeholderColor while
     * loading and on failure, memory and disk cache, the given displayer (null: plain), fading in
     * when fadeIn.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayImageOptions(
            int placeholderColor, com.nostra13.universalimageloader.core.display.BitmapDisplayer displayer,
            boolean fadeIn) {
        android.graphics.drawable.ColorDrawable placeholder = new android.graphics.drawable.ColorDrawable(placeholderColor);
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                        .showImageOnLoading(placeholder)
                        .showImageForEmptyUri(placeholder)
                        .showImageOnFail(placeholder)
                        .cacheInMemory(true)
                        .cacheOnDisk(true);
        if (displayer != null) {
            builder.displayer(displayer);
        } else if (fadeIn) {
            builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300));
        }
        return builder.build();
    }

    /**
     * Looks id up in the function configs: for a function id ("FXYQD") its form id, for a form id
     * (a to-do's formtype) the function it belongs to ("XXLLD"); "" when configs is null or nothing
     * matches.
     */
    public static String getFormId(com.veltarex.service.dr._html5.ConfigsInfoList configs, String id) {
        if (configs == null || configs.list == null || id == null) {
            return "";
        }
        for (com.veltarex.service.dr._html5.ConfigsInfo info : configs.list) {
            if (id.equals(info.functionid)) {
                return info.formid == null ? "" : info.formid;
            }
        }
        for (com.veltarex.service.dr._html5.ConfigsInfo info : configs.list) {
            if (id.equals(info.formid)) {
                return info.functionid == null ? "" : info.functionid;
            }
        }
        return "";
    }

    /**
     * Opens the page a banner's JSON names: its React Native page (pageName, with params) or else
     * its web page (url, with title).
     */
    public static void openWebPage(Context context, com.veltarex.service.dr._html5.WebViewJSBean page) {
        if (page != null && TextUtils.isEmpty(page.pageName) && !TextUtils.isEmpty(page.url)) {
            com.veltarex.artemis01.common.PageRouter.openWebPage(context, page.title, page.url);
        } else {
            openNativePage(context, page);
        }
    }

    /**
     * Runs functionName(params) of the raw script fileId, evaluated together with the shared raw
     * scripts publictools and publicprojecttools, and reads its JSON answer as cls. Never null: a
     * failed run or an answer that is not JSON of cls gives a new empty cls.
     */
    public static <T> T runJsFunction(Context context, int fileId, Class<T> cls, Object[] params, String functionName) {
        T empty;
        try {
            empty = cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException(cls + " has no public no-argument constructor", e);
        }
        android.content.res.Resources res = context.getResources();
        String code = g.api.tools.ToolsUtil.readString(res.openRawResource(fileId), null)
                + g.api.tools.ToolsUtil.readString(res.openRawResource(R.raw.publictools), null)
                + g.api.tools.ToolsUtil.readString(res.openRawResource(R.raw.publicprojecttools), null);
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        js.setOptimizationLevel(-1);
        try {
            org.mozilla.javascript.Scriptable scope = js.initStandardObjects();
            js.evaluateString(scope, code, "jscode", 1, null);
            Object fn = scope.get(functionName, scope);
            if (!(fn instanceof org.mozilla.javascript.Function)) {
                return empty;
            }
            Object result = ((org.mozilla.javascript.Function) fn).call(js, scope, scope,
                    params == null ? new Object[0] : params);
            if (!(result instanceof CharSequence)) {
                result = org.mozilla.javascript.NativeJSON.stringify(js, scope, result, null, null);
            }
            T bean = GSON.fromJson(String.valueOf(result), cls);
            return bean == null ? empty : bean;
        } catch (RuntimeException e) {
            return empty;
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }
}
