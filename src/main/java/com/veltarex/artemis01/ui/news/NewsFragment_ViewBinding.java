/*
 * Connects NewsFragment to its inflated layout. The constructor finds each required view by id and
 * stores it, cast, in the fragment's fields. It also sends back-arrow clicks through a debouncing
 * listener to onViewClicked. unbind() clears those fields and the listener, and throws if called a
 * second time.
 */
package com.veltarex.artemis01.ui.news;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.ui.views.MyPTRFatherListView;
import com.veltarex.artemis01.ui.views.MyPTRRefreshLayout;

import g.api.views.loadmoreview.LoadMoreListViewContainer;
import g.api.views.textview.ScrollTextView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  /**
   * Held so the listener can be removed in unbind() after the fragment's field is nulled.
   */
  private View ivTopBackView;

  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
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
    target.lvNewsList = Utils.findRequiredViewAsType(source, R.id.lv_news_list, "field 'lvNewsList'", MyPTRFatherListView.class);
    target.newsLoadMoreContainer = Utils.findRequiredViewAsType(source, R.id.news_load_more_container, "field 'newsLoadMoreContainer'", LoadMoreListViewContainer.class);
    target.newsPtrRefresh = Utils.findRequiredViewAsType(source, R.id.news_ptr_refresh, "field 'newsPtrRefresh'", MyPTRRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind() finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTopBack = null;
    target.tvTopTitle = null;
    target.lvNewsList = null;
    target.newsLoadMoreContainer = null;
    // Nulling newsPtrRefresh is what lets NewsFragment's callbacks detect that the views are gone.
    target.newsPtrRefresh = null;

    ivTopBackView.setOnClickListener(null);
    ivTopBackView = null;
  }
}
