/*
 * Drives the long-rent car's control screen, reached from the long-rent screen after login,
 * against fake boxes. In the first test the car's own box is in Bluetooth range, and the commands
 * are checked as the exact frames the box received. In the second test only another car's box is
 * in range, so the screen falls back to the network once the car's plate is scanned. Idling the
 * main looper moves the screen's timers forward.
 */
package com.fenrovex.rentcarall.activity;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenrovex.host.CarBox;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.util.car.AnalysisUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class ControllerCarActivityTest extends AppTest {
    /**
     * The box's terminal id is also passed to parseOpenDoor, so the expected frames are built for
     * the same terminal the box answers on.
     */
    private static final String TERMINAL = "860000000000006";

    @Test
    public void unlocksAndLocksTheLongRentCarOverBluetooth() {
        CarBox box = CarBox.install(TERMINAL, "00:11:22:33:44:06");
        LongRentActivity longRent = waitStarted(login("13800000002"), LongRentActivity.class);
        click(longRent.findViewById(R.id.btnControllerCar));
        ControllerCarActivity screen = waitStarted(longRent, ControllerCarActivity.class);
        TextView endDate = screen.findViewById(R.id.endDate);
        // The end date fills in only after the lease arrives from the backend, so reading it
        // before this wait could find it empty.
        waitUntil("the lease shown", () -> endDate.getText().length() > 0);
        assertEquals("2099-12-31 23:59", endDate.getText().toString());
        View connecting = screen.findViewById(R.id.iniBluetoothLayout);

        click(screen.findViewById(R.id.btnCarOpen));
        // One second of looper time is enough for the connection and the open command, and the
        // connecting overlay is hidden again afterwards.
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(View.GONE, connecting.getVisibility());
        assertFalse(box.isLocked());

        // The close button is checked as enabled only after three more seconds of looper time.
        ShadowLooper.idleMainLooper(3, SECONDS);
        View close = screen.findViewById(R.id.btnCarClose);
        assertTrue(close.isEnabled());
        click(close);
        assertTrue(box.isLocked());
        assertEquals(View.GONE, connecting.getVisibility());
        // No toast at all means neither command reported an error.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Exactly two frames are expected, in order: the open frame with 0x00 and then the close
        // frame with 0x01, both built by parseOpenDoor for the same terminal and code.
        assertEquals(2, box.received().size());
        assertArrayEquals(AnalysisUtils.parseOpenDoor(TERMINAL, "C00000002", (byte) 0x00), box.received().get(0));
        assertArrayEquals(AnalysisUtils.parseOpenDoor(TERMINAL, "C00000002", (byte) 0x01), box.received().get(1));
    }

    @Test
    public void startsTheLongRentCarOverTheNetworkAfterScanningItsCode() {
        CarBox.install("860000000000005", "00:11:22:33:44:05"); // only another car's box in range
        LongRentActivity longRent = waitStarted(login("13800000002"), LongRentActivity.class);
        click(longRent.findViewById(R.id.btnControllerCar));
        ControllerCarActivity screen = waitStarted(longRent, ControllerCarActivity.class);
        waitUntil("the lease shown", () -> ((TextView) screen.findViewById(R.id.endDate)).getText().length() > 0);

        CarOperationActivityTest.press(screen, R.id.btnCarRun);
        // With no matching box found, six seconds of looper time bring up the network button.
        ShadowLooper.idleMainLooper(6, SECONDS);
        View network = screen.findViewById(R.id.btnBluetoothNetwork);
        assertEquals(View.VISIBLE, network.getVisibility());
        click(network);
        Trips.answerScan(screen, "冀A·D1001", true);
        // A plate that belongs to another car is refused with a toast, and the real plate is then
        // scanned on a second try.
        assertEquals("车牌信息错误", ShadowToast.getTextOfLatestToast());
        click(network);
        Trips.answerScan(screen, "冀A·L3001", true);
        assertEquals(View.GONE, screen.findViewById(R.id.iniBluetoothLayout).getVisibility());
        // The network start shows at the backend as car 6 with acc set to 1.
        waitUntil("started over the network", () -> backend.car(6).get("acc").getAsInt() == 1);

        CarOperationActivityTest.press(screen, R.id.btnCarWhistle);
        waitUntil("honked", () -> backend.car(6).has("honks"));

        click(screen.findViewById(R.id.llReturnCarPoint));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReturnCarPointActivity.class.getName(), next.getComponent().getClassName());
        // Both point screens receive car id 6 under the extra LOAD_PARA_NAME.
        assertEquals(6L, next.getLongExtra("LOAD_PARA_NAME", -1));
        click(screen.findViewById(R.id.llChargePoint));
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServicePointActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6L, next.getLongExtra("LOAD_PARA_NAME", -1));
    }
}
