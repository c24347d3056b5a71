/*
 * Full-area status view that switches between a loading panel and a result panel for no data,
 * network error or other error. showLoading shows the loading panel and starts the icon's
 * animation. Each result method hides that panel, stops the animation and sets an icon and a text,
 * using a built-in text when msg is null. Taps on the result panel go to the listener set with
 * setOnResultClickListener.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltarex.artemis01.R;
import g.api.tools.ToolsUtil;

/**
 * 加载，失败，无数据信息和界面
 */
public class MyLoadingLayout extends RelativeLayout implements View.OnClickListener{

    private RelativeLayout resultLayout;
    private RelativeLayout loadingLayout;

    private ImageView resultIcon;
    private TextView resultText;
    private ImageView loadingIcon;
    private TextView loadingText;

    private TextView noDataButton;
    /**
     * Read only by showNoData; set it through setUseNoDataExButton before calling showNoData.
     */
    private boolean useNoDataButton;

    private OnClickListener resultClickListener;

    public MyLoadingLayout(Context context) {
        super(context);
        initView(context);
    }

    public MyLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnResultClickListener(OnClickListener clickListener){
        resultClickListener = clickListener;
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.share_layout_loading, this);
        resultLayout = (RelativeLayout) findViewById(R.id.rl_result);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        resultLayout.setOnClickListener(this);
        // Giving the loading panel a listener makes it clickable, so it consumes taps even though
        // onClick ignores them.
        loadingLayout.setOnClickListener(this);

        resultIcon = (ImageView) findViewById(R.id.iv_result);
        resultText = (TextView) findViewById(R.id.tv_result);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        resultIcon.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);

        noDataButton = (TextView) findViewById(R.id.tv_bt_next);
        noDataButton.setTextColor(ToolsUtil.createColorStateList(0xFF3598DC, 0xFF808080, 0xFF808080, 0xFF3598DC));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_result:
                if(resultClickListener != null)
                    resultClickListener.onClick(this);
                break;
        }
    }

    private void startLoadingAnimation(){
        // The animation starts 100 ms later through the view's message queue, not during this
        // call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The icon's drawable must be an AnimationDrawable or null, otherwise the cast
                // throws.
                final AnimationDrawable animation = (AnimationDrawable) loadingIcon.getDrawable();
                if (animation != null)
                    animation.start();
            }
        }, 100);
    }

    private void stopLoadingAnimation(){
        AnimationDrawable animation = (AnimationDrawable) loadingIcon.getDrawable();
        if(animation != null)
            animation.stop();
    }

    public void showLoading(String msg){
        loadingLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        loadingText.setText(msg == null ? "正在加载..." : msg);
        startLoadingAnimation();
    }

    public void showNoData(String msg){
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        resultIcon.setImageResource(R.mipmap.share_ic_error_no_data);
        resultText.setText(msg == null ? "无数据" : msg);
        // The extra button shows only here, and only when setUseNoDataExButton turned it on; both
        // error states always hide it.
        noDataButton.setVisibility(useNoDataButton ? VISIBLE : GONE);
    }

    public void showNetError(String msg){
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        resultIcon.setImageResource(R.mipmap.share_ic_error_net);
        resultText.setText(msg == null ? "亲，您的网络似乎已经断开，请检查网络设置哦" : msg);
        noDataButton.setVisibility(GONE);
    }

    public void showOtherError(String msg){
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        stopLoadingAnimation();
        resultIcon.setImageResource(R.mipmap.share_ic_error_other);
        resultText.setText(msg == null ? "请求失败了，请刷新试试" : msg);
        noDataButton.setVisibility(GONE);
    }

    /**
     * The button gets no click listener in this class; any action must be attached through this
     * reference.
     */
    public TextView getNoDataExButton(){
        return noDataButton;
    }

    public void setUseNoDataExButton(boolean bool, String btText){
        useNoDataButton = bool;
        // The text is set now, but the button's visibility changes only on the next showNoData.
        noDataButton.setText(btText);
    }

}
