/*
 * Shows a paged, pull-to-refresh list of change records for one supervision item whose id comes
 * from the fragment arguments. A pull or the automatic refresh goes through loadData, which sets
 * pageIndex and sends the request. When the response arrives, MyGsonCallBack_L reads that same
 * pageIndex to decide whether to replace or append the adapter rows. pageIndex is the only state
 * shared by the request and its callback, so a second loadData before a response lands changes how
 * that response is merged.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.dr._message.SupervisionMattersHistoryListBean;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;
import g.api.views.textview.ScrollTextView;

public class SupervisionMattersHistoryFragment extends AbsBaseFragment {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.lv_list)
    MyPTRFatherListView lvList;
    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout ptrRefresh;
    /**
     * Null when the arguments have no "id" key, and then requestHistory sends nothing.
     */
    private String supervisionId;
    /**
     * A 1-based page number that loadData writes and the success callback reads.
     */
    private int pageIndex = 1;
    private SupervisionMattersHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("id")) {
            supervisionId = bundle.getString("id");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sup_matters_history, container, false);
            ButterKnife.bind(this, view);
            initViews(view);
        }
        return ToolsUtil.removeFromParent(view);
    }

    private void initViews(View v) {
        tvTopTitle.setText("修改记录");

        PageRouter.initRefreshLayout(ptrRefresh, SupervisionMattersHistoryFragment.this);
        // A refresh always reloads page 1 because it passes more = false.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                SupervisionMattersHistoryFragment.this.loadData(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View headView) {
                // Lets a pull start only when lvList itself can be pulled down, as PtrHelper
                // judges it.
                return PtrHelper.checkContentCanBePulledDown(frame, lvList, headView);
            }
        });
        // Adds a non-selectable spacer footer with no data object, whose height matches the
        // divider height set below.
        lvList.addFooterView(PageRouter.createSpaceView(
                getActivity(),
                0,
                (int) getResources().getDimension(R.dimen.d_modular),
                false,
                false
        ), null, false);
        lvList.setDividerHeight((int) getResources().getDimension(R.dimen.d_modular));
        adapter = new SupervisionMattersHistoryAdapter(getActivity());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Starts a refresh without a user pull, so the first page loads once the view is built;
        // the handler above turns it into a page-1 load.
        ptrRefresh.autoRefresh();
    }

    @Override
    public void loadData(boolean more, boolean forceLoad, int... headerCounts) {
        super.loadData(more, forceLoad, headerCounts);

        // Example: after page 1 has loaded, two pull-ups take pageIndex to 2 and then 3, and a
        // refresh resets it to 1. The value changes even when requestHistory then sends nothing.
        if (more) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        requestHistory();
    }


    private void requestHistory() {
        if (!TextUtils.isEmpty(supervisionId)) {
            RequestParams params = new RequestParams();
            params.put("id", supervisionId);
            params.put("pageindex", pageIndex);
            // Asks for 20 rows per page in descending order; the callback treats an empty later
            // page as the end and leaves the existing rows as they are.
            params.put("pagesize", 20);
            params.put("sortorder", "desc");
            UPSupervise.getInstance().getSupervisehistoryList(getActivity(), params, new MyGsonCallBack_L(getActivity()));
        }
    }

    private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersHistoryListBean> {

        public MyGsonCallBack_L(Context cxt) {
            super(cxt);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersHistoryListBean bean) {
            // Page 1 replaces the rows and a later page is appended to them. A missing or empty
            // first page clears the list and reports state 101; an empty later page keeps it. Any
            // data reports state 100.
            if (bean.result != null && bean.result.data!= null && bean.result.data.size() > 0) {
                if (pageIndex == 1) {
                    adapter.setDatas(bean.result.data);
                } else {
                    adapter.addDatas(bean.result.data);
                }
                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_OK);
            } else if (pageIndex == 1) {
                adapter.setDatas(null);
                ptrRefresh.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            }
            // Runs on every success, including an empty later page, so the refresh indicator and
            // the loading dialog are closed on each successful response.
            adapter.notifyDataSetChanged();
            ptrRefresh.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            // On failure the rows stay as they were and pageIndex keeps the value loadData set;
            // the message is shown through PageRouter on the refresh layout.
            PageRouter.showFailure(ptrRefresh, msg, null);
        }
    }

    @OnClick(R.id.iv_top_back)
    public void onClick(View view) {
        // Only the back arrow is bound to this handler. It closes the host activity and does
        // nothing once the fragment is detached and getActivity returns null.
        switch (view.getId()) {
            case R.id.iv_top_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }
}
