package com.veltarex.artemis01.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.common.PageRouter;
import com.veltarex.artemis01.dr._home.HomeHeadLineListBean;

import g.api.app.AbsBaseActivity;

/**
 * Splash ad screen. It shows the ad passed as "ad_data", then counts down to MainActivity unless
 * the user skips the countdown or taps the ad.
 */
public class ADActivity extends AbsBaseActivity {

    private SkipCountDown countDownTimer;
    private int adDurationSeconds = 6;
    private Handler handler = new Handler() {
    };

    @BindView(R.id.tv_progress)
    TextView mProgress;
    @BindView(R.id.iv_ad)
    ImageView mIVad;

    private HomeHeadLineListBean.DataBean adData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        // Callers must always supply "ad_data". The image load below reads adData.title_img, so a
        // missing extra fails right here.
        adData = (HomeHeadLineListBean.DataBean) this.getIntent().getSerializableExtra("ad_data");

        // The timer runs for 6000 ms with 1000 ms ticks. It is only built here and is started once
        // the ad image has loaded, so the countdown never runs over an empty view.
        countDownTimer = new SkipCountDown(adDurationSeconds * 1000, 1000);

        // show ad
        ImageLoader.getInstance().displayImage(adData.title_img, mIVad, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mProgress.setVisibility(View.VISIBLE);
                countDownTimer.start();
            }
        });
    }

    @OnClick(R.id.tv_progress)
    public void skip() {
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        goToMain();
    }

    @OnClick(R.id.iv_ad)
    public void toAD() {
        // Cancel first so neither a pending tick nor the delayed goToMain posted by the last tick
        // can also open MainActivity after we leave for the ad page.
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
        PageRouter.openNews(this, "from_ad", adData, null);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A late image load would start the countdown again, so its callback is dropped too.
        ImageLoader.getInstance().cancelDisplayTask(mIVad);
        countDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.push_null_in_350, R.anim.push_null_350);
        finish();
    }

    class SkipCountDown extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SkipCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            double time = millisUntilFinished;
            // The else branch handles the tick with between 1 and 2 seconds left, for example 1500
            // ms. It shows "1", stops the timer, and opens MainActivity one second later rather
            // than waiting for onFinish.
            if (millisUntilFinished <= 1000 || millisUntilFinished >= 2000) {
                // The seconds are truncated toward zero, so 5990 ms shows as 5.
                mProgress.setText(String.format(getString(R.string.skip), (long)(time / 1000)));
            } else {
                mProgress.setText(String.format(getString(R.string.skip), (long)(time / 1000)));
                countDownTimer.cancel();

                // GO main.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToMain();
                    }
                }, 1000);
            }
        }

        @Override
        public void onFinish() {
            goToMain();
            countDownTimer.cancel();
        }
    }
}
