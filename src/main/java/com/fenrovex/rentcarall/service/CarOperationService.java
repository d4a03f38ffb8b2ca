/*
 * Drives the in-rental screen of a car order: it sends horn, cancel, validity, payment, temporary
 * stop/start and return-preparation requests through the inherited sendHttpMess, and checks a
 * scanned code against the current car's plate. Callers set listCarInfoItem before any
 * terminal-based request. They also bind the report views with iniTravelReportView so that trip
 * reports have somewhere to appear. travelReport sends one request and re-posts itself on
 * splashHandler every querySpace milliseconds, so a single call starts a poll that refreshes the
 * bound views until onDestroy removes the callback and drops the handler. Horn requests are
 * limited by a time window and a counter kept in fields.
 */
package com.fenrovex.rentcarall.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.api.InterfaceApi;
import com.fenrovex.rentcarall.api.vo.BaseRequest;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.time.car.OrderCancelRequest;
import com.fenrovex.rentcarall.api.vo.time.car.OrderCancelResponse;
import com.fenrovex.rentcarall.api.vo.time.car.OverRequest;
import com.fenrovex.rentcarall.api.vo.time.car.OverResponse;
import com.fenrovex.rentcarall.api.vo.time.car.PayRequest;
import com.fenrovex.rentcarall.api.vo.time.car.PayResponse;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingRequest;
import com.fenrovex.rentcarall.api.vo.time.car.SendHonkingResponse;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportRequest;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportResponse;
import com.fenrovex.rentcarall.api.vo.time.car.ValidOrderRequest;
import com.fenrovex.rentcarall.api.vo.time.car.ValidOrderResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringToolkit;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;
import com.fenrovex.rentcarall.util.baidu.TTSUtils;
import com.fenrovex.rentcarall.util.business.CarUtil;

import java.util.Date;
import java.util.Map;

/**
 * 汽车订单操作服务
 */

public class CarOperationService extends BaseService {
    public static final String VALUE_COMMAND_START = "启动";
    public static final String VALUE_COMMAND_TEMP = "临停";
    public static final String VALUE_COMMAND_OVER = "还车";

    /**
     * Delay between trip-report polls: 60 * 1000 = 60000 ms, one minute.
     */
    private static final int querySpace = 60 * 1000;
    private static final String TAG = CarOperationService.class.getSimpleName();

    private TextView amount;
    private TextView rentTime;
    private TextView xhmile;
    private TextView kwh;
    private TextView tvElectric;
    private ImageView ivElectric;
    public ListCarInfoItem listCarInfoItem;
    public long loadType = 1;

    /**
     * Runs the trip-report poll; onDestroy sets it to null so that no later call can schedule
     * another run.
     */
    private Handler splashHandler = new Handler();
    /**
     * Start of the current horn-limiting window; null until the first sendHonking call.
     */
    private Date sendHonkingFistDate;
    /**
     * Number of horn requests in the current window whose callback received a non-null response.
     */
    private int curHonkingCount = 0;
    public String lastCommand = "";

    public CarOperationService(Activity selfActivity) {
        super(selfActivity);
        ttsUtils = new TTSUtils(selfActivity);
    }

    /**
     * Allows at most Constant.SEND_HONKING_COUNT_MAX counted horn requests per window of
     * Constant.SEND_HONKING_FIST_DATE_CYCLE minutes. Once the interval from the window start
     * exceeds the cycle, the window restarts at now and the count returns to zero. For example,
     * with a maximum of 3, a fourth request inside the window only shows a toast. Unlike
     * travelReport, this method does not check listCarInfoItem, so it must be set first.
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
            request.setTerminal(listCarInfoItem.getTerminal());
            sendHttpMess(InterfaceApi.url_time_sendHonking, request, SendHonkingResponse.class,
                    new OnOverListener<SendHonkingResponse>() {
                        @Override
                        public void onOver(SendHonkingResponse sendHonkingResponse) {
                            if (sendHonkingResponse != null) {
                                // The count rises only here, so requests whose callback gets null
                                // do not use up the quota.
                                curHonkingCount++;
                            }
                        }
                    }, true);
        } else {
            UIUtil.showToast(selfActivity, "鸣笛次数过于频繁，请稍后再试");
        }
    }

    /**
     * Stores the views that the trip report fills; any of them may be null, and showTravelReport
     * skips a null view.
     */
    public void iniTravelReportView(
            TextView amount,
            TextView rentTime,
            TextView xhmile,
            TextView kwh,
            TextView tvElectric,
            ImageView ivElectric) {
        this.amount = amount;
        this.rentTime = rentTime;
        this.xhmile = xhmile;
        this.kwh = kwh;
        this.tvElectric = tvElectric;
        this.ivElectric = ivElectric;
    }

    /**
     * Latest non-null trip report, which showTravelReport reads.
     */
    private TravelReportResponse travelReport;
    /**
     * Body of the poll; exceptions from travelReport are logged here instead of propagating out of
     * the handler.
     */
    private Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                travelReport();
            } catch (Exception e) {
                Log.e(TAG, "splashRunnable error" + Log.getStackTraceString(e));
            }
        }
    };

    /**
     * Sends a report request only when a car with a non-empty terminal is set, but schedules the
     * next run either way. Polling therefore continues while the car is still unknown and picks it
     * up once it is set. Every call queues one further run of splashRunnable.
     */
    public void travelReport() {
        if (listCarInfoItem != null && !TextUtils.isEmpty(listCarInfoItem.getTerminal())) {
            TravelReportRequest request = new TravelReportRequest();
            request.setTerminal(listCarInfoItem.getTerminal());
            sendHttpMess(InterfaceApi.url_time_travelReport, request, TravelReportResponse.class,
                    new OnOverListener<TravelReportResponse>() {
                        @Override
                        public void onOver(TravelReportResponse travelReportResponse) {
                            if (travelReportResponse != null) {
                                travelReport = travelReportResponse;
                                showTravelReport();
                            }
                        }
                    }, false);
        }

        if (splashHandler != null) {
            splashHandler.postDelayed(splashRunnable, querySpace);
        }
    }

    /**
     * Fills each bound view from the latest report and does nothing until a report with data has
     * arrived.
     */
    private void showTravelReport() {
        if (travelReport == null || travelReport.getData() == null) {
            return;
        }

        if (amount != null) {
            String _amount = String.valueOf(travelReport.getData().getMoney());
            amount.setText(_amount);
        }

        if (rentTime != null) {
            // Lease time is split by 60 into hours and minutes: 125 gives "2小时5分钟", while 45 gives
            // only "45分钟" because a zero hour part is left out.
            Long hour = travelReport.getData().getLeaseTime() / 60;
            String leaseTimeCaption = "";
            if (hour > 0) {
                leaseTimeCaption = hour + "小时";
            }

            Long minute = travelReport.getData().getLeaseTime() % 60;
            leaseTimeCaption += minute + "分钟";
            rentTime.setText(leaseTimeCaption);
        }

        if (xhmile != null) {
            // A missing mileage or energy value clears the text to empty rather than keeping the
            // previous value.
            String _xhmile = "";
            if (travelReport.getData().getXhmile() != null) {
                _xhmile = String.valueOf(travelReport.getData().getXhmile());
            }
            xhmile.setText(_xhmile);
        }

        if (kwh != null) {
            String _kwh = "";
            if (travelReport.getData().getUseKwh() != null) {
                _kwh = String.valueOf(travelReport.getData().getUseKwh());
            }
            kwh.setText(_kwh);
        }

        // A missing electricity value leaves both battery views as the previous report set them.
        if (travelReport.getData().getElectricity() != null) {
            if (tvElectric != null) {
                tvElectric.setText(String.valueOf(travelReport.getData().getElectricity()));
            }

            if (ivElectric != null) {
                // The battery icon is chosen from the value truncated to a whole number, so 87.9
                // becomes 87.
                ivElectric.setImageResource(CarUtil.getEleGreenImgResourceByDouble(travelReport.getData().getElectricity().longValue()));
            }
        }
    }

    /**
     * Asks for confirmation first. Only the yes button sends the cancel request, and a non-null
     * response closes the current activity. The request carries no car or order fields set here.
     */
    public void orderCancelFast() {
        AlertDialog.Builder builder = new AlertDialog.Builder(selfActivity);
        builder.setMessage("您确定要取消用车辆吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OrderCancelRequest request = new OrderCancelRequest();
                sendHttpMess(InterfaceApi.url_time_orderCancelFast, request, OrderCancelResponse.class,
                        new OnOverListener<OrderCancelResponse>() {
                            @Override
                            public void onOver(OrderCancelResponse orderCancelResponse) {
                                if (orderCancelResponse != null) {
                                    selfActivity.finish();
                                }
                            }
                        }, true);
            }
        });

        builder.setNegativeButton("否",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * This method and the wrappers after it each send a request of their own type with no fields
     * set here. They hand the response straight to the caller's listener, so any success handling
     * lives in the caller.
     */
    public void validOrder(OnOverListener<ValidOrderResponse> listener) {
        ValidOrderRequest request = new ValidOrderRequest();
        sendHttpMess(InterfaceApi.url_time_validOrder, request, ValidOrderResponse.class, listener, true);
    }

    public void pay(OnOverListener<PayResponse> listener) {
        PayRequest request = new PayRequest();
        sendHttpMess(InterfaceApi.url_time_pay, request, PayResponse.class, listener, true);
    }

    public void tempStopStart(OnOverListener<BaseResponse> listener) {
        BaseRequest request = new BaseRequest();
        sendHttpMess(InterfaceApi.url_time_tempStopStart, request, BaseResponse.class, listener, true);
    }

    public void overReady(OnOverListener<OverResponse> listener) {
        OverRequest request = new OverRequest();
        sendHttpMess(InterfaceApi.url_time_overReady, request, OverResponse.class, listener, true);
        // The reminder is spoken in the same call whatever the request's outcome, because the
        // speech does not wait on the listener.
        ttsUtils.speak("请将车辆停放在规定车位，关闭车灯，并携带好您的随身物品，感谢您的本次驾乘。");
    }

    /**
     * Removes the pending poll and nulls the handler before the base cleanup, so no queued run
     * fires and any later travelReport call finds no handler to reschedule on.
     */
    @Override
    public void onDestroy() {
        try {
            if (splashHandler != null) {
                splashHandler.removeCallbacks(splashRunnable);
                splashHandler = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "onDestroy error:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    /**
     * Navigates from the user's position in manLatLng to the car. The car's coordinates arrive as
     * strings, and a parse failure is logged with no navigation started.
     */
    public void loadBaiduNavigation() {
        if (listCarInfoItem != null && manLatLng != null) {
            try {
                Double lat = Double.parseDouble(listCarInfoItem.getLat());
                Double lng = Double.parseDouble(listCarInfoItem.getLng());

                LatLng toLatLng = new LatLng(lat, lng);
                BaiduUtils.loadBaiduNavigation(manLatLng, toLatLng, selfActivity);
            } catch (Exception e) {
                Log.e(TAG, "loadBaiduNavigation error:" + Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 判断扫描车牌号和车辆车牌号是否一致
     */
    public boolean isScanCode(String inScanCode) {
        boolean bRe = false;
        String scanCode = inScanCode;
        // The scan may be a URL: when its query has a non-empty c parameter, that value is
        // compared, otherwise the whole scanned string is. The comparison with the car number is
        // exact and case-sensitive. A mismatch, or a missing car or number, shows a toast and
        // returns false.
        Map<String, String> uri = StringToolkit.URLRequest(inScanCode);
        String strC = uri.get("c");
        if (!TextUtils.isEmpty(strC)) {
            scanCode = strC;
        }

        if (scanCode != null && listCarInfoItem != null && listCarInfoItem.getCarNo() != null && scanCode.equals(listCarInfoItem.getCarNo())) {
            bRe = true;
        } else {
            UIUtil.showToast(selfActivity, "车牌信息错误");
        }
        return bRe;
    }

    /**
     * Text-to-speech helper created in the constructor with the activity; overReady uses it.
     */
    private TTSUtils ttsUtils;


}
