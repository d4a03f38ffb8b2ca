/*
 * Drives the control screen for one rental car. The car record and load type come from the
 * launching intent and are stored on the shared CarOperationService, then shown as electricity,
 * mileage and cancel-time views. The user can then unlock, lock, start, honk or return the car
 * through BluetoothService. Each control button first asks BluetoothService whether the connection
 * is usable; if not, it saves its operation name in lastOperation so the connection listener can
 * replay it once the state reports 1. Load type 1 means first use: the first unlock or ignition
 * calls pay, then switches to type 2 and rebuilds the panels through loadByType. Results from the
 * QR scanner, manual plate entry, the Bluetooth enable prompt, the return flow and identity checks
 * all arrive in onActivityResult, which may close the screen.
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
import com.fenrovex.rentcarall.api.vo.time.car.OverResponse;
import com.fenrovex.rentcarall.api.vo.time.car.PayResponse;
import com.fenrovex.rentcarall.api.vo.time.login.IsVerifyIdentityResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.BluetoothService;
import com.fenrovex.rentcarall.service.CarOperationService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.bluetooth4.Bluetooth4Util;
import com.fenrovex.rentcarall.util.business.CarUtil;
import com.fenrovex.view.TopBarLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CarOperationActivity extends AppCompatActivity {
    private static final String TAG = CarOperationActivity.class.getSimpleName();

    //加载页面的方式，包括显示相应的操作按钮
    public static final String LOAD_TYPE_PARA_NAME = "LOAD_TYPE_PARA_NAME";

    /**
     * onActivityResult tells the return-car flow and the identity-check flow apart by these two
     * request codes.
     */
    private static final int REQUEST_ACTIVITY_OVER_CODE = 1001;   //还车
    private static final int REQUEST_ACTIVITY_CERT_CODE = 1002;   //身份验证

    /**
     * Reuses the scanner library's request code. A manual plate-entry result arriving under this
     * code is read from the LOAD_PARA_NAME extra instead of the scan contents.
     */
    private static final int REQUEST_CODE_INPUT_VEHICLE = IntentIntegrator.REQUEST_CODE;

    /**
     * 服务
     */
    private BluetoothService bluetoothService;
    /**
     * Holds state shared by every handler here, chiefly listCarInfoItem (the car record) and
     * loadType (1 first use, 2 normal).
     */
    private CarOperationService service;

    @ViewInject(R.id.llNetworkPanel)
    private LinearLayout llNetworkPanel;

    @ViewInject(R.id.topBar)
    private TopBarLayout topBar;
    //还车费用
    @ViewInject(R.id.ivElectric)
    private ImageView ivElectric;
    @ViewInject(R.id.tvElectric)
    private TextView tvElectric;
    @ViewInject(R.id.tvRentTime)
    private TextView tvRentTime;
    @ViewInject(R.id.tvXhmile)
    private TextView tvXhmile;
    @ViewInject(R.id.tvKWH)
    private TextView tvKWH;
    @ViewInject(R.id.tvAmount)
    private TextView tvAmount;

    //蓝牙相关
    @ViewInject(R.id.iniBluetoothLayout)
    private LinearLayout iniBluetoothLayout;
    @ViewInject(R.id.pbBluetoothWait)
    private ProgressBar pbBluetoothWait;
    @ViewInject(R.id.btnBluetoothNetwork)
    private Button btnBluetoothNetwork;
    @ViewInject(R.id.btnBluetoothExit)
    private Button btnBluetoothExit;
    @ViewInject(R.id.btnBluetoothWait)
    private Button btnBluetoothWait;

    @ViewInject(R.id.orderCancelTime)
    private TextView orderCancelTime;

    //第一次使用车
    @ViewInject(R.id.llUseBefore)
    private LinearLayout llUseBefore;
    @ViewInject(R.id.llReturnCarPoint)
    private LinearLayout llReturnCarPoint;
    @ViewInject(R.id.llChargePoint)
    private LinearLayout llChargePoint;
    @ViewInject(R.id.llChargeStart)
    private LinearLayout llChargeStart;

    //操作按钮
    @ViewInject(R.id.btnCarOpen)
    private Button btnCarOpen;
    @ViewInject(R.id.btnCarClose)
    private Button btnCarClose;
    @ViewInject(R.id.btnCarRun)
    private Button btnCarRun;
    @ViewInject(R.id.btnCarOver)
    private Button btnCarOver;
    @ViewInject(R.id.btnCarWhistle)
    private Button btnCarWhistle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_operation);

        // Both services are built before injection and iniData, because iniData and the click
        // handlers read them straight away.
        bluetoothService = new BluetoothService(this);
        service = new CarOperationService(this);

        // Fills every @ViewInject field and binds the @Event handlers; iniData needs those views,
        // so this must run first.
        x.view().inject(this);
        try{
            // Any failure while filling the screen is only logged, so the activity stays open and
            // may show a partly filled screen.
            iniData();
        }catch (Exception ex){
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void onDestroy() {
        // refreshMain is called while the operation service is still alive, before either service
        // is told to release itself.
        service.refreshMain();

        bluetoothService.onDestroy();
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Clears the shared progress dialog each time the screen starts, including when returning
        // from a screen launched here.
        UIUtil.dismissProgressDialog("");

        super.onStart();
    }

    private void iniData(){
        // The Bluetooth prompt panel and its three buttons start hidden. They are later passed to
        // isBluetoothEnable, which can show them.
        iniBluetoothLayout.setVisibility(View.GONE);
        btnBluetoothNetwork.setVisibility(View.GONE);
        btnBluetoothWait.setVisibility(View.GONE);
        btnBluetoothExit.setVisibility(View.GONE);

        //获取车辆信息
        service.listCarInfoItem = (ListCarInfoItem) getIntent().getSerializableExtra(Constant.LOAD_PARA_NAME);
        // With no car record the method returns early, so the connection listener is never set and
        // loadByType never runs.
        if(service.listCarInfoItem == null){
            UIUtil.showToast(getApplicationContext(), "参数错误");
            return;
        }
        // Defaults to 1, so a caller that sends no load type gets the first-use flow.
        service.loadType = getIntent().getLongExtra(LOAD_TYPE_PARA_NAME, 1);

        //获取上一页面参数：车牌内容
        topBar.setTitle(service.listCarInfoItem.getCarNo());

        //电量、里程相关
        //电量
        if(service.listCarInfoItem.getElectricity() != null) {
            // Each view is null-checked before it is set, so a layout without one of these views
            // does not fail here.
            if(tvElectric != null) {
                tvElectric.setText(String.valueOf(service.listCarInfoItem.getElectricity()));
            }
            if(ivElectric != null) {
                // longValue drops any fraction before the image is chosen, so an electricity of
                // 57.8 picks its image as 57.
                ivElectric.setImageResource(CarUtil.getEleGreenImgResourceByDouble(service.listCarInfoItem.getElectricity().longValue()));
            }
        }
        //剩余公里数
        if(service.listCarInfoItem.getXhmile() != null) {
            if(tvXhmile != null) {
                tvXhmile.setText(String.valueOf(service.listCarInfoItem.getXhmile()));
            }
        }
        //车辆取消时间
        if(service.listCarInfoItem.getEndTime() != null) {
            // Shows the end time in full-width parentheses. For example, if the HH_MM style gives
            // 14:30, the text becomes （14:30）.
            String _orderCancelTime = "（"+ DateUtil.DateToString(service.listCarInfoItem.getEndTime(), DateStyle.HH_MM) + "）";
            orderCancelTime.setText(_orderCancelTime);
        }

        //加载参数
        service.iniTravelReportView(tvAmount, tvRentTime, tvXhmile, tvKWH, tvElectric, ivElectric);

        //蓝牙连接状态变化
        bluetoothService.setBluetoothChangeListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                // Only state 1 triggers a replay. The stored name is the one written by a control
                // handler whose connection check failed.
                if (result != null && result.equals(1)) {
                    //发送上一次操作
                    Log.w(TAG, "setBluetoothChangeListener bluetoothService.controlType = " + bluetoothService.controlType);
                    if(!TextUtils.isEmpty(bluetoothService.lastOperation)){
                        // These four names match the ones written by the unlock, lock, ignition
                        // and return handlers. Honking is never replayed, and an unknown name does
                        // nothing. The replayed handler checks the connection again and clears
                        // lastOperation if it passes.
                        switch (bluetoothService.lastOperation){
                            case "开锁":
                                btnCarOpenOnClick(btnCarOpen);
                                break;
                            case "落锁":
                                btnCarCloseOnClick(btnCarClose);
                                break;
                            case "点火":
                                btnCarRunOnClick(btnCarRun);
                                break;
                            case "还车":
                                btnCarOverOnClick(btnCarOver);
                                break;
                        }
                    }
                }
            }
        });

        //是否第一次用车
        loadByType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner library returns a non-null result only for its own request code, and its
        // contents are empty when the scan was cancelled.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        //二维码扫描界面返回，和手动输入界面一致
        if(result != null && !TextUtils.isEmpty(result.getContents())){
            String scanResult = result.getContents();

            // Network control starts only when service.isScanCode accepts the scanned text.
            if(service.isScanCode(scanResult)) {
                bluetoothService.startNetworkControl();
            }
        }else{
            //手工输入车牌成功，或者通过扫码成功后进入
            if(requestCode == REQUEST_CODE_INPUT_VEHICLE && resultCode == RESULT_OK && data != null){
                String scanResult = data.getStringExtra(Constant.LOAD_PARA_NAME);

                if(service.isScanCode(scanResult)) {
                    bluetoothService.startNetworkControl();
                }
            }else{
                //判断app连接蓝牙情况。如果取消则退出界面，否则发起连接
                if(requestCode == Bluetooth4Util.REQUEST_ENABLE_BT) {
                    // Cancelling the system Bluetooth prompt closes the screen. Any other result
                    // sends the connect request.
                    if(resultCode == RESULT_CANCELED){
                        finish();
                        return;
                    }else{
                        bluetoothService.sendConnect();
                    }
                }else if(requestCode == REQUEST_ACTIVITY_OVER_CODE){
                    //还车成功，关闭页面
                    if(resultCode == RESULT_OK) {
                        finish();
                        return;
                    }
                }else if(requestCode == REQUEST_ACTIVITY_CERT_CODE){
                    // Backing out of identity verification closes the screen after a toast. The
                    // first-use panel has already been shown by loadByType at that point.
                    if(resultCode == RESULT_CANCELED){
                        UIUtil.showToast(getApplicationContext(), "未能通过身份验证");
                        finish();
                        return;
                    }
                }
                // Reached only for non-scanner results that did not finish the screen first.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 扫码连接蓝牙
     * @param v
     */
    @Event(R.id.btnBluetoothNetwork)
    private void btnBluetoothNetworkOnClick(View v){
        // Uses ScanBluetoothActivity as the capture screen. Its result arrives in onActivityResult
        // under IntentIntegrator.REQUEST_CODE.
        new IntentIntegrator(this)
                .setOrientationLocked(false)
                .setPrompt("请将二维码置于取景框内扫描")
                .setCaptureActivity(ScanBluetoothActivity.class)
                .initiateScan();
    }

    /**
     * 等待蓝牙连接
     * @param v
     */
    @Event(R.id.btnBluetoothWait)
    private void btnBluetoothWaitOnClick(View v){
        bluetoothService.bluetoothWait();
    }

    /**
     * 退出
     * @param v
     */
    @Event(R.id.btnBluetoothExit)
    private void btnBluetoothExitOnClick(View v){
        try{
            finish();
        }catch (Exception ex){
            UIUtil.showToast(this, "关闭窗体异常");
            Log.e(TAG, "btnBluetoothExitOnClick error:" + Log.getStackTraceString(ex));
        }
    }

    /**
     * 取消预约
     */
    @Event(R.id.btnCancel)
    private void btnCancelOnClick(View v){
        //快速取消预约用车
        service.orderCancelFast();
    }

    /**
     * 车辆鸣笛
     */
    @Event(R.id.btnCarWhistle)
    private void btnCarWhistleOnClick(View view){
        // Puts the button into UIUtil's wait state before sending the honk. Honking skips the
        // connection check that the other controls make.
        UIUtil.btnWaitControl(view);
        service.sendHonking();
    }

    /**
     * 开始使用
     */
    @Event(R.id.btnCarOpen)
    private void btnCarOpenOnClick(View view){
        UIUtil.btnWaitControl(view);
        // The return button is put into the same wait state as the unlock button.
        UIUtil.btnWaitControl(btnCarOver);


        // isBluetoothEnable receives the hidden prompt views plus the car's MAC, terminal and id.
        // When it returns false, the else branch records this operation so the listener can replay
        // it.
        if(bluetoothService.isBluetoothEnable(
                iniBluetoothLayout,
                pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            //不再发送上一次操作（避免扫码后链接数秒后又重发上一次蓝牙操作，而实际已发送本次蓝牙操作）
            bluetoothService.lastOperation = "";

            //记录操作
            if(service.loadType == 1L) {
                // On first use the door is opened only after pay returns a non-null response. A
                // null response opens nothing and keeps first-use mode.
                service.pay(new OnOverListener<PayResponse>() {
                    @Override
                    public void onOver(PayResponse payResponse) {
                        if (payResponse != null) {
                            bluetoothService.parseOpenDoor();

                            //如果第一次使用，则变成正常模式
                            if (service.loadType == 1L) {
                                service.loadType = 2L;
                                loadByType();
                            }
                        }
                    }
                });
            }else{
                bluetoothService.parseOpenDoor();
            }
        }else{
            bluetoothService.lastOperation = "开锁";
        }
    }

    /**
     * 点火
     */
    @Event(R.id.btnCarRun)
    private void btnCarRunOnClick(View view){
        // Ignition passes 15 to btnWaitControl for itself and for the return button, while the
        // other controls use the default call.
        UIUtil.btnWaitControl(view, 15);
        UIUtil.btnWaitControl(btnCarOver, 15);

        if(bluetoothService.isBluetoothEnable(
                iniBluetoothLayout,
                pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            //不再发送上一次操作（避免扫码后链接数秒后又重发上一次蓝牙操作，而实际已发送本次蓝牙操作）
            bluetoothService.lastOperation = "";

            //记录操作
            if(service.loadType == 1L) {
                service.pay(new OnOverListener<PayResponse>() {
                    @Override
                    public void onOver(PayResponse payResponse) {
                        if (payResponse != null) {
                            // The run-or-stop choice is made by parseRun only after payment
                            // succeeds on first use.
                            parseRun();

                            //如果第一次使用，则变成正常模式
                            if (service.loadType == 1L) {
                                service.loadType = 2L;
                                loadByType();
                            }
                        }
                    }
                });
            }else{
                parseRun();
            }
        }else{
            bluetoothService.lastOperation = "点火";
        }
    }

    /**
     * 关锁
     */
    @Event(R.id.btnCarClose)
    private void btnCarCloseOnClick(View view){
        UIUtil.btnWaitControl(view);

        if(bluetoothService.isBluetoothEnable(
                iniBluetoothLayout,
                pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            //不再发送上一次操作（避免扫码后链接数秒后又重发上一次蓝牙操作，而实际已发送本次蓝牙操作）
            bluetoothService.lastOperation = "";

            // Locking never calls pay. In first-use mode this button is disabled by loadByType.
            bluetoothService.parseCloseDoor();
        }else{
            bluetoothService.lastOperation = "落锁";
        }
    }

    /**
     * 使用结束（还车）
     */
    @Event(R.id.btnCarOver)
    private void btnCarOverOnClick(View view){
        UIUtil.btnWaitControl(view);

        if(bluetoothService.isBluetoothEnable(
                iniBluetoothLayout,
                pbBluetoothWait,
                btnBluetoothNetwork,
                btnBluetoothWait,
                btnBluetoothExit,
                service.listCarInfoItem.getBluetoothMac(),
                service.listCarInfoItem.getTerminal(),
                service.listCarInfoItem.getId())) {
            //不再发送上一次操作（避免扫码后链接数秒后又重发上一次蓝牙操作，而实际已发送本次蓝牙操作）
            bluetoothService.lastOperation = "";

            // The return checks the car through parseRollCallByStop, using the car's fire-over
            // type and true. Only a true answer goes on to overReady.
            bluetoothService.parseRollCallByStop(service.listCarInfoItem.getFireOverType(), new OnOverListener<Boolean>() {
                @Override
                public void onOver(Boolean isCanOver) {
                    if(isCanOver){
                        service.overReady(new OnOverListener<OverResponse>() {
                            @Override
                            public void onOver(OverResponse response) {
                                // A non-null response opens the return-details screen with the
                                // response data, car id and plate. The screen is opened for
                                // result, so a successful return closes this screen too.
                                if(response != null){
                                    Intent intent = new Intent(CarOperationActivity.this, CarOverMessActivity.class);
                                    intent.putExtra(Constant.LOAD_PARA_NAME, response.getData());
                                    intent.putExtra("LOAD_PARA_CAR_ID", service.listCarInfoItem.getId());
                                    intent.putExtra("LOAD_PARA_CAR_NO", service.listCarInfoItem.getCarNo());
                                    startActivityForResult(intent, REQUEST_ACTIVITY_OVER_CODE);
                                }
                            }
                        });
                    }
                }
            }, true);
        }
        else{
            bluetoothService.lastOperation = "还车";
        }
    }

    @Event(R.id.llReturnCarPoint)
    private void llReturnCarPointOnClick(View view){
        Intent intent = new Intent(this, ReturnCarPointActivity.class);
        // The return-point screen gets only the car id.
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        startActivity(intent);
    }

    @Event(R.id.llChargePoint)
    private void llChargePointOnClick(View view){
        Intent intent = new Intent(this, ServicePointActivity.class);
        //加载车的信息
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        startActivity(intent);
    }

    @Event(R.id.llChargeStart)
    private void llChargeStartOnClick(View view){
        Intent intent = new Intent(this, ChargeStartActivity.class);
        //加载车的信息
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem.getId());
        // The charge-start screen gets both the car id and the whole car record.
        intent.putExtra("LOAD_PARA_VEHICLE_MESS", service.listCarInfoItem);
        startActivity(intent);
    }

    /**
     * Registering a click handler makes the prompt panel clickable, so taps on it are consumed
     * instead of reaching the controls behind it.
     */
    @Event(R.id.iniBluetoothLayout)
    private void iniBluetoothLayoutOnClick(View view){
    }

    @Event(R.id.btnCarCondition)
    private void btnCarConditionOnClick(View view){
        Intent intent = new Intent(this, FaultUseActivity.class);
        // Here LOAD_PARA_NAME carries a record label instead of a car id, and the plate travels in
        // its own extra.
        intent.putExtra(Constant.LOAD_PARA_NAME, "用车前记录");
        intent.putExtra("LOAD_PARA_CAR_NO", service.listCarInfoItem.getCarNo());
        startActivity(intent);
    }

    /**
     * 车辆初始化
     * 1、第一次使用：显示用车前面板，禁用落锁、点火、还车按钮
     * 2、常规使用：显示车辆控制面板，启用所有车辆操作按钮
     */
    private void loadByType(){
        // The first-use layout is applied only inside the async callback. A null response leaves
        // the panels and buttons unchanged.
        if(service.loadType == 1L){
            //如果第一次使用，则判断是否已实名认证，如果未认证，弹窗进行认证
            service.isVerifyIdentity(new OnOverListener<IsVerifyIdentityResponse>() {
                @Override
                public void onOver(IsVerifyIdentityResponse response) {
                    if(response != null){
                        // Certification opens only when needVerify equals Constant.VALUE_DB_TRUE.
                        // The first-use panel is still set up behind it.
                        if(response.getNeedVerify()!= null && response.getNeedVerify().equals(Constant.VALUE_DB_TRUE)){
                            Intent intent = new Intent(CarOperationActivity.this, CustomerCertificationActivity.class);
                            startActivityForResult(intent, REQUEST_ACTIVITY_CERT_CODE);
                        }

                        llUseBefore.setVisibility(View.VISIBLE);
                        llNetworkPanel.setVisibility(View.GONE);

                        btnCarClose.setEnabled(false);
                        btnCarRun.setEnabled(false);
                        btnCarOver.setEnabled(false);
                    }
                }
            });
        }else{
            // Normal mode shows the control panel, enables lock, ignition and return, and asks the
            // service for the live fee report.
            llUseBefore.setVisibility(View.GONE);
            llNetworkPanel.setVisibility(View.VISIBLE);

            btnCarClose.setEnabled(true);
            btnCarRun.setEnabled(true);
            btnCarOver.setEnabled(true);

            //获取实时计算金额
            service.travelReport();
        }
    }

    /**
     * 点火/熄火切换
     */
    private void parseRun(){
        //未确定点火命令类型时，按车型和控制方式确定
        if(bluetoothService.runCommandType == 0 && service.listCarInfoItem.getCarType() != null){
            //判断是否网络控制（免钥匙）
            bluetoothService.runCommandType = CarUtil.getRunCommandType(service.listCarInfoItem.getCarType(), bluetoothService.isNetworkControl());
        }
        // runCommandType toggles between run and stop. A 0 is first resolved by CarUtil from the
        // car type and whether network control is active. A value of 1 sends run and becomes 2; a
        // value of 2 sends stop and becomes 1. Starting at 1, three taps send run, stop, run. If
        // the type stays 0, for example because the car type is null, each tap sends run and the
        // value never changes.
        if(bluetoothService.runCommandType == 1) {
            bluetoothService.parseRun();
            bluetoothService.runCommandType = 2;
        }else if(bluetoothService.runCommandType == 2) {
            bluetoothService.parseStop();
            bluetoothService.runCommandType = 1;
        }else{
            bluetoothService.parseRun();
        }
    }
}
