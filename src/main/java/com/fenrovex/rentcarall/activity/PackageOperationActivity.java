/*
 * Drives a single rental-car session: it reads the car and fee package from the launching intent,
 * shows charge and mileage, and wires the car-control buttons to a Bluetooth service and a
 * package-operation service. Control buttons stay disabled until the package service reports a
 * successful time state, and its state-change listener re-applies that rule. Each control first
 * asks the Bluetooth service whether a link is ready; if not, the operation name is stored in the
 * Bluetooth service and replayed when its state listener reports 1. Returning the car chains a
 * stop command, a server call and a result-returning activity whose OK result closes this screen.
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
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.api.vo.time.car.OverResponse;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.BluetoothService;
import com.fenrovex.rentcarall.service.PackageOperationService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.bluetooth4.Bluetooth4Util;
import com.fenrovex.rentcarall.util.business.CarUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class PackageOperationActivity extends AppCompatActivity {
    private static final String TAG = PackageOperationActivity.class.getSimpleName();
    private PackageOperationService service;
    /**
     * Reuses the ZXing integrator's own request code, so a scan result and a manually typed
     * vehicle code arrive under the same code and are told apart in onActivityResult.
     */
    private static final int REQUEST_CODE_INPUT_VEHICLE = IntentIntegrator.REQUEST_CODE;
    private BluetoothService bluetoothService;
    //还车返回值
    private static final int REQUEST_ACTIVITY_OVER_CODE = 1001;

    /**
     * Intent extra keys; callers must supply a Serializable ListCarInfoItem and FeeSettingsPackage
     * under these names, since iniData casts them directly.
     */
    public static final String LOAD_PARA_NAME_CAR = "LOAD_PARA_NAME_CAR";
    public static final String LOAD_PARA_NAME_PACKAGE = "LOAD_PARA_NAME_PACKAGE";

    /* bindding */
    //按钮
    @ViewInject(R.id.btnCarOpen)
    private Button btnCarOpen;
    @ViewInject(R.id.btnCarWhistle)
    private Button btnCarWhistle;
    @ViewInject(R.id.btnCarClose)
    private Button btnCarClose;
    @ViewInject(R.id.btnCarRun)
    private Button btnCarRun;
    @ViewInject(R.id.btnCarOver)
    private Button btnCarOver;
    //蓝牙布局
    @ViewInject(R.id.iniBluetoothLayout)
    private LinearLayout iniBluetoothLayout;
    @ViewInject(R.id.btnBluetoothNetwork)
    private Button btnBluetoothNetwork;
    @ViewInject(R.id.btnBluetoothWait)
    private Button btnBluetoothWait;
    @ViewInject(R.id.btnBluetoothExit)
    private Button btnBluetoothExit;
    @ViewInject(R.id.pbBluetoothWait)
    private ProgressBar pbBluetoothWait;
    //标题
    @ViewInject(R.id.tvElectric)
    private TextView tvElectric;
    @ViewInject(R.id.ivElectric)
    private ImageView ivElectric;
    @ViewInject(R.id.tvXhmile)
    private TextView tvXhmile;

    //布局
    @ViewInject(R.id.llChargePoint)
    private LinearLayout llChargePoint;
    @ViewInject(R.id.llChargeStart)
    private LinearLayout llChargeStart;
    @ViewInject(R.id.llReturnCarPoint)
    private LinearLayout llReturnCarPoint;
    @ViewInject(R.id.llNetworkPanel)
    private LinearLayout llNetworkPanel;

    //显示信息
    @ViewInject(R.id.timerMess)
    private TextView timerMess;
    @ViewInject(R.id.beginDate)
    private TextView beginDate;
    @ViewInject(R.id.endDate)
    private TextView endDate;
    /* --------------------------------------------------------------- */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_operation);
        // Both services are built before view injection, and iniData runs only after inject so the
        // annotated views are non-null when it touches them.
        bluetoothService = new BluetoothService(this);
        service = new PackageOperationService(this);
        org.xutils.x.view().inject(this);
        // Any exception from iniData, including a ClassCastException from a wrongly typed extra,
        // is only logged, leaving the screen open in whatever state it reached.
        try {
            iniData();
        } catch (Exception ex) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void onStart() {
        //关闭所有等待弹窗
        UIUtil.dismissProgressDialog("");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // refreshMain is called before either service is torn down, while the package service is
        // still usable.
        service.refreshMain();
        bluetoothService.onDestroy();
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * Hides the Bluetooth panel and its three buttons so they show only once a control attempt
     * finds no usable link.
     */
    private void iniData() {
        //隐藏蓝牙控制布局
        iniBluetoothLayout.setVisibility(View.GONE);
        btnBluetoothNetwork.setVisibility(View.GONE);
        btnBluetoothWait.setVisibility(View.GONE);
        btnBluetoothExit.setVisibility(View.GONE);

        service.listCarInfoItem = (ListCarInfoItem) getIntent().getSerializableExtra(LOAD_PARA_NAME_CAR);
        service.feeSettingsPackage = (FeeSettingsPackage) getIntent().getSerializableExtra(LOAD_PARA_NAME_PACKAGE);
        // isLoadSuccess is judged on the two extras just assigned into the service; on failure a
        // toast is shown and the activity is asked to finish.
        if (service.isLoadSuccess() == false) {
            UIUtil.showToast(getApplicationContext(), "参数加载异常，请重试");
            PackageOperationActivity.this.finish();
        }
        // The icon is chosen from the charge value truncated to a long, so for example 57.9 is
        // looked up as 57 while the text still shows 57.9.
        if (null != service.listCarInfoItem && null != service.listCarInfoItem.getElectricity()) {
            if (null != tvElectric)
                tvElectric.setText(String.valueOf(service.listCarInfoItem.getElectricity()));
            if (null != ivElectric)
                ivElectric.setImageResource(CarUtil.getEleBlackImgResourceByDouble(service.listCarInfoItem.getElectricity()
                        .longValue()));
        }
        if (null != service.listCarInfoItem && null != service.listCarInfoItem.getXhmile()) {
            if (null != tvXhmile)
                tvXhmile.setText(String.valueOf(service.listCarInfoItem.getXhmile()));
        }
        //蓝牙状态变化监听，状态为1时重做上次未完成的操作
        bluetoothService.setBluetoothChangeListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer bluetoothState) {
                // The retry calls the same click handler, which clears lastOperation when the link
                // is ready or stores it again if it is still not.
                if (null != bluetoothState && bluetoothState.equals(1)) {
                    Log.w(TAG, "setBluetoothChangeListener bluetoothService.controlType = " + bluetoothService.controlType);
                    if (TextUtils.isEmpty(bluetoothService.lastOperation) == false) {
                        switch (bluetoothService.lastOperation) {
                            case "开锁":
                                btnCarOpenOnClick(btnCarOpen);
                                break;
                            case "还车":
                                btnCarOverOnClick(btnCarOver);
                                break;
                            case "落锁":
                                btnCarCloseOnClick(btnCarClose);
                                break;
                            case "点火":
                                btnCarRunOnClick(btnCarRun);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        //状态发生变化
        service.setOnStateChangeListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer code) {
                // A null code is ignored; any non-null code re-evaluates whether the controls are
                // enabled.
                if (null != code) loadByType();
            }
        });
        // Run once up front so the controls start disabled until the package service reports
        // success.
        loadByType();
        //参数加载
        service.travelReport(new OnOverListener<TravelReportResponse>() {
            @Override
            public void onOver(TravelReportResponse travelReportResponse) {
                if (null != travelReportResponse) {
                    service.setBeginDate(travelReportResponse);
                    beginDate.setText(service.getBeginDate());
                    endDate.setText(service.getEndDate());
                    service.timerGetSystemMess(timerMess);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String startString;
        // A QR scan is tried first; only when it yields no text does the request code decide
        // between manual input, Bluetooth enabling and the return-car page.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null && !TextUtils.isEmpty(result.getContents())) {
            startString = result.getContents();
            //验证正确
            if (service.isScanCode(startString)) {
                bluetoothService.startNetworkControl();
            }
        } else {
            // Manual entry comes back with RESULT_OK and the code under Constant.LOAD_PARA_NAME,
            // then gets the same check as a scan.
            if (requestCode == REQUEST_CODE_INPUT_VEHICLE && resultCode == RESULT_OK && intent != null) {
                startString = intent.getStringExtra(Constant.LOAD_PARA_NAME);
                //验证正确
                if (service.isScanCode(startString)) {
                    bluetoothService.startNetworkControl();
                }
            } else if (requestCode == Bluetooth4Util.REQUEST_ENABLE_BT) {
                //解决蓝牙打开系统设置后，重新加载
                if (resultCode == RESULT_CANCELED) {
                    PackageOperationActivity.this.finish();
                    return;
                } else
                    bluetoothService.sendConnect();
            } else if (requestCode == REQUEST_ACTIVITY_OVER_CODE
                    && resultCode == RESULT_OK) {
                //还车完成后关闭页面
                PackageOperationActivity.this.finish();
                return;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /* binding */
    /**
     * 扫一扫
     *
     * @param view
     */
    @Event(value = R.id.btnBluetoothNetwork)
    private void btnBluetoothNetworkOnClick(View view) {
        // Orientation is left unlocked and ScanBluetoothActivity replaces the default capture
        // screen; the result is delivered to onActivityResult.
        new IntentIntegrator(this).setOrientationLocked(false)
                .setPrompt("请将二维码置于取景框内扫描")
                .setCaptureActivity(ScanBluetoothActivity.class)
                .initiateScan();
    }

    /**
     * 等待蓝牙
     *
     * @param view
     */
    @Event(value = R.id.btnBluetoothWait)
    private void btnBluetoothWaitOnClick(View view) {
        bluetoothService.bluetoothWait();
    }

    /**
     * 退出
     *
     * @param view
     */
    @Event(value = R.id.btnBluetoothExit)
    private void btnBluetoothExitOnClick(View view) {
        try {
            PackageOperationActivity.this.finish();

        } catch (Exception ex) {
            UIUtil.showToast(PackageOperationActivity.this, "关闭窗体异常");
            Log.e(TAG, "btnBluetoothExitOnClick error:" + Log.getStackTraceString(ex));
        }
    }

    /**
     * 鸣笛
     *
     * @param view
     */
    @Event(value = R.id.btnCarWhistle)
    private void btnCarWhistleOnClick(View view) {
        UIUtil.btnWaitControl(view);
        service.sendHonking();
    }

    /**
     * 开锁
     *
     * @param view
     */
    @Event(value = R.id.btnCarOpen)
    private void btnCarOpenOnClick(View view) {
        // btnCarOver is given the same wait control as the pressed button, as is done for
        // ignition.
        UIUtil.btnWaitControl(view);
        UIUtil.btnWaitControl(btnCarOver);
        // isBluetoothEnable receives the panel widgets and the car's MAC, terminal and id; true
        // means the command can go out now, false means the operation name is kept for the
        // Bluetooth listener to replay.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            bluetoothService.lastOperation = "";
            bluetoothService.parseOpenDoor();
        } else
            bluetoothService.lastOperation = "开锁";
    }

    /**
     * 点火
     *
     * @param view
     */
    @Event(value = R.id.btnCarRun)
    private void btnCarRunOnClick(View view) {
        UIUtil.btnWaitControl(view);
        UIUtil.btnWaitControl(btnCarOver);
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            bluetoothService.lastOperation = "";
            // Routed through the local parseRun rather than straight to the Bluetooth service so
            // the run and stop toggle applies.
            parseRun();
        } else
            bluetoothService.lastOperation = "点火";
    }

    /**
     * 落锁
     *
     * @param view
     */
    @Event(value = R.id.btnCarClose)
    private void btnCarCloseOnClick(View view) {
        UIUtil.btnWaitControl(view);
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            bluetoothService.lastOperation = "";
            bluetoothService.parseCloseDoor();
        } else
            bluetoothService.lastOperation = "落锁";
    }

    /**
     * 还车
     *
     * @param view
     */
    @Event(value = R.id.btnCarOver)
    private void btnCarOverOnClick(View view) {
        UIUtil.btnWaitControl(view);
        // Returning the car needs a ready link just as the door and ignition controls do;
        // otherwise "还车" is queued for replay.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            bluetoothService.lastOperation = "";
            // The car's fireOverType selects how the stop is done; only a true result moves on to
            // the server step.
            bluetoothService.parseRollCallByStop(service.listCarInfoItem.getFireOverType(), new OnOverListener<Boolean>() {
                @Override
                public void onOver(Boolean success) {
                    if (success) {
                        //成功后进入还车信息页面
                        service.overReady(new OnOverListener<OverResponse>() {
                            @Override
                            public void onOver(OverResponse overResponse) {
                                if (overResponse != null) {
                                    Intent intent = new Intent(PackageOperationActivity.this, CarOverMessActivity.class);
                                    intent.putExtra(Constant.LOAD_PARA_NAME, overResponse.getData());
                                    intent.putExtra("LOAD_PARA_CAR_ID", service.listCarInfoItem.getId());
                                    intent.putExtra("LOAD_PARA_CAR_NO", service.listCarInfoItem.getCarNo());
                                    // Started for result so that an OK from CarOverMessActivity
                                    // reaches onActivityResult and closes this screen.
                                    startActivityForResult(intent, REQUEST_ACTIVITY_OVER_CODE);
                                }
                            }
                        });
                    }
                }
            }, true);
        } else
            bluetoothService.lastOperation = "还车";
    }

    /* 服务点 */
    @Event(value = R.id.llReturnCarPoint)
    private void llReturnCarPointOnClick(View view) {
        Intent intent = new Intent(this, ReturnCarPointActivity.class);
        // Each point screen receives the car id under Constant.LOAD_PARA_NAME; the charge-start
        // screen also gets the whole car item.
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        startActivity(intent);
    }

    @Event(value = R.id.llChargePoint)
    private void llChargePointOnClick(View view) {
        Intent intent = new Intent(this, ServicePointActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        startActivity(intent);
    }

    @Event(value = R.id.llChargeStart)
    private void llChargeStartOnClick(View view) {
        Intent intent = new Intent(this, ChargeStartActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        intent.putExtra("LOAD_PARA_VEHICLE_MESS", service.listCarInfoItem);
        startActivity(intent);
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Event(value = R.id.iniBluetoothLayout)
    private void iniBluetoothLayoutOnClick(View view) {
        //指定点击对象，防止点击事件会冒泡
    }
    /* --------------------------------------------------------------- */

    /**
     * 通过获取数据类型显示
     */
    private void loadByType() {
        // Visibility and enabled state are always switched together: success hides the waiting
        // message and shows the network panel with all five controls enabled, and anything else
        // does the reverse.
        if (service.isTimeSuccess()) {
            //成功后
            timerMess.setVisibility(View.GONE);
            llNetworkPanel.setVisibility(View.VISIBLE);
            btnCarOver.setEnabled(true);
            btnCarOpen.setEnabled(true);
            btnCarWhistle.setEnabled(true);
            btnCarClose.setEnabled(true);
            btnCarRun.setEnabled(true);
        } else {
            //非成功后
            timerMess.setVisibility(View.VISIBLE);
            llNetworkPanel.setVisibility(View.GONE);
            btnCarOver.setEnabled(false);
            btnCarOpen.setEnabled(false);
            btnCarWhistle.setEnabled(false);
            btnCarClose.setEnabled(false);
            btnCarRun.setEnabled(false);
        }
    }

    /**
     * 点火
     */
    private void parseRun() {
        // A runCommandType of 0 is resolved once from the car type and whether network control is
        // active; with no car type it stays 0.
        if (bluetoothService.runCommandType == 0
                && null != service.listCarInfoItem.getCarType()) {
            bluetoothService.runCommandType = CarUtil.getRunCommandType(service.listCarInfoItem.getCarType(), //车辆类型，根据车辆类型找对应的点火方式
                    bluetoothService.isNetworkControl());
        }
        // Values 1 and 2 make the button alternate: with 1, a press sends run and stores 2; the
        // next press sends stop and stores 1. Any other value, including an unresolved 0, sends
        // run every time.
        if (bluetoothService.runCommandType == 1) {
            bluetoothService.parseRun();
            bluetoothService.runCommandType = 2;
        } else if (bluetoothService.runCommandType == 2) {
            bluetoothService.parseStop();
            bluetoothService.runCommandType = 1;
        } else
            bluetoothService.parseRun();
    }
}
