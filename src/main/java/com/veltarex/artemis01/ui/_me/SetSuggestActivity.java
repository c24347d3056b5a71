/*
 * Collects feedback as text of up to 150 characters, up to four photos and an optional link, then
 * submits them through UPStore.suggest_submit. A loading dialog is shown when the request starts;
 * on success it is dismissed, a thanks toast appears and the screen finishes. List-dialog choices
 * and successful activity results are passed on to the photo grid, which handles picking and
 * editing photos.
 */
package com.veltarex.artemis01.ui._me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.sdl.listener.IListDialogListener;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseActivity;
import g.api.tools.ToolsUtil;

public class SetSuggestActivity extends AbsBaseActivity implements IListDialogListener {
    private PhotoSelectGridView photoGrid;
    private MyDetailEditView detailEdit;
    private XEditText linkEdit;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_set_suggest);
        title = getIntent().getStringExtra("TITLE");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_top_title)).setText(title);

        findViewById(R.id.iv_top_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        findViewById(R.id.tv_submit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitSuggest();
                    }
                });

        detailEdit = (MyDetailEditView) findViewById(R.id.mde_detail);
        detailEdit.setMaxLength(150);
        detailEdit.getEditText().setHint("意见建议");
        // COMPLEX_UNIT_PX matches getDimension already returning pixels.
        detailEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.f_large));
        photoGrid = (PhotoSelectGridView) findViewById(R.id.gv_photo_select);
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        // Four columns share the screen width minus 60 dp of spacing, less 1 px each; for example
        // 1080 px at density 3 gives (1080 - 180) / 4 - 1 = 224 px.
        photoGrid.setItemWidth((deviceWidth - ToolsUtil.dip2px(this, 20 * 3)) / 4 - 1);//1px
        // Caps the grid at four photos, and this activity is set as its holder.
        photoGrid.setTotalNum(4);
        photoGrid.setHolder(this);
        photoGrid.setIsAllowEdit(true);
        linkEdit = (XEditText) findViewById(R.id.xet_link);
    }

    // 提交意见
    private void submitSuggest() {
        // The default is null, so the no-content toast shows when getText falls back to it; the
        // link falls back to an empty string instead, because it is optional.
        String content = ToolsUtil.getText(detailEdit.getEditText(), null);
        if (content == null) {
            ToolsUtil.showToast(this, "您没有填写任何意见");
        } else {
            String link = ToolsUtil.getText(linkEdit.getEditText(), "");
            // Sends the fixed value 5 with the text, link and selected photo data.
            UPStore.getInstance().suggest_submit(5, content, link
                    , photoGrid.getDatas(), new GsonCallBack<StringBean>(this) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog appears when the request starts and is dismissed
                            // only in onDoSuccess.
                            showLoading(LoadingDialogFragment.newInstance(), getSupportFragmentManager());
                        }

                        @Override
                        protected void onDoSuccess(StringBean bean) {
                            dismissLoading();
                            ToolsUtil.showToast(context, "非常感谢您的反馈");
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onListItemSelected(CharSequence content, int position, int num) {
        if (photoGrid != null) {
            // Choices from list dialogs shown for the photo grid come back to this activity and
            // are forwarded to the grid.
            photoGrid.onListItemSelected(content, position, num);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the photo grid and the superclass; other result codes are
        // dropped.
        if (resultCode == Activity.RESULT_OK) {
            if (photoGrid != null) {
                photoGrid.handleActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
