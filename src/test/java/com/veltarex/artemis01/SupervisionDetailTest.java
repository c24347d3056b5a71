package com.veltarex.artemis01;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltarex.artemis01.dr._home.SupervisionMattersFileListBean;
import com.veltarex.artemis01.ui._home.SupervisionMattersDetailFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersDetailTabActivity;
import com.veltarex.artemis01.ui._home.SupervisionMattersFileFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersHistoryFragment;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.google.gson.JsonElement;
import com.veltarex.server.StandInServer;
import com.veltarex.server.Store;
import com.veltarex.service.util.ServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import g.api.app.FragmentShellActivity;
import g.api.tools.ghttp.GHttpClient;
import g.api.views.gridview.AddGridView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Supervision detail, comments, attachments, history.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionDetailTest {
    /**
     * A new server is assigned in every setUp; the tests read and seed its store directly.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startForTests();
        signIn("zhangwei", "123456");
        // The seeded matter has u1 as creator and director and u2 as leader, which the menu,
        // apply-close and admin-close tests depend on.
        server.getStore().array("supervises").add(JsonParser.parseString("{id:'sup1',code:'1',title:'消防检查',"
                + "typecode:'company',createuserid:'u1',createuser:'张伟',createtime:'2024-06-01 09:00:00',"
                + "status:'excuting',progress:20,completetime:'2030-01-01',warningtime:'2029-12-01',"
                + "leader:{uid:'u2',uname:'李娜'},assisleader:[],director:{uid:'u1',uname:'张伟',department:'安全管理部'},"
                + "assis:[],cc:[],user:[],isshow:false}"));
    }

    /**
     * Credentials reach the login only through system properties, which are cleared once idle()
     * returns. The stored login result is cleared first, so a second call, as in the menu test,
     * starts from no login result.
     */
    static void signIn(String account, String password) throws Exception {
        System.setProperty("artemis.user", account);
        System.setProperty("artemis.password", password);
        ServiceUtil.clearLoginResult(RuntimeEnvironment.getApplication());
        ServiceUtil.startLogin(RuntimeEnvironment.getApplication());
        idle();
        System.clearProperty("artemis.user");
        System.clearProperty("artemis.password");
    }

    /** Makes the server refuse path with reason; returns the handler to register again after. */
    static StandInServer.PathHandler refuse(StandInServer server, String path, final String reason) {
        // The replacement throws a Refusal for every call to path, whatever it carries; the caller
        // passes the returned handler back to register to restore it.
        StandInServer.PathHandler previous = server.handler(path);
        server.register(path, new StandInServer.PathHandler() {
            @Override
            public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                throw new StandInServer.Refusal(reason);
            }
        });
        return previous;
    }

    /** Runs the main looper until every request has been answered. */
    static void idle() throws Exception {
        // The deadline is 10 seconds of real time, and fail throws, which ends the loop. The loop
        // body always runs at least once, even when the client is already idle. The looper is
        // idled both before and after a 5 ms real sleep, so work that background threads post
        // during the sleep is run.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
        } while (!GHttpClient.isIdle());
        // After isIdle turns true this runs whatever the last answer posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects the texts of shown TextViews depth-first in tree order. isShown is false if any
     * ancestor is hidden, and empty texts are kept. Buttons and EditTexts are TextViews, so their
     * labels and typed text are included too.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static String allTexts(Activity activity) {
        // List.toString joins the texts as "[a, b]", so a contains check on the result can also
        // match across the ", " between two neighbouring texts.
        return texts(activity.getWindow().getDecorView()).toString();
    }

    static <T> T field(Object target, String name) throws Exception {
        // getDeclaredField looks only in the runtime class itself, not its superclasses, and
        // NoSuchFieldException propagates to the test. A wrong T fails only at the caller's
        // assignment, with a ClassCastException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        @SuppressWarnings("unchecked") T value = (T) f.get(target);
        return value;
    }

    static FragmentActivity openFragment(Class<? extends Fragment> cls, Bundle args) throws Exception {
        Intent intent = FragmentShellActivity.createIntent(RuntimeEnvironment.getApplication(), cls, args);
        // The fragment's Bundle arrives through the shell intent; idle() lets the fragment's first
        // requests be answered before the caller inspects it.
        FragmentActivity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static SupervisionMattersDetailTabActivity openDetail(String id) throws Exception {
        // The matter to show is passed as the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupervisionMattersDetailTabActivity.class)
                .putExtra("id", id);
        SupervisionMattersDetailTabActivity activity = Robolectric.buildActivity(
                SupervisionMattersDetailTabActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void clickMenu(SupervisionMattersDetailTabActivity activity, String title) throws Exception {
        // The more icon is clicked first. The entry is then looked up by title in the activity's
        // private moreMenu and clicked through its list view, with the index as both position and
        // id; the test fails if no title matches.
        activity.findViewById(R.id.iv_top_more).performClick();
        idle();
        DropDownMenu menu = field(activity, "moreMenu");
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(menu.getItem(i).getTitle())) {
                ListView list = menu.getListView();
                list.performItemClick(list, i, i);
                idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    static void clickTab(SupervisionMattersDetailTabActivity activity, String title) throws Exception {
        ArrayList<View> tabs = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains title, ignoring case, and the
        // first match is clicked; if none matches, get(0) throws.
        activity.findViewById(R.id.tb_top).findViewsWithText(tabs, title, View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        idle();
    }

    static List<String> menuTitles(SupervisionMattersDetailTabActivity activity) throws Exception {
        // Reads the menu's current entries without opening it, so it also works while the more
        // icon is gone.
        DropDownMenu menu = field(activity, "moreMenu");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(menu.getItem(i).getTitle());
        }
        return titles;
    }

    static Button dialogButton(FragmentActivity activity, String text) {
        // Only support DialogFragments that already have a dialog are searched; the first button
        // with exactly the given text wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && ((android.support.v4.app.DialogFragment) f).getDialog() != null) {
                Button b = findButton(((android.support.v4.app.DialogFragment) f).getDialog().getWindow().getDecorView(), text);
                if (b != null) {
                    return b;
                }
            }
        }
        fail("no dialog button " + text);
        // Unreachable, since fail always throws; it is there for the compiler.
        return null;
    }

    static Button findButton(View view, String text) {
        // The button text must equal the given text exactly; the search is depth-first and returns
        // the first hit.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void detailShowsMatterAndOnlyTheMenuItemsItsOpersAllow() throws Exception {
        SupervisionMattersDetailTabActivity activity = openDetail("sup1");
        assertEquals("消防检查", ((TextView) activity.findViewById(R.id.tv_supervision_title)).getText().toString());
        assertTrue(allTexts(activity).contains("安全管理部(张伟)"));
        // For zhangwei, creator and director of sup1, all seven entries appear in this order.
        assertEquals("[管理员编辑, 管理员关闭, 修改, 更新进度, 申请关闭, 关闭, 删除]", menuTitles(activity).toString());

        signIn("lina", "654321"); // the leader: no action of the menu
        // The detail is reopened because the menu is built when the activity loads, for whichever
        // user is signed in then.
        activity = openDetail("sup1");
        assertEquals(View.GONE, activity.findViewById(R.id.iv_top_more).getVisibility());
        assertTrue(menuTitles(activity).isEmpty());
    }

    @Test
    public void sentCommentIsListedAndReplyNamesItsTarget() throws Exception {
        SupervisionMattersDetailTabActivity activity = openDetail("sup1");
        ArrayList<View> tabs = new ArrayList<>();
        activity.findViewById(R.id.tb_top).findViewsWithText(tabs, "评论", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        idle();
        // The detail fragment is found by its class-name tag and must be hidden once the comment
        // tab is shown.
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag(SupervisionMattersDetailFragment.class.getName()).isHidden());
        EditText input = (EditText) activity.findViewById(R.id.et_input);
        input.setText("请尽快整改");
        activity.findViewById(R.id.tv_send).performClick();
        idle();
        assertTrue(allTexts(activity).contains("请尽快整改"));

        // findViewById returns the first reply view in tree order, which here belongs to the only
        // comment listed so far.
        activity.findViewById(R.id.tv_comment_reply).performClick();

        idle();
        // The hint names the author of the comment being answered.
        assertEquals("回复张伟：", input.getHint().toString());
        input.setText("已安排");
        activity.findViewById(R.id.tv_send).performClick();
        idle();
        assertTrue(allTexts(activity).contains("张伟 回复 张伟：已安排"));
        // setUp seeds no comments, so the first comment is at index 0 and the reply at index 1;
        // the reply's replyid must be the first comment's id.
        JsonObject reply = server.getStore().array("supervise_comments").get(1).getAsJsonObject();
        assertEquals(Store.str(server.getStore().array("supervise_comments").get(0).getAsJsonObject(), "id"),
                Store.str(reply, "replyid"));
    }

    @Test
    public void attachmentsListPicturesFirst() throws Exception {
        // The pdf row is seeded with an empty type and the png with "image/png".
        server.getStore().array("files").add(JsonParser.parseString("{id:'f1',fileid:'f1',ownerid:'sup1',"
                + "filename:'报告.pdf',suffix:'.pdf',type:'',size:2048,url_download:'http://127.0.0.1/f1.pdf'}"));
        server.getStore().array("files").add(JsonParser.parseString("{id:'f2',fileid:'f2',ownerid:'sup1',"
                + "filename:'现场.png',suffix:'.png',type:'image/png',size:100,url_download:'http://127.0.0.1/f2.png'}"));
        Bundle args = new Bundle();
        args.putString("id", "sup1");
        FragmentActivity activity = openFragment(SupervisionMattersFileFragment.class, args);
        ListAdapter adapter = ((AddGridView) activity.findViewById(R.id.gv_file_list)).getAdapter();
        assertEquals(2, adapter.getCount());
        // The picture must be listed first even though it was stored second, and the pdf's empty
        // type must come back as "application/pdf".
        assertEquals("现场.png", ((SupervisionMattersFileListBean.FileBean) adapter.getItem(0)).filename);
        assertEquals("application/pdf", ((SupervisionMattersFileListBean.FileBean) adapter.getItem(1)).type);
    }

    @Test
    public void historyListsTheEditsMade() throws Exception {
        // The title is changed through the app's own update request, with an empty success
        // callback, so that the server records a history entry for the edit.
        com.veltarex.artemis01.dr._home.UPSupervise.getInstance().updateSupervise(RuntimeEnvironment.getApplication(),
                new g.api.tools.ghttp.params.RequestParams() {{
                    put("id", "sup1");
                    put("title", "消防设施检查");
                }}, new com.veltarex.service.util.GsonCallBack<com.veltarex.service.util.StringBean>(RuntimeEnvironment.getApplication()) {
                    @Override
                    protected void onDoSuccess(com.veltarex.service.util.StringBean bean) {
                    }
                });
        idle();
        Bundle args = new Bundle();
        args.putString("id", "sup1");
        FragmentActivity activity = openFragment(SupervisionMattersHistoryFragment.class, args);
        // The full text list is the failure message, so a mismatch shows what was on screen.
        assertTrue(allTexts(activity), allTexts(activity).contains("标题：消防检查 → 消防设施检查"));
        assertTrue(allTexts(activity).contains("张伟"));
    }

    @Test
    public void historyLoadMoreAppendsTheNextPageAndKeepsTheRowsOnAnEmptyOne() throws Exception {
        // 21 entries fill a first page of 20 and leave one for the second page.
        for (int i = 0; i < 21; i++) {
            server.getStore().array("supervise_history").add(JsonParser.parseString("{id:'his" + i
                    + "',superviseid:'sup1',createuser:'u1',createtime:'2024-06-02 09:00:00',content:'修改" + i + "'}"));
        }
        Bundle args = new Bundle();
        args.putString("id", "sup1");
        FragmentActivity activity = openFragment(SupervisionMattersHistoryFragment.class, args);
        SupervisionMattersHistoryFragment history = (SupervisionMattersHistoryFragment) activity
                .getSupportFragmentManager().findFragmentByTag(SupervisionMattersHistoryFragment.class.getName());
        ListAdapter rows = field(history, "adapter");
        assertEquals(20, rows.getCount());
        // Per the test's name, each loadData(true, false) fetches the next page; the row count 20
        // → 21 → 21 checks that an empty third page does not clear the rows.
        history.loadData(true, false);
        idle();
        assertEquals(21, rows.getCount());
        history.loadData(true, false); // page 3 is empty
        idle();
        assertEquals(21, rows.getCount());
    }

    @Test
    public void offlineAMatterShowsOnlyItsOwnCachedData() throws Exception {
        Store store = server.getStore();
        store.array("supervise_executes").add(JsonParser.parseString("{id:'exe1',superviseid:'sup1',createuser:'u1',"
                + "createtime:'2024-06-02 09:00:00',title:'完成灭火器更换',description:'',status:'excuting'}"));
        store.array("supervise_comments").add(JsonParser.parseString("{id:'com1',superviseid:'sup1',createuser:'u1',"
                + "createtime:'2024-06-02 09:00:00',content:'请尽快整改',replyid:''}"));
        store.array("files").add(JsonParser.parseString("{id:'f1',fileid:'f1',ownerid:'sup1',"
                + "filename:'报告.pdf',suffix:'.pdf',type:'',size:2048,url_download:'http://127.0.0.1/f1.pdf'}"));
        Bundle args = new Bundle();
        args.putString("id", "sup1");
        // The first part runs online, visiting the attachment list and the progress and comment
        // tabs of sup1, so each is loaded once while connected.
        openFragment(SupervisionMattersFileFragment.class, args);
        SupervisionMattersDetailTabActivity online = openDetail("sup1");
        clickTab(online, "进度");
        clickTab(online, "评论");
        assertTrue(allTexts(online).contains("请尽快整改"));

        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network info the app is offline from here on.
        shadowOf(cm).setActiveNetworkInfo(null);
        // sup2 is not in the store, so nothing it shows may be one of sup1's title, leader,
        // progress or comment strings, on any of the three tabs.
        SupervisionMattersDetailTabActivity other = openDetail("sup2");
        String shown = allTexts(other);
        clickTab(other, "进度");
        shown += allTexts(other);
        clickTab(other, "评论");
        shown += allTexts(other);
        for (String ofSup1 : new String[]{"消防检查", "李娜", "完成灭火器更换", "请尽快整改"}) {
            assertFalse(shown, shown.contains(ofSup1));
        }
        // The same Bundle is reused with only the id changed to sup2.
        args.putString("id", "sup2");
        FragmentActivity files = openFragment(SupervisionMattersFileFragment.class, args);
        assertEquals(0, ((AddGridView) files.findViewById(R.id.gv_file_list)).getAdapter().getCount());

        // Still offline, sup1's title must still show, and its "更新进度" entry must still start an
        // activity for a result.
        SupervisionMattersDetailTabActivity cached = openDetail("sup1");
        assertEquals("消防检查", ((TextView) cached.findViewById(R.id.tv_supervision_title)).getText().toString());
        clickMenu(cached, "更新进度");
        assertNotNull(shadowOf(cached).getNextStartedActivityForResult());
    }

    @Test
    public void applyCloseAndDeleteChangeTheMatterAtTheServer() throws Exception {
        SupervisionMattersDetailTabActivity activity = openDetail("sup1");
        // Each menu action here is confirmed through the dialog's "确定" button.
        clickMenu(activity, "申请关闭");
        dialogButton(activity, "确定").performClick();
        idle();
        // The apply row must be of type close and be submitted to u2, the seeded leader.
        JsonObject apply = server.getStore().find("supervise_applies", "superviseid", "sup1");
        assertEquals("close", Store.str(apply, "type"));
        assertEquals("u2", Store.str(apply, "submituser"));
        assertTrue(allTexts(activity).contains("张伟申请关闭，待李娜确认"));

        clickMenu(activity, "删除");
        dialogButton(activity, "确定").performClick();
        idle();
        // After the delete the matter is gone from the store and the detail activity finishes.
        assertNull(server.getStore().find("supervises", "id", "sup1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adminCloseNeedsTheRightPhoneCode() throws Exception {
        SupervisionMattersDetailTabActivity activity = openDetail("sup1");
        clickMenu(activity, "管理员关闭");
        // The phone-code check is a separate activity started for a result; it is built here from
        // the intent that was captured.
        Intent verify = shadowOf(activity).getNextStartedActivityForResult().intent;
        FragmentActivity verifyActivity = Robolectric.buildActivity(FragmentShellActivity.class, verify).setup().get();
        findButton(verifyActivity.getWindow().getDecorView(), "获取验证码").performClick();
        idle();
        // Requesting a code stores it, its sessionid and its recipient in the randcodes array.
        JsonObject sent = server.getStore().array("randcodes").get(0).getAsJsonObject();
        assertEquals("13800000001", Store.str(sent, "to"));

        EditText code = findEdit(verifyActivity.getWindow().getDecorView());
        String right = Store.str(sent, "code");
        // Picks a code that always differs from the right one: "111111" when the right code is
        // "000000", otherwise "000000".
        code.setText(right.equals("000000") ? "111111" : "000000");
        findButton(verifyActivity.getWindow().getDecorView(), "确定").performClick();
        idle();
        assertTrue(verifyActivity.isFinishing());
        // The verify activity's own result is fed back to the detail activity; the wrong code must
        // bring a toast and leave the status as "excuting".
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, shadowOf(verifyActivity).getResultIntent());
        idle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("excuting", Store.str(server.getStore().find("supervises", "id", "sup1"), "status"));

        // A second result is built by hand from the stored sessionid and the right code.
        Intent data = new Intent().putExtra("randcodessionid", Store.str(sent, "sessionid")).putExtra("randcode", right);
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, data);
        idle();
        // With the right code the matter is completed, the admin-close entry leaves the menu, and
        // a history row is written.
        assertEquals("completed", Store.str(server.getStore().find("supervises", "id", "sup1"), "status"));
        assertFalse(menuTitles(activity).contains("管理员关闭"));
        assertNotNull(server.getStore().find("supervise_history", "superviseid", "sup1"));
    }

    static EditText findEdit(View view) {
        // Returns the first EditText in depth-first order, or null if the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
