/*
 * Lets the user close a supervision task. It shows remark and evaluation inputs, a
 * completion-progress seek bar and a completion date, then posts them with status "completed"
 * through UPSupervise.updateSupervise. Arguments read in onCreate (task id, tab position, starting
 * progress and leader info) shape the views that initViews builds. The confirm tap builds the
 * request. Its callback shows a loading dialog, toasts the server's reason, and on status "1"
 * returns the tab position to the calling activity and finishes it. The date dialog reports back
 * through onDateSelected, which replaces the date to submit.
 */
package com.veltarex.artemis01.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.dialog.DateSelectDialog;
import g.api.views.textview.ScrollTextView;

import java.util.Calendar;

/**
 * 关闭督查任务
 */
public class SupervisionMattersCloseFragment extends AbsBaseFragment implements DateSelectDialog.OnDateSelectListener {
    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;
    @BindView(R.id.mde_remark)
    MyDetailEditView mdeRemark;
    @BindView(R.id.mde_valuation)
    MyDetailEditView mdeValuation;
    @BindView(R.id.tv_complete_progress)
    TextView tvCompleteProgress;
    @BindView(R.id.seekbar_complete_progress)
    SeekBar seekbarCompleteProgress;
    @BindView(R.id.tv_complete_time)
    TextView tvCompleteTime;
    @BindView(R.id.ll_complete_time)
    LinearLayout llCompleteTime;
    @BindView(R.id.tv_sure)
    TextView tvSure;


    @BindView(R.id.tv_progress_line)
    TextView tvProgressLine;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    /**
     * Task id from the "id" argument. When it is null or empty, submitSupervise sends nothing.
     */
    private String supervisionId;
    /**
     * Stays -1 when there is no "tab_position" argument, and that -1 is then what goes back in the
     * result.
     */
    private int tabPosition = -1;
    /**
     * Starting value only. The progress that is submitted is read from the seek bar, not from this
     * field.
     */
    private int progress = 0;

    private DateSelectDialog datePicker;


    /**
     * Sent as completetime in yyyy-MM-dd form. initViews sets it to today, and onDateSelected
     * replaces it.
     */
    private String completeTime;

    /**
     * Leader of the task. When its uid equals the logged-in user's uid, the progress controls are
     * hidden.
     */
    private SupervisionMattersListBean.OrganizationInfo leaderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only if present, so absent keys keep the field defaults.
        Bundle bd = getArguments();
        if (bd != null) {
            if (bd.containsKey("id")) {
                supervisionId = bd.getString("id");
            }

            if (bd.containsKey("tab_position")) {
                tabPosition = bd.getInt("tab_position");
            }
            if (bd.containsKey("progress")) {
                progress = bd.getInt("progress");
            }
            if (bd.containsKey("leader_info")) {
                // The leader arrives as a Serializable and is cast back to OrganizationInfo.
                leaderInfo = (SupervisionMattersListBean.OrganizationInfo) bd.getSerializable("leader_info");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;
        if (root == null) {
            root = inflater.inflate(R.layout.fragment_close_sup_matters, container, false);
            // bind must come before initViews, because initViews reads the bound fields.
            unbinder = ButterKnife.bind(this, root);
            initViews(root);
        }
        return ToolsUtil.removeFromParent(root);
    }

    @OnClick({R.id.iv_top_back, R.id.ll_complete_time, R.id.tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Back finishes the whole hosting activity, with no result set.
                getActivity().finish();
                break;
            case R.id.ll_complete_time:
                // A new dialog is made on each tap. Because this fragment is its listener, the
                // choice comes back through onDateSelected or onCancel.
                datePicker = new DateSelectDialog(this);
                datePicker.show();
                break;
            case R.id.tv_sure:
                // Remark and valuation are trimmed. Empty text is still submitted as an empty
                // string.
                String remark = mdeRemark.getEditText().getText().toString().trim();
                String valuation = mdeValuation.getEditText().getText().toString().trim();
                String title = "";
                // Example: with a "progress" argument of 40, dragging to 75 submits 75. For the
                // leader, the hidden bar still holds 40 from initViews, so 40 is sent.
                submitSupervise(supervisionId, title, remark, valuation, seekbarCompleteProgress.getProgress(), completeTime);
                break;
        }
    }

    private void submitSupervise(String id, String title, String memo, String valuation, int progress, String completeTime) {
        RequestParams params = new RequestParams();
        // With a null or empty id, no request is made and the user gets no feedback.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
            params.put("title", title);
            params.put("memo", memo);
            params.put("valuation", valuation);
            params.put("progress", progress);
            params.put("completetime", completeTime);
            params.put("status", "completed");
            UPSupervise.getInstance().updateSupervise(getActivity(), params,
                    new MyGsonCallBack_D(getActivity()));
        }
    }


    /**
     * Ties the request's lifetime to the loading dialog, and closes the screen on success.
     */
    private class MyGsonCallBack_D extends GsonCallBack<StringBean> {
        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog is shown as the request starts, before any reply.
            showLoading(LoadingDialogFragment.newInstance("正在提交"),
                    SupervisionMattersCloseFragment.this.getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean t) {
            // The reason is toasted whatever the status. Only status "1" closes the screen; any
            // other status leaves it open for another try.
            ToolsUtil.showToast(SupervisionMattersCloseFragment.this.getActivity(), t.reason);
            dismissLoading();
            if (t.status.equals("1")) {
                setResultAndFinish(tabPosition);
            }
        }

        @Override
        public void onFailure(String str) {
            super.onFailure(str);
        }
    }

    private void initViews(View root) {
        tvTopTitle.setText("关闭");
        mdeRemark.getEditText().setHint("备注");
        mdeValuation.getEditText().setHint("评价");
        // The label comes from the argument, so a progress of 40 shows "40%".
        tvCompleteProgress.setText(progress + "%");

        // The logged-in user's uid is compared with the leader's uid to decide whether the
        // progress controls are shown.
        LoginResultBean loginInfo = ServiceUtil.getLoginResult(getActivity());
        //领导进度不显示
        if (leaderInfo != null && loginInfo.uid.equals(leaderInfo.uid) ) {
            tvProgressLine.setVisibility(View.GONE);
            llProgress.setVisibility(View.GONE);
            seekbarCompleteProgress.setVisibility(View.GONE);
        } else {
            tvProgressLine.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.VISIBLE);
            seekbarCompleteProgress.setVisibility(View.VISIBLE);
        }

        seekbarCompleteProgress.setProgress(progress);
        seekbarCompleteProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // i is the bar's new value. The label follows it, so dragging to 75 shows "75%".
                tvCompleteProgress.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Defaulting to today means confirming without opening the date dialog still sends a date.
        completeTime = ServiceUtil.getCurrentTime("yyyy-MM-dd");
        tvCompleteTime.setText(completeTime);

    }


    @Override
    public void onDateSelected(Calendar calendar) {
        // Uses the same yyyy-MM-dd format as the default, so the server gets one shape either way.
        completeTime = ToolsUtil.formatDate(calendar, "yyyy-MM-dd");
        tvCompleteTime.setText(completeTime);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields once the view is gone, so later code must not touch them.
        unbinder.unbind();
    }

    private void setResultAndFinish(int position) {
        // The callback can arrive after the fragment is detached. In that case getActivity is null
        // and nothing is set or finished.
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_position", position);
            intent.putExtras(bundle);
            // The caller gets the tab position back under "tab_position".
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
