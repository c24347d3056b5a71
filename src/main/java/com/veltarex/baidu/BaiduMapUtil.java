package com.veltarex.baidu;

import android.content.Context;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

/**
 * The app's entry to the Baidu map SDK.
 */
public class BaiduMapUtil {

    public static void init(Context context) {
        if (!SDKInitializer.isInitialized()) {
            SDKInitializer.initialize(context.getApplicationContext());
        }
    }

    /**
     * The app's map look: a normal (street) map.
     */
    public static void initMap(BaiduMap baiduMap) {
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * Centres the map on the point at the zoom level; a point outside valid latitudes and
     * longitudes (such as -360 for a missing one) only sets the zoom.
     */
    public static void setMapCenter(BaiduMap baiduMap, float zoom, double lat, double lng) {
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        } else {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        }
    }
}
