// Stand-in for Baidu map SDK's BaiduMap: keeps overlays, info window, location data and map status; hands events to listeners.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final List<OnMarkerClickListener> markerClickListeners = new ArrayList<OnMarkerClickListener>();
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;
    private boolean isLoaded;
    private InfoWindow infoWindow;
    private MyLocationData locationData;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mapStatus = new MapStatus(12f, new LatLng(39.915, 116.404));

    BaiduMap() {
    }

    void loaded() {
        if (!isLoaded) {
            isLoaded = true;
            if (loadedCallback != null) loadedCallback.onMapLoaded();
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.build();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    // stand-in addition: the overlays now on the map, in drawing order
    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    // stand-in addition: the info window shown, or null
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public float getMaxZoomLevel() {
        return 21f;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus to = update.applyTo(mapStatus);
        if (statusChangeListener != null) statusChangeListener.onMapStatusChangeStart(mapStatus);
        mapStatus = to;
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(to);
            statusChangeListener.onMapStatusChangeFinish(to);
        }
    }

    /**
     * Here the new status is applied at once, and the start, change and finish listener calls all
     * run before this returns; the Baidu SDK instead animates the move over a short time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        if (listener != null && !markerClickListeners.contains(listener)) markerClickListeners.add(listener);
    }

    public void removeMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.remove(listener);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    // stand-in addition: a tap on the marker, through the registered marker listeners
    public boolean clickMarker(Marker marker) {
        for (OnMarkerClickListener l : new ArrayList<OnMarkerClickListener>(markerClickListeners)) {
            if (l.onMarkerClick(marker)) return true;
        }
        return false;
    }

    // stand-in addition: a tap on an empty part of the map, through the registered map listener
    public void clickMap(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }
}
