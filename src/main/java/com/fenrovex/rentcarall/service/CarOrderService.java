/*
 * Books the selected car straight away, or lists its fee packages, and sends the user on to the
 * next screen. orderStartFast starts an order with insurance added; on a response it opens the car
 * or e-bike operation screen and closes this one. listCarPackage fills a list with the car's
 * packages, and tapping one reaches selectPackageOnOver, which stores the choice and starts the
 * package screen for a result. Callers set listCarInfoItem before using these methods, and set
 * curListAreaInfoItem for navigation and the package screen.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.activity.CarOperationActivity;
import com.fenrovex.rentcarall.activity.CarOrderActivity;
import com.fenrovex.rentcarall.activity.EBikeOperationActivity;
import com.fenrovex.rentcarall.activity.PackageStartActivity;
import com.fenrovex.rentcarall.adapter.ListCarPackageAdapter;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.api.vo.time.car.OrderStartRequest;
import com.fenrovex.rentcarall.api.vo.time.car.OrderStartResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarPackageRequest;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarPackageResponse;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;

import java.util.List;

/**
 * 轿车预订车辆服务
 */

public class CarOrderService extends BaseService {
    private static final String TAG = CarOrderService.class.getSimpleName();

    public ListCarInfoItem listCarInfoItem;
    /**
     * Rows of the last package response; the adapter's tap positions index into this list.
     */
    private List<FeeSettingsPackage> feeSettingsPackages;
    public FeeSettingsPackage selectFeeSettingsPackage;
    public ListAreaInfoItem curListAreaInfoItem;

    public CarOrderService(Activity selfActivity) {
        super(selfActivity);
    }

    /**
     * Refuses to send without a car and a terminal. On a non-null response it records the order id
     * and writes the end time onto the car item, so the operation screen receives the updated
     * item.
     */
    public void orderStartFast() {
        if (listCarInfoItem == null || TextUtils.isEmpty(listCarInfoItem.getTerminal())) {
            UIUtil.showToast(selfActivity, "参数异常，请退出重试");
        } else {
            OrderStartRequest request = new OrderStartRequest();
            request.setCarId(listCarInfoItem.getId());
            request.setTerminal(listCarInfoItem.getTerminal());
            request.setAddInsure(Constant.VALUE_DB_TRUE);
            sendHttpMess(InterfaceApi.url_time_orderStartFast, request, OrderStartResponse.class,
                    new OnOverListener<OrderStartResponse>() {
                        @Override
                        public void onOver(OrderStartResponse orderStartResponse) {
                            if (orderStartResponse != null) {
                                orderId = orderStartResponse.getOrderId();
                                listCarInfoItem.setEndTime(orderStartResponse.getEndTime());
                                Intent intent;
                                // A car without a vehicle type is treated as a car, and any type
                                // other than Constant.VALUE_VEHICLE_TYPE_CAR goes to the e-bike
                                // screen. Both screens receive load type 1.
                                Long vehicleType = Constant.VALUE_VEHICLE_TYPE_CAR;
                                if(listCarInfoItem.getVehicleType() != null){
                                    vehicleType = listCarInfoItem.getVehicleType();
                                }
                                if(vehicleType.equals(Constant.VALUE_VEHICLE_TYPE_CAR)) {
                                    intent = new Intent(selfActivity, CarOperationActivity.class);
                                    intent.putExtra(Constant.LOAD_PARA_NAME, listCarInfoItem);
                                    intent.putExtra("LOAD_TYPE_PARA_NAME", 1L);
                                    selfActivity.startActivity(intent);
                                }else{
                                    intent = new Intent(selfActivity, EBikeOperationActivity.class);
                                    intent.putExtra(Constant.LOAD_PARA_NAME, listCarInfoItem);
                                    intent.putExtra("LOAD_TYPE_PARA_NAME", 1L);
                                    selfActivity.startActivity(intent);
                                }

                                // The main screen is refreshed and this screen is finished after
                                // the new one starts, so going back skips the booking screen.
                                refreshMain();

                                selfActivity.finish();
                            }
                        }
                    }, true);
        }
    }

    /**
     * Needs a car id. The rows are stored even when null or empty, but the adapter is replaced
     * only for a non-empty list, so an empty answer leaves whatever the list showed before.
     */
    public void listCarPackage(final ListView lvCarPackage) {
        if (listCarInfoItem != null && listCarInfoItem.getId() != null) {
            ListCarPackageRequest request = new ListCarPackageRequest();
            request.setCarId(listCarInfoItem.getId());
            sendHttpMess(InterfaceApi.url_time_listCarPackage, request, ListCarPackageResponse.class,
                    new OnOverListener<ListCarPackageResponse>() {
                        @Override
                        public void onOver(ListCarPackageResponse listCarPackageResponse) {
                            if (listCarPackageResponse != null) {
                                feeSettingsPackages = listCarPackageResponse.getRows();
                                if (listCarPackageResponse.getRows() != null && listCarPackageResponse.getRows().size() > 0) {
                                    ListCarPackageAdapter adapter = new ListCarPackageAdapter(selfActivity, listCarPackageResponse.getRows());
                                    adapter.setBtnListener(selectPackageOnOver);
                                    lvCarPackage.setAdapter(adapter);
                                }
                            }
                        }
                    }, true);
        }
    }

    /**
     * Receives the tapped row index. A null or out-of-range index, or packages that have not
     * loaded, are ignored. The result comes back to the activity under
     * CarOrderActivity.ACTIVITY_RESULT_SELECT_PACKAGE.
     */
    private OnOverListener<Integer> selectPackageOnOver = new OnOverListener<Integer>() {
        @Override
        public void onOver(Integer position) {
            if (position == null || feeSettingsPackages == null || position >= feeSettingsPackages.size() || position < 0) {
                return;
            }
            selectFeeSettingsPackage = feeSettingsPackages.get(position);
            Intent intent = new Intent(selfActivity, PackageStartActivity.class);
            intent.putExtra("LOAD_PARA_NAME_CAR", listCarInfoItem);
            intent.putExtra("LOAD_PARA_NAME_PACKAGE", selectFeeSettingsPackage);
            intent.putExtra("LOAD_PARA_NAME_AREA", curListAreaInfoItem);

            selfActivity.startActivityForResult(intent, CarOrderActivity.ACTIVITY_RESULT_SELECT_PACKAGE);
        }
    };

    /**
     * Navigates to the current area's coordinates, not the car's, and only when both the area and
     * the user's position are known.
     */
    public void loadBaiduNavigation() {
        if (curListAreaInfoItem != null && manLatLng != null) {
            LatLng toLatLng = new LatLng(curListAreaInfoItem.getLat(), curListAreaInfoItem.getLng());
            BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
        }
    }
}
