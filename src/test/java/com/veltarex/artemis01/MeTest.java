/*
 * Tests the Me tab and its settings screens against the test server: the signed-in name and the
 * signed-out avatar, the invite QR code, cache clearing, sign-out, notification toggles, feedback
 * with photos and other users' profiles. setUp starts the server and signs in as zhangwei before
 * each test. Fragments are hosted with openFragment, and the main looper is flushed with idle,
 * both shared from SupervisionDetailTest. Persisted effects are checked directly in the server's
 * store through the kept server reference. Dialogs are answered with confirmDialog, which presses
 * the confirm button of whichever dialog fragment is showing.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltarex.artemis01.ui._me.MeFragment;
import com.veltarex.artemis01.ui._me.MeFriendActivity;
import com.veltarex.artemis01.ui._me.MeHomeActivity;
import com.veltarex.artemis01.ui._me.SetFragment;
import com.veltarex.artemis01.ui._me.SetNotificationActivity;
import com.veltarex.artemis01.ui._me.SetSuggestActivity;
import com.veltarex.artemis01.ui.views.MyToggleView;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.server.StandInServer;
import com.veltarex.server.Store;
import com.veltarex.service.dr._html5.H5Path;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.ToolsUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.veltarex.artemis01.SupervisionDetailTest.findButton;
import static com.veltarex.artemis01.SupervisionDetailTest.idle;
import static com.veltarex.artemis01.SupervisionDetailTest.openFragment;
import static com.veltarex.artemis01.SupervisionDetailTest.signIn;
import static com.veltarex.artemis01.WorkTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Me tab, invite, settings, notifications, feedback, profile.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
    /**
     * Holds the per-test photo files for the feedback test; JUnit deletes the folder after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Kept so tests can read the server's store for what the screens sent.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForTests();
        signIn("zhangwei", "123456");
    }

    /** Clicks the settings row whose tag is index. */
    private static void clickRow(FragmentActivity activity, int index) throws Exception {
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.ll_set);
        // The int is boxed to an Integer, so only rows tagged with an Integer equal to index
        // match. A String tag such as "4" would not match.
        rows.findViewWithTag(index).performClick();
        idle();
    }

    /** Clicks "确定" in the dialog fragment shown over the activity. */
    static void confirmDialog(FragmentActivity activity) throws Exception {
        // Uses the first dialog fragment whose dialog exists, and fails with "no dialog" when
        // there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                findButton(((DialogFragment) f).getDialog().getWindow().getDecorView(), "确定").performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void meTabShowsSignedInName() throws Exception {
        FragmentActivity activity = openFragment(MeFragment.class, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login).getVisibility());
        assertEquals("张伟", ((TextView) activity.findViewById(R.id.tv_unickname)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signedOutMeTabShowsTheDefaultAvatar() throws Exception {
        // Cleared before the fragment opens, so it builds its signed-out state.
        ServiceUtil.clearLoginResult(RuntimeEnvironment.getApplication());
        final ImageView header = (ImageView) openFragment(MeFragment.class, null).findViewById(R.id.iv_header);
        final int[] centre = new int[1];
        waitFor(() -> {
            Drawable drawable = header.getDrawable();
            if (drawable == null) {
                return false;
            }
            // The avatar loads asynchronously, so each poll draws the current drawable into an 8
            // by 8 bitmap and samples its centre pixel at (4, 4). It stops once that pixel equals
            // 0xFF90A4AE, and centre keeps the last sample for the final assertion.
            Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, 8, 8);
            drawable.draw(new Canvas(shown));
            centre[0] = shown.getPixel(4, 4);
            return centre[0] == 0xFF90A4AE;
        });
        assertEquals(0xFF90A4AE, centre[0]);
    }

    @Test
    public void inviteQrCodeDecodesToAppLink() throws Exception {
        Robolectric.buildActivity(MeFriendActivity.class, new Intent().putExtra("title", "邀请同事使用")).setup();
        // Setting up the invite screen is expected to write the QR image to this cache file.
        File file = new File(ToolsUtil.getCacheDir(RuntimeEnvironment.getApplication()), "IMG_2_CODE_APP_URL.jpg");
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // RGBLuminanceSource needs the whole image as width times height ARGB ints. QRCodeReader
        // throws if it finds no code.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded link must equal the app item URL for code ZW0001 and end in its code
        // parameter.
        assertEquals(H5Path.getAppItem(RuntimeEnvironment.getApplication(), "ZW0001").url, text);
        assertTrue(text.endsWith("code=ZW0001"));
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        File cache = ToolsUtil.getCacheDir(RuntimeEnvironment.getApplication());
        FileOutputStream out = new FileOutputStream(new File(cache, "page.json"));
        // 2048 zero bytes make the cache non-empty before clearing.
        out.write(new byte[2048]);
        out.close();
        FragmentActivity activity = openFragment(SetFragment.class, null);
        // The settings row tagged 4 is the clear-cache action, and it asks for confirmation first.
        clickRow(activity, 4);
        confirmDialog(activity);
        // Clearing completes asynchronously, so this polls for up to 5000 ms of real time,
        // sleeping 20 ms between main-looper flushes until the completion toast appears.
        long end = System.currentTimeMillis() + 5000;
        while (!"清除完成".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("清除完成", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(cache, "page.json").exists());
    }

    @Test
    public void signOutClearsUserAndReturns() throws Exception {
        FragmentActivity activity = openFragment(SetFragment.class, null);
        activity.findViewById(R.id.ll_logout).performClick();
        idle();
        confirmDialog(activity);
        assertFalse(ServiceUtil.isLogin(activity));
        assertTrue(activity.isFinishing());
        // Sign-out must finish the screen with RESULT_OK as well as clearing the saved login.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void notificationTogglesPersistAtServerAndShowOnReopen() throws Exception {
        ActivityController<SetNotificationActivity> c = Robolectric.buildActivity(SetNotificationActivity.class).setup();
        MyToggleView comment = (MyToggleView) c.get().findViewById(R.id.mtv_comment);
        // The comment-push toggle starts on.
        assertTrue(comment.getToggleButton().isToggleOn());
        comment.getToggleButton().performClick();
        // The server is read only after pause, stop and a flush, so the change must have been sent
        // by then.
        c.pause().stop();
        idle();
        JsonObject user = server.getStore().find("users", "uid", "u1");
        // The setting is stored as the string "false" under setting.extend.push_comment of user
        // u1.
        assertEquals("false", Store.str(user.getAsJsonObject("setting").getAsJsonObject("extend"), "push_comment"));
        // the accepted change is also kept in the saved sign-in
        SetNotificationActivity reopened = Robolectric.buildActivity(SetNotificationActivity.class).setup().get();
        assertFalse(((MyToggleView) reopened.findViewById(R.id.mtv_comment)).getToggleButton().isToggleOn());

        // A fresh sign-in reloads the user from the server, so the toggle staying off here shows
        // the server copy was changed, not only the local one.
        signIn("zhangwei", "123456");
        SetNotificationActivity again = Robolectric.buildActivity(SetNotificationActivity.class).setup().get();
        assertFalse(((MyToggleView) again.findViewById(R.id.mtv_comment)).getToggleButton().isToggleOn());
    }

    @Test
    public void feedbackWithPhotosReachesServer() throws Exception {
        SetSuggestActivity activity = Robolectric.buildActivity(SetSuggestActivity.class).setup().get();
        List<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png"}) {
            // Three-byte files are enough, since only their paths go into the photo grid.
            File f = folder.newFile(name);
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[]{1, 2, 3});
            out.close();
            photos.add(f.getPath());
        }
        ((MyDetailEditView) activity.findViewById(R.id.mde_detail)).getEditText().setText("首页加载慢");
        ((PhotoSelectGridView) activity.findViewById(R.id.gv_photo_select)).setExDatas(photos);
        activity.findViewById(R.id.tv_submit).performClick();
        idle();
        // The first stored suggestion must carry the typed text, the signed-in uid u1 and both
        // photos.
        JsonObject suggest = server.getStore().array("suggests").get(0).getAsJsonObject();
        assertEquals("首页加载慢", Store.str(suggest, "content"));
        assertEquals("u1", Store.str(suggest, "uid"));
        assertEquals(2, suggest.getAsJsonArray("photos").size());
        assertEquals("非常感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    private MeHomeActivity openProfile(String id, int type) throws Exception {
        // USER_ID selects the person and userType how the profile is looked up and laid out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeHomeActivity.class)
                .putExtra("USER_ID", id).putExtra("userType", type);
        MeHomeActivity activity = Robolectric.buildActivity(MeHomeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsServerPersonForEachUserType() throws Exception {
        // Type 0 shows a member with a department; type 1 shows a person with position and
        // company.
        MeHomeActivity member = openProfile("u2", 0);
        assertEquals("李娜", text(member, R.id.tv_uname));
        assertEquals("工程管理部", text(member, R.id.tv_department));
        MeHomeActivity office = openProfile("p1", 1);
        assertEquals("王强", text(office, R.id.tv_uname));
        assertEquals("安全员", text(office, R.id.tv_position));
        assertEquals("第一工程公司", text(office, R.id.tv_company));
    }

    @Test
    public void offlineAProfileShowsOnlyThatUsersCachedCopy() throws Exception {
        openProfile("u2", 0);
        // With no active network, only profiles loaded earlier can be shown. u1 was never opened,
        // so its name is empty, while u2 still shows the copy cached by the first call.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("", text(openProfile("u1", 0), R.id.tv_uname));
        assertEquals("李娜", text(openProfile("u2", 0), R.id.tv_uname));
    }
}
