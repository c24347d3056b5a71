package com.veltarex.service.dr._html5;

import android.content.Context;
import android.net.Uri;

import com.veltarex.AppConfig;

/**
 * The web pages of the backend that the app links to (download page of the app, invitation).
 */
public class H5Path {

    public static class H5Item {
        public final String title;
        public final String url;

        H5Item(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    /** The app's download page; with the inviter's code when code is not empty. */
    public static H5Item getAppItem(Context context, String code) {
        return new H5Item("下载", withCode(AppConfig.getServerUrl() + "/h5/app", code));
    }

    /** The invitation page a colleague is sent; with the inviter's code when not empty. */
    public static H5Item getShare2FriendItem(Context context, String code) {
        return new H5Item("邀请同事", withCode(AppConfig.getServerUrl() + "/h5/share2friend", code));
    }

    private static String withCode(String url, String code) {
        return code == null || code.isEmpty() ? url : url + "?code=" + Uri.encode(code);
    }
}
