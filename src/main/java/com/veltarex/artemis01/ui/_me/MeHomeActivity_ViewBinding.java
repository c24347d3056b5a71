/*
 * Connects MeHomeActivity to its layout. The constructor finds each annotated view in the source
 * view, casts it and stores it in the matching target field. For the six clickable views it also
 * installs a listener that forwards to target.onClick. Those clickable views are kept in fields of
 * their own so that unbind can detach their listeners after the target's fields are cleared.
 * unbind nulls every target field and listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.veltarex.artemis01.ui._me;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;

import g.api.views.textview.SuperTextView;

public class MeHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value here marks the binding as cleared.
   */
  private com.veltarex.artemis01.ui._me.MeHomeActivity target;

  private View viewTopBack;

  private View viewHeader;

  private View viewCallPhone;

  private View viewSendSms;

  private View viewSendNews;

  private View viewFocus;

  /**
   * If any id is missing from source, findRequiredView fails with the given description, which
   * names the field and click method involved; castView fails the same way when the view has a
   * different type.
   */
  public MeHomeActivity_ViewBinding(final com.veltarex.artemis01.ui._me.MeHomeActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    viewTopBack = view;
    // DebouncingOnClickListener ignores further clicks until a reset it posts to the main thread
    // has run, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click method are found and cast in one step and need no stored reference.
    target.ivHeaderBorder = Utils.findRequiredViewAsType(source, R.id.iv_header_border, "field 'ivHeaderBorder'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onClick'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    viewHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUname = Utils.findRequiredViewAsType(source, R.id.tv_uname, "field 'tvUname'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvCallPhoneIcon = Utils.findRequiredViewAsType(source, R.id.tv_call_phone_icon, "field 'tvCallPhoneIcon'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_call_phone, "field 'llCallPhone' and method 'onClick'");
    target.llCallPhone = Utils.castView(view, R.id.ll_call_phone, "field 'llCallPhone'", LinearLayout.class);
    viewCallPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendSmsIcon = Utils.findRequiredViewAsType(source, R.id.tv_send_sms_icon, "field 'tvSendSmsIcon'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_sms, "field 'llSendSms' and method 'onClick'");
    target.llSendSms = Utils.castView(view, R.id.ll_send_sms, "field 'llSendSms'", LinearLayout.class);
    viewSendSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendNewsIcon = Utils.findRequiredViewAsType(source, R.id.tv_send_news_icon, "field 'tvSendNewsIcon'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_news, "field 'llSendNews' and method 'onClick'");
    target.llSendNews = Utils.castView(view, R.id.ll_send_news, "field 'llSendNews'", LinearLayout.class);
    viewSendNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFocusIcon = Utils.findRequiredViewAsType(source, R.id.tv_focus_icon, "field 'tvFocusIcon'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_focus, "field 'llFocus' and method 'onClick'");
    target.llFocus = Utils.castView(view, R.id.ll_focus, "field 'llFocus'", LinearLayout.class);
    viewFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field means a second call sees null and
    // throws, while this call can still null the activity's fields.
    com.veltarex.artemis01.ui._me.MeHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.ivHeaderBorder = null;
    target.ivHeader = null;
    target.tvUname = null;
    target.tvPosition = null;
    target.tvDepartment = null;
    target.tvCompany = null;
    target.tvCallPhoneIcon = null;
    target.llCallPhone = null;
    target.tvSendSmsIcon = null;
    target.llSendSms = null;
    target.tvSendNewsIcon = null;
    target.llSendNews = null;
    target.tvFocusIcon = null;
    target.llFocus = null;

    // Listeners are removed through the stored views, which are still reachable here even though
    // the target's fields were nulled above.
    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
    viewHeader.setOnClickListener(null);
    viewHeader = null;
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    viewSendSms.setOnClickListener(null);
    viewSendSms = null;
    viewSendNews.setOnClickListener(null);
    viewSendNews = null;
    viewFocus.setOnClickListener(null);
    viewFocus = null;
  }
}
