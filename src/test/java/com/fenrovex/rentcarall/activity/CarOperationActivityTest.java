/*
 * End-to-end tests of the car control screen, run against a CarBox terminal and the backend
 * records. Control goes from a reserved order to unlocking over Bluetooth, fare updates, engine
 * start and stop, and the return checks, which fail one at a time. When only another car's box is
 * in range, the screen switches to network control after a scan or a timeout. Other tests cover
 * the honk limit and an unverified user. All interaction goes through press, which waits out the
 * cooldown on each button before tapping and clears old toasts.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.CarOrderActivityTest.text;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrovex.host.CarBox;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;
import com.fenrovex.rentcarall.util.UIUtil;
import com.fenrovex.rentcarall.util.car.AnalysisUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CarOperationActivityTest extends AppTest {
    /**
     * Device id of the box for car 1; it is used both to install the box and to build the expected
     * open-door frame.
     */
    private static final String TERMINAL = "860000000000001";

    /** A tap once the button is enabled again (the screen holds a pressed button for some seconds). */
    static void press(Activity screen, int id) {
        View button = screen.findViewById(id);
        // Runs the main looper one virtual second at a time, up to 20 times, until the button is
        // enabled again; the assert fails the test if it is still disabled after that.
        for (int i = 0; i < 20 && !button.isEnabled(); i++) ShadowLooper.idleMainLooper(1, SECONDS);
        assertTrue("enabled", button.isEnabled());
        // Clearing toasts here means getTextOfLatestToast after a press can only return a toast
        // caused by that press.
        ShadowToast.reset();
        click(button);
    }

    private static String orderState() {
        List<JsonObject> orders = backend.records("orders");
        // The newest order is the last record in the list.
        return orders.get(orders.size() - 1).get("state").getAsString();
    }

    @Test
    public void drivesAReservedCarOverBluetoothFromUnlockToReturn() {
        Trips.drain(login("13800000001"));
        CarBox box = CarBox.install(TERMINAL, "00:11:22:33:44:01");
        CarOperationActivity screen = Trips.open(CarOperationActivity.class, Trips.reserve(1, false), 1);
        // A disabled run button is the sign that the screen has reached before-use mode.
        waitUntil("before-use mode", () -> !screen.findViewById(R.id.btnCarRun).isEnabled());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llUseBefore).getVisibility());
        assertFalse(screen.findViewById(R.id.btnCarOver).isEnabled());

        press(screen, R.id.btnCarOpen);
        ShadowLooper.idleMainLooper(1, SECONDS);
        waitUntil("unlocked", () -> !box.isLocked());
        assertEquals("使用", orderState());
        assertEquals(View.GONE, screen.findViewById(R.id.llUseBefore).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNetworkPanel).getVisibility());
        // The first frame the box received must equal the open-door frame AnalysisUtils builds for
        // this terminal, "C00000001" and flag byte 0x00.
        assertArrayEquals(AnalysisUtils.parseOpenDoor(TERMINAL, "C00000001", (byte) 0x00), box.received().get(0));

        waitUntil("fare at the start", () -> "15.0".equals(text(screen, R.id.tvAmount)));
        // The backend clock moves 44 minutes and the looper 61 seconds, which is past a full
        // minute so the screen refreshes. The trip is then in its 45th started minute, shown as
        // "45分钟", and the fare rises from 15.0 to 20.0.
        backend.advanceMinutes(44);
        ShadowLooper.idleMainLooper(61, SECONDS);
        waitUntil("fare after 45 started minutes", () -> "20.0".equals(text(screen, R.id.tvAmount)));
        assertEquals("45分钟", text(screen, R.id.tvRentTime));

        // The first run press starts the engine and the second stops it.
        press(screen, R.id.btnCarRun);
        assertTrue(box.isRunning());
        // Each return attempt clears one more condition, so the toasts show the order of the
        // checks: engine off, doors locked, doors closed, speed zero.
        press(screen, R.id.btnCarOver);
        assertEquals("请先将车辆熄火", ShadowToast.getTextOfLatestToast());
        press(screen, R.id.btnCarRun);
        assertFalse("the second press stops the engine", box.isRunning());
        press(screen, R.id.btnCarOver);
        assertEquals("请先锁好车门", ShadowToast.getTextOfLatestToast());
        // The door is opened before locking so the next check can find the car locked but a door
        // still open.
        box.setDoorOpen(true);
        press(screen, R.id.btnCarClose);
        assertTrue(box.isLocked());
        press(screen, R.id.btnCarOver);
        assertEquals("请先将车门关闭", ShadowToast.getTextOfLatestToast());
        box.setDoorOpen(false);
        box.setSpeed(20);
        press(screen, R.id.btnCarOver);
        assertEquals("车辆行驶中不能停车", ShadowToast.getTextOfLatestToast());
        box.setSpeed(0);

        press(screen, R.id.btnCarOver);
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the intent, because a lambda can only capture
        // effectively final locals.
        waitUntil("summary", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(CarOverMessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1L, next[0].getLongExtra("LOAD_PARA_CAR_ID", -1));
        assertEquals("冀A·D1001", next[0].getStringExtra("LOAD_PARA_CAR_NO"));
        // The money in the report handed to the summary matches the 20.0 fare shown earlier.
        assertEquals(20.0, ((TravelReportItem) next[0].getSerializableExtra("LOAD_PARA_NAME")).getMoney(), 0.001);
        // Feeding RESULT_OK back from the summary is what makes the control screen finish.
        shadowOf(screen).receiveResult(next[0], Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scanningTheCarsCodeSwitchesToNetworkControl() {
        Trips.drain(login("13800000001"));
        Trips.reserve(1, true);
        CarBox.install("860000000000005", "00:11:22:33:44:05"); // only another car's box in range
        CarOperationActivity screen = Trips.open(CarOperationActivity.class, Trips.car(1), 2);
        View connecting = screen.findViewById(R.id.iniBluetoothLayout);
        View network = screen.findViewById(R.id.btnBluetoothNetwork);

        // One second after the press the screen is still connecting and no network option is
        // shown; it appears after five more seconds, six in all.
        press(screen, R.id.btnCarOpen);
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(View.VISIBLE, connecting.getVisibility());
        assertEquals(View.GONE, network.getVisibility());
        ShadowLooper.idleMainLooper(5, SECONDS);
        assertEquals(View.VISIBLE, network.getVisibility());

        click(network);
        // The network button asks for a scan through ScanBluetoothActivity for a result, and
        // Trips.answerScan delivers that result.
        assertEquals(ScanBluetoothActivity.class.getName(), shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        Trips.answerScan(screen, "冀A·D1002", true);
        // A scan showing another car's plate is refused, the screen goes back to connecting and
        // the car stays locked (centerLock 1).
        assertEquals("车牌信息错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, connecting.getVisibility());
        assertEquals(1, backend.car(1).get("centerLock").getAsInt());

        click(network);
        // A scanned link that carries the plate after "c=" is accepted in the same way as a bare
        // plate.
        Trips.answerScan(screen, "http://www.share.example/car?c=冀A·D1001", false);
        assertEquals(View.GONE, connecting.getVisibility());
        // No new press is needed: the unlock pressed earlier is sent over the network once the
        // scan is accepted.
        waitUntil("the unlock replayed over the network", () -> backend.car(1).get("centerLock").getAsInt() == 0);

        // Under network control the state changes show up in the backend's acc and centerLock
        // fields rather than in a box.
        press(screen, R.id.btnCarRun);
        waitUntil("started", () -> backend.car(1).get("acc").getAsInt() == 1);
        press(screen, R.id.btnCarOver);
        waitToast("请先将车辆熄火");
        press(screen, R.id.btnCarClose);
        waitUntil("locked", () -> backend.car(1).get("centerLock").getAsInt() == 1);
    }

    @Test
    public void withoutAChoiceTheScreenTurnsToNetworkControlAfterEightSeconds() {
        Trips.drain(login("13800000001"));
        Trips.reserve(1, true);
        CarBox.install("860000000000005", "00:11:22:33:44:05");
        CarOperationActivity screen = Trips.open(CarOperationActivity.class, Trips.car(1), 2);
        press(screen, R.id.btnCarOpen);
        // At seven seconds only the wait button is showing; by ten the connecting layout is gone
        // and the unlock is sent over the network without any choice made.
        ShadowLooper.idleMainLooper(7, SECONDS);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnBluetoothWait).getVisibility());
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals(View.GONE, screen.findViewById(R.id.iniBluetoothLayout).getVisibility());
        waitUntil("the unlock sent over the network", () -> backend.car(1).get("centerLock").getAsInt() == 0);
    }

    @Test
    public void honksAtMostFiveTimesAnHour() {
        Trips.drain(login("13800000001"));
        CarOperationActivity screen = Trips.open(CarOperationActivity.class, Trips.reserve(1, true), 2);
        for (int i = 1; i <= 5; i++) {
            press(screen, R.id.btnCarWhistle);
            // n is an effectively final copy of i for the lambda. Each round waits for the backend
            // count to reach it and for the progress dialog to close, so presses never overlap.
            final int n = i;
            waitUntil("honk " + i, () -> backend.car(1).has("honks") && backend.car(1).get("honks").getAsInt() == n && UIUtil.progressDialog == null);
        }
        // The sixth honk inside the hour is refused with a toast, and the backend count stays at
        // 5.
        press(screen, R.id.btnCarWhistle);
        assertEquals("鸣笛次数过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(5, backend.car(1).get("honks").getAsInt());
    }

    @Test
    public void anUnverifiedUserIsAskedToVerifyAndLeavesWhenCancelling() {
        Trips.drain(login("13800000004"));
        CarOperationActivity screen = Trips.open(CarOperationActivity.class, Trips.reserve(3, false), 1);
        Intent[] verify = new Intent[1];
        // Opening the screen for this user starts CustomerCertificationActivity on its own.
        waitUntil("verification asked", () -> (verify[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(CustomerCertificationActivity.class.getName(), verify[0].getComponent().getClassName());
        // Cancelling verification gives a toast and closes the screen, and the order stays
        // reserved.
        shadowOf(screen).receiveResult(verify[0], Activity.RESULT_CANCELED, null);
        assertEquals("未能通过身份验证", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("预约", orderState());
    }
}
