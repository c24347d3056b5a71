/*
 * Hosts a React Native screen. onCreate builds a ReactInstanceManager with a fixed package list
 * and starts the "Artemis01" JS component with the launching intent's "params" bundle plus a
 * random 32-character pageId. It also registers the activity with ReactNativeManager under that
 * same id. Five broadcast receivers, registered in onCreate and unregistered in onDestroy, forward
 * non-empty JSON from their "data" extra to JS through nativeCallRn, each under its own event
 * name. Push JSON from the launch intent or any later intent goes to PushDealService. Lifecycle
 * calls, back presses, the menu key and activity results are passed to the instance manager, and
 * each resume starts or stops ChatService according to login state.
 */
package com.veltarex.artemis01.ui._home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.baidu.BaiduMapUtil;
import com.veltarex.service.bg.schat.ChatService;
import com.veltarex.service.bg.schat.push.PushDealService;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.ui.CheckAppVersionFragment;
import com.veltarex.service.util.ServiceUtil;
import com.rnfs.RNFSPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import g.api.tools.ToolsUtil;
import g.api.tools.permission.PermissionGroups;
import g.api.tools.permission.PermissionHelper;

import java.util.Random;

public class MyReactActivity extends BaseReactActivity implements DefaultHardwareBackBtnHandler {

    /**
     * Created in onCreate and set as the content view; onDestroy unmounts it before the instance
     * manager is destroyed.
     */
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window's background drawable, so the React root view is the only thing
        // painted behind the content.
        getWindow().setBackgroundDrawable(null);
        reactRootView = new ReactRootView(this);

        // JS is loaded from the bundled asset "index.android.bundle", and developer support is on
        // only when ToolsUtil.isDebug reports a debug build. The manager starts in the RESUMED
        // state, and onResume then hands it this activity through onHostResume.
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
                .setUseDeveloperSupport(ToolsUtil.isDebug(MyReactActivity.this))
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        // The launching intent must carry a "params" bundle: getBundleExtra returns null when it
        // is absent, and putString on the next line would then throw.
        Bundle outBundle = getIntent().getBundleExtra("params");
        // The same id goes to JS as an initial prop and to ReactNativeManager.addRNActivity below,
        // so both sides can refer to this page by it.
        String pageId = generateRandomString(32);
        outBundle.putString("pageId", pageId);

        // The name must match the component the JS bundle registers; outBundle becomes that
        // component's initial props.
        reactRootView.startReactApplication(reactInstanceManager, "Artemis01", outBundle);

        setContentView(reactRootView);

        BaiduMapUtil.init(this);

        PageTracker.setDebugOn(false);
        // Asks for the REQUIRED group with request code 100; the user's answer is handled by case
        // 100 in onRequestPermissionsResult.
        checkPermissions();

        // new Handler() binds to the current looper, which is the main thread in onCreate, so the
        // version check runs on the UI thread about 3000 ms after creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckAppVersionFragment.checkVersion(MyReactActivity.this, getSupportFragmentManager(), false);
            }
        }, 3000);

        // The instances are kept in fields so that onDestroy can unregister exactly the receivers
        // registered here.
        loginBroadcast = new NoticeRNLoginBroadcast();
        logOutBroadcast = new NoticeRNLogOutBroadcast();
        imMessageBroadcast = new NoticeRNIMMessageBroadcast();
        cmdMessageBroadcast = new NoticeRNCMDMessageBroadcast();
        pushMessageBroadcast = new NoticeRNPushMessageBroadcast();
        BroadcastReceiverTools.registerNoticeRNLoginBroadcastReceiver(this, loginBroadcast);
        BroadcastReceiverTools.registerNoticeRNLogOutBroadcastReceiver(this, logOutBroadcast);
        BroadcastReceiverTools.registerNoticeRNIMMessageBroadcastReceiver(this, imMessageBroadcast);
        BroadcastReceiverTools.registerNoticeRNCMDMessageBroadcastReceiver(this, cmdMessageBroadcast);
        BroadcastReceiverTools.registerNoticeRNPushMessageBroadcastReceiver(this, pushMessageBroadcast);

        ReactNativeManager.addRNActivity(this, pageId);

        // TextUtils.isEmpty is true for both null and "", so a launch without push data skips
        // PushDealService.
        String json = getIntent().getStringExtra("push_json_data");
        if (!TextUtils.isEmpty(json)) {
            PushDealService.toPushDealService(this, json);
        }
    }

    /**
     * When this instance is reused for a new intent, push data arrives here; getIntent() still
     * returns the original intent because setIntent is not called.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String json = intent.getStringExtra("push_json_data");
        if (!TextUtils.isEmpty(json)) {
            PushDealService.toPushDealService(this, json);
        }
    }

    private NoticeRNLoginBroadcast loginBroadcast;
    /**
     * Each receiver below follows the same rule: it reads the "data" string extra and, if it is
     * non-empty, passes it to JS through the ReactNativeManager singleton under a fixed event
     * name. A missing or empty extra is dropped without notice.
     */
    public class NoticeRNLoginBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("data");
            if(!TextUtils.isEmpty(json)) {
                ReactNativeManager.getInstance().nativeCallRn("UserLogin", json);
            }
        }
    }

    private NoticeRNLogOutBroadcast logOutBroadcast;
    public class NoticeRNLogOutBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("data");
            if(!TextUtils.isEmpty(json)) {
                ReactNativeManager.getInstance().nativeCallRn("UserLogout", json);
            }
        }
    }

    private NoticeRNIMMessageBroadcast imMessageBroadcast;
    public class NoticeRNIMMessageBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("data");
            if(!TextUtils.isEmpty(json)) {
                ReactNativeManager.getInstance().nativeCallRn("ReceiveChatData", json);
            }
        }
    }

    private NoticeRNCMDMessageBroadcast cmdMessageBroadcast;
    public class NoticeRNCMDMessageBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("data");
            if(!TextUtils.isEmpty(json)) {
                ReactNativeManager.getInstance().nativeCallRn("ReceiveCMDData", json);
            }
        }
    }

    private NoticeRNPushMessageBroadcast pushMessageBroadcast;
    public class NoticeRNPushMessageBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("data");
            if(!TextUtils.isEmpty(json)) {
                ReactNativeManager.getInstance().nativeCallRn("ReceivePushNotification", json);
            }
        }
    }

    /**
     * Picks each of len characters uniformly from 36 lowercase letters and digits using
     * java.util.Random. For len 32 there are 36^32 possible results, and a len of 0 or below
     * yields "". Uniqueness against earlier ids is not checked.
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
     * RN calls this when JS does not handle back. It calls super.onBackPressed, not this class's
     * override, which would send the press straight back to RN.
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
        PageTracker.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this, this);
        }
        PageTracker.onPageResume(this);

        // Checked on every resume, so a login or logout made elsewhere takes effect when the user
        // returns here. startService on an already running service only delivers another
        // onStartCommand.
        if(ServiceUtil.isLogin(this)) {
            startService(new Intent(this, ChatService.class));
        } else {
            stopService(new Intent(this, ChatService.class));
        }
    }

    @Override
    protected void onDestroy() {
        // RN teardown runs in order: host destroy, then unmounting the root view, then destroying
        // the manager. The receivers are then unregistered, each guarded against null.
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy();
            reactRootView.unmountReactApplication();
            reactInstanceManager.destroy();
        }
        if(loginBroadcast != null)
            BroadcastReceiverTools.unregisterNoticeRNLoginBroadcastReceiver(this, loginBroadcast);
        if(logOutBroadcast != null)
            BroadcastReceiverTools.unregisterNoticeRNLogOutBroadcastReceiver(this, logOutBroadcast);
        if(cmdMessageBroadcast != null)
            BroadcastReceiverTools.unregisterNoticeRNCMDMessageBroadcastReceiver(this, cmdMessageBroadcast);
        if(imMessageBroadcast != null)
            BroadcastReceiverTools.unregisterNoticeRNIMMessageBroadcastReceiver(this, imMessageBroadcast);
        if(pushMessageBroadcast != null)
            BroadcastReceiverTools.unregisterNoticeRNPushMessageBroadcastReceiver(this, pushMessageBroadcast);

        ServiceUtil.release(this);
    }

    @Override
    public void onBackPressed() {
        // When a manager exists, back goes to JS first; if JS does not consume it, RN comes back
        // through invokeDefaultOnBackPressed.
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Whenever the manager exists, the menu key is consumed and opens RN's developer options
        // dialog; every other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_MENU && reactInstanceManager != null) {
            reactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void checkPermissions() {
        if (!PermissionHelper.hasPermissions(this, PermissionGroups.REQUIRED)) {
            PermissionHelper.requestPermissions(
                    this,
                    getString(R.string.message_permission_failed),
                    100,
                    PermissionGroups.REQUIRED
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactInstanceManager != null) {
            reactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * For code 100, only grantResults[0] is checked, so an empty array (an interrupted request) or
     * a denied first permission counts as refusal. If the permissions are also permanently denied,
     * a settings dialog opens with request code 99, whose result is ignored here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
