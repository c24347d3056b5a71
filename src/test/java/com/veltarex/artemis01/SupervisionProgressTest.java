/*
 * Robolectric tests that drive the supervision detail, progress-update and close screens against
 * the server started by StandInServer, then read that server's store to check what was written.
 * setUp starts the server, signs in as the creating user u1 and seeds one matter, sup1, at
 * progress 20 with u2 as leader and u1 as director, so every test starts from the same record.
 * Each test clicks through the UI and calls idle() before its assertions. It then checks the store
 * arrays supervises, supervise_executes, files and supervise_applies, along with toasts and
 * on-screen text.
 */
package com.veltarex.artemis01;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.ui._home.SupMattersUpdateScheduleFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersCloseFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersDetailTabActivity;
import com.veltarex.artemis01.ui._home.UpdateScheduleFragment;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.server.StandInServer;
import com.veltarex.server.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.veltarex.artemis01.SupervisionDetailTest.allTexts;
import static com.veltarex.artemis01.SupervisionDetailTest.findButton;
import static com.veltarex.artemis01.SupervisionDetailTest.idle;
import static com.veltarex.artemis01.SupervisionDetailTest.openDetail;
import static com.veltarex.artemis01.SupervisionDetailTest.openFragment;
import static com.veltarex.artemis01.SupervisionDetailTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Progress reports, progress changes for confirmation, closing.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionProgressTest {
    /**
     * Gives each test a fresh directory for the photo files written in the report test; JUnit
     * deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set in setUp so tests can seed and read the store of the server the screens talk to.
     */
    private StandInServer server;

    /**
     * Runs before each test, so each test sees sup1 with status excuting and progress 20, the
     * value the update tests change from.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForTests();
        signIn("zhangwei", "123456");
        // JsonParser.parseString reads leniently, which is why unquoted keys and single-quoted
        // values parse; the completetime here is asserted unchanged after closing.
        server.getStore().array("supervises").add(JsonParser.parseString("{id:'sup1',title:'消防检查',"
                + "typecode:'department',createuserid:'u1',createuser:'张伟',createtime:'2024-06-01 09:00:00',"
                + "status:'excuting',progress:20,completetime:'2030-01-01',leader:{uid:'u2',uname:'李娜'},"
                + "assisleader:[],director:{uid:'u1',uname:'张伟'},assis:[],cc:[],user:[],isshow:false}"));
    }

    /**
     * Builds a confirmer entry with only uid and uname set, the two fields given to the update
     * screen here.
     */
    private static SupervisionMattersListBean.OrganizationInfo person(String uid, String name) {
        SupervisionMattersListBean.OrganizationInfo p = new SupervisionMattersListBean.OrganizationInfo();
        p.uid = uid;
        p.uname = name;
        return p;
    }

    /**
     * Opens the progress update screen for sup1 at progress 20; the confirmers are copied into an
     * ArrayList, which is Serializable, for the bundle, and with no arguments the list is present
     * but empty, unlike the bare case in progressUpdateRefusals.
     */
    private FragmentActivity openUpdate(SupervisionMattersListBean.OrganizationInfo... confirmors) throws Exception {
        Bundle args = new Bundle();
        args.putString("id", "sup1");
        args.putInt("progress", 20);
        args.putSerializable("confirmorList", (Serializable) new ArrayList<>(Arrays.asList(confirmors)));
        return openFragment(SupMattersUpdateScheduleFragment.class, args);
    }

    /**
     * Opens sup1's detail, switches to the progress tab and submits a report twice: first without
     * a title, then with a title and two photos.
     */
    @Test
    public void progressReportWithTwoPhotosAppearsWithBothFiles() throws Exception {
        SupervisionMattersDetailTabActivity activity = openDetail("sup1");
        ArrayList<View> tabs = new ArrayList<>();
        // The tab is found by its text, not by index; get(0) throws IndexOutOfBoundsException if
        // no tab shows that text.
        activity.findViewById(R.id.tb_top).findViewsWithText(tabs, "进度", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        idle();
        activity.findViewById(R.id.ll_update_schedule).performClick();
        idle();
        // The sheet is looked up by the tag the detail screen gives it, UpdateScheduleFragment's
        // class name.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(UpdateScheduleFragment.class.getName());
        View sheet = dialog.getDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.tv_schedule_submit).performClick();
        idle();
        // Nothing has been typed yet, so the submit is refused by the title check with a toast.
        assertEquals("请填写标题~", ShadowToast.getTextOfLatestToast());

        List<String> photos = new ArrayList<>();
        // Each photo is a real three-byte file in the temporary folder, so the upload has content
        // to read.
        for (String name : new String[]{"a.png", "b.png"}) {
            File f = folder.newFile(name);
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[]{1, 2, 3});
            out.close();
            photos.add(f.getPath());
        }
        ((EditText) sheet.findViewById(R.id.et_schedule_title)).setText("完成灭火器更换");
        ((PhotoSelectGridView) sheet.findViewById(R.id.gv_photo_select)).setExDatas(photos);
        sheet.findViewById(R.id.tv_schedule_submit).performClick();
        idle();
        // The first execute record is the new report; files are counted by ownerid equal to its
        // id, so both photos must be linked to this entry rather than to the matter.
        JsonObject entry = server.getStore().array("supervise_executes").get(0).getAsJsonObject();
        int files = 0;
        for (JsonElement f : server.getStore().array("files")) {
            files += Store.str(f.getAsJsonObject(), "ownerid").equals(Store.str(entry, "id")) ? 1 : 0;
        }
        assertEquals(2, files);
        // After a successful submit the sheet is no longer added, and the report title shows in
        // the detail screen.
        assertFalse(dialog.isAdded());
        assertTrue(allTexts(activity).contains("完成灭火器更换"));
    }

    /**
     * A change from 20 to 60 with u2 as confirmer is first held for confirmation; signing in as u2
     * then shows the pending banner, and agreeing applies 60 to the matter.
     */
    @Test
    public void progressUpdateWaitsForTheConfirmerAndAcceptingSetsIt() throws Exception {
        FragmentActivity update = openUpdate(person("u2", "李娜"));
        ((SeekBar) update.findViewById(R.id.seekbar_complete_progress)).setProgress(60);
        update.findViewById(R.id.tv_sure).performClick();
        idle();
        // The update screen finishes once the request is accepted.
        assertTrue(update.isFinishing());

        // Switching user before reopening the detail is what makes the confirm banner visible,
        // since u2 is the confirmer.
        signIn("lina", "654321");
        SupervisionMattersDetailTabActivity detail = openDetail("sup1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_update_confirm).getVisibility());
        assertTrue(allTexts(detail).contains("张伟申请将进度更新为60%，待李娜确认"));
        detail.findViewById(R.id.rl_update_confirm).performClick();
        idle();
        // actionSheet is a private dialog of the detail activity, read through
        // SupervisionDetailTest.field; the agree button is found by its label inside that dialog.
        Button agree = findButton(((android.app.Dialog) SupervisionDetailTest.field(detail, "actionSheet"))
                .getWindow().getDecorView(), "同意");
        agree.performClick();
        idle();
        // Only after agreeing does the stored progress change, and the banner is gone again.
        assertEquals(60, server.getStore().find("supervises", "id", "sup1").get("progress").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_update_confirm).getVisibility());
    }

    /**
     * Three refusals: an unchanged progress, a changed progress with two confirmers offered but
     * none picked, and a screen opened without any confirmor list; none of them may leave an apply
     * record.
     */
    @Test
    public void progressUpdateRefusals() throws Exception {
        FragmentActivity update = openUpdate(person("u2", "李娜"), person("u1", "张伟"));
        // Submitting at the initial 20 is stopped by the no-change check before any confirmer
        // check.
        update.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals("进度没有任何修改", ShadowToast.getTextOfLatestToast());
        ((SeekBar) update.findViewById(R.id.seekbar_complete_progress)).setProgress(50);
        update.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals("请先选择确认人", ShadowToast.getTextOfLatestToast());

        // Without the confirmorList key the screen must still refuse with the same toast rather
        // than fail on the missing list.
        Bundle args = new Bundle(); // opened with no confirmor list
        args.putString("id", "sup1");
        args.putInt("progress", 20);
        FragmentActivity bare = openFragment(SupMattersUpdateScheduleFragment.class, args);
        ((SeekBar) bare.findViewById(R.id.seekbar_complete_progress)).setProgress(50);
        bare.findViewById(R.id.tv_sure).performClick();
        idle();
        assertEquals("请先选择确认人", ShadowToast.getTextOfLatestToast());
        // find returns null when nothing matches, so this shows that no attempt above wrote an
        // apply record for sup1.
        assertNull(server.getStore().find("supervise_applies", "superviseid", "sup1"));
    }

    /**
     * Closing with a valuation at 100 must mark the matter completed and keep fields the close
     * form does not edit, such as title and completetime.
     */
    @Test
    public void closingMovesTheMatterOutOfInProgress() throws Exception {
        Bundle args = new Bundle();
        args.putString("id", "sup1");
        args.putInt("progress", 20);
        FragmentActivity close = openFragment(SupervisionMattersCloseFragment.class, args);
        // The valuation is typed into the EditText that findEdit locates under the mde_valuation
        // widget.
        SupervisionDetailTest.findEdit(close.findViewById(R.id.mde_valuation)).setText("按期完成");
        ((SeekBar) close.findViewById(R.id.seekbar_complete_progress)).setProgress(100);
        close.findViewById(R.id.tv_sure).performClick();
        idle();
        assertTrue(close.isFinishing());
        JsonObject m = server.getStore().find("supervises", "id", "sup1");
        assertEquals("completed", Store.str(m, "status"));
        assertEquals("按期完成", Store.str(m, "valuation"));
        assertEquals(100, m.get("progress").getAsInt());
        // Title and completetime still equal the seed, so closing updates the stored record in
        // place instead of replacing it with only the form's fields.
        assertEquals("消防检查", Store.str(m, "title"));
        assertEquals("2030-01-01", Store.str(m, "completetime"));
    }
}
