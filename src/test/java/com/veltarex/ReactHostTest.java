/*
 * Runs NativeToReactActivity under Robolectric to check how it hosts React Native pages and the
 * NativeBridge module. open builds the activity with a "params" bundle that holds the pageName,
 * and rootView takes the first child of the content view as the ReactRootView. Tests follow page
 * ids through ReactNativeManager's top page as screens open, go back and are destroyed, read the
 * events recorded by the device event emitter, and drive the photo dialog from a folder set
 * through PhotoPicker.PHOTO_DIR_PROPERTY, which tearDown clears.
 */
package com.veltarex;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.veltarex.artemis01.ui._home.NativeToReactActivity;
import com.veltarex.photo.PhotoPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {

    @After
    public void tearDown() {
        // Clears the folder property so that later tests don't see the folder set by the photo
        // test.
        System.clearProperty(PhotoPicker.PHOTO_DIR_PROPERTY);
    }

    private NativeToReactActivity openPage(String pageName) {
        return open(pageName).get();
    }

    private ActivityController<NativeToReactActivity> open(String pageName) {
        // The pageName rides in a nested Bundle under the "params" extra; setup() brings the
        // activity to the resumed state, so its root view exists when this returns.
        Bundle params = new Bundle();
        params.putString("pageName", pageName);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeToReactActivity.class)
                .putExtra("params", params);
        return Robolectric.buildActivity(NativeToReactActivity.class, intent).setup();
    }

    private static ReactRootView rootView(NativeToReactActivity activity) {
        // Assumes the ReactRootView is the first child of android.R.id.content; the cast fails for
        // any other view.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads the recorded events from the emitter module, cast to
     * DeviceEventManagerModule.EventEmitter; element 0 of each entry is the event name.
     */
    private static List<Object[]> jsEvents(ReactRootView root) {
        ReactContext context = root.getReactInstanceManager().getCurrentReactContext();
        return ((DeviceEventManagerModule.EventEmitter) context.getJSModule(
                DeviceEventManagerModule.RCTDeviceEventEmitter.class)).getEvents();
    }

    @Test
    public void hostsThePageAndSendsEventsToTheTopPage() {
        NativeToReactActivity first = openPage("SafeHidden");
        ReactRootView root = rootView(first);
        assertEquals("SafeHidden", root.getPageName());
        assertEquals("Artemis01", root.getJSModuleName());
        String pageId = root.getAppProperties().getString("pageId");
        // Each page gets a 32-character pageId in its app properties, and the newest page becomes
        // the top page.
        assertEquals(32, pageId.length());
        assertEquals(pageId, ReactNativeManager.getInstance().getTopPageId());

        // nativeCallRn sends to the top page: the last emitted event carries the name, the data
        // and the first page's id, and that page's JS emitter records it too.
        ReactNativeManager.getInstance().nativeCallRn("ClearCache", "{\"a\":1}");
        List<ReactNativeManager.RNEvent> sent = ReactNativeManager.getInstance().getEmittedEvents();
        ReactNativeManager.RNEvent last = sent.get(sent.size() - 1);
        assertEquals("ClearCache", last.event);
        assertEquals("{\"a\":1}", last.data);
        assertEquals(pageId, last.pageId);
        List<Object[]> js = jsEvents(root);
        assertEquals("ClearCache", js.get(js.size() - 1)[0]);

        ActivityController<NativeToReactActivity> secondPage = open("ChooseCommonUseMenu");
        NativeToReactActivity second = secondPage.get();
        String secondId = rootView(second).getAppProperties().getString("pageId");
        // Opening a second page moves the top page id to it.
        assertEquals(secondId, ReactNativeManager.getInstance().getTopPageId());

        // Back goes to JS first, then (no JS consumes it) closes the screen; the first page is top again.
        second.onBackPressed();
        List<Object[]> secondJs = jsEvents(rootView(second));
        assertEquals("hardwareBackPress", secondJs.get(secondJs.size() - 1)[0]);
        assertTrue(second.isFinishing());
        assertEquals(pageId, ReactNativeManager.getInstance().getTopPageId());

        // Its end unmounts the root view and drops the React instance's context.
        ReactRootView secondRoot = rootView(second);
        ReactInstanceManager manager = secondRoot.getReactInstanceManager();
        secondPage.destroy();
        assertNull(secondRoot.getReactInstanceManager());
        assertNull(manager.getCurrentReactContext());
    }

    @Test
    public void photoDialogHandsAPhotoFromTheFolderToJs() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photos");
        dir.mkdirs();
        File photo = new File(dir, "a.png");
        // An empty a.png becomes the only file in the folder that the picker reads.
        new FileOutputStream(photo).close();
        System.setProperty(PhotoPicker.PHOTO_DIR_PROPERTY, dir.getAbsolutePath());

        NativeToReactActivity activity = openPage("Photo");
        NativeBridgePackage.NativeBridgeModule module = rootView(activity).getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(NativeBridgePackage.NativeBridgeModule.class);
        // A one-element array lets the anonymous callback store its arguments where the test can
        // read them.
        final Object[][] result = new Object[1][];
        module.showPhotoDialog(7, new Callback() {
            @Override
            public void invoke(Object... args) {
                result[0] = args;
            }
        });
        // Idling lets the dialog be shown before ShadowDialog fetches it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 makes the module answer with request id 7 and the path of the folder's only
        // photo; the idle that follows lets that answer arrive.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, result[0][0]);
        assertEquals(photo.getAbsolutePath(), result[0][1]);

        module.showPhotoDialog(8, new Callback() {
            @Override
            public void invoke(Object... args) {
                result[0] = args;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Item 2 answers with request id 8 and a null path, and the checks run with no idle in
        // between.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals(8, result[0][0]);
        assertNull(result[0][1]);
    }
}
