/*
 * Checks the return-point map opened for a car. It waits for the car's area to draw its points as
 * markers, taps markers to fill the shared info panel, follows the navigation item to a view
 * intent aimed at the tapped point, and hides the panel with a tap on empty map. Opening the
 * screen without a car id must instead close it with a load-error toast.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.CarOrderActivityTest.text;
import static com.fenrovex.rentcarall.activity.MainActivityTest.map;
import static com.fenrovex.rentcarall.activity.MainActivityTest.markerAt;
import static com.fenrovex.rentcarall.activity.MainActivityTest.markers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReturnCarPointActivityTest extends AppTest {

    /**
     * Builds a screen the way the app opens it for a car, with the id in the LOAD_PARA_NAME extra;
     * a null id leaves the extra out to reach the missing-car path. ServicePointActivityTest
     * reuses it.
     */
    static <T extends Activity> T open(Class<T> screen, Long carId) {
        Intent intent = new Intent().setClassName("com.fenrovex.rentcarall", screen.getName());
        if (carId != null) intent.putExtra("LOAD_PARA_NAME", carId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void showsTheCarsReturnPointsAndTheTappedOnesPanel() {
        // Logging in starts the main map, and draining those started screens leaves
        // getNextStartedActivity below to return the navigation intent.
        Trips.drain(login("13800000001"));
        ReturnCarPointActivity screen = open(ReturnCarPointActivity.class, 1L);
        BaiduMap map = map(screen);
        waitUntil("return points of the car's area", () -> markers(map).size() == 2);
        View panel = screen.findViewById(R.id.llNetworkPanel);
        assertEquals(View.GONE, panel.getVisibility());

        // Each marker is looked up at the midpoint of two coordinate pairs, e.g. latitude (38.0431
        // + 38.0435) / 2 = 38.0433; the panel stays hidden until such a tap.
        map.clickMarker(markerAt(map, (38.0431 + 38.0435) / 2D, (114.5169 + 114.5175) / 2D));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("中心广场东侧还车点", text(screen, R.id.networkName));
        assertEquals("中心广场东侧路边车位", text(screen, R.id.networkContent));
        assertEquals("0", text(screen, R.id.networkCarCount));
        assertEquals("8", text(screen, R.id.networkStopCount));
        click(screen.findViewById(R.id.llNavigation));
        Intent nav = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        // The destination latitude is built from the same double sum, so its string form matches
        // the one the screen wrote exactly.
        assertTrue(nav.getDataString(), nav.getDataString().contains("destination=latlng:" + (38.0431 + 38.0435) / 2D));

        // A tap on a second marker replaces the panel's content without hiding it first.
        map.clickMarker(markerAt(map, (38.0425 + 38.0431) / 2D, (114.5145 + 114.5153) / 2D));
        assertEquals("中心广场停车点", text(screen, R.id.networkName));
        assertEquals("3", text(screen, R.id.networkCarCount));
        assertEquals("2", text(screen, R.id.networkChargingCount));
        // A map tap away from both points hides the panel again.
        map.clickMap(new LatLng(38.03, 114.52));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void withoutACarItClosesWithANotice() {
        Trips.drain(login("13800000001"));
        // Without a car id the screen shows its error toast and finishes during setup, so the
        // toast is read at once rather than waited for.
        ReturnCarPointActivity screen = open(ReturnCarPointActivity.class, null);
        assertEquals("加载信息异常，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
