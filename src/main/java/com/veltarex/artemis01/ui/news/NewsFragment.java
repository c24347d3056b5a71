/*
 * Shows a paged list of news with pull-to-refresh and load-more. A refresh resets pageIndex to 1
 * and a load-more raises it by one. loadPage then sends that index with a page size of 20.
 * MyGsonCallBack_N replaces or appends the adapter rows, records the total, and tells the
 * load-more container whether more pages remain. pageIndex and totalCount are shared between the
 * request side and the callback, which reads pageIndex when the reply arrives. Tapping a row opens
 * NewsDetailFragment with that row's newsid. Views are unbound in onDestroyView, after which both
 * callbacks return at once.
 */
package com.veltarex.artemis01.ui.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._news.NewsBeanList;
import com.veltarex.artemis01.dr._news.NewsListAdapter;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.util.GsonCallBack;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.loadmoreview.LoadMoreContainer;
import g.api.views.loadmoreview.LoadMoreHandler;
import g.api.views.loadmoreview.LoadMoreListViewContainer;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;
import g.api.views.textview.ScrollTextView;

public class NewsFragment extends AbsBaseFragment {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.lv_news_list)
    MyPTRFatherListView lvNewsList;
    @BindView(R.id.news_load_more_container)
    LoadMoreListViewContainer newsLoadMoreContainer;
    @BindView(R.id.news_ptr_refresh)
    MyPTRRefreshLayout newsPtrRefresh;

    Unbinder unbinder;

    private int pageIndex = 1;// 从1开始
    /**
     * Updated only by replies with at least one row, so an empty page keeps the previous total for
     * the has-more check.
     */
    private int totalCount; // 请求后会赋值

    private NewsListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        // rootView is a local set to null just above, so every call inflates and binds a new
        // layout.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.framgent_news_list, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initViews(View parent) {
        tvTopTitle.setText("新闻动态");
        PageRouter.initRefreshLayout(newsPtrRefresh, this);
        newsPtrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list itself can be pulled down, judged
                // against lvNewsList rather than the content argument.
                return PtrHelper.checkContentCanBePulledDown(frame, lvNewsList, header);
            }
        });

        PageRouter.initLoadMoreContainer(newsLoadMoreContainer);
        newsLoadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadData(true, false); // 底部刷新， 再请求
            }
        });

        lvNewsList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Header and footer are non-selectable spacer views in the background colour; the header
        // shifts every item position by one.
        lvNewsList.addHeaderView(PageRouter.createSpaceView(parent.getContext(),
                parent.getResources().getColor(R.color.c_background),
                (int) parent.getResources().getDimension(R.dimen.d_modular),
                false, false), null, false);
        lvNewsList.addFooterView(PageRouter.createSpaceView(parent.getContext(),
                parent.getResources().getColor(R.color.c_background),
                (int) parent.getResources().getDimension(R.dimen.d_modular),
                false, false), null, false);
        lvNewsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Positions count the header view, so it is subtracted: with one header, a tap on
                // position 3 reads adapter item 2.
                b.putString("newsid", adapter.getItem(position - lvNewsList.getHeaderViewsCount()).newsid);
                Intent i = FragmentShellActivity.createIntent(view.getContext(),
                        NewsDetailFragment.class, b);
                // No activity is started when createIntent returns null.
                if (i != null) startActivity(i);
            }
        });
        adapter = new NewsListAdapter(parent.getContext());
        lvNewsList.setAdapter(adapter);
        // Triggered last, so the refresh handler, list and adapter are all set up before the first
        // load.
        newsPtrRefresh.autoRefresh();
    }

    @Override
    public void loadData(boolean loadmore, boolean refresh, int... otherFuncs) {
        // Without an activity no request is sent and pageIndex is left unchanged.
        if (getActivity() != null) {
            if (!loadmore) {
                pageIndex = 1; // 请求第 1 页
                loadPage(false);
            } else {
                // The index is raised before the request; onFailure lowers it again when a
                // load-more fails.
                pageIndex++;
                loadPage(true);
            }
        }
    }

    private void loadPage(boolean loadmore) {
        RequestParams p = new RequestParams();
        p.put("istop", false); // 是否头条
        p.put("typeid", "news"); // 都请求“新闻”即可
        p.put("pageindex", "" + pageIndex); // 页码，默认1，从1开始。
        // Must match the page size of 20 passed to hasMorePages in the callback.
        p.put("pagesize", "20"); // 每页个数
        UPCommonFunction.getInstance().getStoreNewsList(getActivity(), p,
                new MyGsonCallBack_N(getActivity(), loadmore));
    }

    private class MyGsonCallBack_N extends GsonCallBack<NewsBeanList> {
        /**
         * Fixed at request time, unlike pageIndex, which the callback reads only when the reply
         * arrives.
         */
        private boolean isLoadMore;

        public MyGsonCallBack_N(Context context, boolean isLoadMore) {
            super(context);
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onDoSuccess(NewsBeanList newsBeanList) {
            // After onDestroyView the views are unbound and there is nothing to fill.
            if (newsPtrRefresh == null) return;
            if (newsBeanList.result != null
                    && newsBeanList.result.data != null
                    && newsBeanList.result.data.size() != 0) {
                totalCount = newsBeanList.result.total;
                // Rows are appended only when the list already has rows and this is not page 1.
                // For example, a refresh sets pageIndex to 1, so its 20 rows replace the old ones,
                // while page 2 adds 20 more to give 40.
                if (adapter.getCount() != 0 && pageIndex != 1) adapter.addDatas(newsBeanList.result.data);
                else adapter.setDatas(newsBeanList.result.data);
                newsPtrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
            } else {
                // A missing or empty first page clears the whole list; a missing or empty further
                // page keeps the rows shown. Both set state 101 instead of 100.
                if (!isLoadMore) adapter.setDatas(null);
                newsPtrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            }
            adapter.notifyDataSetChanged();
            // The has-more flag comes from ToolsUtil.hasMorePages, given the last recorded total,
            // the page size of 20 and the current page index.
            newsLoadMoreContainer.loadMoreFinish(false,
                    ToolsUtil.hasMorePages(totalCount, 20, pageIndex)
            );
            newsPtrRefresh.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String errMsg) {
            if (newsPtrRefresh == null) return;
            // A load-more failure keeps the rows already shown, reports the error in the footer
            // and asks for the same page on the next load-more. A refresh failure clears the list
            // and shows the error in the pull-to-refresh layout.
            if (isLoadMore) {
                pageIndex--;
                super.onFailure(errMsg);
                newsLoadMoreContainer.loadMoreError(0, errMsg);
            } else {
                adapter.setDatas(null);
                adapter.notifyDataSetChanged();
                PageRouter.showFailure(newsPtrRefresh, errMsg, null);
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() nulls the view fields, which the null checks at the top of both callbacks rely
        // on.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_top_back)
    public void onViewClicked() {
        if(getActivity() != null) getActivity().finish();
    }
}
