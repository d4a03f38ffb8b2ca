/*
 * Checks the charge history after a user buys a package and charges twice. It covers the row
 * contents and the three filter buttons: all, paid and free. Rows are drawn straight from the
 * list's adapter, so no layout pass is needed.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.ChargeStartActivityTest.charge;
import static com.fenrovex.rentcarall.activity.PackageStartActivityTest.buyPackage;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;

public class ListChargeActivityTest extends AppTest {

    private static String cell(ListView list, int row, int id) {
        // A null convert view makes the adapter build a new row each call, so any row can be read
        // even if it is off screen.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void shows(ListView list, String... fees) {
        // The list loads in the background. The first fee is checked as well as the count, because
        // paid and free both show one row and the count alone cannot tell them apart.
        waitUntil(fees.length + " charges", () -> list.getAdapter() != null && list.getAdapter().getCount() == fees.length
                && cell(list, 0, R.id.tvChargeFee).equals(fees[0]));
        for (int i = 0; i < fees.length; i++) assertEquals(fees[i], cell(list, i, R.id.tvChargeFee));
    }

    @Test
    public void listsMyChargesAllPaidOrFree() throws Exception {
        PackageOperationActivity car = buyPackage("13800000001", 0);
        charge(car, "P0001", 30);
        charge(car, "P0003", 20);
        ListChargeActivity screen = Robolectric.buildActivity(ListChargeActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);

        // The newer charge, of 20 minutes at the second point, comes first, with a fee of 0.0. The
        // 30-minute charge follows with 4.2.
        shows(list, "￥0.0", "￥4.2");
        assertEquals("科技园停车点", cell(list, 0, R.id.tvPname));
        assertEquals("中心广场停车点", cell(list, 1, R.id.tvPname));
        assertEquals("冀A·D1001", cell(list, 1, R.id.tvCarNo));
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm");
        long begin = format.parse(cell(list, 1, R.id.tvBeginDate)).getTime();
        // The format has no seconds, so the difference is whole minutes. For example, 1,800,000 ms
        // / 60000 gives 30, the minutes charged at P0001.
        assertEquals(30, (format.parse(cell(list, 1, R.id.tvEndDate)).getTime() - begin) / 60000);

        click(screen.findViewById(R.id.rbCharge));
        shows(list, "￥4.2");
        click(screen.findViewById(R.id.rbFree));
        shows(list, "￥0.0");
        assertEquals("科技园停车点", cell(list, 0, R.id.tvPname));
        click(screen.findViewById(R.id.rbAll));
        shows(list, "￥0.0", "￥4.2");
    }
}
