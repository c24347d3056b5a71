/*
 * Connects SupMattersUpdateScheduleFragment's @BindView fields and its onClick handler to views in
 * the inflated layout. The constructor looks up each required view by id, casts it to the field's
 * type and assigns it into the fragment. It wires the back and confirm views to a debouncing
 * listener that forwards to onClick. unbind reverses this by clearing the fields and listeners,
 * and it can run only once.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.service.ui.views.DataSelectConfirmorGridView;

import g.api.views.textview.ScrollTextView;

public class SupMattersUpdateScheduleFragment_ViewBinding implements Unbinder {
  private SupMattersUpdateScheduleFragment target;

  /**
   * These views are kept so that unbind can detach the click listeners from the two clickable
   * views.
   */
  private View ivTopBackView;
  private View tvSureView;

  public SupMattersUpdateScheduleFragment_ViewBinding(final SupMattersUpdateScheduleFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it is used in the error raised if
    // the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    ivTopBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap forwards only one
    // click to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.tvCompleteProgress = Utils.findRequiredViewAsType(source, R.id.tv_complete_progress, "field 'tvCompleteProgress'", TextView.class);
    target.seekbarCompleteProgress = Utils.findRequiredViewAsType(source, R.id.seekbar_complete_progress, "field 'seekbarCompleteProgress'", SeekBar.class);
    target.gvSelectConfirmor = Utils.findRequiredViewAsType(source, R.id.gv_select_confirmor, "field 'gvSelectConfirmor'", DataSelectConfirmorGridView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SupMattersUpdateScheduleFragment target = this.target;
    // A second call to unbind fails here, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.tvCompleteProgress = null;
    target.seekbarCompleteProgress = null;
    target.gvSelectConfirmor = null;
    target.tvSure = null;

    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
