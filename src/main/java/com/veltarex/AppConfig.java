package com.veltarex;

import com.veltarex.artemis01.App;
import com.veltarex.artemis01.R;

import g.api.tools.ToolsUtil;

/**
 * Where the backend is and which version this app is. The server address is the string resource
 * server_url, overridden by the system property artemis.server when set (tests point it at their
 * in-process stand-in server).
 */
public class AppConfig {

    public static final String SERVER_PROPERTY = "artemis.server";

    /**
     * Message form types that can only be handled on the web site; the app shows a notice instead
     * of opening them.
     */
    public static final String[] WEB_ONLY_FORM_TYPES = {"contract_approval", "budget_approval"};

    /**
     * The server's base address, without a trailing slash.
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = App.instance.getString(R.string.server_url);
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * The version name of the installed app.
     */
    public static String getAppVersion() {
        return ToolsUtil.getVersionName(App.instance, "");
    }

    /**
     * The map web page served by the backend.
     */
    public static String getMapUrl() {
        return getServerUrl() + "/h5/map.html";
    }

    /**
     * The web (PC) site of the backend.
     */
    public static String getPcUrl() {
        return getServerUrl() + "/";
    }
}
