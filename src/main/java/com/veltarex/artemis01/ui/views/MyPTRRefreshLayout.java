package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import g.api.views.pull2refreshview.PtrFrameLayout;
import g.api.views.pull2refreshview.PtrHandler;

/**
 * The app's pull-to-refresh layout: a pull may be blocked while a child handles a sideways drag
 * (setRefreshBlocked), and the outcome of a load is shown over the content (setResultState).
 */
public class MyPTRRefreshLayout extends PtrFrameLayout {

    /** The load gave data: the content shows. */
    public static final int RESULT_OK = 100;
    /** The load gave no data. */
    public static final int RESULT_NO_DATA = 101;
    /** The network is not available. */
    public static final int RESULT_NET_ERROR = 102;
    /** Any other failure. */
    public static final int RESULT_OTHER_ERROR = 103;

    private boolean refreshBlocked;
    private int resultState = RESULT_OK;
    private TextView resultLayout;

    public MyPTRRefreshLayout(Context context) {
        super(context);
    }

    public MyPTRRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPTRRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The handler is asked as usual, and a pull never starts while the refresh is blocked.
     */
    @Override
    public void setPtrHandler(final PtrHandler handler) {
        super.setPtrHandler(handler == null ? null : new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                handler.onRefreshBegin(frame);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !refreshBlocked && handler.checkCanDoRefresh(frame, content, header);
            }
        });
    }

    public void setRefreshBlocked(boolean blocked) {
        refreshBlocked = blocked;
    }

    public boolean isRefreshBlocked() {
        return refreshBlocked;
    }

    /**
     * Shows the outcome of a load: RESULT_OK shows the content, the others a message over it.
     */
    public void setResultState(int state) {
        setResultState(state, null);
    }

    /**
     * As setResultState(int), with msg in place of the state's default message.
     */
    public void setResultState(int state, String msg) {
        resultState = state;
        if (state == RESULT_OK) {
            if (resultLayout != null) {
                resultLayout.setVisibility(View.GONE);
            }
            return;
        }
        TextView layout = getResultLayout();
        layout.setVisibility(View.VISIBLE);
        if (msg != null) {
            layout.setText(msg);
        } else if (state == RESULT_NO_DATA) {
            layout.setText("无数据");
        } else if (state == RESULT_NET_ERROR) {
            layout.setText("亲，您的网络似乎已经断开，请检查网络设置哦");
        } else {
            layout.setText("请求失败了，请刷新试试");
        }
    }

    public int getResultState() {
        return resultState;
    }

    /**
     * The view showing the outcome, added over the content when first needed; a tap on its
     * message starts a refresh.
     */
    public TextView getResultLayout() {
        if (resultLayout == null) {
            resultLayout = new TextView(getContext());
            resultLayout.setGravity(Gravity.CENTER);
            resultLayout.setTextColor(Color.GRAY);
            resultLayout.setBackgroundColor(Color.WHITE);
            resultLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoRefresh();
                }
            });
            addView(resultLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return resultLayout;
    }
}
