package com.veltarex.artemis01;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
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

import java.lang.reflect.Field;

import g.api.app.FragmentShellActivity;
import g.api.views.loadmoreview.LoadMoreView;

import static com.veltarex.artemis01.Issue7SupervisionDetailTest.idle;
import static com.veltarex.artemis01.Issue7SupervisionDetailTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 5 (J8, J9, J10): the news list and detail, the banner web page and its share sheet, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class Issue5NewsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandInServer.startForTests();
        ServiceUtil.clearLoginResult(app);
        ServiceUtil.release(app);
    }

    private void addNews(int count) {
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

    private static String lastHtml(WebView web) {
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
        assertEquals("新闻25", ((TextView) lv.getAdapter().getView(headers, null, lv)
                .findViewById(R.id.tv_item_title)).getText().toString());

        for (int i = lv.getAdapter().getCount() - lv.getFooterViewsCount(); i < lv.getAdapter().getCount(); i++) {
            View footer = lv.getAdapter().getView(i, null, lv);
            if (footer instanceof LoadMoreView) {
                footer.performClick(); // the footer at the list's end: the next page
            }
        }
        idle();
        assertEquals(26, lv.getAdapter().getCount() - headers - lv.getFooterViewsCount());

        lv.performItemClick(lv.getAdapter().getView(headers + 1, null, lv), headers + 1, 0); // 新闻24
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsDetailFragment.class.getName(),
                detail.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));
        Activity page = Robolectric.buildActivity(FragmentShellActivity.class, detail).setup().get();
        idle();
        assertEquals("新闻24", ((TextView) page.findViewById(R.id.tv_news_title)).getText().toString());
        assertEquals("作者24", ((TextView) page.findViewById(R.id.tv_news_author)).getText().toString());
        assertEquals("单位24", ((TextView) page.findViewById(R.id.tv_news_orgname)).getText().toString());
        assertEquals("2025-01-24 08:00", ((TextView) page.findViewById(R.id.tv_news_date)).getText().toString());
        assertTrue(lastHtml((WebView) page.findViewById(R.id.wv_web)).contains("<p>正文24</p>"));
    }

    @Test
    public void theOlderHomeShowsTheServersRowsAndItsMenuOpensSupervision() throws Exception {
        signIn("zhangwei", "123456");
        Intent intent = FragmentShellActivity.createIntent(app, HomeFragment.class, null);
        Activity home = Robolectric.buildActivity(FragmentShellActivity.class, intent).setup().get();
        idle();
        ListView lv = (ListView) home.findViewById(R.id.lv_list);
        View header = lv.getAdapter().getView(0, null, lv);
        ListView news = (ListView) header.findViewById(R.id.lv_list);
        assertEquals(1, news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount());
        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_title_news).getVisibility());

        GridView menu = (GridView) header.findViewById(R.id.gv_business_menu);
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1); // 督办事项
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SupervisionMattersFragment.class.getName(),
                opened.getStringExtra(FragmentShellActivity.EXTRA_FRAGMENT_CLASS));
    }

    private HomeADWebActivity openBanner(WebShareBean.ShareBean share) throws Exception {
        WebBean banner = new WebBean();
        banner.newsid = "n1";
        banner.title = "安全生产月活动启动";
        banner.showtype = "html";
        PageRouter.openNews(app, "from_banner", banner, share);
        Intent intent = shadowOf(app).getNextStartedActivity();
        HomeADWebActivity web = Robolectric.buildActivity(HomeADWebActivity.class, intent).setup().get();
        idle();
        return web;
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = WebActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void aBannerPageOpensTheWebPageWithTheItemsContent() throws Exception {
        HomeADWebActivity web = openBanner(null);
        assertEquals("安全生产月活动启动", ((TextView) field(web, "tvTitle")).getText().toString());
        assertTrue(lastHtml((WebView) field(web, "webView")).contains("六月是安全生产月"));
    }

    @Test
    public void sharingRecordsTheChannelAtTheServer() throws Exception {
        signIn("zhangwei", "123456");
        WebShareBean.ShareBean share = new WebShareBean.ShareBean();
        share.title = "安全生产月";
        share.content = "一起参与";
        share.url = "http://localhost/share/n1";
        share.titleimg = "";
        HomeADWebActivity web = openBanner(share);

        View menu = (View) field(web, "topMenuView");
        assertEquals(View.VISIBLE, menu.getVisibility());
        menu.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0); // 分享
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment sheet = (DialogFragment) ((FragmentActivity) web).getSupportFragmentManager()
                .findFragmentByTag(ShareFragment.class.getName());
        ViewGroup channels = (ViewGroup) sheet.getDialog().findViewById(R.id.ssdk_share_item);
        channels.getChildAt(0).performClick(); // 微信
        idle();

        JsonObject score = server.getStore().array("share_scores").get(0).getAsJsonObject();
        assertEquals("wechat", score.get("channel").getAsString());
        assertEquals(1, server.getStore().array("share_records").size());
        JsonElement record = server.getStore().array("share_records").get(0);
        assertEquals("n1", record.getAsJsonObject().get("objid").getAsString());
        assertEquals("Wechat", record.getAsJsonObject().get("platform").getAsString());
        assertTrue(com.veltarex.analytics.PageTracker.getEvents().contains("微信 u1 goods_or_order"));
    }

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
