/*
 * Shows a share panel as a frameless dialog pinned to the bottom of the screen, filled from
 * optional argument strings. onCreate copies the title, content, URL and image arguments into
 * fields, onCreateView inflates the layout and initViews passes only the non-null values to the
 * ShareViewItem, and onActivityCreated then shapes the dialog window. setActionListener must run
 * before the view is created, because initViews hands the listener over only once. Tapping a share
 * target logs a tracking event and dismisses the dialog, and the cancel view dismisses it too.
 */
package com.veltarex.ssdk.share;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.ToolsUtil;

/**
 * Dialog 样式的Share Fragment
 */
public class ShareFragment extends DialogFragment implements View.OnClickListener {

    private ShareViewItem shareView;
    /**
     * Passed to the share view only in initViews, so a listener set after the view exists never
     * reaches it.
     */
    private ShareViewItem.ShareActionListener actionListener;

    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog_style);
        Bundle bundle = getArguments();
        // With no arguments, all four fields stay null and the share view keeps its own defaults.
        if (bundle == null) return;
        if (bundle.containsKey("SHARE_TITLE")) shareTitle = bundle.getString("SHARE_TITLE");
        if (bundle.containsKey("SHARE_CONTENT")) shareContent = bundle.getString("SHARE_CONTENT");
        if (bundle.containsKey("SHARE_URL")) shareUrl = bundle.getString("SHARE_URL");
        if (bundle.containsKey("SHARE_IMAGE")) shareImage = bundle.getString("SHARE_IMAGE");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // A transparent background lets the inflated layout's own shape show, and full width with
        // wrapped height turns the dialog into a bottom sheet.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ssdk_fragment_share, container, false);
        initViews(view);
        return ToolsUtil.removeFromParent(view);
    }

    public void initViews(View view) {
        shareView = (ShareViewItem) view.findViewById(R.id.ssdk_share_item);
        shareView.setUseShortMessage(false);
        if (shareTitle != null) shareView.setShareTitle(shareTitle);
        if (shareContent != null) shareView.setShareContent(shareContent);
        if (shareUrl != null) shareView.setShareUrl(shareUrl);
        if (shareImage != null) shareView.setShareImage(shareImage);
        shareView.setOnShareItemClickListener(new ShareViewItem.ShareItemClickListener() {
            @Override
            public boolean onItemClick(int position, String item) {
                // Records the clicked item's label with the current user's uid under the
                // "goods_or_order" tag before closing.
                PageTracker.track(getActivity(), item, ServiceUtil.getUser(getActivity()).uid, "goods_or_order");
                ShareFragment.this.dismiss();
                return false;
            }
        });
        shareView.setOnShareActionListener(actionListener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is registered with this listener, so no other id is handled.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public void setActionListener(ShareViewItem.ShareActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
