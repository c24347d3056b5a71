/*
 * Shows one location on a Baidu map with an info window that holds a region line and an address
 * line. onCreate reads the coordinates, texts and title from the arguments and inflates the
 * info-window layout. initViews sets up the map, centres it at zoom 18 on the point and calls
 * showAddress to fill and open the window there. The MapView is passed the fragment's pause,
 * resume and destroy calls.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.veltarex.artemis01.R;
import com.veltarex.baidu.BaiduMapUtil;
import com.veltarex.analytics.PageTracker;

import g.api.app.AbsBaseFragment;
import g.api.tools.ToolsUtil;

/**
 * 单独的百度地图
 */
public class DataShowRegionMapFragment extends AbsBaseFragment {
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView addressText;
    private TextView addressDetailText;
    private View infoWindowView;

    /**
     * -360 is the default when a coordinate argument is absent; it lies outside every valid
     * latitude (−90 to 90) and longitude (−180 to 180).
     */
    private double latitude = -360;
    private double longitude = -360;
    private String title;
    private String address;
    private String region;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            latitude = args.getDouble("lat", -360);
            longitude = args.getDouble("lng", -360);
            region = args.getString("region");
            address = args.getString("address");
            title = args.getString("title");
        }

        // Inflated with no parent because it is never added to the view hierarchy; it is only
        // handed to BitmapDescriptorFactory.fromView in showAddress.
        infoWindowView = LayoutInflater.from(getActivity())
                .inflate(R.layout.service_view_item_verify_map_pop, null);
        addressText = (TextView) infoWindowView.findViewById(
                R.id.tv_address
        );
        addressDetailText = (TextView) infoWindowView.findViewById(
                R.id.tv_address_detail
        );
        View imageView = infoWindowView.findViewById(
                R.id.iv_map_location
        );
        // The location icon in the pop-up layout is made visible for this screen.
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
        // mapView exists only after onCreateView has run, hence the null checks in the lifecycle
        // methods.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // The map view is destroyed before the fragment's own onDestroy runs.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_data_show_region_map, container, false);
        initViews(view);
        return ToolsUtil.removeFromParent(view);
    }

    private void initViews(View view) {
        ((TextView) view.findViewById(R.id.tv_top_title)).setText(title);
        view.findViewById(R.id.iv_top_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                }
        );

        mapView = (MapView) view.findViewById(R.id.mv_gis);
        baiduMap = mapView.getMap();
        BaiduMapUtil.initMap(baiduMap);
        // Zoom 18 centred on the argument coordinates; with no arguments this uses the -360
        // defaults.
        BaiduMapUtil.setMapCenter(baiduMap, 18.0F, latitude, longitude);
        baiduMap.setMyLocationEnabled(true);

        showAddress(region, address, latitude, longitude);
    }

    private void showAddress(String addressStr, String address, double lat, double lng) {
        // The texts must be set before the info window is built, because the window is created
        // from the view in its current state.
        addressText.setText(addressStr);
        addressDetailText.setText(address);
        // The y offset is -dip2px(0), which is zero pixels, so the window sits exactly on the
        // coordinate and has no click listener.
        InfoWindow infoWindow = new InfoWindow(
                BitmapDescriptorFactory.fromView(infoWindowView),
                new LatLng(lat, lng),
                -ToolsUtil.dip2px(getActivity(), 0.0F),
                null
        );
        baiduMap.showInfoWindow(infoWindow);
    }
}
