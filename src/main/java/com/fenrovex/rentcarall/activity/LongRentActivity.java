/*
 * Shows the car tied to a long-term rental, with its plate, model, charge, range, and planned
 * start and end times. It also offers remote control, location, agreement, help and service-call
 * actions. Each onStart dismisses the progress dialog that the click handlers open before
 * launching another screen, then asks LongRentService for car info. The car from the response is
 * kept on the service so the location button can pass it to the map screen. The back key asks the
 * service for an exit dialog instead of closing the screen.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.FindCarInfoResponse;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.service.LongRentService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.view.TopBarLayout;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 长 租 模式
 * 页面信息：车辆号牌、车型、电量、续航里程、预计使用开始时间、预计使用结束时间
 * 功能列表：远程控车、车辆定位、租车协议、帮助、拨打客服
 */
public class LongRentActivity extends AppCompatActivity {
    public static final String TAG = LongRentActivity.class.getSimpleName();

    @ViewInject(R.id.topBarLayout)
    private TopBarLayout topBarLayout;
    @ViewInject(R.id.tvCarNo)
    private TextView tvCarNo;
    @ViewInject(R.id.tvCarType)
    private TextView tvCarType;
    @ViewInject(R.id.tvElectric)
    private TextView tvElectric;
    @ViewInject(R.id.tvMileage)
    private TextView tvMileage;
    @ViewInject(R.id.tvBeginDate)
    private TextView tvBeginDate;
    @ViewInject(R.id.tvEndDate)
    private TextView tvEndDate;

    private LongRentService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_rent);
        x.view().inject(this);
        // A LongRentService is created per activity instance and released in onDestroy.
        service = new LongRentService(LongRentActivity.this);
        try {
            iniEvent();
        } catch (Exception ex) {
            Log.e(TAG, "iniEvent error:" + Log.getStackTraceString(ex));
        }
    }

    @Override
    protected void onDestroy() {
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Closes the dialog opened before leaving for another screen, so it is gone when the
            // user returns here.
            UIUtil.dismissProgressDialog("");
            iniData();
        } catch (Exception ex) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(ex));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key opens the exit dialog, so auto-repeat does not
        // stack dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
            service.dialogExit();
        // Returning true for every back key stops the default finish; other keys go to the normal
        // handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 加载基础事件
     */
    private void iniEvent() {
        topBarLayout.setMenuOnClickListener(new View.OnClickListener() {//注册事件
            @Override
            public void onClick(View v) {
                // The menu button replaces this screen with MainActivity by finishing it, while
                // the back-bar button below keeps it on the stack.
                UIUtil.showProgressDialog(LongRentActivity.this, "");
                //打开主页面
                Intent intent = new Intent(LongRentActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        topBarLayout.setBackOnClickListener(new View.OnClickListener() {//注册事件
            @Override
            public void onClick(View v) {
                UIUtil.showProgressDialog(LongRentActivity.this, "");
                Intent intent = new Intent(LongRentActivity.this, PersonalCenterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载基础数据
     */
    private void iniData() {
        // The bar's back button is shown with the user icon and opens the personal center.
        topBarLayout.setBtnBackBackgroundResource(R.mipmap.main_user);
        service.findCarInfo(new OnOverListener<FindCarInfoResponse>() {
            @Override
            public void onOver(FindCarInfoResponse response) {
                // A null response leaves whatever values are already displayed.
                if (response == null) return;
                // Stored on the service so the location click can read the latest car.
                service.listCarInfoItem = response.getCar();
                if (service.listCarInfoItem != null) {
                    tvCarNo.setText(service.listCarInfoItem.getCarNo());
                    tvCarType.setText(service.listCarInfoItem.getCarContent());
                    // A dash stands in for missing values; for example, electricity 80 shows "80%"
                    // and range 150 shows "150km".
                    String _tvElectric = "-";
                    if (service.listCarInfoItem.getElectricity() != null)
                        _tvElectric = service.listCarInfoItem.getElectricity() + "%";
                    tvElectric.setText(_tvElectric);
                    String _tvMileage = "-";
                    if (service.listCarInfoItem.getXhmile() != null)
                        _tvMileage = service.listCarInfoItem.getXhmile() + "km";
                    tvMileage.setText(_tvMileage);
                    // Dates come from BaseService.cardLongRecord rather than this response. If
                    // that record is null the date views keep their text, and a null date shows as
                    // empty.
                    if (BaseService.cardLongRecord != null) {
                        String _begin = "";
                        if (BaseService.cardLongRecord.getBeginDate() != null)
                            _begin = DateUtil.DateToString(BaseService.cardLongRecord.getBeginDate(), DateStyle.YYYY_MM_DD_HH_MM_SS);
                        tvBeginDate.setText(_begin);
                        String _end = "";
                        if (BaseService.cardLongRecord.getEndDate() != null)
                            _end = DateUtil.DateToString(BaseService.cardLongRecord.getEndDate(), DateStyle.YYYY_MM_DD_HH_MM_SS);
                        tvEndDate.setText(_end);
                    }
                } else
                    UIUtil.showToast(getApplicationContext(), "车辆信息错误");
            }
        });
    }


    //region 事件
    @Event(R.id.btnControllerCar)
    private void btnControllerCarOnClick(View v) {
        UIUtil.showProgressDialog(this, "");
        Intent intent = new Intent(LongRentActivity.this, ControllerCarActivity.class);
        startActivity(intent);
    }

    @Event(R.id.btnCarLocation)
    private void btnCarLocationOnClick(View v) {
        UIUtil.showProgressDialog(this, "");
        Intent intent = new Intent(LongRentActivity.this, MapCarActivity.class);
        // The extra holds whatever car was last loaded, which is null before the first successful
        // response.
        intent.putExtra(Constant.LOAD_PARA_NAME, service.listCarInfoItem);
        startActivity(intent);
    }

    @Event(R.id.btnAgreement)
    private void btnAgreementOnClick(View v) {
        UIUtil.showProgressDialog(this, "");
        // Unlike the two handlers above, this one starts no activity here; the service opens the
        // agreement after the dialog is shown.
        service.openLongAgreement();
    }


    @Event(R.id.btnHelp)
    private void btnHelpOnClick(View v) {
        UIUtil.showProgressDialog(this, "");
        service.openUserService();
    }

    @Event(R.id.btnServiceTel)
    private void btnServiceTelOnClick(View v) {
        // No progress dialog is shown here, so nothing needs to be dismissed on return.
        service.callCenter();
    }
    //endregion
}
