/*
 * Tests MainActivity's four-tab host, the sign-in gate on the messages tab, the guide's last-page
 * routing and the splash ad's skip, tap and countdown behaviour. setUp starts the test server,
 * then clears the saved login and releases ServiceUtil, so every test begins signed out.
 * Asynchronous results are awaited with WorkTabTest.waitFor, which polls a condition. The helpers
 * ad(), tapLastGuidePage and shownAd build the guide and ad screens with a locally addressed ad.
 * lateLastTick drives the ad timer by hand, so the tests can check that a screen already left or
 * destroyed starts nothing more when its delayed work comes due.
 */
package com.veltarex.artemis01;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.dr._home.HomeHeadLineListBean;
import com.veltarex.artemis01.ui.ADActivity;
import com.veltarex.artemis01.ui.GuideActivity;
import com.veltarex.artemis01.ui.MainActivity;
import com.veltarex.artemis01.ui._find.FindFragment;
import com.veltarex.artemis01.ui._home.HomeFragmentNew;
import com.veltarex.artemis01.ui._home.MyReactActivity;
import com.veltarex.artemis01.ui._me.MeFragment;
import com.veltarex.artemis01.ui._message.MessageFragment;
import com.veltarex.server.StandInServer;
import com.veltarex.service.util.ServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import g.api.app.tabhost.FragmentTabHost;

import static com.veltarex.artemis01.WorkTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main tabs with the sign-in gate of the messages tab, the guide and the
 * splash ad.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Indexed by tab position. The tab host tags each fragment with String.valueOf(position), so
     * entry i is the expected class of the fragment tagged "i".
     */
    private static final Class<?>[] TAB_CLASSES = {HomeFragmentNew.class, MessageFragment.class,
            FindFragment.class, MeFragment.class};

    @Before
    public void setUp() {
        StandInServer.startForTests();
        ServiceUtil.clearLoginResult(RuntimeEnvironment.getApplication());
        ServiceUtil.release(RuntimeEnvironment.getApplication());
    }


    /**
     * Login finishes asynchronously, so after starting it this polls until ServiceUtil reports the
     * user signed in.
     */
    private static void signIn() throws Exception {
        ServiceUtil.startLogin(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceUtil.isLogin(RuntimeEnvironment.getApplication());
            }
        });
    }

    private static void assertTabShown(MainActivity activity, int index) {
        // A tab counts as shown only if the host's current index matches, a fragment exists under
        // that index's tag, its class matches TAB_CLASSES and it is visible.
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        assertEquals(index, tabHost.getCurrentTab());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
        assertNotNull(fragment);
        assertEquals(TAB_CLASSES[index], fragment.getClass());
        assertTrue(fragment.isVisible());
    }

    private static View tab(MainActivity activity, int index) {
        // The tab widget's child at a given position is the clickable indicator for the tab with
        // that index.
        return ((ViewGroup) activity.findViewById(android.R.id.tabs)).getChildAt(index);
    }

    @Test
    public void theFourTabsSwitch() throws Exception {
        signIn();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the fragment transactions and posts queued by setup before the first tab is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTabShown(activity, 0);
        // The headline ticker shows the seed's top news after its first interval.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView headline = (TextView) activity.findViewById(R.id.tv_scroll);
                // The ticker is expected to show this headline from the server's seed data.
                return "集团召开季度安全例会".equals(headline.getText().toString());
            }
        });
        // Visits tabs 1, 2 and 3 and then returns to 0, so switching back to an already created
        // fragment is covered too.
        for (int i : new int[]{1, 2, 3, 0}) {
            tab(activity, i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTabShown(activity, i);
        }
    }

    @Test
    public void signedOutMessagesTapAsksForSignInThenOpensTheTab() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        tab(activity, 1).performClick();
        // Signed out, the tap must leave tab 0 current while the sign-in flow runs.
        assertTabShown(activity, 0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ServiceUtil.isLogin(RuntimeEnvironment.getApplication());
            }
        });
        // The sign-in screen covered the tabs; coming back to them shows the messages tab.
        controller.pause().resume();
        // Runs the tab switch posted on resume.
        shadowOf(Looper.getMainLooper()).idle();
        assertTabShown(activity, 1);
    }

    private static HomeHeadLineListBean.DataBean ad() {
        HomeHeadLineListBean.DataBean ad = new HomeHeadLineListBean.DataBean();
        ad.title = "广告";
        // The image refers to the bundled R.mipmap.board resource by id, and the link is a
        // loopback address, so nothing leaves the machine.
        ad.title_img = "drawable://" + R.mipmap.board;
        ad.url = "http://127.0.0.1/ad";
        return ad;
    }

    /** Taps the guide's last page and returns the activity it started (null when none). */
    private static Intent tapLastGuidePage(Intent intent) {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_logo);
        // The guide has exactly four pages, so index 3 is the last.
        assertEquals(4, pager.getAdapter().getCount());
        // false jumps to the page without a smooth scroll, so it is current at once.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View lastPage = null;
        // The pager keeps several neighbouring pages attached. Exactly one attached image may have
        // a click listener, and a second one fails the assertNull.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.iv_guide);
            if (image.hasOnClickListeners()) {
                assertNull("only the last page takes a tap", lastPage);
                lastPage = image;
            }
        }
        assertNotNull(lastPage);
        lastPage.performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void guideLastPageOpensTheAdOrTheReactEntry() {
        Intent withAd = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        // With ad data, the last page opens the ad screen and passes the same ad on.
        withAd.putExtra("ad_data", ad());
        Intent started = tapLastGuidePage(withAd);
        assertEquals(ADActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("广告", ((HomeHeadLineListBean.DataBean) started.getSerializableExtra("ad_data")).title);

        // Without extras, it opens the React host on the TabNav page.
        started = tapLastGuidePage(new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
        assertEquals(MyReactActivity.class.getName(), started.getComponent().getClassName());
        Bundle params = started.getBundleExtra("params");
        assertEquals("TabNav", params.getString("pageName"));

        Intent forSee = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        // With the forSee flag set, the guide only finishes and starts nothing, even though ad
        // data is present.
        forSee.putExtra(GuideActivity.forSeeExtraKey, true);
        forSee.putExtra("ad_data", ad());
        assertNull(tapLastGuidePage(forSee));
    }

    @Test
    public void adSkipOpensMainAndTapOpensTheAdPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class);
        intent.putExtra("ad_data", ad());
        ADActivity activity = Robolectric.buildActivity(ADActivity.class, intent).setup().get();
        // tv_progress is the skip control.
        activity.findViewById(R.id.tv_progress).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The countdown's time passing does not open the main screen a second time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = Robolectric.buildActivity(ADActivity.class, intent).setup().get();
        // A fresh ad screen checks the other exit: tapping the image opens the ad's web page with
        // the "from_ad" marker and the ad object, and finishes.
        activity.findViewById(R.id.iv_ad).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        // Compared by name because the web activity class is not imported here.
        assertEquals("com.veltarex.artemis01.ui._home.HomeADWebActivity", started.getComponent().getClassName());
        assertEquals("from_ad", started.getStringExtra("web_view"));
        assertFalse(started.getSerializableExtra("to_towebview_object") == null);
        assertTrue(activity.isFinishing());
    }

    /** Builds the ad screen and waits until its image is shown and the countdown runs. */
    private static ActivityController<ADActivity> shownAd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ADActivity.class);
        intent.putExtra("ad_data", ad());
        final ActivityController<ADActivity> controller = Robolectric.buildActivity(ADActivity.class, intent).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The skip control becomes visible only once the image is shown and the countdown
                // runs.
                return controller.get().findViewById(R.id.tv_progress).getVisibility() == View.VISIBLE;
            }
        });
        return controller;
    }

    /** A device's tick comes a little late: with 1500 ms left it posts the delayed goToMain. */
    private static void lateLastTick(ADActivity activity) throws Exception {
        // The timer is private, so reflection reaches it and onTick is called directly instead of
        // waiting for real ticks.
        java.lang.reflect.Field timer = ADActivity.class.getDeclaredField("countDownTimer");
        timer.setAccessible(true);
        ((android.os.CountDownTimer) timer.get(activity)).onTick(1500);
    }

    @Test
    public void adCountdownOpensNothingOnceTheAdIsLeft() throws Exception {
        ADActivity activity = shownAd().get();
        lateLastTick(activity);
        // Leaving through the ad after the late tick must still open only the web page.
        activity.findViewById(R.id.iv_ad).performClick();
        assertEquals("com.veltarex.artemis01.ui._home.HomeADWebActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two seconds covers the 1500 ms delayed goToMain, which must start nothing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = shownAd().get();
        lateLastTick(activity);
        // The same check for leaving through skip: MainActivity is started once, and never again
        // by the pending delay.
        activity.findViewById(R.id.tv_progress).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back or a destroy while the countdown runs: the gone screen opens nothing later.
        ActivityController<ADActivity> controller = shownAd();
        // Destroying the screen mid-countdown must cancel everything it scheduled. After seven
        // seconds no start may have been recorded.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
