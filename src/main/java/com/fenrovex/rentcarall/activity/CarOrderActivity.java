/*
 * Shows the booking screen for one car at one rental area, both read from the launching intent,
 * and passes the real work to a CarOrderService that it creates in onCreate and releases in
 * onDestroy. iniData copies the car and the area into public fields of that service, asks the
 * service to fill the package list, and then writes car, battery, area and price details into the
 * injected views. Taps on order, navigation and the rental agreement are passed to the same
 * service, which reads those fields. An OK reply to the package request code sends the car and the
 * service's selected package on to PackageOperationActivity.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.CarOrderService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.business.CarUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：车辆下单
 */
public class CarOrderActivity extends AppCompatActivity {

    /**
     * 切换租车套餐
     */
    public static final int ACTIVITY_RESULT_SELECT_PACKAGE=1001;

    private static final String TAG = CarOrderActivity.class.getSimpleName();

    /**
     * 区域信息加载 key
     */
    public static final String LOAD_PARA_NAME_AREA = "LOAD_PARA_NAME_AREA";

    @ViewInject(R.id.aName)
    private TextView aName;
    @ViewInject(R.id.areaAddress)
    private TextView areaAddress;
    @ViewInject(R.id.carContent)
    private TextView carContent;
    @ViewInject(R.id.orderMess)
    private TextView orderMess;
    @ViewInject(R.id.carNo)
    private TextView carNo;

    @ViewInject(R.id.electricity)
    private ImageView electricity;
    @ViewInject(R.id.carImg)
    private ImageView carImg;
    @ViewInject(R.id.xhmile)
    private TextView xhmile;
    @ViewInject(R.id.electricityText)
    private TextView electricityText;

    @ViewInject(R.id.seatDescribe)
    private TextView seatDescribe;

    @ViewInject(R.id.tvStartMess)
    private TextView tvStartMess;

    @ViewInject(R.id.tvSpaceMess)
    private TextView tvSpaceMess;
    @ViewInject(R.id.tvDayMax)
    private TextView tvDayMax;
    @ViewInject(R.id.tvInsureMess)
    private TextView tvInsureMess;

    @ViewInject(R.id.ivInsure)
    private ImageView ivInsure;

    @ViewInject(R.id.lvCarPackage)
    private ListView lvCarPackage;

    /**
     * Holds the car, the area and the selected package, which this screen and the service's order,
     * navigation and agreement actions share; it must exist before iniData stores values on it.
     */
    private CarOrderService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_order);
        // Binds the @ViewInject fields and @Event handlers to views of the layout set just above,
        // so it has to come after setContentView; until then every view field is null.
        x.view().inject(this);
        service = new CarOrderService(this);
        try {
            // Any exception from iniData is only logged, so the screen opens instead of crashing;
            // missing extras close it.
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the service release what it holds before the activity itself is torn down.
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // Closes any progress dialog still on screen each time the activity becomes visible.
        UIUtil.dismissProgressDialog("");
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK reply with the package request code acts here: this screen finishes after
        // starting PackageOperationActivity, so going back from there skips it.
        if(resultCode==RESULT_OK ){
            switch (requestCode){
                case ACTIVITY_RESULT_SELECT_PACKAGE:
                    Intent intent=new Intent(this,PackageOperationActivity.class);
                    intent.putExtra("LOAD_PARA_NAME_CAR",service.listCarInfoItem);
                    intent.putExtra("LOAD_PARA_NAME_PACKAGE",service.selectFeeSettingsPackage);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取从上个页面带来的数据
     */
    private void iniData() {
        // Both extras are required, and they are stored on the service because the order,
        // navigation and package calls read them from there.
        service.listCarInfoItem = (ListCarInfoItem) getIntent().getSerializableExtra(Constant.LOAD_PARA_NAME);
        service.curListAreaInfoItem = (ListAreaInfoItem) getIntent().getSerializableExtra(LOAD_PARA_NAME_AREA);
        if (service.listCarInfoItem == null || service.curListAreaInfoItem==null) {
            UIUtil.showToast(getApplicationContext(), "参数错误");
            finish();
            return;
        }

        // Fills the package list first; the car and area views below are then set from the same
        // stored car and area.
        service.listCarPackage(lvCarPackage);

        //车型图片
        carImg.setImageResource(CarUtil.getCarImgResource(service.listCarInfoItem));
        // 车辆内容
        carContent.setText(service.listCarInfoItem.getCarContent());
        // 车牌号
        carNo.setText(service.listCarInfoItem.getCarNo());
        // 电量状态图片
        electricity.setImageResource(CarUtil.getEleImgResource(service.listCarInfoItem));
        //续航里程
        xhmile.setText(String.valueOf(service.listCarInfoItem.getXhmile()));
        //车型预约信息
        orderMess.setText(CarUtil.getCarOrderMess(service.listCarInfoItem));
        //电量百分比
        Long electricity=0L;
        // A missing battery level is shown as 0.
        if(service.listCarInfoItem.getElectricity()!=null){
            electricity=service.listCarInfoItem.getElectricity();
        }
        String electricityString=String.valueOf(electricity);
        electricityText.setText(electricityString);
        //座椅描述
        seatDescribe.setText(service.listCarInfoItem.getSeatDescribe());
        //区域信息
        //区域名称
        aName.setText(service.curListAreaInfoItem.getaName());
        //区域地址
        areaAddress.setText(service.curListAreaInfoItem.getAreaAddress());

        //起租费用信息
        String fee=String.valueOf(service.listCarInfoItem.getPriceStartValue());
        String time=String.valueOf(service.listCarInfoItem.getPriceStartTime());
        String startTimeUnit="分钟";
        // A start period of exactly 60 is shown per hour with no number, and any other period as a
        // count of minutes: a price of 15 with time 60 reads 15/小时, and with time 30 it reads
        // 15/30分钟.
        if(service.listCarInfoItem.getPriceStartTime()!=null && service.listCarInfoItem.getPriceStartTime().equals(60L)){
            startTimeUnit="小时";
            time="";
        }
        String startText=fee+"/"+time+startTimeUnit;
        tvStartMess.setText(startText);

        //超时费用信息
        fee=String.valueOf(service.listCarInfoItem.getPriceSpaceValue());
        time=String.valueOf(service.listCarInfoItem.getPriceSpaceTime());
        String spaceTimeUnit="分钟";
        // The overtime price follows the same rule: 2 with time 60 reads 2/小时, and 2 with time 10
        // reads 2/10分钟.
        if(service.listCarInfoItem.getPriceSpaceTime()!=null && service.listCarInfoItem.getPriceSpaceTime().equals(60L)){
            spaceTimeUnit="小时";
            time="";
        }
        String spaceText=fee+"/"+time+spaceTimeUnit;
        tvSpaceMess.setText(spaceText);

        //最高费用信息
        String dayMax="";
        // With no daily cap the text stays empty; a cap of 200 reads 200元/天.
        if(service.listCarInfoItem.getPriceDayMax()!=null){
            dayMax=service.listCarInfoItem.getPriceDayMax()+"元/天";
        }
        tvDayMax.setText(dayMax);

        //保险费用信息
        if(service.listCarInfoItem.getInsureFee()!=null && service.listCarInfoItem.getInsureFee()>0){
            // Reached only for a fee above zero, so a fee of 5 reads 5元保险 and the icon is shown
            // with it.
            String insureFeeText=service.listCarInfoItem.getInsureFee()+"元保险";
            tvInsureMess.setVisibility(View.VISIBLE);
            ivInsure.setVisibility(View.VISIBLE);
            tvInsureMess.setText(insureFeeText);
        }else{
            // A null or zero fee hides both views with GONE, so they take no layout space.
            tvInsureMess.setVisibility(View.GONE);
            ivInsure.setVisibility(View.GONE);
        }
    }

    @Event(R.id.tvRentalInformation)
    private void tvRentalInformationOnClick(View view) {
        // Opening the agreement is left entirely to the service.
        service.openServiceAgreement();
    }

    /**
     * 快速下单
     * @param view
     */
    @Event(R.id.btnOrder)
    private void btnOrderOnClick(View view) {
        // The service places the order from the state iniData stored on it.
        service.orderStartFast();
    }

    /**
     * 导航
     * @param view
     */
    @Event(R.id.btnNavigation)
    private void btnNavigationOnClick(View view) {
        // The service starts navigation from the state iniData stored on it.
        service.loadBaiduNavigation();
    }
}
