/*
 * Wraps a Baidu MapView in a LinearLayout that tracks the user's position, draws car, start, end
 * and area overlays, shows a reusable info bubble, plans walking routes and reverse-geocodes
 * points. Construction inflates the layout, registers an SDK error receiver, starts location
 * updates about once a second and creates the route and geocode search objects. Each location fix
 * updates manLocation and the location layer, and starts any walking route that was asked for
 * before the first fix. Car markers are kept in allOverlays in call order, so setMinCarImg can
 * pick one by index. The host must forward onResume, onPause and onDestroy; onDestroy releases the
 * receiver, location client, map and both searches.
 */
package com.fenrovex.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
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
import com.fenrovex.mk.R;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BdmapManCarView extends LinearLayout  {
    /**
     * Used only to log a failed reverse geocode.
     */
    private static final String LOGTAG = BdmapManCarView.class.getSimpleName();

    /**
     * 默认上下文
     */
    private Context mContext;
    /**
     * 地图控件
     */
    private MapView bMapView;
    /**
     * 地图控制器
     */
    public BaiduMap mBaiduMap;
    /**
     * 定位客户端
     */
    private LocationClient mLocClient;
    /**
     * 是否首次定位
     */
    private boolean isFirstLoc = true;
    /**
     * 监听定位变化
     */
    private BDLocationListener manListener = new ManLocationListenner();
    /**
     * 车的位置信息
     */
    private LatLng carLocation;

    /**
     * Rebuilt on each updateInfowindowPosAndMessge call, always around the one shared paopao_bg
     * view.
     */
    InfoWindow car_paopao;


    /**
     * 车辆信息
     */

    LayoutInflater mInflater;
    /**
     * Found once in initView inside paopao_bg and rewritten by every updateInfowindowPosAndMessge
     * call, so only one bubble's content exists at a time.
     */
    TextView paopao_juli;
    TextView paopao_address;
    TextView paopao_carNum;

    LinearLayout paopao_bg;
    /**
     * Null until the first location fix arrives, then overwritten on every fix. routePlanSearch
     * reads it as the start point; a route asked for before that is kept in routeTo and planned
     * when the first fix arrives.
     */
    public LatLng manLocation;
    /**
     * Non-null only while a route was requested before any fix; routePlanSearch clears it as soon
     * as it runs with a known manLocation.
     */
    private LatLng routeTo;


    public BdmapManCarView(Context context) {
        super(context);
        initView(null, context, 0);
    }

    public BdmapManCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs, context, 0);
    }

    public BdmapManCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs, context, defStyleAttr);
    }

    /**
     * Shared by all three constructors; attrs and defStyle are accepted but not read. The map
     * controller is fetched before the location layer is enabled and before autoLocStart, because
     * the location listener writes into mBaiduMap.
     */
    private void initView(AttributeSet attrs, Context context, int defStyle) {

        mContext = context;

        // Inflates into this layout itself, so the next findViewById finds the MapView among this
        // view's children.
        View.inflate(context, R.layout.view_bdmap_man_car_layout, this);
        bMapView = findViewById(R.id.bMapView);

        bMapView.showZoomControls(false); //删除缩放控件
        bMapView.showScaleControl(false); //删除缩放尺度条

        // 注册 SDK 广播监听者
        IntentFilter iFilter = new IntentFilter();
        // SDKReceiver compares against these same literal strings, so a change here needs the same
        // change there.
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mReceiver = new SDKReceiver();
        // Registered on the given context; only onDestroy unregisters it.
        mContext.registerReceiver(mReceiver, iFilter);

        // 获取地图控制器
        mBaiduMap = bMapView.getMap();

        // 设置普通地图显示
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //定位初始化
        autoLocStart();

        // Both search objects live until onDestroy; their result listeners are attached per
        // request, not here.
        mSearch = RoutePlanSearch.newInstance();
        geoCoderSearch = GeoCoder.newInstance();// geo 启动

        //自定义泡泡部分
        mInflater = LayoutInflater.from(context);
        // Inflated once with no parent so the same view can be handed to every InfoWindow built
        // later.
        paopao_bg = (LinearLayout) mInflater.inflate(R.layout.map_paopao, null);
        paopao_juli = paopao_bg.findViewById(R.id.paopao_juli);
        paopao_address = paopao_bg.findViewById(R.id.paopao_address);
        paopao_carNum = paopao_bg.findViewById(R.id.paopao_carnum);

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map background closes the bubble opened by
                // updateInfowindowPosAndMessge.
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                // POI taps are not handled here and do not close the bubble.
                return false;
            }
        });
    }

    /**
     * Each call adds another overlay and keeps no handle to it; nothing in this class removes it.
     * Colors are ARGB with 0xAA alpha: a green outline 5 wide and a yellow fill.
     */
    public void showPolygon(List<LatLng> lngLats) {
        OverlayOptions polygonOption = new PolygonOptions()
                .points(lngLats)
                .stroke(new Stroke(5, 0xAA00FF00))
                .fillColor(0xAAFFFF00);

        mBaiduMap.addOverlay(polygonOption);
    }

    /**
     * Same styling as showPolygon, centred on latlng with the given radius; each call adds another
     * circle.
     */
    public void showCircular(LatLng latlng, int radius) {
        OverlayOptions circleOption = new CircleOptions()
                .center(latlng)
                .radius(radius)
                .stroke(new Stroke(5, 0xAA00FF00))
                .fillColor(0xAAFFFF00);

        mBaiduMap.addOverlay(circleOption);
    }


    /**
     * Holds only markers from showCarByMap, in call order, so the index passed to setMinCarImg is
     * a position in this list. Start and end markers are not added.
     */
    public List<Marker> allOverlays = new ArrayList<>();
    public void showCarByMap(LatLng sourceLatLng, String title) {
        try {
            // carLocation is shared with showStartByMap and showEndByMap, so it holds whichever
            // point was drawn last.
            carLocation = sourceLatLng;
            // 自定义车辆图片
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_point);

            OverlayOptions option = new MarkerOptions()
                    .position(carLocation).icon(bitmap).title(title);
            // Any exception while building or adding the marker is caught below and shown as a
            // toast instead of propagating.
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            allOverlays.add(marker);
        } catch (Exception e) {
            UIUtil.showToast(mContext, "展示车辆信息异常");
        }
    }

    /**
     * Switches the i-th car marker to the selected icon, raises it above the others, zooms to
     * three levels below the map's maximum and then centres on it; for example, a maximum of 21
     * gives zoom 18. An i at or past the list size does nothing, and i must not be negative. Other
     * markers keep whatever icon they have.
     */
    public void setMinCarImg(int i) {
        if (allOverlays.size() > i) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.map_point_select);
            Marker marker = allOverlays.get(i);
            marker.setIcon(bitmap);
            marker.setToTop();
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel() - 3);
            mBaiduMap.setMapStatus(msu);
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
        }
    }


    public void updateInfowindowPosAndMessge(LatLng latlng, int juli, String addarss, String carno) {
        // The bubble is anchored at latlng with a y offset of -125, and the shared text views are
        // filled in before it is shown.
        car_paopao = new InfoWindow(paopao_bg, new LatLng(latlng.latitude, latlng.longitude), -125);
        // Distance is shown in metres; for example, juli 350 gives "350米".
        paopao_juli.setText(juli + "米");
        // Only an address longer than three characters replaces the text, minus its first three
        // characters ("ABCDEF" shows "DEF"). A null or shorter address leaves the previous call's
        // text in place.
        if (addarss != null && addarss.length() > 3)
            paopao_address.setText(addarss.substring(3));
        paopao_carNum.setText(carno);
        mBaiduMap.showInfoWindow(car_paopao);
    }

    /**
     * The start marker is not tracked in allOverlays, so setMinCarImg cannot select it; it also
     * overwrites carLocation.
     */
    public void showStartByMap(LatLng sourceLatLng) {
        try {
            carLocation = sourceLatLng;
            // 自定义起点图片
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.lease_start);

            OverlayOptions option = new MarkerOptions()
                    .position(carLocation).icon(bitmap);
            mBaiduMap.addOverlay(option);
        } catch (Exception e) {
            UIUtil.showToast(mContext, "展示车辆信息异常");
        }
    }

    /**
     * Works like showStartByMap but with the end icon; it also overwrites carLocation.
     */
    public void showEndByMap(LatLng sourceLatLng) {
        try {
            carLocation = sourceLatLng;
            // 自定义终点图片
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.lease_over);

            OverlayOptions option = new MarkerOptions()
                    .position(carLocation).icon(bitmap);
            mBaiduMap.addOverlay(option);
        } catch (Exception e) {
            UIUtil.showToast(mContext, "展示车辆信息异常");
        }
    }

    /**
     * 自动定位
     */
    private void autoLocStart() {
        // 定位初始化
        if (mLocClient == null)
            mLocClient = new LocationClient(mContext);
        // Registered on every call; initView calls this only once, so a single listener receives
        // the fixes.
        mLocClient.registerLocationListener(manListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式为高精度
        option.setOpenGps(true); // 打开gps
        // bd09ll coordinates are the Baidu map's own, so fixes can be drawn and passed to route
        // search without conversion.
        option.setCoorType("bd09ll"); // 设置坐标类型
        // At 1000 ms the listener runs about once a second, and each run may start a pending
        // route.
        option.setScanSpan(1000); //设置发起定位请求的间隔，单位毫秒
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 关闭定位
     */
    private void autoLocStop() {
        // Guards against a stop when the client was never created.
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    /**
     * 注销广播监听，关闭定位，销毁地图及检索模块
     */
    public void onDestroy() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        // 关闭定位
        autoLocStop();
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        if (bMapView != null) {
            bMapView.onDestroy();
            // ManLocationListenner checks for this null to drop fixes that arrive after
            // destruction; onResume and onPause must not be called after this.
            bMapView = null;
        }

        if (mSearch != null) mSearch.destroy();
        if (geoCoderSearch != null) geoCoderSearch.destroy();
    }

    public void onResume() {
        // The host calls this and onPause from its own lifecycle so the map view resumes and
        // pauses with it.
        bMapView.onResume();
    }

    public void onPause() {
        bMapView.onPause();
    }

    private SDKReceiver mReceiver;

    /**
     * 用户定位监听类
     */
    private class ManLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // bMapView is null only after onDestroy, so late fixes are ignored.
            if (location == null || bMapView == null) {
                return;
            }

            manLocation = new LatLng(location.getLatitude(), location.getLongitude());

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针 0-360
                    .direction(location.getDirection())
                            //开发者获取到的当前位置经纬度
                    .latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // A route requested before the first fix is planned now; because manLocation is set,
            // routePlanSearch clears routeTo, so this runs once and not on every fix.
            if (routeTo != null) routePlanSearch(routeTo);

            // Only the first fix moves the camera to the user; later fixes only update the
            // location layer, so the camera stays where the user or setMinCarImg left it.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }


        }
    }


    /**
     * 监听 SDK key 验证以及网络异常广播
     */
    private class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();  // 获取Action
            // Actions match the strings registered in initView; any other action is ignored.
            if (action.equals("permission check error")) {
                UIUtil.showToast(mContext, "地图授权配置错误");
            } else if (action.equals("network error")) {
                UIUtil.showToast(mContext, "网络错误");
            }
        }
    }

    // 浏览路线节点相关
    public RoutePlanSearch mSearch; // 搜索模块，也可去掉地图模块独立使用

    /**
     * 发送路线规划条件
     * @param toLatLng 终点经纬度
     */
    public void routePlanSearch(LatLng toLatLng) {
        // Example: called before any fix, routeTo becomes toLatLng and the method returns. The
        // first fix calls back here with manLocation set, so routeTo becomes null and the walking
        // search starts. A second call before any fix replaces the pending target.
        routeTo = manLocation == null ? toLatLng : null;
        if (routeTo != null) return;
        // 设置路线节点节点监听
        mSearch.setOnGetRoutePlanResultListener(getRoutePlanResultListener);
        // 设置当前位置为起点
        PlanNode stNode = PlanNode.withLocation(manLocation);
        // 设置终点
        PlanNode enNode = PlanNode.withLocation(toLatLng);
        // 步行路线规划
        mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
    }

    /**
     * 路线规划结果监听器，只处理步行路线
     */
    private OnGetRoutePlanResultListener getRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        // Only walking results are handled; the other callbacks below are empty. A null result or
        // any error shows a not-found toast and draws nothing.
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            // 获取步行规划线路
            if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                UIUtil.showToast(mContext,"抱歉，未找到结果");
                return;
            }

            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }

            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // Draws the first route line returned as a new overlay, routes marker clicks to it
                // and zooms the map to fit it.
                WalkingRouteOverlay overlay = new WalkingRouteOverlay(mBaiduMap);

                //设置 marker 覆盖点击监听器
                mBaiduMap.setOnMarkerClickListener(overlay);
                //设置路径规划数据
                overlay.setData(walkingRouteResult.getRouteLines().get(0));
                //添加至地图
                overlay.addToMap();
                // 缩放地图以显示整条路线
                overlay.zoomToSpan();
            }
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };
    // 检索地址、反检索地址--------------------------------------------------------------------------------------------------
    private GeoCoder geoCoderSearch;
    private OnOverListener<String> overListenerReverseGeoCoder = null; // 反向检索监听器


    /**
     * 发送反向地址检索
     * @param findLatLng      地址
     * @param overListener    反向查找检索监听器
     */
    public void getReverseGeoCoder(
            LatLng findLatLng, OnOverListener<String> overListener) {
        try {
            // A point with a latitude or longitude of zero or below is rejected at once (for
            // example, latitude 0 or any western longitude). The listener gets the not-found text
            // synchronously and no search is sent.
            if (findLatLng == null || findLatLng.longitude <= 0 || findLatLng.latitude <= 0) {
                if (overListener != null)
                    overListener.onOver("地址未找到");
                return;
            }

            geoCoderSearch.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
            // Only one listener is stored, so a second request made before the first result
            // arrives replaces it, and both results then go to the newer listener.
            overListenerReverseGeoCoder = overListener;
            // Geo反检索检索条件
            geoCoderSearch.reverseGeoCode(
                    new ReverseGeoCodeOption().location(findLatLng));
        } catch (Exception e) {
            // Any exception while sending is reported with the same not-found text instead of
            // propagating.
            if (overListener != null)
                overListener.onOver("地址未找到");
        }
    }

    // 编码 反编码地址回调函数
    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        // No forward geocode is requested in this class, and this result is ignored.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // 获取地理编码结果
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // 获取反向地理编码结果
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                // A null result or any error reports the not-found text; otherwise the result's
                // address string is passed on.
                Log.d(LOGTAG, "没有找到检索到地址结果");
                if (overListenerReverseGeoCoder != null)
                    overListenerReverseGeoCoder.onOver("地址未找到");
                return;
            }

            // With no stored listener the result is dropped.
            if (overListenerReverseGeoCoder != null) {
                overListenerReverseGeoCoder.onOver(result.getAddress());
            }
        }
    };
}
