/*
 * Footer for a load-more list that holds one LoadingLayout, put into its loading state once and
 * afterwards only shown or hidden as the container reports progress. The two shorter constructors
 * chain into the three-argument one, so the layout is created and added exactly once.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.veltarex.loading.LoadingLayout;

import g.api.views.loadmoreview.ILoadMoreView;
import g.api.views.loadmoreview.LoadMoreContainer;

/**
 * 加载更多布局
 */
public class MyLoadMoreFooterView extends RelativeLayout implements ILoadMoreView{

    private LoadingLayout loadingLayout;

    public MyLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public MyLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLoadingLayout(context);
    }

    private void initLoadingLayout(Context context){
        loadingLayout = new LoadingLayout(context);
        loadingLayout.setLoading(true, null);
        loadingLayout.setVisibility(View.GONE);
        addView(loadingLayout);
    }


    @Override
    public void onLoading(LoadMoreContainer status) {
        // Loading and waiting to load both show the same view.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadFinish(LoadMoreContainer status, boolean isReverse,
                 boolean canLoadMore) {
        // After a load it stays visible only while more data can follow; otherwise it is hidden.
        if (canLoadMore) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer status) {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadError(LoadMoreContainer status, int errorCode, String message) {
        // Errors only hide it; no error text is shown here.
        loadingLayout.setVisibility(View.GONE);
    }
}
