/*
 * Exercises the query menu: the credit log with its all, added and deducted filters, the other
 * list screens the menu opens, and the redirects for a user who is not logged in and for a new
 * user. Each list is awaited by polling its adapter until the expected row count appears.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QueryMenuActivityTest extends AppTest {
    /**
     * The adapter is checked for null before counting because it stays null until the list loads.
     * The count is part of the label so that a timeout names the number it was waiting for.
     */
    private static void waitRows(ListView list, int count) {
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    @Test
    public void creditLogWithItsFilterAndTheOtherListsOpen() {
        login("13800000001");
        QueryMenuActivity menu = Robolectric.buildActivity(QueryMenuActivity.class).setup().get();
        click(menu.findViewById(R.id.llItem5));
        ListCardCreditLogActivity credit = waitStarted(menu, ListCardCreditLogActivity.class);
        ListView list = credit.findViewById(R.id.listView);
        waitRows(list, 2);
        // The later deduction of 2 is listed before the earlier addition of 1.
        assertEquals("|车内吸烟|-2|24-01-20 18:30||", row(list, 0));
        assertEquals("|正常还车|+1|24-01-06 12:00||", row(list, 1));
        click(credit.findViewById(R.id.rbAdd));
        waitRows(list, 1);
        assertEquals("|正常还车|+1|24-01-06 12:00||", row(list, 0));
        click(credit.findViewById(R.id.rbDecrease));
        // Both the added and deducted filters leave one row, so the count alone cannot show the
        // switch took effect; the wait also looks for the -2 entry.
        waitUntil("deducted", () -> list.getAdapter().getCount() == 1 && row(list, 0).contains("-2"));
        click(credit.findViewById(R.id.rbAll));
        waitRows(list, 2);

        // The menu stays open behind each list, so its other rows can be tapped in turn, and each
        // list is only checked for its row count.
        click(menu.findViewById(R.id.llItem3));
        ListView records = waitStarted(menu, PayRecordActivity.class).findViewById(R.id.listView);
        waitRows(records, 2);
        click(menu.findViewById(R.id.llItem4));
        ListView coupons = waitStarted(menu, CouponListActivity.class).findViewById(R.id.listView);
        waitRows(coupons, 3);
        click(menu.findViewById(R.id.llItem2));
        waitStarted(menu, ListChargeActivity.class);
        click(menu.findViewById(R.id.llItem1));
        waitStarted(menu, DrivereportActivity.class);
    }

    @Test
    public void aTouristIsSentToTheGuideAndANewUserToTheFirstCharge() {
        // Without a login, the credit log row leads to the guide screen and the menu finishes
        // itself.
        QueryMenuActivity menu = Robolectric.buildActivity(QueryMenuActivity.class).setup().get();
        click(menu.findViewById(R.id.llItem5));
        waitStarted(menu, LoadGuideActivity.class);
        assertTrue(menu.isFinishing());

        // A registered user who has not made the first charge is sent to the pay screen with a
        // toast asking for the first charge.
        register("13900000061").finish();
        menu = Robolectric.buildActivity(QueryMenuActivity.class).setup().get();
        click(menu.findViewById(R.id.llItem5));
        waitStarted(menu, PayActivity.class);
        waitToast("请先进行“首充”");
    }
}
