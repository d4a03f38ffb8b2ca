/*
 * Shows a car's battery, mileage and charging figures and lets the user start charging by scanning
 * a pile QR code, or stop a running charge. onCreate binds the views, creates a ChargeStartService
 * and runs iniData, which reads the car id and car info from the intent, registers a ready
 * listener and asks the service for the current state through chargeOverReady. The ready listener
 * shows either the scan button (state 0) or the stop button with the animation and live figures
 * (state 1). A scan result comes back through onActivityResult and goes to service.chargStart with
 * chargeStartOverListener; the stop button calls chargOver; the service is released in onDestroy.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.PPileCharge;
import com.fenrovex.rentcarall.api.vo.entity.PositionYMD;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.ChargeStartService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringUtil;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.business.CarUtil;

import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChargeStartActivity extends AppCompatActivity {
    /**
     * Intent extra key for the ListCarInfoItem; ControllerCarActivity puts it next to the car id,
     * which goes under Constant.LOAD_PARA_NAME.
     */
    public static final String LOAD_PARA_VEHICLE_MESS = "LOAD_PARA_VEHICLE_MESS";
    private static final String TAG = ChargeStartActivity.class.getSimpleName();
    /**
     * Equals the scanner's own request code, so a scanned result and a result carrying typed text
     * under Constant.LOAD_PARA_NAME both arrive under this one code in onActivityResult.
     */
    private static final int REQUEST_CODE_INPUT_VEHICLE = IntentIntegrator.REQUEST_CODE;
    @ViewInject(R.id.ivChargeEle)
    private ImageView ivChargeEle;
    @ViewInject(R.id.tvChargeEle)
    private TextView tvChargeEle;
    @ViewInject(R.id.tvMileage)
    private TextView tvMileage;
    @ViewInject(R.id.ivChargeAnim)
    private ImageView ivChargeAnim;
    @ViewInject(R.id.tvChargeTime)
    private TextView tvChargeTime;
    @ViewInject(R.id.tvChargeFee)
    private TextView tvChargeFee;
    @ViewInject(R.id.tvChargeKwh)
    private TextView tvChargeKwh;
    @ViewInject(R.id.btnSubmit)
    private Button btnSubmit;
    @ViewInject(R.id.btnScanStart)
    private Button btnScanStart;

    /**
     * Created in onCreate before iniData runs; this activity both writes and reads its carId,
     * listCarInfoItem, pPileCode and chargeOverReadyResponse fields.
     */
    private ChargeStartService service;

    /**
     * Callback passed to service.chargStart: any non-null result switches the screen to the stop
     * button and starts the animation, while null leaves the buttons as they were.
     */
    private OnOverListener<Integer> chargeStartOverListener = new OnOverListener<Integer>() {
        @Override
        public void onOver(final Integer successType) {
            if (successType != null) {
                btnSubmit.setVisibility(View.VISIBLE);
                btnScanStart.setVisibility(View.GONE);
                // The cast relies on the layout giving ivChargeAnim an AnimationDrawable
                // background; the ready listener makes the same cast.
                AnimationDrawable animationDrawable = (AnimationDrawable) ivChargeAnim.getBackground();
                animationDrawable.start();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_start);

        // Must come before iniData, because the @ViewInject fields are null and the @Event
        // handlers unbound until xUtils injects them.
        x.view().inject(this);

        service = new ChargeStartService(this);
        // An exception inside iniData is only logged, so the screen stays open with whatever had
        // been set before the failure.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error: " + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes other than the scanner's; non-empty
        // contents means a code was actually read.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
            String scanResultContent = scanResult.getContents();
            service.chargStart(scanResultContent, chargeStartOverListener);
        } else {
            // When there is no scanned content, a RESULT_OK under the scanner code with data
            // carries typed text under Constant.LOAD_PARA_NAME, which goes to chargStart the same
            // way.
            if (requestCode == REQUEST_CODE_INPUT_VEHICLE && resultCode == RESULT_OK && data != null) {
                String scanResultContent = data.getStringExtra(Constant.LOAD_PARA_NAME);
                service.chargStart(scanResultContent, chargeStartOverListener);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData() {
        // -1 is the default when the extra is missing; any negative id shows a toast and closes
        // the screen before any service call.
        service.carId = getIntent().getLongExtra(Constant.LOAD_PARA_NAME, -1);
        service.listCarInfoItem = (ListCarInfoItem) getIntent().getSerializableExtra(LOAD_PARA_VEHICLE_MESS);
        if (service.carId < 0) {
            UIUtil.showToast(getApplicationContext(), "传入参数异常，请重试");
            finish();
            return;
        }

        if (service.listCarInfoItem != null) {
            if (service.listCarInfoItem.getElectricity() != null) {
                String eleText = service.listCarInfoItem.getElectricity() + "%";
                tvChargeEle.setText(eleText);
                // The battery percentage picks the battery image; this startup value is replaced
                // later if the ready response carries a newer reading.
                int eleImageRes = CarUtil.getEleBlackImgResourceByDouble(service.listCarInfoItem.getElectricity().longValue());
                ivChargeEle.setImageResource(eleImageRes);
            }

            if (service.listCarInfoItem.getXhmile() != null) {
                String mileageText = service.listCarInfoItem.getXhmile() + "km";
                tvMileage.setText(mileageText);
            }
        }

        // Both buttons stay hidden until the ready listener reports the state, so nothing can be
        // pressed before the state is known.
        btnSubmit.setVisibility(View.GONE);
        btnScanStart.setVisibility(View.GONE);

        service.setChargeReadyListener(new OnOverListener<Integer>() {
            @Override
            public void onOver(Integer successType) {
                btnSubmit.setVisibility(View.GONE);
                btnScanStart.setVisibility(View.GONE);
                // 0 shows only the scan button, 1 shows only the stop button, and any other value
                // leaves both hidden.
                if (successType.equals(0)) {//未开启充电
                    btnScanStart.setVisibility(View.VISIBLE);
                } else if (successType.equals(1)) {//已开启充电
                    btnSubmit.setVisibility(View.VISIBLE);
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivChargeAnim.getBackground();
                    animationDrawable.start();

                    // 加载充电信息
                    if (service.chargeOverReadyResponse != null && service.chargeOverReadyResponse.getpPileCharge() != null) {
                        PPileCharge pPileCharge = service.chargeOverReadyResponse.getpPileCharge();
                        // The pile code is kept on the service, which this screen reuses when the
                        // user stops the charge.
                        service.pPileCode = pPileCharge.getPileCode();
                        Date curDate = new Date();
                        // Elapsed charging time from the pile's start date to now, computed once
                        // when the listener fires and not refreshed here.
                        String timeText = DateUtil.formatDateDifference(pPileCharge.getStartDate(), curDate);
                        tvChargeTime.setText(timeText);

                        if (service.chargeOverReadyResponse.getPositionYMD() != null) {
                            PositionYMD positionYMD = service.chargeOverReadyResponse.getPositionYMD();
                            if (positionYMD != null) {
                                if (positionYMD.getCarKWH() != null) {
                                    // Energy charged so far is the car's current reading minus its
                                    // reading at charge start. For example, 120.5 - 118.0 gives
                                    // 2.5kwh. A negative difference is shown as 0kwh.
                                    Double kwh = positionYMD.getCarKWH() - pPileCharge.getBeginE();
                                    if (kwh < 0) {//基础数值异常的情况
                                        kwh = 0.0;
                                    }
                                    String kwhText = StringUtil.doubleRemove0(kwh) + "kwh";
                                    tvChargeKwh.setText(kwhText);
                                }

                                if (positionYMD.getBatteryLiftMileage() != null) {
                                    String eleText = positionYMD.getBatteryLiftMileage() + "%";
                                    tvChargeEle.setText(eleText);
                                    // The text is set before parsing, so a non-numeric value still
                                    // shows as text; Double.parseDouble then throws
                                    // NumberFormatException and the image is not updated.
                                    double electricity = Double.parseDouble(positionYMD.getBatteryLiftMileage());
                                    int eleImageRes = CarUtil.getEleBlackImgResourceByDouble(electricity);
                                    ivChargeEle.setImageResource(eleImageRes);
                                }

                                if (positionYMD.getLifeMileage() != null) {
                                    String mileageText = positionYMD.getLifeMileage() + "km";
                                    tvMileage.setText(mileageText);
                                }
                            }
                        }

                        // The fee text is set only when the response carries a fee, independent of
                        // the position data above.
                        if (service.chargeOverReadyResponse.getChargeFee() != null) {
                            String feeText = service.chargeOverReadyResponse.getChargeFee() + "元";
                            tvChargeFee.setText(feeText);
                        }
                    }
                }
            }
        });

        // Called last, so the ready listener is already registered when the service reports the
        // state.
        service.chargeOverReady();
    }

    @Event(R.id.btnSubmit)
    private void btnSubmitOnClick(View view) {
        // Stops the running charge through the service.
        service.chargOver();
    }

    @Event(R.id.btnScanStart)
    private void btnScanStartOnClick(View view) {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        // Opens the scanner with ScanPileActivity as the capture screen and rotation unlocked; its
        // result returns to onActivityResult under IntentIntegrator.REQUEST_CODE.
        intentIntegrator.setOrientationLocked(false).setPrompt("请将二维码置于取景框内扫描").setCaptureActivity(ScanPileActivity.class).initiateScan();
    }
}
