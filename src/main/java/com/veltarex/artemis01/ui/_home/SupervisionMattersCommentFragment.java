/*
 * Shows the comment thread of one supervision item in a pull-to-refresh list and lets the user
 * post a new comment or a reply. The arguments read in onCreate set the item id and whether
 * posting is allowed. initViews then wires the list, the refresh handler and the bottom input
 * view, and triggers the first load. Each refresh goes through loadData, which either requests a
 * page from UPSupervise with MyGsonCallBack_L or, when offline, falls back to the CacheManager
 * copy; both paths merge pages into the adapter the same way. Tapping the add bar or a comment
 * opens the input via replyTo, and a successful send through MyGsonCallBack_AC reloads the first
 * page.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.SupervisionMattersCommentListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.ui.views.BottomInputView;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;

import java.util.List;

public class SupervisionMattersCommentFragment extends AbsBaseFragment implements View.OnClickListener, SupervisionMattersCommentAdapter.OnItemClickListener {
    private View contentView;

    private MyPTRRefreshLayout refreshLayout;
    private MyPTRFatherListView listView;

    private LinearLayout addCommentLayout;

    private BottomInputView inputView;
    private TextView bottomLine;

    /**
     * Item id from the "id" argument; it is sent as superviseid with every list and post request
     * and is the suffix of the cache key.
     */
    private String superviseId;
    private SupervisionMattersCommentAdapter adapter;
    private CacheManager cache;
    /**
     * 1-based page number; loadData resets it to 1 on refresh and increments it before a load-more
     * request, and the merge logic treats page 1 as a full replace.
     */
    private int pageIndex = 1;
    private int position = -1;
    /**
     * Defaults to true; false hides the add-comment bar and is also passed to the adapter.
     */
    private boolean direct = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Each key is read only when present, so missing arguments keep the field defaults
        // (position -1, no id, direct true).
        if (null != bundle) {
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
            if (bundle.containsKey("id")) {
                superviseId = bundle.getString("id");
            }
            if (bundle.containsKey("direct")) {
                direct = bundle.getBoolean("direct",true);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so initViews and its first
        // autoRefresh run only once per fragment instance; removeFromParent detaches the kept view
        // from any previous container before it is returned.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_sup_matters_comment, container, false);
            initViews(contentView);
        }
        return ToolsUtil.removeFromParent(contentView);
    }

    private void initViews(View contentView) {
        cache = CacheManager.get(getActivity());
        refreshLayout = (MyPTRRefreshLayout) contentView.findViewById(R.id.ptr_refresh);
        listView = (MyPTRFatherListView) contentView.findViewById(R.id.lv_list);
        // A non-selectable spacer header and footer, in the background colour and each one
        // d_modular tall, pad the top and bottom of the list.
        listView.addHeaderView(PageRouter.createSpaceView(contentView.getContext(),contentView.getResources().getColor(R.color.c_background),(int)contentView.getResources().getDimension(R.dimen.d_modular),false,false), null, false);
        listView.addFooterView(PageRouter.createSpaceView(contentView.getContext(),contentView.getResources().getColor(R.color.c_background),(int)contentView.getResources().getDimension(R.dimen.d_modular),false,false), null, false);
        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull-down or autoRefresh loads from page 1 again.
                loadData(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only while the list cannot scroll further up, so a downward
                // swipe inside a scrolled list scrolls instead of refreshing.
                return PtrHelper.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        addCommentLayout = (LinearLayout) contentView.findViewById(R.id.ll_add_comment);
        // When posting is not allowed the add bar is hidden, so no new top-level comment can be
        // started from it.
        if(!direct){
            addCommentLayout.setVisibility(View.GONE);
        }
        addCommentLayout.setOnClickListener(this);
        inputView = (BottomInputView) contentView.findViewById(R.id.m_input_v);
        inputView.watchKeyboard(contentView.findViewById(R.id.rl_outside));
        inputView.setSendText("发送");
        // Input is capped at 250 characters.
        inputView.setMaxLength(250);
        inputView.setTextSendListener(new BottomInputView.TextSendListener() {
            @Override
            public void onSend(String text, Object obj) {
                // Empty text is dropped without a request. The obj argument is checked for a
                // DataBean, the reply target that replyTo gives to setInputData; a DataBean adds
                // its id as replyid, while null from the add bar posts a top-level comment.
                if (!TextUtils.isEmpty(text)) {
                    SupervisionMattersCommentListBean.DataBean dataBean = null;
                    if (obj instanceof SupervisionMattersCommentListBean.DataBean) {
                        dataBean = (SupervisionMattersCommentListBean.DataBean) obj;
                    }
                    RequestParams params = new RequestParams();
                    params.put("superviseid", superviseId);
                    params.put("content", text);
                    if(dataBean!=null){
                        params.put("replyid", dataBean.id);
                    }
                    UPSupervise.getInstance().directadd(SupervisionMattersCommentFragment.this.getActivity(), params, new MyGsonCallBack_AC(SupervisionMattersCommentFragment.this.getActivity()));
                }
            }
        });
        bottomLine = (TextView) contentView.findViewById(R.id.tv_bottom_line);
        inputView.setVisibleListener(new BottomInputView.VisibleListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {
                // The divider above the input follows the input view's visibility.
                bottomLine.setVisibility(visibility ? View.VISIBLE : View.GONE);
            }
        });
        adapter = new SupervisionMattersCommentAdapter(getActivity(), this, direct);
        listView.setAdapter(adapter);
        // Starts the first load through the PtrHandler above.
        refreshLayout.autoRefresh();
    }

    /**
     * Public entry point for reloading; the null check covers calls made before onCreateView has
     * run initViews.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * When offline, uses the cached list instead. Only non-empty server pages are cached, under
     * the item's id, so the cache holds the last non-empty page received for this item.
     */
    private void loadData(boolean isLoadMore) {
        if (getActivity() != null) {
            // The counter changes before the request is built, so the callback reads the page it
            // asked for from the shared pageIndex field.
            if (isLoadMore) {
                pageIndex++;
            } else {
                pageIndex = 1;
            }
            if (ToolsUtil.isNetworkAvailable(getActivity())) {
                RequestParams params = new RequestParams();
                params.put("superviseid", superviseId);
                params.put("pageindex",pageIndex+"");
                // Pages hold 20 comments; pageindex is sent as a string and pagesize as an int.
                params.put("pagesize",20);
                UPSupervise.getInstance().directlist(getActivity(), params, new MyGsonCallBack_L(getActivity(), isLoadMore));
            } else {
                // Offline: fall back to the last cached comment list of this item
                SupervisionMattersCommentListBean bean = (SupervisionMattersCommentListBean) cache.getAsObject("cache_key_sup_comment_list" + superviseId);
                if (bean != null && bean.result != null && bean.result.data != null && bean.result.data.size() != 0) {
                    // Same merge rule as MyGsonCallBack_L: an empty adapter or page 1 replaces the
                    // list, and any later page is appended; for example, 20 shown comments plus a
                    // 20-item page gives 40.
                    if (adapter.getCount() == 0 || pageIndex == 1) {
                        adapter.setDatas(bean.result.data);
                    } else {
                        List<SupervisionMattersCommentListBean.DataBean> temp = adapter.getDatas();
                        temp.addAll(bean.result.data);
                        adapter.setDatas(temp);
                    }
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
                } else {
                    // A missing or empty cached list clears the adapter and shows the no-data
                    // state.
                    adapter.setDatas(null);
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
                }
                adapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_comment:
                replyTo(null);
                break;
        }
    }

    /**
     * Hands the current draft text to the input view together with a prefix and the reply target.
     * For a comment the prefix is "回复" plus its author's uname, which needs creater to be
     * non-null; for null the prefix is empty.
     */
    protected void replyTo(SupervisionMattersCommentListBean.DataBean dataBean) {
        if (dataBean != null) {
            inputView.setInputData(inputView.getEdittext().getText().toString(), "回复" + dataBean.creater.uname + "：", dataBean);
        } else {
            inputView.setInputData(inputView.getEdittext().getText().toString(), "", null);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is used directly as an index into the adapter's list.
        replyTo(adapter.getDatas().get(position));
    }

    /**
     * Handles one list page: it caches non-empty pages, merges them into the adapter and ends the
     * refresh state, while isLoadMore decides how a failure is shown.
     */
    private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersCommentListBean> {
        private boolean isLoadMore;

        public MyGsonCallBack_L(Context context, boolean isLoadMore) {
            super(context);
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onDoSuccess(SupervisionMattersCommentListBean bean) {
            if (bean.result != null && bean.result.data != null && bean.result.data.size() != 0) {
                cache.put("cache_key_sup_comment_list" + superviseId, bean);
                if (adapter.getCount() == 0 || pageIndex == 1) {
                    adapter.setDatas(bean.result.data);
                } else {
                    List<SupervisionMattersCommentListBean.DataBean> temp = adapter.getDatas();
                    temp.addAll(bean.result.data);
                    adapter.setDatas(temp);
                }
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
            } else {
                // An empty page clears the whole list, whatever page was requested, and shows the
                // no-data state.
                adapter.setDatas(null);
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            }
            adapter.notifyDataSetChanged();
            refreshLayout.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            // A failed load-more keeps the shown list and uses the base class handling; a failed
            // refresh empties the list and shows the message on the refresh layout.
            if (isLoadMore) {
                super.onFailure(msg);
            } else {
                adapter.setDatas(null);
                adapter.notifyDataSetChanged();
                PageRouter.showFailure(refreshLayout, msg, null);
            }
        }
    }

    /**
     * Handles a comment post: it shows a loading dialog while the request runs and reloads the
     * list on success.
     */
    private class MyGsonCallBack_AC extends GsonCallBack<JsonElementBean> {

        public MyGsonCallBack_AC(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialogFragment.newInstance(), SupervisionMattersCommentFragment.this.getFragmentManager());
        }

        @Override
        protected void onDoSuccess(JsonElementBean bean) {
            dismissLoading();
            // Only a non-null result counts as posted: the draft is cleared, a toast is shown and
            // page 1 is reloaded so the new comment appears; otherwise the draft stays in the
            // input.
            if(bean.result!=null ){
                inputView.getEdittext().setText("");
                ToolsUtil.showToast(context, "评论成功");
                loadData(false);
            }
        }
    }
}
