/*
 * Covers PackageOperationActivity after buyPackage from PackageStartActivityTest. It drives the
 * package car over Bluetooth through the CarBox fake and falls back to network control after a
 * code scan. It also covers the countdown before a night package starts, the hourly honk limit,
 * and the links to return points, service points and charging. Car buttons are pressed through
 * tap, which first idles the main looper three seconds. returnCar pays on CarOverMessActivity and
 * hands its result back to the operation screen. In the countdown test the backend clock is moved
 * with advanceMinutes and the looper idled 61 seconds before the text is checked.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.PackageStartActivityTest.buyPackage;
import static com.fenrovex.rentcarall.activity.PackageStartActivityTest.text;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.fenrovex.host.CarBox;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.UIUtil;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PackageOperationActivityTest extends AppTest {
    /**
     * The five car buttons that must all stay disabled until the package takes effect.
     */
    private static final int[] CAR_BUTTONS = {R.id.btnCarOpen, R.id.btnCarClose, R.id.btnCarRun, R.id.btnCarWhistle, R.id.btnCarOver};

    private static void tap(Activity screen, int id) {
        ShadowLooper.idleMainLooper(3, SECONDS); // the app holds a tapped button for 3 s
        click(screen.findViewById(id));
    }

    /** Returns the package car (its box in range) through the trip summary, paid by balance. */
    static void returnCar(PackageOperationActivity screen) {
        // Paying on the summary finishes it, and returnResult delivers its result to the operation
        // screen, which is expected to finish next.
        waitUntil("package in effect", () -> screen.findViewById(R.id.btnCarOver).isEnabled());
        tap(screen, R.id.btnCarOver);
        ShadowLooper.idleMainLooper(1, SECONDS);
        CarOverMessActivity summary = waitStarted(screen, CarOverMessActivity.class);
        click(summary.findViewById(R.id.btnPay));
        waitUntil("paid", summary::isFinishing);
        returnResult(summary, screen);
    }

    private static long minutes(String date) throws Exception {
        // Converts a shown date to whole epoch minutes so two shown dates can be subtracted; a
        // date without seconds divides exactly by 60000.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() / 60000;
    }

    @Test
    public void drivesThePackageCarOverBluetoothAndReturnsItThroughTheSummary() throws Exception {
        // The fake box is registered under an IMEI and a Bluetooth address, so the screen's
        // Bluetooth commands change its lock and engine state.
        CarBox box = CarBox.install("860000000000001", "00:11:22:33:44:01");
        PackageOperationActivity screen = buyPackage("13800000001", 0);
        waitUntil("package in effect", () -> screen.findViewById(R.id.btnCarOpen).isEnabled());
        // Package 0 spans 120 minutes between its shown begin and end.
        assertEquals(120, minutes(text(screen, R.id.endDate)) - minutes(text(screen, R.id.beginDate)));
        assertEquals(View.GONE, screen.findViewById(R.id.timerMess).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNetworkPanel).getVisibility());

        click(screen.findViewById(R.id.btnCarOpen));
        // The first press needs no hold, only a second of looper time before the box reports
        // unlocked.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertFalse(box.isLocked());
        tap(screen, R.id.btnCarRun);
        assertTrue(box.isRunning());
        // The run button toggles the engine: a second press stops it.
        tap(screen, R.id.btnCarRun);
        assertFalse(box.isRunning());
        tap(screen, R.id.btnCarWhistle);
        waitUntil("honked", () -> backend.car(1).has("honks"));
        tap(screen, R.id.btnCarClose);
        assertTrue(box.isLocked());

        returnCar(screen);
        assertTrue(screen.isFinishing());
        // After the return the backend order is ended and the car's state is back to 0.
        assertEquals("结束", backend.records("orders").get(0).get("state").getAsString());
        assertEquals(0, backend.car(1).get("state").getAsLong());
    }

    @Test
    public void holdsTheCarButtonsAndCountsDownUntilTheNightPackageTakesEffect() throws Exception {
        Calendar noon = Calendar.getInstance();
        long now = noon.getTimeInMillis();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 0);
        noon.set(Calendar.SECOND, 0);
        // Moves to the next 12:00 strictly after now, tomorrow if it has passed. Integer division
        // drops the partial minute, so the backend clock lands between 11:59 and 12:00.
        if (noon.getTimeInMillis() <= now) noon.add(Calendar.DATE, 1);
        backend.advanceMinutes((noon.getTimeInMillis() - now) / 60000); // the backend's clock: 11:59 of that day
        PackageOperationActivity screen = buyPackage("13800000001", 1);

        String day = new SimpleDateFormat("yyyy-MM-dd ").format(noon.getTime());
        // Package 1 runs from 19:00 that day to 08:00 the next.
        assertEquals(day + "19:00", text(screen, R.id.beginDate));
        noon.add(Calendar.DATE, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd ").format(noon.getTime()) + "08:00", text(screen, R.id.endDate));
        waitUntil("countdown", () -> text(screen, R.id.timerMess).length() > 0);
        // Seven hours remain from 12:00, or a little more from 11:59, so the minutes shown are 7h0
        // or 6h59 depending on the seconds.
        assertTrue(text(screen, R.id.timerMess), text(screen, R.id.timerMess).matches("距离套餐生效还有(7小时0|6小时59)分钟"));
        for (int id : CAR_BUTTONS) assertFalse(screen.findViewById(id).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.llNetworkPanel).getVisibility());

        // After 390 minutes about 30 minutes remain, so the text shows 30 or 29. The later 31
        // minutes cross 19:00, which enables every button, hides the countdown and shows the
        // panel.
        backend.advanceMinutes(6 * 60 + 30);
        ShadowLooper.idleMainLooper(61, SECONDS);
        waitUntil("less than an hour", () -> text(screen, R.id.timerMess).matches("距离套餐生效还有(30|29)分钟"));
        for (int id : CAR_BUTTONS) assertFalse(screen.findViewById(id).isEnabled());

        backend.advanceMinutes(31);
        ShadowLooper.idleMainLooper(61, SECONDS);
        waitUntil("package in effect", () -> screen.findViewById(R.id.btnCarOpen).isEnabled());
        for (int id : CAR_BUTTONS) assertTrue(screen.findViewById(id).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.timerMess).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNetworkPanel).getVisibility());
    }

    @Test
    public void controlsTheCarOverTheNetworkAfterScanningItsCode() {
        PackageOperationActivity screen = buyPackage("13800000001", 0);
        waitUntil("package in effect", () -> screen.findViewById(R.id.btnCarOpen).isEnabled());
        click(screen.findViewById(R.id.btnCarOpen));
        // Bluetooth is off, so opening first asks to enable it. The test turns the shadow adapter
        // on and replies itself with request code 101.
        Intent enable = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        screen.onActivityResult(101, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper(6, SECONDS); // no car box answers
        View network = screen.findViewById(R.id.btnBluetoothNetwork);
        // After six idle seconds with no box answering, the network-control button is offered.
        assertEquals(View.VISIBLE, network.getVisibility());

        click(network);
        Intent scan = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScanBluetoothActivity.class.getName(), scan.getComponent().getClassName());
        // A bare plate that does not match the package car is refused and the Bluetooth setup
        // layout stays. A link whose query carries the right plate is accepted, and the car
        // unlocks through the backend.
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "冀A·D1002"));
        assertEquals("车牌信息错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iniBluetoothLayout).getVisibility());
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "http://www.rent.example/car?c=冀A·D1001"));
        assertEquals(View.GONE, screen.findViewById(R.id.iniBluetoothLayout).getVisibility());
        waitUntil("unlocked over the network", () -> backend.car(1).get("centerLock").getAsLong() == 0);

        tap(screen, R.id.btnCarClose);
        waitUntil("locked over the network", () -> backend.car(1).get("centerLock").getAsLong() == 1);
        tap(screen, R.id.btnCarRun);
        waitUntil("started over the network", () -> backend.car(1).get("acc").getAsLong() == 1);
        tap(screen, R.id.btnCarOver);
        // Returning while the engine runs is refused and the screen stays open.
        waitToast("请先将车辆熄火");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void honksAtMostFiveTimesAnHourAndLinksToPointsAndCharging() {
        PackageOperationActivity screen = buyPackage("13800000001", 0);
        waitUntil("package in effect", () -> screen.findViewById(R.id.btnCarOpen).isEnabled());
        // Each honk waits for the backend count to reach i and for the progress dialog to close
        // before the next tap.
        for (int i = 1; i <= 5; i++) {
            tap(screen, R.id.btnCarWhistle);
            final long honks = i;
            waitUntil("honk " + i, () -> backend.car(1).has("honks") && backend.car(1).get("honks").getAsLong() == honks && UIUtil.progressDialog == null);
        }
        // The sixth honk within the hour is refused, and the backend count stays at 5.
        tap(screen, R.id.btnCarWhistle);
        assertEquals("鸣笛次数过于频繁，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(5, backend.car(1).get("honks").getAsLong());

        click(screen.findViewById(R.id.llReturnCarPoint));
        Intent returnPoints = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReturnCarPointActivity.class.getName(), returnPoints.getComponent().getClassName());
        // Each link passes the package car's id 1 under LOAD_PARA_NAME; the charging link also
        // passes the car itself.
        assertEquals(1L, returnPoints.getLongExtra(Constant.LOAD_PARA_NAME, -1));
        click(screen.findViewById(R.id.llChargePoint));
        Intent servicePoints = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServicePointActivity.class.getName(), servicePoints.getComponent().getClassName());
        assertEquals(1L, servicePoints.getLongExtra(Constant.LOAD_PARA_NAME, -1));
        click(screen.findViewById(R.id.llChargeStart));
        Intent charge = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChargeStartActivity.class.getName(), charge.getComponent().getClassName());
        assertEquals(1L, charge.getLongExtra(Constant.LOAD_PARA_NAME, -1));
        assertEquals("冀A·D1001", ((ListCarInfoItem) charge.getSerializableExtra(ChargeStartActivity.LOAD_PARA_VEHICLE_MESS)).getCarNo());
    }
}
