/*
 * Runs the rental app's main map screen. It shows a vehicle-type selector (e-bike, car, group), a
 * network panel listing vehicles, a scan button and a use-car button. onCreate injects the views,
 * builds a MainService and runs iniData. iniData picks a default vehicle type and wires listeners,
 * then calls getUserUseMess, which asks the service for the user's current state. From that state
 * it chooses loadTime, loadGroup or one of the order, use or approval views. State shared across
 * calls lives on the service (isRefreshing as a re-entry guard, lastVehicleType, lastRefresh,
 * isFirst), and scan results return through onActivityResult to findVehicleCodeByOpen.
 */
package com.fenrovex.rentcarall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.api.vo.time.mess.GetUserUseMessResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.MainService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.baidu.TTSUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主界面Activity
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Equal to the scanner's own request code, so scanner results and vehicle-input results share
     * one code; onActivityResult tells them apart by whether the parsed scan carries contents.
     */
    private static final int REQUEST_CODE_INPUT_VEHICLE = IntentIntegrator.REQUEST_CODE;

    @ViewInject(R.id.rlTopBar)
    private RelativeLayout rlTopBar;
    @ViewInject(R.id.titleImg)
    private ImageView titleImg;
    @ViewInject(R.id.bMapView)
    private MapView bMapView;
    @ViewInject(R.id.btnUseCar)
    private Button btnUseCar;
    @ViewInject(R.id.btnScan)
    private Button btnScan;
    @ViewInject(R.id.rlProp)
    private RelativeLayout rlProp;
    @ViewInject(R.id.vpProp)
    private ViewPager vpProp;
    @ViewInject(R.id.llVehicleSelect)
    private LinearLayout llVehicleSelect;
    @ViewInject(R.id.rgVehicleSelect)
    private RadioGroup rgVehicleSelect;
    @ViewInject(R.id.rbEBake)
    private RadioButton rbEBake;
    @ViewInject(R.id.rbCar)
    private RadioButton rbCar;
    @ViewInject(R.id.rbGroup)
    private RadioButton rbGroup;
    @ViewInject(R.id.llNetworkPanel)
    private LinearLayout llNetworkPanel;
    @ViewInject(R.id.networkContent)
    private TextView networkContent;
    @ViewInject(R.id.networkName)
    private TextView networkName;
    @ViewInject(R.id.networkCarCount)
    private TextView networkCarCount;
    @ViewInject(R.id.networkChargingCount)
    private TextView networkChargingCount;
    @ViewInject(R.id.networkStopCount)
    private TextView networkStopCount;
    /**
     * Filled by service.loadNetwork with the vehicles of the selected network; ivCarNull is handed
     * over with it.
     */
    @ViewInject(R.id.listViewCars)
    private ListView listViewCars;
    @ViewInject(R.id.ivCarNull)
    private ImageView ivCarNull;
    @ViewInject(R.id.btnLongCar)
    private TextView btnLongCar;
    @ViewInject(R.id.llNavigation)
    private LinearLayout llNavigation;

    /**
     * Owns the screen's logic and the flags this activity reads and writes (isRefreshing, isFirst,
     * lastVehicleType, lastRefresh); it is created in onCreate before iniData needs it.
     */
    private MainService service;
    public TTSUtils ttsUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before iniData, because iniData and the listeners it installs dereference the
        // injected views.
        x.view().inject(this);
        this.service = new MainService(this);
        this.ttsUtils = new TTSUtils(this);

        // A failure during setup is only logged; the activity stays open with whatever part of the
        // screen was set up before the exception.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onStart() {
        // Clears a progress dialog that may still be showing each time the screen becomes visible
        // again.
        UIUtil.dismissProgressDialog("");
        super.onStart();
    }

    @Override
    protected void onPause() {
        // The Baidu MapView needs the host's pause, resume and destroy forwarded to it; these
        // calls keep the map in step with the activity lifecycle.
        bMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.w(TAG, "onDestroy======================");
        if (this.service != null) {
            this.service.onDestroy();
        }
        // The map is destroyed once and the reference dropped so nothing later in teardown uses a
        // destroyed view.
        if (bMapView != null) {
            bMapView.onDestroy();
            bMapView = null;
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Held-key repeats are ignored. Back first closes an open network panel and otherwise asks
        // before exiting. Back is always consumed, so it never finishes the activity directly;
        // other keys (volume...) keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (llNetworkPanel.getVisibility() == View.VISIBLE) {
                llNetworkPanel.setVisibility(View.GONE);
            } else {
                this.service.dialogExit();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult gives null for other request codes. A non-empty scan result is sent
        // straight to the service as a vehicle code.
        IntentResult intentResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (intentResult != null && !TextUtils.isEmpty(intentResult.getContents())) {
            String scanResult = intentResult.getContents();
            this.service.findVehicleCodeByOpen(scanResult);
        } else {
            // Reached when the shared request code returns without scan contents, for example when
            // the capture screen returns the code as an extra under Constant.LOAD_PARA_NAME with
            // RESULT_OK. Only this branch passes the result on to super.
            if (requestCode == REQUEST_CODE_INPUT_VEHICLE && resultCode == RESULT_OK) {
                if (data != null) {
                    String scanResult = data.getStringExtra(Constant.LOAD_PARA_NAME);
                    this.service.findVehicleCodeByOpen(scanResult);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void iniData() {
        // Only the app-type variant shown here changes the top bar colour and the title image;
        // other variants keep the layout defaults.
        if (SysConstant.APP_TYPE == SysConstant.VALUE_APP_TYPE_7_MK) {
            rlTopBar.setBackgroundResource(R.color.btn_blue_s7);
            titleImg.setImageResource(R.mipmap.top_title_img_7);
        }
        // Sets the starting vehicle type from the logged-in user's permissions. E-bike wins when
        // both are allowed, and when neither is allowed the service's existing lastVehicleType is
        // kept.
        if (BaseService.loginUser != null) {
            if (Constant.VALUE_DB_TRUE.equals(BaseService.loginUser.getAllowEbike())) {
                this.service.lastVehicleType = Constant.VALUE_VEHICLE_TYPE_BIKE;
            } else if (Constant.VALUE_DB_TRUE.equals(BaseService.loginUser.getAllowCar())) {
                this.service.lastVehicleType = Constant.VALUE_VEHICLE_TYPE_CAR;
            }
        }
        bMapView.showZoomControls(false);//隐藏缩放控件
        this.iniViewEvent();
        // isFirst makes the first load behave as automatic, so an active order or rental opens its
        // view at once. getUserUseMess clears isFirst, so later loads are manual.
        this.getUserUseMess(this.service.isFirst);
        this.service.loadPropImg(rlProp, vpProp);
        // The long-rent entry appears only when the shared long-rent record exists.
        if (BaseService.cardLongRecord != null) {
            btnLongCar.setVisibility(View.VISIBLE);
        } else {
            btnLongCar.setVisibility(View.GONE);
        }
    }

    /***********************************************************************************************
     * 界面事件
     **********************************************************************************************/

    @Event(R.id.btnUserCentre)
    private void btnUserCentreOnClick(View view) {
        Intent intent = new Intent(this, PersonalCenterActivity.class);
        startActivity(intent);
    }

    @Event(R.id.btnHelp)
    private void btnHelpOnClick(View view) {
        this.service.callCenter();
    }

    @Event(R.id.btnRefresh)
    private void btnRefreshOnClick(View view) {
        Log.w(TAG, "btnRefreshOnClick start.");
        // Passing false marks this as a manual refresh. An active order or rental then only gets
        // its button and map marker, and its view does not open by itself.
        this.getUserUseMess(false);
        Log.w(TAG, "btnRefreshOnClick end.");
    }

    @Event(R.id.btnMan)
    private void btnManOnClick(View view) {
        this.service.locationMan();
    }

    @Event(R.id.btnService)
    private void btnServiceOnClick(View view) {
        Intent intent = new Intent(this, CustomerServiceActivity.class);
        startActivity(intent);
    }

    @Event(R.id.btnScan)
    private void btnScanOnClick(View view) {
        // The scan result comes back to onActivityResult under IntentIntegrator.REQUEST_CODE,
        // where it is resolved to a vehicle.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);                     //在已调用Activity中实例化intentIntegrator对象
        intentIntegrator.setOrientationLocked(false)                                             //不锁定屏幕方向
                .setPrompt("请将条码置于取景框内扫描")                                          //设置提示语
                .setCaptureActivity(ScanUseVehicleActivity.class)                             //设置自定义的activity是ScanUseVehicleActivity
                .initiateScan();                                                                //初始化扫码窗口
    }

    @Event(R.id.btnPropClose)
    private void btnPropCloseOnClick(View view) {
        rlProp.setVisibility(View.GONE);
    }

    @Event(R.id.rlProp)
    private void rlPropOnClick(View view) {
        rlProp.setVisibility(View.GONE);
    }

    @Event(R.id.btnOpenSelect)
    private void btnOpenSelectOnClick(View view) {
        // Toggles the radio group between shown and gone each time the button is tapped.
        if (rgVehicleSelect.getVisibility() == View.GONE) {
            rgVehicleSelect.setVisibility(View.VISIBLE);
        } else {
            rgVehicleSelect.setVisibility(View.GONE);
        }
    }

    @Event(R.id.btnLongCar)
    private void btnLongCarOnClick(View view) {
        Intent intent = new Intent(this, LongRentActivity.class);
        startActivity(intent);
        // Finishing removes the main screen from the back stack, so backing out of long rent does
        // not return here.
        finish();
    }

    /**
     * 初始化界面事件
     */
    private void iniViewEvent() {
        // The service calls this listener when the screen should reload. A null result is ignored;
        // any other value reloads the state as a manual refresh.
        this.service.setRefreshListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                if (result != null) {
                    getUserUseMess(false);
                }
            }
        });
        rgVehicleSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // loadTime and loadGroup call setChecked during a refresh, and that fires this
                // listener. While isRefreshing is true those programmatic checks are ignored, so a
                // refresh does not start a second load of the same view.
                if (!service.isRefreshing) {
                    switch (checkedId) {
                        case R.id.rbEBake:
                            llNetworkPanel.setVisibility(View.GONE);
                            Log.w(TAG, "llNetworkPanel.setVisibility(View.GONE);");
                            loadTime(Constant.VALUE_VEHICLE_TYPE_BIKE);
                            break;
                        case R.id.rbCar:
                            llNetworkPanel.setVisibility(View.GONE);
                            Log.w(TAG, "llNetworkPanel.setVisibility(View.GONE);");
                            loadTime(Constant.VALUE_VEHICLE_TYPE_CAR);
                            break;
                        case R.id.rbGroup:
                            llNetworkPanel.setVisibility(View.GONE);
                            loadGroup();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void getUserUseMess(final boolean isAuto) {
        // A call made while another refresh is in progress is dropped without notice. The flag is
        // set before the asynchronous request, and each handled outcome clears it again, either
        // directly or through loadTime or loadGroup.
        if (!this.service.isRefreshing) {
            try {
                this.service.isRefreshing = true;
                // Panel and action buttons are hidden first so that only the branch chosen below
                // shows them again.
                llNetworkPanel.setVisibility(View.GONE);
                btnUseCar.setVisibility(View.GONE);
                btnScan.setVisibility(View.GONE);
                this.service.isFirst = false;
                // The tourist path skips the server query and offers e-bike and car but not group,
                // loading the last used vehicle type with the selector hidden.
                if (this.service.isTourist(false)) {
                    //游客界面（直接根据最后一次使用车型加载界面）
                    llVehicleSelect.setVisibility(View.GONE);
                    rbEBake.setVisibility(View.VISIBLE);
                    rbCar.setVisibility(View.VISIBLE);
                    rbGroup.setVisibility(View.GONE);
                    Log.w(TAG, "rbGroup.setVisibility(View.GONE);");
                    loadTime(this.service.lastVehicleType);
                } else {
                    this.service.getUserUseMess(new OnOverListener<GetUserUseMessResponse>() {
                        @Override
                        public void onOver(GetUserUseMessResponse result) {
                            if (result != null && result.getLoadState() != null) {
                                long type = result.getLoadState();
                                // tabCount counts the tabs the user may see. The selector appears
                                // only for two or more. For example, e-bike allowed, car not,
                                // group present gives 2, so it is shown.
                                int tabCount = 0;
                                rbEBake.setVisibility(View.GONE);
                                rbCar.setVisibility(View.GONE);
                                rbGroup.setVisibility(View.GONE);
                                if (Constant.VALUE_DB_TRUE.equals(BaseService.loginUser.getAllowEbike())) {
                                    rbEBake.setVisibility(View.VISIBLE);
                                    tabCount++;
                                }
                                if (Constant.VALUE_DB_TRUE.equals(BaseService.loginUser.getAllowCar())) {
                                    rbCar.setVisibility(View.VISIBLE);
                                    tabCount++;
                                }
                                if (BaseService.isGroup) {
                                    //有集团
                                    rbGroup.setVisibility(View.VISIBLE);
                                    tabCount++;
                                }
                                if (tabCount < 2) {
                                    llVehicleSelect.setVisibility(View.GONE);
                                } else {
                                    llVehicleSelect.setVisibility(View.VISIBLE);
                                }
                                // A query state from the server gives way to the last list view
                                // the user had, once loadTime or loadGroup has recorded one. For
                                // example, the server returns 11 (time query) but lastRefresh is
                                // 21, so the group view is restored.
                                if (type == GetUserUseMessResponse.VALUE_LOAD_STATE_11_TIME_QUERY
                                        || type == GetUserUseMessResponse.VALUE_LOAD_STATE_21_GROUP_QUERY) {
                                    if (service.lastRefresh > 0) {
                                        //初始化，优先记住刷新界面
                                        type = service.lastRefresh;
                                    }
                                }
                                if (type == GetUserUseMessResponse.VALUE_LOAD_STATE_11_TIME_QUERY) {
                                    //{分时租赁，用户交通工具查询}
                                    Log.w(TAG, "type == GetUserUseMessResponse.VALUE_LOAD_STATE_11_TIME_QUERY) {");
                                    loadTime(service.lastVehicleType);
                                } else if (type == GetUserUseMessResponse.VALUE_LOAD_STATE_12_TIME_ORDER) {
                                    //{分时租赁，用户一笔订单，下单配车中}
                                    llVehicleSelect.setVisibility(View.GONE);
                                    // The item is captured as final so that the map callback and
                                    // the button listener both act on this response's vehicle.
                                    final ListCarInfoItem listCarInfoItem = result.getListCarInfoItem();
                                    // When the map marker reports back, the order view is opened
                                    // for the same item.
                                    service.timeCarInfo(bMapView, listCarInfoItem, new OnOverListener<Integer>() {
                                        @Override
                                        public void onOver(Integer result) {
                                            service.loadTimeOrderCar(listCarInfoItem);
                                        }
                                    });
                                    // Only the automatic first load opens the order view straight
                                    // away; after a manual refresh the user reaches it through
                                    // btnUseCar or the map.
                                    if (isAuto) {
                                        service.loadTimeOrderCar(result.getListCarInfoItem());
                                    }
                                    btnUseCar.setVisibility(View.VISIBLE);
                                    // The listener is replaced on every refresh, so the button
                                    // always acts on the latest response's item.
                                    btnUseCar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            service.loadTimeOrderCar(listCarInfoItem);
                                        }
                                    });
                                    // This branch does not go through loadTime or loadGroup, so it
                                    // must clear the guard itself or later refreshes would be
                                    // dropped.
                                    service.isRefreshing = false;
                                } else if (type == GetUserUseMessResponse.VALUE_LOAD_STATE_13_TIME_USE) {
                                    //【分时租赁，用户正在使用此车】
                                    llVehicleSelect.setVisibility(View.GONE);
                                    final ListCarInfoItem listCarInfoItem = result.getListCarInfoItem();
                                    // Same pattern as the order branch, but for a rental in
                                    // progress: the marker callback, the automatic open and the
                                    // button all lead to loadTimeUseCar for the same item.
                                    service.timeCarInfo(bMapView, listCarInfoItem, new OnOverListener<Integer>() {
                                        @Override
                                        public void onOver(Integer result) {
                                            service.loadTimeUseCar(listCarInfoItem);
                                        }
                                    });
                                    if (isAuto) {
                                        service.loadTimeUseCar(result.getListCarInfoItem());
                                    }

                                    btnUseCar.setVisibility(View.VISIBLE);
                                    btnUseCar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            service.loadTimeUseCar(listCarInfoItem);
                                        }
                                    });
                                    // Cleared here because this branch bypasses loadTime and
                                    // loadGroup.
                                    service.isRefreshing = false;
                                } else if (type == GetUserUseMessResponse.VALUE_LOAD_STATE_21_GROUP_QUERY) {
                                    //{集团，用户交通工具查询}
                                    loadGroup();
                                } else if (type == GetUserUseMessResponse.VALUE_LOAD_STATE_22_GROUP_USE) {
                                    //用户正在使用集团车辆
                                    llVehicleSelect.setVisibility(View.GONE);
                                    // A group vehicle in use follows the same pattern: marker
                                    // callback, automatic open on first load, and a button bound
                                    // to this vehicle.
                                    final VehicleCacheVO vehicle = result.getVehicle();
                                    service.groupCarInfo(bMapView, vehicle, new OnOverListener<Integer>() {
                                        @Override
                                        public void onOver(Integer result) {
                                            service.loadGroupUseCar(vehicle);
                                        }
                                    });
                                    if (isAuto) {
                                        service.loadGroupUseCar(vehicle);
                                    }
                                    btnUseCar.setVisibility(View.VISIBLE);
                                    btnUseCar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            service.loadGroupUseCar(vehicle);
                                        }
                                    });
                                    service.isRefreshing = false;
                                } else if (type == GetUserUseMessResponse.VALUE_LOAD_STATE_23_GROUP_ASK) {
                                    //用户正在申请集团车辆，等待审批中
                                    llVehicleSelect.setVisibility(View.GONE);
                                    // While a group request awaits approval, the vehicle may be
                                    // null.
                                    final GcUseAsk gcUseAsk = result.getGcUseAsk();
                                    final VehicleCacheVO vehicle = result.getVehicle();

                                    // The map marker is drawn only when a vehicle is present. The
                                    // automatic open and the button still call loadGroupWaitAsk,
                                    // possibly with a null vehicle.
                                    if (vehicle != null) {
                                        service.groupCarInfo(bMapView, vehicle, new OnOverListener<Integer>() {
                                            @Override
                                            public void onOver(Integer result) {
                                                service.loadGroupWaitAsk(gcUseAsk, vehicle);
                                            }
                                        });
                                    }
                                    if (isAuto) {
                                        service.loadGroupWaitAsk(gcUseAsk, vehicle);
                                    }
                                    btnUseCar.setVisibility(View.VISIBLE);
                                    btnUseCar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            service.loadGroupWaitAsk(gcUseAsk, vehicle);
                                        }
                                    });
                                    service.isRefreshing = false;
                                }
                            } else {
                                // A null response or a missing load state offers a retry dialog,
                                // and the retry keeps the same isAuto mode.
                                UIUtil.showDialog(MainActivity.this, "错误", "网络连接错误，请重试", "重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getUserUseMess(isAuto);
                                    }
                                });
                                // The guard is cleared as soon as the dialog is shown, before the
                                // user can tap retry; otherwise the retry call would be dropped by
                                // the re-entry check.
                                service.isRefreshing = false;
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Clearing the guard here means a failure while starting the request does not
                // block later refreshes.
                this.service.isRefreshing = false;
                Log.e(TAG, "getUserUseMess error:" + Log.getStackTraceString(e));
            }
        }
    }

    private void loadTime(Long vehicleType) {
        // The scan button appears only for e-bikes; a null or car type hides it.
        if (Constant.VALUE_VEHICLE_TYPE_BIKE.equals(vehicleType)) {
            btnScan.setVisibility(View.VISIBLE);
        } else {
            btnScan.setVisibility(View.GONE);
        }
        // A null type, possible on the tourist path, keeps the previously stored type rather than
        // erasing it.
        if (vehicleType != null) {
            this.service.lastVehicleType = vehicleType;
        }
        // The radio button is changed only when it differs from the stored type. During a refresh
        // the resulting change event is swallowed by the isRefreshing check; when loadTime is
        // called from the listener, the button is already checked and no event fires.
        if (!this.rbEBake.isChecked() && Constant.VALUE_VEHICLE_TYPE_BIKE.equals(this.service.lastVehicleType)) {
            this.rbEBake.setChecked(true);
        }
        if (!rbCar.isChecked() && Constant.VALUE_VEHICLE_TYPE_CAR.equals(this.service.lastVehicleType)) {
            this.rbCar.setChecked(true);
        }
        // The first callback receives a network identifier from the map and opens the panel for
        // it. The second callback hides the panel when it is open.
        this.service.timeListAreaInfo(bMapView, new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                loadNetwork(result);
            }
        }, new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                if (llNetworkPanel.getVisibility() == View.VISIBLE) {
                    llNetworkPanel.setVisibility(View.GONE);
                }
            }
        });

        // Recording time-query as the last view makes the next server query state reopen this view
        // rather than the group list.
        this.service.lastRefresh = GetUserUseMessResponse.VALUE_LOAD_STATE_11_TIME_QUERY;
        // The guard is cleared once timeListAreaInfo returns, not when the map later calls back.
        this.service.isRefreshing = false;
    }

    /**
     * The group list never offers scanning. It selects the group tab without re-triggering a load,
     * because the listener ignores the change during a refresh, and it records 21 so later query
     * states return here.
     */
    private void loadGroup() {
        this.btnScan.setVisibility(View.GONE);
        if (!rbGroup.isChecked()) {
            this.rbGroup.setChecked(true);
        }
        service.groupListAreaInfo(bMapView, new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                loadNetwork(result);
            }
        }, new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer result) {
                if (llNetworkPanel.getVisibility() == View.VISIBLE) {
                    llNetworkPanel.setVisibility(View.GONE);
                }
            }
        });
        this.service.lastRefresh = GetUserUseMessResponse.VALUE_LOAD_STATE_21_GROUP_QUERY;
        this.service.isRefreshing = false;
    }

    private void loadNetwork(Integer result) {
        // The panel is shown before the service fills its views with the selected network's name,
        // counts and vehicle list.
        if (llNetworkPanel.getVisibility() == View.GONE) {
            llNetworkPanel.setVisibility(View.VISIBLE);
        }
        service.loadNetwork(result, networkName, networkContent,
                llNavigation, networkCarCount, networkChargingCount, networkStopCount, listViewCars, ivCarNull);
    }
}
