/*
 * Shows a confirmation screen for starting a rental package on a chosen car at an area, then
 * starts the package once identity has been checked. onCreate injects the views, creates a
 * PackageStartService, marks the result as cancelled and calls iniData. iniData copies the car,
 * package and area from the intent extras into the service's fields and fills the views from them.
 * The submit button asks the service whether identity verification is needed; if it is, the
 * certification screen is opened for a result, and onActivityResult either closes this screen or
 * sets the service's verified flag and submits again. The payment-type check boxes act as a
 * single-choice group whose id is passed to the service.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.api.vo.time.login.IsVerifyIdentityResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.PackageStartService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.business.CarUtil;

import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class PackageStartActivity extends AppCompatActivity {
    private final static String TAG = PackageStartActivity.class.getSimpleName();
    //启动页面携带的参数
    public static final String LOAD_PARA_NAME_CAR = "LOAD_PARA_NAME_CAR";
    public static final String LOAD_PARA_NAME_PACKAGE = "LOAD_PARA_NAME_PACKAGE";
    public static final String LOAD_PARA_NAME_AREA = "LOAD_PARA_NAME_AREA";
    //进入验证身份activity的请求码
    private static final int REQUEST_ACTIVITY_CERT_CODE = 1002;

    /**
     * Holds the loaded car, package and area and the isVerifySuccess flag that the submit path
     * reads; created in onCreate and released in onDestroy.
     */
    private PackageStartService service;

    @ViewInject(R.id.aName)
    private TextView aName;
    @ViewInject(R.id.areaAddress)
    private TextView areaAddress;

    @ViewInject(R.id.carImg)
    private ImageView carImg;
    @ViewInject(R.id.carContent)
    private TextView carContent;
    @ViewInject(R.id.carNo)
    private TextView carNo;
    @ViewInject(R.id.electricity)
    private ImageView electricity;
    @ViewInject(R.id.electricityText)
    private TextView electricityText;
    @ViewInject(R.id.xhmile)
    private TextView xhmile;
    @ViewInject(R.id.seatDescribe)
    private TextView seatDescribe;

    @ViewInject(R.id.packageName)
    private TextView packageName;
    @ViewInject(R.id.packageFee)
    private TextView packageFee;
    @ViewInject(R.id.useContent)
    private TextView useContent;
    @ViewInject(R.id.orderContent)
    private TextView orderContent;
    @ViewInject(R.id.packageContent)
    private TextView packageContent;

    /**
     * Five payment-type boxes; selectType maps them, in this order, to ids 1 to 5.
     */
    @ViewInject(R.id.cbTypeBalance)
    private CheckBox cbTypeBalance;
    @ViewInject(R.id.cbTypeGroup)
    private CheckBox cbTypeGroup;
    @ViewInject(R.id.cbTypeZfb)
    private CheckBox cbTypeZfb;
    @ViewInject(R.id.cbTypeWx)
    private CheckBox cbTypeWx;
    @ViewInject(R.id.cbTypeBank)
    private CheckBox cbTypeBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_start);
        x.view().inject(this);

        service = new PackageStartService(this);
        // Starting with RESULT_CANCELED means that an early finish, such as on missing extras,
        // reports a cancellation to the caller.
        setResult(RESULT_CANCELED);
        // Any exception while loading extras or filling views is only logged; the screen stays
        // open with whatever was filled before the failure.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the certification request is handled here; other request codes go straight to the
        // superclass.
        if (requestCode == REQUEST_ACTIVITY_CERT_CODE) {
            // A cancelled certification closes this screen, so the package is never started
            // without verification.
            if (resultCode == RESULT_CANCELED) {
                UIUtil.showToast(this.getApplicationContext(), "未能通过身份验证");
                finish();
                return;
            } else {
                // Setting the flag first makes the repeated submit skip the verification query and
                // call packageStart directly; the handler does not use its view argument, so null
                // is passed.
                service.isVerifySuccess = true;
                btnSubmitOnClick(null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载参数
     */
    private void iniData() {
        //初始化参数
        service.listCarInfoItem = (ListCarInfoItem) getIntent().getSerializableExtra(LOAD_PARA_NAME_CAR);
        service.feeSettingsPackage = (FeeSettingsPackage) getIntent().getSerializableExtra(LOAD_PARA_NAME_PACKAGE);
        service.curListAreaInfoItem = (ListAreaInfoItem) getIntent().getSerializableExtra(LOAD_PARA_NAME_AREA);
        //判断参数是否加载成功
        if (!service.isLoadSuccess()) {
            // When the service reports that the extras did not load, the views below cannot be
            // filled, so the screen reports the problem and closes.
            UIUtil.showToast(this.getApplicationContext(), "参数加载异常，请重试");
            finish();
            return;
        }
        // Balance payment stays enabled, the group box is enabled only when BaseService.isGroup is
        // set, and the other three boxes stay disabled.
        cbTypeGroup.setEnabled(false);
        cbTypeZfb.setEnabled(false);
        cbTypeWx.setEnabled(false);
        cbTypeBank.setEnabled(false);
        if (BaseService.isGroup) {
            cbTypeGroup.setEnabled(true);
        }
        //初始化页面数据
        aName.setText(service.curListAreaInfoItem.getaName());
        areaAddress.setText(service.curListAreaInfoItem.getAreaAddress());

        carImg.setImageResource(CarUtil.getCarImgResource(service.listCarInfoItem));
        carContent.setText(service.listCarInfoItem.getCarContent());
        carNo.setText(service.listCarInfoItem.getCarNo());
        electricity.setImageResource(CarUtil.getEleImgResource(service.listCarInfoItem));
        xhmile.setText(String.valueOf(service.listCarInfoItem.getXhmile()));
        // A null electricity value is shown as 0; for example null gives the text "0", while 85
        // gives "85".
        Long eleValue = 0L;
        if (service.listCarInfoItem.getElectricity() != null) {
            eleValue = service.listCarInfoItem.getElectricity();
        }
        String eleStr = String.valueOf(eleValue);
        electricityText.setText(eleStr);
        seatDescribe.setText(service.listCarInfoItem.getSeatDescribe());

        packageName.setText(service.feeSettingsPackage.getPackageName());
        packageFee.setText(String.valueOf(service.feeSettingsPackage.getPackageFee()));

        useContent.setText(FeeSettingsPackage.findUseContent(service.feeSettingsPackage));

        // The order text is built from the begin date that is worked out from the package just
        // above.
        Date orderBeginDate = FeeSettingsPackage.findPackageBeginDate(service.feeSettingsPackage);
        orderContent.setText(FeeSettingsPackage.findOrderContent(service.feeSettingsPackage, orderBeginDate));

        packageContent.setText(service.feeSettingsPackage.getPackageContent());
    }

    @Event(R.id.btnClose)
    private void btnCloseOnClick(View view) {
        finish();
    }

    @Event(R.id.btnSubmit)
    private void btnSubmitOnClick(View view) {
        // Until verification has succeeded, a submit first asks the server whether the user must
        // verify; the answer arrives later in this listener.
        if (!service.isVerifySuccess) {
            service.isVerifyIdentity(new OnOverListener<IsVerifyIdentityResponse>() {
                @Override
                public void onOver(IsVerifyIdentityResponse response) {
                    // A null response does nothing and leaves the user on this screen to submit
                    // again.
                    if (response != null) {
                        // Only a needVerify equal to Constant.VALUE_DB_TRUE opens certification; a
                        // null or any other value starts the package at once.
                        if (response.getNeedVerify() != null && response.getNeedVerify().equals(Constant.VALUE_DB_TRUE)) {
                            Intent intent = new Intent(PackageStartActivity.this, CustomerCertificationActivity.class);
                            // The outcome returns through onActivityResult under
                            // REQUEST_ACTIVITY_CERT_CODE.
                            startActivityForResult(intent, REQUEST_ACTIVITY_CERT_CODE);
                        } else {
                            service.packageStart();
                        }
                    }
                }
            });
        } else {
            // After a successful certification the verification query is skipped.
            service.packageStart();
        }
    }

    /**
     * Each of these handlers passes its own payment-type id, from 1 to 5, to selectType.
     */
    @Event(R.id.cbTypeBalance)
    private void cbTypeBalanceOnClick(View view) {
        selectType(1);
    }

    @Event(R.id.cbTypeGroup)
    private void cbTypeGroupOnClick(View view) {
        selectType(2);
    }

    @Event(R.id.cbTypeZfb)
    private void cbTypeZfbOnClick(View view) {
        selectType(3);
    }

    @Event(R.id.cbTypeWx)
    private void cbTypeWxOnClick(View view) {
        selectType(4);
    }

    @Event(R.id.cbTypeBank)
    private void cbTypeBankOnClick(View view) {
        selectType(5);
    }

    /**
     * 选择支付方式
     *
     * @param selectId
     */
    private void selectType(int selectId) {
        // All boxes are cleared first, so a tap on a box that is already checked leaves it checked
        // instead of toggling it off.
        cbTypeBalance.setChecked(false);
        cbTypeGroup.setChecked(false);
        cbTypeZfb.setChecked(false);
        cbTypeWx.setChecked(false);
        cbTypeBank.setChecked(false);
        // An id outside 1 to 5 leaves every box unchecked, but it is still passed to the service.
        switch (selectId) {
            case 1:
                cbTypeBalance.setChecked(true);
                break;
            case 2:
                cbTypeGroup.setChecked(true);
                break;
            case 3:
                cbTypeZfb.setChecked(true);
                break;
            case 4:
                cbTypeWx.setChecked(true);
                break;
            case 5:
                cbTypeBank.setChecked(true);
                break;
        }
        service.setPayType(selectId);
    }
}
