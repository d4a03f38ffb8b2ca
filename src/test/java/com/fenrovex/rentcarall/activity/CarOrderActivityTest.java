/*
 * Tests the booking screen, which is opened with a car and an area built by Trips. The first test
 * checks the car details and per-30-minute prices, waits for the package list, books, and follows
 * into the control screen to cancel. The second checks hourly prices, opening a package, an e-bike
 * booking that hides insurance, and a second booking that is refused while an order is open. The
 * text helper is also imported by the other test classes here.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.FeeSettingsPackage;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CarOrderActivityTest extends AppTest {

    /**
     * Reads a TextView's text as a String; the cast fails if the id names any other kind of view.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static CarOrderActivity open(long carId, long areaId, long vehicleType) {
        // The component is set by package and class name rather than by Context.
        Intent intent = new Intent().setClassName("com.fenrovex.rentcarall", CarOrderActivity.class.getName());
        intent.putExtra("LOAD_PARA_NAME", Trips.car(carId));
        intent.putExtra("LOAD_PARA_NAME_AREA", Trips.area(areaId, vehicleType));
        return Robolectric.buildActivity(CarOrderActivity.class, intent).setup().get();
    }

    private static JsonObject lastOrder() {
        List<JsonObject> orders = backend.records("orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void reservesACarWithItsPricesAndCancelsTheReservation() {
        Trips.drain(login("13800000001"));
        CarOrderActivity order = open(1, 1, 1);
        assertEquals("冀A·D1001", text(order, R.id.carNo));
        assertEquals("北汽EV150 纯电动", text(order, R.id.carContent));
        assertEquals("中心广场网点", text(order, R.id.aName));
        assertEquals("10.0/30分钟", text(order, R.id.tvStartMess));
        assertEquals("5.0/30分钟", text(order, R.id.tvSpaceMess));
        assertEquals("120.0元/天", text(order, R.id.tvDayMax));
        assertEquals("5.0元保险", text(order, R.id.tvInsureMess));
        ListView packages = order.findViewById(R.id.lvCarPackage);
        // The package list is filled after the screen opens, so the test waits for its adapter
        // before counting rows.
        waitUntil("packages", () -> packages.getAdapter() != null);
        assertEquals(2, packages.getAdapter().getCount());

        click(order.findViewById(R.id.btnOrder));
        // Booking finishes this screen and starts CarOperationActivity with LOAD_TYPE_PARA_NAME 1.
        CarOperationActivity screen = waitStarted(order, CarOperationActivity.class);
        assertTrue(order.isFinishing());
        assertEquals(1L, screen.getIntent().getLongExtra("LOAD_TYPE_PARA_NAME", 0));
        assertEquals("预约", lastOrder().get("state").getAsString());
        assertEquals(1, lastOrder().get("addInsure").getAsInt());
        // The static BaseService.orderId must equal the id of the order just created.
        assertEquals(lastOrder().get("id").getAsLong(), BaseService.orderId.longValue());
        // The cancel deadline is shown as two-digit hours and minutes in full-width parentheses,
        // for example "（12:34）".
        assertTrue(text(screen, R.id.orderCancelTime).matches("（\\d\\d:\\d\\d）"));

        click(screen.findViewById(R.id.btnCancel));
        // The cancel button asks for confirmation, and the positive button carries out the cancel.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("screen closed", screen::isFinishing);
        assertEquals("取消", lastOrder().get("state").getAsString());
        // Cancelling sets the order to cancelled and sets the car's state back to 0.
        assertEquals(0, backend.car(1).get("state").getAsInt());
    }

    @Test
    public void hourlyPricesAPackageAnEBikeOrderAndASecondOrderRefused() {
        Trips.drain(login("13800000001"));
        CarOrderActivity order = open(2, 1, 1);
        assertEquals("8.0/小时", text(order, R.id.tvStartMess));
        assertEquals("4.0/小时", text(order, R.id.tvSpaceMess));
        ListView packages = order.findViewById(R.id.lvCarPackage);
        waitUntil("packages", () -> packages.getAdapter() != null);
        // Builds row 1 of the package list directly and taps its submit button, which starts
        // PackageStartActivity for a result with the package, car and area extras.
        View row = packages.getAdapter().getView(1, null, packages);
        click(row.findViewById(R.id.btnSubmit));
        Intent pkg = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(PackageStartActivity.class.getName(), pkg.getComponent().getClassName());
        assertEquals("夜租套餐", ((FeeSettingsPackage) pkg.getSerializableExtra("LOAD_PARA_NAME_PACKAGE")).getPackageName());
        assertEquals("冀A·D1002", ((ListCarInfoItem) pkg.getSerializableExtra("LOAD_PARA_NAME_CAR")).getCarNo());
        assertNotNull(pkg.getSerializableExtra("LOAD_PARA_NAME_AREA"));
        // Takes the package intent out of the started queue so it does not linger there.
        shadowOf(order).getNextStartedActivity();

        // Vehicle type 2 is the e-bike case: the insurance line is hidden and booking goes to
        // EBikeOperationActivity.
        CarOrderActivity ebike = open(4, 1, 2);
        assertFalse(ebike.findViewById(R.id.tvInsureMess).getVisibility() == View.VISIBLE);
        click(ebike.findViewById(R.id.btnOrder));
        EBikeOperationActivity reserved = waitStarted(ebike, EBikeOperationActivity.class);
        assertEquals("冀A·E2001", text(reserved, R.id.carNo));

        // The open e-bike order blocks a second booking, so the first screen stays open and car 2
        // keeps state 0.
        click(order.findViewById(R.id.btnOrder));
        waitToast("您有未完成的订单");
        assertFalse(order.isFinishing());
        assertEquals(0, backend.car(2).get("state").getAsInt());
    }
}
