/*
 * Exercises the service layer under Robolectric against the local HTTP server from StandInServer:
 * version checks, sign-in and sign-out, the update dialog, file upload and download, web page URLs
 * and the random-code flow. Each test fires a request and then blocks in waitForRequests until
 * GHttpClient reports idle before asserting. Recorder callbacks capture each bean or "failure:"
 * message together with the thread that delivered it, so tests can check that answers arrive on
 * the main looper's thread. Some tests steer the client through system properties and restore them
 * in finally blocks so that later tests reach the normal server URL.
 */
package com.veltarex;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.server.StandInServer;
import com.veltarex.service.dr._html5.H5Path;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.dr._mobile.UPMobile;
import com.veltarex.service.dr._mobile.VersionBean;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.ui.CheckAppVersionFragment;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import g.api.tools.ghttp.GHttpClient;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubUIscriber;
import g.api.tools.ghttp.params.RequestParams;

import static com.veltarex.artemis01.WorkTabTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // The server's URL and store are read by several tests, so the instance is kept in a
        // field.
        server = StandInServer.startForTests();
        // release drops ServiceUtil's in-memory state for the application; as the sign-in test
        // shows, a saved sign-in outlives this call.
        ServiceUtil.release(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls through WorkTabTest.waitFor until GHttpClient has no request in flight, so that
     * assertions made afterwards see the callback that was delivered.
     */
    static void waitForRequests() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GHttpClient.isIdle();
            }
        });
    }

    /** Records what a callback receives and on which thread. */
    static class Recorder<T> extends GsonCallBack<T> {
        /**
         * Keeps every delivery in order: beans as they are, failures as "failure:" plus the
         * message, so a test can check that exactly one answer came.
         */
        final List<Object> got = new ArrayList<>();
        /**
         * The thread of the latest delivery, which tests compare with the main looper's thread.
         */
        Thread thread;

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onDoSuccess(T bean) {
            thread = Thread.currentThread();
            got.add(bean);
        }

        @Override
        public void onFailure(String msg) {
            // GsonCallBack's own failure handling runs first, and then the message is recorded.
            super.onFailure(msg);
            thread = Thread.currentThread();
            got.add("failure:" + msg);
        }
    }

    @Test
    public void answerArrivesAsNamedBeanOnMainThread() throws Exception {
        // The empty body makes an anonymous subclass, so the VersionBean type argument is kept in
        // its generic superclass and stays readable at runtime through reflection.
        Recorder<VersionBean> cb = new Recorder<VersionBean>() {
        };
        UPMobile.getInstance().version_check("1.0", cb);
        waitForRequests();

        // Exactly one delivery is expected; its fields come from the server's version record, and
        // downloadurl must begin with this server's URL.
        assertEquals(1, cb.got.size());
        VersionBean bean = (VersionBean) cb.got.get(0);
        assertSame(Looper.getMainLooper().getThread(), cb.thread);
        assertEquals("1", bean.status);
        assertTrue(bean.result.client.haveupdate);
        assertEquals("1.1", bean.result.client.option.lastversion);
        assertTrue(bean.result.client.option.downloadurl.startsWith(server.getUrl()));
    }

    @Test
    public void refusedOrUnreachableRequestReachesOnFailure() throws Exception {
        // A wrong password given through the artemis.password property makes startLogin's sign-in
        // fail; the property is cleared in finally so that other sign-ins use the normal password.
        System.setProperty("artemis.password", "wrong");
        try {
            ServiceUtil.startLogin(RuntimeEnvironment.getApplication());
            waitForRequests();
        } finally {
            System.clearProperty("artemis.password");
        }
        // The refused sign-in leaves the app signed out and shows the expected message as the
        // latest toast.
        assertFalse(ServiceUtil.isLogin(RuntimeEnvironment.getApplication()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Binding port 0 lets the OS choose a free port; closing the socket right away leaves a
        // port with nothing listening, so the request cannot connect.
        ServerSocket socket = new ServerSocket(0);
        closedPort = socket.getLocalPort();
        socket.close();
        // Points the client at the closed port through AppConfig.SERVER_PROPERTY; the finally
        // block restores the server's URL even if the request throws.
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort);
        Recorder<VersionBean> cb = new Recorder<VersionBean>() {
        };
        try {
            UPMobile.getInstance().version_check("1.0", cb);
            waitForRequests();
        } finally {
            System.setProperty(AppConfig.SERVER_PROPERTY, server.getUrl());
        }
        // A connection failure still yields exactly one onFailure delivery, and it arrives on the
        // main thread.
        assertEquals(1, cb.got.size());
        assertTrue(String.valueOf(cb.got.get(0)).startsWith("failure:"));
        assertSame(Looper.getMainLooper().getThread(), cb.thread);
    }

    @Test
    public void signingInStoresUserAndPostsSucc() throws Exception {
        final List<String> seen = new ArrayList<>();
        // A subscriber for the "HOME" event records each state it receives, in order, so the
        // sequence can be checked as a string.
        new GSubUIscriber("HOME", true) {
            @Override
            protected void onWait(GEvent event) {
                seen.add("WAIT");
            }

            @Override
            protected void onSucc(GEvent event) {
                seen.add("SUCC");
            }

            @Override
            protected void onFail(GEvent event) {
                seen.add("FAIL");
            }
        };
        // No user is signed in yet, so checkLogin returns false and starts a sign-in that reports
        // through the given event: first WAIT, then SUCC.
        assertFalse(ServiceUtil.checkLogin(RuntimeEnvironment.getApplication(), new GEvent("HOME")));
        waitForRequests();

        assertEquals("[WAIT, SUCC]", seen.toString());
        assertTrue(ServiceUtil.isLogin(RuntimeEnvironment.getApplication()));
        LoginResultBean user = ServiceUtil.getLoginResult(RuntimeEnvironment.getApplication());
        assertEquals("u1", user.uid);
        assertEquals("张伟", user.uname);
        // The refresh token saved for the user must match a session in the server's store; after
        // logout that lookup must return null.
        assertNotNull(server.getStore().userByToken(user.reftoken));
        // saved, not only held in memory
        ServiceUtil.release(RuntimeEnvironment.getApplication());
        assertEquals("u1", ServiceUtil.getUser(RuntimeEnvironment.getApplication()).uid);

        UPMember.getInstance().logout(RuntimeEnvironment.getApplication());
        waitForRequests();
        assertNull(server.getStore().userByToken(user.reftoken));
    }

    @Test
    public void updateDialogShowsOnlyForNewerServerVersion() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // take the dialog.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The server's stored version, 1.1, is newer than the app's, so this check leaves a dialog
        // tagged with CheckAppVersionFragment's class name.
        CheckAppVersionFragment.checkVersion(controller.get(), controller.get().getSupportFragmentManager(), false);
        waitForRequests();
        // A rotation rebuilds the dialog, which still shows the server's version.
        FragmentActivity activity = controller.recreate().get();
        // Idling the main looper lets the recreated activity restore and show its fragments before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CheckAppVersionFragment.class.getName());
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // texts walks the whole window, so the version line is found wherever the dialog's layout
        // puts it.
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("发现新版本V1.1"));

        dialog.dismiss();
        // Setting the server's lastversion to the app's own version removes the update; the second
        // check, made with true, must add no dialog and leave the expected toast.
        server.getStore().object("version").addProperty("lastversion", AppConfig.getAppVersion());
        FragmentActivity second = Robolectric.setupActivity(FragmentActivity.class);
        CheckAppVersionFragment.checkVersion(second, second.getSupportFragmentManager(), true);
        waitForRequests();
        assertNull(second.getSupportFragmentManager()
                .findFragmentByTag(CheckAppVersionFragment.class.getName()));
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAddedFileAndTheWebPagesAnswerGets() throws Exception {
        // Signs in and waits, so the upload starts only after the sign-in has been answered.
        ServiceUtil.startLogin(RuntimeEnvironment.getApplication());
        waitForRequests();
        // These bytes are written to the temp file and later compared with what the server returns
        // for the uploaded file's path.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        Files.write(file.toPath(), photo);
        Recorder<JsonElementBean> cb = new Recorder<JsonElementBean>() {
        };
        UPStore.getInstance().addFiles(RuntimeEnvironment.getApplication(), "sup1", file.getPath(), cb);
        waitForRequests();
        // The upload's result is a JSON object whose "path" field is a full URL to the stored
        // file.
        String path = ((JsonElementBean) cb.got.get(0)).result.getAsJsonObject().get("path").getAsString();

        HttpURLConnection got = (HttpURLConnection) new URL(path).openConnection();
        // The download answers 200 with the image/png type and the same bytes; a file name the
        // store never received answers 404.
        assertEquals(200, got.getResponseCode());
        assertEquals("image/png", got.getContentType());
        assertArrayEquals(photo, got.getInputStream().readAllBytes());
        URL unknown = new URL(server.getUrl() + "/store/file/file9.png");
        assertEquals(404, ((HttpURLConnection) unknown.openConnection()).getResponseCode());

        // The share page URL from H5Path points at this server, whose page echoes the requested
        // path and the code passed in.
        URL invite = new URL(H5Path.getShare2FriendItem(RuntimeEnvironment.getApplication(), "abc").url);
        HttpURLConnection page = (HttpURLConnection) invite.openConnection();
        assertEquals(200, page.getResponseCode());
        String text = new String(page.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(text, text.contains("path: /h5/share2friend\ncode: abc"));
    }

    @Test
    public void aSentCodeIsPrintedAndThePrintedCodePassesTheCheck() throws Exception {
        ServiceUtil.startLogin(RuntimeEnvironment.getApplication());
        waitForRequests();
        // System.out is swapped for a UTF-8 buffer while the code is sent, so the line printed for
        // 13800000001 can be read back; finally restores the console.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        Recorder<StringBean> sent = new Recorder<StringBean>() {
        };
        try {
            UPMember.getInstance().sendRandCode(RuntimeEnvironment.getApplication(), new RequestParams(), sent);
            waitForRequests();
        } finally {
            System.setOut(console);
        }
        // Group 1 captures the six printed digits.
        Matcher line = Pattern.compile("code (\\d{6}) sent to 13800000001").matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), line.find());

        RequestParams check = new RequestParams();
        // The send's result is a session id; together with the printed code it must pass
        // checkRandCode, which answers status "1".
        check.put("randcodessionid", ((StringBean) sent.got.get(0)).result);
        check.put("randcode", line.group(1));
        Recorder<StringBean> checked = new Recorder<StringBean>() {
        };
        UPMember.getInstance().checkRandCode(RuntimeEnvironment.getApplication(), check, checked);
        waitForRequests();
        assertEquals("1", ((StringBean) checked.got.get(0)).status);
    }

    /**
     * Collects, depth first, the text of every TextView at or under view; a TextView that is also
     * a ViewGroup adds its own text before its children's.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
