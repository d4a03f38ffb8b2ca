/*
 * Works with coordinates for Baidu Map. It converts GPS positions to BD09 in two steps, measures
 * great-circle distance, and starts walking directions in the Baidu Map app or, failing that, on
 * its web page. gpsToBdll09 applies the GCJ-02 offset only inside a rough China bounding box, then
 * adds the BD09 shift.
 */
package com.fenrovex.rentcarall.util.baidu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

/**
 * 百度地图工具：GPS 坐标转百度坐标、两点距离、调起导航
 */
public class BaiduUtils {
    private static final String TAG = BaiduUtils.class.getSimpleName();

    /**
     * Sphere radius in meters used by getDistance, so its result is in meters.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    // GCJ-02 偏移参数（克拉索夫斯基椭球）
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    /**
     * Angle factor for the small sine and cosine terms of the GCJ-02 to BD09 shift.
     */
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * GPS(WGS84) 坐标转百度坐标(BD09ll)，传入 null 返回 null
     */
    public static LatLng gpsToBdll09(LatLng gps) {
        if (gps == null) {
            return null;
        }
        double lat = gps.latitude;
        double lng = gps.longitude;
        // WGS84 -> GCJ-02（中国境外不偏移）
        if (lng >= 72.004 && lng <= 137.8347 && lat >= 0.8293 && lat <= 55.8271) {
            // The polynomials take offsets from 105°E, 35°N and return shifts in meters. The next
            // lines turn those shifts into degrees using the ellipsoid's radius of curvature at
            // this latitude.
            double dLat = transformLat(lng - 105.0, lat - 35.0);
            double dLng = transformLng(lng - 105.0, lat - 35.0);
            double radLat = lat / 180.0 * Math.PI;
            double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
            double sqrtMagic = Math.sqrt(magic);
            lat = lat + (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
            lng = lng + (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        }
        // GCJ-02 -> BD09
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        // LatLng takes latitude first, so the sine term gives the latitude and the cosine term the
        // longitude before the fixed offsets are added.
        return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
    }

    /**
     * These coefficients are the fixed GCJ-02 ones; changing any of them shifts every converted
     * point.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * 两点间距离（米），参数顺序为 经度1, 纬度1, 经度2, 纬度2
     */
    public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle. For example, points 0.001° of latitude apart give about 111 m.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /**
     * 从 from 步行导航到 to（百度坐标）：已装百度地图时调起百度地图，否则打开网页版路线；
     * from 为 null 时由百度地图取当前位置
     */
    public static void loadBaiduNavigation(LatLng from, LatLng to, Activity activity) {
        if (to == null) {
            return;
        }
        // With no from, the origin parameter and its trailing '&' are both left out, so the query
        // stays well formed.
        String origin = from == null ? "" : "origin=latlng:" + from.latitude + "," + from.longitude + "|name:我的位置&";
        String destination = "destination=latlng:" + to.latitude + "," + to.longitude + "|name:目的地";
        String src = "src=" + activity.getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?" + origin
                    + destination + "&coord_type=bd09ll&mode=walking&" + src));
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                // The web fallback reuses the same origin, destination and src, and adds
                // output=html.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.map.baidu.com/direction?" + origin
                        + destination + "&coord_type=bd09ll&mode=walking&region=&output=html&" + src));
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "loadBaiduNavigation error:" + Log.getStackTraceString(e));
        }
    }
}
