/*
 * Robolectric tests drive the work tab (FindFragment, hosted in FragmentShellActivity) against a
 * StandInServer restarted before each test. A test signs in by putting credentials in system
 * properties and starting ServiceUtil's login, then opens the tab and polls the main looper with
 * waitFor until its list shows text. The helpers texts and row read the rendered view tree, so
 * checks go through what the screen shows: functions allowed by permits, redrawing after the
 * common-functions broadcast, QR scanning from an image file, and contacts search and pick. System
 * properties set by a test are shared JVM state, so tearDown clears them.
 */
package com.veltarex.artemis01;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veltarex.artemis01.ui._find.ContactsFragment;
import com.veltarex.artemis01.ui._find.FindFragment;
import com.veltarex.artemis01.ui._find.JumpQRCodeFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersTabActivity;
import com.veltarex.artemis01.ui._me.SetFragment;
import com.veltarex.server.StandInServer;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.zxing.ZxingScannerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import g.api.app.FragmentShellActivity;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.GHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The work tab, common functions, QR scan and contacts. */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {
    /**
     * Started fresh in setUp; tests read its URL and its data store.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.startForTests();
        ServiceUtil.release(RuntimeEnvironment.getApplication());
        // Storing null under the permit cache key drops permits cached by an earlier test; the
        // first test reads this same key to check what a load cached.
        CacheManager.get(RuntimeEnvironment.getApplication()).put("cache_key_hlmc_permit", null);
    }

    @After
    public void tearDown() {
        // System properties outlive a test in the same JVM, so credentials and the scan image path
        // would leak into the next test without these.
        System.clearProperty("artemis.user");
        System.clearProperty("artemis.password");
        System.clearProperty(ZxingScannerActivity.IMAGE_PROPERTY);
    }

    /** Runs the main looper until cond holds or 10 s pass. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // Deadline of 10000 ms from the first call; fail throws an AssertionError, which ends the
        // loop.
        long end = System.currentTimeMillis() + 10000;
        // Idling once before the first check runs already posted work, so a condition that is
        // already met returns with no sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!cond.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The 5 ms sleep lets work off the main thread progress; the idle after it runs
            // whatever that work posted back to the main looper before cond is checked again.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Credentials go in through system properties, which tearDown clears. The wait requires both
     * an idle GHttpClient and a logged-in ServiceUtil, so a login flag set while requests are
     * still running does not end it.
     */
    private void signIn(String account, String password) throws Exception {
        System.setProperty("artemis.user", account);
        System.setProperty("artemis.password", password);
        ServiceUtil.startLogin(RuntimeEnvironment.getApplication());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GHttpClient.isIdle() && ServiceUtil.isLogin(RuntimeEnvironment.getApplication());
            }
        });
    }

    /**
     * createIntent names the fragment class and its args; setup drives the activity through
     * create, start and resume, so views exist and are attached on return.
     */
    private FragmentActivity open(Class<? extends Fragment> type, Bundle args) {
        return Robolectric.buildActivity(FragmentShellActivity.class,
                FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), type, args)).setup().get();
    }

    /**
     * The tab fills ll_work after the activity is set up, so this waits until at least one text
     * appears under it.
     */
    private FragmentActivity openWorkTab() throws Exception {
        final FragmentActivity activity = open(FindFragment.class, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.findViewById(R.id.ll_work)).size() > 0;
            }
        });
        return activity;
    }

    /** The texts of the TextViews under view, in order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The work-tab row showing title. */
    private static View row(View root, String title) {
        ViewGroup list = (ViewGroup) root;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (child.getTag() != null && texts(child).contains(title)) {
                return child;
            }
        }
        throw new AssertionError("no row " + title + " in " + texts(root));
    }

    @Test
    public void signedInUserSeesTheFunctionsHerPermitsAllow() throws Exception {
        // zhangwei's permits include supervision matters, so that function must show before the
        // account switch.
        signIn("zhangwei", "123456");
        assertTrue(texts(openWorkTab().findViewById(R.id.ll_work)).contains("督办事项"));

        // zhangwei signs out in the settings, then lina signs in
        FragmentActivity settings = open(SetFragment.class, null);
        settings.findViewById(R.id.ll_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Signing out from settings opens a confirmation dialog that must be accepted before lina
        // can sign in.
        MeTest.confirmDialog(settings);
        signIn("lina", "654321");
        FragmentActivity activity = openWorkTab();
        List<String> shown = texts(activity.findViewById(R.id.ll_work));
        assertTrue(shown.toString(), shown.contains("日常办公"));
        assertTrue(shown.contains("通讯录"));
        assertTrue(shown.contains("扫一扫"));
        // lina has no module_common_supervise permit, so the supervision row must be absent while
        // the shared functions still show.
        assertFalse("no permit module_common_supervise", shown.contains("督办事项"));
        assertEquals("工作", ((TextView) activity.findViewById(R.id.tv_top_title)).getText().toString());

        // her permits are cached for the next load, as List<PermitBean>
        List<?> cached = CacheManager.get(activity).getAsObject("cache_key_hlmc_permit");
        // One cached entry for lina's permits after her load.
        assertEquals(1, cached.size());
    }

    @Test
    public void tappingSupervisionMattersOpensItsTabScreen() throws Exception {
        signIn("zhangwei", "123456");
        FragmentActivity activity = openWorkTab();
        // The click is expected to start SupervisionMattersTabActivity directly; the test reads
        // the next started intent's component.
        row(activity.findViewById(R.id.ll_work), "督办事项").performClick();
        assertEquals(SupervisionMattersTabActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingCommonFunctionsThroughTheBroadcastRedrawsThem() throws Exception {
        signIn("zhangwei", "123456");
        FragmentActivity activity = openWorkTab();
        TextView setCommon = activity.findViewById(R.id.tv_bottom_setcommon);
        // The set-common button shows while no common functions are chosen; it is gone after the
        // broadcast below.
        assertEquals(View.VISIBLE, setCommon.getVisibility());

        setCommon.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The chooser page receives its arguments in a "params" bundle: the page name and a
        // menuSource that lists the available functions.
        Bundle params = page.getBundleExtra("params");
        assertEquals("ChooseCommonUseMenu", params.getString("pageName"));
        assertTrue(params.getString("menuSource").contains("通讯录"));

        // The answer selects only TXL, with one common group holding TXL and one more-group
        // holding the scan function.
        String answer = "{\"selectedIds\":[\"TXL\"],\"workConfigs\":{\"groups\":[{\"name\":\"常用功能\",\"items\":"
                + "[{\"id\":\"TXL\",\"page\":\"Contacts\",\"name\":\"通讯录\",\"platform\":\"native\",\"hasPermition\":true,"
                + "\"icon\":{\"type\":\"Text\",\"content\":\"通\",\"color\":\"#ffffff\",\"backgroundColor\":\"#3598dc\"}}]}],"
                + "\"moreGroups\":[{\"name\":\"更多应用\",\"items\":[{\"id\":\"SYS\",\"page\":\"Scan\",\"name\":\"扫一扫\","
                + "\"platform\":\"native\",\"hasPermition\":true,\"icon\":{\"type\":\"Text\",\"content\":\"扫\","
                + "\"color\":\"#ffffff\",\"backgroundColor\":\"#3598dc\"}}]}]}}";
        // sent twice: each render replaces the more groups instead of adding them again
        BroadcastReceiverTools.send(activity, BroadcastReceiverTools.ACTION_WORK_CONFIG, answer);
        BroadcastReceiverTools.send(activity, BroadcastReceiverTools.ACTION_WORK_CONFIG, answer);
        // Idling delivers both broadcasts; the single "更多应用" header then shows the second render
        // replaced the first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(texts(activity.findViewById(R.id.ll_more_work)), "更多应用"));

        // The selected ids are stored per user, here u1, as the JSON array from the answer.
        assertEquals("[\"TXL\"]", ServiceUtil.getCommonIds(activity, "u1"));
        List<String> shown = texts(activity.findViewById(R.id.ll_work));
        assertTrue(shown.toString(), shown.contains("常用功能") && shown.contains("通讯录"));
        assertFalse(shown.contains("日常办公"));
        assertEquals(View.GONE, setCommon.getVisibility());
        // With a more-group shown, the bottom label reads as the collapse action.
        assertEquals("收起更多", ((TextView) activity.findViewById(R.id.tv_bottom)).getText().toString());
    }

    @Test
    public void aUserWithoutPermitsCanChooseCommonFunctionsAndSeesTheTab() throws Exception {
        signIn("zhangwei", "123456");
        // Removing u1's permits from the store makes later loads see a user without permits.
        server.getStore().find("users", "uid", "u1").remove("permits");

        // chosen while the first config load still waits for the server
        String serverUrl = System.getProperty(StandInServer.SERVER_PROPERTY);
        // Port 0 takes any free port. Nothing calls accept on this socket, so requests sent to it
        // get no answer and the config load stays pending while the button is tapped.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty(StandInServer.SERVER_PROPERTY, "http://127.0.0.1:" + silent.getLocalPort());
        try {
            FragmentActivity waiting = open(FindFragment.class, null);
            waiting.findViewById(R.id.tv_bottom_setcommon).performClick();
            assertEquals("ChooseCommonUseMenu", shadowOf(waiting).getNextStartedActivity()
                    .getBundleExtra("params").getString("pageName"));
        } finally {
            // Restored in finally, so an assertion failure above still leaves the real server URL
            // and closes the socket.
            System.setProperty(StandInServer.SERVER_PROPERTY, serverUrl);
            silent.close();
        }

        // Back on the real server, the tab loads for the permit-less user: shared functions such
        // as scan show, but permit-gated supervision matters does not.
        List<String> shown = texts(openWorkTab().findViewById(R.id.ll_work));
        assertTrue(shown.contains("扫一扫"));
        assertFalse(shown.contains("督办事项"));
    }

    /**
     * NATIVE graphics mode makes Bitmap pixel writes and PNG compression real, so the written file
     * holds a decodable QR image.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedDCodeOpensJumpQRCodeWithThatUrl() throws Exception {
        String url = server.getUrl() + "/d/abc";
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        // A 200×200 QR matrix of the URL; each true cell is painted black and each false cell
        // white.
        BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 200, 200);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        FileOutputStream out = new FileOutputStream(image);
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // ZxingScannerActivity reads this path, and the camera permission is granted so the scan
        // row starts it without a permission prompt.
        System.setProperty(ZxingScannerActivity.IMAGE_PROPERTY, image.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        FragmentActivity activity = openWorkTab();
        row(activity.findViewById(R.id.ll_work), "扫一扫").performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ZxingScannerActivity.class.getName(), scan.intent.getComponent().getClassName());

        // Created with the intent it was started with, the scanner finishes during create and sets
        // its result, which is then handed back to the work tab as if returned.
        Activity scanner = Robolectric.buildActivity(ZxingScannerActivity.class, scan.intent).create().get();
        assertTrue(scanner.isFinishing());
        shadowOf(activity).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        Intent jump = shadowOf(activity).getNextStartedActivity();
        // The scanned D-code link is opened in a FragmentShellActivity hosting JumpQRCodeFragment,
        // whose web view must load the scanned URL unchanged.
        assertEquals(JumpQRCodeFragment.class.getName(), jump.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));
        FragmentActivity page = Robolectric.buildActivity(FragmentShellActivity.class, jump).setup().get();
        WebView web = page.findViewById(R.id.wv_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // an app.html link of the page opens its RN page and closes the scan page
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.getUrl() + "/app.html?type=safe_learn&id=N7");
        Bundle params = shadowOf(page).getNextStartedActivity().getBundleExtra("params");
        assertEquals("ConfigureableNoticeDetailForShow", params.getString("pageName"));
        assertEquals("N7", params.getString("noticeId"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchingContactsNarrowsTheTreeAndAPickReturnsToTheWorkTab() throws Exception {
        signIn("zhangwei", "123456");
        FragmentActivity activity = openWorkTab();
        row(activity.findViewById(R.id.ll_work), "通讯录").performClick();
        ShadowActivity.IntentForResult pickRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ContactsFragment.class.getName(), pickRequest.intent.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));

        FragmentActivity contacts = Robolectric.buildActivity(FragmentShellActivity.class, pickRequest.intent).setup().get();
        final ListView list = contacts.findViewById(R.id.lv_list);
        // Contacts load asynchronously, so the list is polled until the adapter has rows.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        assertEquals("[安全管理部, 工程管理部]", rows(list).toString());
        // Both departments start collapsed; clicking row 0 inserts its member 张伟 after it and
        // turns its arrow to expanded.
        assertEquals(R.mipmap.g_tree_collapsed, arrow(list, 0));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("[安全管理部, 张伟, 工程管理部]", rows(list).toString());
        assertEquals(R.mipmap.g_tree_expanded, arrow(list, 0));
        // A person row has no arrow, so arrow returns -1 for row 1.
        assertEquals(-1, arrow(list, 1));

        EditText search = contacts.findViewById(R.id.et_search);
        search.setText("李");
        // Search runs on the editor's search action, not on text change; "李" leaves only 李娜.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[李娜]", rows(list).toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(contacts.isFinishing());
        // Picking a person finishes the contacts page; its result is handed back, and the work tab
        // opens a chat with that person's id and nickname.
        shadowOf(activity).receiveResult(pickRequest.intent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("com.veltarex.artemis01.ui._message.MessageChatActivity", chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("USER_ID"));
        assertEquals("李娜", chat.getStringExtra("USER_NICKNAME"));
    }

    /** The arrow image shown in a contacts row, -1 for none. */
    private static int arrow(ListView list, int row) {
        ImageView go = list.getAdapter().getView(row, null, list).findViewById(R.id.iv_go);
        return go.getVisibility() == View.VISIBLE ? shadowOf(go.getDrawable()).getCreatedFromResId() : -1;
    }

    /**
     * Each row is built afresh from the adapter, so the list needs no layout pass; the text comes
     * from tv_item_organization, which holds both department and person names.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_organization)).getText().toString());
        }
        return out;
    }
}
