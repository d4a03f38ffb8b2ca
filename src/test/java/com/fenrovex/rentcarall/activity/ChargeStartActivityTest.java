/*
 * Drives the package car's charging screen against the fake backend, whose clock decides how much
 * energy a charge has taken. openCharging waits until the package is in effect and the screen has
 * loaded, scanned hands a pile code straight to the screen as a scan result, and charge chains
 * both with a clock advance and a stop. These helpers are static and package-visible. The tests
 * check the minute-by-minute readings, the fee taken from the balance, hand-typed and unknown pile
 * codes, and a running charge found again after the screen is left.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ChargeStartActivityTest extends AppTest {

    /** Opens charging from the package car's screen once the package is in effect. */
    static ChargeStartActivity openCharging(PackageOperationActivity car) {
        // The charge row is clicked only after the network panel shows, which is the test's sign
        // that the bought package has taken effect.
        waitUntil("package in effect", () -> car.findViewById(R.id.llNetworkPanel).getVisibility() == View.VISIBLE);
        click(car.findViewById(R.id.llChargeStart));
        ChargeStartActivity screen = waitStarted(car, ChargeStartActivity.class);
        // The scan button turning visible marks that the screen has loaded the car's state, so
        // callers can read the battery fields right away.
        waitUntil("charge state", () -> screen.findViewById(R.id.btnScanStart).getVisibility() == View.VISIBLE);
        return screen;
    }

    static void scanned(ChargeStartActivity screen, String code) {
        // Calls onActivityResult directly with IntentIntegrator's request code and the code under
        // the zxing result extra, the shape a real scan returns, so no scanner screen has to run.
        screen.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
    }

    /** Charges the package car at the pile for the minutes of the backend's clock, then stops. */
    static void charge(PackageOperationActivity car, String pile, int minutes) {
        ChargeStartActivity screen = openCharging(car);
        scanned(screen, pile);
        // Waits for the submit button, which shows only once the backend has accepted the pile, so
        // the clock is moved only after the charge has begun.
        waitUntil("charging", () -> screen.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        backend.advanceMinutes(minutes);
        click(screen.findViewById(R.id.btnSubmit));
        // Stopping a charge closes the screen, so isFinishing serves as the signal that the stop
        // went through.
        waitUntil("charge stopped", screen::isFinishing);
    }

    private static JsonObject lastCharge() {
        // Takes the newest charge record, the one the screen just started, and throws
        // IndexOutOfBoundsException if the backend holds none.
        return backend.records("charges").get(backend.records("charges").size() - 1);
    }

    @Test
    public void chargesThePackageCarAtAScannedPileWatchingItEveryMinute() {
        ChargeStartActivity screen = openCharging(buyPackage("13800000001", 0));
        assertEquals("80%", text(screen, R.id.tvChargeEle));
        assertEquals("120km", text(screen, R.id.tvMileage));
        // Before a pile is known, only the scan button is offered and the stop button stays
        // hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btnSubmit).getVisibility());
        click(screen.findViewById(R.id.btnScanStart));
        // Only checks that ScanPileActivity is requested; the scan itself is answered through
        // scanned below.
        assertEquals(ScanPileActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        scanned(screen, "P0001");
        waitUntil("charging", () -> screen.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.btnScanStart).getVisibility());
        assertTrue(((AnimationDrawable) screen.findViewById(R.id.ivChargeAnim).getBackground()).isRunning());
        assertEquals("P0001", lastCharge().get("pileCode").getAsString());
        assertEquals(1, lastCharge().get("carId").getAsLong());

        backend.advanceMinutes(30); // 7 kW for half an hour
        // Running the main looper for 61 seconds lets the once-a-minute refresh fire after the
        // clock moved. Worked: 7 kW for 0.5 h is 3.5 kWh, and 4.2元 for it means 1.2元 per kWh. With
        // a 25.6 kWh battery at 80% (20.48 kWh), adding 3.5 gives 23.98 kWh, which is about 93.7%,
        // shown as 94%, and 120km scales to about 140.5, shown as 141km.
        ShadowLooper.idleMainLooper(61, SECONDS);
        waitUntil("first reading", () -> text(screen, R.id.tvChargeKwh).equals("3.5kwh"));
        assertEquals("4.2元", text(screen, R.id.tvChargeFee));
        assertEquals("94%", text(screen, R.id.tvChargeEle));
        assertEquals("141km", text(screen, R.id.tvMileage));
        backend.advanceMinutes(30); // the battery is full at 25.6 kWh
        ShadowLooper.idleMainLooper(61, SECONDS);
        // Another half hour would add 3.5 kWh, but only 25.6 − 20.48 = 5.12 kWh fits, so the total
        // reads 5.1kwh and the battery reads 100%.
        waitUntil("second reading", () -> text(screen, R.id.tvChargeKwh).equals("5.1kwh"));
        assertEquals("100%", text(screen, R.id.tvChargeEle));

        click(screen.findViewById(R.id.btnSubmit));
        waitToast("充电结束");
        assertTrue(screen.isFinishing());
        assertTrue(lastCharge().has("endDate"));
        // The final fee is 5.1 kWh × 1.2元 = 6.12, and the same amount is taken from the user's
        // balance.
        assertEquals(6.12, lastCharge().get("chargeFee").getAsDouble(), 0.001);
        assertEquals(170 - 6.12, backend.balance("13800000001"), 0.001);
    }

    @Test
    public void startsWithAPileCodeTypedByHandAndRefusesAnEmptyOrUnknownOne() {
        PackageOperationActivity car = buyPackage("13800000001", 0);
        ChargeStartActivity screen = openCharging(car);
        scanned(screen, "P0404");
        // An unknown pile is refused with a toast, and the scan button stays visible so the user
        // can try again.
        waitToast("充电桩不存在");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnScanStart).getVisibility());

        click(screen.findViewById(R.id.btnScanStart));
        // Builds the scan screen from the very intent the charge screen sent, so the scan screen's
        // own hand-entry path runs.
        ScanPileActivity scan = Robolectric.buildActivity(ScanPileActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        click(scan.findViewById(R.id.llInputCode));
        // Confirming the dialog with nothing typed gives a toast and leaves the scan screen open.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("您必须输入编码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        click(scan.findViewById(R.id.llInputCode));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by searching its decor view, because the test has no id for
        // it.
        editText(dialog.getWindow().getDecorView()).setText("P0003");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(scan.isFinishing());
        // Hands the finished scan screen's result back to the charge screen, as the platform would
        // on return.
        returnResult(scan, screen);
        waitUntil("charging", () -> screen.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        assertEquals("P0003", lastCharge().get("pileCode").getAsString());

        // Leaving the screen does not stop the charge at the backend, so the next visit must pick
        // it up again without a new scan.
        screen.finish(); // back to the car; the charge runs on and is found again from its pile
        backend.advanceMinutes(10);
        click(car.findViewById(R.id.llChargeStart));
        ChargeStartActivity again = waitStarted(car, ChargeStartActivity.class);
        waitUntil("running charge", () -> again.findViewById(R.id.btnSubmit).getVisibility() == View.VISIBLE);
        // These readings come from the charge found again on the pile, not from a new scan.
        assertEquals("5kwh", text(again, R.id.tvChargeKwh));
        assertEquals("0.0元", text(again, R.id.tvChargeFee));
        click(again.findViewById(R.id.btnSubmit));
        waitToast("充电结束");
        assertTrue(lastCharge().has("endDate"));
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null when the
     * tree holds none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
