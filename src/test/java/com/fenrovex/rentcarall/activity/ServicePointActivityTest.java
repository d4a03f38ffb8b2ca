/*
 * Checks the service-point map opened for car 1: after two markers appear, tapping the one centred
 * between the given coordinates must show the shared panel with that point's name and its
 * charging, parking and car counts.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.CarOrderActivityTest.text;
import static com.fenrovex.rentcarall.activity.MainActivityTest.map;
import static com.fenrovex.rentcarall.activity.MainActivityTest.markerAt;
import static com.fenrovex.rentcarall.activity.MainActivityTest.markers;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;

import org.junit.Test;

public class ServicePointActivityTest extends AppTest {

    @Test
    public void showsThePointsWithChargingPilesAndTheTappedOnesPanel() {
        Trips.drain(login("13800000001"));
        // Opened through ReturnCarPointActivityTest.open, which puts the car id into
        // LOAD_PARA_NAME; draining first drops the main map that the login started.
        ServicePointActivity screen = ReturnCarPointActivityTest.open(ServicePointActivity.class, 1L);
        BaiduMap map = map(screen);
        waitUntil("points with piles", () -> markers(map).size() == 2);
        map.clickMarker(markerAt(map, (38.0102 + 38.0108) / 2D, (114.5600 + 114.5606) / 2D));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNetworkPanel).getVisibility());
        assertEquals("科技园停车点", text(screen, R.id.networkName));
        assertEquals("1", text(screen, R.id.networkChargingCount));
        assertEquals("15", text(screen, R.id.networkStopCount));
        assertEquals("1", text(screen, R.id.networkCarCount));
    }
}
