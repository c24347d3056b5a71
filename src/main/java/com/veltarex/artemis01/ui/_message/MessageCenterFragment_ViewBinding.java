/*
 * Binds a MessageCenterFragment's views from an inflated root with ButterKnife: the constructor
 * looks up five views by id, stores them in the fragment's fields, and routes taps on the back and
 * more icons to the fragment's onClick. Those two clicked views are also kept here so unbind can
 * detach their listeners. unbind is meant to run once after construction; a second call throws
 * because the target has already been cleared.
 */
package com.veltarex.artemis01.ui._message;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;
import com.veltarex.artemis01.ui.views.TabButton;

public class MessageCenterFragment_ViewBinding implements Unbinder {
  private MessageCenterFragment target;

  /**
   * Kept apart from the fragment's field so unbind can still reach the view after that field is
   * set to null.
   */
  private View viewIvTopBack;

  private View viewIvTopMore;

  public MessageCenterFragment_ViewBinding(final MessageCenterFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    viewIvTopBack = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_more, "field 'ivTopMore' and method 'onClick'");
    target.ivTopMore = Utils.castView(view, R.id.iv_top_more, "field 'ivTopMore'", ImageView.class);
    viewIvTopMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tbTop = Utils.findRequiredViewAsType(source, R.id.tb_top, "field 'tbTop'", TabButton.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.ptrRefresh = Utils.findRequiredViewAsType(source, R.id.ptr_refresh, "field 'ptrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MessageCenterFragment target = this.target;
    // The target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.ivTopMore = null;
    target.tbTop = null;
    target.lvList = null;
    target.ptrRefresh = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    viewIvTopBack.setOnClickListener(null);
    viewIvTopBack = null;
    viewIvTopMore.setOnClickListener(null);
    viewIvTopMore = null;
  }
}
