/*
 * Hosts a React Native screen. onCreate builds an instance manager with the same package list as
 * MyReactActivity, starts the "Artemis01" component with the intent's "params" bundle plus a
 * random 32-character pageId, and registers the activity with ReactNativeManager under that id.
 * Lifecycle calls, back presses, the menu key and activity results are forwarded to the manager.
 * Unlike MyReactActivity, it registers no receivers, handles no push data, requests no permissions
 * and does no page tracking. It also calls ReactNativeManager.changeTopActivity before a back
 * press reaches JS.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.christopherdro.RNPrint.RNPrintPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.github.yamill.orientation.OrientationPackage;
import com.horcrux.svg.SvgPackage;
import com.veltarex.NativeBridgePackage;
import com.veltarex.ReactNativeManager;
import com.veltarex.artemis01.R;
import com.rnfs.RNFSPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import g.api.tools.ToolsUtil;
import g.api.tools.permission.PermissionHelper;

import java.util.Random;

public class NativeToReactActivity extends BaseReactActivity implements DefaultHardwareBackBtnHandler {

    private ReactRootView reactRootView;
    /**
     * Built once in onCreate; each forwarding method below checks it for null before use.
     */
    private ReactInstanceManager reactInstanceManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        reactRootView = new ReactRootView(this);

        reactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.android.bundle")
                .setJSMainModulePath("index.android")
                .addPackage(new MainReactPackage())
                .addPackage(new NativeBridgePackage())
                .addPackage(new RNFSPackage())
                .addPackage(new RNFetchBlobPackage())
                .addPackage(new SvgPackage())
                .addPackage(new RNPrintPackage())
                .addPackage(new OrientationPackage())
                .addPackage(new RNViewShotPackage())
                .setUseDeveloperSupport(ToolsUtil.isDebug(NativeToReactActivity.this))
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        // The intent must carry a "params" bundle; otherwise getBundleExtra returns null and
        // putString on the next line throws.
        Bundle outBundle = getIntent().getBundleExtra("params");
        // The same id is sent to JS as an initial prop and passed to addRNActivity below, so both
        // sides can refer to this page by it.
        String pageId = generateRandomString(32);
        outBundle.putString("pageId", pageId);

        reactRootView.startReactApplication(reactInstanceManager, "Artemis01", outBundle);

        setContentView(reactRootView);

        ReactNativeManager.addRNActivity(this, pageId);
    }

    /**
     * Same algorithm as MyReactActivity.generateRandomString: len characters drawn uniformly from
     * 36 letters and digits, with "" for len 0 or below.
     */
    public static String generateRandomString(int len) {
        String loopString = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            buffer.append(loopString.charAt(random.nextInt(loopString.length())));
        }
        return buffer.toString();
    }

    /**
     * RN calls this when JS leaves back unhandled; super.onBackPressed avoids re-entering the
     * override below, which would hand the press back to RN.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        // RN is torn down in order: host destroy, unmounting the root view, then destroying the
        // manager.
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy();
            reactRootView.unmountReactApplication();
            reactInstanceManager.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // changeTopActivity runs on every back press while the manager exists, before JS decides
        // whether to consume the press.
        if (reactInstanceManager != null) {
            ReactNativeManager.getInstance().changeTopActivity();
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Whenever the manager exists, the menu key opens RN's developer options and is consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For code 100, an empty result array or a denied first permission counts as refusal. The
        // settings dialog, with code 99, appears only if the permissions are permanently denied,
        // and code 99 needs no further handling.
        switch (requestCode) {
            case 100:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (PermissionHelper.isPermanentlyDenied(this, permissions)) {
                        PermissionHelper.showSettingsDialog(
                                this,
                                getString(R.string.go_settings_rationale),
                                "去设置",
                                99
                        );
                    }
                }
                break;
            case 99:
                break;
        }
    }
}
