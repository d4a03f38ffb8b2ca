package com.fenrovex.rentcarall.activity;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
    private static final String TERMINAL = "860000000000006";

    @Test
    public void unlocksAndLocksTheLongRentCarOverBluetooth() {
        CarBox box = CarBox.install(TERMINAL, "00:11:22:33:44:06");
        LongRentActivity longRent = waitStarted(login("13800000002"), LongRentActivity.class);
        click(longRent.findViewById(R.id.btnControllerCar));
        ControllerCarActivity screen = waitStarted(longRent, ControllerCarActivity.class);
        TextView endDate = screen.findViewById(R.id.endDate);
        waitUntil("the lease shown", () -> endDate.getText().length() > 0);
        assertEquals("2099-12-31 23:59", endDate.getText().toString());
        View connecting = screen.findViewById(R.id.iniBluetoothLayout);

        click(screen.findViewById(R.id.btnCarOpen));
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(View.GONE, connecting.getVisibility());
        assertFalse(box.isLocked());

        ShadowLooper.idleMainLooper(3, SECONDS);
        View close = screen.findViewById(R.id.btnCarClose);
        assertTrue(close.isEnabled());
        click(close);
        assertTrue(box.isLocked());
        assertEquals(View.GONE, connecting.getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, box.received().size());
        assertArrayEquals(AnalysisUtils.parseOpenDoor(TERMINAL, "C00000002", (byte) 0x00), box.received().get(0));
        assertArrayEquals(AnalysisUtils.parseOpenDoor(TERMINAL, "C00000002", (byte) 0x01), box.received().get(1));
    }
}
