/*
 * Connects SupervisionMattersDetailTabActivity to its layout. The constructor finds eight required
 * views in the source view and stores them in the activity's fields. It also attaches debounced
 * click listeners to the back, more and update-confirm views, and all three call the activity's
 * onClick(View). unbind reverses this once: it nulls the fields and detaches the three listeners,
 * reaching the views through the references saved here.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.TabButton;

import g.api.views.progressbar.BGAProgressBar;
import g.api.views.textview.SuperTextView;

public class SupervisionMattersDetailTabActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null afterwards marks the binding as cleared.
   */
  private SupervisionMattersDetailTabActivity target;

  /**
   * The clickable views are kept here as well as in the activity, so unbind can still detach their
   * listeners after the activity fields are nulled.
   */
  private View topBackView;

  private View topMoreView;

  private View updateConfirmView;

  public SupervisionMattersDetailTabActivity_ViewBinding(final SupervisionMattersDetailTabActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvSupervisionTitle = Utils.findRequiredViewAsType(source, R.id.tv_supervision_title, "field 'tvSupervisionTitle'", TextView.class);
    target.tvDetailRemaindDays = Utils.findRequiredViewAsType(source, R.id.tv_detail_remainind_days, "field 'tvDetailRemaindDays'", SuperTextView.class);
    target.pbDetailProgress = Utils.findRequiredViewAsType(source, R.id.pb_detail_progress, "field 'pbDetailProgress'", BGAProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    topBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the current one is handled.
    // The clicked view is passed on so the single onClick(View) can tell back, more and confirm
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tbTop = Utils.findRequiredViewAsType(source, R.id.tb_top, "field 'tbTop'", TabButton.class);
    view = Utils.findRequiredView(source, R.id.iv_top_more, "field 'ivTopMore' and method 'onClick'");
    target.ivTopMore = Utils.castView(view, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    topMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvApplyDatail = Utils.findRequiredViewAsType(source, R.id.tv_apply_datail, "field 'tvApplyDatail'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_update_confirm, "field 'rlUpdateConfirm' and method 'onClick'");
    target.rlUpdateConfirm = Utils.castView(view, R.id.rl_update_confirm, "field 'rlUpdateConfirm'", RelativeLayout.class);
    updateConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SupervisionMattersDetailTabActivity target = this.target;
    // A second call throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSupervisionTitle = null;
    target.tvDetailRemaindDays = null;
    target.pbDetailProgress = null;
    target.ivTopBack = null;
    target.tbTop = null;
    target.ivTopMore = null;
    target.tvApplyDatail = null;
    target.rlUpdateConfirm = null;

    // Each listener is cleared before its view reference is dropped, so the view stops holding the
    // anonymous listener that captures the activity.
    topBackView.setOnClickListener(null);
    topBackView = null;
    topMoreView.setOnClickListener(null);
    topMoreView = null;
    updateConfirmView.setOnClickListener(null);
    updateConfirmView = null;
  }
}
