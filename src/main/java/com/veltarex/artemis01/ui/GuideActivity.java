/*
 * Shows a swipeable, full-screen series of four bundled guide images with a dot indicator, and
 * leaves the screen when the last image is tapped. onCreate reads two intent extras and then
 * builds the pager, whose adapter gives this activity as the click listener to the final page
 * only. onClick then either just closes, when the guide was opened for viewing, or goes on to the
 * ad screen or the main screen through LogoActivity's static starters before closing.
 */
package com.veltarex.artemis01.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.artemis01.R;
import com.veltarex.artemis01.dr._home.HomeHeadLineListBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.app.AbsBaseActivity;
import g.api.tools.ToolsUtil;
import g.api.tools.adapter.BaseViewHolder;
import g.api.views.bar.BarConfig;
import g.api.tools.adapter.BasePagerAdapter;
import g.api.views.viewpager.ViewPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class GuideActivity extends AbsBaseActivity implements OnClickListener {

    /**
     * Boolean intent extra; when true, tapping the last page only closes the guide with no further
     * navigation.
     */
    public static String forSeeExtraKey = "IS_FOR_SEE";

    private ViewPager viewPager;
    private ViewPagerIndicator indicator;

    private Integer[] guideImages = new Integer[]{
            R.mipmap.anquanjiancha,
            R.mipmap.anquanyinhuan,
            R.mipmap.examination,
            R.mipmap.board};
    private boolean isForSee = false;
    /**
     * Optional ad passed on by the caller; when present the guide leads to the ad screen instead
     * of the main screen.
     */
    private HomeHeadLineListBean.DataBean adData = null;

    @Override
    protected void configureBar(BarConfig configurator) {
        configurator.setMode(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_guide);

        isForSee = getIntent().getBooleanExtra(forSeeExtraKey, false);
        adData = (HomeHeadLineListBean.DataBean) this.getIntent().getSerializableExtra("ad_data");

        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_logo);
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, this);
        adapter.setImages(Arrays.asList(guideImages));
        viewPager.setAdapter(adapter);

        indicator = (ViewPagerIndicator) findViewById(R.id.vp_logo_indicator);
        // Sizes are given in dp and converted to pixels for the device density, so a 3dp radius
        // and 15dp spacing look the same on every screen.
        indicator.setRadius(ToolsUtil.dip2px(this, 3));
        indicator.setCenterSpacing(ToolsUtil.dip2px(this, 15));
        indicator.setCentered(true);
        indicator.setSnap(false);
        indicator.setSelectedColor(0xff3598dc);
        // OR-ing the alpha byte onto the RGB value gives 0x3309ba07, the same green at about 20
        // percent opacity for unselected dots.
        indicator.setUnselectColor(0x33000000 | 0x09ba07);
        indicator.setViewPager(viewPager);
        // The count comes from the same array the adapter shows, so dots and pages stay in step.
        indicator.setItemsCount(guideImages.length);
    }

    /**
     * Only reached from the last page, since bind attaches this listener to that page alone.
     */
    @Override
    public void onClick(View v) {
        if (isForSee) {
            finish();
        } else {
            if (adData != null) {
                LogoActivity.startAdActivity(GuideActivity.this, adData);
            } else {
                LogoActivity.startReactActivity(GuideActivity.this);
            }
            finish();
        }

    }

    private static class GuidePagerAdapter extends BasePagerAdapter {
        private List<Integer> images;
        private Context context;
        private OnClickListener clickListener;
        private DisplayImageOptions displayOptions;

        public GuidePagerAdapter(Context context, OnClickListener clickListener) {
            super();
            this.context = context;
            this.clickListener = clickListener;
            this.displayOptions = ServiceUtil.getImageOptions(R.drawable.service_xmlbg_white, null, false);
        }

        public void setImages(List<Integer> images) {
            this.images = images;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused page views carry their holder as a tag, so the child views are looked up once
            // per holder rather than on every bind.
            GuidePageHolder holder;
            if (convertView == null) {
                holder = new GuidePageHolder(context, clickListener);
                convertView = holder.getConvertView();
                convertView.setTag(holder);
            } else {
                holder = (GuidePageHolder) convertView.getTag();
            }
            holder.bind(images.get(position), displayOptions, position, getCount(), clickListener);
            return convertView;
        }

        @Override
        public int getCount() {
            // Before setImages is called the pager simply has no pages.
            return images == null ? 0 : images.size();
        }

        private static class GuidePageHolder extends BaseViewHolder {
            private ImageView guideImageView;
            private TextView goBackText;

            public GuidePageHolder(Context context, OnClickListener listener) {
                super(context);
                guideImageView = (ImageView) findViewById(R.id.iv_guide);
                goBackText = (TextView) findViewById(R.id.tv_go_back);

                goBackText.setTextColor(ToolsUtil.createColorStateList(0xffffffff, 0xff808080, 0xff808080, 0xffffffff));
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_pager_adapter_guide;
            }

            public void bind(int resId, DisplayImageOptions displayOptions, int position, int count, OnClickListener listener) {
                ImageLoader.getInstance().displayImage("drawable://" + resId, guideImageView, displayOptions);
                // With four images only position 3 gets the listener; the others are cleared so a
                // reused view that once showed the last page cannot keep it.
                if (position == count - 1) {
                    guideImageView.setOnClickListener(listener);
                } else {
                    guideImageView.setOnClickListener(null);
                }
            }
        }

    }
}
