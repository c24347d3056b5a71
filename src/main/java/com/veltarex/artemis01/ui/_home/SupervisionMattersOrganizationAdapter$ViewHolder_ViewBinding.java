/*
 * Finds the seven views of one organization row inside its inflated layout and assigns them to the
 * ViewHolder's fields; unbind sets every one of them back to null.
 */
package com.veltarex.artemis01.ui._home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;

public class SupervisionMattersOrganizationAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind, so any later unbind throws IllegalStateException.
   */
  private SupervisionMattersOrganizationAdapter.ViewHolder target;

  public SupervisionMattersOrganizationAdapter$ViewHolder_ViewBinding(SupervisionMattersOrganizationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, so a mismatch
    // between layout and holder shows up as soon as a row is first inflated.
    target.tvTopLine = Utils.findRequiredViewAsType(source, R.id.tv_top_line, "field 'tvTopLine'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    target.tvItemOrganization = Utils.findRequiredViewAsType(source, R.id.tv_item_organization, "field 'tvItemOrganization'", TextView.class);
    target.ivGo = Utils.findRequiredViewAsType(source, R.id.iv_go, "field 'ivGo'", ImageView.class);
    target.llItemOrganization = Utils.findRequiredViewAsType(source, R.id.ll_item_organization, "field 'llItemOrganization'", LinearLayout.class);
    target.tvBottomLineShort = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line_short, "field 'tvBottomLineShort'", TextView.class);
    target.tvBottomLineLong = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line_long, "field 'tvBottomLineLong'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so its views can still be nulled
    // below.
    SupervisionMattersOrganizationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTopLine = null;
    target.ivCheck = null;
    target.tvItemOrganization = null;
    target.ivGo = null;
    target.llItemOrganization = null;
    target.tvBottomLineShort = null;
    target.tvBottomLineLong = null;
  }
}
