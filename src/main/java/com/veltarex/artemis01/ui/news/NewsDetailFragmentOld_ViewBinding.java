/*
 * Connects NewsDetailFragmentOld to its inflated layout. The constructor looks up each required
 * view by id, casts it into the fragment's fields, and sends clicks on the back arrow through a
 * debouncing listener to onViewClicked. unbind() reverses that work and may run only once per
 * binding.
 */
package com.veltarex.artemis01.ui.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;

import g.api.views.textview.ScrollTextView;
import g.api.views.webview.ProgressWebView;

public class NewsDetailFragmentOld_ViewBinding implements Unbinder {
  private NewsDetailFragmentOld target;

  /**
   * Kept so unbind() can detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View ivTopBackView;

  public NewsDetailFragmentOld_ViewBinding(final NewsDetailFragmentOld target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks the id, so the layout
    // must contain every view bound here.
    view = Utils.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onViewClicked'");
    target.ivTopBack = Utils.castView(view, R.id.iv_top_back, "field 'ivTopBack'", ImageView.class);
    ivTopBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", ScrollTextView.class);
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_news_title, "field 'tvNewsTitle'", TextView.class);
    target.tvNewsAuthor = Utils.findRequiredViewAsType(source, R.id.tv_news_author, "field 'tvNewsAuthor'", TextView.class);
    target.tvNewsDate = Utils.findRequiredViewAsType(source, R.id.tv_news_date, "field 'tvNewsDate'", TextView.class);
    target.wvWeb = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'wvWeb'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    NewsDetailFragmentOld target = this.target;
    // target is cleared before the fields, so a second unbind() finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.tvNewsTitle = null;
    target.tvNewsAuthor = null;
    target.tvNewsDate = null;
    target.wvWeb = null;

    // Removing the listener stops the view from calling back into a fragment whose fields are
    // already null.
    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}
