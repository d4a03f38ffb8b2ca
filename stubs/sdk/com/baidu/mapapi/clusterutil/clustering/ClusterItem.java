// Stand-in for Baidu map demo utility's ClusterItem: an item the ClusterManager shows as a marker.
package com.baidu.mapapi.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();
}
