/*
 * Shows six counts from the inspect section of the home statistics response, and opens the
 * "SafeInspectionOfThisMonth" page when a logged-in user taps the panel. initViews binds the six
 * TextViews, then either calls loadData or, when the user is not logged in or no network is
 * available, sets all six to "0". loadData sends a homeStatistics request whose callback fills the
 * views. The callback writes into fields set by initViews, so the views must be bound before
 * loadData runs.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class SafeInspectFragment extends AbsBaseFragment {

    private TextView monthTotalView;
    private TextView yearTotalView;
    private TextView totalView;
    private TextView runningTotalView;
    private TextView yearCompleteTotalView;
    private TextView completeTotalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view starts as null, so the branch always runs and every onCreateView inflates a new
        // layout, which removeFromParent then returns.
        View view = null;

        if (view == null) {
            view = inflater.inflate(R.layout.safe_fragment_inspect, container, false);
            initViews(view);
        }

        return ToolsUtil.removeFromParent(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.rl_all_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only when checkLogin returns true; the bundle tells
                // PageRouter which page to open and sets isForShow.
                if (ServiceUtil.checkLogin(v.getContext()) && ServiceUtil.checkLogin(v.getContext())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "SafeInspectionOfThisMonth");
                    bundle.putBoolean("isForShow", true);
                    PageRouter.openPage(v.getContext(), bundle);
                }
            }
        });

        monthTotalView = (TextView)view.findViewById(R.id.tv_month_total);
        yearTotalView = (TextView)view.findViewById(R.id.tv_year_total);
        totalView = (TextView)view.findViewById(R.id.tv_total);
        runningTotalView = (TextView)view.findViewById(R.id.tv_running_total);
        yearCompleteTotalView = (TextView)view.findViewById(R.id.tv_year_complete_total);
        completeTotalView = (TextView)view.findViewById(R.id.tv_complete_total);

        // A request is made only when logged in and online; otherwise all six counts read "0" and
        // nothing is sent.
        if(ServiceUtil.isLogin(getActivity()) && ToolsUtil.isNetworkAvailable(getActivity())) {
            loadData(false, false);
        } else {
            monthTotalView.setText("0");
            yearTotalView.setText("0");
            totalView.setText("0");
            runningTotalView.setText("0");
            yearCompleteTotalView.setText("0");
            completeTotalView.setText("0");
        }
    }

    @Override
    public void loadData(boolean needLoading, boolean isInit, int... loadMoreCount) {
        RequestParams params = new RequestParams();
        UPMy.getInstance().homeStatistics(getActivity(), params, new MyGsonCallBack_HS(getActivity()));
    }

    private class MyGsonCallBack_HS extends GsonCallBack<HomeStatisticsBean> {
        public MyGsonCallBack_HS(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(HomeStatisticsBean data) {
            // A null result leaves the views unchanged; when result is present, its inspect
            // section must be too. Appending "" turns each number into text, so 7 becomes "7".
            if (data.result != null) {
                monthTotalView.setText(data.result.inspect.this_month_total + "");
                yearTotalView.setText(data.result.inspect.this_year_total + "");
                totalView.setText(data.result.inspect.total + "");
                runningTotalView.setText(data.result.inspect.running_total + "");
                yearCompleteTotalView.setText(data.result.inspect.this_year_complete_total + "");
                completeTotalView.setText(data.result.inspect.complete_total + "");
            }
        }
    }
}
