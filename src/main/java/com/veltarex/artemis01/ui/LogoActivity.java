/*
 * Runs the launch splash: it shows the logo image, records first-run and version markers, seeds
 * display settings in the cache, then opens the main React screen after 2.5 seconds and closes
 * itself after 3 seconds. The handler carries every timed step, and the same two-step delay is
 * repeated in delayedEnter and in the ad callback. Static starters for the ad screen and the React
 * screen are shared with the guide screen.
 */
package com.veltarex.artemis01.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltarex.analytics.PageTracker;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.HomeHeadLineListBean;
import com.veltarex.artemis01.ui._home.MyReactActivity;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.cache.CacheManager;
import g.api.tools.cache.PreferencesHelper;
import g.api.tools.ghttp.params.RequestParams;
import g.api.views.bar.BarConfig;

public class LogoActivity extends AbsBaseActivity {

    /**
     * Created on the main thread, so posted runnables run there after the splash is laid out.
     */
    private Handler handler = new Handler();
    private CacheManager settings;
    private boolean isNewVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView rootView = new ImageView(this);
        rootView.setScaleType(ImageView.ScaleType.FIT_XY);
        setContentView(rootView);
        ImageLoader.getInstance().displayImage(
                "drawable://" + R.mipmap.logo, rootView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // The white background appears only once the logo bitmap has loaded.
                        view.setBackgroundColor(0xffffffff);

                    }
                });
        PreferencesHelper prefs = new PreferencesHelper(this);
        int vc = ToolsUtil.getVersionCode(this, 0);
        // Zero means no version has been stored yet. For example, stored 12 and installed 13 marks
        // a new version and stores 13; stored 13 and installed 13 leaves the flag false and writes
        // nothing.
        int mapedVc = prefs.getInt("app_version", 0);
        if (mapedVc != 0) {
            if (vc > mapedVc) {
                isNewVersion = true;
                prefs.putInt("app_version", vc);
            }
        } else {
            isNewVersion = true;
            prefs.putInt("app_version", vc);
        }
        trackFirstStart(prefs);
        checkFirstInstall(prefs);

        settings = CacheManager.get(this);
        settings.put("isSearchViewDoubleList", "true");
        // Stored as the text "true" or "false".
        settings.put("isNewVersion", "" + isNewVersion);
        String strIndicate = settings.getAsObject("is_show_indicate");
        // Defaults are written only when no value exists, so a saved value, including "false", is
        // kept across launches.
        if (TextUtils.isEmpty(strIndicate)) {
            settings.put("is_show_indicate", "true");
        }
        String strLeftSlideArrow = settings
                .getAsObject("is_show_left_slide_arrow");
        if (TextUtils.isEmpty(strLeftSlideArrow)) {
            settings.put("is_show_left_slide_arrow",
                    "true");
        }

        if (ServiceUtil.isInitNeeded(this)) {
            LaunchRunnable r = new LaunchRunnable(isNewVersion) {
                @Override
                public void run() {
                    getApplicationContext();
                }
            };
            handler.postDelayed(r, 100);
        }

        RequestParams params = new RequestParams();
        params.put("istop", false);
        params.put("typeid", "share_ad");

        // Finishing half a second after starting the next screen keeps the splash behind it while
        // the new screen opens.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogoActivity.startReactActivity(LogoActivity.this);
            }
        }, 2500);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 3000);

    }

    private void delayedEnter() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogoActivity.startReactActivity(LogoActivity.this);
            }
        }, 2500);

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
    }

    private static class LaunchRunnable implements Runnable {
        /**
         * Carries the version flag captured in onCreate into the runnable that subclasses
         * override.
         */
        protected boolean newVersion;

        public LaunchRunnable(boolean isNewVersion) {
            this.newVersion = isNewVersion;
        }

        @Override
        public void run() {
        }
    }

    private void trackFirstStart(PreferencesHelper prefs) {
        // A missing key reads as true, so only the first launch logs the event; the stored false
        // suppresses it afterwards.
        boolean isFirstStart = prefs.getBoolean("first_start_up", true);
        if (isFirstStart) {
            isFirstStart = false;
            prefs.putBoolean("first_start_up", isFirstStart);
            PageTracker.trackEvent(this, "first_launch");
        }
    }

    private void checkFirstInstall(PreferencesHelper prefs) {
         String file = "system_app_first_lunach.xml";
        // A missing flag file counts as a first install; writing the file afterwards makes later
        // launches skip the event.
        boolean isHasDownApp = PageRouter.fileExists(PageRouter.getFlagFile(file));
        boolean isFirstInstall = !isHasDownApp;
        if (isFirstInstall) {
            // 新安装用户
            PageTracker.trackEvent(this, "first_download_android_app");
            isFirstInstall = false;
            PageRouter.writeFlag(file, isFirstInstall);
        }
    }

    private class MyGsonCallBack_AD extends
            GsonCallBack<HomeHeadLineListBean> {

        public MyGsonCallBack_AD(Context context) {
            super(context);
        }

        @Override
        public void onFailure(String msg) {
            // Failure and error both fall through to the same timed entry, so a failed ad request
            // still leads on to the main screen.
            delayedEnter();
            super.onFailure(msg);
        }

        @Override
        public void onError(Exception e) {
            delayedEnter();
            super.onError(e);
        }

        @Override
        protected void onDoSuccess(HomeHeadLineListBean adBean) {
            // Success takes the same 2.5 s then 3 s path as onCreate.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogoActivity.startReactActivity(LogoActivity.this);
                }
            }, 2500);

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        }

    }

    @Override
    protected void configureBar(BarConfig configurator) {
        configurator.setMode(0);
    }

    /**
     * Both starters apply the same transition pair right after startActivity, replacing the
     * default animation for this switch.
     */
    public static void startAdActivity(Activity activity, HomeHeadLineListBean.DataBean adBean) {
        Intent intent = new Intent(activity, ADActivity.class);
        intent.putExtra("ad_data", adBean);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_null_in_350, R.anim.push_null_350);
    }

    public static void startReactActivity(Activity activity) {
        // The bundle travels as one "params" extra naming the TabNav page and marking it as the
        // entry point.
        Bundle bundle = new Bundle();
        bundle.putString("pageName", "TabNav");
        bundle.putBoolean("isEntrance", true);

        Intent intent = new Intent(activity, MyReactActivity.class);
        intent.putExtra("params", bundle);
        // If the React screen is already in the task, the activities above it are finished and
        // that instance comes to the front instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_null_in_350, R.anim.push_null_350);
    }
}
