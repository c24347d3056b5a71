/*
 * Shows a web page for home headline news, banner news, chat messages or ads, and offers sharing
 * from a top menu. parseIntent reads the source type, the WebBean and an optional share bean from
 * the intent. loadData then picks a loader by source type. The two news loaders fetch the news
 * detail and show either a URL or HTML content, while the ad loader shows the bean's URL directly
 * and shows the menu only when the share bean is complete. share builds ShareFragment arguments
 * from the share bean and reports share actions to UPMy.
 */
package com.veltarex.artemis01.ui._home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._news.NewsDetailBean;
import com.veltarex.artemis01.dr.bean.WebBean;
import com.veltarex.artemis01.dr.bean.WebShareBean;
import com.veltarex.artemis01.ui.LogoActivity;
import com.veltarex.artemis01.ui.views.DropDownMenu;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.ui.WebActivity;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.ssdk.share.ShareFragment;
import com.veltarex.ssdk.share.ShareViewItem;
import g.api.tools.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeADWebActivity extends WebActivity {


    /**
     * Holds a single share item; its clicks are told apart by title text.
     */
    private DropDownMenu shareMenu;

    private WebBean webBean;
    private NewsDetailBean homeHeadNews;
    private NewsDetailBean bannerNews;
    private WebShareBean.ShareBean shareBean;//分享传进来的实体
    /**
     * Holds the "web_view" extra, which is compared with from_home_head, from_banner,
     * from_meassage_chat and from_ad.
     */
    private String sourceType;//类型




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       parseIntent(getIntent());
        initView();


        shareMenu = new DropDownMenu(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        List<DropDownMenu.MenuItem> itemList = new ArrayList<DropDownMenu.MenuItem>();
        itemList.add(new DropDownMenu.MenuItem(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.share)));
        shareMenu.setItems(itemList);
        topMenuView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The negative offset of 8dp lifts the menu slightly over its anchor view.
                shareMenu.showAsDropDown(view, 0, -ToolsUtil.dip2px(view.getContext(), 8.0F));
            }
        });
        shareMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long index) {
                DropDownMenu.MenuItem item = shareMenu.getItem(position);
                // The item is matched by its title against the same string resource used to build
                // it, not by its position.
                if (getString(R.string.share).equals(item.getTitle())) {
                    // share
                    if (ServiceUtil.checkLogin(view.getContext())) {
                        share();
                    }

                }

            }
        });


    }

    @Override
    protected void parseIntent(Intent intent) {

        if (intent != null) {
            sourceType = (String) intent.getSerializableExtra("web_view");
            // The web bean and the share bean are read independently, so either one can be present
            // without the other.
            if (intent.hasExtra("to_towebview_object")) {
                webBean = (WebBean) intent.getSerializableExtra("to_towebview_object");

                if(webBean != null){
                    title = webBean.title;
                }
            } if (intent.hasExtra("with_webshare_bean")) {
                shareBean= (WebShareBean.ShareBean) intent.getSerializableExtra("with_webshare_bean");

            }

        }
        // Falls back to a fixed default title when neither the inherited title nor the web bean
        // supplied one.
        if (TextUtils.isEmpty(title)) {
            title = "详情";
        }
    }

    @Override
    public void loadData(boolean getData, boolean scrollTop, int... arg) {

        // Without a web bean nothing loads, and a source type other than the four listed loads
        // nothing either; chat and ad sources share the ad loader.
        if (webBean != null) {

            if (sourceType.equals("from_home_head")) {
                loadHomeHeadNews();
            } else if (sourceType.equals("from_banner")) {
                loadBannerNews();
            } else if (sourceType.equals("from_meassage_chat")) {
                loadAdPage();
            } else if (sourceType.equals("from_ad")) {
                loadAdPage();
            }


        }

    }

    private void loadBannerNews() {


        // Banner news takes both the show type and the URL from the fetched detail.
        UPCommonFunction.getInstance().getStoreNewsDetail(this, webBean.newsid, new GsonCallBack<NewsDetailBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onDoSuccess(NewsDetailBean t) {
                dismissLoading();
                // A response without a result leaves the page unloaded; the loading indicator is
                // dismissed either way.
                if (t.result != null) {
                   bannerNews = t;
                    tvTitle.setText(t.result.title);
                    // "url" loads the remote address, while "html" and any other show type render
                    // the content string.
                    if("url".equals(t.result.showtype)){
                        loadPage(t.result.url, null);

                    }  else if ("html".equals(t.result.showtype)) {
                        loadPage(null, t.result.content);

                    }else {
                        loadPage(null, t.result.content);

                    }

                }
            }
        });


    }

    private void loadHomeHeadNews() {


        // Unlike the banner loader, this one decides by the intent bean's showtype and url, and
        // uses the fetched detail only for the title and the HTML content.
        UPCommonFunction.getInstance().getStoreNewsDetail(this, webBean.newsid, new GsonCallBack<NewsDetailBean>(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onDoSuccess(NewsDetailBean t) {
                dismissLoading();
                if (t.result != null) {
                    // Set only once a result arrives; share checks this field to allow sharing.
                    homeHeadNews = t;
                    tvTitle.setText(t.result.title);
                    if("url".equals(webBean.showtype)){
                        loadPage(webBean.url, null);

                    }  else if ("html".equals(webBean.showtype)) {
                        loadPage(null, t.result.content);

                    }else {
                        loadPage(null, t.result.content);

                    }

                }
            }
        });


    }

    private void loadAdPage() {
        if (webBean != null) {
            // An empty URL leaves the page blank and the menu visibility unchanged.
            if (!TextUtils.isEmpty(webBean.url)) {

                tvTitle.setText(webBean.title);
                // The menu appears only when the title, image, content and URL of the share bean
                // are all non-empty, since share builds its arguments from them.
                if (shareBean != null && !TextUtils.isEmpty(shareBean.title) && !TextUtils.isEmpty(shareBean.titleimg) && !TextUtils.isEmpty(shareBean.content)&& !TextUtils.isEmpty(shareBean.url)) {
                    topMenuView.setVisibility(View.VISIBLE);
                }else {
                    topMenuView.setVisibility(View.GONE);
                }
                loadPage(webBean.url, null);
            }


        }
    }

    @Override
    protected boolean showTopMenu() {

        // Returning true always creates the top menu view; loadAdPage may hide it again
        // afterwards.
        return true;
    }

    @Override
    public void finish() {
        ((ViewGroup)HomeADWebActivity.this.getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void onBackPressed() {

        // Back first walks the WebView history. Only at its start does it leave the page: ad pages
        // reopen the React activity, and other pages drop the share bean and exit.
        if (webView.canGoBack()) {
            webView.goBack();

        }else if(sourceType.equals("from_ad")){
            LogoActivity.startReactActivity(this);
            finish();
        }
        else {

            shareBean=null;

            exitPage();

        }
    }


    protected void share() {


        // Sharing needs loaded news or an ad or chat source, and in every case a share bean.
        if ((bannerNews != null || homeHeadNews != null || "from_ad".equals(sourceType)
                || "from_meassage_chat".equals(sourceType)) && shareBean != null) {
            Bundle args = new Bundle();
            args.putString("SHARE_TITLE", shareBean.title);
            // Empty content is replaced by the ad_language string resource.
            if(TextUtils.isEmpty(shareBean.content)){
                args.putString("SHARE_CONTENT", getString(R.string.ad_language));
            }else {
                args.putString("SHARE_CONTENT", shareBean.content);
            }

            args.putString("SHARE_URL", shareBean.url);
            // The image path comes from the image loader's disk cache for titleimg; any exception
            // during the lookup is caught, and sharing goes on without SHARE_IMAGE.
            try {
                args.putString("SHARE_IMAGE", ImageLoader.getInstance().getDiskCache().get(shareBean.titleimg).getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
            ShareFragment shareFragment = new ShareFragment();
            shareFragment.setArguments(args);
            shareFragment.setActionListener(new ShareViewItem.ShareActionListener() {

                        @Override
                        public void onShare(Context context, String channel) {
                            // onShare reports the channel to UPMy, and onComplete records the
                            // share with the news id, the "activity" kind and the platform.
                            UPMy.getInstance().score_sharesendscore(context, channel);
                        }

                        @Override
                        public void onComplete(Context context, String channel, String platform) {
                            UPMy.getInstance().shareinto_add(context, channel, webBean.newsid, "activity", platform);
                        }
                    }

            );

            shareFragment.show(getSupportFragmentManager(), ShareFragment.class.getName());

        }

    }
}
