/*
 * Connects SupervisionMattersHistoryFragment's annotated view fields and its back-arrow click to
 * views found in an inflated layout, and undoes all of it in unbind.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;

import g.api.views.textview.ScrollTextView;

public class SupervisionMattersHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after the first unbind, so a second call throws.
   */
  private SupervisionMattersHistoryFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's fields have been
   * cleared.
   */
  private View topBackView;

  public SupervisionMattersHistoryFragment_ViewBinding(final SupervisionMattersHistoryFragment target,
                                                       View source) {
    this.target = target;
    View view;
    // Throws if the layout has no view with this id; the message names both the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'",
        ImageView.class);
    topBackView = view;
    // The debouncing listener drops a click that comes too soon after one it has already handled,
    // then forwards the click to the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", MyPTRFatherListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.lvList = null;
    target.ptrRefresh = null;

    // Removing the listener drops the listener's reference to the fragment along with the view's.
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
