package com.veltarex.service.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltarex.loading.LoadingDialogFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.HttpCallBack;

/**
 * Turns a server answer {@code {status, reason, result}} into the bean T that the subclass names
 * (as in {@code new GsonCallBack<VersionBean>(context) {...}}), on the main thread.
 * Status "1" goes to onDoSuccess; any other status goes to onFailure with the server's reason; an
 * unreachable server or HTTP error goes to onFailure; an answer that cannot be read goes to
 * onError. The failure paths dismiss the loading dialog and show the message.
 */
public abstract class GsonCallBack<T> extends HttpCallBack {
    public static final String STATUS_OK = "1";

    private static final Gson GSON = new Gson();

    protected Context context;
    protected DialogFragment loadingDialogFragment;

    public GsonCallBack(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract void onDoSuccess(T t);

    @Override
    public final void onSuccess(String body) {
        T bean;
        String status;
        String reason;
        try {
            JsonElement json = JsonParser.parseString(body);
            if (!json.isJsonObject()) {
                throw new IllegalStateException("answer is not a JSON object: " + body);
            }
            JsonObject answer = json.getAsJsonObject();
            status = stringOf(answer.get("status"));
            reason = stringOf(answer.get("reason"));
            bean = GSON.fromJson(answer, beanType());
        } catch (RuntimeException e) {
            onError(e);
            return;
        }
        if (STATUS_OK.equals(status)) {
            onDoSuccess(bean);
        } else {
            onFailure(reason == null ? "请求失败" : reason);
        }
    }

    @Override
    public void onFailure(String msg) {
        dismissLoading();
        ToolsUtil.showToast(context, msg);
    }

    public void onError(Exception e) {
        dismissLoading();
        ToolsUtil.showToast(context, "数据解析失败");
    }

    /**
     * Shows the loading dialog for this request; dismissLoading closes it.
     */
    public void showLoading(DialogFragment dialog, FragmentManager fragmentManager) {
        dismissLoading();
        loadingDialogFragment = dialog;
        if (dialog instanceof LoadingDialogFragment) {
            ((LoadingDialogFragment) dialog).show(fragmentManager);
        } else if (dialog != null && fragmentManager != null && !fragmentManager.isStateSaved()) {
            dialog.show(fragmentManager, dialog.getClass().getName());
        }
    }

    public void dismissLoading() {
        if (loadingDialogFragment != null) {
            LoadingDialogFragment.dismissDialog(loadingDialogFragment);
            loadingDialogFragment = null;
        }
    }

    private static String stringOf(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * The actual type given for T, found by walking up from the concrete class and resolving type
     * variables that intermediate generic subclasses pass on.
     */
    private Type beanType() {
        Map<TypeVariable<?>, Type> bound = new HashMap<>();
        Class<?> c = getClass();
        while (c != null && c != GsonCallBack.class) {
            Type sup = c.getGenericSuperclass();
            Class<?> raw = c.getSuperclass();
            if (sup instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) sup).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type a = args[i];
                    while (a instanceof TypeVariable && bound.containsKey(a)) {
                        a = bound.get(a);
                    }
                    bound.put(vars[i], a);
                }
            }
            c = raw;
        }
        Type t = bound.get(GsonCallBack.class.getTypeParameters()[0]);
        if (t == null || t instanceof TypeVariable) {
            throw new IllegalStateException(getClass().getName() + " does not name its bean type");
        }
        return t;
    }
}
