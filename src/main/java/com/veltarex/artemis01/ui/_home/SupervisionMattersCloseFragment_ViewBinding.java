/*
 * Binds a SupervisionMattersCloseFragment's fields to the views of its layout. Clicks on the back
 * arrow, the completion-time row and the confirm button go to the fragment's onClick. Each id is
 * looked up in the source view and cast to the field's type, and a missing id throws an
 * IllegalStateException. The three clickable views are also kept here so unbind can remove their
 * listeners. unbind clears the fragment's fields and those listeners, and may run only once.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.service.ui.views.MyDetailEditView;

import g.api.views.textview.ScrollTextView;

public class SupervisionMattersCloseFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which makes any second unbind call throw.
     */
    private SupervisionMattersCloseFragment target;

    private View viewIvTopBack;
    private View viewLlCompleteTime;
    private View viewTvSure;

    /**
     * The fragment passes the root it inflated from fragment_close_sup_matters, so every id below
     * must exist in that layout.
     */
    public SupervisionMattersCloseFragment_ViewBinding(final SupervisionMattersCloseFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
        target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
        viewIvTopBack = view;
        // Debounced, so a fast double tap on the back arrow reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
        // ivTopMore is bound but gets no listener, matching the three ids in the fragment's
        // @OnClick.
        target.ivTopMore = Utils.findRequiredViewAsType(source, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
        target.mdeRemark = Utils.findRequiredViewAsType(source, R.id.mde_remark, "field 'mdeRemark'", MyDetailEditView.class);
        target.mdeValuation = Utils.findRequiredViewAsType(source, R.id.mde_valuation, "field 'mdeValuation'", MyDetailEditView.class);
        target.tvCompleteProgress = Utils.findRequiredViewAsType(source, R.id.tv_complete_progress, "field 'tvCompleteProgress'", TextView.class);
        // Bound as a plain field. Its change listener and starting value are set later in the
        // fragment's initViews.
        target.seekbarCompleteProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_complete_progress, "field 'seekbarCompleteProgress'", SeekBar.class);
        target.tvCompleteTime = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tvCompleteTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_complete_time, "field 'llCompleteTime' and method 'onClick'");
        target.llCompleteTime = Utils.castView(view, R.id.ll_complete_time, "field 'llCompleteTime'", LinearLayout.class);
        viewLlCompleteTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        viewTvSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two views, together with the seek bar, are the ones initViews hides when the user
        // is the task's leader.
        target.tvProgressLine = Utils.findRequiredViewAsType(source, R.id.tv_progress_line, "field 'tvProgressLine'", TextView.class);
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SupervisionMattersCloseFragment target = this.target;
        // A repeated call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the twelve fields set by the constructor is reset, so the fragment keeps no view
        // from its destroyed layout.
        target.ivTopBack = null;
        target.tvTopTitle = null;
        target.ivTopMore = null;
        target.mdeRemark = null;
        target.mdeValuation = null;
        target.tvCompleteProgress = null;
        target.seekbarCompleteProgress = null;
        target.tvCompleteTime = null;
        target.llCompleteTime = null;
        target.tvSure = null;
        target.tvProgressLine = null;
        target.llProgress = null;

        // The listeners capture the final target parameter. Detaching them releases the fragment
        // from the old views.
        viewIvTopBack.setOnClickListener(null);
        viewIvTopBack = null;
        viewLlCompleteTime.setOnClickListener(null);
        viewLlCompleteTime = null;
        viewTvSure.setOnClickListener(null);
        viewTvSure = null;
    }
}
