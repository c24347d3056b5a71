/*
 * Exercises the news list, the news detail, the older home screen and the banner and ad web pages
 * under Robolectric, against a StandInServer started before each test. Sign-in, idle and refuse
 * come from SupervisionDetailTest, and the ticker check comes from HomeTest. Tests seed the
 * server's news array, build a FragmentShellActivity around the fragment under test, wait with
 * idle, and read data rows through adapters, counting only the rows between header and footer
 * views. Failures and delays are forced by swapping a path's handler on the server and putting the
 * old one back in finally. Private views of WebActivity are read by reflection, by field name.
 */
package com.veltarex.artemis01;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr.bean.WebBean;
import com.veltarex.artemis01.dr.bean.WebShareBean;
import com.veltarex.artemis01.ui._home.HomeADWebActivity;
import com.veltarex.artemis01.ui._home.HomeFragment;
import com.veltarex.artemis01.ui._home.SupervisionMattersFragment;
import com.veltarex.artemis01.ui.news.NewsDetailFragment;
import com.veltarex.artemis01.ui.news.NewsDetailFragmentOld;
import com.veltarex.artemis01.ui.news.NewsFragment;
import com.veltarex.server.StandInServer;
import com.veltarex.service.ui.WebActivity;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.ssdk.share.ShareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

import g.api.app.FragmentShellActivity;
import g.api.views.loadmoreview.LoadMoreView;

import static com.veltarex.artemis01.HomeTest.checkOneTickerAndItsTap;
import static com.veltarex.artemis01.SupervisionDetailTest.idle;
import static com.veltarex.artemis01.SupervisionDetailTest.refuse;
import static com.veltarex.artemis01.SupervisionDetailTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news list and detail, the banner web page and its share sheet, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.startForTests();
        // Drops any saved login and ServiceUtil state, so only tests that call signIn run as a
        // user.
        ServiceUtil.clearLoginResult(app);
        ServiceUtil.release(app);
    }

    private void addNews(int count) {
        // Adds count news rows p1 to pN. Each createtime is 2025-01-i, so count must stay at 31 or
        // below for every date to be valid.
        for (int i = 1; i <= count; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", "p" + i);
            n.addProperty("typeid", "news");
            n.addProperty("istop", false);
            n.addProperty("title", "新闻" + i);
            n.addProperty("author", "作者" + i);
            n.addProperty("orgname", "单位" + i);
            n.addProperty("createtime", String.format("2025-01-%02d 08:00:00", i));
            n.addProperty("content", "<p>正文" + i + "</p>");
            server.getStore().array("news").add(n);
        }
    }

    /** Taps the load-more footer at the list's end: the next page. */
    private static void loadMore(ListView lv) {
        // Scans only the footer positions at the adapter's end. For those positions, a
        // HeaderViewListAdapter returns the footer view itself, so the click reaches the real
        // load-more view.
        for (int i = lv.getAdapter().getCount() - lv.getFooterViewsCount(); i < lv.getAdapter().getCount(); i++) {
            View footer = lv.getAdapter().getView(i, null, lv);
            if (footer instanceof LoadMoreView) {
                footer.performClick();
            }
        }
    }

    private static int rows(ListView lv) {
        // Data rows only: the adapter's count minus its header and footer views.
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static String lastHtml(WebView web) {
        // Robolectric's WebView shadow keeps the last loadDataWithBaseURL call; data is the HTML
        // that was passed.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void newsListPagesThroughTheServersNewsAndATappedRowShowsItsDetail() throws Exception {
        addNews(25); // 26 news with the seeded one: a page of 20, then 6
        Intent intent = FragmentShellActivity.createIntent(app, NewsFragment.class, null);
        Activity list = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        ListView lv = (ListView) list.findViewById(R.id.lv_news_list);
        int headers = lv.getHeaderViewsCount();
        assertEquals(20, lv.getAdapter().getCount() - headers - lv.getFooterViewsCount());
        // The first data row is 新闻25, the last of the added rows.
        assertEquals("新闻25", ((TextView) lv.getAdapter().getView(headers, null, lv)
                .findViewById(R.id.tv_item_title)).getText().toString());

        // The list path answers with the error 服务器繁忙 until the handler that refuse returns is
        // registered again in the finally.
        StandInServer.PathHandler pages = refuse(server, "commonfunction/store/news/list", "服务器繁忙");
        try {
            loadMore(lv); // the next page fails: the rows stay
            idle();
        } finally {
            server.register("commonfunction/store/news/list", pages);
        }
        assertEquals(20, rows(lv));
        loadMore(lv); // the same page again
        idle();
        // 26 = 20 + 6, so the failed load did not move the page on and the retry fetched the same
        // page.
        assertEquals(26, rows(lv));

        lv.performItemClick(lv.getAdapter().getView(headers + 1, null, lv), headers + 1, 0); // 新闻24
        // The tap only records the intent; the detail page is built from it by hand below.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailFragment.class.getName(),
                detail.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));
        Activity page = Robolectric.buildActivity(FragmentShellActivity.class, detail).setup().get();
        idle();
        assertEquals("新闻24", ((TextView) page.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("作者24", ((TextView) page.findViewById(R.id.tv_news_author)).getText().toString());
        assertEquals("单位24", ((TextView) page.findViewById(R.id.tv_news_orgname)).getText().toString());
        // The date is shown without its seconds: 08:00:00 becomes 08:00.
        assertEquals("2025-01-24 08:00", ((TextView) page.findViewById(R.id.tv_news_date)).getText().toString());
        assertTrue(lastHtml((WebView) page.findViewById(R.id.wv_web)).contains("<p>正文24</p>"));
    }

    @Test
    public void theOlderHomeShowsTheServersRowsAndItsMenuOpensSupervision() throws Exception {
        signIn("zhangwei", "123456");
        addNews(25);
        Intent intent = FragmentShellActivity.createIntent(app, HomeFragment.class, null);
        Activity home = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        ListView lv = (ListView) home.findViewById(R.id.lv_list);
        // Position 0 of the outer list is the header, which holds the inner news list and the menu
        // grid.
        View header = lv.getAdapter().getView(0, null, lv);
        ListView news = (ListView) header.findViewById(R.id.lv_list);
        assertEquals(20, rows(news));
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_title_news).getVisibility());
        // The load-more footer is on the outer list, but the new page goes into the inner news
        // list inside the header.
        loadMore(lv); // the second page goes below the first
        idle();
        assertEquals(26, rows(news));
        // Row 26, the last one, is the seeded news item, placed after the 25 that were added.
        assertEquals("集团召开季度安全例会", ((TextView) news.getAdapter().getView(news.getHeaderViewsCount() + 25, null, news)
                .findViewById(R.id.tv_item_title)).getText().toString());

        GridView menu = (GridView) header.findViewById(R.id.gv_business_menu);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 督办事项
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SupervisionMattersFragment.class.getName(),
                opened.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));
    }

    @Test
    public void theOlderHomeKeepsOneHeadlineTickerAndATapOpensTheShownHeadline() throws Exception {
        Intent intent = FragmentShellActivity.createIntent(app, HomeFragment.class, null);
        ActivityController<FragmentShellActivity> controller =
                Robolectric.buildActivity(FragmentShellActivity.class, intent).setup();
        FragmentShellActivity home = controller.get();
        idle();
        ListView lv = (ListView) home.findViewById(R.id.lv_list);
        View header = lv.getAdapter().getView(0, null, lv);
        final TextView ticker = (TextView) header.findViewById(R.id.tv_scroll);
        ticker.performClick(); // before the first tick no headline is shown
        assertNull(shadowOf(home).getNextStartedActivity());

        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(HomeFragment.class.getName());
        // The ticker checks are done in HomeTest.checkOneTickerAndItsTap, which is given the field
        // name autoScrollInterval.
        checkOneTickerAndItsTap(fragment, header, "autoScrollInterval", ticker, home);
        // This class has no tearDown, so the controller is closed here.
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewsPageClosedBeforeItsAnswerArrivesTakesTheAnswerQuietly() throws Exception {
        // Starts with no permits, so each wrapped handler blocks its server thread until the test
        // releases one.
        final Semaphore answers = new Semaphore(0);
        String[] paths = {"commonfunction/store/news/detail", "commonfunction/store/news/list"};
        final StandInServer.PathHandler[] handlers = new StandInServer.PathHandler[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // The original handler is kept both to delegate to and to restore in the finally.
            final StandInServer.PathHandler handler = handlers[i] = server.handler(paths[i]);
            server.register(paths[i], new StandInServer.PathHandler() {
                @Override
                public JsonElement handle(StandInServer.Call call) throws StandInServer.Refusal {
                    answers.acquireUninterruptibly();
                    return handler.handle(call);
                }
            });
        }
        try {
            for (Class<? extends Fragment> page : Arrays.asList(NewsDetailFragment.class,
                    NewsDetailFragmentOld.class, NewsFragment.class)) {
                Bundle args = new Bundle();
                args.putString("newsid", "n2");
                // Each page is built and destroyed at once, so its request is still held when the
                // page goes away.
                Robolectric.buildActivity(FragmentShellActivity.class,
                        FragmentShellActivity.createIntent(app, page, args)).setup().pause().stop().destroy();
                // One permit lets one held request through. idle then runs the late answer's
                // callback on a page that is gone, and the test fails if that throws.
                answers.release(); // the answer comes after the page has gone
                idle();
            }
        } finally {
            // Extra permits free any request still held, so no server thread is left blocked when
            // the real handlers come back.
            answers.release(3);
            for (int i = 0; i < paths.length; i++) {
                server.register(paths[i], handlers[i]);
            }
        }
    }

    /**
     * A banner item with showtype html, opened through PageRouter with the given share, which may
     * be null.
     */
    private HomeADWebActivity openBanner(WebShareBean.ShareBean share) throws Exception {
        WebBean banner = new WebBean();
        banner.newsid = "n1";
        banner.title = "安全生产月活动启动";
        banner.showtype = "html";
        return open("from_banner", banner, share);
    }

    /**
     * PageRouter.openNews starts an activity from the application, which Robolectric records; the
     * recorded intent is then built into a HomeADWebActivity and set up.
     */
    private HomeADWebActivity open(String sourceType, WebBean item, WebShareBean.ShareBean share) throws Exception {
        PageRouter.openNews(app, sourceType, item, share);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HomeADWebActivity web = Robolectric.buildActivity(HomeADWebActivity.class, intent).setup().get();
        idle();
        return web;
    }

    private static Object field(Object target, String name) throws Exception {
        // The field is looked up on WebActivity, so target must be a WebActivity, as
        // HomeADWebActivity is here.
        Field f = WebActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void aBannerPageOpensTheWebPageWithTheItemsContent() throws Exception {
        HomeADWebActivity web = openBanner(null);
        assertEquals("安全生产月活动启动", ((TextView) field(web, "tvTitle")).getText().toString());
        // The HTML holds text that is not on the WebBean built here, so it came from the item's
        // content as loaded.
        assertTrue(lastHtml((WebView) field(web, "webView")).contains("六月是安全生产月"));
    }

    @Test
    public void sharingRecordsTheChannelAtTheServer() throws Exception {
        signIn("zhangwei", "123456");
        WebShareBean.ShareBean share = new WebShareBean.ShareBean();
        share.title = "安全生产月";
        share.content = "一起参与";
        share.url = "http://localhost/share/n1";
        // An empty image for the banner. The ad page below gets a full image URL, because its menu
        // needs a complete share.
        share.titleimg = "";
        DialogFragment sheet = tapShare(openBanner(share));
        ViewGroup channels = (ViewGroup) sheet.getDialog().findViewById(R.id.ssdk_share_item);
        channels.getChildAt(0).performClick(); // 微信
        idle();

        // The score entry stores the channel in lowercase, while the share record stores the
        // platform as Wechat.
        JsonObject score = server.getStore().array("share_scores").get(0).getAsJsonObject();
        assertEquals("wechat", score.get("channel").getAsString());
        assertEquals(1, server.getStore().array("share_records").size());
        JsonElement record = server.getStore().array("share_records").get(0);
        assertEquals("n1", record.getAsJsonObject().get("objid").getAsString());
        assertEquals("Wechat", record.getAsJsonObject().get("platform").getAsString());
        assertTrue(com.veltarex.analytics.PageTracker.getEvents().contains("微信 u1 goods_or_order"));

        WebBean ad = new WebBean();
        ad.newsid = "n1";
        ad.title = "安全生产月";
        ad.url = "http://localhost/ad/n1";
        share.titleimg = "http://localhost/share/n1.png"; // an ad page shows its menu with a complete share only
        // A non-null result means the ad page showed its menu and added the share sheet.
        assertNotNull(tapShare(open("from_ad", ad, share)));
    }

    /** Opens the page's menu and taps 分享; returns the share sheet shown, or null. */
    private DialogFragment tapShare(HomeADWebActivity web) throws Exception {
        View menu = (View) field(web, "topMenuView");
        // The test fails here if the page hides its menu, for example an ad page without a
        // complete share.
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        // The shadow application returns the popup that the menu tap has just shown.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // 分享
        // Idling lets the DialogFragment transaction commit before the lookup by tag, which gives
        // null if no sheet was added.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) ((FragmentActivity) web).getSupportFragmentManager()
                .findFragmentByTag(ShareFragment.class.getName());
    }

    /**
     * Depth-first search that returns the first ListView found, or null if there is none.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
