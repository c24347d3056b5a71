/*
 * Shows one news item: the id read from the fragment arguments is sent to getStoreNewsDetail, and
 * the parsed NewsDetailBean fills the title, author and date views and a web view with the article
 * HTML. onCreateView inflates and binds the layout once, then starts the request. MyGsonCallBack_D
 * shows a loading dialog when the request starts and closes it on success or failure. onDestroy
 * destroys and nulls the web view before unbinding, and the success callback checks that field, so
 * a reply arriving afterwards only closes the dialog.
 */
package com.veltarex.artemis01.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._news.NewsDetailBean;
import com.veltarex.loading.LoadingDialogFragment;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.util.GsonCallBack;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;
import g.api.views.textview.ScrollTextView;
import g.api.views.webview.ProgressWebView;

public class NewsDetailFragmentOld extends AbsBaseFragment {
    private View rootView;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.tv_news_author)
    TextView tvNewsAuthor;
    @BindView(R.id.tv_news_date)
    TextView tvNewsDate;
    @BindView(R.id.wv_web)
    ProgressWebView wvWeb;
    Unbinder unbinder;

    /**
     * Stays null when the arguments lack the "newsid" key, and is then passed as null to the
     * request.
     */
    private String newsId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle.
        Bundle b = getArguments();
        if (b.containsKey("newsid")) {
            newsId = b.getString("newsid");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so inflation, binding and the detail request
        // happen once per fragment instance even if onCreateView runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initViews(rootView);
        }
        return ToolsUtil.removeFromParent(rootView);
    }

    private void initViews(View parent) {
        tvTopTitle.setText("新闻详情");
        loadData(false, false);
    }

    @Override
    public void loadData(boolean loadmore, boolean refresh, int... otherFuncs) {
        loadDetail();
    }

    private void loadDetail() {
        UPCommonFunction.getInstance().getStoreNewsDetail(getActivity(), newsId, new MyGsonCallBack_D(getActivity()));
    }

    private class MyGsonCallBack_D extends GsonCallBack<NewsDetailBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            // The dialog is shown through the fragment manager as the request starts; both
            // onDoSuccess and onFailure dismiss it.
            showLoading(LoadingDialogFragment.newInstance("正在获取详情"), getFragmentManager());
        }

        @Override
        protected void onDoSuccess(NewsDetailBean newsDetailBean) {
            // A null bean or result leaves the views as they are, and after onDestroy there are
            // no views to fill, but the loading dialog is still closed.
            if (newsDetailBean != null && newsDetailBean.result != null && wvWeb != null) {
                showDetail(newsDetailBean);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String errMsg) {
            // The dialog is closed before the base class handles errMsg.
            dismissLoading();
            super.onFailure(errMsg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wvWeb.onPause();
    }

    @Override
    public void onResume() {
        wvWeb.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy() is what makes a later onDoSuccess skip showDetail.
        if (wvWeb != null) {
            wvWeb.destroy();
            wvWeb = null;
        }
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.iv_top_back)
    public void onViewClicked() {
        if (getActivity() != null) getActivity().finish();
    }

    /**
     * Called only from onDoSuccess, after the bean, its result and the web view have been checked
     * for null.
     */
    private void showDetail(NewsDetailBean newsDetailBean) {
        tvNewsTitle.setText(newsDetailBean.result.title);
        // An empty or missing author hides the author line instead of leaving a blank row.
        tvNewsAuthor.setVisibility(ToolsUtil.isEmpty(newsDetailBean.result.author)
                ? View.GONE : View.VISIBLE);
        tvNewsAuthor.setText(newsDetailBean.result.author);
        tvNewsDate.setText(newsDetailBean.result.publishtime);

        // Fixed base font size; inline font-size rules of the content are neutralised
        String content = "<html><header><style type=\"text/css\">" +
                "body {" +
                "font-size:15px;" +
                "}" +
                "</style></header>"
                + newsDetailBean.result.content.replaceAll("font-size", "font") + "</html>";
        // replaceAll turns a rule such as "font-size:20px" into "font:20px", so the 15px body rule
        // in the header sets the size; the page is loaded as UTF-8 HTML with no base URL.
        wvWeb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }


}
