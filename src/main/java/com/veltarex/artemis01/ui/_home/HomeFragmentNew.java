/*
 * Builds a scrolling home dashboard: a banner carousel, a headline ticker, a rotating statistics
 * pager, a fixed menu grid and short lists of to-do items, supervision items, news and four notice
 * categories. Each refresh, started by a pull, by autoRefresh when the view is built, or by a
 * type-11 event, goes through loadData. loadData first needs the function configuration, which
 * comes from the cache or from bundled JavaScript run on a worker thread. It then calls
 * refreshAll, whose network callbacks cache non-empty responses and fill their sections, while
 * offline loads read those caches instead. One Handler drives the carousel, the statistics
 * rotation, the headline ticks and the refresh that follows the script. The pull-to-refresh header
 * closes when the news load finishes.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.AppConfig;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.FlfgDateBean;
import com.veltarex.artemis01.dr._home.HomeMenuListBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.TodoMattersListBean;
import com.veltarex.artemis01.dr._home.UPHome;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.dr._news.NewsBeanList;
import com.veltarex.artemis01.dr._news.NewsListAdapter;
import com.veltarex.artemis01.ui._find.FindFragment;
import com.veltarex.artemis01.ui._message.MessageEvent;
import com.veltarex.artemis01.ui.news.NewsDetailFragment;
import com.veltarex.artemis01.ui.news.NewsFragment;
import com.veltarex.artemis01.ui.views.InnerMyPTRFatherSwipeListView;
import com.veltarex.artemis01.ui.views.MyPTRChildViewPager;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.AQWHAdapter;
import com.veltarex.service.dr._commonfunction.FLFGAdapter;
import com.veltarex.service.dr._commonfunction.FileCenterBeanList;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.dr._commonfunction.WJZXAdapter;
import com.veltarex.service.dr._commonfunction.XXZXAdapter;
import com.veltarex.service.dr._html5.AndroidPageBean;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import de.greenrobot.event.EventBus;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BasePagerAdapter;
import g.api.tools.adapter.BaseViewHolder;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.gridview.AddGridView;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;
import g.api.views.textview.ScrollTextView;
import g.api.views.viewpager.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Acts as the click listener for the headline text and the section title rows, and onClick tells
 * these views apart by id.
 */
public class HomeFragmentNew extends AbsBaseFragment implements View.OnClickListener {
    private MyPTRRefreshLayout refreshLayout;
    private ScrollView scrollView;

    private RelativeLayout bannerLayout;
    private MyPTRChildViewPager bannerViewPager;
    private ViewPagerIndicator bannerIndicator;

    private AddGridView secondaryGridView;
    private AddGridView businessMenuGrid;
    private RelativeLayout headlineLayout;
    private ImageView headlineIcon;
    private TextView verticalLine;
    private ScrollTextView headlineScrollText;
    private LinearLayout todoTitleLayout;
    private InnerMyPTRFatherSwipeListView todoListView;
    private LinearLayout supervisionTitleLayout;
    private InnerMyPTRFatherSwipeListView supervisionListView;
    private LinearLayout newsTitleLayout;
    private InnerMyPTRFatherSwipeListView newsListView;
    private LinearLayout wjzxTitleLayout;
    private InnerMyPTRFatherSwipeListView wjzxListView;
    private LinearLayout xxzxTitleLayout;
    private InnerMyPTRFatherSwipeListView xxzxListView;
    private LinearLayout aqwhTitleLayout;
    private InnerMyPTRFatherSwipeListView aqwhListView;
    private LinearLayout flfgTitleLayout;
    private InnerMyPTRFatherSwipeListView flfgListView;
    private MyPTRChildViewPager statisticsPager;
    private ViewPagerIndicator statisticsIndicator;
    private List<Fragment> statisticsFragments;
    private SafeHiddenFragment hiddenFragment;
    private SafeInspectFragment inspectFragment;
    private SafeRiskFragment riskFragment;
    private SafeWorkerFragment workerFragment;

    /**
     * Loop flag for the headline thread, which reads it from the worker thread. setHeadlineData
     * sets it and onDestroy clears it.
     */
    private boolean headlineRunning;
    /**
     * Ticker thread started most recently; each non-empty headline list replaces it.
     */
    private Thread headlineThread;
    /**
     * One delay in ms shared by the banner advance, the statistics rotation and the headline tick,
     * so changing it changes all three.
     */
    private int switchIntervalMillis = 5000;
    /**
     * List the ticker reads titles from; only a non-empty list replaces it.
     */
    private NewsBeanList headlineNews;
    /**
     * Index of the next title to show. After a tick it is one past the title on screen, which
     * onClick relies on.
     */
    private int headlineIndex = 0;
    /**
     * Page number sent by the to-do and supervision requests; nothing in this class moves it from
     * 1.
     */
    private int pageIndex = 1;
    public BusinessMenuAdapter menuAdapter;
    public HomeFuncGridMenuAdapter funcGridMenuAdapter;

    private NewsListAdapter newsAdapter;
    private TodoMattersAdapter todoAdapter;
    private SupervisionMattersAdapter supervisionAdapter;
    private WJZXAdapter wjzxAdapter;
    private XXZXAdapter xxzxAdapter;
    private AQWHAdapter aqwhAdapter;
    private FLFGAdapter flfgAdapter;
    /**
     * Assigned at the start of initViews, before any load reads or writes the per-section cache
     * keys declared below.
     */
    private CacheManager cacheManager;
    /**
     * Maps function ids to form ids. loadData treats null as the signal to run the script, and
     * findFormId needs it non-null.
     */
    private ConfigsInfoList configsInfo;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the fragment. All timed view changes and the refresh that follows the script pass
     * through here, and onPause empties its queue.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_BANNER_CHANGED:
                    // There is no break, so control falls into the start case, which schedules the
                    // next advance while the pager reports it is running. The chain ends once
                    // setIsRun(false) is called or the queue is cleared.
                    bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() + 1, true);
                case MSG_WHAT_BANNER_START:
                    if (bannerViewPager.getIsRun()) {
                        messageHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER_CHANGED,
                                switchIntervalMillis);
                    }
                    break;
                case MSG_WHAT_HEADLINE_STRING:
                    // The scroll position is reset before the next title replaces the text.
                    headlineScrollText.resetScroll();
                    if (headlineNews != null && headlineNews.result != null) {
                        // With 5 titles, after data[4] is shown the index is 5, which is greater
                        // than 4, so it goes back to 0 and data[0] is shown next.
                        if (headlineIndex > headlineNews.result.data.size() - 1) {
                            headlineIndex = 0;
                        }
                        headlineScrollText.setText(
                                headlineNews.result.data.get(headlineIndex).title);
                        // The index now points one past the title just shown.
                        headlineIndex++;
                    }
                    break;
                case MSG_WHAT_CACHE_END:
                    // loadConfigsFromScript posts this from its worker thread, so the full refresh
                    // runs here once the configuration attempt is over, whatever its outcome.
                    refreshAll(false);
                    break;
                //Statistics
                case MSG_WHAT_STATISTICS_CHANGED:
                    // initStatistics builds four pages, indices 0 to 3. Page 3 wraps to 0, and any
                    // other page steps forward, for example 1 goes to 2.
                    if (statisticsPager.getCurrentItem() >= 3) {
                        statisticsPager.setCurrentItem(0, true);
                    } else {
                        statisticsPager.setCurrentItem(statisticsPager.getCurrentItem() + 1, true);
                    }
                    // The rotation keeps rescheduling itself only while the pager reports it is
                    // running.
                    if (statisticsPager.getIsRun()) {
                        messageHandler.sendEmptyMessageDelayed(MSG_WHAT_STATISTICS_CHANGED,
                                switchIntervalMillis);
                    }
                    break;
                case MSG_WHAT_STATISTICS_START:
                    // The start message only schedules the first rotation and does not move the
                    // page.
                    if (statisticsPager.getIsRun()) {
                        messageHandler.sendEmptyMessageDelayed(MSG_WHAT_STATISTICS_CHANGED,
                                switchIntervalMillis);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. While registered, MessageEvent posts reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (view == null) {
            view = inflater.inflate(R.layout.share_fragment_home_new, container, false);
            initViews(view);
        }
        return ToolsUtil.removeFromParent(view);
    }

    private void initViews(View view) {
        // Fetched first because the end of this method reads the cached configuration through it.
        cacheManager = CacheManager.get(getActivity());
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // 基础信息
        refreshLayout = (MyPTRRefreshLayout) view.findViewById(R.id.ptr_refresh);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.rl_vp_banner);
        bannerViewPager = (MyPTRChildViewPager) view.findViewById(R.id.vp_header);
        bannerIndicator = (ViewPagerIndicator) view.findViewById(R.id.vp_indicator_header);
        businessMenuGrid = (AddGridView) view.findViewById(R.id.gv_business_menu);
        headlineLayout = (RelativeLayout) view.findViewById(R.id.rl_home_headline);
        headlineIcon = (ImageView) view.findViewById(R.id.iv_home_headline);
        verticalLine = (TextView) view.findViewById(R.id.tv_v_line);
        headlineScrollText = (ScrollTextView) view.findViewById(R.id.tv_scroll);
        todoTitleLayout = (LinearLayout) view.findViewById(R.id.ll_title_todo_matters);
        todoListView = (InnerMyPTRFatherSwipeListView) view.findViewById(R.id.lv_todo_matters);
        supervisionTitleLayout = (LinearLayout) view.findViewById(R.id.ll_title_supervision_matters);
        supervisionListView = (InnerMyPTRFatherSwipeListView) view.findViewById(R.id.lv_sup_matters);
        newsTitleLayout = (LinearLayout) view.findViewById(R.id.ll_title_news);
        newsListView = (InnerMyPTRFatherSwipeListView) view.findViewById(R.id.lv_news_list);
        wjzxTitleLayout = (LinearLayout) view.findViewById(R.id.ll_title_wjzx);
        wjzxListView = (InnerMyPTRFatherSwipeListView) view.findViewById(R.id.lv_wjzx);
        xxzxTitleLayout = (LinearLayout) view.findViewById(R.id.ll_title_xxzx);
        xxzxListView = (InnerMyPTRFatherSwipeListView) view.findViewById(R.id.lv_xxzx);
        aqwhTitleLayout = (LinearLayout) view.findViewById(R.id.ll_title_aqwh);
        aqwhListView = (InnerMyPTRFatherSwipeListView) view.findViewById(R.id.lv_aqwh);
        flfgTitleLayout = (LinearLayout) view.findViewById(R.id.ll_title_flfg);
        flfgListView = (InnerMyPTRFatherSwipeListView) view.findViewById(R.id.lv_flfg);
        statisticsPager = (MyPTRChildViewPager) view.findViewById(R.id.vp_statistics);
        statisticsIndicator = (ViewPagerIndicator) view.findViewById(R.id.vp_indicator_statistics);
        refreshLayout = (MyPTRRefreshLayout) view.findViewById(R.id.ptr_refresh);
        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always goes through loadData, so it reruns the config script when
                // configsInfo is still null.
                loadData(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the scroll view can be pulled down at its current
                // position and isChildDisallowIntercept reports that no pager is claiming the
                // touch.
                return PtrHelper.checkContentCanBePulledDown(frame, scrollView, header)
                        && !isChildDisallowIntercept();
            }
        });

        // 图片轮播器：点状指示器
        bannerIndicator.setSelectedRadius(ToolsUtil.dip2px(getContext(), 4.0F));
        // The selected dot is 4 dp, unselected dots are 3 dp and centers are 15 dp apart. Both
        // states share one color, so the selected dot differs only in size and in its 1 dp stroke
        // style.
        bannerIndicator.setUnselectRadius(ToolsUtil.dip2px(getContext(), 3.0F));
        bannerIndicator.setCenterSpacing(ToolsUtil.dip2px(getContext(), 15.0F));
        bannerIndicator.setVisibility(View.VISIBLE);
        bannerIndicator.setCentered(true);
        bannerIndicator.setSnap(true);
        bannerIndicator.setSelectedColor(Color.WHITE);
        bannerIndicator.setUnselectColor(Color.WHITE);
        bannerIndicator.getPaintSelected().setStyle(Paint.Style.STROKE);
        bannerIndicator.getPaintSelected().setStrokeWidth(ToolsUtil.dip2px(getContext(), 1.0F));
        // Same geometry as the banner indicator, with both states in the gray resource color.
        statisticsIndicator.setSelectedRadius(ToolsUtil.dip2px(getContext(), 4.0F));
        statisticsIndicator.setUnselectRadius(ToolsUtil.dip2px(getContext(), 3.0F));
        statisticsIndicator.setCenterSpacing(ToolsUtil.dip2px(getContext(), 15.0F));
        statisticsIndicator.setVisibility(View.VISIBLE);
        statisticsIndicator.setCentered(true);
        statisticsIndicator.setSnap(true);
        statisticsIndicator.setSelectedColor(getResources().getColor(R.color.c_gray_1));
        statisticsIndicator.setUnselectColor(getResources().getColor(R.color.c_gray_1));
        statisticsIndicator.getPaintSelected().setStyle(Paint.Style.STROKE);
        statisticsIndicator.getPaintSelected().setStrokeWidth(ToolsUtil.dip2px(getContext(), 1.0F));
        // Both pagers get the same handler whose timed messages advance them.
        bannerViewPager.setHandler(messageHandler);
        statisticsPager.setHandler(messageHandler);

        // Dispatches on the entry's name, so the names set in initMenuItems must match these
        // strings exactly. To-do, supervision and calendar open only when checkLogin passes, while
        // map and safety inspection open without a login check.
        businessMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                HomeMenuListBean.MenuBean bean = menuAdapter.getItem(position);
                if ("待办事项".equals(bean.name)) {
                    if (ServiceUtil.checkLogin(view.getContext())) {
                        Bundle myTaskBundle = new Bundle();
                        myTaskBundle.putString("pageName", "Task");
                        PageRouter.openPage(view.getContext(), myTaskBundle);
                    }
                } else if ("督办事项".equals(bean.name)) {
                    if (ServiceUtil.checkLogin(view.getContext())) {
                        Bundle bundle = new Bundle();
                        // The supervision list is hosted in a shell activity and started with
                        // CLEAR_TOP.
                        Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersFragment.class, bundle);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (intent != null) {
                            getContext().startActivity(intent);
                        }
                    }
                } else if ("日历".equals(bean.name)) {
                    if (ServiceUtil.checkLogin(view.getContext())) {
                        Bundle pageBundle = new Bundle();
                        pageBundle.putString("pageName", "CalendarSchedule");
                        PageRouter.openPage(view.getContext(), pageBundle);
                    }
                } else if ("地图".equals(bean.name)) {
                    // The map opens as a web page titled with the entry name, at the URL from
                    // AppConfig.
                    PageRouter.openWebPage(view.getContext(), bean.name, AppConfig.getMapUrl());
                } else if ("安全检查".equals(bean.name)) {
                    Bundle pageBundle = new Bundle();
                    pageBundle.putString("pageName", "SafeInspection");
                    PageRouter.openPage(view.getContext(), pageBundle);
                }
            }
        });

        // News Item Click Handler
        newsListView.setSelector(new ColorDrawable(0x00000000));
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Bundle bundle = new Bundle();
                // List positions count header views, so the header count is subtracted. With one
                // header, a tap at position 1 is adapter item 0.
                bundle.putString("newsid", newsAdapter.getItem(
                        position - newsListView.getHeaderViewsCount()).newsid);
                Intent intent = FragmentShellActivity.createIntent(view.getContext(), NewsDetailFragment.class, bundle);
                if (intent != null) {
                    view.getContext().startActivity(intent);
                }
            }
        });

        // All of these share this fragment as listener, and onClick switches on the view id.
        headlineScrollText.setOnClickListener(this);
        todoTitleLayout.setOnClickListener(this);
        supervisionTitleLayout.setOnClickListener(this);
        wjzxTitleLayout.setOnClickListener(this);
        xxzxTitleLayout.setOnClickListener(this);
        aqwhTitleLayout.setOnClickListener(this);
        newsTitleLayout.setOnClickListener(this);
        flfgTitleLayout.setOnClickListener(this);

        // Needs a login, then picks one of four detail pages from the item's form type and node.
        todoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.checkLogin(view.getContext())) {
                    TodoMattersListBean.DataBean bean = todoAdapter.getItem(
                            position - todoListView.getHeaderViewsCount());

                    // This check comes first, so confirmation items go to the supervision detail
                    // screen, with biz_varvalue as the id, before any form-id lookup.
                    if ("SUPERVISE_CONFIRM".equals(bean.formtype)) {
                        Intent intent = new Intent(view.getContext(), SupervisionMattersDetailTabActivity.class);
                        intent.putExtra("id", bean.biz_varvalue);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getContext().startActivity(intent);
                    } else if (ServiceUtil.getFormId(configsInfo, bean.formtype).equals("XXLLD")) {
                        // Node code QS opens the receive-details page, and any other code opens
                        // the plain details page; both are keyed by biz_id.
                        if (bean.node.code.equals("QS")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pageName", "InformationReceiveDetails");
                            bundle.putString("contactid", bean.biz_id);
                            PageRouter.openPage(view.getContext(), bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("pageName", "InformationDetails");
                            bundle.putString("contactid", bean.biz_id);
                            PageRouter.openPage(view.getContext(), bundle);
                        }
                    } else {
                        // Any remaining form type opens the generic task detail, with biz_id
                        // passed as taskId.
                        Bundle bundle = new Bundle();
                        bundle.putString("pageName", "TaskDetail");
                        bundle.putString("taskId", bean.biz_id);
                        PageRouter.openPage(view.getContext(), bundle);
                    }

                }
            }
        });
        // After a login check, opens the supervision detail tabs for the tapped row's id, with
        // CLEAR_TOP.
        supervisionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ServiceUtil.checkLogin(view.getContext())) {
                    Intent intent = new Intent(view.getContext(), SupervisionMattersDetailTabActivity.class);
                    SupervisionMattersListBean.DataBean item = supervisionAdapter.getItem(
                            position - supervisionListView.getHeaderViewsCount());
                    intent.putExtra("id", item.id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                }
            }
        });
        // The four notice lists open the same show-only detail page as anonymous, keyed by the
        // row's noticeid. They differ only in which adapter and list serve the lookup.
        wjzxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", wjzxAdapter.getItem(
                        position - wjzxListView.getHeaderViewsCount()).noticeid);
                bundle.putBoolean("isAnonymous", true);
                PageRouter.openPage(view.getContext(), bundle);
            }
        });
        xxzxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", xxzxAdapter.getItem(position - xxzxListView.getHeaderViewsCount()).noticeid);
                bundle.putBoolean("isAnonymous", true);
                PageRouter.openPage(view.getContext(), bundle);
            }
        });
        aqwhListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", aqwhAdapter.getItem(position - aqwhListView.getHeaderViewsCount()).noticeid);
                bundle.putBoolean("isAnonymous", true);
                PageRouter.openPage(view.getContext(), bundle);

            }
        });
        flfgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putBoolean("isAnonymous", true);
                bundle.putString("noticeId", flfgAdapter.getItem(position - flfgListView.getHeaderViewsCount()).noticeid);
                PageRouter.openPage(view.getContext(), bundle);
            }
        });

        // Created after the listeners but before initMenuItems, which writes into menuAdapter
        // through setMenuData.
        menuAdapter = new BusinessMenuAdapter(getContext());
        funcGridMenuAdapter = new HomeFuncGridMenuAdapter(getContext());
        businessMenuGrid.setAdapter(menuAdapter);

        todoAdapter = new TodoMattersAdapter(getContext());
        supervisionAdapter = new SupervisionMattersAdapter(getContext());
        newsAdapter = new NewsListAdapter(getContext());
        wjzxAdapter = new WJZXAdapter(getContext());
        xxzxAdapter = new XXZXAdapter(getContext());
        aqwhAdapter = new AQWHAdapter(getContext());
        flfgAdapter = new FLFGAdapter(getContext());
        todoListView.setAdapter(todoAdapter);
        supervisionListView.setAdapter(supervisionAdapter);
        newsListView.setAdapter(newsAdapter);
        wjzxListView.setAdapter(wjzxAdapter);
        xxzxListView.setAdapter(xxzxAdapter);
        aqwhListView.setAdapter(aqwhAdapter);
        flfgListView.setAdapter(flfgAdapter);
        initMenuItems();

        // Without a login only a toast appears. The page still loads, and loadData hides the
        // sections that need a login.
        if (!ServiceUtil.isLogin(getActivity())) {
            ToolsUtil.showToast(getActivity(), "你还没有登录");
        }
        // 缓存信息
        if (configsInfo == null) {
            // Same key loadConfigsFromScript writes after a non-null result, so a cached
            // configuration skips the script on later starts.
            configsInfo = (ConfigsInfoList) cacheManager.getAsObject("ConfigsInfoList");
        }
        // Opening the page starts a refresh immediately, which goes through the PtrHandler to
        // loadData.
        refreshLayout.autoRefresh();
    }

    @Override
    public void loadData(boolean isAutoRefresh, boolean isNeedWaiting, int... params) {
        // A detached fragment has no activity for resources or requests, so the refresh is
        // skipped.
        if (getActivity() == null) {
            return;
        }
        if (configsInfo == null) {
            // 配置由脚本生成，放到子线程执行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadConfigsFromScript(new String[]{}, "getAllFunctionConfigs");
                }
            }).start();
        } else {
            refreshAll(false);
        }
    }

    /**
     * isLoadMore reaches only the news callback, where it selects the failure handling.
     */
    private void refreshAll(boolean isLoadMore) {
        // Calls the no-argument overload below, not the overridden loadData, so the configuration
        // check is not repeated.
        loadData();
        loadNews(isLoadMore);
    }

    /**
     * Loads every section except news. Banner, statistics and headline load regardless of login,
     * and the to-do and supervision lists load only for a logged-in user.
     */
    private void loadData() {
        loadBanner();
        initStatistics();
        loadHeadline();
        if (ServiceUtil.isLogin(getActivity())) {
            // 待办事项(是否要加分页加载)
            loadTodoList();
            // 督办事项数据
            loadSupervisionData();
        } else {
            // When logged out, every list section is hidden first. The file-center loads below run
            // regardless of login, so their responses or cached copies can show those four
            // sections again.
            setTodoData(null);
            setSupervisionData(null);
            setFlfgData(null);
            setWjzxData(null);
            setXxzxData(null);
            setAqwhData(null);
        }
        // 文件中心
        loadFileCenter(HomeFragmentNew.WJZX);
        // 学习中心
        loadFileCenter(HomeFragmentNew.XXZX);
        // 安全文化
        loadFileCenter(HomeFragmentNew.AQWH);
        // 法律法规
        loadFileCenter(HomeFragmentNew.FLFG);
    }

    /**
     * Requests the first five banner-type news items. There is no offline fallback, so without a
     * network the current banner stays as it was.
     */
    private void loadBanner() {
        if (ToolsUtil.isNetworkAvailable(getActivity())) {
            RequestParams params = new RequestParams();
            params.put("istop", false);
            params.put("typeid", "banner");
            params.put("pageindex", "1");
            params.put("pagesize", "5");
            UPCommonFunction.getInstance().getStoreNewsList(getActivity(), params, new MyGsonCallBack_AD(getActivity()));
        }
    }

    private void loadHeadline() {
        if (ToolsUtil.isNetworkAvailable(getActivity())) {
            RequestParams params = new RequestParams();
            // Differs from the news-list request only in istop being true, so the ticker shows
            // istop news and the list shows the others.
            params.put("istop", true);
            params.put("typeid", "news");
            params.put("pageindex", "1");
            params.put("pagesize", "5");
            UPCommonFunction.getInstance().getStoreNewsList(getActivity(), params, new MyGsonCallBack_HH(getActivity()));
        }
    }

    private void requestSupervisionList() {
        RequestParams params = new RequestParams();
        params.put("status", "excuting");
        // Sends pageIndex, which stays 1, with five items per page, newest first.
        params.put("pageindex", "" + pageIndex);
        params.put("pagesize", "5");
        params.put("sortorder", "desc");
        UPSupervise.getInstance().getSuperviseList(getActivity(), params, new MyGsonCallBack_Sup(getActivity()));
    }

    /**
     * Online, requests the first page of five to-do items. Offline, shows the copy
     * MyGsonCallBack_Todo cached, or hides the section when that copy is missing or empty.
     */
    private void loadTodoList() {
        if (ToolsUtil.isNetworkAvailable(getActivity())) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("keyword", "");
            requestParams.put("pageindex", "" + pageIndex);
            requestParams.put("pagesize", "5");
            requestParams.put("sortorder", "desc");
            requestParams.put("sortfield", "sort");
            UPHome.getInstance().getTaskTodo(getActivity(), requestParams, new MyGsonCallBack_Todo(getActivity()));
        } else {
            TodoMattersListBean bean = (TodoMattersListBean) cacheManager.getAsObject("cache_key_todo_list_home");
            if (bean == null || bean.result == null || bean.result.data == null || bean.result.data.size() == 0) {
                setTodoData(null);
            } else {
                setTodoData(bean.result.data);
            }
        }
    }

    /**
     * Scans configsInfo.list in order and returns the formid of the first entry whose functionid
     * equals type; for FLFG that is the entry with functionid FLFG. Returns an empty string when
     * nothing matches. configsInfo and its list must be non-null, and each functionid it checks
     * must be non-null because equals is called on it.
     */
    public static String findFormId(ConfigsInfoList configsInfo, String type) {
        List<ConfigsInfoList.Info> list = configsInfo.list;
        for (int i = 0; i < list.size(); i++) {
            ConfigsInfoList.Info info = list.get(i);
            if (info.functionid.equals(type)) {
                return info.formid;
            }
        }

        return "";
    }

    /**
     * Same online and offline split as loadTodoList, but for supervision items and their own cache
     * key.
     */
    private void loadSupervisionData() {
        if (ToolsUtil.isNetworkAvailable(getActivity())) {
            requestSupervisionList();
        } else {
            SupervisionMattersListBean bean = (SupervisionMattersListBean) cacheManager.getAsObject("cache_key_sup_list_home");
            if (bean == null || bean.result == null || bean.result.data == null || bean.result.data.size() == 0) {
                setSupervisionData(null);
            } else {
                setSupervisionData(bean.result.data);
            }
        }
    }

    /**
     * Online, each type gets its own request. Offline, the type selects a cache key and a setter,
     * and a missing or empty cached list hides that section. Offline, a type other than the four
     * constants changes nothing.
     */
    private void loadFileCenter(final String type) {
        if (ToolsUtil.isNetworkAvailable(getActivity())) {
            requestFileCenter(type);
        } else {
            FileCenterBeanList bean;
            // A String switch is allowed because the case labels are compile-time constants
            // declared below.
            switch (type) {
                case WJZX:
                    bean = (FileCenterBeanList) cacheManager.getAsObject(CACHE_KEY_WJZX_LIST_HOME);
                    if (bean == null || bean.result == null || bean.result.data == null || bean.result.data.size() == 0) {
                        setWjzxData(null);
                    } else {
                        setWjzxData(bean.result.data);
                    }
                    break;
                case XXZX:
                    bean = (FileCenterBeanList) cacheManager.getAsObject(CACHE_KEY_XXZX_LIST_HOME);
                    if (bean == null || bean.result == null || bean.result.data == null || bean.result.data.size() == 0) {
                        setXxzxData(null);
                    } else {
                        setXxzxData(bean.result.data);
                    }
                    break;
                case AQWH:
                    bean = (FileCenterBeanList) cacheManager.getAsObject(CACHE_KEY_AQWH_LIST_HOME);
                    if (bean == null || bean.result == null || bean.result.data == null || bean.result.data.size() == 0) {
                        setAqwhData(null);
                    } else {
                        setAqwhData(bean.result.data);
                    }
                    break;
                case FLFG:
                    bean = (FileCenterBeanList) cacheManager.getAsObject(CACHE_KEY_FLFG_LIST_HOME);
                    if (bean == null || bean.result == null || bean.result.data == null || bean.result.data.size() == 0) {
                        setFlfgData(null);
                    } else {
                        setFlfgData(bean.result.data);
                    }
                    break;
            }
        }
    }

    /**
     * The formid comes from the configuration for this type, so configsInfo must already be
     * loaded. The callback keeps the type so the response reaches the right cache key and section.
     */
    private void requestFileCenter(final String type) {
        RequestParams params = new RequestParams();
        params.put("formid", findFormId(configsInfo, type));
        params.put("sortfield", "createtime");
        params.put("sortorder", "desc");
        params.put("pageindex", "1");
        params.put("pagesize", "5");
        UPCommonFunction.getInstance().getStoreNoticeList(getActivity(), params, new MyGsonCallBack_FC(getActivity(), type));
    }

    /**
     * These values are both the functionid searched for in configsInfo and the selectors that
     * choose cache keys and setters.
     */
    private static final String WJZX = "WJZX";
    private static final String XXZX = "XXZX";
    private static final String AQWH = "AQWH";
    private static final String FLFG = "FLFG";

    /**
     * Each section's response is cached under its own key by the matching callback and read back
     * when offline.
     */
    private static final String CACHE_KEY_WJZX_LIST_HOME = "cache_key_wjzx_list_home";
    private static final String CACHE_KEY_XXZX_LIST_HOME = "cache_key_xxzx_list_home";
    private static final String CACHE_KEY_AQWH_LIST_HOME = "cache_key_aqwh_list_home";
    private static final String CACHE_KEY_FLFG_LIST_HOME = "cache_key_flfg_list_home";
    private static final String CACHE_KEY_NEWS_LIST_HOME = "cache_key_news_list_home";

    /**
     * what codes that messageHandler switches on; they must stay distinct.
     */
    private static final int MSG_WHAT_BANNER_CHANGED = 0;
    private static final int MSG_WHAT_BANNER_START = 1;
    private static final int MSG_WHAT_HEADLINE_STRING = 2;

    private static final int MSG_WHAT_CACHE_END = 3;
    private static final int MSG_WHAT_STATISTICS_CHANGED = 4;
    private static final int MSG_WHAT_STATISTICS_START = 5;

    /**
     * Ends the pull-to-refresh. Offline it finishes right here after showing cached news, and
     * online MyGsonCallBack_N finishes it.
     */
    private void loadNews(boolean isLoadMore) {
        if (ToolsUtil.isNetworkAvailable(getActivity())) {
            RequestParams params = new RequestParams();
            params.put("istop", false);
            params.put("typeid", "news");
            params.put("pageindex", "1");
            params.put("pagesize", "5");
            UPCommonFunction.getInstance().getStoreNewsList(getActivity(), params, new MyGsonCallBack_N(getActivity(), isLoadMore));
        } else {
            NewsBeanList bean = (NewsBeanList) cacheManager.getAsObject(CACHE_KEY_NEWS_LIST_HOME);
            if (bean == null || bean.result == null || bean.result.data == null || bean.result.data.size() == 0) {
                setNewsData(null);
            } else {
                setNewsData(bean.result.data);
            }
            // Marks the refresh as successful, lets the pagers and grids stop intercepting
            // touches, then closes the refresh header.
            refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
            setDisallowIntercept(false);
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Builds the four fixed grid entries in display order. Their names are the keys the grid's
     * click listener matches. The safety-inspection entry sets no mipmap icon, only a font icon
     * and a tint.
     */
    private void initMenuItems() {
        List<HomeMenuListBean.MenuBean> menus = new ArrayList<>();
        HomeMenuListBean.MenuBean menuBean = new HomeMenuListBean.MenuBean();
        menuBean.name = "待办事项";
        menuBean.fontIcon = R.string.fa_edit;
        menuBean.ico = R.mipmap.ic_home_todo_task;
        menuBean.tintColor = R.color.c_danger;
        menus.add(menuBean);
        HomeMenuListBean.MenuBean menuBean1 = new HomeMenuListBean.MenuBean();
        menuBean1.name = "安全检查";
        menuBean1.fontIcon = R.string.jian;
        menuBean1.tintColor = R.color.c_web_blue;
        menus.add(menuBean1);
        HomeMenuListBean.MenuBean menuBean2 = new HomeMenuListBean.MenuBean();
        menuBean2.name = "日历";
        menuBean2.fontIcon = R.string.fa_calendar;
        menuBean2.ico = R.mipmap.schedule;
        menuBean2.tintColor = R.color.c_green;
        menus.add(menuBean2);
        HomeMenuListBean.MenuBean menuBean3 = new HomeMenuListBean.MenuBean();
        menuBean3.name = "地图";
        menuBean3.fontIcon = R.string.fa_map;
        menuBean3.ico = R.mipmap.ic_home_map;
        menuBean3.tintColor = R.color.c_web_green;
        menus.add(menuBean3);
        setMenuData(menus);
    }

    // 轮播图广告
    public void setBannerData(List<NewsBeanList.Data> list) {
        // 初始化轮播器Pager和Indicator
        if (list != null && list.size() > 0) {
            // A null or empty list leaves the current banner untouched. Otherwise the adapter
            // receives the wrapped list, and the indicator counts the wrapped size.
            List<NewsBeanList.Data> data = ViewPagerIndicator.wrapForInfiniteLoop(list);
            // Each response gets a new adapter instead of updating the old one.
            BannerAdapter mBannerAdapter = new BannerAdapter(getContext(), getActivity());
            mBannerAdapter.setDatas(data);
            bannerViewPager.setAdapter(mBannerAdapter);

            bannerIndicator.setItemsCount(data.size());
            bannerIndicator.setForInfiniteLoop(true);
            bannerIndicator.setViewPager(bannerViewPager);
            // Visibility depends on the list before wrapping, so a single banner shows no dots.
            if (list.size() == 1)
                bannerIndicator.setVisibility(View.GONE);
            else
                bannerIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pager adapter that reuses banner pages through view holders and opens the target of a tapped
     * image.
     */
    private static class BannerAdapter extends BasePagerAdapter<NewsBeanList.Data> {

        private FragmentActivity activity;
        private DisplayImageOptions displayOptions;

        public BannerAdapter(Context context, FragmentActivity activity) {
            super(context);
            this.activity = activity;
            this.displayOptions = ServiceUtil.getDisplayImageOptions(Color.WHITE, null, false);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holders live in the page view's tag and are reused when a convertView is passed in.
            BannerViewHolder viewHolder = null;
            if (convertView == null) {
                // clickListener is set by a field initializer, which runs during construction, so
                // it exists before any holder is built here.
                viewHolder = new BannerViewHolder(context, clickListener);
                convertView = viewHolder.getConvertView();
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (BannerViewHolder) convertView.getTag();
            }
            viewHolder.bindData(getItem(position), displayOptions, position);
            return convertView;
        }

        private static class BannerViewHolder extends BaseViewHolder {
            private ImageView imageView;
            private TextView titleView;

            public BannerViewHolder(Context context, View.OnClickListener clickListener) {
                super(context);
                imageView = (ImageView) findViewById(R.id.iv_header);
                titleView = (TextView) findViewById(R.id.tv_tag);
                // A negative top margin the height of the status bar shifts the image upward.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.topMargin = -ToolsUtil.getStatusBarHeight(context);
                imageView.setOnClickListener(clickListener);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_pager_adapter_home_header;
            }

            public void bindData(NewsBeanList.Data data, DisplayImageOptions options, int position) {

                // The image is loaded only when isDifferentTag returns true for this news id and
                // titleView.
                if (isDifferentTag(data.newsid + "", titleView)) {
                    ImageLoader.getInstance().displayImage(data.title_img, imageView, options);
                }
                // clickListener parses this position back to find the tapped item in the wrapped
                // list.
                imageView.setTag(position);
            }
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is the Integer set in bindData. It is turned into text and parsed back
                // into an index.
                int position = Integer.parseInt(v.getTag().toString());
                // Items of showtype app carry JSON in content. It is parsed into a page bean whose
                // android part describes the web page to open.
                if ("app".equals(getItem(position).showtype)) {
                    AndroidPageBean pageBean = new Gson().fromJson(getItem(position).content,
                            AndroidPageBean.class);
                    WebViewJSBean bean = pageBean.android;
                    // A page flagged needLogin sends a logged-out user to the login screen
                    // instead.
                    if (bean.needLogin && !ServiceUtil.isLogin(v.getContext())) {
                        ServiceUtil.startLogin(v.getContext());
                    } else {
                        ServiceUtil.openWebPage(activity, bean);
                    }
                } else {
                    // Any other showtype opens the item as news, tagged as coming from the banner.
                    PageRouter.openNews(context, "from_banner", getItem(position), null);
                }
            }
        };

    }

    /**
     * headlines.result must be non-null, which MyGsonCallBack_HH checks before calling. The row is
     * shown only for a non-empty list.
     */
    public void setHeadlineData(NewsBeanList headlines) {
        if (headlines.result.data.size() != 0) {
            headlineLayout.setVisibility(View.VISIBLE);
            headlineNews = headlines;
            // The ticker starts again from the first title of the new list.
            headlineIndex = 0;
            // onDestroy clears this flag to stop the ticker, and a new list stops the previous
            // thread. The first title appears only after one full interval, 5000 ms by default.
            headlineRunning = true;
            if (headlineThread != null) {
                // SystemClock.sleep does not throw on interrupt. It finishes its wait and leaves
                // the interrupted flag set, so the old thread posts one more tick before its loop
                // test stops it.
                headlineThread.interrupt();
            }
            headlineThread = new Thread() {
                public void run() {
                    // Each pass waits one interval, then posts a tick, and the handler changes the
                    // text on its own thread.
                    while (headlineRunning && !isInterrupted()) {
                        SystemClock.sleep(switchIntervalMillis);
                        messageHandler.sendEmptyMessage(MSG_WHAT_HEADLINE_STRING);
                    }
                }
            };
            if (!headlineThread.isAlive()) {
                headlineThread.start();
            } else {
                headlineThread.interrupt();
            }
        } else {
            // Guards against an empty response that arrives when the view does not exist.
            if (headlineLayout != null) {
                headlineLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the grid's entries and redraws it.
     */
    public void setMenuData(List<HomeMenuListBean.MenuBean> list) {
        menuAdapter.setDatas(list);
        menuAdapter.notifyDataSetChanged();
    }

    // 数据统计
    public void initStatistics() {
        // Builds four new fragments and a new adapter on every call; this runs on each refresh and
        // again after banner data arrives. The order fixes pages 0 to 3, and the handler's
        // rotation wraps at 3.
        statisticsFragments = new ArrayList<>();
        hiddenFragment = new SafeHiddenFragment();
        inspectFragment = new SafeInspectFragment();
        riskFragment = new SafeRiskFragment();
        workerFragment = new SafeWorkerFragment();
        statisticsFragments.add(hiddenFragment);
        statisticsFragments.add(inspectFragment);
        statisticsFragments.add(riskFragment);
        statisticsFragments.add(workerFragment);
        // 填充数据
        FragmentPagerAdapter pagerAdapter = new StatisticsPagerAdapter(getFragmentManager(), statisticsFragments);
        statisticsPager.setAdapter(pagerAdapter);
        statisticsIndicator.setItemsCount(statisticsFragments.size());
        // The indicator does not wrap, because the handler moves page 3 back to 0 itself.
        statisticsIndicator.setForInfiniteLoop(false);
        statisticsIndicator.setViewPager(statisticsPager);
    }

    // 待办事项
    public void setTodoData(List<TodoMattersListBean.DataBean> list) {
        // 填充数据
        if (list != null && list.size() > 0) {
            todoTitleLayout.setVisibility(View.VISIBLE);
            todoAdapter.setDatas(list);
            todoAdapter.notifyDataSetChanged();
        } else {
            // Only the title row is hidden. The list view and the adapter's earlier items stay as
            // they were.
            todoTitleLayout.setVisibility(View.GONE);
        }
    }

    // 督办事项
    public void setSupervisionData(List<SupervisionMattersListBean.DataBean> list) {
        // 填充数据
        if (list != null && list.size() > 0) {
            supervisionTitleLayout.setVisibility(View.VISIBLE);
            supervisionAdapter.setDatas(list);
            supervisionAdapter.notifyDataSetChanged();
        } else {
            // Same rule as the to-do section: an empty or null list hides the title row alone.
            supervisionTitleLayout.setVisibility(View.GONE);
        }
    }

    // 新闻推荐
    public void setNewsData(List<NewsBeanList.Data> list) {
        // 填充数据
        if (list != null && list.size() > 0) {
            newsTitleLayout.setVisibility(View.VISIBLE);
            // The adapter's contents are replaced as a whole by each non-empty list.
            newsAdapter.setDatas(list);
            newsAdapter.notifyDataSetChanged();
        } else {
            newsTitleLayout.setVisibility(View.GONE);
        }
    }

    // 文件中心
    public void setWjzxData(List<FileCenterBeanList.Data> list) {
        // 填充数据
        if (list != null && list.size() > 0) {
            wjzxTitleLayout.setVisibility(View.VISIBLE);
            wjzxAdapter.setDatas(list);
            wjzxAdapter.notifyDataSetChanged();
        } else {
            wjzxTitleLayout.setVisibility(View.GONE);
        }
    }

    // 学习中心
    public void setXxzxData(List<FileCenterBeanList.Data> list) {
        // 填充数据
        if (list != null && list.size() > 0) {
            xxzxTitleLayout.setVisibility(View.VISIBLE);
            xxzxAdapter.setDatas(list);
            xxzxAdapter.notifyDataSetChanged();
        } else {
            xxzxTitleLayout.setVisibility(View.GONE);
        }
    }

    // 安全文化
    public void setAqwhData(List<FileCenterBeanList.Data> list) {
        // 填充数据
        if (list != null && list.size() > 0) {
            aqwhTitleLayout.setVisibility(View.VISIBLE);
            aqwhAdapter.setDatas(list);
            aqwhAdapter.notifyDataSetChanged();
        } else {
            aqwhTitleLayout.setVisibility(View.GONE);
        }
    }

    // 法律法规
    public void setFlfgData(List<FileCenterBeanList.Data> list) {
        // 填充数据
        if (list != null && list.size() > 0) {
            flfgTitleLayout.setVisibility(View.GONE);
            flfgTitleLayout.setVisibility(View.VISIBLE);
            flfgAdapter.setDatas(list);
            flfgAdapter.notifyDataSetChanged();
        } else {
            flfgTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers this on the main thread. Type 11 starts a refresh through the pull header,
     * and other types are ignored. The null check covers events that arrive before the view is
     * built.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event != null) {
            switch (event.type) {
                case 11:
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isRun ends both rescheduling chains. Emptying the queue also drops any pending
        // headline tick or CACHE_END message.
        if (bannerViewPager != null && messageHandler != null && statisticsPager != null) {
            bannerViewPager.setIsRun(false);
            statisticsPager.setIsRun(false);
            messageHandler.removeCallbacksAndMessages(null);
        }
        PageTracker.onPagePause(this);
    }

    @Override
    public void onResume() {
        if (bannerViewPager != null && messageHandler != null && statisticsPager != null) {
            bannerViewPager.setIsRun(true);
            statisticsPager.setIsRun(true);
            // Each chain restarts one interval after resume, and the handler keeps it going while
            // isRun stays true.
            messageHandler.sendEmptyMessageDelayed(MSG_WHAT_BANNER_CHANGED, switchIntervalMillis);
            messageHandler.sendEmptyMessageDelayed(MSG_WHAT_STATISTICS_CHANGED, switchIntervalMillis);
        }
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    public void onDestroy() {
        // The headline thread is only stopped when the view was created, which is tested through
        // bannerViewPager. It sees the cleared flag once its current sleep ends.
        if (bannerViewPager != null && messageHandler != null) {
            headlineRunning = false;
            if (headlineThread != null && headlineThread.isAlive()) {
                headlineThread.interrupt();
            }
        }
        // Balances the register call in onCreate so no more events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Passes one flag to both pagers' setIntercepting and to the grids'
     * requestDisallowInterceptTouchEvent. The refresh endings call it with false.
     */
    public void setDisallowIntercept(boolean disallow) {
        if (bannerViewPager != null) {
            bannerViewPager.setIntercepting(disallow);
        }

        if (statisticsPager != null) {
            statisticsPager.setIntercepting(disallow);
        }

        if (secondaryGridView != null) {
            secondaryGridView.requestDisallowInterceptTouchEvent(disallow);
        }

        if (businessMenuGrid != null) {
            businessMenuGrid.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    // 轮播器正在拦截触摸时不允许下拉刷新
    public boolean isChildDisallowIntercept() {
        // Checks run in order. If the banner pager exists but its indicator counts zero items, the
        // result is false without checking statistics. A banner that allows touch gives true.
        // Otherwise statistics gives true when its indicator is absent or non-empty and its pager
        // allows touch.
        boolean disallow = false;
        if (bannerViewPager != null) {
            if (bannerIndicator != null && bannerIndicator.getItemsCount() == 0) {
                return disallow;
            }
            if (bannerViewPager.isTouchAllowed()) {
                return true;
            }
        }
        if (statisticsPager != null
                && (statisticsIndicator == null || statisticsIndicator.getItemsCount() != 0)
                && statisticsPager.isTouchAllowed()) {
            disallow = true;
        }
        return disallow;
    }

    /**
     * Serves the list it holds as pages, and the list's size is the page count.
     */
    private static class StatisticsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public StatisticsPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Routes by id among the views registered in initViews. Section titles open the full list
     * pages, and the headline opens the title on screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_todo_matters:
                // Like the grid's to-do entry, this opens the task page only after checkLogin
                // passes.
                if (ServiceUtil.checkLogin(v.getContext())) {
                    Bundle myTaskBundle = new Bundle();
                    myTaskBundle.putString("pageName", "Task");
                    PageRouter.openPage(v.getContext(), myTaskBundle);
                }
                break;
            case R.id.ll_title_supervision_matters:
                if (ServiceUtil.checkLogin(v.getContext())) {
                    Bundle bundle = new Bundle();
                    Intent intent = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersFragment.class, bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_title_news:
                Bundle newsListBundle = new Bundle();
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), NewsFragment.class, newsListBundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.ll_title_wjzx:
                Bundle wjzxBundle = new Bundle();
                wjzxBundle.putString("pageName", "ConfigureableNotice");
                // These three sections open with fixed form ids. The law section below looks its
                // id up in configsInfo at click time, so it needs the configuration loaded.
                wjzxBundle.putString("formId", "store_form_notice_02");
                wjzxBundle.putBoolean("isForShow", true);
                wjzxBundle.putBoolean("isAnonymous", true);
                PageRouter.openPage(v.getContext(), wjzxBundle);
                break;
            case R.id.ll_title_xxzx:
                Bundle xxzxBundle = new Bundle();
                xxzxBundle.putString("pageName", "StudyCenterForShow");
                xxzxBundle.putString("formId", "store_form_notice_03");
                xxzxBundle.putBoolean("isForShow", true);
                xxzxBundle.putBoolean("isAnonymous", true);
                PageRouter.openPage(v.getContext(), xxzxBundle);
                break;
            case R.id.ll_title_aqwh:
                Bundle aqwhBundle = new Bundle();
                aqwhBundle.putString("pageName", "SafeCultureForShow");
                aqwhBundle.putString("formId", "store_form_notice_04");
                aqwhBundle.putBoolean("isForShow", true);
                aqwhBundle.putBoolean("isAnonymous", true);
                PageRouter.openPage(v.getContext(), aqwhBundle);
                break;
            case R.id.ll_title_flfg:
                Bundle flfgBundle = new Bundle();
                flfgBundle.putString("pageName", "LawsAndRegulationsForShow");
                flfgBundle.putString("formId", findFormId(configsInfo, HomeFragmentNew.FLFG));
                flfgBundle.putBoolean("isAnonymous", true);
                PageRouter.openPage(v.getContext(), flfgBundle);
                break;
            case R.id.tv_scroll:
                // headlineIndex - 1 is the title currently shown. For example, after data[2] is
                // displayed the index is 3, so data[2] opens. At 0 no title is shown yet.
                if (headlineIndex == 0) {
                    break;
                }
                NewsBeanList.Data data = headlineNews.result.data.get(headlineIndex - 1);
                Bundle bundle = new Bundle();
                bundle.putString("newsid", data.newsid);
                Intent headLineIntent = FragmentShellActivity.createIntent(v.getContext(), NewsDetailFragment.class, bundle);
                if (headLineIntent != null) {
                    v.getContext().startActivity(headLineIntent);
                }
                break;
        }
    }

    /**
     * This runs on a worker thread started by loadData. MSG_WHAT_CACHE_END is posted whether or
     * not parsing worked, so refreshAll always runs afterwards on the handler's thread.
     */
    private void loadConfigsFromScript(Object[] params, final String functionName) {
        // A non-null result is cached under the key initViews reads, so later starts skip the
        // script.
        configsInfo = executeScriptForClass(getActivity(), R.raw.jscode, ConfigsInfoList.class, params, functionName);
        if (configsInfo != null) {
            cacheManager.put("ConfigsInfoList", configsInfo);
        }
        // Posting to the handler moves refreshAll off this worker thread.
        messageHandler.sendEmptyMessage(MSG_WHAT_CACHE_END);
    }

    /**
     * @param cls 返回值对应的类名
     */
    private <T> T executeScriptForClass(Context context, int fileId, Class<T> cls, Object[] params, final String functionName) {
        // The two shared scripts are appended after the file chosen by fileId, so functions from
        // all three are defined in one scope.
        String script = ToolsUtil.readString(context.getResources().openRawResource(R.raw.publictools), null);
        String projectToolsScript = ToolsUtil.readString(context.getResources().openRawResource(R.raw.publicprojecttools), null);
        script = ToolsUtil.readString(context.getResources().openRawResource(fileId), null) + script + projectToolsScript;
        // This new ConfigsInfoList is returned when the script output cannot be parsed.
        T returnObj = (T) new ConfigsInfoList();
        // On failure evaluateJs returns the exception's text. That text is not a JSON array, so
        // the parse below throws and the default is kept.
        String json = evaluateJs(script, functionName, params);
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray arr = new JSONArray(json);
            // The array becomes the list field, so an array of n configuration objects turns into
            // an object whose list holds those n entries, the shape cls is read into.
            jsonObject.put("list", arr);
            returnObj = new Gson().fromJson(jsonObject.toString(), cls);
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        return returnObj;
    }

    /**
     * Each call enters a Rhino Context for the current thread and leaves it in finally, so it can
     * run on the worker thread.
     */
    public String evaluateJs(String data, final String functionName, Object[] params) {
        org.mozilla.javascript.Context ctx = org.mozilla.javascript.Context.enter();
        // Level -1 makes Rhino interpret the script instead of compiling it to JVM bytecode, which
        // Android cannot load.
        ctx.setOptimizationLevel(-1);
        try {
            Scriptable scope = ctx.initStandardObjects();
            // The script can reach this fragment as javaContext and a class loader as javaLoader.
            ScriptableObject.putProperty(scope, "javaContext",
                    org.mozilla.javascript.Context.javaToJS(this, scope));
            ScriptableObject.putProperty(scope, "javaLoader",
                    org.mozilla.javascript.Context.javaToJS(FindFragment.class.getClassLoader(), scope));
            ctx.evaluateString(scope, data, HomeFragmentNew.class.getSimpleName(), 1, null);
            // If the name does not refer to a function, the cast throws, and the catch turns that
            // into the returned text.
            Function jsFunction = (Function) scope.get(functionName, scope);
            // The scope is passed both as the scope and as the this object of the call.
            Object result = jsFunction.call(ctx, scope, scope, params);
            String res;
            // A string is returned unchanged. Wrapped Java objects and script objects are
            // converted to their default String value, and arrays are serialized with Gson.
            if (result instanceof String) {
                res = (String) result;
            } else {
                if (result instanceof NativeJavaObject) {
                    res = (String) ((NativeJavaObject) result).getDefaultValue(String.class);

                } else if (result instanceof NativeObject) {
                    res = (String) ((NativeObject) result).getDefaultValue(String.class);

                } else if (result instanceof NativeArray) {
                    res = new Gson().toJson(result);
                } else {
                    // Any other result, such as a number, falls back to toString.
                    res = result.toString();
                }
            }
            return res;
        } catch (Exception e) {
            // Errors come back as text instead of being thrown, so callers detect them only by the
            // content not parsing.
            return e.toString();
        } finally {
            org.mozilla.javascript.Context.exit();
        }
    }

    // 轮播图 data callback
    private class MyGsonCallBack_AD extends GsonCallBack<NewsBeanList> {
        public MyGsonCallBack_AD(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(NewsBeanList bean) {
            // A null bean or result leaves the banner and statistics as they are.
            if (bean == null || bean.result == null) {
                return;
            }
            setBannerData(bean.result.data);
            // The statistics pages are rebuilt again after the banner is set.
            initStatistics();
        }

    }

    // 头条 data callback
    private class MyGsonCallBack_HH extends GsonCallBack<NewsBeanList> {
        public MyGsonCallBack_HH(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(NewsBeanList bean) {
            // Only result is checked here; setHeadlineData itself hides the row for an empty list.
            if (bean.result != null) {
                setHeadlineData(bean);
            }
        }
    }

    // 待办 data callback
    private class MyGsonCallBack_Todo extends GsonCallBack<TodoMattersListBean> {
        public MyGsonCallBack_Todo(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(TodoMattersListBean bean) {
            // Only a non-empty response is cached and shown. An empty one leaves the last shown
            // items and the cache unchanged.
            if (bean.result != null && bean.result.data != null && bean.result.data.size() != 0) {
                cacheManager.put("cache_key_todo_list_home", bean);
                setTodoData(bean.result.data);
            }
        }
    }

    // 督办 data callback
    private class MyGsonCallBack_Sup extends GsonCallBack<SupervisionMattersListBean> {
        public MyGsonCallBack_Sup(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersListBean bean) {
            // Same rule as the to-do callback, under the supervision cache key.
            if (bean.result != null && bean.result.data != null && bean.result.data.size() != 0) {
                cacheManager.put("cache_key_sup_list_home", bean);
                setSupervisionData(bean.result.data);
            }
        }
    }

    // 法律法规 data callback
    private class MyGsonCallBack_FormInstance extends GsonCallBack<FlfgDateBean> {
        private String type;

        public MyGsonCallBack_FormInstance(Context context, String type) {
            super(context);
            this.type = type;
        }

        @Override
        protected void onDoSuccess(FlfgDateBean bean) {
            // A non-empty bean is written to the cache under the supervision key and, when type is
            // FLFG, under the law-list key as well. No section is redrawn.
            if (bean.result != null && bean.result.data != null && bean.result.data.size() != 0) {
                cacheManager.put("cache_key_sup_list_home", bean);
                switch (type) {
                    case FLFG:
                        cacheManager.put(CACHE_KEY_FLFG_LIST_HOME, bean);
                        break;
                }
            }
        }
    }

    // 文件中心 data callback
    private class MyGsonCallBack_FC extends GsonCallBack<FileCenterBeanList> {
        private String type;

        public MyGsonCallBack_FC(Context context, String type) {
            super(context);
            this.type = type;
        }

        @Override
        protected void onDoSuccess(FileCenterBeanList bean) {
            // The type set at request time picks the cache key and the section. An empty response
            // changes neither.
            if (bean.result != null && bean.result.data != null && bean.result.data.size() != 0) {
                switch (type) {
                    case WJZX:
                        cacheManager.put(CACHE_KEY_WJZX_LIST_HOME, bean);
                        setWjzxData(bean.result.data);
                        break;
                    case XXZX:
                        cacheManager.put(CACHE_KEY_XXZX_LIST_HOME, bean);
                        setXxzxData(bean.result.data);
                        break;
                    case AQWH:
                        cacheManager.put(CACHE_KEY_AQWH_LIST_HOME, bean);
                        setAqwhData(bean.result.data);
                        break;
                    case FLFG:
                        cacheManager.put(CACHE_KEY_FLFG_LIST_HOME, bean);
                        setFlfgData(bean.result.data);
                        break;
                }
            }
        }
    }

    // News data Callback
    private class MyGsonCallBack_N extends GsonCallBack<NewsBeanList> {
        private boolean isLoadMore;

        public MyGsonCallBack_N(Context context, boolean isLoadMore) {
            super(context);
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onDoSuccess(NewsBeanList bean) {
            // Non-empty news is cached and shown, and an empty response keeps the rows already
            // shown.
            if (bean.result != null && bean.result.data != null && bean.result.data.size() != 0) {
                cacheManager.put(CACHE_KEY_NEWS_LIST_HOME, bean);
                setNewsData(bean.result.data);
            }
            // The refresh is closed whether or not the response had items.
            refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
            setDisallowIntercept(false);
            refreshLayout.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String errorInfo) {
            // A load-more failure goes to the base class. A refresh failure clears the news rows,
            // lets the pagers stop intercepting, and passes the error and the refresh layout to
            // PageRouter.showFailure.
            if (isLoadMore) {
                super.onFailure(errorInfo);
            } else {
                setDisallowIntercept(false);
                newsAdapter.setDatas(null);
                newsAdapter.notifyDataSetChanged();
                PageRouter.showFailure(refreshLayout, errorInfo, null);
            }
        }
    }

}
