// Stand-in for Baidu map demo utility's ClusterManager: shows each item as its own marker (no grouping).
package com.baidu.mapapi.clusterutil.clustering;

import android.content.Context;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener {
    private final BaiduMap map;
    private final List<T> items = new ArrayList<T>();
    private final List<Marker> markers = new ArrayList<Marker>();
    private float zoom = Float.NaN;

    public ClusterManager(Context context, BaiduMap map) {
        this.map = map;
    }

    public void addItems(Collection<T> items) {
        this.items.addAll(items);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * This stub draws one marker per item synchronously, during this call; the clustering utility
     * instead computes clusters on a background task and draws them later.
     */
    public void cluster() {
        for (Marker m : markers) m.remove();
        markers.clear();
        zoom = map.getMapStatus().zoom;
        for (T item : items) {
            markers.add((Marker) map.addOverlay(new MarkerOptions().position(item.getPosition())
                    .icon(item.getBitmapDescriptor())));
        }
    }

    @Override
    public void onMapStatusChangeStart(MapStatus status) {
    }

    @Override
    public void onMapStatusChange(MapStatus status) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // redrawn when the zoom changes, as the clusters would
        if (status.zoom != zoom && !items.isEmpty()) cluster();
    }
}
