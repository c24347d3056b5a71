/*
 * Robolectric tests of app start-up: the splash screen's timed hand-off to the React host, the
 * once-only first-launch analytics events, and native broadcasts forwarded to JavaScript as named
 * events. setUp starts the test server before each test. Every React host a test builds goes
 * through startHost, which records its controller in hosts so closeHosts can take it through the
 * rest of its lifecycle afterwards. The main looper is driven by idle(ms), which moves virtual
 * time forward, so the timings below are exact rather than wall-clock.
 */
package com.veltarex.artemis01;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.ReactRootView;
import com.veltarex.ReactNativeManager;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.ui.LogoActivity;
import com.veltarex.artemis01.ui._home.MyReactActivity;
import com.veltarex.server.StandInServer;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash and React Native hosts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Filled only by startHost and walked by closeHosts after each test.
     */
    private final List<ActivityController<MyReactActivity>> hosts = new ArrayList<>();

    @Before
    public void setUp() {
        StandInServer.startForTests();
    }

    @After
    public void closeHosts() {
        for (ActivityController<MyReactActivity> host : hosts) {
            host.pause().stop().destroy();
        }
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within the next ms of virtual time; with 0 it runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private MyReactActivity startHost(Intent intent) {
        ActivityController<MyReactActivity> host = Robolectric.buildActivity(MyReactActivity.class, intent).setup();
        // Recorded before idling, so the host is still torn down if running its posted work
        // throws.
        hosts.add(host);
        idle(0);
        return host.get();
    }

    @Test
    public void splashOpensTabNavHostAndFinishes() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // The hand-off falls between 2400 and 2600 ms: nothing has started at 2400 ms, and the
        // React host has started at 2600 ms.
        idle(2400);
        assertNull(shadowOf(logo).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(logo).getNextStartedActivity();
        assertEquals(MyReactActivity.class.getName(), next.getComponent().getClassName());
        // By 3200 ms in total the splash must be finishing.
        idle(600);
        assertTrue(logo.isFinishing());

        MyReactActivity host = startHost(next);
        ReactRootView root = (ReactRootView) ((android.view.ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("TabNav", root.getAppProperties().getString("pageName"));
        // The page id is expected to be 32 characters, and the manager must report it as the top
        // page once the host is up.
        assertEquals(32, root.getAppProperties().getString("pageId").length());
        assertEquals(root.getAppProperties().getString("pageId"), ReactNativeManager.getInstance().getTopPageId());
    }

    @Test
    public void firstStartAndInstallAreRecordedOnce() {
        Robolectric.buildActivity(LogoActivity.class).setup();
        // Two splash builds stand for two launches in one install. Each event must still appear
        // exactly once in PageTracker's accumulated list.
        Robolectric.buildActivity(LogoActivity.class).setup();
        List<String> events = PageTracker.getEvents();
        assertEquals(1, events.stream().filter("first_launch"::equals).count());
        assertEquals(1, events.stream().filter("first_download_android_app"::equals).count());
    }

    @Test
    public void broadcastsReachJsWithTheirEventNames() {
        Intent intent = new Intent();
        Bundle params = new Bundle();
        params.putString("pageName", "TabNav");
        intent.putExtra("params", params);
        MyReactActivity host = startHost(intent);
        String[][] sent = {
                {BroadcastReceiverTools.ACTION_NOTICE_RN_LOGIN, "UserLogin"},
                {BroadcastReceiverTools.ACTION_NOTICE_RN_LOGOUT, "UserLogout"},
                {BroadcastReceiverTools.ACTION_NOTICE_RN_IM_MESSAGE, "ReceiveChatData"},
                {BroadcastReceiverTools.ACTION_NOTICE_RN_CMD_MESSAGE, "ReceiveCMDData"},
                {BroadcastReceiverTools.ACTION_NOTICE_RN_PUSH_MESSAGE, "ReceivePushNotification"},
        };
        // The manager is a single shared instance, so only events after this count are checked.
        int before = ReactNativeManager.getInstance().getEmittedEvents().size();
        for (String[] s : sent) {
            BroadcastReceiverTools.send(host, s[0], "{\"n\":\"" + s[1] + "\"}");
            // Each action is also sent with an empty payload. Ten sends must yield only five
            // events, so empty payloads must emit nothing.
            BroadcastReceiverTools.send(host, s[0], "");
        }
        // Lets the receivers' posted deliveries run before the events are read.
        idle(0);
        List<ReactNativeManager.RNEvent> events = ReactNativeManager.getInstance().getEmittedEvents();
        assertEquals(before + sent.length, events.size());
        for (int i = 0; i < sent.length; i++) {
            // Events are expected in send order, one per non-empty broadcast, with the JSON
            // payload passed through unchanged.
            ReactNativeManager.RNEvent e = events.get(before + i);
            assertEquals(sent[i][1], e.event);
            assertEquals("{\"n\":\"" + sent[i][1] + "\"}", e.data);
        }
    }
}
