/*
 * Shows a swipeable full-screen preview of the photo album passed in the fragment arguments, lets
 * the user tick or untick each photo, and hands the ticked ones back to the host activity as its
 * result. onCreate reads the album, and initViews connects a recycling pager adapter and a dot
 * indicator to it. Page changes reach onPageSelected, which keeps currentPosition, the check box
 * and the "n/total" title in step. The select toggle, the adapter and confirmSelection all work on
 * one shared PhotoData list, so a flag flipped on any page shows up in the result.
 */
package com.veltarex.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.artemis01.R;

import g.api.app.AbsBaseActivity;
import g.api.app.AbsBaseFragment;
import g.api.app.OnFinishListener;
import g.api.tools.ToolsUtil;
import g.api.views.photoview.PhotoView;
import g.api.views.viewpager.HackyViewPager;
import g.api.views.viewpager.RecyclingPagerAdapter;
import g.api.views.viewpager.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreviewFragment extends AbsBaseFragment implements ViewPager.OnPageChangeListener, OnFinishListener {

	private RelativeLayout selectLayout;
	private CheckBox selectBox;
	private TextView titleView;
	private HackyViewPager viewPager;
	private PhotoAlbumData albumData;
	/**
	 * Index of the page on screen, set only in onPageSelected; the select toggle reads it, so it
	 * must be a valid index whenever the album is not empty.
	 */
	private int currentPosition;

	/**
	 * Stays null when the host is not an AbsBaseActivity, and confirmSelection then sets no
	 * result.
	 */
	private AbsBaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers this fragment as the activity's OnFinishListener, whose callbacks are
		// confirmSelection and onCancel below.
		if (getActivity() instanceof AbsBaseActivity) {
			activity = (AbsBaseActivity) getActivity();
			activity.setOnFinishListener(this);
		}
		super.onCreate(savedInstanceState);

		try {
			// Any failure here, such as missing arguments or a wrong type, falls back to an empty
			// album, so the pager and indicator show no pages. Arguments without the album do too.
			this.albumData = (PhotoAlbumData) getArguments()
					.getSerializable("PHOTO_SELECT_DATAS_STR");
		} catch (Exception e) {
			this.albumData = new PhotoAlbumData();
		}
		if (this.albumData == null)
			this.albumData = new PhotoAlbumData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.photo_fragment_photo_preview, container,
				false);
		initViews(view);
		return ToolsUtil.removeFromParent(view);
	}

	private void initViews(View v) {
		titleView = (TextView) v.findViewById(R.id.tv_top_title);
		selectLayout = (RelativeLayout) v.findViewById(R.id.rl_select);
		selectBox = (CheckBox) v.findViewById(R.id.cb_select);
		selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the flag on the same PhotoData objects the adapter shows and
				// confirmSelection filters, so no separate selection list is kept. An empty album
				// has nothing to toggle.
				if (albumData.datas.isEmpty())
					return;
				PhotoData data = albumData.datas
						.get(currentPosition);
				if (data.isSelect)
					data.isSelect = false;
				else
					data.isSelect = true;
				selectBox.setChecked(data.isSelect);
			}
		});
		v.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		viewPager = (HackyViewPager) v.findViewById(R.id.vp_photo);
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(viewPager);
		// The adapter keeps this same list rather than a copy, so isSelect changes made by the
		// toggle are the ones confirmSelection later reads.
		adapter.setDatas(albumData.datas);
		viewPager.setAdapter(adapter);

		ViewPagerIndicator indicator = (ViewPagerIndicator) v.findViewById(R.id.vpi_photo);
		// This fragment is handed to the indicator as its page change listener, and the indicator
		// is then bound to the pager.
		indicator.setOnPageChangeListener(this);
		indicator.setRadius(ToolsUtil.dip2px(v.getContext(), 3f));
		indicator.setCentered(true);
		indicator.setSelectedColor(0xff3598dc);
		indicator.setUnselectColor(0xffffffff);
		indicator.getPaintUnselect().setStrokeWidth(1);
		indicator.setViewPager(viewPager);
		indicator.setItemsCount(albumData.datas.size());
		// ViewPager does not report its first page as selected, so page 0 is synced by hand. With
		// an empty album this call is skipped, since get(0) would throw.
		if (albumData.datas.size() != 0)
			onPageSelected(0);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		selectBox.setChecked(albumData.datas.get(position).isSelect);
		// Integer addition runs before the string joins, so position 2 in a five-photo album reads
		// "3/5".
		titleView.setText(position + 1 + "/" + albumData.datas.size());
	}

	// Hands the selected photos back to the calling activity as its result.
	@Override
	public void confirmSelection() {
		if (activity != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			List<PhotoData> selectDatas = new ArrayList<PhotoData>();
			// Keeps album order: with photos 0 to 4 and 1 and 3 ticked, the result holds photos 1
			// and 3. If none are ticked, an empty album is still returned with RESULT_OK, under
			// the same key used for the input.
			for (PhotoData ph : albumData.datas)
				if (ph.isSelect)
					selectDatas.add(ph);
			bundle.putSerializable("PHOTO_SELECT_DATAS_STR", new PhotoAlbumData(selectDatas));
			intent.putExtras(bundle);
			// setResult only records the result; the caller receives it once the activity
			// finishes.
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	public void onCancel() {
	}

	/**
	 * Static, so it keeps no reference to the fragment; it uses the pager only for its Context
	 * when inflating pages.
	 */
	private static class PhotoPagerAdapter extends RecyclingPagerAdapter {

		private DisplayImageOptions displayOptions;
		private ViewPager viewPager;
		private List<PhotoData> datas;

		public PhotoPagerAdapter(ViewPager viewPager) {
			this.viewPager = viewPager;
			// Pages stay transparent while loading, decoded images are cached in memory, EXIF
			// orientation is applied, and RGB_565 uses 2 bytes per pixel instead of 4.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(new ColorDrawable(Color.TRANSPARENT))
					.cacheInMemory(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		public void setDatas(List<PhotoData> datas) {
			this.datas = datas;
		}

		public boolean hasDatas() {
			return datas != null && datas.size() > 0;
		}

		public int getDataCount() {
			// Returns 0 while the list is null or empty, so the pager can ask for its count before
			// setDatas and get no pages.
			return hasDatas() ? datas.size() : 0;
		}

		public PhotoData getData(int i) {
			return datas.get(i);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled page carries its holder in its tag, so the PhotoView lookup runs once for
			// each inflated page.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(viewPager.getContext())
						.inflate(R.layout.photo_pager_adapter_photo_preview,
								parent, false);
				holder.photoView = (PhotoView) convertView
						.findViewById(R.id.pv_photo);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImageLoader.getInstance().displayImage(
					PhotoUriUtil.toUri(getData(position).photoFilePath),
					holder.photoView, displayOptions);
			return convertView;
		}

		@Override
		public int getCount() {
			return getDataCount();
		}

		private static class ViewHolder {
			PhotoView photoView;
		}
	}
}
