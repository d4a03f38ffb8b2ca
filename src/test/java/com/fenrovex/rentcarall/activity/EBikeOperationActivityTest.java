/*
 * Checks the e-bike operation screen for car 4, with a fake box installed under the bike's
 * terminal that records running, locking, temporary stops and speed. Trips helpers set up the
 * order and open the screen, and lastOrder reads the state the backend keeps. The tests cover
 * starting by scanning the right plate, honking, a temporary stop, and a return that hands over to
 * the summary screen. They also cover cancelling a reservation, refusing to stop a moving bike or
 * one whose box refuses, and closing when no bike was given.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.CarOperationActivityTest.press;
import static com.fenrovex.rentcarall.activity.CarOrderActivityTest.text;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenrovex.host.CarBox;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class EBikeOperationActivityTest extends AppTest {

    /**
     * Returns the newest order record and throws if the backend holds none.
     */
    private static JsonObject lastOrder() {
        List<JsonObject> orders = backend.records("orders");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void reservedEBikeStartsByScanStopsForAWhileAndIsReturned() {
        Trips.drain(login("13800000001"));
        CarBox box = CarBox.install("860000000000004", "00:11:22:33:44:04");
        EBikeOperationActivity screen = Trips.open(EBikeOperationActivity.class, Trips.reserve(4, false), 1);
        assertEquals("中心广场停车点", text(screen, R.id.tvNetwork));
        assertEquals("2.0", text(screen, R.id.tvFeeRule));
        assertEquals("30分钟", text(screen, R.id.tvFeeRuleTimeUnit));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llOrderMess).getVisibility());
        // A temporary stop is not allowed while the bike is only reserved.
        assertFalse(screen.findViewById(R.id.btnTemp).isEnabled());

        click(screen.findViewById(R.id.btnScanStart));
        // peekNextStartedActivityForResult leaves the scan request in place, so Trips.answerScan
        // can still answer it.
        assertEquals(ScanUseVehicleActivity.class.getName(), shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        Trips.answerScan(screen, "冀A·E2002", false);
        assertEquals("扫描的不是当前车辆", ShadowToast.getTextOfLatestToast());
        // The wrong plate leaves the order reserved (预约), and the scan is simply repeated.
        assertEquals("预约", lastOrder().get("state").getAsString());
        click(screen.findViewById(R.id.btnScanStart));
        Trips.answerScan(screen, "冀A·E2001", true);
        // After one second of looper time the start reaches the box, and the backend then holds
        // the order as in use (使用).
        ShadowLooper.idleMainLooper(1, SECONDS);
        waitUntil("started", box::isRunning);
        assertEquals("使用", lastOrder().get("state").getAsString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llUseMess).getVisibility());
        assertEquals("租还网点", text(screen, R.id.tvNetworkCaption));

        press(screen, R.id.btnHooter);
        waitUntil("honked", () -> backend.car(4).has("honks"));

        press(screen, R.id.btnTemp);
        assertTrue(box.isTempStopped());
        assertTrue(box.isLocked());
        // A temporary stop stops and locks the box, and the backend notes its start under
        // tempSince.
        waitUntil("temporary stop kept", () -> lastOrder().has("tempSince"));

        press(screen, R.id.btnOver);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds, because
        // getNextStartedActivity hands each intent over only once.
        waitUntil("summary", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertFalse(box.isRunning());
        assertEquals(CarOverMessActivity.class.getName(), next[0].getComponent().getClassName());
        // The summary screen receives the bike's id and plate as extras.
        assertEquals(4L, next[0].getLongExtra("LOAD_PARA_CAR_ID", -1));
        assertEquals("冀A·E2001", next[0].getStringExtra("LOAD_PARA_CAR_NO"));
    }

    @Test
    public void aReservationIsCancelledAndAMovingBikeIsNotStopped() throws Exception {
        Trips.drain(login("13800000001"));
        CarBox box = CarBox.install("860000000000004", "00:11:22:33:44:04");
        EBikeOperationActivity reserved = Trips.open(EBikeOperationActivity.class, Trips.reserve(4, false), 1);
        click(reserved.findViewById(R.id.btnCancelOrder));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog cancels the order at the backend (取消) and closes the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("closed", reserved::isFinishing);
        assertEquals("取消", lastOrder().get("state").getAsString());

        EBikeOperationActivity riding = Trips.open(EBikeOperationActivity.class, Trips.reserve(4, true), 2);
        // At speed 15 the temporary stop is refused with a toast, and neither the box nor the
        // backend records a stop.
        box.setSpeed(15);
        press(riding, R.id.btnTemp);
        ShadowLooper.idleMainLooper(1, SECONDS);
        waitToast("车辆行驶中不能停车");
        assertFalse(box.isTempStopped());
        assertFalse(lastOrder().has("tempSince"));

        // standing still, but the box refuses the engine stop: the bike is not returned
        box.setSpeed(0);
        ShadowLooper.idleMainLooper(3, SECONDS);
        Thread.sleep(350); // xUtils drops a click within 300 ms of the last one
        riding.findViewById(R.id.btnOver).performClick(); // the state is asked at once, the stop after the report
        box.setRefusing(true);
        waitToast("还车熄火失败，请重试");
        // After the refused engine stop, no summary screen is started.
        assertNull(shadowOf(riding).getNextStartedActivity());
    }

    @Test
    public void withoutTheBikeTheScreenCloses() {
        // Built without an intent naming a bike, the screen shows 参数错误 and finishes at once.
        EBikeOperationActivity screen = Robolectric.buildActivity(EBikeOperationActivity.class).setup().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
