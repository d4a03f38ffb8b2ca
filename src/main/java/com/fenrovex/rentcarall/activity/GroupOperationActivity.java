/*
 * Runs the car-control screen for a group booking: it shows the vehicle's details and sends door,
 * engine, horn and return commands, through a BluetoothService for the car link and a
 * GroupOperationService for server calls. onCreate copies the load mode, vehicle cache and use-ask
 * from the Intent into fields on the service, and every handler later reads them from there. Each
 * onStart runs iniData, which checks those values, fills the views, registers listeners and
 * applies the mode. Two separate states shape the buttons: loadByType sets which are enabled from
 * the mode, and iniCtlBtn sets which are visible from the Bluetooth connection status. Returning
 * the car chains a confirm dialog, a roll-call, an engine stop and a server return before the
 * screen closes with RESULT_OK.
 */
package com.fenrovex.rentcarall.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.api.vo.group.gcd.ReturnCarResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.GetUserUseMessResponse;
import com.fenrovex.rentcarall.service.BluetoothService;
import com.fenrovex.rentcarall.service.GroupOperationService;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.bluetooth4.Bluetooth4Util;
import com.fenrovex.rentcarall.util.business.CarUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GroupOperationActivity extends AppCompatActivity {
    private static final String TAG = GroupOperationActivity.class.getSimpleName();

    /**
     * Intent extra key for the load mode, read as a long; 1 selects order mode and any other value
     * the running mode.
     */
    public static final String LOAD_TYPE_PARA_NAME = "LOAD_TYPE_PARA_NAME";

    /**
     * Intent extra key for the serialized VehicleCacheVO whose car supplies the Bluetooth MAC,
     * terminal and id to every control handler.
     */
    public static final String LOAD_GC_VEHICLE_PARA_NAME = "LOAD_GC_VEHICLE_PARA_NAME";

    /**
     * Intent extra key for the serialized GcUseAsk, which order mode (loadType 1) requires.
     */
    public static final String LOAD_GC_USEASK_PARA_NAME = "LOAD_GC_USEASK_PARA_NAME";

    /**
     * When a result comes back with this code and RESULT_OK, onActivityResult closes this screen
     * too.
     */
    private static final int REQUEST_ACTIVITY_OVER_CODE = 1001;

    /**
     * Created in onCreate with this activity, given its status listener in iniData and released in
     * onDestroy.
     */
    private BluetoothService bluetoothService;

    /**
     * Holds the shared state (loadType, vehicleCacheVO, gcUseAsk) that iniData, loadByType and
     * every button handler read.
     */
    private GroupOperationService service;

    @ViewInject(R.id.btnCarOver)
    private Button btnCarOver;

    @ViewInject(R.id.btnCarStop)
    private Button btnCarStop;

    @ViewInject(R.id.btnCarWhistle)
    private Button btnCarWhistle;

    @ViewInject(R.id.btnCarClose)
    private Button btnCarClose;

    @ViewInject(R.id.btnCarOpen)
    private Button btnCarOpen;

    @ViewInject(R.id.btnCarRun)
    private Button btnCarRun;

    @ViewInject(R.id.btnLinkBluetooth)
    private Button btnLinkBluetooth;

    @ViewInject(R.id.carNo)
    private TextView carNo;

    @ViewInject(R.id.orderMess)
    private TextView orderMess;

    @ViewInject(R.id.carImg)
    private ImageView carImg;

    @ViewInject(R.id.carContent)
    private TextView carContent;

    @ViewInject(R.id.iniBluetoothLayout)
    private LinearLayout iniBluetoothLayout;

    @ViewInject(R.id.btnBluetoothNetwork)
    private Button btnBluetoothNetwork;

    @ViewInject(R.id.pbBluetoothWait)
    private ProgressBar pbBluetoothWait;

    @ViewInject(R.id.btnBluetoothWait)
    private Button btnBluetoothWait;

    @ViewInject(R.id.btnBluetoothExit)
    private Button btnBluetoothExit;

    @ViewInject(R.id.llRunTitle)
    private LinearLayout llRunTitle;

    @ViewInject(R.id.tvOrderTitle)
    private TextView tvOrderTitle;

    @ViewInject(R.id.llOrderBtn)
    private LinearLayout llOrderBtn;

    @ViewInject(R.id.btnCarNavigation)
    private Button btnCarNavigation;

    @ViewInject(R.id.rentTime)
    private TextView rentTime;

    @ViewInject(R.id.xhmile)
    private TextView xhmile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_operation);
        bluetoothService = new BluetoothService(this);
        service = new GroupOperationService(this);
        // Injection must follow setContentView so the annotated fields resolve to views in this
        // layout, and it must come before the visibility calls below.
        x.view().inject(this);
        try {
            // The Bluetooth setup panel and its wait and exit buttons start hidden; these widgets
            // are later handed to the BluetoothService calls in the control handlers.
            iniBluetoothLayout.setVisibility(View.GONE);
            btnBluetoothWait.setVisibility(View.GONE);
            btnBluetoothExit.setVisibility(View.GONE);
            // A missing extra gives 1, so the screen opens in order mode unless a caller asks
            // otherwise.
            service.loadType = getIntent().getLongExtra(LOAD_TYPE_PARA_NAME, 1);
            service.vehicleCacheVO = (VehicleCacheVO) getIntent().getSerializableExtra(LOAD_GC_VEHICLE_PARA_NAME);
            service.gcUseAsk = (GcUseAsk) getIntent().getSerializableExtra(LOAD_GC_USEASK_PARA_NAME);
        } catch (Exception e) {
            // A failure here, such as a bad cast of an extra, is only logged, and the screen
            // continues with whatever fields were set before it.
            Log.e(TAG, "onCreate error:" + Log.getStackTraceString(e));
        }

    }

    @Override
    protected void onStart() {
        // Clears any progress dialog still showing before the screen reloads its data.
        UIUtil.dismissProgressDialog("");
        try {
            // iniData runs on every start, not just the first, so coming back to the screen
            // re-registers the listeners and reloads the data.
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
        super.onStart();

    }

    @Override
    protected void onDestroy() {
        // Asks the service to refresh the main screen, then releases both services.
        service.refreshMain();
        bluetoothService.onDestroy();
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData() {
        // Order mode depends on the use-ask. finish() only schedules the close, so the rest of
        // this method still runs afterwards.
        if (service.loadType == 1) {
            if (service.gcUseAsk == null) {
                UIUtil.showToast(getApplicationContext(), "参数错误");
                this.finish();
            }
            // Each response that carries a vehicle replaces the cached vehicle, updates the rent
            // period and reruns loadByType, so the link button turns on once a car is known.
            service.setOnStateChangeListener(new OnOverListener<GetUserUseMessResponse>() {
                @Override
                public void onOver(GetUserUseMessResponse getUserUseMessResponse) {
                    if (getUserUseMessResponse != null && getUserUseMessResponse.getVehicle() != null) {
                        service.vehicleCacheVO = getUserUseMessResponse.getVehicle();
                        if (service.vehicleCacheVO != null && service.vehicleCacheVO.getGcCarArrange() != null) {
                            // Builds "begin - end", with both dates formatted as
                            // DateStyle.YYYY_MM_DD_HH_MM.
                            String _rentTime = DateUtil.DateToString(service.vehicleCacheVO.getGcCarArrange().getBeginDate(), DateStyle.YYYY_MM_DD_HH_MM) + " - " +
                                    DateUtil.DateToString(service.vehicleCacheVO.getGcCarArrange().getEndDate(), DateStyle.YYYY_MM_DD_HH_MM);
                            rentTime.setText(_rentTime);
                        }
                        loadByType();
                    }
                }
            });
            // Order mode gets its vehicle data from the timed call, and the results arrive through
            // the listener registered just above.
            service.timerGetUserUseMess();
        } else {
            // Every other mode needs the vehicle and its car up front, because the control
            // handlers read the Bluetooth MAC, terminal and id from them.
            if (service.vehicleCacheVO == null || service.vehicleCacheVO.getCar() == null) {
                UIUtil.showToast(getApplicationContext(), "参数错误");
                this.finish();
            }
            // Running mode makes a single info request instead of the timed one.
            service.getUserUseMess();
        }
        // Each block below fills its views only when that part of the cache is present. A missing
        // part leaves the view as it was.
        if (service.vehicleCacheVO != null && service.vehicleCacheVO.getCar() != null) {
            carImg.setImageResource(CarUtil.getCarImgResource(service.vehicleCacheVO));
            carContent.setText(service.vehicleCacheVO.getCar().getCarContent());
            carNo.setText(service.vehicleCacheVO.getCar().getCarno());
        }
        if (service.vehicleCacheVO != null && service.vehicleCacheVO.getPosition() != null) {
            String _xhmile = "";
            // A null lifetime mileage shows as an empty text, not as "null".
            if (service.vehicleCacheVO.getPosition().getLifeMileage() != null) {
                _xhmile = service.vehicleCacheVO.getPosition().getLifeMileage();
            }
            xhmile.setText(_xhmile);
        }
        if (service.vehicleCacheVO != null && service.vehicleCacheVO.getGcCarArrange() != null) {
            String _rentTime = DateUtil.DateToString(service.vehicleCacheVO.getGcCarArrange().getBeginDate(), DateStyle.YYYY_MM_DD_HH_MM) + " - " +
                    DateUtil.DateToString(service.vehicleCacheVO.getGcCarArrange().getEndDate(), DateStyle.YYYY_MM_DD_HH_MM);
            rentTime.setText(_rentTime);
        }
        // From here on, connection status changes switch the control buttons through
        // bluetoothChangeListener.
        bluetoothService.setBluetoothChangeListener(bluetoothChangeListener);

        // Starts in the not-connected layout, with the link and navigation buttons shown and the
        // controls invisible.
        iniCtlBtn(false);
        // Applies the mode-based enabled states. These touch different properties than iniCtlBtn,
        // so the two calls don't overwrite each other.
        loadByType();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request to enable bluetooth
        if (requestCode == Bluetooth4Util.REQUEST_ENABLE_BT) {
            // If the user declines to turn Bluetooth on, the screen closes, because no car control
            // can proceed without it.
            if (resultCode == RESULT_CANCELED) {
                this.finish();
                return;
            } else {
                // With Bluetooth now on, the connection attempt goes ahead.
                bluetoothService.sendConnect();
            }
        } else if (requestCode == REQUEST_ACTIVITY_OVER_CODE && resultCode == RESULT_OK) {
            // Both finishing branches return early and skip the super call.
            this.finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Event(R.id.btnBluetoothNetwork)
    private void btnBluetoothNetworkOnClick(View view) {
        // Switches control to the network path instead of Bluetooth.
        bluetoothService.startNetworkControl();
    }

    @Event(R.id.btnBluetoothWait)
    private void btnBluetoothWaitOnClick(View view) {
        bluetoothService.bluetoothWait();
    }

    @Event(R.id.btnBluetoothExit)
    private void btnBluetoothExitOnClick(View view) {
        try {
            this.finish();
        } catch (Exception e) {
            UIUtil.showToast(this, "关闭窗体异常");
            Log.e(TAG, "btnBluetoothExitOnClick error:" + Log.getStackTraceString(e));
        }
    }


    @Event(R.id.btnCarWhistle)
    private void btnCarWhistleOnClick(View view) {
        // Every control handler first passes the tapped button to UIUtil.btnWaitControl. Honking
        // goes through the service with no Bluetooth check.
        UIUtil.btnWaitControl(view);
        service.sendHonking();
    }

    @Event(R.id.btnCarNavigation)
    private void btnCarNavigationOnClick(View view) {
        UIUtil.btnWaitControl(view);
        // Navigation also skips the Bluetooth check and goes straight to the service.
        service.loadBaiduNavigation();
    }

    @Event(R.id.btnCarOpen)
    private void btnCarOpenOnClick(View view) {
        UIUtil.btnWaitControl(view);
        // The command runs only when isBluetoothEnable returns true. It receives the setup panel
        // widgets plus the car's Bluetooth MAC, terminal and id, so vehicleCacheVO and its car
        // must be non-null here.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.vehicleCacheVO.getCar().getBluetoothMac(), service.vehicleCacheVO.getCar().getTerminal(), service.vehicleCacheVO.getCar().getId())) {
            bluetoothService.parseOpenDoor();
        }
    }

    @Event(R.id.btnCarRun)
    private void btnCarRunOnClick(View view) {
        UIUtil.btnWaitControl(view);
        // Same Bluetooth gate as opening the doors, then the run command.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.vehicleCacheVO.getCar().getBluetoothMac(), service.vehicleCacheVO.getCar().getTerminal(), service.vehicleCacheVO.getCar().getId())) {
            bluetoothService.parseRun();
        }
    }

    @Event(R.id.btnCarClose)
    private void btnCarCloseOnClick(View view) {
        UIUtil.btnWaitControl(view);
        // Same Bluetooth gate, then the close-door command.
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.vehicleCacheVO.getCar().getBluetoothMac(), service.vehicleCacheVO.getCar().getTerminal(), service.vehicleCacheVO.getCar().getId())) {
            bluetoothService.parseCloseDoor();
        }
    }

    @Event(R.id.btnCarStop)
    private void btnCarStopOnClick(View view) {
        UIUtil.btnWaitControl(view);
        if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.vehicleCacheVO.getCar().getBluetoothMac(), service.vehicleCacheVO.getCar().getTerminal(), service.vehicleCacheVO.getCar().getId())) {
            // The roll-call uses the vehicle's fire-over type, and parseTemp runs only when the
            // callback reports true.
            bluetoothService.parseRollCallByStop(service.vehicleCacheVO.getFireOverType(), new OnOverListener<Boolean>() {
                @Override
                public void onOver(Boolean isNext) {
                    if (isNext) {
                        bluetoothService.parseTemp();
                    }
                }
            }, false);
        }
    }

    // 还车
    @Event(R.id.btnCarOver)
    private void btnCarOverOnClick(final View view) {
        // Returning the car needs the user to confirm first. Cancelling only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要归还车辆吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                UIUtil.btnWaitControl(view);
                if (bluetoothService.isBluetoothEnable(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.vehicleCacheVO.getCar().getBluetoothMac(), service.vehicleCacheVO.getCar().getTerminal(), service.vehicleCacheVO.getCar().getId())) {
                    bluetoothService.parseRollCallByStop(service.vehicleCacheVO.getFireOverType(), new OnOverListener<Boolean>() {
                        @Override
                        public void onOver(Boolean isNext) {
                            if (isNext) {
                                // The engine must stop before the server is told about the return.
                                // If the stop fails, the user gets a retry message and nothing is
                                // sent.
                                if (bluetoothService.parseStop()) {
                                    service.returnCar(new OnOverListener<ReturnCarResponse>() {
                                        @Override
                                        public void onOver(ReturnCarResponse returnCarResponse) {
                                            // A null response leaves the screen open. A non-null
                                            // one sets RESULT_OK so the caller sees the return
                                            // succeeded, then closes.
                                            if (returnCarResponse != null) {
                                                setResult(RESULT_OK);
                                                finish();
                                            }
                                        }
                                    });
                                } else {
                                    UIUtil.showToast(getApplicationContext(), "还车熄火失败，请重试");
                                }
                            }
                        }
                    }, false);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Event(R.id.btnRefresh)
    private void btnRefreshOnClick(View view) {
        // Makes a single info request, the same call used by running mode.
        service.getUserUseMess();
    }

    // 预约取消
    @Event(R.id.btnCancel)
    private void btnCancelOnClick(View view) {
        // Cancels the booking through the service.
        service.deleteUseAsk();
    }

    @Event(R.id.btnLinkBluetooth)
    private void btnLinkBluetoothOnClick(View view) {
        UIUtil.btnWaitControl(view);
        // Starts the Bluetooth link with the same widgets and car identifiers that the control
        // handlers pass to isBluetoothEnable.
        bluetoothService.initBluetooth(iniBluetoothLayout, pbBluetoothWait, btnBluetoothNetwork, btnBluetoothWait, btnBluetoothExit, service.vehicleCacheVO.getCar().getBluetoothMac(), service.vehicleCacheVO.getCar().getTerminal(), service.vehicleCacheVO.getCar().getId());
    }


    /**
     * The car controls' enabled state follows the mode only. Mode 1 shows the order title and
     * buttons and disables all car controls. Any other mode shows the running title and order
     * message and enables them. The link button is enabled once the vehicle's car is known.
     */
    private void loadByType() {
        // Called at the end of iniData and again after each response in order mode, so this value
        // can change from disabled to enabled while the screen is open.
        btnLinkBluetooth.setEnabled(service.vehicleCacheVO != null && service.vehicleCacheVO.getCar() != null);
        if (service.loadType == 1) {
            tvOrderTitle.setVisibility(View.VISIBLE);
            llOrderBtn.setVisibility(View.VISIBLE);
            llRunTitle.setVisibility(View.GONE);
            orderMess.setVisibility(View.GONE);
            btnCarOver.setEnabled(false);
            btnCarStop.setEnabled(false);
            btnCarOpen.setEnabled(false);
            btnCarWhistle.setEnabled(false);
            btnCarClose.setEnabled(false);
            btnCarRun.setEnabled(false);
        } else {
            tvOrderTitle.setVisibility(View.GONE);
            llOrderBtn.setVisibility(View.GONE);
            llRunTitle.setVisibility(View.VISIBLE);
            orderMess.setVisibility(View.VISIBLE);
            btnCarOver.setEnabled(true);
            btnCarStop.setEnabled(true);
            btnCarOpen.setEnabled(true);
            btnCarWhistle.setEnabled(true);
            btnCarClose.setEnabled(true);
            btnCarRun.setEnabled(true);
        }
    }

    private void iniCtlBtn(boolean isConnect) {
        // Sets visibility only. A connected screen in order mode shows the controls, but they stay
        // disabled from loadByType.
        if (isConnect) {
            btnLinkBluetooth.setVisibility(View.GONE);
            btnCarOver.setVisibility(View.VISIBLE);
            btnCarStop.setVisibility(View.VISIBLE);
            btnCarOpen.setVisibility(View.VISIBLE);
            btnCarClose.setVisibility(View.VISIBLE);
            btnCarRun.setVisibility(View.VISIBLE);
            btnCarNavigation.setVisibility(View.GONE);
            // The link button is gone once connected, so the whistle button takes over its layout
            // slot.
            btnCarWhistle.setLayoutParams(btnLinkBluetooth.getLayoutParams());
        } else {
            btnLinkBluetooth.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of the hidden controls, so the layout
            // does not shift when they appear.
            btnCarOver.setVisibility(View.INVISIBLE);
            btnCarStop.setVisibility(View.INVISIBLE);
            btnCarOpen.setVisibility(View.INVISIBLE);
            btnCarClose.setVisibility(View.INVISIBLE);
            btnCarRun.setVisibility(View.INVISIBLE);
            btnCarNavigation.setVisibility(View.VISIBLE);
            // While not connected, the whistle button takes the layout of the hidden return
            // button.
            btnCarWhistle.setLayoutParams(btnCarOver.getLayoutParams());
        }
    }

    /**
     * A status of 1 means connected and shows the controls. Any other value, such as 0, hides
     * them, and null is ignored.
     */
    private OnOverListener<Integer> bluetoothChangeListener = new OnOverListener<Integer>() {
        @Override
        public void onOver(Integer status) {
            if (status != null) {
                if (status.equals(1)) {
                    iniCtlBtn(true);
                } else {
                    iniCtlBtn(false);
                }
            }
        }
    };
}
