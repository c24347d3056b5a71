/*
 * Builds the home screen header: it inflates one layout and wires a banner pager with its dot
 * indicator, a one-line headline ticker, two menu grids and six titled sections (news,
 * supervision, to-do and three notice lists), and routes each tap to a detail or list page.
 * Callers push data in through the set methods; each fills its adapter and shows or hides the
 * section's title row. A single Handler, created in initViews, drives both the banner auto-scroll
 * (messages 0 and 1) and the headline ticker (message 2), which a background thread feeds once per
 * interval. startAutoScroll and stopAutoScroll bracket the banner loop, and stopHeadlineThread
 * ends the ticker thread.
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
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.AppConfig;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.HomeMenuListBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.TodoMattersListBean;
import com.veltarex.artemis01.dr._news.NewsBeanList;
import com.veltarex.artemis01.dr._news.NewsListAdapter;
import com.veltarex.artemis01.ui.news.NewsDetailFragment;
import com.veltarex.artemis01.ui.news.NewsFragment;
import com.veltarex.artemis01.ui.views.InnerMyPTRFatherSwipeListView;
import com.veltarex.artemis01.ui.views.MyPTRChildViewPager;
import com.veltarex.artemis01.ui.views.MyPTRFatherCallback;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.AQWHAdapter;
import com.veltarex.service.dr._commonfunction.FileCenterBeanList;
import com.veltarex.service.dr._commonfunction.WJZXAdapter;
import com.veltarex.service.dr._commonfunction.XXZXAdapter;
import com.veltarex.service.dr._html5.AndroidPageBean;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BasePagerAdapter;
import g.api.tools.adapter.BaseViewHolder;
import g.api.views.gridview.AddGridView;
import g.api.views.textview.ScrollTextView;
import g.api.views.viewpager.ViewPagerIndicator;

import java.util.List;

public class HomeHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Milliseconds, shared by the banner and the ticker: it is the delay between banner page moves
     * and the sleep between headline ticks.
     */
    private int autoScrollInterval = 5000;
    private FragmentActivity activity;

    private RelativeLayout headlineLayout;
    private RelativeLayout bannerLayout;
    private ImageView topBannerImage;
    private MyPTRChildViewPager headerPager;
    private ViewPagerIndicator pagerIndicator;
    private AddGridView businessMenuGrid;
    private AddGridView funcMenuGrid;
    private LinearLayout supervisionTitleLayout;
    private LinearLayout todoTitleLayout;
    private LinearLayout wjzxTitleLayout;
    private LinearLayout xxzxTitleLayout;
    private LinearLayout aqwhTitleLayout;
    private LinearLayout newsTitleLayout;
    private MyPTRFatherListView newsList;
    private InnerMyPTRFatherSwipeListView supervisionList;
    private InnerMyPTRFatherSwipeListView wjzxList;
    private InnerMyPTRFatherSwipeListView xxzxList;
    private InnerMyPTRFatherSwipeListView aqwhList;
    private InnerMyPTRFatherSwipeListView todoList;

    /**
     * The constructor's context. It is used for inflating and for the adapters, and several click
     * handlers start activities from it rather than from the tapped view's context.
     */
    private Context context;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that runs the
     * constructor. Messages the headline thread posts are therefore handled on that thread, not on
     * the background one.
     */
    private Handler handler;
    public BusinessMenuAdapter businessMenuAdapter;
    public HomeFuncGridMenuAdapter funcMenuAdapter;
    private NewsListAdapter newsAdapter;
    private SupervisionMattersAdapter supervisionAdapter;
    private WJZXAdapter wjzxAdapter;
    private XXZXAdapter xxzxAdapter;
    private AQWHAdapter aqwhAdapter;
    private ScrollTextView headlineScrollView;
    private TodoMattersAdapter todoAdapter;
    //头条栏
    private NewsBeanList headlineData;

    /**
     * This constructor leaves activity null. Banner clicks use the tapped view's context.
     */
    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * activity belongs to this instance only.
     */
    public HomeHeaderView(Context context, FragmentActivity activity) {
        super(context);
        this.context = context;
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this view and every
        // findViewById below resolves inside it; it must run before those lookups.
        LayoutInflater.from(context).inflate(R.layout.share_view_item_home_header, this);
        bannerLayout = (RelativeLayout) findViewById(R.id.rl_vp_banner);
        topBannerImage = (ImageView) findViewById(R.id.iv_top_banner);
        headerPager = (MyPTRChildViewPager) findViewById(R.id.vp_header);

        //设置pager的高度
        RelativeLayout.LayoutParams pagerLayoutParams = (RelativeLayout.LayoutParams) headerPager.getLayoutParams();
        // The pager is half the screen width tall, less the status bar. For example, with a width
        // of 1080 and a 72-pixel status bar, (int)(540.0) - 72 = 468.
        pagerLayoutParams.height = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.5f) - ToolsUtil.getStatusBarHeight(context);
        if (handler == null) {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // Advances the banner one page with animation. Each message 0 queues the
                        // next only while the pager's run flag is set, so one chain keeps running
                        // until stopAutoScroll clears the flag and drops the queued message.
                        case 0:
                            headerPager.setCurrentItem(headerPager.getCurrentItem() + 1, true);
                            if (headerPager.getIsRun()) {
                                sendEmptyMessageDelayed(0, autoScrollInterval);
                            }
                            break;
                        // Queues the next advance without moving the page now, so the next move
                        // comes one full interval later.
                        case 1:
                            if (headerPager.getIsRun()) {
                                sendEmptyMessageDelayed(0, autoScrollInterval);
                            }
                            break;
                        case 2:
                            // The scroll is reset before the data check, so it resets even when
                            // there is nothing to show.
                            headlineScrollView.resetScroll();
                            if (headlineData == null || headlineData.result == null) {
                                return;
                            }
                            //循环到头条最后一条后，执行头条第一条
                            if (headlineIndex > headlineData.result.data.size() - 1) {
                                headlineIndex = 0;
                            }
                            // The text is set first and then the index moves on, so the index
                            // always points to the next headline. With 3 headlines, ticks show
                            // items 0, 1 and 2; then the index is 3, wraps to 0, and item 0 shows
                            // again.
                            headlineScrollView.setText(headlineData.result.data.get(headlineIndex).title);
                            headlineIndex++;
                            break;
                    }
                }
            };
        }

        pagerIndicator = (ViewPagerIndicator) findViewById(R.id.vp_indicator_header);
        // The selected dot is 4dp and the unselected dot 3dp, 15dp apart. Both are white, so the
        // selected dot stands out only by its larger radius and its 1dp stroke style.
        pagerIndicator.setSelectedRadius(ToolsUtil.dip2px(context, 4f));
        pagerIndicator.setUnselectRadius(ToolsUtil.dip2px(context, 3f));
        pagerIndicator.setCenterSpacing(ToolsUtil.dip2px(context, 15f));
        pagerIndicator.setVisibility(VISIBLE);
        pagerIndicator.setCentered(true);
        pagerIndicator.setSnap(true);
        pagerIndicator.setSelectedColor(Color.WHITE);
        pagerIndicator.setUnselectColor(Color.WHITE);
        pagerIndicator.getPaintSelected().setStyle(Paint.Style.STROKE);
        pagerIndicator.getPaintSelected().setStrokeWidth(ToolsUtil.dip2px(context, 1f));
        // The pager gets the same handler that drives its auto-scroll messages.
        headerPager.setHandler(handler);

        businessMenuGrid = (AddGridView) findViewById(R.id.gv_business_menu);
        funcMenuGrid = (AddGridView) findViewById(R.id.gv_func_menu);

        funcMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeMenuListBean.MenuBean info = funcMenuAdapter.getItem(position);
            }
        });

        // Items are matched by their display name. Three of the matched names pass a permission
        // check before routing; the map entry opens its web page without one, and any other name
        // does nothing.
        businessMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeMenuListBean.MenuBean info = businessMenuAdapter.getItem(position);
                if ("待办事项".equals(info.name)) {
                    if (!ServiceUtil.checkPermission(view.getContext())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "Task");
                    PageRouter.openPage(view.getContext(), bundle);
                } else if ("督办事项".equals(info.name)) {
                    if (!ServiceUtil.checkPermission(view.getContext())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The supervision list opens as a fragment inside the shell activity.
                    // CLEAR_TOP reuses an existing instance on the back stack, and the start uses
                    // this view's stored context.
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersFragment.class, bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (intent != null) {
                        HomeHeaderView.this.context.startActivity(intent);
                    }
                } else if ("日历".equals(info.name)) {
                    if (!ServiceUtil.checkPermission(view.getContext())) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "CalendarSchedule");
                    PageRouter.openPage(view.getContext(), bundle);
                } else if ("地图".equals(info.name)) {
                    // The entry's name becomes the web page title, and the URL comes from
                    // AppConfig.
                    PageRouter.openWebPage(view.getContext(), info.name, AppConfig.getMapUrl());
                }
            }
        });


        newsList = (MyPTRFatherListView) findViewById(R.id.lv_list);
        // A transparent selector removes the pressed-row highlight.
        newsList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position counts header views, so the header count is subtracted to get the
                // adapter index. With one header, a tap at position 3 reads item 2.
                bundle.putString("newsid", newsAdapter.getItem(position - newsList.getHeaderViewsCount()).newsid);
                Intent intent = FragmentShellActivity.createIntent(view.getContext(), NewsDetailFragment.class, bundle);
                if (intent != null) {
                    view.getContext().startActivity(intent);
                }
            }
        });
        newsAdapter = new NewsListAdapter(context);
        newsList.setAdapter(newsAdapter);

        supervisionTitleLayout = (LinearLayout) findViewById(R.id.ll_title_supervision_matters);
        todoTitleLayout = (LinearLayout) findViewById(R.id.ll_title_todo_matters);
        wjzxTitleLayout = (LinearLayout) findViewById(R.id.ll_title_wjzx);
        xxzxTitleLayout = (LinearLayout) findViewById(R.id.ll_title_xxzx);
        aqwhTitleLayout = (LinearLayout) findViewById(R.id.ll_title_aqwh);
        newsTitleLayout = (LinearLayout) findViewById(R.id.ll_title_news);
        // All six title rows share this view's onClick, which tells them apart by view id.
        supervisionTitleLayout.setOnClickListener(this);
        todoTitleLayout.setOnClickListener(this);
        wjzxTitleLayout.setOnClickListener(this);
        xxzxTitleLayout.setOnClickListener(this);
        aqwhTitleLayout.setOnClickListener(this);
        newsTitleLayout.setOnClickListener(this);

        supervisionList = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_supervision_matters);
        wjzxList = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_wjzx);
        xxzxList = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_xxzx);
        aqwhList = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_aqwh);
        todoList = (InnerMyPTRFatherSwipeListView) findViewById(R.id.lv_todo_matters);
        // Opens the supervision detail activity with the row's id as the "id" extra, after the
        // same permission check the menu uses.
        supervisionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ServiceUtil.checkPermission(view.getContext())) {
                    return;
                }
                Intent intent = new Intent(view.getContext(), SupervisionMattersDetailTabActivity.class);
                intent.putExtra("id", supervisionAdapter.getItem(position - supervisionList.getHeaderViewsCount()).id);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HomeHeaderView.this.context.startActivity(intent);
            }
        });

        // The three notice lists open the same detail page and differ only in which adapter
        // supplies the noticeid.
        wjzxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ServiceUtil.checkPermission(view.getContext())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", wjzxAdapter.getItem(position - wjzxList.getHeaderViewsCount()).noticeid);
                PageRouter.openPage(view.getContext(), bundle);
            }
        });
        xxzxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ServiceUtil.checkPermission(view.getContext())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", xxzxAdapter.getItem(position - xxzxList.getHeaderViewsCount()).noticeid);
                PageRouter.openPage(view.getContext(), bundle);
            }
        });
        aqwhList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ServiceUtil.checkPermission(view.getContext())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                bundle.putString("noticeId", aqwhAdapter.getItem(position - aqwhList.getHeaderViewsCount()).noticeid);
                PageRouter.openPage(view.getContext(), bundle);
            }
        });

        // The adapters are created after the listeners are attached. The listeners read the
        // adapter fields only when an item is tapped, so that order is fine.
        businessMenuAdapter = new BusinessMenuAdapter(context);
        funcMenuAdapter = new HomeFuncGridMenuAdapter(context);
        businessMenuGrid.setAdapter(businessMenuAdapter);
        funcMenuGrid.setAdapter(funcMenuAdapter);

        supervisionAdapter = new SupervisionMattersAdapter(context);
        wjzxAdapter = new WJZXAdapter(context);
        xxzxAdapter = new XXZXAdapter(context);
        aqwhAdapter = new AQWHAdapter(context);
        supervisionList.setAdapter(supervisionAdapter);
        wjzxList.setAdapter(wjzxAdapter);
        xxzxList.setAdapter(xxzxAdapter);
        aqwhList.setAdapter(aqwhAdapter);

        todoAdapter = new TodoMattersAdapter(context);
        todoList.setAdapter(todoAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scroll:
                // The handler increments headlineIndex after setting the text, so the headline on
                // screen is the one at headlineIndex - 1. At 0 no headline is shown yet.
                if (headlineIndex == 0) {
                    break;
                }
                // headlineIndex becomes non-zero only after a tick with headlineData set, and
                // setHomeHeadlineDatas resets it to 0 with each new list. So headlineData is
                // non-null here, and index - 1 is within the current list.
                NewsBeanList.Data data = headlineData.result.data.get(headlineIndex - 1);
                Bundle headlineBundle = new Bundle();
                headlineBundle.putString("newsid", data.newsid);
                Intent headlineIntent = FragmentShellActivity.createIntent(v.getContext(), NewsDetailFragment.class, headlineBundle);
                if (headlineIntent != null) {
                    v.getContext().startActivity(headlineIntent);
                }
                break;
            case R.id.ll_title_supervision_matters:
                // A failed permission check returns here; that ends the click just as break would.
                if (!ServiceUtil.checkPermission(v.getContext())) {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), SupervisionMattersFragment.class, bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (intent != null) {
                    HomeHeaderView.this.context.startActivity(intent);
                }
                break;
            case R.id.ll_title_wjzx:
                if (!ServiceUtil.checkPermission(v.getContext())) {
                    return;
                }
                // bundle was declared in the supervision case. Java switch cases share one scope,
                // so the later cases assign it without declaring it again.
                bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNotice");
                // The three notice titles open the same list page and differ only in formId.
                // isForShow is set true for each.
                bundle.putString("formId", "store_form_notice_02");
                bundle.putBoolean("isForShow", true);
                PageRouter.openPage(v.getContext(), bundle);
                break;
            case R.id.ll_title_xxzx:
                if (!ServiceUtil.checkPermission(v.getContext())) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNotice");
                bundle.putString("formId", "store_form_notice_03");
                bundle.putBoolean("isForShow", true);
                PageRouter.openPage(v.getContext(), bundle);
                break;
            case R.id.ll_title_aqwh:
                if (!ServiceUtil.checkPermission(v.getContext())) {
                    return;
                }
                bundle = new Bundle();
                bundle.putString("pageName", "ConfigureableNotice");
                bundle.putString("formId", "store_form_notice_04");
                bundle.putBoolean("isForShow", true);
                PageRouter.openPage(v.getContext(), bundle);
                break;
            case R.id.ll_title_news:
                // The news title opens the full news list with CLEAR_TOP and, unlike the other
                // sections, with no permission check.
                bundle = new Bundle();
                Intent newsListIntent = FragmentShellActivity.createIntent(v.getContext(), NewsFragment.class, bundle);
                newsListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (newsListIntent != null) {
                    HomeHeaderView.this.context.startActivity(newsListIntent);
                }
                break;
        }
    }

    /**
     * Static nested class, so the context used in its click listener resolves to a field inherited
     * from BasePagerAdapter, not to the outer view's field.
     */
    private static class HeaderBannerAdapter extends BasePagerAdapter<NewsBeanList.Data> {

        public HeaderBannerAdapter(Context context) {
            super(context);
        }

        /**
         * One listener serves every page; bindData stores the page position in the image's tag so
         * the listener can find the item.
         */
        private OnClickListener itemClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                //这里pos传入的是点击后的position
                int pos = Integer.parseInt(v.getTag().toString());
                // Items with showtype "app" carry JSON in content whose android object describes a
                // native page. If that page needs login and the user isn't logged in, the login
                // page opens instead. Every other showtype goes to the news page.
                if ("app".equals(getItem(pos).showtype)) {
                    String jsonAndroidObj = getItem(pos).content;
                    AndroidPageBean beans = new Gson().fromJson(jsonAndroidObj, AndroidPageBean.class);
                    WebViewJSBean beanJS = beans.android;
                    if (beanJS.needLogin && !ServiceUtil.isLogin(v.getContext())) {
                        //代表需要验证登录
                        ServiceUtil.startLogin(v.getContext());
                    } else {
                        ServiceUtil.openNativePage(v.getContext(), beanJS);
                    }
                } else {
                    //展示的是h5
                    PageRouter.openNews(context, "from_banner", getItem(pos), null);
                }
            }
        };

        @Override
        public View getView(int position, View convertView, ViewGroup lParent) {
            // Reused pages keep their holder in the convertView tag; the position lives in the
            // image's own tag, so the two tags don't clash.
            BannerItemHolder holder = null;
            if (null == convertView) {
                holder = new BannerItemHolder(context, itemClickListener);
                convertView = holder.getConvertView();
                convertView.setTag(holder);
            } else {
                holder = (BannerItemHolder) convertView.getTag();
            }
            holder.bindData(getItem(position), displayOptions, position);

            return convertView;
        }

        private DisplayImageOptions displayOptions = ServiceUtil.getDisplayImageOptions(
                Color.WHITE, null, false);

        private static class BannerItemHolder extends BaseViewHolder {

            private ImageView headerImage;
            private TextView tagText;

            public BannerItemHolder(Context context, OnClickListener listener) {
                super(context);
                headerImage = (ImageView) findViewById(R.id.iv_header);
                tagText = (TextView) findViewById(R.id.tv_tag);

                RelativeLayout.LayoutParams headerLayoutP = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
                // A negative top margin of one status bar height pulls the image up under the
                // status bar; the pager height in initViews subtracts the same amount.
                headerLayoutP.topMargin = -ToolsUtil.getStatusBarHeight(context);
                headerImage.setOnClickListener(listener);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_pager_adapter_home_header;
            }

            public void bindData(NewsBeanList.Data data, DisplayImageOptions displayOptions, final int position) {
                // The id is turned into a string for the comparison, and the image load runs only
                // when isDifferentTag returns true for it.
                if (isDifferentTag(data.newsid + "", tagText)) {
                    // 异步加载图片
                    ImageLoader.getInstance().displayImage(data.title_img,
                            headerImage, displayOptions);
                }
                // The position is written on every bind, even when no image is reloaded, because a
                // reused holder can be bound to a different position.
                headerImage.setTag(position);
            }
        }
    }

    public void setHeaderDatas(List<NewsBeanList.Data> headerDatas) {
        // With more than one item, the looping pager is shown. With exactly one, the static image
        // shows and loads that item's picture. With null or an empty list, the static image shows
        // with nothing loaded.
        if (headerDatas != null && headerDatas.size() > 1) {
            bannerLayout.setVisibility(VISIBLE);
            topBannerImage.setVisibility(GONE);
            List<NewsBeanList.Data> mLooperDatas = ViewPagerIndicator.wrapForInfiniteLoop(headerDatas);
            // Each call builds a new adapter, which replaces the previous one and its data. The
            // indicator is given the size of the wrapped list, not of the input.
            HeaderBannerAdapter adapter = new HeaderBannerAdapter(context);
            adapter.setDatas(mLooperDatas);
            headerPager.setAdapter(adapter);
            pagerIndicator.setItemsCount(mLooperDatas.size());
            pagerIndicator.setForInfiniteLoop(true);
            pagerIndicator.setViewPager(headerPager);

        } else {
            bannerLayout.setVisibility(GONE);
            topBannerImage.setVisibility(VISIBLE);
            DisplayImageOptions topBannerOptions = PageRouter.createImageOptions();
            if (headerDatas != null && headerDatas.size() == 1) ImageLoader.getInstance().displayImage(headerDatas.get(0).title_img, topBannerImage, topBannerOptions);
        }
    }


    private int headlineIndex = 0;

    public void setHomeHeadlineDatas(NewsBeanList headlineDatas) {
        // The argument, its result and result.data must all be non-null; only emptiness is
        // checked.
        if (headlineDatas.result.data.size() != 0) {
            // Runs before the thread starts, so headlineScrollView exists by the time the first
            // message 2 arrives.
            initHeadline();
            headlineData = headlineDatas;
            // The ticker starts again from the first headline of the new list.
            headlineIndex = 0;
            headlineRunning = true;
            // A new thread is built on every non-empty call and the previous one is stopped, so
            // one thread ticks. stopHeadlineThread ends it through headlineRunning.
            if (headlineThread != null) {
                headlineThread.interrupt();
            }
            headlineThread = new Thread() {
                @Override
                public void run() {
                    //循环执行
                    while (headlineRunning && !isInterrupted()) {
                        // The thread sleeps before it posts, so the first headline appears only
                        // after one interval. SystemClock.sleep ignores interrupts, so after
                        // headlineRunning goes false or the thread is interrupted it still
                        // finishes its current sleep, posts once more, and then exits.
                        SystemClock.sleep(autoScrollInterval);
                        handler.sendEmptyMessage(2);
                    }
                }
            };
            if (!headlineThread.isAlive()) {
                headlineThread.start();
            } else {
                headlineThread.interrupt();
            }
        } else {
            // An empty list hides the row only if a non-empty list came earlier; until
            // initHeadline runs, headlineLayout is null and the layout's own visibility stays.
            if (headlineLayout != null) {
                headlineLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Looks up the ticker views on the first non-empty headline list. Later calls find and
     * register the same views again and set the row visible each time.
     */
    private void initHeadline() {
        headlineLayout = (RelativeLayout) findViewById(R.id.rl_home_headline);
        headlineScrollView = (ScrollTextView) findViewById(R.id.tv_scroll);
        headlineScrollView.setOnClickListener(this);
        headlineLayout.setVisibility(VISIBLE);
    }

    public void setBusinessMenuDatas(List<HomeMenuListBean.MenuBean> beans) {
        // Unlike the list sections, the menu setters toggle no title row; the adapter gets the
        // list as passed.
        businessMenuAdapter.setDatas(beans);
        businessMenuAdapter.notifyDataSetChanged();
    }

    public void setFuncMenuDatas(List<HomeMenuListBean.MenuBean> beans) {
        funcMenuAdapter.setDatas(beans);
        funcMenuAdapter.notifyDataSetChanged();
    }

    public void setNewsDatas(List<NewsBeanList.Data> beans) {
        // A null or empty list hides only the title row. The adapter is not cleared, so any rows
        // shown before stay in the list.
        if (beans != null && beans.size() > 0) {
            newsTitleLayout.setVisibility(VISIBLE);
            newsAdapter.setDatas(beans);
            newsAdapter.notifyDataSetChanged();
        } else {
            newsTitleLayout.setVisibility(GONE);
        }
    }

    /**
     * Adds the rows of a further news page below the rows shown.
     */
    public void addNewsDatas(List<NewsBeanList.Data> beans) {
        // Appends to the current rows and leaves the title row's visibility as it is.
        newsAdapter.addDatas(beans);
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Same pattern as the news setter, and the same for the four setters below: a non-empty list
     * replaces the rows and shows the title, while null or empty only hides the title.
     */
    public void setSupMattersDatas(List<SupervisionMattersListBean.DataBean> beans) {
        if (beans != null && beans.size() > 0) {
            supervisionTitleLayout.setVisibility(VISIBLE);
            supervisionAdapter.setDatas(beans);
            supervisionAdapter.notifyDataSetChanged();
        } else {
            supervisionTitleLayout.setVisibility(GONE);
        }
    }

    public void setWJZXDatas(List<FileCenterBeanList.Data> beans) {

        if (beans != null && beans.size() > 0) {
            wjzxTitleLayout.setVisibility(VISIBLE);
            wjzxAdapter.setDatas(beans);
            wjzxAdapter.notifyDataSetChanged();
        } else {
            wjzxTitleLayout.setVisibility(GONE);
        }
    }

    public void setXXZXDatas(List<FileCenterBeanList.Data> beans) {

        if (beans != null && beans.size() > 0) {
            xxzxTitleLayout.setVisibility(VISIBLE);
            xxzxAdapter.setDatas(beans);
            xxzxAdapter.notifyDataSetChanged();
        } else {
            xxzxTitleLayout.setVisibility(GONE);
        }
    }

    public void setAQWHDatas(List<FileCenterBeanList.Data> beans) {

        if (beans != null && beans.size() > 0) {
            aqwhTitleLayout.setVisibility(VISIBLE);
            aqwhAdapter.setDatas(beans);
            aqwhAdapter.notifyDataSetChanged();
        } else {
            aqwhTitleLayout.setVisibility(GONE);
        }
    }

    public void setTodoMattersDatas(List<TodoMattersListBean.DataBean> beans) {
        if (beans != null && beans.size() > 0) {
            todoTitleLayout.setVisibility(VISIBLE);
            todoAdapter.setDatas(beans);
            todoAdapter.notifyDataSetChanged();
        } else {
            todoTitleLayout.setVisibility(GONE);
        }
    }

    //设置新闻栏标题隐藏/展示
    public void setTitleNewsVisiable(boolean isVisiable) {
        // Called after setNewsDatas, this overrides the title visibility that setNewsDatas chose
        // from the list's size.
        newsTitleLayout.setVisibility(isVisiable ? VISIBLE : GONE);
    }

    public void stopAutoScroll() {
        if (headerPager == null || handler == null) {
            return;
        }
        headerPager.setIsRun(false);
        // Passing null removes every queued message and callback on this handler, so any headline
        // tick queued at that moment is dropped too.
        handler.removeCallbacksAndMessages(null);
    }

    public void startAutoScroll() {
        if (headerPager == null || handler == null) {
            return;
        }
        // Each call queues its own message 0, and each message 0 queues one more. If
        // startAutoScroll is called twice without a stop in between, two chains run and the banner
        // moves twice per interval.
        headerPager.setIsRun(true);
        handler.sendEmptyMessageDelayed(0, autoScrollInterval);
    }

    /**
     * The ticker thread, replaced on each non-empty setHomeHeadlineDatas.
     */
    private Thread headlineThread;
    /**
     * The ticker loop's run condition; set true when a ticker starts and false by
     * stopHeadlineThread.
     */
    private boolean headlineRunning;

    public void stopHeadlineThread() {
        if (headerPager == null || handler == null) {
            return;
        }
        // Both headerPager and handler are assigned in initViews, so after construction this line
        // is reached. The loop then ends at its next check, once the current sleep and one more
        // post finish.
        headlineRunning = false;
        if (headlineThread != null && headlineThread.isAlive()) {
            headlineThread.interrupt();
        }
    }

    public void setRefreshLayout(MyPTRRefreshLayout myPTRRefreshLayout) {
        if (headerPager != null) {
            // Passes straight through to the pager; the null guard matters only before initViews
            // has assigned headerPager.
            headerPager.setRefreshLayout(myPTRRefreshLayout);
        }
    }

    public void setMyPTRFatherI(MyPTRFatherCallback myPTRFatherI) {
        if (headerPager != null) {
            headerPager.setMyPTRFatherI(myPTRFatherI);
        }
    }

    public void setDisallowIntercept(boolean disallowIntercept) {
        if (headerPager != null) {
            // The pager gets the flag through its own setter. For the grids,
            // requestDisallowInterceptTouchEvent also passes the flag up their parent chain, so
            // the enclosing scroll or refresh views stop stealing their touches.
            headerPager.setIntercepting(disallowIntercept);
        }

        if (funcMenuGrid != null) {
            funcMenuGrid.requestDisallowInterceptTouchEvent(disallowIntercept);
        }

        if (businessMenuGrid != null) {
            businessMenuGrid.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    /**
     * Holding the touch means the pager exists, the indicator is either absent or has items, and
     * the pager reports that touch is allowed.
     */
    public boolean isBannerHoldingTouch() {
        // pagerIndicator is assigned in initViews, so after construction the null branch never
        // applies and the item count decides. setHeaderDatas sets that count, and only when it
        // gets more than one banner item.
        return headerPager != null && (pagerIndicator == null || pagerIndicator.getItemsCount() != 0) && headerPager.isTouchAllowed();
    }
}
