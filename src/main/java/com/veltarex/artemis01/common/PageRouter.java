package com.veltarex.artemis01.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.veltarex.artemis01.App;
import com.veltarex.artemis01.ui._home.NativeToReactActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens the app's pages: React Native pages by their pageName, and keeps small flag files.
 */
public class PageRouter {

    /**
     * Opens the React Native page named by the bundle's "pageName"; the whole bundle goes to the
     * page as its "params".
     */
    public static void openPage(Context context, Bundle bundle) {
        Intent intent = new Intent(context, NativeToReactActivity.class);
        intent.putExtra("params", bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the React Native page described by a JSON object text holding "pageName"; each key
     * goes into the bundle (objects and arrays as their JSON text). Text that is not a JSON object
     * opens nothing.
     */
    public static void openPage(Context context, String json) {
        Bundle bundle = new Bundle();
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value != org.json.JSONObject.NULL) {
                    bundle.putString(key, value.toString());
                }
            }
        } catch (org.json.JSONException e) {
            return;
        }
        openPage(context, bundle);
    }

    /** The decoded value of the query parameter name in url; "" when it is absent. */
    public static String getUrlParam(String url, String name) {
        String query = android.net.Uri.parse(url).getQueryParameter(name);
        return query == null ? "" : query;
    }

    /** Opens the chat with a user; the optional extras (null to leave out) describe a sale. */
    public static void startChat(Context context, String userId, String nickname, String header,
                                 String sellScorePrice, String sellScoreCount, String func,
                                 String goodsId, String orderId) {
        Intent intent = new Intent().setClassName(context, "com.veltarex.artemis01.ui._message.MessageChatActivity");
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_NICKNAME", nickname);
        intent.putExtra("USER_HEADER", header);
        intent.putExtra("sell_score_price", sellScorePrice);
        intent.putExtra("sell_score_count", sellScoreCount);
        intent.putExtra("FUNC", func);
        intent.putExtra("GOODS_ID", goodsId);
        intent.putExtra("ORDER_ID", orderId);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** Writes the flag file {@code name} in the app's files folder, holding the value. */
    public static void writeFlag(String name, boolean value) {
        try (FileOutputStream out = new FileOutputStream(getFlagFile(name))) {
            out.write(String.valueOf(value).getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    public static String getFlagFile(String name) {
        return new File(App.instance.getFilesDir(), name).getPath();
    }

    /**
     * Prepares a pull-to-refresh layout of a screen: it starts idle with an ok result state. The
     * host (fragment or activity) loads through the layout's PtrHandler.
     */
    public static void initRefreshLayout(g.api.views.pull2refreshview.PtrFrameLayout layout, Object host) {
        if (layout instanceof com.veltarex.artemis01.ui.views.MyPTRRefreshLayout) {
            ((com.veltarex.artemis01.ui.views.MyPTRRefreshLayout) layout).setResultState(com.veltarex.artemis01.ui.views.MyPTRRefreshLayout.RESULT_OK);
        }
    }

    /**
     * Gives a load-more list container the footer that says what it is doing.
     */
    public static void initLoadMoreContainer(g.api.views.loadmoreview.LoadMoreListViewContainer container) {
        container.setLoadMoreView(new g.api.views.loadmoreview.LoadMoreView(container.getContext()));
    }

    /**
     * A plain strip of the given colour and height, e.g. a list's header or footer divider, with
     * optional 1px lines at its top and bottom.
     */
    public static android.view.View createSpaceView(Context context, int color, int height, boolean topLine, boolean bottomLine) {
        android.widget.LinearLayout space = new android.widget.LinearLayout(context);
        space.setOrientation(android.widget.LinearLayout.VERTICAL);
        space.setBackgroundColor(color);
        space.setLayoutParams(new android.widget.AbsListView.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (topLine || bottomLine) {
            space.setGravity(topLine ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
            android.view.View line = new android.view.View(context);
            line.setBackgroundColor(0xffdddddd);
            space.addView(line, new android.widget.LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return space;
    }

    /**
     * Image loader options of a user's avatar: drawn round for a sizePx-wide view, the app icon
     * while loading, for an empty URI and on failure.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions getHeaderOptions(int sizePx) {
        int icon = com.veltarex.artemis01.R.mipmap.artemis01_ic_launcher;
        return new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(icon).showImageForEmptyUri(icon).showImageOnFail(icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(sizePx / 2))
                .build();
    }

    /**
     * A menu row that has no page of its own: tells the user it is not open yet.
     */
    public static void openDefaultPage(Context context) {
        g.api.tools.ToolsUtil.showToast(context, "暂未开放，敬请期待");
    }

    /**
     * A swipe menu button: white title on the given background colour, 80dp wide.
     */
    public static g.api.views.swipelistview.SwipeMenuItem createMenuItem(Context context, String title, int color) {
        g.api.views.swipelistview.SwipeMenuItem item = new g.api.views.swipelistview.SwipeMenuItem(context);
        item.setTitle(title);
        item.setTitleColor(0xffffffff);
        item.setTitleSize(16);
        item.setBackground(new android.graphics.drawable.ColorDrawable(color));
        item.setWidth(g.api.tools.ToolsUtil.dip2px(context, 80));
        return item;
    }

    /**
     * Opens a supervision matter's detail (extra "id"). The screen is named by class name so that
     * callers do not need the detail's sources.
     */
    public static void openSupervise(Context context, String id) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.veltarex.artemis01.ui._home.SupervisionMattersDetailTabActivity");
        intent.putExtra("id", id);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Image options for list pictures (grey placeholder, memory and disk cache).
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions createImageOptions() {
        return com.veltarex.service.util.ServiceUtil.getDisplayImageOptions(0xffeeeeee, null, false);
    }

    /**
     * Image options for round-cornered pictures such as avatars; cornerRadius in pixels.
     */
    public static com.nostra13.universalimageloader.core.DisplayImageOptions createImageOptions(int cornerRadius) {
        return com.veltarex.service.util.ServiceUtil.getDisplayImageOptions(0xffeeeeee,
                new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(cornerRadius), false);
    }

    /**
     * Ends a refresh that failed: the layout stops refreshing and the reason is shown as a toast;
     * retry (may be null) runs when the layout is tapped.
     */
    public static void showFailure(g.api.views.pull2refreshview.PtrFrameLayout layout, String reason, final Runnable retry) {
        layout.refreshComplete();
        if (layout instanceof com.veltarex.artemis01.ui.views.MyPTRRefreshLayout) {
            ((com.veltarex.artemis01.ui.views.MyPTRRefreshLayout) layout).setResultState(com.veltarex.artemis01.ui.views.MyPTRRefreshLayout.RESULT_NO_DATA);
        }
        g.api.tools.ToolsUtil.showToast(layout.getContext(), reason);
        if (retry != null) {
            layout.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    retry.run();
                }
            });
        }
    }

    /**
     * Opens a web page with its title. The map page (AppConfig's map address) opens in
     * NativeMapWebActivity, which loads the map with its JS bridge; other addresses open in
     * HomeADWebActivity as an ad page. Screens are named by class name so that callers do not need
     * their sources.
     */
    public static void openWebPage(Context context, String title, String url) {
        Intent intent = new Intent();
        if (url != null && url.equals(com.veltarex.AppConfig.getMapUrl())) {
            intent.setClassName(context, "com.veltarex.artemis01.ui.views.NativeMapWebActivity");
            intent.putExtra("title", title);
            intent.putExtra("url", url);
        } else {
            com.veltarex.artemis01.dr.bean.WebBean page = new com.veltarex.artemis01.dr.bean.WebBean();
            page.title = title;
            page.url = url;
            page.showtype = "url";
            intent.setClassName(context, "com.veltarex.artemis01.ui._home.HomeADWebActivity");
            intent.putExtra("web_view", "from_ad");
            intent.putExtra("to_towebview_object", page);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a news or banner item in HomeADWebActivity: sourceType ("from_banner",
     * "from_home_head", "from_ad" ...) says how the page loads the item; share (may be null) is
     * what its share sheet sends.
     */
    public static void openNews(Context context, String sourceType, com.veltarex.artemis01.dr.bean.WebBean item,
                                com.veltarex.artemis01.dr.bean.WebShareBean.ShareBean share) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.veltarex.artemis01.ui._home.HomeADWebActivity");
        intent.putExtra("web_view", sourceType);
        intent.putExtra("to_towebview_object", item);
        if (share != null) {
            intent.putExtra("with_webshare_bean", share);
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
