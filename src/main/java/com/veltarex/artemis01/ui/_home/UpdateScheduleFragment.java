/*
 * Shows a bottom-anchored dialog that adds a schedule entry to a supervise record, then uploads
 * the picked photos against the entry the server returns. Submitting sends the title and
 * description through UPSupervise. MyGsonCallBack_Add shows the loading dialog and, on success,
 * starts one UPStore upload per photo path, each reporting to its own MyGsonCallBack_E. Those
 * callbacks share pendingCount through onUploadDone, and the one that finishes the batch closes
 * the loading dialog and this fragment. The host must call setCallback before a submit completes,
 * because onSubmitted is invoked without a null check.
 */
package com.veltarex.artemis01.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.UPSupervise;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.sdl.listener.IListDialogListener;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.StringBean;

import g.api.tools.ToolsUtil;
import g.api.tools.ghttp.params.RequestParams;

import java.util.List;

public class UpdateScheduleFragment extends DialogFragment implements View.OnClickListener, IListDialogListener {
    @BindView(R.id.et_schedule_title)
    EditText etScheduleTitle;
    @BindView(R.id.et_schedule_description)
    MyDetailEditView etScheduleDescription;
    @BindView(R.id.gv_photo_select)
    PhotoSelectGridView gvPhotoSelect;
    @BindView(R.id.tv_schedule_submit)
    TextView tvScheduleSubmit;
    @BindView(R.id.tv_schedule_cancel)
    TextView tvScheduleCancel;

    /**
     * Read from the "superviseid" argument in onCreate; stays null when that argument is absent.
     */
    private String superviseId;
    /**
     * Receives onSubmitted after a submit without photos, or when the upload that completes the
     * batch succeeds.
     */
    private UpdateScheduleFragment.SubmitCallback callback;
    /**
     * Shared by every upload callback of one submit; set to 0 when a photo batch starts and raised
     * by onUploadDone on each upload success or failure.
     */
    private int pendingCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the bottom dialog theme; the window itself is sized later, in
        // onActivityCreated.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog_style);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("superviseid")) {
                superviseId = bundle.getString("superviseid");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only once the dialog has been created, so the layout is applied
        // here: full width, wrapped height, pinned to the bottom, with a transparent background.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_sup_matters_add_schedule, container, false);
        // Binding must happen before initViews, which uses the bound views; removeFromParent
        // detaches the root so it can be returned without an existing parent.
        ButterKnife.bind(this, ToolsUtil.removeFromParent(rootView));
        initViews(rootView);
        return ToolsUtil.removeFromParent(rootView);
    }

    public void initViews(View rootView) {
        //编辑框
        etScheduleDescription.getEditText().setHint("描述");

        //初始化照片
        gvPhotoSelect.setItemWidth((getResources().getDisplayMetrics().widthPixels - ToolsUtil.dip2px(getContext(), 60f)) / 4 - 1);
        // At most four photos can be picked. The grid gets this fragment as its holder, and the
        // list-dialog selections and activity results it needs are forwarded back by
        // onListItemSelected and onActivityResult.
        gvPhotoSelect.setTotalNum(4);
        gvPhotoSelect.setHolder(this);
        gvPhotoSelect.setIsAllowEdit(true);
        tvScheduleCancel.setOnClickListener(this);
        tvScheduleSubmit.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_schedule_submit:
                submit(view);
                break;
            case R.id.tv_schedule_cancel:
                dismiss();
                break;
        }
    }

    private void submit(View view) {
        String title = etScheduleTitle.getText().toString().trim();
        // The title is required after trimming, so an empty or blank title only shows a toast and
        // sends nothing; the description may be empty.
        if (TextUtils.isEmpty(title)) {
            ToolsUtil.showToast(view.getContext(), "请填写标题~");
            return;
        }
        String description = etScheduleDescription.getEditText().getText().toString().trim();
        RequestParams params = new RequestParams();
        params.put("superviseid", superviseId);
        params.put("title", title);
        params.put("description", description);
        // The photo path list is captured now and handed to the add callback, which uploads it
        // only after the schedule entry is created.
        UPSupervise.getInstance().addSuperviseMattersExecute(getActivity(), params, new MyGsonCallBack_Add(getActivity(), gvPhotoSelect.getDatas()));
    }

    /**
     * Handles the add-schedule response and owns the loading dialog shown in onStart, which the
     * photo upload callbacks later close.
     */
    private class MyGsonCallBack_Add extends GsonCallBack<StringBean> {
        private Context context;
        private List<String> photosPathList;

        public MyGsonCallBack_Add(Context context, List<String> photosPathList) {
            super(context);
            this.context = context;
            this.photosPathList = photosPathList;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialogFragment.newInstance("正在提交"), getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            // With photos, success feedback waits for the uploads; without photos, the reason is
            // shown and the flow ends here.
            if (photosPathList != null && photosPathList.size() > 0) {// 不为空，上传多图
                // Reset before the batch starts so that counts left from an earlier submit cannot
                // end this batch early.
                pendingCount = 0;
                int uploadCount = photosPathList.size();
                final UPStore upStore = UPStore.getInstance();
                for (int i = 0; i < uploadCount; i++) {
                    // All uploads start at once without waiting for each other. Each receives
                    // bean.result from the add response as its target, and each callback gets the
                    // shared loading dialog and the batch size.
                    upStore.addFiles(context, bean.result, photosPathList.get(i), new MyGsonCallBack_E(context, loadingDialogFragment, uploadCount));
                }
            } else {
                ToolsUtil.showToast(context, bean.reason);
                dismissLoading();
                callback.onSubmitted();
                // onSubmitted fires whatever the status, but the dialog closes only when the
                // status is "1" and the fragment is still attached to an activity.
                if (bean.status.equals("1") && getActivity() != null) {
                    dismiss();
                }
            }
        }

        @Override
        public void onFailure(String strMsg) {
            super.onFailure(strMsg);
            // Makes the submit button clickable again after the add request fails.
            tvScheduleSubmit.setClickable(true);
        }
    }

    /**
     * Callback for one photo upload. Success and failure both count toward the batch through
     * onUploadDone, so the batch completes even when some uploads fail.
     */
    protected class MyGsonCallBack_E extends GsonCallBack<JsonElementBean> {

        private int uploadCount = 0;

        public MyGsonCallBack_E(Context context, DialogFragment ldf,
                                int uploadCount) {
            super(context);
            this.loadingDialogFragment = ldf;
            this.uploadCount = uploadCount;
        }

        @Override
        protected void onDoSuccess(JsonElementBean bean) {
            // Only the call that completes the batch notifies the host and closes the loading
            // dialog; the fragment itself is dismissed inside onUploadDone.
            if (onUploadDone(context, uploadCount)) {
                callback.onSubmitted();
                dismissLoading();
            }
        }

        @Override
        public void onFailure(String strMsg) {
            super.onFailure(strMsg);
            // A failing last upload also ends the batch and closes the loading dialog, but it does
            // not call onSubmitted.
            if (onUploadDone(context, uploadCount)) {
                dismissLoading();
            }
        }
    }
    @Override
    public void onListItemSelected(CharSequence s, int start, int count) {
        // The grid is null before views are bound, so selections that arrive earlier are dropped.
        if (gvPhotoSelect != null) {
            gvPhotoSelect.onListItemSelected(s, start, count);
        }
    }
    public void setCallback(UpdateScheduleFragment.SubmitCallback callback) {
        this.callback = callback;
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early and never reach the grid or the superclass.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (gvPhotoSelect != null) {
            gvPhotoSelect.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Counts one finished upload and reports whether the batch is done. With three photos, the
     * first two calls raise pendingCount to 1 and 2 and return false. The third reaches 3 >= 3,
     * dismisses the fragment if it is still attached, and returns true.
     */
    protected boolean onUploadDone(Context context, int uploadCount) {
        pendingCount++;
        if (pendingCount >= uploadCount) {
            if (getActivity() != null) {
                dismiss();
            }
            return true;
        }
        return false;
    }


    /**
     * Implemented by the host so it can refresh after a schedule entry has been added.
     */
    public interface SubmitCallback {
        public void onSubmitted();
    }

}
