/*
 * Shows the user's live position on a Baidu map and draws a walking route from that position to
 * one car. iniView binds the map, starts one-second location updates and sets up route search.
 * When the map finishes loading, the car's coordinates from listCarInfoItem are converted and
 * handed to routePlanSearch. Each location fix stores manLatLng, updates the location marker,
 * plans any route that was waiting for a first fix, and centres the map once. Walking results come
 * back through getRoutePlanResultListener, which draws the route overlay; onDestroy stops location
 * and releases the map and the search object.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;

/**
 * 功能说明:定位
 */
public class MapCarService extends BaseService {
    private static final String TAG = MapCarService.class.getSimpleName();
    /**
     * Zoom level used both for the initial view and whenever the map is centred on the user.
     */
    private static final int DEF_ZOOM_LEVEL = 16;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    /**
     * True until the first location fix arrives; that fix centres the camera, and later fixes only
     * move the location marker.
     */
    private boolean isFirstLoc = true;

    /**
     * Car to route to; it must be set before the map finishes loading, because the load callback
     * is where it is read.
     */
    public ListCarInfoItem listCarInfoItem;
    /**
     * Set by iniView; used to build the location client and to show toasts.
     */
    private Context context;
    private BDLocationListener manListener = new ManLocationListenner();


    public MapCarService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * Location updates are stopped before the map is cleared and its location layer turned off;
     * the route search is released last, before the base cleanup.
     */
    @Override
    public void onDestroy() {
        autoLocStop();
        if(mBaiduMap != null){
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(false);
        }
        if(routePlanSearch != null){
            routePlanSearch.destroy();
        }
        super.onDestroy();
    }

    /**
     * Must run before routePlanSearch or locationMan, since it creates mBaiduMap and
     * routePlanSearch, which those methods use without null checks.
     */
    public void iniView(Context context, MapView bMapView) {
        this.context = context;
        mBaiduMap = bMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if(listCarInfoItem != null
                        && !TextUtils.isEmpty(listCarInfoItem.getLat())
                        && !TextUtils.isEmpty(listCarInfoItem.getLng())){
                    // Both coordinate strings must parse as numbers; parseDouble throws on
                    // anything else.
                    double lat = Double.parseDouble(listCarInfoItem.getLat());
                    double lng = Double.parseDouble(listCarInfoItem.getLng());
                    LatLng latLng = new LatLng(lat,lng);
                    // The car's position is treated as GPS coordinates and converted with
                    // BaiduUtils.gpsToBdll09, so it matches the bd09ll coordinates the location
                    // client reports.
                    LatLng baiduLatLng = BaiduUtils.gpsToBdll09(latLng);
                    routePlanSearch(baiduLatLng);
                }
            }
        });
        refreshMapZoom();
        mBaiduMap.setMyLocationEnabled(true);
        //定位服务
        routePlanSearch = RoutePlanSearch.newInstance();
        // The search object is created before location starts, so a fix that triggers a waiting
        // route finds it ready.
        autoLocStart();
        mBaiduMap.setTrafficEnabled(true);
    }

    /**
     * Animates to the default zoom without moving the centre; does nothing before iniView has set
     * mBaiduMap.
     */
    private void refreshMapZoom() {
        if(mBaiduMap != null){
            MapStatus mapStatus = new MapStatus.Builder()
                    .zoom(DEF_ZOOM_LEVEL)
                    .build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    /**
     * 开启定位
     */
    private void autoLocStart() {
        // The client is created once and kept, so a later start reuses the same instance.
        if (mLocClient == null) {
            mLocClient = new LocationClient(context);
        }
        // 注册监听函数
        mLocClient.registerLocationListener(manListener);
        // 定位参数配置
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        // 打开GPS
        option.setOpenGps(true);
      // 返回的定位结果是百度经纬度，默认值gcj02
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // A non-zero interval makes the client deliver repeated fixes, so manLatLng keeps tracking
        // the user.
        option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1s
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

   /**
    * Only stops updates; the client object is kept.
    */
   private void autoLocStop(){
       if(mLocClient != null){
           mLocClient.stop();
       }
   }

    /**
     * 定位找自己的位置
     */
    public void locationMan() {
        // Only a fix with positive latitude and longitude is used, so an unset 0,0 position leaves
        // the camera where it is; a fix of 30.5, 114.3 moves the map there at zoom 16.
        if(manLatLng != null && manLatLng.latitude > 0 && manLatLng.longitude > 0){
            Log.w(TAG, "locationMan BaseService.manLatLng = " + manLatLng.toString());
            LatLng ll = new LatLng(manLatLng.latitude, manLatLng.longitude);
            MapStatus mapStatus = new MapStatus.Builder()
                    .zoom(DEF_ZOOM_LEVEL)
                    .target(ll)
                    .build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    //路线定位
    private WalkingRouteOverlay overlay = null;
    private RoutePlanSearch  routePlanSearch; // 路径搜索相关
    private LatLng routeTo = null;
    /**
     * Any earlier route overlay is removed first, so at most one walking route is drawn at a time.
     * The start point is the last manLatLng; a route asked for before the first fix is kept in
     * routeTo and planned when the fix arrives.
     */
    public void routePlanSearch(LatLng toLatLng){
        //自行绘制
        if(overlay != null){
            overlay.removeFromMap();
        }
        // With no fix yet, the target is kept in routeTo and the method returns; once a fix exists
        // routeTo is cleared, so the listener re-runs a pending search only once.
        routeTo = manLatLng == null ? toLatLng : null;
        if (routeTo != null) return;
        // The listener is set on every search; results arrive in getRoutePlanResultListener.
        routePlanSearch.setOnGetRoutePlanResultListener(getRoutePlanResultListener);
        PlanNode stNode = PlanNode.withLocation(manLatLng);
        PlanNode enNode = PlanNode.withLocation(toLatLng);
        routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                .from(stNode).to(enNode));
        Log.w(TAG, "routePlanSearch start");
    }

    /**
     * Handles each periodic fix delivered by mLocClient.
     */
    private class ManLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mBaiduMap == null) {
                return;
            }
            // manLatLng is updated before the pending-route check, so routePlanSearch starts the
            // walk from this fix.
            manLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            if (routeTo != null) routePlanSearch(routeTo);
            if (isFirstLoc) {
                isFirstLoc = false;
                locationMan();
            }
        }

    }

    //路径地图的监听
    private OnGetRoutePlanResultListener getRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        // Only walking results are handled; the other route callbacks stay empty because this
        // class issues only walkingSearch.
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            // Any error, including a null result, shows a toast and draws nothing.
            if ( result == null || result.error != SearchResult.ERRORNO.NO_ERROR ) {
                UIUtil.showToast(context, "抱歉，未找到结果") ;
            }
            else if ( result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR ){
                //起终点或途经点地址有岐义
            }
            else if ( result.error == SearchResult.ERRORNO.NO_ERROR){
                // The new overlay becomes the map's marker click listener and is kept in overlay
                // so the next routePlanSearch can remove it; the first route line is drawn and the
                // camera zooms to fit it.
                overlay = new WalkingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };


}
