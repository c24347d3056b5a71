/*
 * Shows the invite page: a QR code for the app link with the launcher icon over its centre, and
 * buttons to copy the download link, copy the PC address or send a share text through the system
 * chooser. bindShareMenu renders the QR image into a fixed cache file and fills the dropdown menu
 * with a copy item. When a login result with ext is stored, both links carry the user's mycode;
 * otherwise they are built with a null code. The page title comes from the "title" extra passed by
 * the opener.
 */
package com.veltarex.artemis01.ui._me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.AppConfig;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.service.dr._html5.H5Path;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.zxing.QrCodeEncoder;

import g.api.app.AbsBaseActivity;
import g.api.tools.ToolsUtil;
import g.api.views.textview.SuperTextView;

import java.util.ArrayList;
import java.util.List;

public class MeFriendActivity extends AbsBaseActivity implements View.OnClickListener {
    protected DropDownMenu menuPopup;
    protected ImageView moreButton;
    private ImageView qrCodeImage;
    private ImageView qrCodeCenterImage;
    /**
     * Fixed path in the cache directory, so each bind writes the QR image to the same file and
     * replaces the previous one.
     */
    private String qrCodePath;
    private String shareTitle;
    private LinearLayout copyDownloadLayout;
    private LinearLayout copyLinkLayout;
    private SuperTextView copyDownloadIcon;
    private SuperTextView copyLinkIcon;
    private LinearLayout shareLayout;
    private SuperTextView shareIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent it = getIntent();
        if (null != it) {
            // Read before setContentView so that initViews can put it in the top bar; null if the
            // opener sent no title.
            this.shareTitle = it.getStringExtra("title");
        }
        super.setContentView(R.layout.share_activity_me_friend);
        this.initViews();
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
        ((TextView) findViewById(R.id.tv_top_title)).setText(shareTitle);
        findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        this.menuPopup = new DropDownMenu(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DropDownMenu.MenuItem mi = menuPopup.getItem(position);
                // Only items carrying extras act, and only the copy item copies; its text comes
                // from the "copy" extra prepared in bindShareMenu.
                if (null != mi.getExtras()) {
                    ClipboardManager clipboard = (ClipboardManager) adapterView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    if ("复制下载链接".equals(mi.getTitle())) {
                        ClipData clip = ClipData.newPlainText(adapterView.getResources().getString(R.string.app_name) + "复制文本", mi.getExtras().getString("copy"));
                        clipboard.setPrimaryClip(clip);
                        ToolsUtil.showToast(adapterView.getContext(), "已将下载链接复制");
                    }
                }
            }
        });
        this.moreButton = (ImageView) findViewById(R.id.iv_top_more);
        // The more button starts hidden, so the dropdown opens only if the button is made visible;
        // it then drops 8dp up from the button.
        this.moreButton.setVisibility(View.GONE);
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuPopup.showAsDropDown(view, 0, -ToolsUtil.dip2px(view.getContext(), 8f));
            }
        });
        qrCodeImage = (ImageView) findViewById(R.id.iv_2_code);
        qrCodeCenterImage = (ImageView) findViewById(R.id.iv_2_code_center);
        qrCodePath = ToolsUtil.getCacheDir(this).getAbsolutePath() + "/IMG_2_CODE_APP_URL.jpg";
        // The launcher icon sits in a separate view over the centre of the code.
        qrCodeCenterImage.setImageResource(R.mipmap.artemis01_ic_launcher);
        copyDownloadLayout = (LinearLayout) findViewById(R.id.ll_copy_download);
        copyLinkLayout = (LinearLayout) findViewById(R.id.ll_copy_link);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        copyDownloadLayout.setOnClickListener(this);
        copyLinkLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        copyDownloadIcon = (SuperTextView) findViewById(R.id.tv_copy_download_icon);
        copyLinkIcon = (SuperTextView) findViewById(R.id.tv_copy_link_icon);
        shareIcon = (SuperTextView) findViewById(R.id.tv_share_icon);
        ServiceUtil.applyIconFont(this, copyDownloadIcon);
        ServiceUtil.applyIconFont(this, copyLinkIcon);
        ServiceUtil.applyIconFont(this, shareIcon);
        this.bindShareMenu();
    }

    /**
     * Returns true when the links were built with the user's mycode, and false when the fallback
     * without a code was used.
     */
    private boolean bindShareMenu() {
        List<DropDownMenu.MenuItem> mis = new ArrayList<>();
        LoginResultBean user = ServiceUtil.getLoginResult(MeFriendActivity.this);
        if ((null != user) && (null != user.ext)) {
            // Encodes the app link into a 400x400 image at qrCodePath. The image is shown from
            // that file only when writing succeeds; otherwise the view is left unchanged.
            if (QrCodeEncoder.createQrImage(H5Path.getAppItem(MeFriendActivity.this, user.ext.mycode).url, 400, 400, null, qrCodePath)) {
                ImageLoader.getInstance().displayImage("file://" + qrCodePath, qrCodeImage);
            }
            DropDownMenu.MenuItem mi = new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_copy_url, "复制下载链接");
            Bundle b1 = new Bundle();
            // The copy text is the app name, the download-link label and this user's
            // share-to-friend link.
            b1.putString("copy", getString(R.string.app_name) + "下载链接：" + H5Path.getShare2FriendItem(MeFriendActivity.this, user.ext.mycode).url);
            mi.setExtras(b1);
            mis.add(mi);
            this.menuPopup.setItems(mis);
            return true;
        }

        // The same steps with a null code, used when no login result or no ext is stored.
        if (QrCodeEncoder.createQrImage(H5Path.getAppItem(MeFriendActivity.this, null).url, 400, 400, null, qrCodePath)) {
            ImageLoader.getInstance().displayImage("file://" + qrCodePath, qrCodeImage);
        }
        DropDownMenu.MenuItem mi = new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_copy_url, "复制下载链接");
        Bundle b1 = new Bundle();
        b1.putString("copy", getString(R.string.app_name) + "下载链接：" + H5Path.getShare2FriendItem(MeFriendActivity.this, null).url);
        mi.setExtras(b1);
        mis.add(mi);
        this.menuPopup.setItems(mis);
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_copy_download:// 复制链接
                ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // This button copies the share-to-friend link built with a null code, even for a
                // signed-in user, unlike the dropdown item.
                ClipData clip = ClipData.newPlainText(view.getResources().getString(R.string.app_name) + "复制文本", H5Path.getShare2FriendItem(MeFriendActivity.this, null).url);
                clipboard.setPrimaryClip(clip);
                ToolsUtil.showToast(view.getContext(), "已将下载地址复制");
                break;
            case R.id.ll_copy_link://复制链接
                ClipboardManager clipboard2 = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the PC address from AppConfig instead of an app link.
                ClipData clip2 = ClipData.newPlainText(view.getResources().getString(R.string.app_name) + "复制文本", AppConfig.getPcUrl().toString());
                clipboard2.setPrimaryClip(clip2);
                ToolsUtil.showToast(view.getContext(), "已将PC地址复制");
                break;
            case R.id.ll_share:// 分享
                // Sends plain text with a fixed subject and a message built from the app name and
                // the download_url resource. The chooser asks the user to pick the target app
                // every time.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "测试分享");
                intent.putExtra(Intent.EXTRA_TEXT, "快来使用" + getString(R.string.app_name) + ":"
                        + getString(R.string.download_url) + " ,同事们快来下载啊！");
                startActivity(Intent.createChooser(intent, "分享"));
                break;
        }
    }
}
