/*
 * Drives the package purchase for car 1 through Robolectric screens and the shared backend. A car
 * and its area go into the order screen's intent, a row of its package list is tapped, the package
 * screen's submit button is tapped, and that screen's result is handed back so the order screen
 * starts the package car screen. The package-private static helpers chain in that order, and
 * buyPackage runs the whole chain for other tests in the package. After each flow the backend's
 * orders, balances and company funds are read to confirm what the purchase changed.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.setting.Constant;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PackageStartActivityTest extends AppTest {

    /** Car 1 of the data file in its area, handed to the order screen as the main map hands them. */
    static CarOrderActivity openCarOrder() {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the login opened
        // These values are what the package screen later shows, so the carNo and area name
        // asserted in buysAPackageForACarAndDrivesOnWithIt must change with them.
        ListCarInfoItem car = new ListCarInfoItem();
        car.setId(1L);
        car.setCarNo("冀A·D1001");
        car.setTerminal("860000000000001");
        car.setBluetoothMac("00:11:22:33:44:01");
        car.setCarType(49L);
        car.setVehicleType(1L);
        car.setCarContent("北汽EV150 纯电动");
        car.setSeatDescribe("5座");
        car.setElectricity(80L);
        car.setXhmile(120L);
        car.setFireOverType(1L);
        ListAreaInfoItem area = new ListAreaInfoItem();
        area.setId(1L);
        area.setaName("中心广场网点");
        area.setAreaAddress("中山路1号中心广场地下停车场");
        // Both extras are needed: the car under Constant.LOAD_PARA_NAME and the area under
        // CarOrderActivity's own key. setup() runs create, start and resume, so the screen is live
        // when the test reads its package list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarOrderActivity.class)
                .putExtra(Constant.LOAD_PARA_NAME, car).putExtra(CarOrderActivity.LOAD_PARA_NAME_AREA, area);
        return Robolectric.buildActivity(CarOrderActivity.class, intent).setup().get();
    }

    /** Chooses the package of the row in the car's package list. */
    static PackageStartActivity choosePackage(CarOrderActivity order, int row) {
        ListView packages = order.findViewById(R.id.lvCarPackage);
        // The wait treats a non-null adapter as the package list having loaded; until then
        // getAdapter() is null and the next line would throw.
        waitUntil("packages listed", () -> packages.getAdapter() != null);
        // getView with a null convertView builds the row for that position, so its button can be
        // clicked even when the ListView has not laid out any children in the test.
        click(packages.getAdapter().getView(row, null, packages).findViewById(R.id.btnSubmit));
        return waitStarted(order, PackageStartActivity.class);
    }

    /** Logs in, buys the package of the row for car 1 and opens the package car's screen as the order screen does. */
    static PackageOperationActivity buyPackage(String phone, int row) {
        // The order matters: the login comes first so the order screen works for that user, and
        // the package screen's result must reach the order screen before PackageOperationActivity
        // can be awaited.
        login(phone);
        CarOrderActivity order = openCarOrder();
        PackageStartActivity start = choosePackage(order, row);
        click(start.findViewById(R.id.btnSubmit));
        // The package screen finishing is the only sign of a completed purchase that the flow
        // waits on.
        waitUntil("package bought", start::isFinishing);
        // The package screen's result is handed back explicitly, so the order screen's result
        // handling runs as it would on a device.
        returnResult(start, order);
        PackageOperationActivity operation = waitStarted(order, PackageOperationActivity.class);
        // An empty end date means the operation screen has not yet shown the package it loaded.
        waitUntil("package shown", () -> text(operation, R.id.endDate).length() > 0);
        return operation;
    }

    /**
     * Casts the view to TextView: a view of another type throws ClassCastException, and an id
     * missing from the layout throws NullPointerException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buysAPackageForACarAndDrivesOnWithIt() {
        login("13800000001");
        CarOrderActivity order = openCarOrder();
        ListView packages = order.findViewById(R.id.lvCarPackage);
        waitUntil("packages listed", () -> packages.getAdapter() != null);
        // The car has two packages. Row 1 is checked for its name, use window and insurance text,
        // while row 0 is the one bought below.
        assertEquals(2, packages.getAdapter().getCount());
        View night = packages.getAdapter().getView(1, null, packages);
        assertEquals("夜租套餐", ((TextView) night.findViewById(R.id.packageName)).getText().toString());
        assertEquals("每日19:00至次日08:00可用", ((TextView) night.findViewById(R.id.useContent)).getText().toString());
        assertEquals("5.0元", ((TextView) night.findViewById(R.id.tvInsureMess)).getText().toString());

        PackageStartActivity start = choosePackage(order, 0);
        assertEquals("中心广场网点", text(start, R.id.aName));
        assertEquals("冀A·D1001", text(start, R.id.carNo));
        assertEquals("两小时套餐", text(start, R.id.packageName));
        assertEquals("25.0", text(start, R.id.packageFee));
        assertEquals("下单后立即生效，可用2小时", text(start, R.id.useContent));
        assertTrue(text(start, R.id.orderContent).startsWith("本次预订有效期："));
        // The company payment box is disabled for this user, unlike for the group user in the last
        // test.
        assertFalse(start.findViewById(R.id.cbTypeGroup).isEnabled());

        click(start.findViewById(R.id.btnSubmit));
        waitUntil("package bought", start::isFinishing);
        // RESULT_OK is what lets the order screen go on to the package car screen once the result
        // is returned.
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        returnResult(start, order);
        PackageOperationActivity operation = waitStarted(order, PackageOperationActivity.class);
        assertTrue(order.isFinishing());
        waitUntil("package shown", () -> text(operation, R.id.endDate).length() > 0);

        // Exactly one order must exist, in the in-use state and tied to package id 1, and the
        // user's balance must end at 170.0.
        List<JsonObject> orders = backend.records("orders");
        assertEquals(1, orders.size());
        assertEquals("使用", orders.get(0).get("state").getAsString());
        assertEquals(1, orders.get(0).get("packageId").getAsLong());
        assertEquals(170.0, backend.balance("13800000001"), 0.001);
    }

    @Test
    public void buysOnlyAfterTheIdentityCheckTheBackendAsksFor() {
        // This user's purchase triggers an identity check. In the first round the user backs out
        // of it, so the package screen shows the failure toast and finishes, while the order
        // screen stays open and no order is written.
        login("13800000004");
        CarOrderActivity order = openCarOrder();
        PackageStartActivity start = choosePackage(order, 0);
        click(start.findViewById(R.id.btnSubmit));
        CustomerCertificationActivity check = waitStarted(start, CustomerCertificationActivity.class);
        // Backing out ends the certification screen without a successful check, and the package
        // screen reacts to that once the result is returned.
        check.onBackPressed();
        returnResult(check, start);
        assertEquals("未能通过身份验证", ShadowToast.getTextOfLatestToast());
        assertTrue(start.isFinishing());
        returnResult(start, order);
        assertFalse(order.isFinishing());
        assertTrue(backend.records("orders").isEmpty());

        // Second round: the same user reaches the check again, fills in a name and ID number,
        // opens the certification page and queries it until the success toast appears.
        start = choosePackage(order, 0);
        click(start.findViewById(R.id.btnSubmit));
        check = waitStarted(start, CustomerCertificationActivity.class);
        type(check, R.id.etCertName, "赵敏");
        type(check, R.id.etCertNo, "130102199204044567");
        click(check.findViewById(R.id.btnCertification));
        View query = check.findViewById(R.id.btnQuery);
        // btnQuery only becomes visible once the certification page has opened, so clicking it
        // earlier would do nothing.
        waitUntil("certification page opened", () -> query.getVisibility() == View.VISIBLE);
        click(query);
        waitToast("认证成功");
        // The package screen goes on to buy only after the check's result reaches it, which leads
        // to one order and a certified flag of 1.
        returnResult(check, start);
        waitUntil("package bought", start::isFinishing);
        returnResult(start, order);
        waitStarted(order, PackageOperationActivity.class);
        assertEquals(1, backend.card("13800000004").get("certified").getAsLong());
        assertEquals(1, backend.records("orders").size());
    }

    @Test
    public void aGroupUserShortOfBalancePaysThePackageFromTheCompany() {
        // Row 1 is bought by a group user with a balance of 50. The first submit pays from that
        // balance, the backend refuses with the low-balance toast, and the screen stays open for
        // another choice.
        login("13800000003");
        PackageStartActivity start = choosePackage(openCarOrder(), 1);
        // The rbZfb box is disabled for this purchase, so the only other payment source is the
        // group box.
        assertFalse(start.findViewById(R.id.cbTypeZfb).isEnabled());
        click(start.findViewById(R.id.btnSubmit));
        waitToast("账户余额不足，请先充值");
        assertFalse(start.isFinishing());

        CheckBox group = start.findViewById(R.id.cbTypeGroup);
        assertTrue(group.isEnabled());
        // Ticking the group box clears the balance box, so only one payment source is selected
        // when submitting again.
        click(group);
        assertTrue(group.isChecked());
        assertFalse(((CheckBox) start.findViewById(R.id.cbTypeBalance)).isChecked());
        click(start.findViewById(R.id.btnSubmit));
        waitUntil("package bought", start::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        // The price comes out of the company's funds: 5000 - 64 = 4936 remain, while the user's
        // own 50 is untouched.
        assertEquals(5000 - 64, backend.records("companies").get(0).get("cardAmt").getAsDouble(), 0.001);
        assertEquals(50, backend.balance("13800000003"), 0.001);
    }
}
