// Stand-in for React Native's ReactInstanceManager: one React instance owned by a host activity. No
// JS engine runs here: the React context is made at once on the caller's thread, each package's
// native modules are created on it, the host's lifecycle is tracked, and a back press is sent to JS
// as "hardwareBackPress" and then, as no JS consumes it, handed to the host's default handler.
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Application application;
    private final String bundleAssetName;
    private final String jsMainModulePath;
    private final List<ReactPackage> packages;
    private final boolean useDeveloperSupport;
    private LifecycleState lifecycleState;
    private ReactApplicationContext currentReactContext;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;
    private WeakReference<Activity> currentActivity;

    ReactInstanceManager(Application application, String bundleAssetName, String jsMainModulePath,
                         List<ReactPackage> packages, boolean useDeveloperSupport, LifecycleState initialLifecycleState) {
        this.application = application;
        this.bundleAssetName = bundleAssetName;
        this.jsMainModulePath = jsMainModulePath;
        this.packages = new ArrayList<>(packages);
        this.useDeveloperSupport = useDeveloperSupport;
        this.lifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /** Makes the React context once; the real one does this off the main thread. */
    public void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            context.addNativeModules(reactPackage.createNativeModules(context));
        }
        Activity activity = getCurrentActivity();
        if (activity != null && lifecycleState == LifecycleState.RESUMED) {
            context.onHostResume(activity);
        }
        currentReactContext = context;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        this.defaultBackButtonImpl = defaultBackButtonImpl;
        this.currentActivity = new WeakReference<>(activity);
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        Activity current = getCurrentActivity();
        if (current != null && current != activity) {
            throw new IllegalStateException("Pausing an activity that is not the current activity");
        }
        defaultBackButtonImpl = null;
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
        currentActivity = null;
        defaultBackButtonImpl = null;
    }

    /** Ends the instance: the host is gone and the React context with its modules is dropped. */
    public void destroy() {
        onHostDestroy();
        currentReactContext = null;
    }

    /**
     * Sends the press to JS; with no JS to consume it, the host's default back action runs, as
     * React Native does when JS leaves a press unhandled.
     */
    public void onBackPressed() {
        if (currentReactContext != null) {
            currentReactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("hardwareBackPress", null);
        }
        invokeDefaultOnBackPressed();
    }

    private void invokeDefaultOnBackPressed() {
        if (defaultBackButtonImpl != null) {
            defaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    /** The developer menu, shown only with developer support on, as in React Native. */
    public void showDevOptionsDialog() {
        Activity activity = getCurrentActivity();
        if (!useDeveloperSupport || activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("React Native")
                .setMessage("Bundle: " + bundleAssetName + "\nModule: " + jsMainModulePath)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** No native module here listens for activity results, so there is no one to hand them to. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
