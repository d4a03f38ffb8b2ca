// Stand-in for Baidu search SDK's WalkingRouteLine: the points a walking route passes, in order.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class WalkingRouteLine {
    private final List<LatLng> points;

    WalkingRouteLine(List<LatLng> points) {
        this.points = points;
    }

    // stand-in addition: the route's points (the SDK splits them into steps)
    public List<LatLng> getPoints() {
        return points;
    }
}
