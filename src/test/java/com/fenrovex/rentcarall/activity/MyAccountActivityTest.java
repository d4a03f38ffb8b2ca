/*
 * Tests the account screens reached from MyAccountActivity: wallet totals, top-up through
 * PayActivity, deposit refund and its cancellation in BackDepositActivity, payment records and
 * coupons. Payments are never completed. Each test checks the pay order the backend recorded
 * (channel, money, setIds, payType) and the toast saying the payment is unfinished. openAccount
 * waits until the balance and coupon texts are filled in. It can also hand back its
 * ActivityController so a test can pause and resume the screen to reload its state.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.setting.Constant;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MyAccountActivityTest extends AppTest {
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The newest pay order is the last one recorded; an empty list makes get throw.
     */
    private static JsonObject lastPayOrder() {
        List<JsonObject> orders = backend.records("payOrders");
        return orders.get(orders.size() - 1);
    }

    /**
     * keep may be null; when given, slot 0 receives the controller so the caller can drive the
     * lifecycle later.
     */
    private static MyAccountActivity openAccount(ActivityController<MyAccountActivity>[] keep) {
        ActivityController<MyAccountActivity> c = Robolectric.buildActivity(MyAccountActivity.class).setup();
        if (keep != null) keep[0] = c;
        MyAccountActivity account = c.get();
        waitUntil("account loaded", () -> !text(account, R.id.money).isEmpty() && !text(account, R.id.coupon).isEmpty());
        return account;
    }

    private static int titleColor(ListView list, int position) {
        // A fresh row is built to read the title's current text color, which the coupon test
        // compares between a valid and an ended coupon.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.title)).getCurrentTextColor();
    }

    @Test
    public void showsTheWalletAndATopUpAnswersUnpaid() {
        login("13800000001");
        MyAccountActivity account = openAccount(null);
        assertEquals("200", text(account, R.id.money));
        assertEquals("500", text(account, R.id.moneyDeposit));
        assertEquals("99", text(account, R.id.moneyDepositEBike));
        assertEquals("2", text(account, R.id.coupon));
        assertEquals("12", text(account, R.id.userScore));
        // For this funded user the top-up button shows and the first-charge entry is hidden.
        assertEquals(View.VISIBLE, account.findViewById(R.id.myzhanghu_btnPay).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.myzhanghu_shouchong).getVisibility());

        click(account.findViewById(R.id.myzhanghu_btnPay));
        PayActivity pay = waitStarted(account, PayActivity.class);
        // Once the recharge settings load, the amount field holds 50.
        waitUntil("settings", () -> "50".equals(text(pay, R.id.etMoney)));
        assertTrue(text(pay, R.id.tvSettings).contains("充100元送10元"));
        // With no payment method chosen, the pay click is refused first. Amount 0 is refused next,
        // with the method check already passed.
        click(pay.findViewById(R.id.btnPay));
        waitToast("请选择支付方式");
        type(pay, R.id.etMoney, "0");
        click(pay.findViewById(R.id.btnPay));
        waitToast("请选择充值金额");

        type(pay, R.id.etMoney, "100");
        click(pay.findViewById(R.id.rbWx));
        click(pay.findViewById(R.id.btnPay));
        waitToast("支付未完成");
        JsonObject order = lastPayOrder();
        assertEquals("微信", order.get("channel").getAsString());
        assertEquals(100.0, order.get("money").getAsDouble(), 0);
        // The amount 100 is recorded with setting id 4, the offer shown as top up 100 and get 10;
        // the amount 30 below is recorded with id 5.
        assertEquals("[4]", order.get("setIds").toString());
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        // The sent prepay id is "wx" plus the order's outTradeNo, tying the last request sent
        // through WXAPIFactory to the recorded order.
        assertEquals("wx" + order.get("outTradeNo").getAsString(), req.prepayId);

        // Clearing the toasts lets the next waitToast match a new toast and not the one already
        // shown.
        ShadowToast.reset();
        type(pay, R.id.etMoney, "30");
        click(pay.findViewById(R.id.rbZfb));
        click(pay.findViewById(R.id.btnPay));
        waitUntil("alipay order", () -> backend.records("payOrders").size() == 2);
        waitToast("支付未完成");
        assertEquals("[5]", lastPayOrder().get("setIds").toString());
        assertEquals(2, lastPayOrder().get("payType").getAsInt());
        // The balance is still 200 because neither order was paid.
        assertEquals(200.0, backend.balance("13800000001"), 0);
    }

    @Test
    public void depositRefundIsAskedAndCancelled() {
        login("13800000001");
        @SuppressWarnings("unchecked")
        ActivityController<MyAccountActivity>[] keep = new ActivityController[1];
        MyAccountActivity account = openAccount(keep);
        click(account.findViewById(R.id.btnBackDeposit));
        BackDepositActivity back = waitStarted(account, BackDepositActivity.class);
        assertEquals("500", text(back, R.id.moneyDeposit));
        click(back.findViewById(R.id.btnBackDeposit));
        waitToast("退押金申请已提交");
        assertTrue(back.isFinishing());
        // The card state on the backend becomes refund-pending.
        assertEquals("退押金中", backend.card("13800000001").get("cardState").getAsString());

        // Pause and resume on the kept controller make the account screen reload. With a refund
        // pending, the top-up button hides and the refund button reopens the screen as a cancel
        // action.
        keep[0].pause().resume();
        waitUntil("state reloaded", () -> account.findViewById(R.id.myzhanghu_btnPay).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, account.findViewById(R.id.btnBackDeposit).getVisibility());
        click(account.findViewById(R.id.btnBackDeposit));
        back = waitStarted(account, BackDepositActivity.class);
        assertEquals("取消退押金", text(back, R.id.btnBackDeposit));
        click(back.findViewById(R.id.btnBackDeposit));
        waitToast("已取消退押金");
        assertEquals("正常", backend.card("13800000001").get("cardState").getAsString());
    }

    @Test
    public void aLongRentUserCannotTakeTheDepositBack() {
        // This user has an unfinished trip, so the refund is refused and the card stays normal.
        waitStarted(login("13800000002"), LongRentActivity.class);
        MyAccountActivity account = openAccount(null);
        click(account.findViewById(R.id.btnBackDeposit));
        BackDepositActivity back = waitStarted(account, BackDepositActivity.class);
        click(back.findViewById(R.id.btnBackDeposit));
        waitToast("您有未完成的用车，不能退押金");
        assertEquals("正常", backend.card("13800000002").get("cardState").getAsString());
    }

    @Test
    public void payRecordsAndCouponList() {
        login("13800000001");
        MyAccountActivity account = openAccount(null);
        click(account.findViewById(R.id.myzhanghu_btnPayRecord));
        PayRecordActivity records = waitStarted(account, PayRecordActivity.class);
        ListView list = records.findViewById(R.id.listView);
        waitUntil("records", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Each row is compared as its texts joined by "|", newest record first.
        assertEquals("2024-01-20 08:00:00|普通充值|￥210|", row(list, 0));
        assertEquals("2024-01-05 10:05:00|首充|￥500|", row(list, 1));

        click(account.findViewById(R.id.llCoupon));
        CouponListActivity coupons = waitStarted(account, CouponListActivity.class);
        ListView couponList = coupons.findViewById(R.id.listView);
        waitUntil("coupons", () -> couponList.getAdapter() != null);
        assertEquals(3, couponList.getAdapter().getCount());
        assertEquals("10|元|新用户用车券|单次用车抵扣10元|有效期至：|2099-12-31|", row(couponList, 0));
        assertEquals("20|元|春节用车券|活动已结束|有效期至：|2024-02-29|", row(couponList, 2));
        // The valid coupon's title uses btn_blue and the ended one text_grayness.
        assertEquals(coupons.getResources().getColor(R.color.btn_blue), titleColor(couponList, 0));
        assertEquals(coupons.getResources().getColor(R.color.text_grayness), titleColor(couponList, 2));
    }

    @Test
    public void aNewUserPaysTheFirstChargeAndTheDepositForCarAndEBike() {
        // Finishing the registration screen leaves a new user with no first charge, no deposit and
        // no coupons.
        register("13900000051").finish();
        MyAccountActivity account = openAccount(null);
        assertEquals(View.VISIBLE, account.findViewById(R.id.myzhanghu_shouchong).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.btnBackDeposit).getVisibility());
        assertEquals("0", text(account, R.id.coupon));
        click(account.findViewById(R.id.myzhanghu_shouchong));
        PayActivity pay = waitStarted(account, PayActivity.class);
        CheckBox eBike = pay.findViewById(R.id.cbEBike);
        waitUntil("settings", () -> "电动车 99元".equals(eBike.getText().toString()));
        click(eBike);
        click(pay.findViewById(R.id.rbWx));
        click(pay.findViewById(R.id.btnPay));
        waitToast("支付未完成");
        // First charge 500 for the car plus 99 for the ticked e-bike gives 599, recorded with
        // settings [1,2].
        assertEquals(599.0, lastPayOrder().get("money").getAsDouble(), 0);
        assertEquals("[1,2]", lastPayOrder().get("setIds").toString());

        // Built with VALUE_SET_TYPE_EARNEST, PayActivity offers only the car deposit with the
        // e-bike box hidden. The order is recorded with payType 99 and setting 6.
        PayActivity deposit = Robolectric.buildActivity(PayActivity.class, new Intent()
                .putExtra(Constant.LOAD_PARA_NAME, RechargeSettings.VALUE_SET_TYPE_EARNEST)).setup().get();
        waitUntil("deposit settings", () -> "汽车 500元".equals(text(deposit, R.id.cbCar)));
        assertEquals(View.GONE, deposit.findViewById(R.id.cbEBike).getVisibility());
        ShadowToast.reset();
        click(deposit.findViewById(R.id.rbZfb));
        click(deposit.findViewById(R.id.btnPay));
        waitToast("支付未完成");
        assertEquals(99, lastPayOrder().get("payType").getAsInt());
        assertEquals("[6]", lastPayOrder().get("setIds").toString());
    }
}
