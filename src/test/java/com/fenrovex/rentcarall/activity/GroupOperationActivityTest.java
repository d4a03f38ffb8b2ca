/*
 * Covers the screen a group user sees after asking for a company car. It waits for the company's
 * yes and can cancel the ask. Once a car is arranged, it drives it over Bluetooth through a
 * simulated car box, or over the network. Tests reach the screen through GroupCarTest's helpers or
 * by restarting the main map, which reopens a pending ask. They move the main looper's clock by
 * set amounts so timed polls and delays run. The shared backend logs requests and keeps asks,
 * arrangements, cars and company balances, which the tests read to check what the screen sent.
 */
package com.fenrovex.rentcarall.activity;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fenrovex.host.CarBox;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.GcUseAsk;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.util.UIUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

public class GroupOperationActivityTest extends GroupCarTest {
    private static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Runs the main looper after the click so the work the button posted is done before the caller
     * checks its effects.
     */
    private static void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Relies on the backend confirming asks by itself. Tests that need a waiting ask turn that off
     * first.
     */
    private static GroupOperationActivity arrangedCar(int point, int row) {
        GroupOperationActivity screen = waitingScreen(companyTab(), point, row);
        waitUntil("the car arranged", () -> view(screen, R.id.llRunTitle).getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void waitsForTheCompanysYesThenTheCarIsReady() {
        // With automatic confirmation off, the ask stays waiting until confirmAsk below.
        backend.setAutoConfirm(false);
        MainActivity main = companyTab();
        GroupOperationActivity waiting = waitingScreen(main, 0, 0);
        // At least two polls shows the screen keeps asking while it waits, not just once.
        waitUntil("asked", () -> calls("/phoneMess/getUserUseMess.json") >= 2);
        assertEquals(View.VISIBLE, view(waiting, R.id.tvOrderTitle).getVisibility());
        assertFalse(view(waiting, R.id.btnCarOpen).isEnabled());
        assertEquals("冀A·G4001", text(waiting, R.id.carNo));

        // Navigation starts from the user's position kept in BaseService, so it must be set by
        // now.
        assertNotNull(BaseService.manLatLng);
        click(view(waiting, R.id.btnCarNavigation));
        Intent navigation = shadowOf(waiting).getNextStartedActivity();
        // The destination is the car's point in the backend data. The URI is the failure message,
        // so it shows when the check fails.
        assertTrue(navigation.getDataString(), navigation.getDataString().contains("destination=latlng:38.0302,114.5302"));

        // The poll count is taken before the click, so the wait proves that refresh added exactly
        // one request.
        long polls = calls("/phoneMess/getUserUseMess.json");
        click(view(waiting, R.id.btnRefresh));
        waitUntil("refreshed", () -> calls("/phoneMess/getUserUseMess.json") == polls + 1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view(waiting, R.id.tvOrderTitle).getVisibility());

        backend.confirmAsk(backend.records("asks").get(0).get("id").getAsLong());
        // Sixty-one seconds lets the screen's timed polling run, so it picks up the confirmation.
        ShadowLooper.idleMainLooper(61, SECONDS);
        waitUntil("the car arranged", () -> view(waiting, R.id.llRunTitle).getVisibility() == View.VISIBLE);
        assertTrue(text(waiting, R.id.rentTime).contains(" - "));
        assertEquals(View.GONE, view(waiting, R.id.llOrderBtn).getVisibility());
        assertTrue(view(waiting, R.id.btnCarOpen).isEnabled());
        click(view(waiting, R.id.btnCarWhistle));
        // Honks are counted on the backend's car 7, the car arranged for this row.
        waitUntil("honked", () -> backend.car(7).has("honks"));
        assertEquals(1, backend.car(7).get("honks").getAsInt());
    }

    @Test
    public void cancelsTheWaitingAskByItsId() {
        backend.setAutoConfirm(false);
        MainActivity main = companyTab();
        GroupOperationActivity first = waitingScreen(main, 1, 0);
        // The ask's id is kept to match it against the delete request later.
        long askId = backend.records("asks").get(0).get("id").getAsLong();
        // the next start of the main map goes back to the waiting ask
        GroupOperationActivity waiting = waitStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), GroupOperationActivity.class);
        assertEquals("冀A·G4003", text(waiting, R.id.carNo));

        click(view(waiting, R.id.btnCancel));
        // Declining the cancel prompt must send nothing and keep the screen.
        answerDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, calls("/gcd/deleteUseAsk.json"));
        assertFalse(waiting.isFinishing());

        click(view(waiting, R.id.btnCancel));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("cancelled", waiting::isFinishing);
        JsonObject delete = backend.requests().stream().filter(r -> r.get("path").getAsString().equals("/gcd/deleteUseAsk.json")).findFirst().get();
        assertEquals(askId, delete.getAsJsonObject("queryJsonStr").get("id").getAsLong());
        // The backend keeps the cancelled ask, with confirmResult set to 0.
        assertEquals(0, backend.records("asks").get(0).get("confirmResult").getAsInt());

        // the screen still open from before learns there is no ask any more
        click(view(first, R.id.btnRefresh));
        waitToast("您没有用车安排");
        assertTrue(first.isFinishing());
    }

    @Test
    public void drivesTheArrangedCarOverBluetoothAndReturnsIt() {
        // A simulated box for the arranged car. Its lock, engine and speed states are read back
        // after each button.
        CarBox box = CarBox.install("860000000000007", "00:11:22:33:44:07");
        GroupOperationActivity screen = arrangedCar(0, 0);
        click(view(screen, R.id.btnLinkBluetooth));
        // One second lets the link finish and the car buttons appear.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(View.GONE, view(screen, R.id.btnLinkBluetooth).getVisibility());
        assertEquals(View.VISIBLE, view(screen, R.id.btnCarOpen).getVisibility());

        click(view(screen, R.id.btnCarOpen));
        assertFalse(box.isLocked());
        click(view(screen, R.id.btnCarClose));
        assertTrue(box.isLocked());
        click(view(screen, R.id.btnCarRun));
        assertTrue(box.isRunning());
        List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        assertTrue(spoken.get(0).startsWith("请系好安全带"));
        click(view(screen, R.id.btnCarStop));
        // The temporary stop is both set on the box and announced by speech.
        assertTrue(box.isTempStopped());
        assertEquals("车门将自动落锁，请携带好手机。", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // A speed of 30 makes the box report the car as moving, so the confirmed return is refused
        // and no return request goes out.
        box.setSpeed(30);
        click(view(screen, R.id.btnCarOver));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitToast("车辆行驶中不能停车");
        assertEquals(0, calls("/gcd/returnCar.json"));

        box.setSpeed(0);
        // The clock is moved on before the retry, as this class does between commands.
        ShadowLooper.idleMainLooper(3, SECONDS);
        click(view(screen, R.id.btnCarOver));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("returned", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(backend.records("arranges").get(0).get("returnDate"));
        // The company balance after the backend charged for the ride.
        assertEquals(4990.0, backend.records("companies").get(0).get("cardAmt").getAsDouble(), 0.001);
        assertFalse(box.isRunning());
    }

    @Test
    public void honksAtMostFiveTimesAnHour() {
        GroupOperationActivity screen = arrangedCar(0, 0);
        for (int i = 0; i < 5; i++) {
            click(view(screen, R.id.btnCarWhistle));
            // Each honk waits until the progress dialog is gone, then 3 seconds pass before the
            // next one.
            waitUntil("honked", () -> UIUtil.progressDialog == null);
            ShadowLooper.idleMainLooper(3, SECONDS);
        }
        // The sixth honk within the hour is refused with a toast. The backend count staying at 5
        // shows it was never sent.
        click(view(screen, R.id.btnCarWhistle));
        waitToast("鸣笛次数过于频繁，请稍后再试");
        assertEquals(5, backend.car(7).get("honks").getAsInt());
    }

    @Test
    public void aRunningCarOfFireOverType2IsNeitherStoppedNorReturnedAndAMuteBoxStopsTheReturn() {
        CarBox box = CarBox.install("860000000000008", "00:11:22:33:44:08");
        // Row 1's car, which is matched to the second box installed above.
        GroupOperationActivity screen = arrangedCar(0, 1);
        click(view(screen, R.id.btnLinkBluetooth));
        ShadowLooper.idleMainLooper(1, SECONDS);
        click(view(screen, R.id.btnCarRun));
        assertTrue(box.isRunning());
        click(view(screen, R.id.btnCarStop));
        // While the engine runs, a temporary stop is refused with an alert and the box is not
        // changed.
        assertEquals("请先按一键启动按钮熄火！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(box.isTempStopped());
        click(view(screen, R.id.btnCarOver));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请先按一键启动按钮熄火！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A box that stops answering makes the status check before the return fail. The car keeps
        // running, no return request is sent and the screen stays.
        box.setRefusing(true);
        ShadowLooper.idleMainLooper(3, SECONDS);
        click(view(screen, R.id.btnCarOver));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitToast("请求车辆状态异常，请重试");
        assertTrue(box.isRunning());
        assertEquals(0, calls("/gcd/returnCar.json"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aWaitingAskWithoutACarCannotLinkBluetooth() {
        // An ask with no car data is enough to build the screen directly. With no car, the link
        // button is disabled.
        Intent ask = new Intent().putExtra(GroupOperationActivity.LOAD_GC_USEASK_PARA_NAME, new GcUseAsk());
        GroupOperationActivity screen = Robolectric.buildActivity(GroupOperationActivity.class, ask).setup().get();
        assertFalse(view(screen, R.id.btnLinkBluetooth).isEnabled());
    }

    @Test
    public void asksToTurnBluetoothOnAndWithoutTheBoxInRangeDrivesOverTheNetwork() {
        GroupOperationActivity screen = arrangedCar(0, 0);
        click(view(screen, R.id.btnLinkBluetooth));
        ShadowActivity.IntentForResult enable = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        // Declining the request to turn Bluetooth on closes the screen.
        shadowOf(screen).receiveResult(enable.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());

        // Restarting the main map reopens the same arranged car.
        GroupOperationActivity again = waitStarted(Robolectric.buildActivity(MainActivity.class).setup().get(), GroupOperationActivity.class);
        click(view(again, R.id.btnLinkBluetooth));
        enable = shadowOf(again).getNextStartedActivityForResult();
        // The adapter is enabled before the OK result arrives, so the screen can start looking for
        // the box.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(again).receiveResult(enable.intent, Activity.RESULT_OK, null);
        // No box is installed, so after 6 seconds the screen offers to drive over the network.
        ShadowLooper.idleMainLooper(6, SECONDS);
        View network = view(again, R.id.btnBluetoothNetwork);
        assertEquals(View.VISIBLE, network.getVisibility());
        // Waiting again hides the offer and starts a new search. The offer is still hidden after 3
        // seconds and back after 6.
        click(view(again, R.id.btnBluetoothWait));
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals("waits anew", View.GONE, network.getVisibility());
        ShadowLooper.idleMainLooper(3, SECONDS);
        assertEquals(View.VISIBLE, network.getVisibility());
        click(network);
        assertEquals(View.GONE, view(again, R.id.iniBluetoothLayout).getVisibility());
        click(view(again, R.id.btnCarOpen));
        // With no box linked, unlocking goes through the backend, which clears car 7's central
        // lock.
        waitUntil("unlocked over the network", () -> backend.car(7).get("centerLock").getAsInt() == 0);
    }
}
