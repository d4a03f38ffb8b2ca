/*
 * Remote-control screen for a rented car: unlock, lock, start or stop the engine and sound the
 * horn, plus links to return points, service points and the charging screen. ControllerCarService
 * loads the car (listCarInfoItem) and fills the info views, and BluetoothService sends the
 * commands. Each command button first asks bluetoothService.isBluetoothEnable, passing the
 * Bluetooth panel views and the car's MAC, terminal and id; if that returns false, the command's
 * label is stored in lastOperation, and when the change listener later reports 1 the matching
 * click handler runs again. onActivityResult handles a QR scan that switches to network control,
 * the system Bluetooth enable page, and REQUEST_ACTIVITY_OVER_CODE; both services are released in
 * onDestroy.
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
import com.fenrovex.rentcarall.service.BluetoothService;
import com.fenrovex.rentcarall.service.ControllerCarService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.bluetooth4.Bluetooth4Util;
import com.fenrovex.rentcarall.util.business.CarUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ControllerCarActivity extends AppCompatActivity {
    private static final String TAG = ControllerCarActivity.class.getSimpleName();
    /**
     * Equals the scanner's code, so scanned results and typed results with a
     * Constant.LOAD_PARA_NAME extra share one branch in onActivityResult.
     */
    private static final int REQUEST_CODE_INPUT_VEHICLE = IntentIntegrator.REQUEST_CODE;
    /**
     * Must stay different from the scanner code and from Bluetooth4Util.REQUEST_ENABLE_BT, which
     * onActivityResult treats as the Bluetooth enable page.
     */
    private static final int REQUEST_ACTIVITY_OVER_CODE = 1001;
    @ViewInject(R.id.btnCarRun)
    private Button btnCarRun;
    @ViewInject(R.id.btnCarWhistle)
    private Button btnCarWhistle;
    @ViewInject(R.id.btnCarOpen)
    private Button btnCarOpen;
    @ViewInject(R.id.btnCarClose)
    private Button btnCarClose;
    @ViewInject(R.id.timerMess)
    private TextView timerMess;
    @ViewInject(R.id.btnCarOver)
    private Button btnCarOver;
    @ViewInject(R.id.llNetworkPanel)
    private LinearLayout llNetworkPanel;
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

    @ViewInject(R.id.tvElectric)
    private TextView tvElectric;
    @ViewInject(R.id.ivElectric)
    private ImageView ivElectric;
    @ViewInject(R.id.tvXhmile)
    private TextView tvXhmile;
    @ViewInject(R.id.beginDate)
    private TextView beginDate;
    @ViewInject(R.id.endDate)
    private TextView endDate;
    @ViewInject(R.id.llChargePoint)
    private LinearLayout llChargePoint;
    @ViewInject(R.id.llChargeStart)
    private LinearLayout llChargeStart;
    @ViewInject(R.id.llReturnCarPoint)
    private LinearLayout llReturnCarPoint;


    private ControllerCarService service;
    private BluetoothService bluetoothService;

    /**
     * Set from the car type on the first start press in parseRun and then flipped between 1 and 2
     * on each later press.
     */
    private int runCommandType = 0; // 0-第一次点火，1-启动，2-熄火

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_controller_car);

        x.view().inject(this);

        service = new ControllerCarService(this);

        bluetoothService = new BluetoothService(this);

        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onStart() {
        // Clears any progress dialog still showing when the screen becomes visible again.
        UIUtil.dismissProgressDialog("");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The Bluetooth service is released before the car service, then the activity itself.
        bluetoothService.onDestroy();
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData() {
        // 初始视图
        // 蓝牙控制初始
        iniBluetoothLayout.setVisibility(View.GONE);
        // The Bluetooth panel and its three buttons start hidden.
        btnBluetoothNetwork.setVisibility(View.GONE);
        btnBluetoothWait.setVisibility(View.GONE);
        btnBluetoothExit.setVisibility(View.GONE);

        // The service keeps these view references and fills them with battery, mileage and rental
        // dates.
        service.iniShowView(tvElectric, ivElectric, tvXhmile, beginDate, endDate);

        // Replays a command that was held back while Bluetooth was not ready; only the value 1
        // triggers a replay.
        bluetoothService.setBluetoothChangeListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer successType) {
                if (successType != null && successType.equals(1)) {
                    Log.w(TAG, "setBluetoothChangeListener bluetoothService.controlType = " + bluetoothService.controlType);
                    if (!TextUtils.isEmpty(bluetoothService.lastOperation)) {
                        // The labels are the ones the three command handlers store; a replay calls
                        // the handler again, which rechecks isBluetoothEnable and either sends the
                        // command and clears lastOperation, or stores the label again.
                        switch (bluetoothService.lastOperation) {
                            case "开锁":
                                btnCarOpenOnClick(btnCarOpen);
                                break;
                            case "落锁":
                                btnCarCloseOnClick(btnCarClose);
                                break;
                            case "点火":
                                btnCarRunOnClick(btnCarRun);
                                break;
                        }
                    }
                }
            }
        });

        // Loads the car record; the command and navigation handlers read service.listCarInfoItem.
        service.findLongCarMess();
        loadByType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
            String scanResultContent = scanResult.getContents();
            // The content acts only if service.isScanCode accepts it, and then Bluetooth control
            // switches to network control.
            if (service.isScanCode(scanResultContent)) {
                bluetoothService.startNetworkControl();
            }
        } else {
            if (requestCode == REQUEST_CODE_INPUT_VEHICLE && resultCode == RESULT_OK && data != null) {
                String scanResultContent = data.getStringExtra(Constant.LOAD_PARA_NAME);
                if (service.isScanCode(scanResultContent)) {
                    bluetoothService.startNetworkControl();
                }
            } else if (requestCode == Bluetooth4Util.REQUEST_ENABLE_BT) { // 从系统的蓝牙开启页面返回时处理结果
                // Cancelling the system Bluetooth prompt closes this screen; any other result asks
                // the service to connect.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                    return;
                } else {
                    bluetoothService.sendConnect();
                }
            } else if (requestCode == REQUEST_ACTIVITY_OVER_CODE) {
                // A RESULT_OK under this code closes this screen as well; other results fall
                // through to super.
                if (resultCode == RESULT_OK) {
                    finish();
                    return;
                }
            }
            // Reached only for non-scan results; the early returns after finish skip it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Event(R.id.btnBluetoothNetwork)
    private void btnBluetoothNetworkOnClick(View view) {
        // 调用扫码功能
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        // Opens the scanner with ScanBluetoothActivity as the capture screen; an accepted code
        // switches to network control in onActivityResult.
        intentIntegrator.setOrientationLocked(false).setPrompt("请将二维码置于取景框内扫描").setCaptureActivity(ScanBluetoothActivity.class).initiateScan();
    }

    @Event(R.id.btnBluetoothWait)
    private void btnBluetoothWaitOnClick(View view) {
        // Hands the wait choice to the Bluetooth service.
        bluetoothService.bluetoothWait();
    }

    @Event(R.id.btnBluetoothExit)
    private void btnBluetoothExitOnClick(View view) {
        try {
            finish();
        } catch (Exception e) {
            UIUtil.showToast(getApplicationContext(), "关闭窗体异常");
            Log.e(TAG, "btnBluetoothExitOnClick error:" + Log.getStackTraceString(e));
        }
    }

    @Event(R.id.btnCarWhistle)
    private void btnCarWhistleOnClick(View view) {
        // The horn goes through the car service without the Bluetooth readiness check the other
        // commands use.
        UIUtil.btnWaitControl(view);
        service.sendHonking();
    }

    @Event(R.id.btnCarOpen)
    private void btnCarOpenOnClick(View view) {
        UIUtil.btnWaitControl(view);

        // True means the command can be sent now; clearing lastOperation keeps a later change
        // event from sending it a second time.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.listCarInfoItem.getBluetoothMac(), service.listCarInfoItem.getTerminal(), service.listCarInfoItem.getId())) {
            bluetoothService.lastOperation = "";
            bluetoothService.parseOpenDoor();
        } else {
            // Stored so the change listener reruns the unlock handler once Bluetooth reports
            // ready.
            bluetoothService.lastOperation = "开锁";
        }

    }

    @Event(R.id.btnCarRun)
    private void btnCarRunOnClick(View view) {
        UIUtil.btnWaitControl(view);

        // Same readiness check as unlock; when ready, parseRun picks start or stop.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.listCarInfoItem.getBluetoothMac(), service.listCarInfoItem.getTerminal(), service.listCarInfoItem.getId())) {
            bluetoothService.lastOperation = "";
            parseRun();
        } else {
            bluetoothService.lastOperation = "点火";
        }

    }

    @Event(R.id.btnCarClose)
    private void btnCarCloseOnClick(View view) {
        UIUtil.btnWaitControl(view);
        // Same readiness check as unlock, sending the lock command when ready and storing its
        // label otherwise.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.listCarInfoItem.getBluetoothMac(), service.listCarInfoItem.getTerminal(), service.listCarInfoItem.getId())) {
            bluetoothService.lastOperation = "";
            bluetoothService.parseCloseDoor();
        } else {
            bluetoothService.lastOperation = "落锁";
        }

    }

    @Event(R.id.llReturnCarPoint)
    private void llReturnCarPointOnClick(View view) {
        Intent intent = new Intent(this, ReturnCarPointActivity.class);
        // Passes the car id under Constant.LOAD_PARA_NAME.
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        startActivity(intent);
    }

    @Event(R.id.llChargePoint)
    private void llChargePointOnClick(View view) {
        Intent intent = new Intent(this, ServicePointActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        startActivity(intent);
    }

    @Event(R.id.llChargeStart)
    private void llChargeStartOnClick(View view) {
        Intent intent = new Intent(this, ChargeStartActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        // ChargeStartActivity closes itself if the id is negative, and uses the car item to show
        // the battery and mileage at start.
        intent.putExtra(ChargeStartActivity.LOAD_PARA_VEHICLE_MESS, service.listCarInfoItem);
        startActivity(intent);
    }

    @Event(R.id.iniBluetoothLayout)
    private void iniBluetoothLayoutOnClick(View view) {

    }

    /**
     * 根据车控类型匹配视图
     */
    private void loadByType() {
        // Does not consult the car type: every call hides the timer, shows the network panel and
        // enables all five command buttons.
        timerMess.setVisibility(View.GONE);
        llNetworkPanel.setVisibility(View.VISIBLE);

        btnCarOver.setEnabled(true);
        btnCarOpen.setEnabled(true);
        btnCarWhistle.setEnabled(true);
        btnCarClose.setEnabled(true);
        btnCarRun.setEnabled(true);
    }

    /**
     * 解析点火作业
     */
    private void parseRun() {
        // 通过车辆类型，获取点火命令类型
        if (runCommandType == 0 && service.listCarInfoItem.getCarType() != null) {
            // Resolved once from the car type and whether network control is active; it stays 0 if
            // the car type is null or the lookup returns 0, so the next press tries again.
            String carType = String.valueOf(service.listCarInfoItem.getCarType());
            runCommandType = CarUtil.getRunCommandType(carType, bluetoothService.isNetworkControl());
        }

        // Toggle: from 1 the press sends start and sets 2, and the next press sends stop and sets
        // 1; any other value sends start every time without toggling.
        if (runCommandType == 1) {
            bluetoothService.parseRun();
            runCommandType = 2;
        } else if (runCommandType == 2) {
            bluetoothService.parseStop();
            runCommandType = 1;
        } else {
            bluetoothService.parseRun();
        }
    }

}
