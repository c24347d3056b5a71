/*
 * Shows team intake statistics on the home screen: yearly, monthly and total counts, plus a
 * progress bar of the month count against the year count. initViews binds the views and, only for
 * a logged-in user with a network connection, calls loadData to request homeStatistics; otherwise
 * everything reads 0. MyGsonCallBack_HS fills the views from the classgroup part of the response.
 * Tapping the panel opens TeamAdminList after a login check.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.HomeStatisticsBean;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

public class SafeWorkerFragment extends AbsBaseFragment {

    private ProgressBar progressBar;
    private TextView tvYearIntotal;
    private TextView tvMonthIntotal;
    private TextView tvTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.safe_fragment_worker, container, false);
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.rl_all_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ServiceUtil.checkLogin(v.getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "TeamAdminList");
                    bundle.putBoolean("isForShow", true);
                    PageRouter.openPage(v.getContext(), bundle);
                }
            }
        });
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        tvYearIntotal = (TextView) rootView.findViewById(R.id.tv_year_intotal);
        tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
        tvMonthIntotal = (TextView) rootView.findViewById(R.id.tv_month_intotal);

        // Without a login or a network connection no request is made, and the bar and counters are
        // reset to zero.
        if (ServiceUtil.isLogin(getActivity()) && ToolsUtil.isNetworkAvailable(getActivity())) {
            loadData(false, false);
        } else {
            progressBar.setProgress(0);
            tvYearIntotal.setText("0");
            tvMonthIntotal.setText("0");
            tvTotal.setText("0");
        }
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
            // A null result leaves all the views unchanged.
            if (bean.result != null) {
                tvYearIntotal.setText(bean.result.classgroup.this_year_intotal + "");
                tvMonthIntotal.setText(bean.result.classgroup.this_month_intotal + "");
                tvTotal.setText(bean.result.classgroup.total + "");
                // The max is set before the progress so that the month value is not clamped by the
                // bar's previous max. For example, a year count of 40 and a month count of 10
                // leave the bar a quarter full.
                progressBar.setMax(bean.result.classgroup.this_year_intotal);
                progressBar.setProgress(bean.result.classgroup.this_month_intotal);
            }
        }
    }
}
