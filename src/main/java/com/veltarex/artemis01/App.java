package com.veltarex.artemis01;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application. Holds the process-wide instance, the backend module that the next request
 * class created will post to, and whether the Me page has been created.
 */
public class App extends Application {

    public static App instance;

    private static volatile String module = "";
    private static volatile boolean mePageCreated;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The image loader every screen displays its pictures with.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    /**
     * Chooses the backend module: a request class created after this call posts to
     * {@code <server>/<module>/<path>}.
     */
    public static void switchModule(Context context, String moduleName) {
        module = moduleName == null ? "" : moduleName;
    }

    /**
     * The module chosen by the last switchModule.
     */
    public static String getModule() {
        return module;
    }

    public static void setMePageCreated(boolean created) {
        mePageCreated = created;
    }
}
