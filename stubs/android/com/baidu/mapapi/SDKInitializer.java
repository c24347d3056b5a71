// Stand-in for the Baidu map SDK's initializer: no map service can be had here, so it only
// records that the SDK was set up with the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
