/*
 * Shows the points where a chosen car can be returned on a Baidu map and lets the user pick one.
 * iniMap must run first, because it stores the BaiduMap that listCarReturn, locationMan and both
 * tap listeners use. listCarReturn fetches the points for carId, keeps them in points and draws a
 * marker for each one with a usable position. A marker tap sets indexPoint to the matching entry.
 * loadNetworkMess then fills the detail views and loadBaiduNavigation routes from manLatLng to
 * that entry, while a tap on empty map clears the selection.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.PPoint;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarReturnRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarReturnResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarReturnVO;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;

import java.util.ArrayList;
import java.util.List;

public class ReturnCarPointService extends BaseService {

    private static final String TAG = ReturnCarPointService.class.getSimpleName();

    private BaiduMap mBaiduMap;
    /**
     * Position in points of the selected entry, with -1 meaning none. As an int field it starts at
     * 0, so once points are loaded, entry 0 counts as selected until a tap changes it.
     */
    private int indexPoint;
    /**
     * listCarReturn copies this into the request unchanged, so callers set it before that call; if
     * it is left unset, null is sent.
     */
    public Long carId;//选中的carid
    /**
     * Each non-null server response replaces this list, and it may become null. indexPoint and the
     * select listener's argument are indices into it.
     */
    private List<ListCarReturnVO> points = new ArrayList<>();

    public ReturnCarPointService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * 加载地图
     *
     * @param bMapView
     * @param cancelListener 点击地图关闭mark
     * @param selectListener 点击marker
     */
    public void iniMap(MapView bMapView, final OnOverListener<Integer> cancelListener, final OnOverListener<Integer> selectListener) {
        // Without a map view only a toast appears, and mBaiduMap keeps its previous value.
        if (bMapView == null) {
            UIUtil.showToast(selfActivity, "加载地图错误，请退出重试");
        } else {
            mBaiduMap = bMapView.getMap();

            //设置为路况图，普通地图为MAP_TYPE_NORMAL;卫星图为MAP_TYPE_SATELLITE
            mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
            mBaiduMap.setTrafficEnabled(true);

            //设置地图的缩放级别
            MapStatus mapStatus = new MapStatus.Builder().zoom(16.0f).build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));

            //定位
            mBaiduMap.setMyLocationEnabled(true);

            //点击背景的时候，取消选中
            mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public boolean onMapPoiClick(MapPoi mapPoi) {
                    return false;
                }

                @Override
                public void onMapClick(LatLng latLng) {
                    // The selection is cleared only when a cancel listener was given; otherwise a
                    // background tap leaves indexPoint unchanged.
                    if (cancelListener != null) {
                        indexPoint = -1;
                        cancelListener.onOver(1);
                    }
                }
            });
            //点击网点后，选中该网点
            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                public boolean onMarkerClick(final Marker marker) {
                    if (points != null) {
                        for (int i = 0; i < points.size(); i++) {
                            ListCarReturnVO one = points.get(i);
                            // A marker holds no link to its entry, so the tapped entry is found by
                            // exact equality between the marker position and the lat/lng that
                            // listCarReturn wrote onto each PPoint. Entries that never got a
                            // position cannot match.
                            if (one.getpPoint() != null
                                    && one.getpPoint().getLat() != null
                                    && one.getpPoint().getLng() != null
                                    && one.getpPoint().getLat().equals(marker.getPosition().latitude)
                                    && one.getpPoint().getLng().equals(marker.getPosition().longitude)) {
                                // The loop keeps going after a match, so if several entries share
                                // one position the last one wins. The listener and refreshMain
                                // then run once for each match.
                                indexPoint = i;
                                if (selectListener != null) {
                                    selectListener.onOver(i);
                                }
                                refreshMain();
                            }
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 加载网点信息
     *
     * @param networkName         名称
     * @param networkContent      详细地址
     * @param networkCarCount     可用车辆
     * @param networkChargingCount 充电桩
     * @param networkStopCount    停车位
     */
    public void loadNetworkMess(TextView networkName, TextView networkContent, TextView networkCarCount, TextView networkChargingCount, TextView networkStopCount) {
        // Nothing happens unless a valid entry is selected, so the views keep whatever text they
        // already had.
        if (indexPoint >= 0 && points != null && indexPoint < points.size()) {
            ListCarReturnVO point = points.get(indexPoint);
            if (point != null && point.getpPoint() != null) {
                networkName.setText(point.getpPoint().getPname());
                networkContent.setText(point.getpPoint().getpContent());

                // Each count shows "0" when the server left it null; for example, carCount 3 shows
                // "3".
                String _networkCarCount ="0";
                if(point.getCarCount()!=null){
                    _networkCarCount = String.valueOf(point.getCarCount());
                }
                networkCarCount.setText(_networkCarCount);

                String strPileCount = "0";
                if (point.getpPoint().getPileCount() != null) {
                    strPileCount = String.valueOf(point.getpPoint().getPileCount());
                }
                networkChargingCount.setText(strPileCount);

                String strParkingCount = "0";
                if (point.getpPoint().getParkingCount() != null){
                    strParkingCount = String.valueOf(point.getpPoint().getParkingCount());
                }
                networkStopCount.setText(strParkingCount);
            }
        }
    }

    /**
     * 初始化地图信息
     */
    public void listCarReturn() {
        ListCarReturnRequest request = new ListCarReturnRequest();
        request.setCarId(carId);
        sendHttpMess(InterfaceApi.url_time_listCarReturn, request, ListCarReturnResponse.class, new OnOverListener<ListCarReturnResponse>() {
            @Override
            public void onOver(ListCarReturnResponse listCarReturnResponse) {
                if (listCarReturnResponse != null) {
                    // The list is replaced while indexPoint keeps its old number, which now refers
                    // into the new list.
                    points = listCarReturnResponse.getRows();
                    // All overlays are removed first, so markers from an earlier load do not stay
                    // on the map.
                    mBaiduMap.clear();
                    if (points != null) {
                        for (ListCarReturnVO read : points) {
                            if (read.getpPoint() != null) {
                                PPoint one = read.getpPoint();
                                Double lat = null;
                                Double lng = null;
                                // When both corners are present the marker sits at their midpoint;
                                // for example, lat1 30.0 and lat2 30.2 give 30.1. With only the
                                // first corner it sits on that corner, and otherwise the entry
                                // gets no marker and its lat/lng stay as they were.
                                if (one.getLat1() != null
                                        && one.getLon1() != null
                                        && one.getLat2() != null
                                        && one.getLon2() != null) {

                                    lat = (one.getLat1() + one.getLat2()) / 2D;
                                    lng = (one.getLon1() + one.getLon2()) / 2D;
                                } else if (one.getLat1() != null && one.getLon1() != null) {
                                    lat = one.getLat1();
                                    lng = one.getLon1();
                                }
                                if (lat != null && lng != null) {
                                    // Marker taps and loadBaiduNavigation find this entry later
                                    // only because the derived position is written back here.
                                    one.setLat(lat);
                                    one.setLng(lng);
                                    LatLng point = new LatLng(lat, lng);
                                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                                            .fromResource(R.mipmap.main_network_map_2);
                                    // The icon depends on the app type constant: the _7 image for
                                    // VALUE_APP_TYPE_7_MK and the _2 image for every other type.
                                    if(SysConstant.APP_TYPE==SysConstant.VALUE_APP_TYPE_7_MK){
                                        bitmap = BitmapDescriptorFactory
                                                .fromResource(R.mipmap.main_network_map_7);
                                    }
                                    OverlayOptions option = new MarkerOptions()
                                            .position(point)
                                            .icon(bitmap);
                                    mBaiduMap.addOverlay(option);
                                }
                            }
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Puts the location dot at the inherited manLatLng with accuracy 1 and recentres the map there
     * at the current zoom. It does nothing while manLatLng is null.
     */
    public void locationMan() {
        if (manLatLng != null) {
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(1f)
                    .latitude(manLatLng.latitude)
                    .longitude(manLatLng.longitude).build();
            mBaiduMap.setMyLocationData(locData);

            LatLng ll = new LatLng(manLatLng.latitude, manLatLng.longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * 百度地图导航
     */
    public void loadBaiduNavigation() {
        // Navigation needs a selected entry that received a derived position; the route runs from
        // manLatLng to that position.
        if (indexPoint >= 0 && points != null && indexPoint < points.size()) {
            ListCarReturnVO point = points.get(indexPoint);
            if (point != null && point.getpPoint() != null
                    && point.getpPoint().getLat() != null
                    && point.getpPoint().getLng() != null) {
                LatLng toLatLng = new LatLng(point.getpPoint().getLat(), point.getpPoint().getLng());
                BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
            }
        }
    }

}
