/*
 * Payment page for first charge, deposit and ordinary top-up. iniData turns the launch parameter
 * into a settings type and loads the matching recharge settings, and showSettings shows them. On
 * the pay tap, countMoney builds the amount and chosen settings on PayService, and the order goes
 * to Alipay or WeChat. Both payment paths end in paySuccess or payFailed, and paySuccess checks
 * the trade with the server before refreshing card info and closing.
 */
package com.fenrovex.rentcarall.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.api.vo.time.mess.ListPaySetByTypeResponse;
import com.fenrovex.rentcarall.api.vo.time.mess.ListPaySetByTypeVO;
import com.fenrovex.rentcarall.api.vo.time.pay.IsPaySuccessResponse;
import com.fenrovex.rentcarall.api.vo.time.pay.PayWXUnifiedorderResponse;
import com.fenrovex.rentcarall.api.vo.time.pay.PayZFBV2Response;
import com.fenrovex.rentcarall.service.MyAccountService;
import com.fenrovex.rentcarall.service.PayService;
import com.fenrovex.rentcarall.service.pay.PayWXService;
import com.fenrovex.rentcarall.service.pay.PayZFBService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.OnOverListener;
import com.fenrovex.rentcarall.util.StringUtil;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.xxzc.wxapi.WXPayEntryActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.List;

/**
 * 支付页：首充、押金（按汽车/电动车选择）和普通充值（输入金额）；
 * 不传LOAD_PARA_NAME时为注册后的首充，支付成功后继续实名认证
 */
public class PayActivity extends AppCompatActivity {
    private static final String TAG = PayActivity.class.getSimpleName();
    /**
     * Compared as a string, so any other status, including null, goes to payFailed.
     */
    private static final String ZFB_PAY_SUCCESS = "9000";//支付宝支付成功

    @ViewInject(R.id.llFirst)
    private LinearLayout llFirst;
    @ViewInject(R.id.cbCar)
    private CheckBox cbCar;
    @ViewInject(R.id.cbEBike)
    private CheckBox cbEBike;
    @ViewInject(R.id.llGeneral)
    private LinearLayout llGeneral;
    @ViewInject(R.id.tvSettings)
    private TextView tvSettings;
    @ViewInject(R.id.etMoney)
    private EditText etMoney;
    @ViewInject(R.id.rgPayType)
    private RadioGroup rgPayType;

    private PayService service;
    private PayZFBService payZFBService;
    private PayWXService payWXService;
    private MyAccountService myAccountService;
    /**
     * Drives the layout, the settings query and both payment requests, so it must be set in
     * iniData before the user can pay.
     */
    private long setType;//充值设置类型

    //微信支付结果（WXPayEntryActivity广播）
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        // The filter admits only the success and failed actions, so every non-success broadcast is
        // handled as a failure.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (WXPayEntryActivity.BROADCAST_WX_PAY_SUCCESS.equals(intent.getAction())) {
                paySuccess();
            } else {
                payFailed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        x.view().inject(this);

        service = new PayService(this);
        payZFBService = new PayZFBService(this, false);
        payWXService = new PayWXService(this, false);
        myAccountService = new MyAccountService(this, false);
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction(WXPayEntryActivity.BROADCAST_WX_PAY_SUCCESS);
        filter.addAction(WXPayEntryActivity.BROADCAST_WX_PAY_FAILED);
        registerReceiver(wxPayReceiver, filter);
        // Set before any payment can start, so an Alipay result always has a handler.
        payZFBService.setOnZFBPayOverListener(new OnOverListener<String>() {
            @Override
            public void onOver(String resultStatus) {
                if (ZFB_PAY_SUCCESS.equals(resultStatus)) {
                    paySuccess();
                } else {
                    payFailed();
                }
            }
        });
        // On failure the page stays open with no settings loaded, so the pay button will reject
        // any amount.
        try {
            iniData();
        } catch (Exception e) {
            Log.e(TAG, "支付页面加载数据异常：" + Log.getStackTraceString(e));
            UIUtil.showToast(getApplicationContext(), "加载数据异常，请退出后重试");
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wxPayReceiver);
        service.onDestroy();
        super.onDestroy();
    }

    /**
     * Trace: with no extra, loadType is 0 and setType becomes the first-charge type. Any other
     * value is used as the set type itself. When it is the general type, only the amount input
     * shows; otherwise only the car and e-bike checkboxes show. The settings arrive
     * asynchronously, and showSettings runs only when rows are present.
     */
    private void iniData() {
        // 不传参数为注册后的首充
        service.loadType = getIntent().getLongExtra(Constant.LOAD_PARA_NAME, 0);
        setType = service.loadType == 0 ? RechargeSettings.VALUE_SET_TYPE_FIRST : service.loadType;
        boolean isGeneral = RechargeSettings.VALUE_SET_TYPE_GENERAL.equals(setType);
        llGeneral.setVisibility(isGeneral ? View.VISIBLE : View.GONE);
        llFirst.setVisibility(isGeneral ? View.GONE : View.VISIBLE);
        cbCar.setChecked(Constant.VALUE_DB_TRUE.equals(service.allowCar));
        cbEBike.setChecked(Constant.VALUE_DB_TRUE.equals(service.allowEbike));
        myAccountService.listPaySetByType(setType, new OnOverListener<ListPaySetByTypeResponse>() {
            @Override
            public void onOver(ListPaySetByTypeResponse response) {
                if (response != null && response.getRows() != null) {
                    service.listPaySetByTypeVOs = response.getRows();
                    showSettings();
                }
            }
        });
    }

    /**
     * 显示可选的充值设置，普通充值预填第一个金额
     */
    private void showSettings() {
        // Both checkboxes are hidden first, so only vehicle types present in the rows become
        // visible. Any type other than e-bike goes to the car box, and a later row of the same
        // type overwrites the earlier label.
        StringBuilder titles = new StringBuilder();
        cbCar.setVisibility(View.GONE);
        cbEBike.setVisibility(View.GONE);
        for (ListPaySetByTypeVO one : service.listPaySetByTypeVOs) {
            RechargeSettings rs = one.getRechargeSettings();
            CheckBox cb = RechargeSettings.VALUE_VEHICLE_TYPE_E_BIKE.equals(rs.getVehicleType()) ? cbEBike : cbCar;
            cb.setText((cb == cbCar ? "汽车 " : "电动车 ") + StringUtil.doubleTrans(rs.getRechargeFee()) + "元");
            cb.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(rs.getSetTitle())) {
                titles.append(rs.getSetTitle()).append("\n");
            }
            // Only the first positive fee is kept, because the test fails once iniPayValue is
            // above 0. For fees null, 50, 100 the prefill is 50.
            if (service.iniPayValue <= 0 && rs.getRechargeFee() != null && rs.getRechargeFee() > 0) {
                service.iniPayValue = rs.getRechargeFee();
            }
        }
        tvSettings.setText(titles);
        if (service.iniPayValue > 0) {
            etMoney.setText(StringUtil.doubleTrans(service.iniPayValue));
        }
    }

    /**
     * 按选择计算支付金额和对应的充值设置项
     */
    private void countMoney() {
        // Everything is reset first so a choice from an earlier tap cannot leak into this order.
        service.money = 0;
        service.rsFirstCar = null;
        service.rsFirstEBike = null;
        service.rsGeneral = null;
        if (RechargeSettings.VALUE_SET_TYPE_GENERAL.equals(setType)) {
            try {
                // Empty or non-numeric input becomes 0, which the pay button then rejects.
                service.money = Double.parseDouble(etMoney.getText().toString());
            } catch (NumberFormatException e) {
                service.money = 0;
            }
            // A null result means the amount matches no setting, and btnPayOnClick refuses it.
            service.rsGeneral = service.findSettings(service.money);
        } else if (service.listPaySetByTypeVOs != null) {
            // Fees of checked boxes are summed. Example: car 99 and e-bike 299 both checked gives
            // money 398, and both rsFirstCar and rsFirstEBike are set.
            for (ListPaySetByTypeVO one : service.listPaySetByTypeVOs) {
                RechargeSettings rs = one.getRechargeSettings();
                if (RechargeSettings.VALUE_VEHICLE_TYPE_E_BIKE.equals(rs.getVehicleType())) {
                    if (cbEBike.isChecked()) {
                        service.rsFirstEBike = one;
                        service.money += rs.getRechargeFee();
                    }
                } else if (cbCar.isChecked()) {
                    service.rsFirstCar = one;
                    service.money += rs.getRechargeFee();
                }
            }
        }
    }

    @Event(R.id.btnPay)
    private void btnPayOnClick(View v) {
        countMoney();
        // General top-up needs both a positive amount and a matching setting; the other types need
        // at least one checked fee.
        if (service.money <= 0 || (RechargeSettings.VALUE_SET_TYPE_GENERAL.equals(setType) && service.rsGeneral == null)) {
            UIUtil.showToast(getApplicationContext(), "请选择充值金额");
            return;
        }
        // Built by the service from the selections countMoney has just stored, so countMoney must
        // run first.
        List<Long> setIds = service.getSetIds();
        if (rgPayType.getCheckedRadioButtonId() == R.id.rbZfb) {
            payZFBService.payZFBV21(service.money, setType, setIds, new OnOverListener<PayZFBV2Response>() {
                @Override
                public void onOver(PayZFBV2Response response) {
                    if (response != null) {
                        // Saved before the SDK is launched so paySuccess can check this exact
                        // trade afterwards.
                        service.outTradeNo = response.getOutTradeNo();
                        payZFBService.payV2(response.getPayInfo());
                    }
                }
            });
        } else if (rgPayType.getCheckedRadioButtonId() == R.id.rbWx) {
            payWXService.payWXUnifiedorder(service.money, setType, setIds, new OnOverListener<PayWXUnifiedorderResponse>() {
                @Override
                public void onOver(PayWXUnifiedorderResponse response) {
                    if (response != null) {
                        service.outTradeNo = response.getOutTradeNo();
                        // A false return is shown as a failure at once.
                        if (!payWXService.payWX(response)) {
                            payFailed();
                        }
                    }
                }
            });
        } else {
            UIUtil.showToast(getApplicationContext(), "请选择支付方式");
        }
    }

    /**
     * A success signal from either SDK is confirmed with the server by trade number first. A null
     * reply shows nothing and keeps the page open. A confirmed payment refreshes card info before
     * finishing, so the previous screen sees the new balance or deposit.
     */
    private void paySuccess() {
        service.isPaySuccess(service.outTradeNo, new OnOverListener<IsPaySuccessResponse>() {
            @Override
            public void onOver(IsPaySuccessResponse response) {
                if (response != null) {
                    UIUtil.showToast(getApplicationContext(), "支付成功");
                    service.getCardInfo(new OnOverListener<Integer>() {
                        @Override
                        public void onOver(Integer integer) {
                            // 注册后的首充完成，继续实名认证
                            if (service.loadType == 0) {
                                startActivity(new Intent(PayActivity.this, RealNameActivity.class));
                            }
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Only a toast is shown; the page stays so the user can pay again.
     */
    private void payFailed() {
        UIUtil.showToast(getApplicationContext(), "支付未完成");
    }
}
