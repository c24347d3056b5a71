/*
 * Shows the detail of one supervision item inside a pull-to-refresh scroll view and opens its file
 * and history screens. The id argument read in onCreate drives loadData, which requests the detail
 * through UPSupervise with MyGsonCallBack_D when online and reads the CacheManager copy otherwise.
 * Both paths end in bindDetail, which fills the ButterKnife-bound views, picks labels by typecode
 * and status, and enables the file and history rows by their counts. A successful server reply is
 * cached under the id before binding, so offline loads show the last detail received.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.SupervisionMattersDetailBean;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.app.FragmentShellActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;
import g.api.views.pull2refreshview.PtrHelper;

public class SupervisionMattersDetailFragment extends AbsBaseFragment {

    private CacheManager cache;
    /**
     * Item id from the "id" argument; it is the request id, the suffix of the cache key and the
     * argument passed to the file and history screens.
     */
    private String superviseId;
    private int position = -1;

    /**
     * These fields are injected by ButterKnife.bind in onCreateView and are valid only after it.
     */
    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout refreshLayout;

    @BindView(R.id.tv_tv_detail_director_title)
    TextView tvTvDetailDirectorTitle;
    @BindView(R.id.tv_detail_assis_title)
    TextView tvDetailAssisTitle;
    @BindView(R.id.tv_detail_director)
    TextView tvDetailDirector;
    @BindView(R.id.tv_detail_assis)
    TextView tvDetailAssis;
    @BindView(R.id.tv_detail_supervision_basis)
    TextView tvDetailSupervisionBasis;
    @BindView(R.id.tv_detail_plan_complete_time)
    TextView tvDetailPlanCompleteTime;
    @BindView(R.id.tv_detail_warning_time)
    TextView tvDetailWarningTime;
    @BindView(R.id.tv_detail_leader)
    TextView tvDetailLeader;
    @BindView(R.id.tv_detail_assisleader)
    TextView tvDetailAssisleader;
    @BindView(R.id.tv_detail_participant)
    TextView tvDetailParticipant;
    @BindView(R.id.tv_detail_cc)
    TextView tvDetailCc;
    @BindView(R.id.tv_detail_content)
    TextView tvDetailContent;
    @BindView(R.id.tv_detail_remark)
    TextView tvDetailRemark;
    @BindView(R.id.tv_detail_creater)
    TextView tvDetailCreater;
    @BindView(R.id.tv_detail_create_time)
    TextView tvDetailCreateTime;
    @BindView(R.id.tv_detail_isshow)
    TextView tvDetailIsshow;
    @BindView(R.id.tv_detail_status)
    TextView tvDetailStatus;
    @BindView(R.id.tv_detail_complete_time)
    TextView tvDetailCompleteTime;
    @BindView(R.id.tv_detail_valuation)
    TextView tvDetailValuation;
    @BindView(R.id.ll_detail_complete_time)
    LinearLayout llDetailCompleteTime;
    @BindView(R.id.tv_detail_complete_time_line)
    TextView tvDetailCompleteTimeLine;
    @BindView(R.id.ll_detail_valuation)
    LinearLayout llDetailValuation;
    @BindView(R.id.tv_detail_valuation_line)
    TextView tvDetailValuationLine;
    @BindView(R.id.rl_file)
    RelativeLayout rlFile;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.iv_file_go)
    ImageView ivFileGo;
    @BindView(R.id.iv_history_go)
    ImageView ivHistoryGo;
    @BindView(R.id.tv_file_num)
    TextView tvFileNum;
    @BindView(R.id.tv_history_num)
    TextView tvHistoryNum;
    @BindView(R.id.scrollView_detail)
    ScrollView scrollViewDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing keys keep the defaults: position -1 and a null id, which loadData reports as an
        // error when online.
        if (null != bundle) {
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
            if (bundle.containsKey("id")) {
                superviseId = bundle.getString("id");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is a local set to null, so the check always passes and a new layout is
        // inflated, bound and loaded on each call.
        View contentView = null;
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_sup_matters_detail, container, false);
            ButterKnife.bind(this, contentView);
            initViews(contentView);
        }
        return ToolsUtil.removeFromParent(contentView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews(View contentView) {
        cache = CacheManager.get(getActivity());
        PageRouter.initRefreshLayout(refreshLayout, this);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only while the detail scroll view is at its top.
                return PtrHelper.checkContentCanBePulledDown(frame, scrollViewDetail, header);
            }
        });
        // Triggers the first load through the handler above.
        refreshLayout.autoRefresh();
    }

    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void loadData(boolean isRefresh, boolean isMore, int... params) {
        if (getActivity() != null) {
            if (ToolsUtil.isNetworkAvailable(getActivity())) {
                RequestParams p = new RequestParams();
                // Without an id no request is sent: the layout shows the generic error state and
                // the refresh is closed at once.
                if (!TextUtils.isEmpty(superviseId)) {
                    p.put("id", superviseId);
                    UPSupervise.getInstance().getSuperviseDetail(getActivity(), p, new MyGsonCallBack_D(getActivity()));
                } else {
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OTHER_ERROR);
                    refreshLayout.refreshComplete();
                }
            } else {
                // Offline: fall back to the last cached detail of this item
                SupervisionMattersDetailBean bean = (SupervisionMattersDetailBean) cache.getAsObject("cache_key_sup_detail" + superviseId);
                // A cache entry exists only for an id that once returned a non-null result.
                if (bean != null && bean.result != null) {
                    bindDetail(bean.result);
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
                } else {
                    refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
                }
                refreshLayout.refreshComplete();
            }
        }
    }

    @OnClick({R.id.rl_file, R.id.rl_history})
    public void onClick(View view) {
        // Both rows open a fragment inside FragmentShellActivity with the item id as its only
        // argument, and a null intent from createIntent is skipped. bindDetail makes the rows
        // unclickable when there is nothing to show.
        switch (view.getId()) {
            case R.id.rl_file:
                Bundle bundle = new Bundle();
                bundle.putString("id", superviseId);
                Intent intent = FragmentShellActivity.createIntent(getActivity(), SupervisionMattersFileFragment.class, bundle);
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.rl_history:
                Bundle bundled = new Bundle();
                bundled.putString("id", superviseId);
                Intent intentd = FragmentShellActivity.createIntent(getActivity(), SupervisionMattersHistoryFragment.class, bundled);
                if (intentd != null) {
                    startActivity(intentd);
                }
                break;
        }
    }

    /**
     * Fills every detail view from one DataBean. bean.typecode, bean.status and bean.files must be
     * non-null, because a switch on a null String throws NullPointerException and files.size() is
     * called unconditionally.
     */
    private void bindDetail(SupervisionMattersListBean.DataBean bean) {
        // For "company" items the director shows as department followed by the user name in
        // brackets, and the helpers show as department names. For "department" items both show as
        // person names. Any other code leaves the titles and these two fields unchanged.
        switch(bean.typecode){
            case "company":
                tvTvDetailDirectorTitle.setText("主办部门");
                tvDetailAssisTitle.setText("协办部门");
                if(bean.director!=null){
                    tvDetailDirector.setText(bean.director.department+"("+bean.director.uname+")");
                }
                if(bean.assis!=null && bean.assis.size()>0){
                    tvDetailAssis.setText(ServiceUtil.getDepartmentNames(bean.assis));
                }
                break;
            case "department":
                tvTvDetailDirectorTitle.setText("负责人");
                tvDetailAssisTitle.setText("协办人");
                if(bean.director!=null){
                    tvDetailDirector.setText(bean.director.uname);
                }
                if(bean.assis!=null && bean.assis.size()>0){
                    tvDetailAssis.setText(ServiceUtil.getUserNames(bean.assis));
                }
                break;
        }

        tvDetailSupervisionBasis.setText(bean.basis);
        tvDetailPlanCompleteTime.setText(bean.completetime);
        tvDetailWarningTime.setText(bean.warningtime);
        // A null or empty person field skips setText, so on a re-bind that view keeps its earlier
        // text.
        if(bean.leader!=null){
            tvDetailLeader.setText(bean.leader.uname);
        }
        if(bean.assisleader!=null && bean.assisleader.size()>0){
            tvDetailAssisleader.setText(ServiceUtil.getUserNames(bean.assisleader));
        }
        if(bean.user!=null && bean.user.size()>0){
            tvDetailParticipant.setText(ServiceUtil.getUserNames(bean.user));
        }
        if(bean.cc!=null && bean.cc.size()>0){
            tvDetailCc.setText(ServiceUtil.getUserNames(bean.cc));
        }
        tvDetailContent.setText(bean.content);
        tvDetailRemark.setText(bean.memo);
        tvDetailCreater.setText(bean.createuser);
        // The create time is parsed with the yyyy-MM-dd pattern and formatted back with the same
        // pattern, so only the date part is shown.
        tvDetailCreateTime.setText(ToolsUtil.formatDate(ToolsUtil.parseDate(bean.createtime,"yyyy-MM-dd"),null,"yyyy-MM-dd"));
        tvDetailIsshow.setText(bean.isshow?"是":"否");
        String status = null;
        // Five status codes map to display labels; any other code leaves status null, and
        // setText(null) shows an empty field.
        switch(bean.status){
            case "new":
                status = "草稿";
                break;
            case "excuting":
                status = "正常";
                break;
            case "warning":
                status = "预警";
                break;
            case "overtime":
                status = "超期";
                break;
            case "completed":
                status = "关闭";
                break;
        }
        tvDetailStatus.setText(status);
        // The completion time and valuation rows, with their divider lines, are shown only for
        // "completed" items and hidden otherwise, so a refresh that changes the status also
        // updates them.
        if("completed".equals(bean.status)){
            llDetailCompleteTime.setVisibility(View.VISIBLE);
            llDetailValuation.setVisibility(View.VISIBLE);
            tvDetailCompleteTimeLine.setVisibility(View.VISIBLE);
            tvDetailValuationLine.setVisibility(View.VISIBLE);
            tvDetailCompleteTime.setText(bean.endtime);
            tvDetailValuation.setText(bean.valuation);

        }else{
            llDetailCompleteTime.setVisibility(View.GONE);
            llDetailValuation.setVisibility(View.GONE);
            tvDetailCompleteTimeLine.setVisibility(View.GONE);
            tvDetailValuationLine.setVisibility(View.GONE);
        }
        // The file row is clickable only when there is at least one file, and the history row only
        // when updatecount is non-zero; each row shows its count.
        if(bean.files.size()==0){
            rlFile.setClickable(false);
        }else{
            rlFile.setClickable(true);
        }
        if(bean.updatecount==0){
            rlHistory.setClickable(false);
        }else{
            rlHistory.setClickable(true);
        }
        tvFileNum.setText(bean.files.size()+"");
        tvHistoryNum.setText(bean.updatecount+"");
    }

    /**
     * Handles the detail reply: a non-null result is cached and bound, while a null result shows
     * the no-data state.
     */
    private class MyGsonCallBack_D extends GsonCallBack<SupervisionMattersDetailBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersDetailBean bean) {
            if (bean.result != null) {
                // Caching before binding gives the offline path in loadData this exact bean on the
                // next load without network.
                cache.put("cache_key_sup_detail" + superviseId, bean);
                bindDetail(bean.result);
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_OK);
            } else {
                refreshLayout.setResultState(MyPTRRefreshLayout.RESULT_NO_DATA);
            }
            refreshLayout.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            // The base failure handling runs first, then the message is shown on the refresh
            // layout.
            super.onFailure(msg);
            PageRouter.showFailure(refreshLayout, msg, null);
        }
    }
}
