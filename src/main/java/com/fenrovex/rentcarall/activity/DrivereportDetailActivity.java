/*
 * Shows one drive record passed in by the list screen: car, plate, rental times, amounts,
 * duration, fees, and start and return points on a map. onCreate binds the views and calls
 * iniDate. iniDate reads the record from the intent and passes it to showReport, which fills every
 * field and places the map markers. Addresses come from reverse geocoding through
 * overListenerReverseGeoCoder. That callback is first called for the start point and then asks for
 * the end point itself, using startAddressMess to tell the two calls apart. The map view's
 * lifecycle calls are forwarded from onResume, onPause and onDestroy.
 */
package com.fenrovex.rentcarall.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.GetDrivereportListItem;
import com.fenrovex.rentcarall.service.DrivereportDetailService;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringUtil;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.business.CarUtil;
import com.fenrovex.view.BdmapManCarView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DrivereportDetailActivity extends AppCompatActivity {

    /**
     * The list screen stores the record under this key, and iniDate reads it back with
     * getSerializableExtra.
     */
    public static final String LOAD_DATA_NAME = "LOAD_DATA_NAME";

    private static final String LOGTAG = DrivereportDetailActivity.class.getSimpleName();
    @ViewInject(R.id.bdmapManCarView)
    private BdmapManCarView bdmapManCarView; // 地图view
    @ViewInject(R.id.carImg)
    private ImageView carImg;
    @ViewInject(R.id.carContent)
    private TextView carContent;
    @ViewInject(R.id.carNo)
    private TextView carNo;
    @ViewInject(R.id.startAddress)
    private TextView startAddress;
    @ViewInject(R.id.endAddress)
    private TextView endAddress;
    @ViewInject(R.id.leaseTimeS)
    private TextView leaseTimeS;
    @ViewInject(R.id.leaseTimeE)
    private TextView leaseTimeE;
    @ViewInject(R.id.money)
    private TextView money;
    @ViewInject(R.id.money2)
    private TextView money2;
    @ViewInject(R.id.sumTime)
    private TextView sumTime;
    @ViewInject(R.id.timeFee)
    private TextView timeFee;
    @ViewInject(R.id.usePower)
    private TextView usePower;
    @ViewInject(R.id.packageFee)
    private TextView packageFee;
    @ViewInject(R.id.electricFee)
    private TextView electricFee;

    private GetDrivereportListItem getDrivereportListItem;
    private DrivereportDetailService service;
    private LatLng startLatLng;
    private LatLng endLatLng;
    private String startAddressMess;
    private String endAddressMess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drivereport_detail);
        service = new DrivereportDetailService(this);
        // Views are injected after setContentView, so the annotated fields refer to views in
        // activity_drivereport_detail.
        x.view().inject(this);

        try {
            // Any exception thrown while filling the screen is caught here and reported with a
            // toast. This includes a missing extra, which leaves getDrivereportListItem null, and
            // coordinate text that Double.parseDouble rejects.
            iniDate();            // 加载数据
        } catch (Exception e) {
            Log.e(LOGTAG, "租用详情页面加载数据异常：" + Log.getStackTraceString(e));
            UIUtil.showToast(getApplicationContext(), "加载数据异常，请退出后重试");
        }
    }

    private void iniDate() {
        getDrivereportListItem = (GetDrivereportListItem) getIntent().getSerializableExtra(LOAD_DATA_NAME);
        showReport();
    }

    private void showReport() {
        // 车型
        carImg.setImageResource(CarUtil.getCarImgResource(getDrivereportListItem.getCarType()));
        carContent.setText(getDrivereportListItem.getCarContent());
        // 车牌
        carNo.setText(getDrivereportListItem.getCarNo());
        // 起始位置
        startAddressMess = "";
        endAddressMess = "";
        startAddress.setText(startAddressMess);
        endAddress.setText(endAddressMess);
        // 租借时间
        leaseTimeS.setText(getDrivereportListItem.getStime() == null ? "" : getDrivereportListItem.getStime());
        leaseTimeE.setText(getDrivereportListItem.getEtime() == null ? "" : getDrivereportListItem.getEtime());
        // 实付费用、优惠前费用
        money.setText(StringUtil.doubleRemove0(getDrivereportListItem.getMoney()));
        // The amount before the coupon is the paid amount plus the coupon amount when a coupon is
        // present. For example, 30 paid with a 5 coupon shows 35; with no coupon it equals the
        // paid amount.
        double moneyBeforeCoupon = getDrivereportListItem.getMoney();
        if(getDrivereportListItem.getCouponMoney() != null){
            moneyBeforeCoupon = getDrivereportListItem.getMoney() + getDrivereportListItem.getCouponMoney();
        }
        money2.setText(StringUtil.doubleRemove0(moneyBeforeCoupon));
        // 用车时长
        String sumTimeText=  "";
        if(getDrivereportListItem.getSumTime() != null){
            // The value is read as minutes: the quotient by 60 is shown as hours and the remainder
            // as minutes. For an integer value of 135, this gives 2小时15分钟.
            sumTimeText = (getDrivereportListItem.getSumTime()/60)+"小时"+(getDrivereportListItem.getSumTime()%60)+"分钟";
        }
        sumTime.setText(sumTimeText);
        // 时长费用、行驶电量、套餐费用、电费
        timeFee.setText(getDrivereportListItem.getTimeFee());
        usePower.setText(getDrivereportListItem.getUseKwh());
        packageFee.setText(getDrivereportListItem.getPackageFee());
        electricFee.setText(getDrivereportListItem.getElectricFee());
        // 地图定位
        if(!TextUtils.isEmpty(getDrivereportListItem.getSlat()) && !TextUtils.isEmpty(getDrivereportListItem.getSlng())){
            double latitude = Double.parseDouble(getDrivereportListItem.getSlat());
            double longitude = Double.parseDouble(getDrivereportListItem.getSlng());
            startLatLng = new LatLng(latitude, longitude); //创建地理坐标.
            bdmapManCarView.showStartByMap(startLatLng); // 显示租车起点
            // Only the start point is geocoded here. The lookup for the end point is chained from
            // the callback once the start address arrives.
            bdmapManCarView.getReverseGeoCoder(startLatLng, overListenerReverseGeoCoder); // 反地理编码
        }
        if(!TextUtils.isEmpty(getDrivereportListItem.getElat()) && !TextUtils.isEmpty(getDrivereportListItem.getElng())){
            double latitude = Double.parseDouble(getDrivereportListItem.getElat());
            double longitude = Double.parseDouble(getDrivereportListItem.getElng());
            endLatLng = new LatLng(latitude, longitude); //创建地理坐标.
            // The end point gets a marker here, but its address is requested only from the
            // geocoder callback.
            bdmapManCarView.showEndByMap(endLatLng); // 显示还车终点
        }
    }

    /**
     * The first non-null address fills the start field and triggers the lookup for endLatLng; the
     * next one fills the end field. A null result is ignored, so if the start lookup returns null
     * the end lookup never begins.
     */
    private OnOverListener<String> overListenerReverseGeoCoder = new OnOverListener<String>() {
        @Override
        public void onOver(String address) {
            if(address != null){
                if(TextUtils.isEmpty(startAddressMess)){
                    startAddressMess = address; // 租借
                    startAddress.setText(startAddressMess);
                    bdmapManCarView.getReverseGeoCoder(endLatLng, overListenerReverseGeoCoder);
                }else{
                    endAddressMess = address; // 归还
                    endAddress.setText(endAddressMess);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The map view's own lifecycle method is called before the superclass method in onDestroy,
        // onResume and onPause.
        bdmapManCarView.onDestroy();
        service.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        bdmapManCarView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        bdmapManCarView.onPause();
        super.onPause();
    }

}
