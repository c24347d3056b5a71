/*
 * Shows one news article. It reads an id and a header-hiding flag from the fragment arguments,
 * builds the views, sets up a WebView, and requests the article through UPCommonFunction with an
 * inner callback. On success the callback fills the title, author, organisation and date views. It
 * then wraps the article body HTML in a styled page and loads that into the WebView. A loading
 * dialog stays up from the start of the request until success or failure, and the WebView follows
 * the fragment's pause, resume and destroy calls.
 */
package com.veltarex.artemis01.ui.news

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veltarex.artemis01.R
import com.veltarex.artemis01.dr._news.NewsDetailBean
import com.veltarex.loading.LoadingDialogFragment
import com.veltarex.service.dr._commonfunction.UPCommonFunction
import com.veltarex.service.util.GsonCallBack

import g.api.app.AbsBaseFragment
import g.api.tools.ToolsUtil
import g.api.views.textview.ScrollTextView
import g.api.views.webview.ProgressWebView

class NewsDetailFragment : AbsBaseFragment() {

    private var newsId: String? = null
    private lateinit var backButton: ImageView
    private lateinit var titleView: ScrollTextView
    private lateinit var headerLayout: LinearLayout
    private lateinit var newsTitleView: TextView
    private lateinit var authorView: TextView
    private lateinit var orgNameView: TextView
    private lateinit var dateView: TextView
    private var webView: ProgressWebView? = null
    /**
     * Starts false, so the header is shown unless the arguments carry the key; onCreate sets it
     * before initViews reads it, so it is never null there.
     */
    private var hideNewsHeader: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with an arguments bundle, or this throws.
        val args = arguments!!
        if (args.containsKey("newsid")) {
            newsId = args.getString("newsid")
        }
        if (args.containsKey("isHideNewHeader")) {
            // The true default applies only when the key exists but does not hold a boolean,
            // because containsKey has already been checked.
            hideNewsHeader = args.getBoolean("isHideNewHeader", true)
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater!!.inflate(R.layout.fragment_news_detail, container, false)
        initViews(rootView)
        return ToolsUtil.removeFromParent(rootView)
    }

    fun initViews(rootView: View) {
        backButton = rootView.findViewById(R.id.iv_top_back)
        titleView = rootView.findViewById(R.id.tv_top_title)

        headerLayout = rootView.findViewById(R.id.ll_new_header)
        newsTitleView = rootView.findViewById(R.id.tv_news_title)
        authorView = rootView.findViewById(R.id.tv_news_author)
        orgNameView = rootView.findViewById(R.id.tv_news_orgname)
        dateView = rootView.findViewById(R.id.tv_news_date)
        // A recreated view brings a new WebView; the previous one is released first.
        webView?.destroy()
        webView = rootView.findViewById(R.id.wv_web)

        val settings = webView!!.settings!!
        // LOAD_NO_CACHE makes the WebView skip its cache on every load.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.builtInZoomControls = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.defaultTextEncodingName = "utf-8"

        titleView.text = "新闻详情"
        backButton.setOnClickListener { activity?.finish() }

        headerLayout.visibility = if (hideNewsHeader!!) View.GONE else View.VISIBLE
        // Each new view sends a fresh detail request, so recreating the view fetches the article
        // again.
        loadData(false, false)
    }

    /**
     * The paging and refresh flags only go to the base class; loadDetail ignores them and always
     * asks for the same newsId.
     */
    override fun loadData(loadMore: Boolean, isPullRefresh: Boolean, vararg flag: Int) {
        super.loadData(loadMore, isPullRefresh, *flag)
        loadDetail()
    }

    private fun loadDetail() {
        UPCommonFunction.getInstance().getStoreNewsDetail(activity, newsId, MyGsonCallBack_D(activity))
    }

    override fun onPause() {
        super.onPause()
        // webView is set in initViews, which runs before the fragment resumes, so it is non-null
        // here.
        webView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView!!.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
        webView = null
    }

    private fun showDetail(bean: NewsDetailBean?) {
        // The only caller checks that bean and its result are non-null before calling.
        newsTitleView.text = bean!!.result.title
        authorView.text = bean.result.author
        // Empty or null author and organisation fields are hidden rather than shown blank.
        authorView.visibility = if (TextUtils.isEmpty(bean.result.author)) View.GONE else View.VISIBLE
        orgNameView.text = bean.result.publish_orgname
        orgNameView.visibility = if (TextUtils.isEmpty(bean.result.publish_orgname)) View.GONE else View.VISIBLE

        // The publish time is cut to minute precision by formatting and parsing it back. The
        // result then goes to the three-argument formatDate with a short "HH:mm" pattern and a
        // full pattern.
        val oldDate = ToolsUtil.formatDate(bean.result.publishtime, "yyyy-MM-dd HH:mm")
        val newDate = ToolsUtil.formatDate(ToolsUtil.parseDate(oldDate, "yyyy-MM-dd HH:mm"), "HH:mm", "yyyy-MM-dd HH:mm")
        dateView.text = newDate

        // Wraps the article body in a page that fits images and videos to the screen width
        val head = """<!DOCTYPE html>
                <html>
                    <head>
                        <meta charset='utf-8'>
                        <meta name='viewport' content='initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width'>
                    </head>
                    <body>
                        <style type='text/css'>
                            .news-container{
                                width: 100%;
                                font-size:17px;
                            }
                            .news-container p{
                                display: block;
                                margin: 5;
                                -webkit-margin-before: 1em;
                                -webkit-margin-after: 1em;
                                -webkit-margin-start: 0px;
                                -webkit-margin-end: 0px;
                               text-align:'justify' !important
                            }
                            .news-container video{
                                text-align: center;
                                background:#000;
                            }
                            .news-container img{
                                width: 100%;
                                height:auto;
                                text-align: center;
                            }
                        </style>
                        <div class='news-container'>
"""
        // The script shrinks each video wider than the window minus 20 pixels. For example, with a
        // 400px window, a 640px video is set to 380px.
        val foot = """                        </div>
                        <script>
                            var screenWidth = window.innerWidth-20;
                            var _videos = document.getElementsByTagName('video');
                            for(var i=0;i<_videos.length;i++){
                                var _video = _videos[i];
                                if(_video.width>screenWidth)_video.width = screenWidth;
                            }
                        </script>
                    </body>
                </html>"""
        // The article content is put raw between head and foot, so its markup sits inside the
        // news-container div and picks up that div's styles.
        val htmlContent = head + bean.result.content + foot
        // With a null base URL the page is loaded straight from this string, so the head's utf-8
        // meta and this call's encoding have to agree. After onDestroy there is no WebView to fill.
        webView?.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null)
    }

    /**
     * An inner class, so it can reach the fragment's showDetail, showLoading, dismissLoading and
     * fragmentManager.
     */
    private inner class MyGsonCallBack_D(context: Context) : GsonCallBack<NewsDetailBean>(context) {

        override fun onStart() {
            super.onStart()
            showLoading(LoadingDialogFragment.newInstance("正在获取详情"), fragmentManager)
        }

        override fun onDoSuccess(bean: NewsDetailBean?) {
            // A null bean or result leaves the views unchanged, but the loading dialog is still
            // dismissed.
            if (bean != null && bean.result != null) {
                showDetail(bean)
            }
            dismissLoading()
        }

        override fun onFailure(errorMsg: String) {
            // The dialog is dismissed before the base class handles the error, so it does not stay
            // open on failure.
            dismissLoading()
            super.onFailure(errorMsg)
        }
    }
}
