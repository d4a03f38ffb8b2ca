/*
 * Shows the cost and fee breakdown of a paid trip and offers follow-up actions through a
 * CarUseEndService: starting a charge at a pile, sharing to WeChat and opening the pre-use
 * condition record. The trip report, car id and plate arrive as extras and are stored on the
 * service. A pile number comes either from a ZXing scan shown in ScanPileActivity or from an input
 * screen's reply under the same request code, and a charge that starts successfully closes the
 * screen. onDestroy asks the service to refresh the main screen before it releases the service.
 */
package com.fenrovex.rentcarall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;
import com.fenrovex.rentcarall.service.CarUseEndService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.UIUtil;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 描述：还车完成页面
 */
public class CarUseEndActivity extends AppCompatActivity {
    private static final String TAG = CarUseEndActivity.class.getSimpleName();

    /**
     * 从该界面扫描充电桩的标识
     */
    public static final String REQUEST_CODE_CHARGING = "";

    /**
     * 车牌号
     */
    public static final String LOAD_PARA_CAR_NO="LOAD_PARA_CAR_NO";
    /**
     * 车辆ID
     */
    public static final String  LOAD_PARA_CAR_ID = "LOAD_PARA_CAR_ID";


    /**
     * 充电桩编号输入采集界面
     */

    private static final int REQUEST_CODE_INPUT_VEHICLE = IntentIntegrator.REQUEST_CODE;

    @ViewInject(R.id.gvFeeContent)
    private GridView gvFeeContent;

    @ViewInject(R.id.money)
    private TextView money;

    /**
     * Holds the trip report, car id and plate that the fee list, charging, sharing and condition
     * record use.
     */
    private CarUseEndService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_use_end);
        x.view().inject(this);
        service = new CarUseEndService(this);

        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "iniData error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every close, whether from the done button, a successful charge or back, and asks
        // for the main screen refresh before the service releases its resources.
        service.refreshMain();
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * 获取从上个页面带来的数据
     */
    private void iniData() {
        // Reads the same keys that CarOverMessActivity writes when it forwards here after payment.
        service.travelReportItem = (TravelReportItem) getIntent().getSerializableExtra(Constant.LOAD_PARA_NAME);
        service.carId=getIntent().getLongExtra(LOAD_PARA_CAR_ID,-1);
        service.carNo=getIntent().getStringExtra(LOAD_PARA_CAR_NO);
        if(service.travelReportItem==null || service.carId<0){
            UIUtil.showToast(getApplicationContext(),"参数加载异常");
            finish();
        }
        // The total is shown with String.valueOf, not with the formatting the summary screen uses.
        String moneyString=String.valueOf(service.travelReportItem.getMoney());
        money.setText(moneyString);
        service.iniFeeContent(gvFeeContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null && !TextUtils.isEmpty(scanResult.getContents())) {
            String resultString = scanResult.getContents();
            service.chargStart(resultString,chargeStartOverListener);
        } else {
            // With no scan contents, an OK reply that carries data under the same request code is
            // read as a pile number typed in by hand.
            if (requestCode == REQUEST_CODE_INPUT_VEHICLE && resultCode == RESULT_OK && data != null) {
                String pileNo=data.getStringExtra(Constant.LOAD_PARA_NAME);
                service.chargStart(pileNo,chargeStartOverListener);
            }
            // super is called only on this path; a handled scan returns without it.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 充电
     * @param view
     */
    @Event(R.id.btnCharging)
    private void btnChargingOnClick(View view) {
        // The scan uses ScanPileActivity as its capture screen, allows any orientation and reports
        // back through onActivityResult.
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setOrientationLocked(false);
        integrator.setPrompt("请将二维码置于取景框内扫描");
        integrator.setCaptureActivity(ScanPileActivity.class);
        integrator.initiateScan();
    }

    /**
     * 完成
     * @param view
     */
    @Event(R.id.btnOver)
    private void btnOverOnClick(View view) {
        this.finish();
    }

    /**
     * 分享到微信好友
     * @param view
     */
    @Event(R.id.btnShare1)
    private void btnShare1OnClick(View view) {
        service.shareUrlToWxSession();
    }

    /**
     * 分享到朋友圈
     * @param view
     */
    @Event(R.id.btnShare2)
    private void btnShare2OnClick(View view) {
        service.shareUrlToWxTimeline();
    }

    /**
     * 用车前记录
     * @param view
     */
    @Event(R.id.btnCarCondition)
    private void btnCarConditionOnClick(View view) {
        // The literal key matches LOAD_PARA_CAR_NO, so the plate travels under the same name these
        // screens use.
        Intent intent=new Intent(this,FaultUseActivity.class);
        intent.putExtra(Constant.LOAD_PARA_NAME,"用车前记录");
        intent.putExtra("LOAD_PARA_CAR_NO",service.carNo);
        startActivity(intent);
    }

    /**
     * 充电桩扫描结果处理
     */
    private OnOverListener<Integer> chargeStartOverListener=new OnOverListener<Integer>() {
        // A null result leaves the screen open so the user can try again; any other result shows
        // the success toast and closes, which triggers the refresh in onDestroy.
        @Override
        public void onOver(Integer result) {
            if(result!=null){
                UIUtil.showToast(getApplicationContext(),"已成功充电");
                CarUseEndActivity.this.finish();
            }
        }
    };
}
