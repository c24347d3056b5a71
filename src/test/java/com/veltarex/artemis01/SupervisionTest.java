/*
 * Robolectric tests for the supervision list, its tabs and swipe menu, and the add and edit form,
 * run against the server started by StandInServer with u1 signed in. Helpers seed matters into the
 * store, open the list fragment on a tab, reach the add form through the overflow menu, drive the
 * role pickers and the date dialog, and swipe a row to reveal its buttons. Robolectric records
 * activities started for a result instead of launching them. The helpers therefore take the
 * recorded intent from the shadow, build a FragmentShellActivity from it, and feed any result back
 * by hand. Tests then check the server's store, toasts, dialogs and the text on screen.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.ui._home.SupervisionMattersAddFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersCloseFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersTabActivity;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.server.StandInServer;
import com.veltarex.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import g.api.app.FragmentShellActivity;
import g.api.views.loadmoreview.LoadMoreListViewContainer;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.tree.TreeNode;

import static com.veltarex.artemis01.SupervisionDetailTest.allTexts;
import static com.veltarex.artemis01.SupervisionDetailTest.dialogButton;
import static com.veltarex.artemis01.SupervisionDetailTest.refuse;
import static com.veltarex.artemis01.SupervisionDetailTest.field;
import static com.veltarex.artemis01.SupervisionDetailTest.findButton;
import static com.veltarex.artemis01.SupervisionDetailTest.idle;
import static com.veltarex.artemis01.SupervisionDetailTest.openFragment;
import static com.veltarex.artemis01.SupervisionDetailTest.signIn;
import static com.veltarex.artemis01.SupervisionDetailTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Supervision list with its tabs and swipe menu, add and edit.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionTest {
    /**
     * Started fresh in setUp; tests seed and inspect its store and swap its path handlers for a
     * while.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForTests();
        signIn("zhangwei", "123456");
    }

    /**
     * Adds one matter whose id also serves as its code; the fixed progress, completetime and
     * warningtime let the edit test check that fields it does not touch survive. Id and title are
     * spliced into the JSON text as they are, so they must not contain a single quote.
     */
    private void seed(String id, String title, String type, String status) {
        server.getStore().array("supervises").add(JsonParser.parseString("{id:'" + id + "',code:'" + id + "',title:'"
                + title + "',typecode:'" + type + "',createuserid:'u1',createuser:'张伟',createtime:'2024-06-01 09:00:00',"
                + "status:'" + status + "',progress:20,completetime:'2030-01-01',warningtime:'2029-12-01',"
                + "leader:{uid:'u2',uname:'李娜'},assisleader:[],director:{uid:'u1',uname:'张伟',department:'安全管理部'},"
                + "assis:[],cc:[],user:[],isshow:false}"));
    }

    /**
     * Opens the list fragment on the given tab index; in these tests tab 0 shows excuting matters
     * but not completed ones.
     */
    private FragmentActivity openList(int tab) throws Exception {
        Bundle args = new Bundle();
        args.putInt("tab_position", tab);
        return openFragment(SupervisionMattersFragment.class, args);
    }

    /** Opens the add form through the list's 添加 menu entry. */
    private FragmentActivity openAdd(FragmentActivity list) throws Exception {
        // Tapping the overflow icon builds the fragment's DropDownMenu, read from its private menu
        // field, and item 0 is the add entry.
        list.findViewById(R.id.iv_top_more).performClick();
        DropDownMenu menu = field(list.getSupportFragmentManager().getFragments().get(0), "menu");
        menu.getListView().performItemClick(menu.getListView(), 0, 0);
        // The add form was only recorded as started for a result, so it is built here from that
        // intent.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        FragmentActivity add = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        return add;
    }

    /** Opens the picker of a role row, ticks the named people (expanding departments) and confirms. */
    private void pick(FragmentActivity add, int row, String... names) throws Exception {
        add.findViewById(row).performClick();
        idle(); // ButterKnife takes a click again once the looper ran
        Intent intent = shadowOf(add).getNextStartedActivityForResult().intent;
        FragmentActivity picker = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        ListView list = (ListView) picker.findViewById(R.id.lv_list);
        // Names are matched in order against the adapter's current items, so a department must
        // come before the people under it: clicking a node that is not expanded opens its children
        // for the next name, and the person names are clicked the same way to tick them.
        for (String name : names) {
            boolean found = false;
            // getCount is read on every pass because an earlier expansion may have grown the list,
            // and the loop stops at the first match.
            for (int i = 0; i < list.getAdapter().getCount() && !found; i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof TreeNode && name.equals(((TreeNode) item).getName())) {
                    found = true;
                    if (!((TreeNode) item).isExpanded()) {
                        list.performItemClick(null, i, i);
                    }
                }
            }
            // Fails naming the missing entry, for example when its parent department was not
            // listed before it.
            assertTrue("no " + name, found);
        }
        picker.findViewById(R.id.tv_top_sure).performClick();
        idle();
        // The picker's result is delivered under the same intent it was started with, which is how
        // the shadow pairs it with the pending request.
        shadowOf(add).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /**
     * Opens the completion date dialog and sets 30 June 2030: DatePicker months start at 0, so
     * month 5 is June, read back in the add test as 2030-06-30.
     */
    private void pickDate(FragmentActivity add) throws Exception {
        add.findViewById(R.id.ll_plan_complete_time).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class)).updateDate(2030, 5, 30);
        findButton(dialog.getWindow().getDecorView(), "确定").performClick();
        idle();
    }

    /**
     * Depth-first search returning the first view, the root included, that is an instance of cls,
     * or null if there is none.
     */
    private static View find(View view, Class<?> cls) {
        if (cls.isInstance(view)) {
            return view;
        }
        // The ViewGroup check sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), cls);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Swipes the row showing title to the left and taps its menu button named button. */
    private void swipe(FragmentActivity list, String title, String button) throws Exception {
        // Only rows currently laid out as children of the list are searched, so the titled row
        // must be on screen.
        ListView lv = (ListView) list.findViewById(R.id.lv_list);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (texts(row).contains(title)) {
                // The gesture starts at the row's vertical centre, 10 px in from the list's right
                // edge.
                float y = row.getTop() + row.getHeight() / 2f;
                float x = lv.getWidth() - 10;
                long t = SystemClock.uptimeMillis();
                lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // Five moves of 150 px, 10 ms apart, then an up event 750 px left of the start at
                // 60 ms, making one fast leftward drag across the row.
                for (int step = 1; step <= 5; step++) {
                    lv.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * 150, y, 0));
                }
                lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - 750, y, 0));
                ArrayList<View> buttons = new ArrayList<>();
                // Buttons are searched only inside the swiped row, so a same-named button in
                // another row cannot be hit.
                row.findViewsWithText(buttons, button, View.FIND_VIEWS_WITH_TEXT);
                assertTrue(button + " not shown", buttons.get(0).isShown());
                buttons.get(0).performClick();
                idle();
                return;
            }
        }
        // Reached only when no laid-out row shows the title.
        fail("no row " + title);
    }

    /**
     * Fills the form opened from the list's menu (title, date, leader and director picked through
     * department trees), submits, checks the stored matter and then the refreshed list.
     */
    @Test
    public void addedCompanyMatterIsListedUnderOngoing() throws Exception {
        FragmentActivity list = openList(0);
        FragmentActivity add = openAdd(list);
        ((EditText) add.findViewById(R.id.et_title)).setText("安全月检查");
        pickDate(add);
        pick(add, R.id.ll_leader, "安全监管集团", "工程管理部", "李娜");
        pick(add, R.id.ll_director, "安全监管集团", "安全管理部", "张伟");
        // The director row shows the department followed by the person in parentheses.
        assertEquals("安全管理部(张伟)", ((TextView) add.findViewById(R.id.tv_director)).getText().toString());
        add.findViewById(R.id.tv_submit).performClick();
        idle();
        assertTrue(add.isFinishing());
        JsonObject m = server.getStore().find("supervises", "title", "安全月检查");
        // The stored matter has typecode company, and its completetime is the date picked above.
        assertEquals("company", Store.str(m, "typecode"));
        assertEquals("2030-06-30", Store.str(m, "completetime"));
        assertEquals("u2", Store.str(m.getAsJsonObject("leader"), "uid"));
        assertEquals("u1", Store.str(m.getAsJsonObject("director"), "uid"));

        // Robolectric keys request codes by intent filter, and the pickers' FragmentShellActivity
        // intents replaced the add form's, so its result is handed to the list fragment directly.
        list.getSupportFragmentManager().getFragments().get(0).onActivityResult(1146, Activity.RESULT_OK,
                shadowOf(add).getResultIntent());
        idle();
        // The list's text is the failure message, so a miss prints what was shown.
        assertTrue(allTexts(list), allTexts(list).contains("安全月检查"));
    }

    /**
     * A missing title gives a toast; the same person picked as both leader and director gives a
     * dialog naming the clash, the form stays open and nothing is stored.
     */
    @Test
    public void missingTitleAndRoleClashAreRefused() throws Exception {
        FragmentActivity add = openAdd(openList(0));
        pickDate(add);
        add.findViewById(R.id.tv_submit).performClick();
        idle();
        assertEquals("请填写标题。", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.et_title)).setText("重复人员");
        pick(add, R.id.ll_leader, "安全监管集团", "工程管理部", "李娜");
        pick(add, R.id.ll_director, "安全监管集团", "工程管理部", "李娜");
        add.findViewById(R.id.tv_submit).performClick();
        idle();
        // The loop keeps the last DialogFragment among the form's fragments, and that one must
        // hold the clash message.
        DialogFragment dialog = null;
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                dialog = (DialogFragment) f;
            }
        }
        assertNotNull(dialog);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("李娜不能同时作为交管领导和主办部门"));
        assertFalse(add.isFinishing());
        assertNull(server.getStore().find("supervises", "title", "重复人员"));
    }

    /**
     * Editing a department matter reached by swiping its row changes the title but must keep
     * typecode department and the seeded warningtime.
     */
    @Test
    public void editingDepartmentMatterKeepsTypeAndWarningDate() throws Exception {
        seed("sup9", "部门周检", "department", "excuting");
        FragmentActivity list = openList(0);
        swipe(list, "部门周检", "修改");
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        // The edit reuses the add fragment, named to FragmentShellActivity through the
        // EXTRA_FRAGMENT_CLASS extra.
        assertEquals(SupervisionMattersAddFragment.class.getName(), intent.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));
        FragmentActivity add = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        EditText title = (EditText) add.findViewById(R.id.et_title);
        // The form is filled from the stored matter before anything is typed.
        assertEquals("部门周检", title.getText().toString());
        title.setText("部门月检");
        add.findViewById(R.id.tv_submit).performClick();
        idle();
        assertTrue(add.isFinishing());
        JsonObject m = server.getStore().find("supervises", "id", "sup9");
        assertEquals("部门月检", Store.str(m, "title"));
        assertEquals("department", Store.str(m, "typecode"));
        assertEquals("2029-12-01", Store.str(m, "warningtime"));
    }

    /**
     * sup9 has one stored file; after a long click on its grid item, submitting leads to a delete
     * request that the server refuses, so the toast shows the server's message and no
     * LoadingDialogFragment remains.
     */
    @Test
    public void removingAllPhotosWhenTheirDeleteIsRefusedClosesTheSubmitDialog() throws Exception {
        seed("sup9", "部门周检", "department", "excuting");
        // The file's path points at the server's own URL, so the form can load it from there.
        server.getStore().array("files").add(JsonParser.parseString("{id:'f1',fileid:'f1',ownerid:'sup9',"
                + "filename:'f1.jpg',suffix:'.jpg',path:'" + server.getUrl() + "/store/file/f1.jpg'}"));
        Bundle args = new Bundle();
        args.putString("id", "sup9");
        FragmentActivity add = openFragment(SupervisionMattersAddFragment.class, args);
        GridView photos = (GridView) add.findViewById(R.id.gv_photo_select);
        photos.getOnItemLongClickListener().onItemLongClick(photos, null, 0, 0);
        // refuse installs a handler that answers with the given failure message and returns the
        // handler it displaced, which the finally block puts back even if the click throws.
        StandInServer.PathHandler delete = refuse(server, "store/file/delete", "文件删除失败");
        try {
            add.findViewById(R.id.tv_submit).performClick();
            idle();
        } finally {
            server.register("store/file/delete", delete);
        }
        assertEquals("文件删除失败", ShadowToast.getTextOfLatestToast());
        // Every remaining fragment is checked, so a loading dialog left behind by the failed
        // delete fails the test.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof LoadingDialogFragment);
        }
    }

    /**
     * Swiping a row and tapping its close button must start the close fragment; only the recorded
     * intent is checked.
     */
    @Test
    public void swipeCloseOpensTheClosePage() throws Exception {
        seed("sup1", "消防检查", "company", "excuting");
        FragmentActivity list = openList(0);
        swipe(list, "消防检查", "关闭");
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(SupervisionMattersCloseFragment.class.getName(), intent.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void loadMoreOfflineOrFailedAddsNoRowsAndSkipsNoPage() throws Exception {
        // 21 matters fill a first page of 20 and leave one for the next page.
        for (int i = 1; i <= 21; i++) {
            seed("sup" + i, "检查" + i, "company", "excuting");
        }
        FragmentActivity list = openList(0);
        Fragment fragment = list.getSupportFragmentManager().getFragments().get(0);
        Adapter adapter = field(fragment, "adapter");
        LoadMoreListViewContainer more = field(fragment, "loadMoreContainer");
        View footer = field(more, "footerView");
        assertEquals(20, adapter.getCount());
        String first = ((SupervisionMattersListBean.DataBean) adapter.getItem(0)).id;

        // Nulling the shadow's active network makes the device look offline; the online
        // NetworkInfo is kept to restore later.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager cm = shadowOf(manager);
        NetworkInfo online = manager.getActiveNetworkInfo();
        cm.setActiveNetworkInfo(null);
        footer.performClick();
        idle();
        // Offline, load more adds no rows and clears the container's loading flag, so the footer
        // can be tapped again.
        assertEquals(20, adapter.getCount());
        assertFalse((Boolean) field(more, "loading"));

        cm.setActiveNetworkInfo(online);
        // With the list request answered by a failure, the tap must not count as a loaded page;
        // after the handler is restored, the next tap still brings in row 21, giving 21 instead of
        // an empty further page.
        StandInServer.PathHandler page = refuse(server, "supervise/list", "服务器忙");
        try {
            footer.performClick();
            idle();
        } finally {
            server.register("supervise/list", page);
        }
        // This tap runs with the normal list handler back in place.
        footer.performClick();
        idle();
        assertEquals(21, adapter.getCount());

        // Offline, a refresh starts with the cached first page, not with the page loaded last.
        cm.setActiveNetworkInfo(null);
        ((PtrFrameLayout) list.findViewById(R.id.ptr_refresh)).autoRefresh();
        // The refresh is idled before comparing item 0 with the id recorded from the first page.
        idle();
        assertEquals(first, ((SupervisionMattersListBean.DataBean) adapter.getItem(0)).id);
    }

    /**
     * sup21 is removed after the first page loads, so the next page comes back empty and the 20
     * rows already shown must stay.
     */
    @Test
    public void anEmptyNextPageKeepsTheRowsShown() throws Exception {
        for (int i = 1; i <= 21; i++) {
            seed("sup" + i, "检查" + i, "company", "excuting");
        }
        FragmentActivity list = openList(0);
        Fragment fragment = list.getSupportFragmentManager().getFragments().get(0);
        server.getStore().array("supervises").remove(server.getStore().find("supervises", "id", "sup21"));
        ((View) field(field(fragment, "loadMoreContainer"), "footerView")).performClick();
        idle();
        assertEquals(20, ((Adapter) field(fragment, "adapter")).getCount());
    }

    /**
     * Of three matters, deleting the middle one removes only sup2, both from the store and from
     * the list.
     */
    @Test
    public void swipeDeleteRemovesTheSwipedRow() throws Exception {
        seed("sup1", "消防检查", "company", "excuting");
        seed("sup2", "用电检查", "company", "excuting");
        seed("sup3", "防汛检查", "company", "excuting");
        FragmentActivity list = openList(0);
        swipe(list, "用电检查", "删除");
        // The delete goes through a confirmation dialog, confirmed here by its OK button.
        dialogButton(list, "确定").performClick();
        idle();
        assertNull(server.getStore().find("supervises", "id", "sup2"));
        assertNotNull(server.getStore().find("supervises", "id", "sup1"));
        assertNotNull(server.getStore().find("supervises", "id", "sup3"));
        String shown = allTexts(list);
        assertFalse(shown, shown.contains("用电检查"));
        assertTrue(shown.contains("消防检查") && shown.contains("防汛检查"));
    }

    /**
     * Tab 0 shows the excuting matter but not the completed one; the all tab shows both, and the
     * tab activity hosting the list shows the overflow icon.
     */
    @Test
    public void allTabShowsAllMattersAndTheContainerOffersAdd() throws Exception {
        seed("sup1", "消防检查", "company", "excuting");
        seed("sup2", "年度总结", "company", "completed");
        FragmentActivity list = openList(0);
        assertTrue(allTexts(list).contains("消防检查"));
        assertFalse(allTexts(list).contains("年度总结"));
        ArrayList<View> tabs = new ArrayList<>();
        list.findViewById(R.id.tb_top).findViewsWithText(tabs, "全部", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        idle();
        assertTrue(allTexts(list).contains("消防检查"));
        assertTrue(allTexts(list).contains("年度总结"));

        // SupervisionMattersTabActivity is built directly to check that the container shows the
        // list and keeps the overflow icon visible.
        FragmentActivity tabs2 = Robolectric.buildActivity(SupervisionMattersTabActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, tabs2.findViewById(R.id.iv_top_more).getVisibility());
        assertTrue(allTexts(tabs2), allTexts(tabs2).contains("消防检查"));
    }
}
