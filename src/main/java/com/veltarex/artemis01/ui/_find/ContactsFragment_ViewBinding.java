/*
 * Binds the views of a ContactsFragment layout to the fragment's fields, routes taps on the back
 * view to the fragment's onClick, and clears all of it again on unbind. The constructor looks up
 * each view by id under the given root. The back view is also kept here so that unbind can detach
 * its listener.
 */
package com.veltarex.artemis01.ui._find;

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

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  /**
   * Kept apart from the fragment's own field so that unbind can still remove the click listener
   * after the fragment's references are nulled.
   */
  private View topBackView;

  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View topBackView;
    topBackView = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(topBackView, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    this.topBackView = topBackView;
    // The debouncing listener keeps rapid repeated taps from reaching onClick more than once.
    topBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", MyPTRFatherListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
    target.tvTopSure = Utils.findRequiredViewAsType(source, R.id.tv_top_sure, "field 'tvTopSure'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    // Unbinding a second time fails here, because the first unbind already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.etSearch = null;
    target.lvList = null;
    target.ptrRefresh = null;
    target.tvTopSure = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
