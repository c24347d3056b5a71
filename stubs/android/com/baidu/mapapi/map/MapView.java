// Stand-in for the Baidu map SDK's MapView: a plain map-coloured area (no tiles can be had here)
// that shows the map's info window image at its centre and empties when its host destroys it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {

    private final BaiduMap baiduMap = new BaiduMap(this);
    private final ImageView infoWindowView;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xfff5f1e8);
        infoWindowView = new ImageView(context);
        infoWindowView.setVisibility(GONE);
        addView(infoWindowView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public BaiduMap getMap() {
        return baiduMap;
    }

    void showInfoWindow(final InfoWindow infoWindow) {
        infoWindowView.setImageBitmap(infoWindow.bitmapDescriptor.getBitmap());
        infoWindowView.setTranslationY(-infoWindow.yOffset);
        infoWindowView.setVisibility(VISIBLE);
        infoWindowView.setOnClickListener(infoWindow.listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                infoWindow.listener.onInfoWindowClick();
            }
        });
        infoWindowView.setClickable(infoWindow.listener != null);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        removeAllViews();
    }
}
