/*
 * Shows a date picker and a 24-hour time picker preset from a millisecond timestamp in the
 * starting intent, and returns the chosen moment as a millisecond timestamp under the same extra
 * key. The caller starts it for a result: the confirm button sets RESULT_OK with the new value,
 * while cancelling or leaving any other way keeps the RESULT_CANCELED set during creation.
 */
package com.fenrovex.rentcarall.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.DateStyle;
import com.fenrovex.rentcarall.util.DateUtil;

import java.util.Date;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提供日期时间选择弹框
 * */
public class DialogDateTime extends AppCompatActivity {
    private static final String TAG = DialogDateTime.class.getSimpleName();

    // date
    private Date date;// 参数date

    // view
    @ViewInject(R.id.datePicker)
    private DatePicker datePicker;// 日期选择
    @ViewInject(R.id.timePicker)
    private TimePicker timePicker;// 时间选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_date_time);
        x.view().inject(DialogDateTime.this);

        // This is set before anything else, so the back key, the cancel button or a failure inside
        // iniData all report a cancel and never a stale result.
        setResult(RESULT_CANCELED);
        try{
            iniData();// 初始化数据
        }catch (Exception e){
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    // 初始化数据
    private void iniData(){
        // 初始化参数 date
        date = new Date();
        // Falls back to the current time when the caller passes no timestamp.
        long time = getIntent().getLongExtra(Constant.LOAD_PARA_NAME, date.getTime());
        date = new Date(time);

        // DatePicker months start at 0, so the 1-based month from DateUtil is lowered by one;
        // month 3 becomes index 2.
        datePicker.init(DateUtil.getYear(date), DateUtil.getMonth(date) - 1,
                DateUtil.getDay(date), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    }
                });
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(DateUtil.getHour(date));
        timePicker.setCurrentMinute(DateUtil.getMinute(date));
    }

    // 按钮 - 确定
    @Event(R.id.btnConfirm)
    private void btnConfirmOnClick(View view){
        // Turns the picker's 0-based month back into a 1-based one (index 2 gives 3). The fields
        // are then joined without zero padding as year-month-day hour:minute:00 and parsed with
        // the seconds pattern, with seconds always zero.
        Integer month = datePicker.getMonth()+1;
        date = DateUtil.StringToDate(datePicker.getYear() + "-"+ month + "-"+
                datePicker.getDayOfMonth() + " "+ timePicker.getCurrentHour() + ":"+
                timePicker.getCurrentMinute() + ":00", DateStyle.YYYY_MM_DD_HH_MM_SS);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong(Constant.LOAD_PARA_NAME, date.getTime());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
    // 按钮 - 取消
    @Event(R.id.btnCancel)
    private void btnCancelOnClick(View view){
        finish();
    }

}
