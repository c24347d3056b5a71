/*
 * Shows one person's profile page (name, avatar, position, department, company) with actions to
 * call, text, chat with or follow that person. onCreate binds the views and then calls loadData,
 * which reads the USER_ID and userType extras. When online, loadData requests the profile from one
 * of two services chosen by userType; the callback stores it in homeInfo, caches it and renders it
 * through showInfo. When offline, loadData reads that same cache entry instead. The click handler
 * reads homeInfo, so the call, SMS and chat actions do something only after a profile has been
 * loaded.
 */
package com.veltarex.artemis01.ui._me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._business_member.UPBusinessMember;
import com.veltarex.artemis01.ui._message.MessageChatActivity;
import com.veltarex.photo.PhotoViewer;
import com.veltarex.service.dr._member.HomeInfoBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.ghttp.params.RequestParams;
import g.api.tools.permission.PermissionGroups;
import g.api.tools.permission.PermissionHelper;
import g.api.views.textview.SuperTextView;

import java.util.ArrayList;

public class MeHomeActivity extends AbsBaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields; each view must exist in the layout, and
     * every field is null before that call.
     */
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.iv_header_border)
    ImageView ivHeaderBorder;
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_uname)
    TextView tvUname;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_call_phone_icon)
    SuperTextView tvCallPhoneIcon;
    @BindView(R.id.ll_call_phone)
    LinearLayout llCallPhone;
    @BindView(R.id.tv_send_sms_icon)
    SuperTextView tvSendSmsIcon;
    @BindView(R.id.ll_send_sms)
    LinearLayout llSendSms;
    @BindView(R.id.tv_send_news_icon)
    SuperTextView tvSendNewsIcon;
    @BindView(R.id.ll_send_news)
    LinearLayout llSendNews;
    @BindView(R.id.tv_focus_icon)
    SuperTextView tvFocusIcon;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;

    /**
     * userId and userType come from the launching Intent and together form the cache key; homeInfo
     * holds the last loaded profile and stays null until a fetch or cache read succeeds.
     */
    private String userId;
    private HomeInfoBean homeInfo;
    private int userType;
    private Bitmap avatarBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_me_home);
        ButterKnife.bind(this);
        // loadData must run after bind, because the offline path calls showInfo at once and writes
        // to the bound views.
        loadData();
    }

    @Override
    protected void onDestroy() {
        // The bitmap is recycled before super.onDestroy, and nulling it afterwards keeps a
        // repeated call from recycling it twice.
        if (avatarBitmap != null) {
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
        super.onDestroy();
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

    /**
     * Assigned in loadData before any request is sent, so the network callback always finds it
     * set.
     */
    private CacheManager cache;

    private void loadData() {
        ((TextView) findViewById(R.id.tv_top_title)).setText("个人主页");

        cache = CacheManager.get(this);
        Intent intent = getIntent();
        userId = intent.getStringExtra("USER_ID");
        // userType defaults to 0 when the extra is absent, which selects the member lookup; 1
        // selects the business-member lookup, and any other value sends no request.
        userType = intent.getIntExtra("userType", 0);

        ServiceUtil.applyIconFont(this, tvCallPhoneIcon);
        ServiceUtil.applyIconFont(this, tvSendSmsIcon);
        ServiceUtil.applyIconFont(this, tvSendNewsIcon);
        ServiceUtil.applyIconFont(this, tvFocusIcon);

        if (ToolsUtil.isNetworkAvailable(MeHomeActivity.this)) {
            // When online with an empty or missing USER_ID, nothing is requested and the views
            // keep their layout defaults.
            if (!TextUtils.isEmpty(userId)) {
                RequestParams params = new RequestParams();
                switch (userType) {
                    // Type 0 sends uid plus a fixed orgtype, and type 1 sends the same id as
                    // personid. Both cases use the same callback class, so both responses must
                    // parse into HomeInfoBean.
                    case 0:
                        params.put("uid", userId);
                        params.put("orgtype", "ORG_CONSTRUCT");
                        UPMember.getInstance().homeinfo(params, new MyGsonCallBack_H(this));
                        break;
                    case 1:
                        params.put("personid", userId);
                        UPBusinessMember.getInstance().safeOfficePerson(params, new MyGsonCallBack_H(MeHomeActivity.this));
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Offline: fall back to the cached home info of this user
            HomeInfoBean cacheBean = (HomeInfoBean) cache.getAsObject("cache_key_home_info_" + userType + "_" + userId);
            // A cached entry without a result is ignored, so the page stays blank offline.
            if (cacheBean != null && cacheBean.result != null) {
                homeInfo = cacheBean;
                showInfo(cacheBean.result);
            }
        }
    }

    @OnClick({R.id.iv_top_back, R.id.iv_header, R.id.ll_call_phone, R.id.ll_send_sms, R.id.ll_send_news, R.id.ll_focus})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_header:
                // The tag is the header URL set by showInfo. It is null until a profile is shown,
                // or when the profile has no header, and in that case the default photo view
                // opens.
                if (view.getTag() != null) {
                    ArrayList<String> photosUrl = new ArrayList<>();
                    photosUrl.add(view.getTag().toString());
                    PhotoViewer.showPhotos(view.getContext(), photosUrl, 0);
                } else {
                    PhotoViewer.showDefault(view.getContext());
                }
                break;
            case R.id.ll_call_phone:

                // If the phone permission is granted but no profile is loaded yet, the click does
                // nothing. ACTION_CALL places the call directly, which is why the permission is
                // checked first.
                if (PermissionHelper.hasPermissions(this, PermissionGroups.PHONE)) {
                    if (homeInfo != null && homeInfo.result != null) {
                        if (!TextUtils.isEmpty(homeInfo.result.phone)) {
                            Intent it = new Intent();
                            it.setAction(Intent.ACTION_CALL);
                            it.setData(Uri.parse("tel:" + homeInfo.result.phone));
                            startActivity(it);
                        } else {
                            ToolsUtil.showToast(view.getContext(), "暂无电话号码");
                        }
                    }
                } else {
                    // Once the prompt is permanently denied, only the settings dialog can lead to
                    // the permission; otherwise a request is made with code 101, the same code the
                    // SMS branch uses.
                    if (PermissionHelper.isPermanentlyDenied(this, PermissionGroups.PHONE)) {
                        PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 0);
                    } else {
                        PermissionHelper.requestPermissions(this, getString(R.string.message_permission_failed), 101, PermissionGroups.PHONE);
                    }
                }
                break;
            case R.id.ll_send_sms:

                // Follows the same flow as the call branch, but is gated on the SMS permission
                // group and targets an smsto: URI for the profile's phone.
                if (PermissionHelper.hasPermissions(this, PermissionGroups.SMS)) {
                    if (homeInfo != null && homeInfo.result != null) {
                        if (!TextUtils.isEmpty(homeInfo.result.phone)) {
                            Uri smsToUri = Uri.parse("smsto:" + homeInfo.result.phone);
                            Intent it = new Intent();
                            it.setAction(Intent.ACTION_SENDTO);
                            it.setType("vnd.android-dir/mms-sms");
                            it.setData(smsToUri);
                            startActivity(it);
                        } else {
                            ToolsUtil.showToast(view.getContext(), "暂无电话号码");
                        }
                    }
                } else {
                    if (PermissionHelper.isPermanentlyDenied(this, PermissionGroups.SMS)) {
                        PermissionHelper.showSettingsDialog(this, getString(R.string.go_settings_rationale), "去设置", 0);
                    } else {
                        PermissionHelper.requestPermissions(this, getString(R.string.message_permission_failed), 101, PermissionGroups.SMS);
                    }
                }
                break;
            case R.id.ll_send_news:
                if (homeInfo != null && homeInfo.result != null) {

                    String uid = homeInfo.result.uid;
                    // The chat name prefers uname and falls back to unickname, while showInfo
                    // falls back to name, so the chat title can differ from the name shown on this
                    // page.
                    String unickname = TextUtils.isEmpty(homeInfo.result.uname) ? homeInfo.result.unickname : homeInfo.result.uname;
                    String header = homeInfo.result.header;
                    // uid, name and header must all be non-null before the chat opens, and all
                    // three are passed on.
                    if (!(uid == null || unickname == null || header == null)) {
                        Intent intent = new Intent(this, MessageChatActivity.class);
                        intent.putExtra("USER_ID",uid);
                        intent.putExtra("USER_NICKNAME",unickname);
                        intent.putExtra("USER_HEADER",header);
                        startActivity(intent);
                    } else {
                        ToolsUtil.showToast(this, "不支持");
                    }
                }
                break;
            case R.id.ll_focus:
                ToolsUtil.showToast(view.getContext(), "暂未不支持");
                break;
            default:
                break;
        }
    }

    /**
     * As an inner class, its success handler writes the activity's homeInfo and cache fields
     * directly and renders on the activity's views.
     */
    private class MyGsonCallBack_H extends GsonCallBack<HomeInfoBean> {

        public MyGsonCallBack_H(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(HomeInfoBean result) {
            // A response that arrives while the activity is finishing is dropped entirely, so it
            // is neither shown nor cached.
            if (!isFinishing()) {
                // A body whose result is null is neither stored nor cached, so any earlier
                // homeInfo stays in place.
                if (result != null && result.result != null) {
                    homeInfo = result;
                    // Cached per user type and id, so the offline fallback shows this user's
                    // most recently fetched profile.
                    cache.put("cache_key_home_info_" + userType + "_" + userId, result);
                    showInfo(result.result);
                }
            }
        }
    }

    /**
     * The bean must be non-null, because its fields are read on the first line. Both the network
     * callback and the offline cache path call this method.
     */
    private void showInfo(final HomeInfoBean.ResultBean resultBean) {
        // The display name is uname when non-empty, otherwise name.
        tvUname.setText(TextUtils.isEmpty(resultBean.uname) ? resultBean.name : resultBean.uname);
        // The avatar click opens this tag, the regular header URL, while the image loaded below
        // comes from header_hd.
        ivHeader.setTag(resultBean.header);

        // 39dp is converted to pixels for the screen density (about 78px at density 2.0) and
        // passed to the header display options.
        int avatarSize = ToolsUtil.dip2px(this, 39.0F);
        // Without header_hd no load starts, and the image view keeps whatever the layout sets.
        if (!TextUtils.isEmpty(resultBean.header_hd)) {
            ImageLoader.getInstance().displayImage(resultBean.header_hd, ivHeader, PageRouter.getHeaderOptions(avatarSize), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
            });
        }

        // Nested org values win when org exists. Without org, type 0 takes jobname and orgname and
        // leaves the company blank, type 1 takes jobname, deptname and companyname from the top
        // level, and other types leave all three views unchanged.
        switch (userType) {
            case 0:
                tvPosition.setText(resultBean.org != null ? resultBean.org.postname : resultBean.jobname);
                tvDepartment.setText(resultBean.org != null ? resultBean.org.deptname : resultBean.orgname);
                tvCompany.setText(resultBean.org != null ? resultBean.org.companyname : "");
                break;
            case 1:
                tvPosition.setText(resultBean.org != null ? resultBean.org.postname : resultBean.jobname);
                tvDepartment.setText(resultBean.org != null ? resultBean.org.deptname : resultBean.deptname);
                tvCompany.setText(resultBean.org != null ? resultBean.org.companyname : resultBean.companyname);
                break;
            default:
                break;
        }

        // Views are hidden only when org is present. The position hides only when both postname
        // and jobname are empty, and nothing here makes a hidden view visible again on a later
        // call.
        if (resultBean != null && resultBean.org != null) {
            if (TextUtils.isEmpty(resultBean.org.postname) && TextUtils.isEmpty(resultBean.jobname)) {
                tvPosition.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(resultBean.org.deptname) && TextUtils.isEmpty(resultBean.orgname)) {
                tvDepartment.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(resultBean.org.companyname)) {
                tvCompany.setVisibility(View.GONE);
            }
        }

    }
}
