/*
 * Fills in and submits a group vehicle-use application for one vehicle passed in the intent.
 * iniData stores the VehicleCacheVO in the GroupAskService and calls service.iniData.
 * loadDataToView then copies the car details and the dates, content and type of the service's
 * saveUseAskRequest into the views. The begin and end date buttons open DialogDateTime with the
 * current time in milliseconds, and onActivityResult writes the chosen time back into that request
 * and redraws. Confirm passes the typed content and switch state to the service.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.group.cache.VehicleCacheVO;
import com.fenrovex.rentcarall.dialog.DialogDateTime;
import com.fenrovex.rentcarall.service.GroupAskService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.business.CarUtil;

import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 集团用车申请
 */
public class GroupAskActivity extends AppCompatActivity {

    private static final String TAG = GroupAskActivity.class.getSimpleName();
    /**
     * Holds vehicle and saveUseAskRequest, the state shared by view loading, date picking and
     * submit.
     */
    private GroupAskService service;

    @ViewInject(R.id.carNo)
    private TextView carNo;

    @ViewInject(R.id.xhmile)
    private TextView xhmile;

    @ViewInject(R.id.carImg)
    private ImageView carImg;

    @ViewInject(R.id.carContent)
    private TextView carContent;

    @ViewInject(R.id.electricity)
    private ImageView electricity;

    @ViewInject(R.id.electricityText)
    private TextView electricityText;

    @ViewInject(R.id.kwh)
    private TextView kwh;

    @ViewInject(R.id.beginDate)
    private TextView beginDate;

    @ViewInject(R.id.endDate)
    private TextView endDate;

    @ViewInject(R.id.askContent)
    private EditText askContent;

    @ViewInject(R.id.askType)
    private Switch askType;

    /**
     *  选择开始日期
     */
    public static final int RESULT_CODE_SELECT_BEGIN_DATE=1003;

    /**
     * 选择结束日期
     */
    public static final int RESULT_CODE_SELECT_END_DATE=1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_ask);
        x.view().inject(this);
        service = new GroupAskService(this);
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes are the RESULT_CODE_ constants sent by the date buttons; a cancelled
        // or data-less result changes nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                /**
                 * 选择开始日期
                 */
                case RESULT_CODE_SELECT_BEGIN_DATE:
                    // If the picker returns no extra, the current begin time is the default, so
                    // the date stays as it was; the end date below works the same way.
                    long _beginDate = data.getLongExtra(Constant.LOAD_PARA_NAME,
                            service.saveUseAskRequest.getGcUseAsk().getBeginDate().getTime());
                    service.saveUseAskRequest.getGcUseAsk().setBeginDate(new Date(_beginDate));
                    // Redraws the whole form after the new date is stored in the request.
                    loadDataToView();
                    break;

                /**
                 * 选择结束日期时间
                 */
                case RESULT_CODE_SELECT_END_DATE:
                    long _endDate = data.getLongExtra(Constant.LOAD_PARA_NAME,
                            service.saveUseAskRequest.getGcUseAsk().getEndDate().getTime());
                    service.saveUseAskRequest.getGcUseAsk().setEndDate(new Date(_endDate));
                    loadDataToView();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Lets the service release its resources before the activity is torn down.
        service.onDestroy();
        super.onDestroy();
    }

    private void iniData() {
        service.vehicle = (VehicleCacheVO) getIntent().getSerializableExtra(Constant.LOAD_PARA_NAME);
        // A missing vehicle or car shows a toast and closes the screen.
        if(service.vehicle == null || service.vehicle.getCar() == null){
            UIUtil.showToast(getApplicationContext(),"参数错误");
            finish();
        }
        service.iniData();
        loadDataToView();
    }

    private void loadDataToView() {
        if(service.vehicle != null && service.vehicle.getCar() != null){
            carImg.setImageResource(CarUtil.getCarImgResource(service.vehicle));
            carContent.setText(service.vehicle.getCar().getCarContent());
            carNo.setText(service.vehicle.getCar().getCarno());
            electricity.setImageResource(CarUtil.getEleImgResource(service.vehicle));
            // The battery label parses getBatteryLiftMileage as a whole number, e.g. "85" shows
            // "85%"; a missing position, an empty value or unparsable text such as "85.5" shows
            // "0%".
            Long batteryPercent = 0L;
            if(service.vehicle.getPosition() != null && !TextUtils.isEmpty(service.vehicle.getPosition().getBatteryLiftMileage())){
                try {
                    batteryPercent = Long.parseLong(service.vehicle.getPosition().getBatteryLiftMileage());
                } catch (Exception e) {
                    batteryPercent = 0L;
                }
            }
            String _electricityText = batteryPercent + "%";
            electricityText.setText(_electricityText);
            String _kwh = "KWH";
            // A null position throws here and is only logged, leaving the bare "KWH" label;
            // otherwise the value gets the suffix, e.g. 60 gives "60KWH".
            try {
                _kwh = service.vehicle.getPosition().getCarKWH() + "KWH";
            } catch (Exception e) {
                Log.e(TAG, "getCarKWH error:" + Log.getStackTraceString(e));
            }
            kwh.setText(_kwh);
            // Mileage is only set when present; otherwise the layout's text stays.
            if (service.vehicle.getPosition() != null && service.vehicle.getPosition().getLifeMileage() != null) {
                xhmile.setText(String.valueOf(service.vehicle.getPosition().getLifeMileage()));
            }
        }
        if(service.saveUseAskRequest != null && service.saveUseAskRequest.getGcUseAsk() != null){
            beginDate.setText(DateUtil.DateToString(service.saveUseAskRequest.getGcUseAsk().getBeginDate(),DateStyle.YYYY_MM_DD_HH_MM_SS));
            endDate.setText(DateUtil.DateToString(service.saveUseAskRequest.getGcUseAsk().getEndDate(),DateStyle.YYYY_MM_DD_HH_MM_SS));
            // Filled from the request only while empty, so redraws after date picks keep what the
            // user typed.
            if(TextUtils.isEmpty(askContent.getText())){
                askContent.setText(service.saveUseAskRequest.getGcUseAsk().getAskContent());
            }
            if(service.saveUseAskRequest.getGcUseAsk().getAskType() != null) {
                // The switch is on only when the stored type equals the Long 1; a null type leaves
                // the switch as it is.
                askType.setChecked(service.saveUseAskRequest.getGcUseAsk().getAskType().equals(1L));
            }
        }
    }

    /**
     * 选择开始时间
     */
    @Event(R.id.btnSelBeginDate)
    private void btnSelBeginDateOnClick(View view){
        Intent intent = new Intent(this, DialogDateTime.class);
        // The picker receives the current begin time in milliseconds under LOAD_PARA_NAME and
        // returns its choice under the same key.
        intent.putExtra(Constant.LOAD_PARA_NAME,service.saveUseAskRequest.getGcUseAsk().getBeginDate().getTime());
        startActivityForResult(intent, RESULT_CODE_SELECT_BEGIN_DATE);
    }

    /**
     * 选择结束时间
     */
    @Event(R.id.btnSelEndDate)
    private void btnSelEndDateOnClick(View view){
        Intent intent = new Intent(this, DialogDateTime.class);
        // Same exchange as the begin date, with its own request code so onActivityResult updates
        // the end date.
        intent.putExtra(Constant.LOAD_PARA_NAME,service.saveUseAskRequest.getGcUseAsk().getEndDate().getTime());
        startActivityForResult(intent, RESULT_CODE_SELECT_END_DATE);
    }

    /**
     * 提交申请
     */
    @Event(R.id.btnConfirm)
    private void btnConfirmOnClick(View view){
        // Sends the current text and switch state; the dates are already in the service's request,
        // put there by the pickers.
        service.saveUseAsk(askContent.getText().toString(),askType.isChecked());
    }
}
