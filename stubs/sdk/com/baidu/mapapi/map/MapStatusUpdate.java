// Stand-in for Baidu map SDK's MapStatusUpdate: a change of zoom and/or centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final float zoom;
    private final LatLng target;

    MapStatusUpdate(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }

    MapStatus applyTo(MapStatus from) {
        float z = Float.isNaN(zoom) ? from.zoom : Math.min(zoom, 21f);
        return new MapStatus(z, target != null ? target : from.target);
    }
}
