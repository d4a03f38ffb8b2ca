/*
 * Drives the home screen: it loads rental points from the server and hands them to ViewMainUtil
 * for map display, fills a chosen point's detail panel and car list, and starts the order, use and
 * group activities with the chosen items as Serializable extras. loadNetwork stores the chosen
 * point in curListAreaInfoItem or curGcReturnCarVO, and the row-button listeners and navigation
 * clicks read those fields later, so the positions they receive refer to that stored point.
 * ViewMainUtil is created lazily by the first map-loading call and must exist before loadNetwork
 * or locationMan run. The constructor schedules a delayed refresh and registers a broadcast
 * receiver, and onDestroy cancels and unregisters both.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.activity.CarOperationActivity;
import com.fenrovex.rentcarall.activity.CarOrderActivity;
import com.fenrovex.rentcarall.activity.EBikeOperationActivity;
import com.fenrovex.rentcarall.activity.GroupAskActivity;
import com.fenrovex.rentcarall.activity.GroupOperationActivity;
import com.fenrovex.rentcarall.activity.PackageOperationActivity;
import com.fenrovex.rentcarall.activity.WebMessActivity;
import com.fenrovex.rentcarall.adapter.ListMainCarAdapter;
import com.fenrovex.rentcarall.adapter.ListMainCarGroupAdapter;
import com.fenrovex.rentcarall.adapter.LoadImagePageAdapter;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.api.vo.group.gcd.GcReturnCarVO;
import com.fenrovex.rentcarall.api.vo.group.gcd.ListCanUseCarResponse;
import com.fenrovex.rentcarall.api.vo.group.gcd.ListGcReturnCarResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.GetUserUseMessResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.SysDic;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.FileUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;
import com.fenrovex.rentcarall.util.baidu.ViewMainUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页主体 服务类
 */
public class MainService  extends BaseService {
    private static final String TAG=MainService.class.getSimpleName();
    /**
     * Delay before refreshRunnable runs, in milliseconds: 300000 ms is five minutes.
     */
    private final  static  int querySpace=300000;
    /**
     * BroadcastReceiverRefresh calls this with 1 when a main-refresh broadcast arrives; while it
     * is unset, broadcasts are ignored.
     */
    private OnOverListener<Integer> refreshListener;
    private BroadcastReceiverRefresh broadcastReceiverRefresh;
    private List<ListAreaInfoItem> listAreaInfoItems;
    private List<GcReturnCarVO> gcReturnCarVOs;
    private ViewMainUtil viewMainUtil;
    /**
     * Time-rent point last chosen in loadNetwork or findVehicleCodeByOpen; openTimeOrderWin
     * indexes its car list.
     */
    private ListAreaInfoItem curListAreaInfoItem;
    /**
     * Group return point last chosen in loadNetwork's group branch; groupApplicationBtnListener
     * indexes its car list.
     */
    private GcReturnCarVO curGcReturnCarVO;
    private ArrayList<View> viewList = new ArrayList<>();
    public long lastRefresh=0;
    public boolean isRefreshing=false;
    /**
     * Vehicle type sent with each timeListAreaInfo request; it starts as the car type.
     */
    public Long lastVehicleType=Constant.VALUE_VEHICLE_TYPE_CAR;
    public boolean isFirst=true;

    public void setRefreshListener(OnOverListener<Integer> refreshListener) {
        this.refreshListener = refreshListener;
    }

    private Handler refreshHandler=new Handler();


    /**
     * The receiver registered here stays registered until onDestroy, so each instance must reach
     * onDestroy to be unregistered from selfActivity.
     */
    public MainService(Activity selfActivity)
    {
        super(selfActivity);
        registerRefresh();
        if(refreshHandler!=null) {
            // Posted once here; refreshRunnable itself does not re-post, and onDestroy removes it
            // if it has not yet run.
            refreshHandler.postDelayed(refreshRunnable, querySpace);
        }
        // Private preferences file that loadPropImg uses to store the date of the last promo-image
        // load.
        sharedPreferences = selfActivity.getSharedPreferences("LOCAL_BASE_INFO", Activity.MODE_PRIVATE);
    }

    /**
     * ListMainCarAdapter passes the tapped row's position, which is an index into
     * curListAreaInfoItem's car list.
     */
    private OnOverListener<Integer> timeOrderBtnListener=new OnOverListener<Integer>() {
        @Override
        public void onOver(Integer position) {
            openTimeOrderWin(position);
        }
    };

    private OnOverListener<Integer> groupApplicationBtnListener=new OnOverListener<Integer>() {
        @Override
        public void onOver(Integer position) {
            // The position is bounds-checked against the current group point's cars, so a null or
            // stale position does nothing instead of throwing.
            if(curGcReturnCarVO!=null&&curGcReturnCarVO.getCars()!=null&&position!=null&&position>=0&&position<curGcReturnCarVO.getCars().size())
            {
                Intent intent=new Intent(selfActivity, GroupAskActivity.class);
                intent.putExtra(Constant.LOAD_PARA_NAME,curGcReturnCarVO.getCars().get(position));//Serializable
                selfActivity.startActivity(intent);
            }
        }
    };

    //定时刷新首页
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Exceptions from refreshMain are logged and dropped, so a failed refresh cannot crash
            // the Handler callback.
            try
            {
                refreshMain();//执行刷新操作
            }
            catch (Exception e)
            {
                Log.e(TAG,"refreshRunnable error:" + Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Fills the detail panel for the point at index in the list chosen by viewMainUtil.viewType: 1
     * uses the time-rent area list, and any other value uses the group return-car list. A negative
     * index or a null list view returns first; after that viewMainUtil is dereferenced unchecked,
     * so a map-loading method must already have created it. An index past the selected list also
     * returns without touching the views.
     */
    public void loadNetwork(int index, TextView networkName, TextView networkContent, LinearLayout llNavigation
            , TextView networkCarCount, TextView networkChargingCount, TextView networkStopCount, ListView listViewCars, ImageView ivCarNull)
    {
        if(index<0||listViewCars==null)
            return;

        if(viewMainUtil.viewType == 1)
        {
            if(listAreaInfoItems==null||index>=listAreaInfoItems.size())
                return;

            curListAreaInfoItem = listAreaInfoItems.get(index);

            networkName.setText(curListAreaInfoItem.getaName());
            networkContent.setText(curListAreaInfoItem.getAreaAddress());

            int _carCount=0;
            if(curListAreaInfoItem.getCars()!=null)
                _carCount=curListAreaInfoItem.getCars().size();

            networkCarCount.setText(String.valueOf(_carCount));

            // Pile and parking counts show blank rather than 0 when the server leaves them null.
            String _chargingCount="";
            if(curListAreaInfoItem.getPileCount()!=null)
                _chargingCount=String.valueOf(curListAreaInfoItem.getPileCount());
            networkChargingCount.setText(_chargingCount);
            String _stopCount="";
            if(curListAreaInfoItem.getParkingCount()!=null)
                _stopCount=String.valueOf(curListAreaInfoItem.getParkingCount());
            networkStopCount.setText(_stopCount);

            // The adapter's button callback is timeOrderBtnListener, which reads the
            // curListAreaInfoItem set just above.
            ListMainCarAdapter adapter=new ListMainCarAdapter(selfActivity,curListAreaInfoItem.getCars());
            adapter.setBtnListener(timeOrderBtnListener);
            listViewCars.setAdapter(adapter);

            if(llNavigation!=null) {
                //点击启动百度地图
                llNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reads curListAreaInfoItem when tapped, not when bound, so it
                        // navigates from manLatLng to whichever point was chosen last.
                        LatLng toLatLng = new LatLng(curListAreaInfoItem.getLat(), curListAreaInfoItem.getLng());
                        BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
                    }
                });
            }

            // The empty-list image shows for a null or empty car list and is hidden otherwise.
            if(curListAreaInfoItem.getCars()!=null&&curListAreaInfoItem.getCars().size()>=1)
            {
                ivCarNull.setVisibility(View.GONE);
            }
            else
            {
                ivCarNull.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            if(gcReturnCarVOs==null||index>=gcReturnCarVOs.size())
                return;
            curGcReturnCarVO= gcReturnCarVOs.get(index);
            // getGcReturnCar() is used without a null check, so each group entry must carry its
            // return point.
            networkName.setText(curGcReturnCarVO.getGcReturnCar().getReturnName());
            networkContent.setText(curGcReturnCarVO.getGcReturnCar().getRemark());

            int _carCount=0;
            if(curGcReturnCarVO.getCars()!=null)
                _carCount=curGcReturnCarVO.getCars().size();

            networkCarCount.setText(String.valueOf(_carCount));
            // Group points have no pile or parking counts, so these reused fields are cleared
            // rather than keeping a previous time-rent point's numbers.
            networkChargingCount.setText("");
            networkStopCount.setText("");

            ListMainCarGroupAdapter adapter=new ListMainCarGroupAdapter(selfActivity,curGcReturnCarVO.getCars());
            adapter.setBtnListener(groupApplicationBtnListener);
            listViewCars.setAdapter(adapter);

            if(llNavigation!=null) {
                //点击启动百度地图
                llNavigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //取中心点
                        double _lat = (curGcReturnCarVO.getGcReturnCar().getLat1() + curGcReturnCarVO.getGcReturnCar().getLat2()) / 2;
                        double _lng = (curGcReturnCarVO.getGcReturnCar().getLng1() + curGcReturnCarVO.getGcReturnCar().getLng2()) / 2;

                        // The destination is the midpoint of the return area's two coordinate
                        // pairs; for example, lat1 30.0 and lat2 30.2 give 30.1.
                        LatLng toLatLng = new LatLng(_lat, _lng);
                        BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
                    }
                });
            }

            if(curGcReturnCarVO.getCars()!=null&&curGcReturnCarVO.getCars().size()>=1)
            {
                ivCarNull.setVisibility(View.GONE);
            }
            else
            {
                ivCarNull.setVisibility(View.VISIBLE);
            }
        }
    }

    //启动预约界面
    private void openTimeOrderWin(Integer carIndex)
    {
        // Returns silently when no point is chosen or carIndex falls outside its car list.
        // Otherwise it passes both the car and its whole area item, under separate extra keys, to
        // CarOrderActivity.
        if(curListAreaInfoItem==null||curListAreaInfoItem.getCars()==null||carIndex==null||carIndex<0||carIndex>=curListAreaInfoItem.getCars().size())
            return;
        Intent intent=new Intent(selfActivity, CarOrderActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME,curListAreaInfoItem.getCars().get(carIndex));//Serializable
        intent.putExtra("LOAD_PARA_NAME_AREA",curListAreaInfoItem);//Serializable
        selfActivity.startActivity(intent);
    }

    //注册刷新广播
    private void registerRefresh() {
        broadcastReceiverRefresh=new BroadcastReceiverRefresh();
        IntentFilter filter=new IntentFilter();
        // Only broadcasts with this exact action reach BroadcastReceiverRefresh.
        filter.addAction("ACTION_FLAG_MAIN_REFRESH");
        selfActivity.registerReceiver(broadcastReceiverRefresh,filter);
    }

    //分时品牌车 网点
    public void timeListAreaInfo(final MapView bMapView, final OnOverListener<Integer> listener, final OnOverListener<Integer> mapClickListener)
    {
        ListAreaInfoRequest request=new ListAreaInfoRequest();
        // Tourist sessions scope the area query to SysConstant.TOP_CID; otherwise no top id is
        // set.
        if(isTourist(false))
            request.setTopCid(SysConstant.TOP_CID);
        request.setVehicleType(lastVehicleType);
        sendHttpMess(InterfaceApi.url_time_listAreaInfo,request, ListAreaInfoResponse.class, new OnOverListener<ListAreaInfoResponse>() {
            @Override
            public void onOver(ListAreaInfoResponse listAreaInfoResponse) {
                // A null response is treated as a network failure, and the retry dialog calls this
                // method again with the same map and listeners.
                if(listAreaInfoResponse!=null)
                {
                    listAreaInfoItems =listAreaInfoResponse.getListAreaInfoItems();
                    // viewMainUtil is bound to the first MapView passed to any loading method;
                    // later calls reuse it with the map it already holds.
                    if(viewMainUtil==null)
                    {
                        viewMainUtil=new ViewMainUtil();
                        viewMainUtil.iniView(selfActivity,bMapView);
                    }
                    viewMainUtil.loadTimeAreaList(listAreaInfoItems,listener,mapClickListener);
                }
                else
                {
                    UIUtil.showDialog(
                            selfActivity,"错误","网络连接错误，请重试","重试",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    timeListAreaInfo(bMapView,listener,mapClickListener);
                                }
                            }
                    );
                }
            }
        },true);
    }


    public void timeCarInfo(final MapView bMapView, ListCarInfoItem listCarInfoItem, final OnOverListener<Integer> listener){
        // Returns quietly on a null map or car. The coordinates arrive as strings, and
        // Double.parseDouble throws on a null or non-numeric value, which this method does not
        // catch.
        if(bMapView==null||listCarInfoItem==null)
        {
            return;
        }
        else
        {
            if(viewMainUtil==null)
            {
                viewMainUtil=new ViewMainUtil();
                viewMainUtil.iniView(selfActivity,bMapView);
            }
            double lat=Double.parseDouble(listCarInfoItem.getLat());
            double lng=Double.parseDouble(listCarInfoItem.getLng());
            viewMainUtil.loadCarInfo(lat,lng,listener);
        }
    }

    public void groupCarInfo(final MapView bMapView, VehicleCacheVO vehicle, final OnOverListener<Integer> listener){
        // Same flow as timeCarInfo but using the vehicle's cached position; a missing position
        // returns early, yet its lat and lng strings must still parse as numbers.
        if(bMapView==null||vehicle==null||vehicle.getPosition()==null)
        {
            return;
        }
        else
        {
            if(viewMainUtil==null)
            {
                viewMainUtil=new ViewMainUtil();
                viewMainUtil.iniView(selfActivity,bMapView);
            }
            double lat=Double.parseDouble(vehicle.getPosition().getLat());
            double lng=Double.parseDouble(vehicle.getPosition().getLng());
            viewMainUtil.loadCarInfo(lat,lng,listener);
        }
    }

    //团体定点
    public void groupListAreaInfo(final MapView bMapView, final OnOverListener<Integer> listener, final OnOverListener<Integer> mapClickListener)
    {
        // Sends no JSON body, unlike timeListAreaInfo; the result replaces gcReturnCarVOs, which
        // loadNetwork reads when viewType is not 1.
        sendHttpMessNoJson(InterfaceApi.url_listGcReturnCar_gcd, ListGcReturnCarResponse.class, new OnOverListener<ListGcReturnCarResponse>() {
            @Override
            public void onOver(ListGcReturnCarResponse listGcReturnCarResponse) {
                if(listGcReturnCarResponse!=null)
                {
                    gcReturnCarVOs =listGcReturnCarResponse.getGcReturnCars();
                    if(viewMainUtil==null)
                    {
                        viewMainUtil=new ViewMainUtil();
                        viewMainUtil.iniView(selfActivity,bMapView);
                    }
                    viewMainUtil.loadGroupAreaList(gcReturnCarVOs,listener,mapClickListener);
                }
                else
                {
                    UIUtil.showDialog(
                            selfActivity,"错误","网络连接错误，请重试","重试",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    groupListAreaInfo(bMapView,listener,mapClickListener);
                                }
                            }
                    );
                }
            }
        }, true);
    }


    public void listCanUseCar(OnOverListener<ListCanUseCarResponse> listener)
    {
        // Passes the listener straight through, so the caller handles the response; this method
        // shows no retry dialog.
        sendHttpMessNoJson(InterfaceApi.url_listCanUseCar_gcd, ListCanUseCarResponse.class, listener, true);
    }


    public void getUserUseMess(OnOverListener<GetUserUseMessResponse> listener){
        BaseRequest request=new BaseRequest();
        // A plain BaseRequest with no extra fields is sent for this query.
        sendHttpMess(InterfaceApi.url_time_getUserUseMess,request,GetUserUseMessResponse.class,listener,true);
    }


    public void loadTimeOrderCar(ListCarInfoItem listCarInfoItem)
    {
        Intent intent;
        // Bikes open EBikeOperationActivity, and everything else, including a null item, opens
        // CarOperationActivity; both get LOAD_TYPE_PARA_NAME 1L, where loadTimeUseCar passes 2L.
        if(listCarInfoItem!=null&& Constant.VALUE_VEHICLE_TYPE_BIKE.equals(listCarInfoItem.getVehicleType()))
        {
            intent=new Intent(selfActivity, EBikeOperationActivity.class);
            intent.putExtra(Constant.LOAD_PARA_NAME,listCarInfoItem);//Serializable
            intent.putExtra("LOAD_TYPE_PARA_NAME",1L);
        }
        else
        {
            intent=new Intent(selfActivity, CarOperationActivity.class);
            intent.putExtra(Constant.LOAD_PARA_NAME,listCarInfoItem);//Serializable
            intent.putExtra("LOAD_TYPE_PARA_NAME",1L);
        }
        selfActivity.startActivity(intent);
    }

    public void loadTimeUseCar(ListCarInfoItem listCarInfoItem)
    {
        Intent intent;
        // A fee package takes priority: even a bike with a package opens PackageOperationActivity,
        // which gets the car and the package under their own keys instead of LOAD_PARA_NAME and a
        // load type.
        if(listCarInfoItem!=null&&listCarInfoItem.getFeeSettingsPackage()!=null)
        {
            intent=new Intent(selfActivity, PackageOperationActivity.class);
            intent.putExtra("LOAD_PARA_NAME_CAR",listCarInfoItem);//Serializable
            intent.putExtra("LOAD_PARA_NAME_PACKAGE",listCarInfoItem.getFeeSettingsPackage());//Serializable
        }
        else if(listCarInfoItem!=null&& Constant.VALUE_VEHICLE_TYPE_BIKE.equals(listCarInfoItem.getVehicleType()))
        {
            intent=new Intent(selfActivity, EBikeOperationActivity.class);
            intent.putExtra(Constant.LOAD_PARA_NAME,listCarInfoItem);//Serializable
            intent.putExtra("LOAD_TYPE_PARA_NAME",2L);
        }
        else
        {
            intent=new Intent(selfActivity, CarOperationActivity.class);
            intent.putExtra(Constant.LOAD_PARA_NAME,listCarInfoItem);//Serializable
            intent.putExtra("LOAD_TYPE_PARA_NAME",2L);
        }
        selfActivity.startActivity(intent);
    }

    public void loadGroupWaitAsk(GcUseAsk gcUseAsk, VehicleCacheVO vehicle)
    {
        Intent intent=new Intent(selfActivity, GroupOperationActivity.class);
        intent.putExtra("LOAD_GC_USEASK_PARA_NAME",gcUseAsk);//Serializable
        // The vehicle extra is optional here, while loadGroupUseCar always puts it, even when it
        // is null.
        if(vehicle!=null) {
            intent.putExtra("LOAD_GC_VEHICLE_PARA_NAME", vehicle);//Serializable
        }
        intent.putExtra("LOAD_TYPE_PARA_NAME",1L);
        selfActivity.startActivity(intent);
    }

    public void loadGroupUseCar(VehicleCacheVO vehicle)
    {
        Intent intent=new Intent(selfActivity, GroupOperationActivity.class);
        intent.putExtra("LOAD_GC_VEHICLE_PARA_NAME",vehicle);//Serializable
        intent.putExtra("LOAD_TYPE_PARA_NAME",2L);
        selfActivity.startActivity(intent);
    }



    public class BroadcastReceiverRefresh extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivers 1 to refreshListener; nothing happens if no listener has been set.
            if(refreshListener!=null)
                refreshListener.onOver(1);
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order: release the map helper, cancel the pending refresh so refreshMain cannot
        // run afterwards, and unregister the receiver before the base class finishes.
        if(viewMainUtil!=null)
        {
            viewMainUtil.clear();
        }
        if(refreshHandler!=null)
        {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
        if(selfActivity!=null&&broadcastReceiverRefresh!=null) {
            selfActivity.unregisterReceiver(broadcastReceiverRefresh);
        }
        super.onDestroy();
    }


    public void locationMan()
    {
        // Needs viewMainUtil, which exists only after a map-loading method has run.
        viewMainUtil.locationMan();
    }


    private SharedPreferences sharedPreferences;

    public void loadPropImg(RelativeLayout rlProp, ViewPager viewPager)
    {
        try {
            // The stored date read here is replaced by today's date below and saved only when
            // sysDicList has entries.
            String lastDate=sharedPreferences.getString("","");
            //获取当前日期的字符串
            String curDate= DateUtil.DateToString(new Date(),DateStyle.YYYY_MM_DD);
            if(sysDicList!=null&&sysDicList.size()>0)
            {
                if(viewList==null)
                {
                    viewList = new ArrayList<View>();
                }

                for(final SysDic sysDic:sysDicList)
                {
                    // Only dictionary entries of this type become pages; their value is treated as
                    // a URL whose file name is looked up in the local image directory.
                    if("APP首页宣传图片".equals(sysDic.getDicType()))
                    {
                        String imgFileName=Constant.APP_IMG_DIR+FileUtil.getFileNameByUrl(sysDic.getDicValue());
                        ImageView imageView  = new ImageView(selfActivity);
                        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Decodes the image from that local path; no download happens here.
                        Drawable drawable = new BitmapDrawable(null, imgFileName);
                        imageView.setBackground(drawable);
                        // Only entries with a non-empty name are tappable, and the name is passed
                        // to WebMessActivity as its parameter.
                        if(!TextUtils.isEmpty(sysDic.getDicName()))
                        {
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(selfActivity, WebMessActivity.class);
                                    intent.putExtra(Constant.LOAD_PARA_NAME,sysDic.getDicName());
                                    selfActivity.startActivity(intent);
                                }
                            });
                        }
                        // Each call appends to viewList without clearing it, so repeated calls add
                        // further pages.
                        viewList.add(imageView);
                    }
                }
                // If entries exist but none are promo images, rlProp keeps its current visibility.
                if(viewList.size()>0){
                    rlProp.setVisibility(View.VISIBLE);
                    viewPager.setAdapter(new LoadImagePageAdapter(viewList,selfActivity));//设置页卡适配器
                }
                lastDate=curDate;
                sharedPreferences.edit().putString("",lastDate).apply();
            }
            else
            {
                // With no dictionary entries at all, the promo area is hidden.
                rlProp.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG, "loadPropImg error:" + Log.getStackTraceString(e));
        }
    }

    public void findVehicleCodeByOpen(String vehicleNo)
    {
        // Finds the first car across all time-rent points whose carNo equals vehicleNo, makes its
        // point current and opens the order screen for it; when nothing matches, nothing happens.
        if(!TextUtils.isEmpty(vehicleNo))
        {
            if(listAreaInfoItems!=null)
            {
                for(ListAreaInfoItem one:listAreaInfoItems)
                {
                    if(one!=null&&one.getCars()!=null)
                    {
                        for(int i=0;i<one.getCars().size();i++)
                        {
                            ListCarInfoItem car=one.getCars().get(i);
                            if(car!=null&&vehicleNo.equals(car.getCarNo()))
                            {
                                curListAreaInfoItem=one;
                                openTimeOrderWin(i);
                                return;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Only a null or empty vehicleNo reaches this toast; a failed search shows nothing.
            UIUtil.showToast(selfActivity,"给定车辆信息错误");
        }
    }
}
