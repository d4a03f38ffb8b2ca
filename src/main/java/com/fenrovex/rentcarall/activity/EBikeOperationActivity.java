/*
 * Drives one rented e-bike from reservation to return. The car record and a load type arrive in
 * the launching Intent. iniData fills the car, fee and battery views, and loadByType switches
 * between the reservation panel (type 1) and the in-use panel with travel report (any other type).
 * The start, temporary-stop and return buttons each record their name in service.lastCommand, then
 * go through bluetoothService.isBluetoothEnable; when the Bluetooth link later reports status 1,
 * bluetoothChangeListener replays the recorded command. Scanning the car's code starts the ride,
 * and an OK result from the return screen closes this one.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.BaseResponse;
import com.fenrovex.rentcarall.api.vo.time.car.OverResponse;
import com.fenrovex.rentcarall.api.vo.time.car.PayResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.BluetoothService;
import com.fenrovex.rentcarall.service.CarOperationService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.bluetooth4.Bluetooth4Util;
import com.fenrovex.rentcarall.util.business.CarUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 电车操作界面
 */
public class EBikeOperationActivity extends AppCompatActivity {

    private final static String TAG = EBikeOperationActivity.class.getSimpleName();       // log的标记
    /**
     * Request code for CarOverMessActivity; an OK result with this code finishes this screen in
     * onActivityResult.
     */
    private final static int REQUEST_ACTIVITY_OVER_CODE = 1001;        //还车activity返回
    /**
     * Intent extra key for the load type: 1 shows the reservation panel, any other value shows the
     * in-use panel, and a missing extra defaults to 1.
     */
    public final static String LOAD_TYPE_PARA_NAME = "LOAD_TYPE_PARA_NAME";    // 加载数据参数的名称

    private BluetoothService bluetoothService;
    /**
     * Holds the car record, load type and last command that all handlers and callbacks below read
     * and change.
     */
    private CarOperationService service;

    @ViewInject(R.id.llOrderMess)
    private LinearLayout llOrderMess;       //订单信息UI
    @ViewInject(R.id.llOrder)
    private LinearLayout llOrder;       // 预约对象
    @ViewInject(R.id.btnCancelOrder)
    private Button btnCancelOrder;       //取消订单
    @ViewInject(R.id.btnScanStart)
    private Button btnScanStart;       //扫码解锁
    @ViewInject(R.id.llUseMess)
    private LinearLayout llUseMess;     // 使用信息UI
    @ViewInject(R.id.ivDumpEnergy2)
    private ImageView ivDumpEnergy2;     // 电量
    @ViewInject(R.id.tvMileage2)
    private TextView tvMileage2;     // 里程
    @ViewInject(R.id.tvKWH)
    private TextView tvKWH;     // 单位千瓦时（度）
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;     // 现有金额（元）
    @ViewInject(R.id.tvRentTime)
    private TextView tvRentTime;     // 计费时间 分:秒

    @ViewInject(R.id.tvNetworkCaption)
    private TextView tvNetworkCaption;        // tvNetwork的标题标签
    @ViewInject(R.id.tvNetwork)
    private TextView tvNetwork;     // 网点
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;     // 详细地址
    @ViewInject(R.id.carNo)
    private TextView carNo;      //车牌号
    @ViewInject(R.id.ivDumpEnergy)
    private ImageView ivDumpEnergy;     // 电量
    @ViewInject(R.id.tvDumpEnergy)
    private TextView tvDumpEnergy;     // 电量字符串
    @ViewInject(R.id.tvMileage)
    private TextView tvMileage;     // 可骑里程数

    @ViewInject(R.id.tvFeeRule)
    private TextView tvFeeRule;     // 费用规则
    @ViewInject(R.id.tvFeeRuleTimeUnit)
    private TextView tvFeeRuleTimeUnit;     // 费用规则的计时单位

    @ViewInject(R.id.iniBluetoothLayout)
    private LinearLayout iniBluetoothLayout;         //蓝牙搜索的io动画
    @ViewInject(R.id.pbBluetoothWait)
    private ProgressBar pbBluetoothWait;         //蓝牙搜索的io动画
    @ViewInject(R.id.btnBluetoothNetwork)
    private Button btnBluetoothNetwork;     // 弹出联网选择界面
    @ViewInject(R.id.btnBluetoothWait)
    private Button btnBluetoothWait;     // 蓝牙继续等待处理
    @ViewInject(R.id.btnBluetoothExit)
    private Button btnBluetoothExit;     // 蓝牙退出事件

    @ViewInject(R.id.btnStart)
    private Button btnStart;                   // 启动
    @ViewInject(R.id.btnHooter)
    private Button btnHooter;                   // 鸣笛
    @ViewInject(R.id.btnTemp)
    private Button btnTemp;                   // 临停
    @ViewInject(R.id.btnOver)
    private Button btnOver;                   // 还车

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebike_operation);
        // Both services exist before iniData runs, because iniData writes into service and
        // registers the listener on bluetoothService.
        bluetoothService = new BluetoothService(this);
        service = new CarOperationService(this);
        x.view().inject(this);
        // A failure in iniData is only logged, so the screen stays open with whatever views were
        // already filled.
        try {
            iniData();
        } catch (Exception ex) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void onDestroy() {
        // refreshMain runs before either service is destroyed.
        service.refreshMain();
        bluetoothService.onDestroy();
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Clears any progress dialog still open when this screen comes back to the foreground, for
        // example after the scanner or the return screen.
        UIUtil.dismissProgressDialog("");
        super.onStart();
    }

    /**
     * 初始化
     */
    private void iniData() {
        // The Bluetooth status widgets start hidden; they are handed to isBluetoothEnable, which
        // controls them later.
        iniBluetoothLayout.setVisibility(View.GONE);
        btnBluetoothNetwork.setVisibility(View.GONE);
        btnBluetoothWait.setVisibility(View.GONE);
        btnBluetoothExit.setVisibility(View.GONE);

        service.listCarInfoItem = (ListCarInfoItem) getIntent().getSerializableExtra(Constant.LOAD_PARA_NAME);
        // No handler can work without a car record, so the screen closes at once.
        if (service.listCarInfoItem == null) {
            UIUtil.showToast(getApplicationContext(), "参数错误");
            this.finish();
            return;
        }
        // Read as a long with default 1, so a launch without this extra opens in reservation mode.
        service.loadType = getIntent().getLongExtra(LOAD_TYPE_PARA_NAME, 1);

        if (service.listCarInfoItem.getpPoint() != null) {
            tvNetwork.setText(service.listCarInfoItem.getpPoint().getPname());
            tvAddress.setText(service.listCarInfoItem.getpPoint().getpContent());
        }
        carNo.setText(service.listCarInfoItem.getCarNo());

        // The fee shows only when both price parts exist; for example, value 2 with time 30 shows
        // "2" and "30分钟", while time 60 shows "2" and "每小时".
        if (service.listCarInfoItem.getPriceStartValue() != null && service.listCarInfoItem.getPriceStartTime() != null) {
            String feeText = String.valueOf(service.listCarInfoItem.getPriceStartValue());
            String timeText = String.valueOf(service.listCarInfoItem.getPriceStartTime());
            String timeUnitText = timeText + "分钟";
            if (service.listCarInfoItem.getPriceStartTime().longValue() == 60L) {
                timeUnitText = "每小时";
            }
            tvFeeRule.setText(feeText);
            tvFeeRuleTimeUnit.setText(timeUnitText);
        }

        // Shows empty text rather than leftover layout text when no mileage is sent.
        String mileageText = "";
        if (service.listCarInfoItem.getXhmile() != null) {
            mileageText = String.valueOf(service.listCarInfoItem.getXhmile());
        }
        tvMileage.setText(mileageText);

        if (service.listCarInfoItem.getElectricity() != null) {
            tvDumpEnergy.setText(String.valueOf(service.listCarInfoItem.getElectricity()));
            // The battery icon is chosen from the whole-number part of the electricity value.
            ivDumpEnergy.setImageResource(CarUtil.getEleImgResourceByDouble(service.listCarInfoItem.getElectricity()
                    .longValue()));
        }

        // Hands the in-use panel's views to service so travelReport can fill them; one slot is
        // passed as null.
        service.iniTravelReportView(tvAmount, tvRentTime, tvMileage2, tvKWH, null, ivDumpEnergy2);
        // Registered before any button can trigger a connect, so a later status 1 can replay
        // lastCommand.
        bluetoothService.setBluetoothChangeListener(bluetoothChangeListener);
        loadByType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner results come back in two ways: as a parsed zxing result, or as a plain string
        // extra set by the capture activity. Both feed scanOperation.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            String scanResult = result.getContents();
            scanOperation(scanResult);
        } else {
            // A null extra fails the plate comparison in scanOperation and shows the wrong-car
            // toast.
            if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
                String scanResult = data.getStringExtra(Constant.LOAD_PARA_NAME);
                scanOperation(scanResult);
            } else if (requestCode == Bluetooth4Util.REQUEST_ENABLE_BT) {
                // 打开蓝牙的请求返回
                if (resultCode == RESULT_CANCELED) {
                    // Declining to enable Bluetooth (RESULT_CANCELED) closes this screen; any other
                    // result retries the connection.
                    this.finish();
                    return;
                }
                bluetoothService.sendConnect();
            } else if (requestCode == REQUEST_ACTIVITY_OVER_CODE && resultCode == RESULT_OK) {
                // The return flow ended with OK, so this screen closes.
                this.finish();
                return;
            }
            // Every case that did not finish the screen is also passed on to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Event(R.id.btnBluetoothNetwork)
    private void btnBluetoothNetworkOnClick(View v) {
        bluetoothService.startNetworkControl();
    }

    @Event(R.id.btnBluetoothWait)
    private void btnBluetoothWaitOnClick(View v) {
        bluetoothService.bluetoothWait();
    }

    @Event(R.id.btnBluetoothExit)
    private void btnBluetoothExitOnClick(View v) {
        try {
            this.finish();
        } catch (Exception ex) {
            UIUtil.showToast(this, "关闭窗体异常");
            Log.e(TAG, "btnBluetoothExitOnClick error:" + Log.getStackTraceString(ex));
        }
    }

    @Event(R.id.btnCancelOrder)
    private void btnCancelOrderOnClick(View view) {
        service.orderCancelFast();
    }

    @Event(R.id.btnScanStart)
    private void btnScanStartOnClick(View view) {
        // Opens ScanUseVehicleActivity as the capture screen with rotation allowed; the result
        // comes back through onActivityResult.
        new IntentIntegrator(this).setOrientationLocked(false)
                .setPrompt("请将条码置于取景框内扫描")
                .setCaptureActivity(ScanUseVehicleActivity.class).initiateScan();
    }

    @Event(R.id.btnHooter)
    private void btnHooterOnClick(View view) {
        // The horn needs no Bluetooth check and does not set lastCommand, so it is never replayed.
        UIUtil.btnWaitControl(view);
        service.sendHonking();
    }

    @Event(R.id.btnStart)
    private void btnStartOnClick(View view) {
        // Set before the Bluetooth check, so that if the link is not ready yet,
        // bluetoothChangeListener can replay start once status 1 arrives.
        service.lastCommand = "启动";
        UIUtil.btnWaitControl(view);
        // Goes on only when isBluetoothEnable returns true; it receives the status widgets and the
        // bike's MAC, terminal and id.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork,
                btnBluetoothWait, btnBluetoothExit, service.listCarInfoItem.getBluetoothMac(), service.listCarInfoItem.getTerminal(), service.listCarInfoItem.getId())) {
            // Reservation mode pays first and sends run only after a non-null pay response; use
            // mode sends run first and then pays.
            if (service.loadType == 1) {
                service.pay(new OnOverListener<PayResponse>() {
                    @Override
                    public void onOver(PayResponse response) {
                        if (response != null) {
                            bluetoothService.parseRun();
                            // After the first successful start the screen switches to use mode, so
                            // later starts take the other branch.
                            if (service.loadType == 1) {
                                service.loadType = 2;
                                loadByType();
                            }
                        }
                    }
                });
            } else {
                bluetoothService.parseRun();
                service.pay(new OnOverListener<PayResponse>() {
                    @Override
                    public void onOver(PayResponse response) {
                        if (response != null && service.loadType == 1) {
                            service.loadType = 2;
                            loadByType();
                        }
                    }
                });
            }
        }
    }

    @Event(R.id.btnTemp)
    private void btnTempOnClick(View view) {
        // Set for replay in the same way as the start command.
        service.lastCommand = "临停";
        UIUtil.btnWaitControl(view);
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork,
                btnBluetoothWait, btnBluetoothExit, service.listCarInfoItem.getBluetoothMac(), service.listCarInfoItem.getTerminal(), service.listCarInfoItem.getId())) {
            // Roll call with the bike's fire-over type and false. Only a true answer leads on to
            // parseTemp, the server stop is requested only if parseTemp returns true, and the
            // server's reply is not acted on.
            bluetoothService.parseRollCallByStop(service.listCarInfoItem.getFireOverType(), new OnOverListener<Boolean>() {
                @Override
                public void onOver(Boolean isNext) {
                    if (isNext) {
                        if (bluetoothService.parseTemp()) {
                            service.tempStopStart(new OnOverListener<BaseResponse>() {
                                @Override
                                public void onOver(BaseResponse response) {

                                }
                            });
                        }
                    }
                }
            }, false);
        }
    }

    @Event(R.id.btnOver)
    private void btnOverOnClick(View view) {
        service.lastCommand = "还车";
        UIUtil.btnWaitControl(view);
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork,
                btnBluetoothWait, btnBluetoothExit, service.listCarInfoItem.getBluetoothMac(), service.listCarInfoItem.getTerminal(), service.listCarInfoItem.getId())) {
            // Same roll call as temporary stop, but with true as the last argument.
            bluetoothService.parseRollCallByStop(service.listCarInfoItem.getFireOverType(), new OnOverListener<Boolean>() {
                @Override
                public void onOver(Boolean isNext) {
                    if (isNext) {
                        // The return needs the server's overReady first and then a successful
                        // parseStop. Only when both succeed does the return screen open, with the
                        // response data, car id and plate.
                        service.overReady(new OnOverListener<OverResponse>() {
                            @Override
                            public void onOver(OverResponse response) {
                                if (response != null) {
                                    if (bluetoothService.parseStop()) {
                                        Intent intent = new Intent(EBikeOperationActivity.this, CarOverMessActivity.class);
                                        intent.putExtra(Constant.LOAD_PARA_NAME, response.getData());
                                        intent.putExtra("LOAD_PARA_CAR_ID", service.listCarInfoItem.getId());
                                        intent.putExtra("LOAD_PARA_CAR_NO", service.listCarInfoItem.getCarNo());
                                        // An OK result under REQUEST_ACTIVITY_OVER_CODE closes
                                        // this screen in onActivityResult.
                                        startActivityForResult(intent, REQUEST_ACTIVITY_OVER_CODE);
                                    } else {
                                        UIUtil.showToast(getApplicationContext(), "还车熄火失败，请重试");
                                    }
                                }
                            }
                        });
                    }
                }
            }, true);
        }
    }

    /**
     * 根据加载type加载数据
     */
    private void loadByType() {
        // Type 1 hides the in-use panel and disables temporary stop and return until the ride
        // starts.
        if (service.loadType == 1) {
            llOrderMess.setVisibility(View.VISIBLE);
            llOrder.setVisibility(View.VISIBLE);
            llUseMess.setVisibility(View.GONE);
            btnTemp.setEnabled(false);
            btnOver.setEnabled(false);
            tvNetworkCaption.setText("取车网点");
        } else {
            llOrderMess.setVisibility(View.GONE);
            llOrder.setVisibility(View.GONE);
            llUseMess.setVisibility(View.VISIBLE);
            btnTemp.setEnabled(true);
            btnOver.setEnabled(true);
            tvNetworkCaption.setText("租还网点");
            // travelReport runs only in use mode and fills the views registered in iniData.
            service.travelReport();
        }
    }

    /**
     * 扫描操作思路
     */
    private void scanOperation(String scanString) {
        // The scanned text must equal the plate exactly; a match takes the same path as tapping
        // start.
        if (service.listCarInfoItem.getCarNo().equals(scanString)) {
            btnStartOnClick(btnStart);
        } else {
            UIUtil.showToast(getApplicationContext(), "扫描的不是当前车辆");
        }
    }

    /**
     * 初始化完毕后的操作
     */
    private OnOverListener<Integer> bluetoothChangeListener = new OnOverListener<Integer>() {
        @Override
        public void onOver(Integer status) {
            // Only status 1 triggers a replay. The handler chosen by lastCommand runs again with
            // its own button, which repeats the button wait and the Bluetooth check.
            if (status != null && status.equals(1)) {
                if ("启动".equals(service.lastCommand)) {
                    btnStartOnClick(btnStart);
                } else if ("临停".equals(service.lastCommand)) {
                    btnTempOnClick(btnTemp);
                } else if ("还车".equals(service.lastCommand)) {
                    btnOverOnClick(btnOver);
                }
            }
        }
    };
}
