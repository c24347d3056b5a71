/*
 * Builds the home screen: a pull-to-refresh list whose header view holds the banner, headlines,
 * menus, supervision items, notices and news, plus a back-to-top button and a title bar that fades
 * in as the list scrolls. A pull, or the automatic refresh at the end of initViews, calls
 * loadData. loadData resets pageIndex and sends independent requests, and each request's callback
 * fills one header section. Load-more only advances pageIndex and fetches the next news page.
 * pageIndex, newsTotal and the header view are shared by these requests and their callbacks, and
 * the supervision list is cached so it can still be shown offline while logged in.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.HomeMenuListBean;
import com.veltarex.artemis01.dr._home.HomeStatisticsBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.dr._news.NewsBeanList;
import com.veltarex.artemis01.dr._news.NewsListAdapter;
import com.veltarex.artemis01.ui.news.NewsDetailFragment;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.artemis01.ui.views.ScrollAlphaHelper;
import com.veltarex.artemis01.ui.views.ScrollToTopHelper;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.service.dr._commonfunction.FileCenterBeanList;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.loadmoreview.LoadMoreContainer;
import g.api.views.loadmoreview.LoadMoreHandler;
import g.api.views.loadmoreview.LoadMoreListViewContainer;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AbsBaseFragment implements View.OnClickListener {

    /**
     * Inflated once and kept across view recreation, so the header, adapter and listeners set up
     * in initViews survive.
     */
    private View rootView;
    private MyPTRRefreshLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private TextView titleBackground;

    private MyPTRFatherListView listView;

    private NewsListAdapter newsAdapter;

    private ScrollToTopHelper toTopController;
    private ScrollAlphaHelper titleAlphaHandler;

    private HomeHeaderView headerView;
    private ImageView toTopButton;

    /**
     * Total news count from the last non-empty news page; MyGsonCallBack_N uses it with page size
     * 20 and pageIndex to decide whether load-more stays available.
     */
    private int newsTotal;

    /**
     * One-based page of the news list: reset to 1 on refresh, raised by load-more, stepped back
     * when a load-more fails. loadSupervisionList also reads it.
     */
    private int pageIndex = 1;

    /**
     * Holds the last non-empty supervision list under cache_key_sup_list_home, so it can be
     * replayed when there is no network.
     */
    private CacheManager dataCache;

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initViews runs only on the first call; later calls reuse the same view tree and the
        // state already bound to it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.share_fragment_home, container,
                    false);
            initViews(rootView);
        }
        // A view can have only one parent, so the cached root goes through removeFromParent before
        // it is returned for the new container.
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initViews(View view) {
        this.titleBackground = view.findViewById(R.id.tv_find_background);
        this.titleBackground.setBackgroundColor(getResources().getColor(R.color.c_theme));
        // The bar starts fully transparent; titleAlphaHandler raises its alpha as the list scrolls
        // down.
        this.titleBackground.getBackground().setAlpha(0);
        this.titleBackground.setOnClickListener(this);
        this.toTopButton = view.findViewById(R.id.iv_to_top);
        this.toTopButton.setOnClickListener(this);
        toTopController = new ScrollToTopHelper(this.toTopButton);
        int height = view.getContext().getResources().getDisplayMetrics().heightPixels;
        // The fade spans 24% of the screen height, e.g. a 1920 px screen gives (int) 460.8 = 460
        // px.
        final int offsetHeight = (int) (height * 0.24f);
        titleAlphaHandler = new ScrollAlphaHelper(null, offsetHeight) {
            @Override
            public void onAlphaChanged(View parentView, float alphaProgress) {
                // Maps progress 0..1 onto alpha 0..255, e.g. 0.5 gives (int) 127.5 = 127.
                titleBackground.getBackground().setAlpha((int) (alphaProgress * 255));
            }
        };
        dataCache = CacheManager.get(getActivity());
        refreshLayout = view.findViewById(R.id.ptr_refresh);
        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list is at its top and the header's banner is not
                // holding the touch, so a gesture on the banner is not taken as a pull.
                return PtrHelper.checkContentCanBePulledDown(frame, listView, header) && !headerView.isBannerHoldingTouch();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false, true);
            }
        });
        loadMoreContainer = view.findViewById(R.id.load_more_container);
        PageRouter.initLoadMoreContainer(loadMoreContainer);
        // Both pause flags are false, so image loading keeps running while scrolling and flinging;
        // each scroll event is passed on to the back-to-top and title-alpha helpers.
        loadMoreContainer.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(),
                false, false, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                toTopController.onScroll(view, firstVisibleItem,
                        visibleItemCount, totalItemCount);
                titleAlphaHandler.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }));
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreView) {
                // Load-more fetches only the next news page; the header sections are not reloaded.
                loadData(true, false);
            }
        });
        // headerview
        headerView = new HomeHeaderView(view.getContext(), getActivity());
        // listview
        listView = view.findViewById(R.id.lv_list);
        // A transparent selector (colour 0) hides the row press highlight.
        listView.setSelector(new ColorDrawable(0));
        // Added as not selectable, so taps on the header do not reach the item click listener
        // below.
        listView.addHeaderView(headerView, null, false);
        View footerView = PageRouter.createSpaceView(view.getContext(), 0,
                (int) view.getResources().getDimension(R.dimen.d_modular),
                false, false);
        // Non-selectable footer that only adds d_modular of space below the last row.
        listView.addFooterView(footerView, null, false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // List positions count header rows, so subtracting the header count gives the
                // adapter index; e.g. with only the header added here, position 1 maps to item 0.
                NewsBeanList.Data news = newsAdapter.getItem(position - listView.getHeaderViewsCount());
                bundle.putString("newsid", news.newsid);
                Intent intent = FragmentShellActivity.createIntent(view.getContext(), NewsDetailFragment.class, bundle);
                // createIntent can return null, and then the tap does nothing.
                if (intent != null) {
                    startActivity(intent);
                }

            }
        });

        headerView.setRefreshLayout(refreshLayout);
        headerView.setMyPTRFatherI(listView);
        newsAdapter = new NewsListAdapter(view.getContext());
        listView.setAdapter(newsAdapter);
        bindStatistics(null);
        initMenus();
        if (!ServiceUtil.isLogin(getActivity())) {
            ToolsUtil.showToast(getActivity(), "你还没有登录");
            headerView.setSupMattersDatas(null);
            headerView.setTodoMattersDatas(null);
            headerView.setTitleNewsVisiable(false);
        }
        // Starts the first load through the PtrHandler above, i.e. loadData(false, true).
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_to_top:
                // Position 0 is the header row, so this returns to the very top.
                listView.setSelection(0);
                break;
        }
    }

    @Override
    public void onPause() {
        // headerView stays null until initViews has run, hence this check here and in onResume and
        // onDestroy.
        if (headerView != null) {
            headerView.stopAutoScroll();
        }
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @Override
    public void onResume() {
        if (headerView != null) {
            headerView.startAutoScroll();
        }
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    public void onDestroy() {
        if (headerView != null) {
            headerView.stopHeadlineThread();
        }
        super.onDestroy();
    }


    @Override
    public void loadData(boolean isLoadMore, boolean isPageRefresh, int... mTabIndex) {
        // Returns early when the fragment is not attached, because every request below needs the
        // activity as its context.
        if (getActivity() == null) {
            return;
        }
        if (!isLoadMore) {
            // Header interception stays disabled until MyGsonCallBack_N ends, on success or
            // failure, and re-enables it.
            headerView.setDisallowIntercept(true);
            // Reset before loadHomeData, because loadSupervisionList reads pageIndex and must also
            // ask for page 1.
            pageIndex = 1;
            loadHomeData();
            loadNewsList(false);
        } else {
            // Advanced before the request is sent; a failed load-more steps it back in
            // MyGsonCallBack_N.onFailure.
            pageIndex++;
            loadNewsList(true);
        }
    }

    private void loadHomeData() {
        loadBanner();
        loadHeadlines();
        loadSupervisionMatters();
        loadNotices("WJZX");
        loadNotices("XXZX");
        loadNotices("AQWH");
    }

    private void loadBanner() {
        RequestParams rp = new RequestParams();
        // Banner: the first 5 items of type banner with istop false; the reply goes to
        // MyGsonCallBack_AD.
        rp.put("istop", false);
        rp.put("typeid", "banner");
        rp.put("pageindex", "1");
        rp.put("pagesize", "5");
        UPCommonFunction.getInstance().getStoreNewsList(getActivity(), rp, new MyGsonCallBack_AD(getActivity()));
    }

    private void loadHeadlines() {
        RequestParams rp = new RequestParams();
        // Headlines differ from the banner request only in istop true and typeid news.
        rp.put("istop", true);
        rp.put("typeid", "news");
        rp.put("pageindex", "1");
        rp.put("pagesize", "5");
        UPCommonFunction.getInstance().getStoreNewsList(getActivity(), rp, new MyGsonCallBack_HH(getActivity()));
    }

    private void loadSupervisionMatters() {
        if (ServiceUtil.isLogin(getActivity())) {//有登录的情况
            if (ToolsUtil.isNetworkAvailable(getActivity())) {//且有网络状态，异步加载
                loadSupervisionList();
            } else {
                // Offline fallback: the object that MyGsonCallBack_Sup cached. It is shown only if
                // it holds at least one item, while the refresh is ended in either case.
                SupervisionMattersListBean cacheSupList = (SupervisionMattersListBean) dataCache.getAsObject("cache_key_sup_list_home");
                if (cacheSupList != null && cacheSupList.result != null && cacheSupList.result.data != null && cacheSupList.result.data.size() != 0) {
                    headerView.setSupMattersDatas(cacheSupList.result.data);
                    headerView.setTodoMattersDatas(null);
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
                }
                refreshLayout.refreshComplete();
            }
        } else {
            headerView.setSupMattersDatas(null);
            headerView.setTodoMattersDatas(null);
            headerView.setTitleNewsVisiable(false);//确保没有登录的情况下标题是隐藏的
            refreshLayout.refreshComplete();
        }
    }

    private void loadNotices(String busModule) {
        // Runs once per module. When logged out, each of the three calls clears every notice
        // section and ends the refresh again. When logged in but offline, nothing happens and the
        // sections keep their earlier data.
        if (ServiceUtil.isLogin(getActivity())) {//有登录的情况
            if (ToolsUtil.isNetworkAvailable(getActivity())) {//且有网络状态，异步加载
                loadNotice(busModule);
            }
        } else {
            headerView.setSupMattersDatas(null);
            headerView.setTodoMattersDatas(null);
            headerView.setWJZXDatas(null);
            headerView.setXXZXDatas(null);
            headerView.setAQWHDatas(null);
            headerView.setTitleNewsVisiable(false);//确保没有登录的情况下标题是隐藏的
            refreshLayout.refreshComplete();
        }
    }

    private void loadNotice(String busModule) {
        RequestParams rp = new RequestParams();
        // Module code to form id: WJZX gives store_form_notice_02, XXZX gives
        // store_form_notice_03, AQWH gives store_form_notice_04.
        String formid = busModule.equals("WJZX") ? "store_form_notice_02" :
                (busModule.equals("XXZX") ? "store_form_notice_03" :
                (busModule.equals("AQWH") ? "store_form_notice_04" : ""));
        rp.put("formid", formid);
        rp.put("sortfield", "createtime");
        rp.put("sortorder", "desc");
        rp.put("pageindex", "1");
        rp.put("pagesize", "5");
        // busModule travels with the callback, so the reply lands in the matching header section.
        UPCommonFunction.getInstance().getStoreNoticeList(getActivity(), rp, new MyGsonCallBack_FC(getActivity(), busModule));
    }

    private void loadNewsList(boolean isLoadMore) {
        RequestParams rp = new RequestParams();
        rp.put("istop", false);
        rp.put("typeid", "news");
        rp.put("pageindex", pageIndex + "");
        // The page size 20 must match the 20 passed to hasMorePages in MyGsonCallBack_N, or the
        // page count would be wrong.
        rp.put("pagesize", "20");
        UPCommonFunction.getInstance().getStoreNewsList(getActivity(), rp, new MyGsonCallBack_N(getActivity(), isLoadMore));
    }

    private void bindStatistics(HomeStatisticsBean result) {
    }

    private void initMenus() {
        // Four fixed menus in display order, built from resources with no request; the header
        // receives the whole list at once.
        List<HomeMenuListBean.MenuBean> dataList = new ArrayList<HomeMenuListBean.MenuBean>();
        HomeMenuListBean.MenuBean todo = new HomeMenuListBean.MenuBean();
        todo.name = "待办事项";
        todo.fontIcon = R.string.fa_edit;
        todo.ico = R.mipmap.ic_home_todo_task;
        todo.tintColor = R.color.c_danger;
        dataList.add(todo);

        HomeMenuListBean.MenuBean supervise = new HomeMenuListBean.MenuBean();
        supervise.name = "督办事项";
        supervise.fontIcon = R.string.fa_list_ol;
        supervise.ico = R.mipmap.ic_home_supervision;
        supervise.tintColor = R.color.c_web_yellow;
        dataList.add(supervise);

        HomeMenuListBean.MenuBean schedule = new HomeMenuListBean.MenuBean();
        schedule.name = "日历";
        schedule.fontIcon = R.string.fa_calendar;
        schedule.ico = R.mipmap.schedule;
        schedule.tintColor = R.color.c_green;
        dataList.add(schedule);

        HomeMenuListBean.MenuBean map = new HomeMenuListBean.MenuBean();
        map.name = "地图";
        map.fontIcon = R.string.fa_map;
        map.ico = R.mipmap.ic_home_map;
        map.tintColor = R.color.c_web_blue;
        dataList.add(map);

        headerView.setBusinessMenuDatas(dataList);
    }

    private void loadSupervisionList() {
        RequestParams rp = new RequestParams();
        rp.put("status", "excuting");
        // Uses the shared pageIndex, which loadData sets to 1 just before a refresh.
        rp.put("pageindex", pageIndex + "");
        rp.put("pagesize", "5");
        rp.put("sortorder", "desc");
        UPSupervise.getInstance().getSuperviseList(getActivity(), rp, new MyGsonCallBack_Sup(getActivity()));
    }

    /**
     * Caches and shows the supervision list only when it is non-empty, so an empty reply leaves
     * both the shown list and the cache as they were.
     */
    private class MyGsonCallBack_Sup extends GsonCallBack<SupervisionMattersListBean> {

        public MyGsonCallBack_Sup(Context context) {
            super(context);
        }

        protected void onDoSuccess(SupervisionMattersListBean result) {
            if (result.result != null && result.result.data != null && result.result.data.size() != 0) {
                // Cached before it is shown, so an offline refresh in loadSupervisionMatters can
                // replay the same list.
                dataCache.put("cache_key_sup_list_home", result);
                headerView.setSupMattersDatas(result.result.data);
                headerView.setTodoMattersDatas(null);
            }
        }
    }

    private class MyGsonCallBack_FC extends GsonCallBack<FileCenterBeanList> {

        private String busModule;

        public MyGsonCallBack_FC(Context context, String busModle) {
            super(context);
            this.busModule = busModle;
        }

        @Override
        protected void onDoSuccess(FileCenterBeanList result) {
            if (result.result != null && result.result.data != null && result.result.data.size() != 0) {
                switch (busModule) {
                    case "WJZX":
                        headerView.setWJZXDatas(result.result.data);
                        break;
                    case "XXZX":
                        headerView.setXXZXDatas(result.result.data);
                        break;
                    case "AQWH":
                        headerView.setAQWHDatas(result.result.data);
                        break;
                }
                headerView.setTodoMattersDatas(null);
            }
        }
    }

    private class MyGsonCallBack_HS extends GsonCallBack<HomeStatisticsBean> {

        public MyGsonCallBack_HS(Context context) {
            super(context);
        }

        /**
         * Hands the statistics to bindStatistics, or null when the reply carries no result.
         */
        protected void onDoSuccess(HomeStatisticsBean result) {
            if (result.result != null) {
                bindStatistics(result);
            } else {
                bindStatistics(null);
            }
        }

    }

    private class MyGsonCallBack_HH extends GsonCallBack<NewsBeanList> {

        public MyGsonCallBack_HH(Context context) {
            super(context);
        }

        protected void onDoSuccess(NewsBeanList result) {
            // The header receives the whole bean, not just its data list.
            if (result.result != null) {
                headerView.setHomeHeadlineDatas(result);
            }
        }
    }

    private class MyGsonCallBack_AD extends GsonCallBack<NewsBeanList> {

        public MyGsonCallBack_AD(Context context) {
            super(context);
        }

        protected void onDoSuccess(NewsBeanList result) {
            // Unlike the other callbacks, this one also checks the reply object itself for null.
            if (result != null && result.result != null) {
                headerView.setHeaderDatas(result.result.data);
            }
        }

    }

    private class MyGsonCallBack_N extends GsonCallBack<NewsBeanList> {
        private boolean isLoadMore;

        public MyGsonCallBack_N(Context context, boolean isLoadMore) {
            super(context);
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onDoSuccess(NewsBeanList result) {
            // An empty page leaves the current news and newsTotal untouched. A further page is
            // added below the rows shown. The refresh and the load-more still end, and header
            // intercepting is re-enabled, in every case.
            if (result.result != null && result.result.data != null && result.result.data.size() != 0) {
                newsTotal = result.result.total;
                if (isLoadMore) headerView.addNewsDatas(result.result.data);
                else headerView.setNewsDatas(result.result.data);
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
            }
            headerView.setDisallowIntercept(false);
            refreshLayout.refreshComplete();
            // hasMorePages gets the total, page size 20 and current page; its answer tells the
            // container whether further load-more is offered.
            loadMoreContainer.loadMoreFinish(false, ToolsUtil.hasMorePages(newsTotal, 20, pageIndex));
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            // Any failure, refresh or load-more, hides the news title.
            headerView.setTitleNewsVisiable(false);
            if (isLoadMore) {
                // The failed page is asked for again by the next load-more.
                pageIndex--;
                super.onFailure(error);
                loadMoreContainer.loadMoreError(0, error);
            } else {
                headerView.setDisallowIntercept(false);
                // A failed refresh empties the adapter and shows the error on the refresh layout;
                // only the load-more branch calls super.onFailure.
                newsAdapter.setDatas(null);
                newsAdapter.notifyDataSetChanged();
                PageRouter.showFailure(refreshLayout, error, null);
            }
        }
    }

}
