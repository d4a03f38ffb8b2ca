// Stand-in for Baidu map SDK's CircleOptions.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius;
    private Stroke stroke;
    private int fillColor;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    @Override
    Overlay build() {
        // Builds without any check; the SDK refuses a circle that has no center.
        return new Circle(center, radius, stroke, fillColor);
    }
}
