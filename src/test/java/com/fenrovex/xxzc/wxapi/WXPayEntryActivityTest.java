/*
 * Checks that WeChat's payment callback reaches the pay screen. After a WeChat recharge of 50 is
 * started, weChatAnswers builds the callback activity from the extras the WeChat SDK reads. Each
 * answer must close the callback, and its result code decides the toast while the pay screen stays
 * open.
 */
package com.fenrovex.xxzc.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.activity.PayActivity;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.setting.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WXPayEntryActivityTest extends AppTest {
    /** WeChat's callback as the WeChat app starts it after a payment. */
    private static WXPayEntryActivity weChatAnswers(int errCode) {
        // The toast history is reset so that toasts from earlier steps cannot satisfy the next
        // wait.
        ShadowToast.reset();
        // Command type 5 is the WeChat SDK's pay response, and the error code is the result that
        // response carries.
        Intent answer = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode);
        return Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
    }

    @Test
    public void theWeChatAnswerReachesThePayScreen() {
        login("13800000001");
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_GENERAL)).setup().get();
        type(pay, R.id.etMoney, "50");
        click(pay.findViewById(R.id.rbWx));
        click(pay.findViewById(R.id.btnPay));
        waitToast("支付未完成");

        // Every answer finishes the callback screen; -1 gives the unfinished toast, and 0 gives
        // the order-unpaid toast while the pay screen stays open.
        assertTrue(weChatAnswers(-1).isFinishing());
        waitToast("支付未完成");
        assertTrue(weChatAnswers(0).isFinishing());
        waitToast("订单未支付");
        assertFalse(pay.isFinishing());
        assertTrue(weChatAnswers(-2).isFinishing());
    }
}
