/*
 * Connects SupervisionMattersFileFragment to its layout. The constructor looks up the four
 * required views by id, stores them in the fragment's fields, and attaches a debounced listener to
 * the back arrow that calls the fragment's no-argument onClick. unbind, allowed once, nulls those
 * fields and detaches the listener.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;

import g.api.views.gridview.AddGridView;
import g.api.views.textview.ScrollTextView;

public class SupervisionMattersFileFragment_ViewBinding implements Unbinder {
  private SupervisionMattersFileFragment target;

  /**
   * Kept so unbind can remove the listener after the fragment's own field is nulled.
   */
  private View topBackView;

  public SupervisionMattersFileFragment_ViewBinding(final SupervisionMattersFileFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.gvFileList = Utils.findRequiredViewAsType(source, R.id.gv_file_list, "field 'gvFileList'", AddGridView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersFileFragment target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.gvFileList = null;
    target.ptrRefresh = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
