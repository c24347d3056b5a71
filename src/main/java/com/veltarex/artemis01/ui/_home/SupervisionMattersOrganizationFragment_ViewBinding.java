/*
 * Connects SupervisionMattersOrganizationFragment to its layout. The constructor finds five views
 * by id, stores them in the fragment's fields and sends clicks on the back and confirm views to
 * the fragment's onClick. unbind clears those fields and listeners and may be called only once.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;

public class SupervisionMattersOrganizationFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind. Null marks the bindings as already cleared.
   */
  private SupervisionMattersOrganizationFragment target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View topBackView;
  private View topSureView;

  public SupervisionMattersOrganizationFragment_ViewBinding(
      final SupervisionMattersOrganizationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the text names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    topBackView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession, so one tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_top_sure, "field 'tvTopSure' and method 'onClick'");
    target.tvTopSure = Utils.castView(view, R.id.tv_top_sure, "field 'tvTopSure'", TextView.class);
    topSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", MyPTRFatherListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SupervisionMattersOrganizationFragment target = this.target;
    // A second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.etSearch = null;
    target.tvTopSure = null;
    target.lvList = null;
    target.ptrRefresh = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
    topSureView.setOnClickListener(null);
    topSureView = null;
  }
}
