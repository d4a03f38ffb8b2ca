/*
 * Drives the screen that follows a car-use request. While waiting, it polls the server every
 * minute for the user's use state. It switches to the in-use state when the server reports state
 * 22 with a vehicle, and it offers honking, cancelling the request, returning the car and
 * navigating to the vehicle. `loadType`, `vehicleCacheVO` and `timerHandler` are shared between
 * the poll callback and these user actions. A poll that finds state 22 stores the vehicle, sets
 * `loadType` to 2, notifies `onStateChangeListener` and stops the timer. `timerGetUserUseMess`
 * starts the loop, and `onDestroy` stops it.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.api.vo.group.gcd.ReturnCarResponse;
import com.fenrovex.rentcarall.api.vo.group.gcm.DeleteByIdRequest;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingRequest;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.GetUserUseMessResponse;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;

import java.util.Date;

public class GroupOperationService extends BaseService {

    private static final String TAG = GroupOperationService.class.getSimpleName();
    /**
     * Only value 1 keeps the poll loop rescheduling itself.
     */
    public long loadType = 1L;// 1: waiting for the car, polling; 2: car in use (server load state 22)
    public GcUseAsk gcUseAsk;
    public VehicleCacheVO vehicleCacheVO;

    private OnOverListener<GetUserUseMessResponse> onStateChangeListener;

    /**
     * Start of the current honking window. It is set on the first honk and reset once the window
     * has lasted longer than `Constant.SEND_HONKING_FIST_DATE_CYCLE` minutes.
     */
    private Date sendHonkingFistDate;

    /**
     * 60 × 1000 ms is one minute between polls.
     */
    private static final int querySpace = 60 * 1000;

    public GroupOperationService(Activity activity) {
        super(activity);
    }

    public void setOnStateChangeListener(OnOverListener<GetUserUseMessResponse> onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * `stopTimerHandler` sets this to null, after which no further poll is scheduled, even if
     * `loadType` is 1 again.
     */
    private Handler timerHandler = new Handler();

    /**
     * Number of honks in the current window that got a non-null response.
     */
    private int curHonkingCount = 0;

    /**
     * Rate-limits honking. The first call opens a window, and each answered honk adds one to the
     * count. Once the count reaches `Constant.SEND_HONKING_COUNT_MAX`, a "too frequent" toast is
     * shown instead, until the window expires and the count resets to 0. The count rises only when
     * a response arrives, so calls still in flight are not yet counted by the check.
     */
    public void sendHonking() {
        if (sendHonkingFistDate == null) {
            sendHonkingFistDate = new Date();
        }
        Date curDate = new Date();
        if (DateUtil.getIntervalMinutes(curDate, sendHonkingFistDate) > Constant.SEND_HONKING_FIST_DATE_CYCLE) {
            sendHonkingFistDate = new Date();
            curHonkingCount = 0;
        }
        if (curHonkingCount < Constant.SEND_HONKING_COUNT_MAX) {
            SendHonkingRequest request = new SendHonkingRequest();
            // Requires `vehicleCacheVO` and its car to be set; the poll callback fills them in
            // once the car is in use.
            request.setTerminal(vehicleCacheVO.getCar().getTerminal());
            sendHttpMess(InterfaceApi.url_time_sendHonking, request, SendHonkingResponse.class, new OnOverListener<SendHonkingResponse>() {
                @Override
                public void onOver(SendHonkingResponse sendHonkingResponse) {
                    if (sendHonkingResponse != null) {
                        curHonkingCount++;
                    }
                }
            }, true);
        } else {
            UIUtil.showToast(selfActivity, "鸣笛次数过于频繁，请稍后再试");
        }
    }


    //删除用车申请
    public void deleteUseAsk() {

        // Does nothing when no request is loaded.
        if (gcUseAsk != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(selfActivity);
            builder.setMessage("您确定要取消用车辆申请吗?");
            builder.setTitle("提示");
            builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    DeleteByIdRequest request = new DeleteByIdRequest();
                    // The request id is read only after the user confirms in the dialog.
                    request.setId(gcUseAsk.getId());

                    sendHttpMess(InterfaceApi.url_deleteUseAsk_gcd, request, BaseResponse.class
                            , new OnOverListener<BaseResponse>() {
                                @Override
                                public void onOver(BaseResponse baseResponse) {
                                    if (baseResponse != null) {
                                        // The screen closes only when the server answered; on a
                                        // null response the user stays here.
                                        selfActivity.finish();
                                    }
                                }
                            }, true);

                }
            });

            builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    //还车
    public void returnCar(OnOverListener<ReturnCarResponse> onOverListener) {

        // Sends no request object, unlike the other calls here; the response goes straight to the
        // caller's listener.
        sendHttpMessNoJson(InterfaceApi.url_returnCar_gcd, ReturnCarResponse.class, onOverListener, true);
    }

    /**
     * Catches exceptions so a failing poll does not escape the `Handler` callback. If
     * `getUserUseMess` throws, though, the re-post in `timerGetUserUseMess` is skipped and polling
     * stops.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                timerGetUserUseMess();
            } catch (Exception e) {
                Log.e(TAG, "timerRunnable error" + Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Queries once right away, then reposts itself one minute later while `loadType` is 1 and the
     * handler still exists. The response is asynchronous, so the next run is scheduled before the
     * answer arrives.
     */
    public void timerGetUserUseMess() {
        if (loadType == 1L) {
            getUserUseMess();
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, querySpace);
            }
        }

    }

    public void getUserUseMess() {
        BaseRequest request = new BaseRequest();

        sendHttpMess(InterfaceApi.url_time_getUserUseMess, request, GetUserUseMessResponse.class
                , new OnOverListener<GetUserUseMessResponse>() {
                    @Override
                    public void onOver(GetUserUseMessResponse getUserUseMessResponse) {
                        if (getUserUseMessResponse != null) {
                            // 22 means the car is in use. 23 leaves everything as it is, so
                            // polling continues. Any other state shows the "no car arranged" toast
                            // and closes the screen.
                            if (getUserUseMessResponse.getLoadState().equals(22L)) {
                                if (getUserUseMessResponse.getVehicle() != null) {
                                    vehicleCacheVO = getUserUseMessResponse.getVehicle();
                                    loadType = 2L;

                                    if (onStateChangeListener != null) {
                                        onStateChangeListener.onOver(getUserUseMessResponse);
                                    }
                                    // Stops further polls once the in-use state is reached.
                                    stopTimerHandler();
                                } else {
                                    UIUtil.showToast(selfActivity, "获取用车信息异常，请重试");
                                    selfActivity.finish();
                                }
                            } else if (!getUserUseMessResponse.getLoadState().equals(23L)) {
                                UIUtil.showToast(selfActivity, "您没有用车安排");
                                selfActivity.finish();
                            }
                        }
                    }
                }, false);
    }

    /**
     * Removing pending callbacks and nulling the handler means later calls to
     * `timerGetUserUseMess` query at most once without rescheduling. Exceptions here are
     * swallowed.
     */
    private void stopTimerHandler() {
        try {
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer first so no poll callback runs against a destroyed activity.
        stopTimerHandler();
        super.onDestroy();
    }

    public void loadBaiduNavigation() {
        // `manLatLng`, the user's position, is inherited from `BaseService`. The vehicle position
        // is stored as strings. A missing or unparsable value is logged, and navigation is
        // skipped.
        if (vehicleCacheVO != null && manLatLng != null) {
            try {
                Double lat = Double.parseDouble(vehicleCacheVO.getPosition().getLat());
                Double lng = Double.parseDouble(vehicleCacheVO.getPosition().getLng());
                LatLng toLatLng = new LatLng(lat, lng);
                BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
            } catch (Exception e) {
                Log.e(TAG, "loadBaiduNavigation error:" + Log.getStackTraceString(e));
            }
        }
    }
}
