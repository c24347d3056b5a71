package com.veltarex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.veltarex.photo.PhotoPicker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the open React Native pages (host activity, pageId, React context) in the order they were
 * opened, and sends native events to the JS of the top one.
 */
public class ReactNativeManager {

    private static final String TAG = "ReactNativeManager";
    private static final int MAX_EVENTS = 50;
    private static ReactNativeManager instance;

    private final List<RNPage> pages = new ArrayList<>();
    private final List<RNEvent> emittedEvents = new ArrayList<>();
    /** A React context made before its host registered its page. */
    private ReactContext pendingContext;
    private Context appContext;

    public static synchronized ReactNativeManager getInstance() {
        if (instance == null) {
            instance = new ReactNativeManager();
        }
        return instance;
    }

    /** Registers a host activity under the pageId its React app received in its props. */
    public static void addRNActivity(Activity activity, String pageId) {
        getInstance().addPage(activity, pageId);
    }

    private synchronized void addPage(Activity activity, String pageId) {
        removeClosedPages();
        appContext = activity.getApplicationContext();
        RNPage page = new RNPage(activity, pageId);
        page.reactContext = pendingContext;
        pendingContext = null;
        pages.add(page);
    }

    /** Called by NativeBridgePackage's module when a host's React context is made. */
    synchronized void setReactContext(ReactContext reactContext) {
        if (!pages.isEmpty() && pages.get(pages.size() - 1).reactContext == null) {
            pages.get(pages.size() - 1).reactContext = reactContext;
        } else {
            pendingContext = reactContext;
        }
    }

    /** Sends the event with its data to the JS of the top page; without an open page it is dropped. */
    public synchronized void nativeCallRn(String event, String json) {
        RNPage top = getTopPage();
        if (top == null || top.reactContext == null) {
            Log.w(TAG, "No React Native page for " + event);
            return;
        }
        top.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, json);
        emittedEvents.add(new RNEvent(event, json, top.pageId));
        if (emittedEvents.size() > MAX_EVENTS) {
            emittedEvents.remove(0);
        }
    }

    /** The top page is being left: the page below it becomes the top. */
    public synchronized void changeTopActivity() {
        removeClosedPages();
        if (!pages.isEmpty()) {
            pages.remove(pages.size() - 1);
        }
    }

    /**
     * The pick of the photo dialog a page opened with BaseReactActivity.showPhotoDialog: for
     * 拍照 (0) and 相册 (1) the callback gets the dialog id and the photo's path, for 取消 or no
     * photo the dialog id and null.
     */
    public synchronized void onListItemSelected(int dialogId, int which, int requestCode, Callback callback) {
        if (callback == null) {
            return;
        }
        String path = null;
        if ((which == 0 || which == 1) && appContext != null) {
            List<File> photos = PhotoPicker.getInstance().pickPhotos(appContext, 1);
            if (!photos.isEmpty()) {
                path = photos.get(0).getAbsolutePath();
            }
        }
        callback.invoke(dialogId, path);
    }

    /** The pageId of the top open page, or null. */
    public synchronized String getTopPageId() {
        RNPage top = getTopPage();
        return top == null ? null : top.pageId;
    }

    /** The events sent to JS, oldest first (the last 50). */
    public synchronized List<RNEvent> getEmittedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(emittedEvents));
    }

    private RNPage getTopPage() {
        removeClosedPages();
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    private void removeClosedPages() {
        for (int i = pages.size() - 1; i >= 0; i--) {
            Activity activity = pages.get(i).activity.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                pages.remove(i);
            }
        }
    }

    private static class RNPage {
        final WeakReference<Activity> activity;
        final String pageId;
        ReactContext reactContext;

        RNPage(Activity activity, String pageId) {
            this.activity = new WeakReference<>(activity);
            this.pageId = pageId;
        }
    }

    /** One event sent to JS: its name, its data and the pageId of the page it went to. */
    public static class RNEvent {
        public final String event;
        public final String data;
        public final String pageId;

        RNEvent(String event, String data, String pageId) {
            this.event = event;
            this.data = data;
            this.pageId = pageId;
        }
    }
}
