/*
 * Checks the home statistic cards, function configs read from the raw script, the home tab's
 * lists, cache and headline ticker, and the home request methods against StandInServer. setUp
 * starts the server and clears both the saved sign-in and ServiceUtil's in-memory state, so each
 * test begins signed out. Cards and the home tab run inside FragmentShellActivity; openHome waits
 * for GHttpClient to be idle and the pull-to-refresh to stop before assertions read the list
 * adapters. Card counts come from the server's seeded arrays plus the items that addToday adds
 * with the current time.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.support.v4.app.Fragment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltarex.artemis01.dr._home.TodoMattersListBean;
import com.veltarex.artemis01.dr._home.UPHome;
import com.veltarex.artemis01.dr._news.NewsBeanList;
import com.veltarex.artemis01.ui._home.NativeToReactActivity;
import com.veltarex.artemis01.ui._home.SafeHiddenFragment;
import com.veltarex.artemis01.ui._home.SafeInspectFragment;
import com.veltarex.artemis01.ui._home.SafeRiskFragment;
import com.veltarex.artemis01.ui._home.SafeWorkerFragment;
import com.veltarex.artemis01.ui.views.PieView;
import com.veltarex.server.StandInServer;
import com.veltarex.service.dr._commonfunction.FileCenterBeanList;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.dr._html5.ConfigsInfo;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.adapter.BasePagerAdapter;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.tools.ghttp.GHttpClient;
import g.api.tools.ghttp.params.RequestParams;

import static com.veltarex.artemis01.SupervisionDetailTest.idle;
import static com.veltarex.artemis01.SupervisionDetailTest.signIn;
import static com.veltarex.artemis01.WorkTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The statistics cards against the stand-in server, the function configs of the
 * raw scripts, and the home tab's news, notice and to-do requests.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.startForTests();
        // Both calls are needed: release alone keeps the saved sign-in, so clearLoginResult
        // removes that first.
        ServiceUtil.clearLoginResult(app);
        ServiceUtil.release(app);
    }

    /** Adds an item of the signed-in user's organisation created now to a stored array. */
    private void addToday(String array, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("id", server.getStore().newId("x"));
        o.addProperty("orgid", "org2");
        o.addProperty("status", status);
        // The time is taken at run time, so the item falls in the current month whatever day the
        // tests run.
        o.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.getStore().array(array).add(o);
    }

    private Activity openCard(Class<? extends Fragment> card) throws Exception {
        // With null arguments the shell shows the card as it is; the idle after setup lets the
        // card's request be answered before its texts are read.
        Intent intent = FragmentShellActivity.createIntent(app, card, null);
        Activity activity = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the card and returns the pageName of the React Native page it opened. */
    private static String tapCard(Activity a) {
        a.findViewById(R.id.rl_all_fragment).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        // The tap must start NativeToReactActivity, and the page name is read from its nested
        // "params" bundle.
        assertEquals(NativeToReactActivity.class.getName(), started.getComponent().getClassName());
        return started.getBundleExtra("params").getString("pageName");
    }

    @Test
    public void eachCardShowsTheServersCountsAndOpensItsPage() throws Exception {
        signIn("zhangwei", "123456");
        // One item goes into each of three arrays; the expected counts are the seeded records plus
        // these items.
        addToday("inspects", "running");
        addToday("inspect_records", "complete");
        addToday("classgroup_meetings", "");

        Activity inspect = openCard(SafeInspectFragment.class);
        assertEquals("4", text(inspect, R.id.tv_total));
        assertEquals("1", text(inspect, R.id.tv_month_total));
        assertEquals("2", text(inspect, R.id.tv_running_total));
        assertEquals("2", text(inspect, R.id.tv_complete_total));
        assertEquals("SafeInspectionOfThisMonth", tapCard(inspect));

        Activity hidden = openCard(SafeHiddenFragment.class);
        assertEquals("3", text(hidden, R.id.tv_total));
        assertEquals("1", text(hidden, R.id.tv_month_total));
        assertEquals("1", text(hidden, R.id.tv_running_total));
        assertEquals("2", text(hidden, R.id.tv_complete_total));
        assertEquals("RunningSafeRectifyReportList", tapCard(hidden));

        Activity risk = openCard(SafeRiskFragment.class);
        assertEquals("3", text(risk, R.id.tv_month_total));
        assertEquals("1", text(risk, R.id.tv_year_total));
        assertEquals("4", text(risk, R.id.tv_total));
        PieView pie = (PieView) risk.findViewById(R.id.pie_chart);
        assertEquals(2, pie.getItems().size());
        assertEquals("2", pie.getItems().get(0).text);
        // The first slice has the text "2" and the weight 200/3, about 66.67, which is 2 × 100 /
        // 3.
        assertEquals(200f / 3, pie.getItems().get(0).weight, 0.01f);
        assertEquals("SafeRiskSource", tapCard(risk));

        Activity worker = openCard(SafeWorkerFragment.class);
        assertEquals("3", text(worker, R.id.tv_total));
        assertEquals("1", text(worker, R.id.tv_month_intotal));
        assertEquals("1", text(worker, R.id.tv_year_intotal));
        // For the worker card the progress bar reads 1.
        assertEquals(1, ((ProgressBar) worker.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("TeamAdminList", tapCard(worker));
    }

    /** Opens the home tab and waits until its refresh has ended and its requests are answered. */
    @SuppressWarnings("unchecked")
    private ActivityController<FragmentShellActivity> openHome() throws Exception {
        // HomeFragmentNew is loaded by name through Class.forName, and the unchecked cast to a
        // Fragment class is suppressed above.
        Class<? extends Fragment> home = (Class<? extends Fragment>)
                Class.forName("com.veltarex.artemis01.ui._home.HomeFragmentNew");
        final ActivityController<FragmentShellActivity> controller = Robolectric.buildActivity(
                FragmentShellActivity.class, FragmentShellActivity.createIntent(app, home, null)).setup();
        // Both conditions are rechecked on each poll, because the refresh layout can still be
        // refreshing after the last request has been answered.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PtrFrameLayout ptr = (PtrFrameLayout) controller.get().findViewById(R.id.ptr_refresh);
                return GHttpClient.isIdle() && !ptr.isRefreshing();
            }
        });
        return controller;
    }

    /** The titles the list shows, row by row. */
    private static List<String> rows(Activity a, int listId) {
        // Uses tv_item_title as the default title view; the supervision list passes tv_sup_title
        // instead.
        return rows(a, listId, R.id.tv_item_title);
    }

    private static List<String> rows(Activity a, int listId, int titleId) {
        ListView list = (ListView) a.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // Each row is built through the adapter's getView with no recycled view, so rows off
        // screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(titleId)).getText().toString());
        }
        return titles;
    }

    private void addSupervision(String id, String title) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("title", title);
        m.addProperty("status", "excuting");
        // createuserid u1 is the user that zhangwei signs in as, so the matter belongs to the
        // signed-in user.
        m.addProperty("createuserid", "u1");
        m.addProperty("createtime", "2024-06-05 09:00:00");
        server.getStore().array("supervises").add(m);
    }

    @Test
    public void homeTabShowsTheServersRowsAndATappedMatterOpensItsDetail() throws Exception {
        signIn("zhangwei", "123456");
        addSupervision("sup7", "落实消防通道整改");
        ActivityController<FragmentShellActivity> controller = openHome();
        Activity home = controller.get();

        ViewPager banner = (ViewPager) home.findViewById(R.id.vp_header);
        // The banner's first item is news n1, the statistics pager holds four pages, and each list
        // must show the server's rows.
        assertEquals("n1", ((NewsBeanList.Data) ((BasePagerAdapter) banner.getAdapter()).getItem(0)).newsid);
        assertEquals(4, ((ViewPager) home.findViewById(R.id.vp_statistics)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_title_news).getVisibility());
        assertEquals("[集团召开季度安全例会]", rows(home, R.id.lv_news_list).toString());
        assertEquals("[安全管理制度（修订版）]", rows(home, R.id.lv_wjzx).toString());
        assertEquals("[关于开展隐患排查的通知]", rows(home, R.id.lv_xxzx).toString());
        assertEquals("[安全文化月主题征文]", rows(home, R.id.lv_aqwh).toString());
        assertEquals("[安全生产法（2021修正）]", rows(home, R.id.lv_flfg).toString());
        assertEquals("[防汛工作联络单, 审批隐患整改报告]", rows(home, R.id.lv_todo_matters).toString());
        assertTrue(rows(home, R.id.lv_sup_matters, R.id.tv_sup_title).contains("落实消防通道整改"));

        ListView matters = (ListView) home.findViewById(R.id.lv_sup_matters);
        int row = rows(home, R.id.lv_sup_matters, R.id.tv_sup_title).indexOf("落实消防通道整改");
        // The position passed includes the list's header views, while the id is the plain row
        // index.
        matters.performItemClick(matters.getAdapter().getView(row, null, matters),
                row + matters.getHeaderViewsCount(), row);
        // The detail activity is started by class name and carries the matter's id as the "id"
        // extra.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.veltarex.artemis01.ui._home.SupervisionMattersDetailTabActivity",
                detail.getComponent().getClassName());
        assertEquals("sup7", detail.getStringExtra("id"));
        controller.pause().stop().destroy();
    }

    @Test
    public void offlineTheHomeTabShowsTheCachedRows() throws Exception {
        signIn("zhangwei", "123456");
        addSupervision("sup8", "检查配电房");
        // A first online load, torn down at once, fills the data that the offline load then shows.
        openHome().pause().stop().destroy();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection; the first news record is removed
        // from the server, and the news list must still show the earlier headline.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.getStore().array("news").remove(0);
        ActivityController<FragmentShellActivity> controller = openHome();
        Activity home = controller.get();
        assertEquals("[集团召开季度安全例会]", rows(home, R.id.lv_news_list).toString());
        assertEquals("[安全管理制度（修订版）]", rows(home, R.id.lv_wjzx).toString());
        assertEquals("[防汛工作联络单, 审批隐患整改报告]", rows(home, R.id.lv_todo_matters).toString());
        assertTrue(rows(home, R.id.lv_sup_matters, R.id.tv_sup_title).contains("检查配电房"));
        controller.pause().stop().destroy();
    }

    /**
     * Speeds up the headline ticker that owner runs in its headlineThread, refreshes twice, and
     * checks that the first ticker ends and that a tap on the shown headline opens its news (n2).
     */
    static void checkOneTickerAndItsTap(AbsBaseFragment fragment, Object owner, String intervalName,
                                        final TextView ticker, Activity home) throws Exception {
        // getDeclaredField finds only fields declared on owner's own class, not on its
        // superclasses.
        Field interval = owner.getClass().getDeclaredField(intervalName);
        Field thread = owner.getClass().getDeclaredField("headlineThread");
        interval.setAccessible(true);
        thread.setAccessible(true);
        // A 50 ms interval makes the ticker switch headlines quickly enough for the test.
        interval.set(owner, 50);
        fragment.loadData(false, true);
        idle();
        // The thread started by the first refresh must have ended within 2 s of the second
        // refresh, which leaves a single ticker.
        Thread first = (Thread) thread.get(owner);
        fragment.loadData(false, true);
        idle();
        first.join(2000);
        assertFalse(first.isAlive());

        // Waits until a headline is shown; the tap must then open news n2, whose id is read from
        // the EXTRA_FRAGMENT_ARGS bundle.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ticker.getText().length() > 0;
            }
        });
        ticker.performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("n2", detail.getBundleExtra(FragmentShellActivity.EXTRA_FRAGMENT_ARGS).getString("newsid"));
    }

    @Test
    public void eachRefreshLeavesOneHeadlineTickerAndATapOpensTheShownHeadline() throws Exception {
        ActivityController<FragmentShellActivity> controller = openHome();
        Activity home = controller.get();
        View ticker = home.findViewById(R.id.tv_scroll);
        ticker.performClick(); // before the first tick no headline is shown
        assertNull(shadowOf(home).getNextStartedActivity());

        // The home fragment is found by its class name used as its tag.
        Fragment fragment = controller.get().getSupportFragmentManager()
                .findFragmentByTag("com.veltarex.artemis01.ui._home.HomeFragmentNew");
        // The fragment serves both as the loader and as the owner of the interval and thread
        // fields.
        checkOneTickerAndItsTap((AbsBaseFragment) fragment, fragment, "switchIntervalMillis", (TextView) ticker, home);
        controller.pause().stop().destroy();
    }

    @Test
    public void signedOutCardShowsZerosAndATapSignsInInsteadOfOpeningThePage() throws Exception {
        // Signed out, the worker card shows zeros; a tap starts no activity but signs in, which is
        // seen after idling.
        Activity worker = openCard(SafeWorkerFragment.class);
        assertEquals("0", text(worker, R.id.tv_total));
        assertEquals("0", text(worker, R.id.tv_month_intotal));
        worker.findViewById(R.id.rl_all_fragment).performClick();
        assertNull(shadowOf(worker).getNextStartedActivity());
        idle();
        assertEquals(true, ServiceUtil.isLogin(app));
    }

    @Test
    public void rawScriptsGiveTheFunctionConfigs() {
        // runJsFunction calls getFunctionConfigsWithFormType in raw/jscode with the form type and
        // maps the result onto ConfigsInfo; an unknown form type still gives an object, whose
        // functionid is null.
        ConfigsInfo contact = ServiceUtil.runJsFunction(app, R.raw.jscode, ConfigsInfo.class,
                new Object[]{"store_form_contact_01"}, "getFunctionConfigsWithFormType");
        assertEquals("XXLLD", contact.functionid);
        ConfigsInfo none = ServiceUtil.runJsFunction(app, R.raw.jscode, ConfigsInfo.class,
                new Object[]{"no_such_form"}, "getFunctionConfigsWithFormType");
        assertNull(none.functionid);
    }

    /** Records the beans and failures a request brings. */
    static class Recorder<T> extends GsonCallBack<T> {
        /**
         * Beans and failure messages go to separate lists, and onFailure does not call
         * GsonCallBack's own onFailure.
         */
        final List<T> got = new ArrayList<>();
        final List<String> failures = new ArrayList<>();

        Recorder() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void onDoSuccess(T t) {
            got.add(t);
        }

        @Override
        public void onFailure(String msg) {
            failures.add(msg);
        }
    }

    @Test
    public void homeRequestsAnswerFromTheServersStores() throws Exception {
        // Asks for page 1 of the banner type with a page size of 5; the server answers with news
        // n1 alone.
        RequestParams banner = new RequestParams();
        banner.put("istop", false);
        banner.put("typeid", "banner");
        banner.put("pageindex", "1");
        banner.put("pagesize", "5");
        Recorder<NewsBeanList> news = new Recorder<NewsBeanList>() {
        };
        UPCommonFunction.getInstance().getStoreNewsList(app, banner, news);

        RequestParams notices = new RequestParams();
        notices.put("formid", "store_form_notice_02");
        notices.put("pageindex", "1");
        notices.put("pagesize", "5");
        Recorder<FileCenterBeanList> files = new Recorder<FileCenterBeanList>() {
        };
        UPCommonFunction.getInstance().getStoreNoticeList(app, notices, files);

        Recorder<TodoMattersListBean> signedOut = new Recorder<TodoMattersListBean>() {
        };
        // Asked before any sign-in, getTaskTodo fails with the expected message and delivers no
        // bean.
        UPHome.getInstance().getTaskTodo(app, new RequestParams(), signedOut);
        // One idle of the main looper lets all three answers arrive before the checks.
        idle();

        assertEquals("n1", news.got.get(0).result.data.get(0).newsid);
        assertEquals(1, news.got.get(0).result.data.size());
        assertEquals("安全管理制度（修订版）", files.got.get(0).result.data.get(0).title);
        assertEquals("t2", files.got.get(0).result.data.get(0).noticeid);
        assertEquals("请先登录", signedOut.failures.get(0));

        signIn("zhangwei", "123456");
        Recorder<TodoMattersListBean> todo = new Recorder<TodoMattersListBean>() {
        };
        UPHome.getInstance().getTaskTodo(app, new RequestParams(), todo);
        idle();
        // Signed in, the to-do answer reports a total of 2, and its first row carries the expected
        // title.
        assertEquals(2, todo.got.get(0).result.total);
        assertEquals("防汛工作联络单", todo.got.get(0).result.data.get(0).biz_title);
        assertFalse(todo.got.get(0).result.data.isEmpty());
    }
}
