/*
 * Covers MapCarActivity, opened from LongRentActivity's car-location button to locate the
 * long-rent car. It draws a two-point walking route from the user's position to the car and turns
 * traffic on. If the screen is built before any car is loaded, it shows a load-error toast
 * instead.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.MainActivityTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.util.baidu.BaiduUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MapCarActivityTest extends AppTest {

    /**
     * Returns the first Polyline overlay, or null while the route is not drawn yet.
     */
    private static Polyline route(BaiduMap map) {
        for (Overlay o : map.getOverlays()) if (o instanceof Polyline) return (Polyline) o;
        return null;
    }

    @Test
    public void showsAWalkingRouteFromTheUserToTheLongRentCar() {
        LongRentActivity longRent = waitStarted(login("13800000002"), LongRentActivity.class);
        waitUntil("the car shown", () -> "冀A·L3001".equals(((TextView) longRent.findViewById(R.id.tvCarNo)).getText().toString()));
        click(longRent.findViewById(R.id.btnCarLocation));
        MapCarActivity screen = waitStarted(longRent, MapCarActivity.class);
        BaiduMap map = map(screen);
        waitUntil("walking route", () -> route(map) != null);
        assertTrue(map.isTrafficEnabled());
        assertEquals(39.915, map.getLocationData().latitude, 1e-9);
        // Point 0 of the route is the user's position and point 1 is the car.
        LatLng from = route(map).getPoints().get(0), to = route(map).getPoints().get(1);
        assertEquals(116.404, from.longitude, 1e-9);
        // The car's GPS coordinates are converted with gpsToBdll09 before drawing. The expected
        // end point therefore goes through the same conversion instead of matching the raw
        // numbers.
        LatLng car = BaiduUtils.gpsToBdll09(new LatLng(38.0106, 114.5604));
        assertEquals(car.latitude, to.latitude, 1e-9);
        assertEquals(car.longitude, to.longitude, 1e-9);
    }

    @Test
    public void withoutACarItShowsANotice() {
        Activity login = login("13800000002");
        // The test waits only until login has started its next screen, so no car has been loaded
        // when MapCarActivity is built directly.
        waitUntil("the long-rent screen started", () -> shadowOf(login).peekNextStartedActivity() != null);
        Robolectric.buildActivity(MapCarActivity.class).setup();
        assertEquals("数据加载异常，请重试", ShadowToast.getTextOfLatestToast());
    }
}
