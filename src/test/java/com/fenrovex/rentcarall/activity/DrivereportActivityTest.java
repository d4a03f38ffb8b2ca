/*
 * Checks the trip history list and the trip detail screen. The first test makes two real trips
 * with the package car and reads them back newest first, including the fare and the duration
 * counted in minutes begun. The second test hands a hand-made GetDrivereportListItem to the detail
 * screen through its intent. It checks that coordinates become address texts, that the fare before
 * the coupon is shown, and that each known point adds one map marker.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.PackageOperationActivityTest.returnCar;
import static com.fenrovex.rentcarall.activity.PackageStartActivityTest.buyPackage;
import static com.fenrovex.rentcarall.activity.PackageStartActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.fenrovex.host.CarBox;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.GetDrivereportListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DrivereportActivityTest extends AppTest {

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The trip travels in the intent under LOAD_DATA_NAME; the end address fills in after
     * creation, so the helper waits for it.
     */
    private static DrivereportDetailActivity detail(GetDrivereportListItem trip) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrivereportDetailActivity.class)
                .putExtra(DrivereportDetailActivity.LOAD_DATA_NAME, trip);
        DrivereportDetailActivity screen = Robolectric.buildActivity(DrivereportDetailActivity.class, intent).setup().get();
        waitUntil("addresses", () -> text(screen, R.id.endAddress).length() > 0);
        return screen;
    }

    private static int markers(DrivereportDetailActivity screen) {
        // Counts the map's overlays, one for each point the screen could place.
        return ((MapView) screen.findViewById(R.id.bMapView)).getMap().getOverlays().size();
    }

    @Test
    public void listsMyTripsAndOpensOneWithItsAddressesOnTheMap() {
        CarBox.install("860000000000001", "00:11:22:33:44:01");
        // The first trip is bought and returned at once, so its fare is ￥0 and its time is one
        // begun minute.
        returnCar(buyPackage("13800000002", 0));
        PackageOperationActivity car = buyPackage("13800000002", 0);
        // The 149 whole minutes plus the test's own running time fall inside the 150th minute,
        // which counts as begun, so the trip shows 2小时30分钟. That is one 30-minute step past two
        // hours, hence ￥5.
        backend.advanceMinutes(149); // half an hour past the two hours, fares by 30 minutes at 5 yuan
        returnCar(car);

        DrivereportActivity screen = Robolectric.buildActivity(DrivereportActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        waitUntil("trips", () -> list.getAdapter() != null);
        // Index 0 is the later trip, so the list holds the newest trip first.
        assertEquals(2, list.getAdapter().getCount());
        View last = list.getAdapter().getView(0, null, list);
        assertEquals("￥5", cell(last, R.id.leaseFee));
        assertEquals("2小时30分钟", cell(last, R.id.leaseTime));
        assertEquals("冀A·D1001", cell(last, R.id.carNo));
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("￥0", cell(first, R.id.leaseFee));
        assertEquals("1分钟", cell(first, R.id.leaseTime)); // minutes begun

        list.performItemClick(last, 0, 0);
        DrivereportDetailActivity trip = waitStarted(screen, DrivereportDetailActivity.class);
        waitUntil("addresses", () -> text(trip, R.id.endAddress).length() > 0);
        assertEquals(cell(last, R.id.beginDate), text(trip, R.id.leaseTimeS));
        assertEquals("2小时30分钟", text(trip, R.id.sumTime));
        assertEquals("5", text(trip, R.id.money));
        assertEquals("30", text(trip, R.id.packageFee));
        assertEquals("5.0", text(trip, R.id.timeFee));
        // Coordinates are written as "坐标：" with six decimals; start and end are equal here because
        // the car never moved.
        assertEquals("坐标：38.042700,114.514800", text(trip, R.id.startAddress));
        assertEquals("坐标：38.042700,114.514800", text(trip, R.id.endAddress));
        assertEquals(2, markers(trip));
        // The balance left after both trips, as the backend keeps it.
        assertEquals(15.0, backend.balance("13800000002"), 0.001);
    }

    @Test
    public void showsTheStartAndEndAddressesOfTheirOwnPointsAndTheFareBeforeTheCoupon() {
        GetDrivereportListItem trip = new GetDrivereportListItem();
        trip.setCarNo("冀A·D1003");
        trip.setCarType(47L);
        // 135 minutes is 2 hours and 15 minutes, shown as 2小时15分钟.
        trip.setSumTime(135L);
        trip.setMoney(12.5);
        trip.setCouponMoney(3.0);
        trip.setSlat("38.0428");
        trip.setSlng("114.5149");
        trip.setElat("38.0105");
        trip.setElng("114.5603");
        DrivereportDetailActivity screen = detail(trip);
        assertEquals("坐标：38.042800,114.514900", text(screen, R.id.startAddress));
        assertEquals("坐标：38.010500,114.560300", text(screen, R.id.endAddress));
        assertEquals("2小时15分钟", text(screen, R.id.sumTime));
        assertEquals("12.5", text(screen, R.id.money));
        // money2 shows the fare before the coupon: 12.5 + 3.0 = 15.5.
        assertEquals("15.5", text(screen, R.id.money2));
        assertEquals(2, markers(screen));

        // Without end coordinates the end reads 地址未找到, and only the start marker is placed.
        trip.setElat(null);
        trip.setElng(null);
        screen = detail(trip);
        assertEquals("坐标：38.042800,114.514900", text(screen, R.id.startAddress));
        assertEquals("地址未找到", text(screen, R.id.endAddress));
        assertEquals(1, markers(screen));
    }
}
