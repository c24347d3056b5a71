/*
 * Lets the user change the completion percentage of a supervision matter and send it to a
 * confirmor. onCreate reads the matter id, the tab position, the confirmor list and the current
 * progress from the arguments. onCreateView binds the views through ButterKnife, and initViews
 * seeds the seek bar and the single-select confirmor grid. Pressing the confirm button checks that
 * the progress changed and that a confirmor is chosen, then submitProgress posts to
 * applySupervise. On status "1" the activity finishes with RESULT_OK and the tab position; the
 * back button just finishes the activity.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.SupervisionMattersListBean;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.service.ui.views.DataSelectConfirmorGridView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.textview.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 监督事项更新进度页面 Fragment
 */
public class SupMattersUpdateScheduleFragment extends AbsBaseFragment {

    /**
     * Set only from the "id" argument; submitProgress sends nothing while it is null or empty.
     */
    private String superviseId;
    /**
     * Handed back to the caller in finishWithResult, and stays -1 when the argument is absent.
     */
    private int tabPosition = -1;
    /**
     * The starting percentage, which never changes after onCreate, so onClick compares the seek
     * bar against it to tell whether the user made an edit.
     */
    private int progress = 0;
    private List<SupervisionMattersListBean.OrganizationInfo> confirmors = new ArrayList<>();

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.tv_complete_progress)
    TextView tvCompleteProgress;
    @BindView(R.id.seekbar_complete_progress)
    SeekBar seekbarCompleteProgress;
    @BindView(R.id.gv_select_confirmor)
    DataSelectConfirmorGridView gvSelectConfirmor;
    @BindView(R.id.tv_sure)
    TextView tvSure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            if (bundle.containsKey("id")) {
                superviseId = bundle.getString("id");
            }

            if (bundle.containsKey("tab_position")) {
                tabPosition = bundle.getInt("tab_position");
            }
            if (bundle.containsKey("confirmorList")) {
                confirmors = new ArrayList<>();
                // Replaces the empty default list with the passed list, which initViews later
                // hands to the grid.
                confirmors = (List<SupervisionMattersListBean.OrganizationInfo>) bundle.getSerializable("confirmorList");
            }
            if (bundle.containsKey("progress")) {
                progress = bundle.getInt("progress");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_update_schedule_sup_matters, container, false);
            // The views must be bound before initViews runs, because initViews uses the bound
            // fields.
            ButterKnife.bind(this, rootView);
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    /**
     * 初始化界面
     */
    private void initViews(View rootView) {
        tvTopTitle.setText(getResources().getString(R.string.update_schedule));
        tvCompleteProgress.setText(progress + "%");
        seekbarCompleteProgress.setProgress(progress);
        seekbarCompleteProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvCompleteProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        gvSelectConfirmor.setNomal(true);
        gvSelectConfirmor.setSingleSelectMode(true);
        gvSelectConfirmor.setDatas(confirmors);
        // A lone confirmor is preselected, and the click listener below ignores taps when there is
        // only one, so that confirmor cannot be deselected.
        if (confirmors.size() == 1) {
            gvSelectConfirmor.setSelected(0, true);
        }
        gvSelectConfirmor.refresh();
        gvSelectConfirmor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (confirmors.size() > 1) {
                    if (gvSelectConfirmor.isSingleSelectMode()) {
                        // In single-select mode the selection is cleared first, so tapping the
                        // item that is already selected leaves nothing selected, while tapping
                        // another item moves the selection to it.
                        boolean isCurrentItemOpened = gvSelectConfirmor.getGridViewAdapter().isSelected(position);
                        gvSelectConfirmor.getGridViewAdapter().getSelectedItems().clear();
                        if (!isCurrentItemOpened) {
                            gvSelectConfirmor.setSelectedPos(position);//被选中项位置刷新
                            gvSelectConfirmor.getGridViewAdapter().setSelected(position, true);
                        } else {
                            gvSelectConfirmor.getGridViewAdapter().setSelected(position, false);
                        }
                    } else {
                        // In multi-select mode, a tap just toggles the tapped item.
                        boolean isSelected = gvSelectConfirmor.getGridViewAdapter().isSelected(position);
                        gvSelectConfirmor.getGridViewAdapter().setSelected(position, !isSelected);
                    }
                    gvSelectConfirmor.refresh();
                }
            }
        });
    }



    @OnClick({R.id.iv_top_back, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.tv_sure:
                // Submitting an unchanged value is refused with a toast.
                if (progress == seekbarCompleteProgress.getProgress()) {
                    ToolsUtil.showToast(view.getContext(), "进度没有任何修改");
                    break;
                }
                String submitUser = "";
                if (gvSelectConfirmor.getSelectedDatas() != null && gvSelectConfirmor.getSelectedDatas().size() > 0) {
                    // Only the first selected confirmor's uid is sent; with nothing selected the
                    // string stays empty and the user is asked to pick a confirmor.
                    submitUser = gvSelectConfirmor.getSelectedDatas().get(0).uid;
                }
                if (!TextUtils.isEmpty(submitUser)) {
                    submitProgress(superviseId, seekbarCompleteProgress.getProgress(), submitUser);
                    break;
                }
                ToolsUtil.showToast(view.getContext(), "请先选择确认人");
                break;
            default:
                break;
        }
    }


    /**
     * 提交进度
     * @param value
     */
    private void submitProgress(String superviseId, int value, String submitUser) {
        RequestParams params = new RequestParams();
        // When superviseId is empty, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(superviseId)) {
            params.put("superviseid", superviseId);
            // The seek bar's current value is sent under the key "oldProgress".
            params.put("oldProgress", value);
            params.put("submituser", submitUser);
            UPSupervise.getInstance().applySupervise(getActivity(), params, new MyGsonCallBack_A(getActivity()));
        }
    }

    private class MyGsonCallBack_A extends GsonCallBack<StringBean> {

        public MyGsonCallBack_A(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog opened here is dismissed in onDoSuccess.
            showLoading(LoadingDialogFragment.newInstance("正在提交"), getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            ToolsUtil.showToast(getActivity(), bean.reason);
            dismissLoading();
            // The server's reason is shown whatever the status, but only status "1" closes the
            // page.
            if (bean.status.equals("1")) {
                finishWithResult(tabPosition);
            }
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }
    }

    /**
     * 返回结果，并关闭视图
     *
     * @param position
     */
    private void finishWithResult(int position) {
        // This guards against a response that arrives after the fragment has left its activity.
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Returns the tab position received in onCreate, under the same key.
            bundle.putInt("tab_position", position);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
