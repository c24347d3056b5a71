/*
 * Shows risk statistics on the home screen as three text counters and a pie chart of risk levels.
 * While the layout is being set up, the cached ConfigsInfoList is read and the chart is
 * configured. Only when the user is logged in and the network is available does loadData send a
 * homeStatistics request; otherwise the counters show 0 and the chart is hidden. The response
 * arrives in MyGsonCallBack_HS, which fills the counters and builds one PieItem per nonzero level.
 * Tapping the whole panel opens the SafeRiskSource page after a login check.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.HomeStatisticsBean;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.ui.views.PieItem;
import com.veltarex.artemis01.ui.views.PieView;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;

public class SafeRiskFragment extends AbsBaseFragment {

    private CacheManager cacheManager;
    private ConfigsInfoList configsInfoList;
    private TextView tvMonthTotal;
    private TextView tvYearTotal;
    private TextView tvTotal;
    private PieView pieChart;
    private PieChartData chartData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.safe_fragment_risk, container, false);
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initViews(View rootView) {
        // The click opens SafeRiskSource with the form id that getFormId finds in the cached
        // config list under "FXYQD"; checkLogin gates the navigation.
        rootView.findViewById(R.id.rl_all_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ServiceUtil.checkLogin(v.getContext())) {
                    String formid_str = ServiceUtil.getFormId(configsInfoList,"FXYQD");
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "SafeRiskSource");
                    bundle.putString("formId",formid_str);
                    bundle.putBoolean("isForShow", true);
                    PageRouter.openPage(v.getContext(), bundle);
                }
            }
        });
        cacheManager = CacheManager.get(getActivity());
        // Whatever the cache holds under "ConfigsInfoList" is cast and kept here for the click
        // handler to use later.
        configsInfoList = (ConfigsInfoList) cacheManager.getAsObject("ConfigsInfoList");
        tvMonthTotal = (TextView) rootView.findViewById(R.id.tv_month_total);
        tvYearTotal = (TextView) rootView.findViewById(R.id.tv_year_total);
        tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
        pieChart = (PieView) rootView.findViewById(R.id.pie_chart);
        // The chart view must be found before initChart runs, because initChart configures
        // pieChart directly.
        initChart();
        // Logged-out or offline users get zeros and a hidden chart, and no request is sent.
        if (ServiceUtil.isLogin(getActivity()) && ToolsUtil.isNetworkAvailable(getActivity())) {
            loadData(false, false);
        } else {
            tvMonthTotal.setText("0");
            tvYearTotal.setText("0");
            tvTotal.setText("0");
            pieChart.setVisibility(View.GONE);
        }

    }

    private void initChart() {
        // Labels are drawn inside the slices, with no center hole and no gaps between slices; the
        // PieView itself is given a white circle, full opacity and its own text hidden.
        chartData = new PieChartData();
        chartData.setHasLabels(true);
        chartData.setHasLabelsOnlyForSelected(false);
        chartData.setHasLabelsOutside(false);
        chartData.setHasCenterCircle(false);
        chartData.setValueLabelBackgroundEnabled(false);
        chartData.setValueLabelBackgroundAuto(false);
        chartData.setSlicesSpacing(0);
        chartData.setCenterCircleScale(1f);
        pieChart.setAlpha(1f);
        pieChart.setCircleColor(Color.WHITE);
        pieChart.setShowText(false);
    }

    @Override
    public void loadData(boolean forRefresh, boolean clear, int... flag) {
        RequestParams params = new RequestParams();
        UPMy.getInstance().homeStatistics(getActivity(), params, new MyGsonCallBack_HS(getActivity()));
    }

    private class MyGsonCallBack_HS extends GsonCallBack<HomeStatisticsBean> {

        public MyGsonCallBack_HS(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(HomeStatisticsBean bean) {
            // With no result, the text counters keep whatever they showed before and only the
            // chart is hidden.
            if (bean.result != null) {
                //本月风险
                tvMonthTotal.setText(bean.result.risk.activity_total +"");
                //本年风险
                tvYearTotal.setText(bean.result.risk.cancel_total +"");
                //累计风险
                tvTotal.setText(bean.result.risk.total +"");

                //风险占比=级别风险数据/所有风险数据*100%
                int other = bean.result.risk.activity_levelgroup_total.other;
                int l1 = bean.result.risk.activity_levelgroup_total.level1;
                int l2 = bean.result.risk.activity_levelgroup_total.level2;
                int l3 = bean.result.risk.activity_levelgroup_total.level3;
                int l4 = bean.result.risk.activity_levelgroup_total.level4;
                //图表数据显示
                List pieItemList = new ArrayList<>();
                int otherScaled = other * 10;
                int l1Scaled = l1 * 10;
                int l2Scaled = l2 * 10;
                int l3Scaled = l3 * 10;
                int l4Scaled = l4 * 10;
                // Each slice weight is its scaled count divided by the scaled total, times 100, so
                // the weights are percentages of the whole. For example, other 1, level1 2 and
                // level2 1 scale to 10, 20 and 10, giving a count of 40; level1 gets 20*100/40 =
                // 50, and level2 and other get 25 each.
                int count = otherScaled + l1Scaled + l2Scaled + l3Scaled + l4Scaled;
                // Levels with a zero count add no slice, so the list holds between zero and five
                // items, in the order level1 to level4 and then other.
                if (l1 != 0) {
                    float weightl1 = (l1Scaled * 100f) / (count) ;
                    // The slice label shows the raw count, not the percentage.
                    pieItemList.add(new PieItem(weightl1, l1 + "", getResources().getColor(R.color.c_web_blue)));
                }
                if (l2 != 0) {
                    float weightl2 = (l2Scaled * 100f) / (count);
                    pieItemList.add(new PieItem(weightl2, l2 + "", getResources().getColor(R.color.c_web_yellow)));
                }
                if (l3 != 0) {
                    float weightl3 = (l3Scaled * 100f) / (count);
                    pieItemList.add(new PieItem(weightl3, l3 + "", getResources().getColor(R.color.c_web_orange)));
                }
                if (l4 != 0) {
                    float weightl4 = (l4Scaled * 100f) / (count);
                    pieItemList.add(new PieItem(weightl4, l4 + "", getResources().getColor(R.color.c_web_red)));
                }
                //other
                if (other != 0) {
                    float weightl0 = (otherScaled * 100f) / (count);
                    pieItemList.add(new PieItem(weightl0, other + "", getResources().getColor(R.color.c_web_gray)));
                }

                // The chart is made visible again here because the offline path or an earlier
                // empty response may have hidden it.
                pieChart.setData(pieItemList);
                pieChart.setVisibility(View.VISIBLE);
            } else {
                pieChart.setVisibility(View.GONE);
            }
        }
    }
}
