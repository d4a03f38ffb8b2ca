/*
 * Receives the WeChat SDK's result callback and turns a payment response into an in-app broadcast.
 * onCreate builds the API object and hands it the launching intent, and onNewIntent hands it any
 * later intent, so both routes end in onResp. For the payment response type, code 0 sends the
 * success action and -1 the failure action; other codes send nothing, and the screen then closes.
 */
package com.fenrovex.xxzc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenrovex.mk.R;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付返回Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    //微信支付成功broadcast action
    public static final String BROADCAST_WX_PAY_SUCCESS = "com.dai.wx.pay.success";
    //微信支付失败broadcast action
    public static final String BROADCAST_WX_PAY_FAILED = "com.dai.wx.pay.failed";


    /**
     * Created in onCreate; onNewIntent relies on it already being set.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);

        api = WXAPIFactory.createWXAPI(this, SysConstant.WX_API_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this newest intent rather than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.w(TAG, "onPayFinish, baseReq.transaction = " + baseReq.transaction);
        Log.w(TAG, "onPayFinish, baseReq.openId = " + baseReq.openId);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.w(TAG, "onPayFinish, baseResp.errCode = " + baseResp.errCode);
        Log.w(TAG, "onPayFinish, baseResp.errStr = " + baseResp.errStr);
        Log.w(TAG, "onPayFinish, baseResp.transaction = " + baseResp.transaction);
        Log.w(TAG, "onPayFinish, baseResp.openId = " + baseResp.openId);

        // 5: 微信支付响应类型; 0: 成功; -1: 失败
        if (baseResp.getType() == 5) {
            if (baseResp.errCode == 0) {
                Intent intent = new Intent(BROADCAST_WX_PAY_SUCCESS);
                // Limits delivery to receivers in this app's own package.
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            } else if (baseResp.errCode == -1) {
                Intent intent = new Intent(BROADCAST_WX_PAY_FAILED);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }

            // Runs only for payment responses, whatever the code; responses of any other type
            // leave the activity open.
            finish();
        }
    }
}
