/*
 * Shows service points on a Baidu map and lets the user select one, following the same flow as
 * ReturnCarPointService. iniMap stores the BaiduMap and installs the tap listeners, so it must run
 * before listCarReturn or locationMan. listCarReturn posts a plain BaseRequest with no car id to
 * the service-point endpoint and draws one marker for each point with a usable position. A marker
 * tap records the entry's index, which loadNetworkMess and loadBaiduNavigation then read.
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
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.entity.PPoint;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarReturnResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarReturnVO;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;

import java.util.ArrayList;
import java.util.List;

public class ServicePointService extends BaseService {

    private static final String TAG = ServicePointService.class.getSimpleName();

    private BaiduMap mBaiduMap;
    /**
     * Index of the selected entry in points, with -1 meaning none. It starts at 0, so after a load
     * the first entry counts as selected until a tap sets it.
     */
    private int indexPoint;
    public Long carId;//选中的carid
    /**
     * Each non-null response overwrites this list, and it can become null.
     */
    private List<ListCarReturnVO> points = new ArrayList<>();

    public ServicePointService(Activity selfActivity) {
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
        // A missing map view only triggers a toast and leaves mBaiduMap as it was.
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
                    // Clearing happens only when a cancel listener exists; the value passed to it
                    // is always 1.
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
                            // The tapped marker is matched to its entry by exact equality with the
                            // lat/lng that listCarReturn stored on each PPoint. Entries that got
                            // no position are never matched.
                            if (one.getpPoint() != null
                                    && one.getpPoint().getLat() != null
                                    && one.getpPoint().getLng() != null
                                    && one.getpPoint().getLat().equals(marker.getPosition().latitude)
                                    && one.getpPoint().getLng().equals(marker.getPosition().longitude)) {
                                // The loop does not break, so with duplicate positions the last
                                // matching index is kept. The listener and refreshMain also fire
                                // once for each match.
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
        // When the index is out of range or points is null, the views are left untouched.
        if (indexPoint >= 0 && points != null && indexPoint < points.size()) {
            ListCarReturnVO point = points.get(indexPoint);
            if (point != null && point.getpPoint() != null) {
                networkName.setText(point.getpPoint().getPname());
                networkContent.setText(point.getpPoint().getpContent());

                // A null car, pile or parking count is shown as "0" rather than left blank.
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
        // Only the base request is sent, so carId does not affect which points come back.
        BaseRequest request = new BaseRequest();
        sendHttpMess(InterfaceApi.url_time_listCarReturnByService, request, ListCarReturnResponse.class, new OnOverListener<ListCarReturnResponse>() {
            @Override
            public void onOver(ListCarReturnResponse listCarReturnResponse) {
                if (listCarReturnResponse != null) {
                    // The old index in indexPoint now refers into this new list.
                    points = listCarReturnResponse.getRows();
                    // Clearing first drops the markers from any earlier load.
                    mBaiduMap.clear();
                    if (points != null) {
                        for (ListCarReturnVO read : points) {
                            if (read.getpPoint() != null) {
                                PPoint one = read.getpPoint();
                                Double lat = null;
                                Double lng = null;
                                // With both corners the marker goes at their midpoint; for
                                // example, lon1 120.0 and lon2 120.4 give 120.2. With only the
                                // first corner it goes there, and with neither the entry is
                                // skipped.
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
                                    // Storing the position here is what lets marker taps and
                                    // navigation locate this entry.
                                    one.setLat(lat);
                                    one.setLng(lng);
                                    LatLng point = new LatLng(lat, lng);
                                    // Every service point uses the same icon, whatever the app
                                    // type.
                                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                                            .fromResource(R.mipmap.main_network_map_service);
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
     * Shows manLatLng as the location dot without setting an accuracy, then pans there at the
     * current zoom; it is skipped while manLatLng is null.
     */
    public void locationMan() {
        if (manLatLng != null) {
            MyLocationData locData = new MyLocationData.Builder()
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
        // Routing starts at manLatLng and needs a selected entry that received a derived position.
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
