/*
 * Tests the payment summary shown after a trip. summary logs in, reserves car 1, moves the backend
 * clock by the given minutes, asks for the overReady report and opens the screen with it. The
 * tests check the coupon picked automatically, a coupon chosen through CouponListActivity, payment
 * out of the balance, and a payment refused for low balance.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.CarOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.CouponInfo;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CarOverMessActivityTest extends AppTest {

    /**
     * The minutes passed in set the trip length and so the fee in the report: 44 gives the 20 fee
     * used below.
     */
    private static CarOverMessActivity summary(long minutes) {
        Trips.drain(login("13800000001"));
        Trips.reserve(1, true);
        backend.advanceMinutes(minutes);
        TravelReportItem item = Trips.report("/phoneCar/overReady.json", "{}");
        return Trips.openTrip(CarOverMessActivity.class, item, 1, "冀A·D1001");
    }

    @Test
    public void paysByBalanceWithACouponPickedAutomaticallyOrChosen() {
        CarOverMessActivity screen = summary(44);
        // Fee 20, balance 200 and three fee lines come from the report and the account.
        assertEquals("20", text(screen, R.id.money2));
        assertEquals("200", text(screen, R.id.balance));
        assertEquals(3, ((ListView) screen.findViewById(R.id.lvFeeContent)).getAdapter().getCount());
        // unused coupons 10 and 5 (the 20 one has expired): the closest to the fee is picked
        waitUntil("coupon picked", () -> "10".equals(text(screen, R.id.tvCouponMoney)));
        // With the 10 coupon the amount due is 20 - 10 = 10; while a coupon applies, both
        // payment-type options are expected to be disabled.
        assertEquals("10", text(screen, R.id.money));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRemoveCoupon).getVisibility());
        assertFalse(screen.findViewById(R.id.cbTypeGroup).isEnabled());
        assertFalse(screen.findViewById(R.id.cbTypeWx).isEnabled());

        click(screen.findViewById(R.id.btnSelectCoupon));
        Intent select = shadowOf(screen).getNextStartedActivityForResult().intent;
        Trips.drain(screen);
        // The default of 1 differs from the expected 2, so the assert only passes if the extra is
        // really present.
        assertEquals(2L, select.getLongExtra("LOAD_PARA_NAME", 1));
        // The coupon list is built from the same intent the summary started, as the system would
        // build it.
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class, select).setup().get();
        ListView list = coupons.findViewById(R.id.listView);
        waitUntil("coupons listed", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The row order is not fixed, so the test looks up which index holds the 5.0 coupon.
        int five = ((CouponInfo) list.getAdapter().getItem(0)).getCouponMoney() == 5.0 ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(five, null, list), five, five);
        assertTrue(coupons.isFinishing());
        // The list's result code and intent are passed back to the summary by hand.
        shadowOf(screen).receiveResult(select, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("5", text(screen, R.id.tvCouponMoney));
        // Switching to the 5 coupon raises the amount due to 20 - 5 = 15.
        assertEquals("15", text(screen, R.id.money));

        click(screen.findViewById(R.id.btnPay));
        CarUseEndActivity end = waitStarted(screen, CarUseEndActivity.class);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Paying 15 leaves 200 - 15 = 185 and marks only the chosen coupon's record as used.
        assertEquals(185.0, backend.balance("13800000001"), 0.001);
        assertEquals("已用", backend.records("coupons").get(1).get("status").getAsString());
        assertEquals("未用", backend.records("coupons").get(0).get("status").getAsString());
        assertEquals("冀A·D1001", end.getIntent().getStringExtra("LOAD_PARA_CAR_NO"));
        assertEquals("15.0", text(end, R.id.money));
    }

    @Test
    public void aRefusedPaymentKeepsTheSummaryAndReportsNoReturn() {
        // Three days is 3 × 1440 = 4320 minutes.
        CarOverMessActivity screen = summary(3 * 1440);
        waitUntil("coupon picked", () -> "10".equals(text(screen, R.id.tvCouponMoney)));
        click(screen.findViewById(R.id.btnRemoveCoupon));
        assertEquals("0", text(screen, R.id.tvCouponMoney));
        // With the coupon removed the amount due is 375, more than the balance of 200, so payment
        // has to fail.
        assertEquals("375", text(screen, R.id.money));

        click(screen.findViewById(R.id.btnPay));
        waitToast("账户余额不足，请先充值");
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // A refused payment starts no next screen, sets no OK result and leaves the balance
        // unchanged.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(200.0, backend.balance("13800000001"), 0.001);
    }
}
