/*
 * Drives a Baidu map for the rental screens in one of three views, chosen by viewType: a list of
 * area items, a list of return points, or a single car with a walking route to it. iniView must
 * run first. It binds the map, sets the zoom, starts location updates once per second and creates
 * the route search. The location listener writes the shared static BaseService.manLatLng, and
 * marker ranking, centering and route planning all read it. Point lists pass through a cluster
 * manager, whose items pick their own icon and size. clear stops location and releases the search.
 */
package com.fenrovex.rentcarall.util.baidu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.clusterutil.clustering.ClusterItem;
import com.baidu.mapapi.clusterutil.clustering.ClusterManager;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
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
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.group.gcd.GcReturnCarVO;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.AndroidUtils;
import com.fenrovex.rentcarall.util.FileUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 百度地图
 */

public class ViewMainUtil {
    private static String TAG = ViewMainUtil.class.getSimpleName();

    //默认地图缩放比例
    private static final int DEF_ZOOM_LEVEL = 16;

    private Context context;
    /**
     * Set to 1 by the area list, 2 by the return points and 3 by the car view; the location
     * listener reads it to decide whether a route waiting for the first fix should still be
     * planned.
     */
    public int viewType = 1;
    /**
     * Stays null until iniView; the location listener checks this before touching the map.
     */
    private BaiduMap mBaiduMap;
    //自动定位
    private LocationClient mLocClient;
    //默认首次定位至个人位置，后面均不做处理
    private boolean isFirstLoc = true;

    //聚合
    private ClusterManager<MarkerItem> mClusterManager;
    /**
     * The list is reused across loads. Item order follows the caller's list, but items without
     * coordinates are skipped, so a position here is not a position in the caller's list.
     */
    private List<MarkerItem> markerItems;
    /**
     * Holds the one click handler this class has installed, so the next load can remove it before
     * adding its own; otherwise several handlers would respond to one tap.
     */
    private BaiduMap.OnMarkerClickListener markerClickListener;

    // 搜索相关
    private RoutePlanSearch routePlanSearch;

    /**
     * Must run before any load method, since they use mBaiduMap, and loadCarInfo also uses
     * routePlanSearch created here.
     */
    public void iniView(Context context, MapView bMapView) {
        this.context = context;
        mBaiduMap = bMapView.getMap();

        isMapRender = false;
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.w(TAG, "mBaiduMap setOnMapLoadedCallback=====================================");
                // Centering waits until the map has loaded; locationMan does nothing if no fix has
                // arrived yet.
                locationMan();
            }
        });

        refreshMapZoom();

        // Turns on the my-location layer, so the data set in the location listener is drawn.
        mBaiduMap.setMyLocationEnabled(true);

        autoLocStart();

        // 初始化路径规划搜索关联器
        routePlanSearch = RoutePlanSearch.newInstance();

    }

    private boolean isMapRender = false;

    /**
     * Animates to zoom 16 and keeps the current center; does nothing before iniView.
     */
    private void refreshMapZoom() {
        if (mBaiduMap != null) {
            MapStatus mapStatus = new MapStatus.Builder().
                    zoom(DEF_ZOOM_LEVEL).
                    build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }

    }

    /**
     * 显示租车列表
     *
     * @param listAreaInfoItems
     */
    public void loadTimeAreaList(List<ListAreaInfoItem> listAreaInfoItems, final OnOverListener<Integer> listener, final OnOverListener<Integer> mapClickListener) {
        // loadAreaList must run before addMarkers, because addMarkers uses the cluster manager
        // that loadAreaList creates on first use.
        viewType = 1;
        // Removes everything drawn before, including a car marker or route overlay from the car
        // view.
        mBaiduMap.clear();
        loadAreaList(listener, mapClickListener);
        addMarkers(listAreaInfoItems, null);

        refreshMapZoom();
    }

    private WalkingRouteOverlay overlay = null;
    // The end of a route asked for before the first fix; it is planned when the fix arrives.
    private LatLng routeTo = null;

    /**
     * Shows one car at a raw GPS fix and plans a walking route from the user to it; a tap on any
     * marker reports 1 to the listener.
     */
    public void loadCarInfo(double gpsLat, double gpsLng, final OnOverListener<Integer> listener) {
        viewType = 3;
        mBaiduMap.clear();

        LatLng gpsLatLng = new com.baidu.mapapi.model.LatLng(gpsLat, gpsLng);
        // The location client reports bd09ll, so the car's GPS fix is converted to the same system
        // before it is placed or routed.
        LatLng point = BaiduUtils.gpsToBdll09(gpsLatLng);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);

        //车辆与人位置规划
        routePlanSearch(point);

        // Drops the list handler so list lookups stop in this view. The walking overlay adds its
        // own click listener once the route arrives.
        mBaiduMap.removeMarkerClickListener(markerClickListener);
        markerClickListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (listener != null) {
                    listener.onOver(1);
                }
                return true;
            }
        };

        mBaiduMap.setOnMarkerClickListener(markerClickListener);
        // Taps on the empty map do nothing in the car view.
        mBaiduMap.setOnMapClickListener(null);
    }


    /**
     * 显示还车点
     *
     * @param gcReturnCarVOs
     * @param listener
     */
    public void loadGroupAreaList(List<GcReturnCarVO> gcReturnCarVOs, final OnOverListener<Integer> listener, final OnOverListener<Integer> mapClickListener) {
        // Same order as the area list; only the return-point list is passed on to addMarkers.
        viewType = 2;
        mBaiduMap.clear();
        loadAreaList(listener, mapClickListener);
        addMarkers(null, gcReturnCarVOs);

        refreshMapZoom();
    }

    //显示站点等监听
    private void loadAreaList(final OnOverListener<Integer> listener, final OnOverListener<Integer> mapClickListener) {
        // Created once and kept. As the map's status listener, it recomputes clusters when the map
        // is panned or zoomed.
        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<MarkerItem>(context, mBaiduMap);
            mBaiduMap.setOnMapStatusChangeListener(mClusterManager);
        }

        mBaiduMap.removeMarkerClickListener(markerClickListener);
        markerClickListener = new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (markerItems != null && listener != null) {
                    for (int i = 0; i < markerItems.size(); i++) {
                        MarkerItem one = markerItems.get(i);
                        // Markers are matched back to items by exact equality of both coordinates
                        // and report the item's position in the caller's list. Two items at the
                        // same point always resolve to the first one.
                        if (marker.getPosition().latitude == one.getPosition().latitude
                                && marker.getPosition().longitude == one.getPosition().longitude) {
                            // Reports listIndex, the index in the caller's list, not the index in
                            // markerItems.
                            listener.onOver(one.listIndex);
                            return true;
                        }
                    }
                }
                // A tapped marker that matches no item still consumes the click and reports
                // nothing.
                return true;
            }
        };

        mBaiduMap.setOnMarkerClickListener(markerClickListener);

        // A tap on the map and a tap on a POI both report 1, whatever was touched.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.baidu.mapapi.model.LatLng latLng) {
                if (mapClickListener != null) {
                    mapClickListener.onOver(1);
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                if (mapClickListener != null) {
                    mapClickListener.onOver(1);
                }
                return false;
            }
        });

    }

    /**
     * 增加点
     */
    private void addMarkers(List<ListAreaInfoItem> listAreaInfoItems, List<GcReturnCarVO> gcReturnCarVOs) {
        // Uses the area list if it is non-null, else the return points. Clears both the cluster
        // items and markerItems first, so each call replaces the set.
        mClusterManager.clearItems();

        if (markerItems == null) {
            markerItems = new ArrayList<MarkerItem>();
        } else {
            markerItems.clear();
        }

        // index stays -1 if there is no user fix or no item qualifies; then no item gets the
        // nearest size, and every item is drawn at zoom 3.
        double _min = Double.MAX_VALUE;
        int index = -1;

        if (listAreaInfoItems != null) {
            // 1.网点
            List<String> imgUrlList = new ArrayList<>();

            //求最近
            if (BaseService.manLatLng != null) {
                // Icon URLs are only collected inside this loop, so with no user fix no icon is
                // downloaded. Only items with a non-empty icon URL compete for nearest.
                for (int i = 0; i < listAreaInfoItems.size(); i++) {
                    ListAreaInfoItem one = listAreaInfoItems.get(i);
                    if (!TextUtils.isEmpty(one.getNetworkIco())) {
                        String imgUrl = one.getNetworkIco();
                        // Each distinct URL is downloaded once; for example, three items sharing
                        // one URL give a single download.
                        int k = imgUrlList.indexOf(imgUrl);
                        if (k < 0) {
                            imgUrlList.add(imgUrl);
                        }
                        // An item without coordinates gets no marker and takes no part in the search.
                        if (one.getLat() == null || one.getLng() == null) continue;
                        //距离
                        double distance = BaiduUtils.getDistance(BaseService.manLatLng.longitude, BaseService.manLatLng.latitude, one.getLng(), one.getLat());
                        // Strict less-than keeps the first of two items at equal distance.
                        if (distance < _min) {
                            _min = distance;
                            index = i;
                        }
                    }
                }
            }

            //加载图片
            for (int i = 0; i < imgUrlList.size(); i++) {
                String imgUrl = imgUrlList.get(i);
                String imgFileName = FileUtil.getFileNameByUrl(imgUrl);
                // The same folder and file-name rule that MarkerItem uses to read the icon back.
                final String imaFilePath = Constant.APP_IMG_DIR + imgFileName;

                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setIgnoreGif(false)
                        .build();
                // onCache returning true accepts a cached copy; the library then skips onSuccess,
                // so onCache passes the cached file on to it. Either way onSuccess copies the file
                // to APP_IMG_DIR, keyed by the name from the URL, so MarkerItem can read it back by
                // the same rule.
                x.image().loadFile(imgUrl, imageOptions, new Callback.CacheCallback<File>() {
                    @Override
                    public boolean onCache(File result) {
                        onSuccess(result);
                        return true;
                    }

                    @Override
                    public void onSuccess(File result) {

                        if (result != null) {
                            OutputStream output = null;
                            // Only the input is in try-with-resources; the output is closed in the
                            // finally block below.
                            try (InputStream input = new FileInputStream(result)) {
                                File file = new File(imaFilePath);
                                // If the file already exists, createNewFile leaves it, and the
                                // stream below then overwrites its contents.
                                file.createNewFile();
                                output = new FileOutputStream(file);
                                byte[] buffer = new byte[4 * 1024];
                                int bl;
                                while ((bl = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, bl);
                                    output.flush();
                                }

                                Log.e(TAG, "imaFilePath download onSuccess=" + imaFilePath);
                            } catch (Exception e) {
                                Log.e(TAG, "addMarkers save imgFile error" + Log.getStackTraceString(e));
                            } finally {
                                if (output != null) {
                                    try {
                                        output.close();
                                    } catch (IOException e1) {
                                        Log.e(TAG, "addMarkers save imgFile finally error:" + Log.getStackTraceString(e1));
                                    }
                                }
                            }
                        }
                    }

                    // Failures and cancels are ignored; such an item's marker falls back to the
                    // resource icon when its file cannot be opened.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });

            }
            //添加标记点
            for (int i = 0; i < listAreaInfoItems.size(); i++) {
                ListAreaInfoItem one = listAreaInfoItems.get(i);
                if (one.getLat() != null && one.getLng() != null) {

                    com.baidu.mapapi.model.LatLng llA = new com.baidu.mapapi.model.LatLng(one.getLat(), one.getLng());
                    // The nearest item gets zoom code 2 and all others code 3. i is stored so a
                    // click can report the caller's index.
                    markerItems.add(new MarkerItem(llA, i == index ? 2 : 3, one.getNetworkIco(), one.getGuId(), i));
                }
            }

        } else if (gcReturnCarVOs != null) {
            // 2.还车点
            if (BaseService.manLatLng != null) {
                for (int i = 0; i < gcReturnCarVOs.size(); i++) {
                    GcReturnCarVO one = gcReturnCarVOs.get(i);
                    if (one.getGcReturnCar() != null) {
                        if (one.getGcReturnCar().getLat1() != null && one.getGcReturnCar().getLat2() != null
                                && one.getGcReturnCar().getLng1() != null && one.getGcReturnCar().getLng2() != null) {
                            // A return point sits at the midpoint of its two corners; for example,
                            // lat1 30.0 and lat2 30.2 give 30.1. Here no icon URL is needed to
                            // compete for nearest.
                            double _lat = (one.getGcReturnCar().getLat1() + one.getGcReturnCar().getLat2()) / 2;
                            double _lng = (one.getGcReturnCar().getLng1() + one.getGcReturnCar().getLng2()) / 2;
                            //距离
                            double distance = BaiduUtils.getDistance(BaseService.manLatLng.longitude, BaseService.manLatLng.latitude, _lng, _lat);
                            if (distance < _min) {
                                _min = distance;
                                index = i;
                            }
                        }
                    }
                }
            }

            for (int i = 0; i < gcReturnCarVOs.size(); i++) {
                GcReturnCarVO one = gcReturnCarVOs.get(i);
                if (one.getGcReturnCar() != null) {
                    if (one.getGcReturnCar().getLat1() != null && one.getGcReturnCar().getLat2() != null
                            && one.getGcReturnCar().getLng1() != null && one.getGcReturnCar().getLng2() != null) {
                        double _lat = (one.getGcReturnCar().getLat1() + one.getGcReturnCar().getLat2()) / 2;
                        double _lng = (one.getGcReturnCar().getLng1() + one.getGcReturnCar().getLng2()) / 2;

                        com.baidu.mapapi.model.LatLng llA = new com.baidu.mapapi.model.LatLng(_lat, _lng);
                        // Return points carry no icon URL or guId, so they get the default icon
                        // for the app type.
                        markerItems.add(new MarkerItem(llA, i == index ? 2 : 3, null, null, i));
                    }
                }
            }
        }

        mClusterManager.addItems(markerItems);
        // Items only appear after cluster() runs. Icons still downloading at that moment may show
        // the resource image.
        mClusterManager.cluster();

        // Recenters on the user after every load, at zoom 16.
        locationMan();
    }


    /**
     * 开始自动定位
     */
    private void autoLocStart() {
        // 定位初始化
        // The listener is registered once, with the client, so a later iniView does not add it again.
        if (mLocClient == null) {
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(manListener);
        }
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with GPS, bd09ll coordinates to match the map, and a new fix every
        // 1000 ms; each fix reaches manListener.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        mLocClient.setLocOption(option);
        // Calling this again after clear restarts updates on the same client.
        mLocClient.start();
    }

    /**
     * 停止自动定位
     */
    private void autoLocStop() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    /**
     * 定位自己
     */
    public void locationMan() {
        // A fix of 0,0 leaves the map where it is, as does any latitude or longitude at or below
        // zero.
        if (BaseService.manLatLng != null && BaseService.manLatLng.latitude > 0 && BaseService.manLatLng.longitude > 0) {
            Log.w(TAG, "locationMan BaseService.manLatLng = " + BaseService.manLatLng.toString());

            //定位自己
            com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(BaseService.manLatLng.latitude, BaseService.manLatLng.longitude);
            MapStatus mapStatus = new MapStatus.Builder()
                    .zoom(DEF_ZOOM_LEVEL)
                    .target(ll)
                    .build();
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
    }

    //规划路线
    private OnGetRoutePlanResultListener getRoutePlanResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
            //处理规划
            if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                UIUtil.showToast(context, "抱歉，未找到结果");
                return;
            }
            if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }

            if (walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                // Draws the first route line and zooms to fit it. The overlay is kept in a field
                // so the next search can remove it and its click listener.
                overlay = new WalkingRouteOverlay(mBaiduMap);
                mBaiduMap.setOnMarkerClickListener(overlay);
                overlay.setData(walkingRouteResult.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
            }
        }


        // Only walkingSearch is issued here, so the other route callbacks stay empty.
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

    //人与车的位置规划
    public void routePlanSearch(com.baidu.mapapi.model.LatLng toLatLng) {
        // Takes the previous route and its click listener off the map before a new search.
        if (overlay != null) {
            overlay.removeFromMap();
            mBaiduMap.removeMarkerClickListener(overlay);
        }

        // Without a user fix, the target is parked in routeTo and nothing is searched. With a fix,
        // routeTo is cleared. When the first fix arrives in the car view, the listener calls this
        // again, and this time it searches.
        routeTo = BaseService.manLatLng == null ? toLatLng : null;
        if (routeTo != null) return;

        // The result listener is set on every call, before the search starts.
        routePlanSearch.setOnGetRoutePlanResultListener(getRoutePlanResultListener);
        //创建路线规划起始点
        com.baidu.mapapi.search.route.PlanNode stNode = PlanNode.withLocation(BaseService.manLatLng);
        com.baidu.mapapi.search.route.PlanNode enNode = PlanNode.withLocation(toLatLng);

        //步行路线
        routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));

        Log.w(TAG, "routePlanSearch start");
    }

    /**
     * 清除图标
     */
    public void clear() {
        // After this, routePlanSearch still points at the destroyed search until iniView creates a
        // new one.
        autoLocStop();
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(false);
        }

        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
    }


    // 自己所在位置的定位监听
    private BDLocationListener manListener = new ManLocationListenner();

    /**
     * 重写定位监听
     */
    private class ManLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mBaiduMap == null) {
                return;
            }

            // Every fix overwrites the shared static position read by ranking, centering and
            // routing.
            BaseService.manLatLng = new com.baidu.mapapi.model.LatLng(location.getLatitude(), location.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection()).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Draws the user's position, accuracy circle and heading on the my-location layer.
            mBaiduMap.setMyLocationData(locData);
            // The route waiting for this first fix is planned while the car is still shown.
            if (routeTo != null && viewType == 3) routePlanSearch(routeTo);

            // The flag is never reset, by iniView or by clear, so only this instance's first fix
            // recenters the map through this path.
            if (isFirstLoc) {
                isFirstLoc = false;

                // 将地图移到到当前的位置
                locationMan();
            }
        }
    }

    /**
     * 地图标记点
     */
    private class MarkerItem implements ClusterItem {
        /**
         * zoom is a size code: 1 enlarges, 2 keeps the base size, 3 shrinks. guId is set only for
         * area items.
         */
        private final LatLng mPosition;
        private int zoom;
        private String imgUrl;
        private Long guId;
        private int listIndex;//在网点/还车点列表中的位置

        public MarkerItem(LatLng latLng, int zoom, String imgUrl, Long guId, int listIndex) {
            mPosition = latLng;
            this.listIndex = listIndex;
            this.zoom = zoom;
            this.imgUrl = imgUrl;
            this.guId = guId;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public BitmapDescriptor getBitmapDescriptor() {
            // The icon starts as the default and is then chosen by the app type. For an area item
            // (guId set), app type 2 gets its own image.
            int bitmapRes = R.mipmap.main_network_map_2;

            int _type = (int) SysConstant.APP_TYPE;
            switch (_type) {
                case 1:
                    bitmapRes = R.mipmap.main_network_map_1;
                    break;
                case 2:
                    bitmapRes = R.mipmap.main_network_map_2;
                    break;
                case 7:
                    bitmapRes = R.mipmap.main_network_map_7;
                    break;
                default:
                    break;
            }


            //网点显示特别的
            if (guId != null) {
                switch (_type) {
                    case 1:
                        bitmapRes = R.mipmap.main_network_map_1;
                        break;
                    case 2:
                        bitmapRes = R.mipmap.main_network_map_2_1;
                        break;
                    case 7:
                        bitmapRes = R.mipmap.main_network_map_7;
                        break;
                    default:
                        break;
                }
            }


            // Assumes the resource is a BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) context.getResources().getDrawable(bitmapRes)).getBitmap();

            //当前是读取网络的图片
            if (!TextUtils.isEmpty(imgUrl)) {
                try {
                    String imgFilename = FileUtil.getFileNameByUrl(imgUrl);
                    String imgFilePath = Constant.APP_IMG_DIR + imgFilename;
                    try (FileInputStream fis = new FileInputStream(imgFilePath)) {
                        bitmap = BitmapFactory.decodeStream(fis);
                    }
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }

            // Base size is 107x121. Compound assignment truncates, so code 1 gives 133x151, code 3
            // gives 80x90 and code 2 stays 107x121.
            int width = 107;
            int height = 121;
            if (zoom == 1) {
                width *= 1.25;
                height *= 1.25;
            } else if (zoom == 3) {
                width *= 0.75;
                height *= 0.75;
            }

            // Each call scales the image and builds a new descriptor from it.
            bitmap = AndroidUtils.zoomBitmap(bitmap, width, height);
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }


}
