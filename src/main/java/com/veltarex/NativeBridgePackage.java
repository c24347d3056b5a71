package com.veltarex;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactPackage;
import com.veltarex.artemis01.ui._home.BaseReactActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds the app's native module, "NativeBridge", to a React instance. Making it hands the instance's
 * context to ReactNativeManager, which sends native events through it.
 */
public class NativeBridgePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new NativeBridgeModule(reactContext));
        return modules;
    }

    public static class NativeBridgeModule extends ReactContextBaseJavaModule {

        NativeBridgeModule(ReactApplicationContext reactContext) {
            super(reactContext);
            ReactNativeManager.getInstance().setReactContext(reactContext);
        }

        @Override
        public String getName() {
            return "NativeBridge";
        }

        /** Opens the photo dialog on the host page; the pick comes back through the callback. */
        @ReactMethod
        public void showPhotoDialog(final int id, final Callback callback) {
            final Activity activity = getCurrentActivity();
            if (activity instanceof BaseReactActivity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseReactActivity) activity).showPhotoDialog(id, callback);
                    }
                });
            }
        }
    }
}
