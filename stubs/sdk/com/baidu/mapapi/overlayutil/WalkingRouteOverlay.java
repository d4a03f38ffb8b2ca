// Stand-in for Baidu map demo utility's WalkingRouteOverlay: draws the route as one line.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.List;

public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private WalkingRouteLine route;
    private Overlay line;

    public WalkingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(WalkingRouteLine route) {
        this.route = route;
    }

    public void addToMap() {
        removeFromMap();
        if (route != null) {
            line = map.addOverlay(new PolylineOptions().points(route.getPoints()).width(10).color(0xAA00A0FF));
        }
    }

    public void removeFromMap() {
        if (line != null) line.remove();
        line = null;
    }

    // centres the map between the route's extreme points
    public void zoomToSpan() {
        if (route == null || route.getPoints().isEmpty()) return;
        List<LatLng> points = route.getPoints();
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // Only recentres and keeps the zoom, whereas the demo utility also fits the zoom to the
        // route's bounds.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
    }

    // the route has no markers of its own
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
