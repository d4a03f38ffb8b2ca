/*
 * Checks BdmapManCarView's map lookups on a plain host activity: reverse geocoding answers through
 * a callback on the main looper, and a walking route asked before any location fix must still be
 * drawn as a Polyline overlay. Each case calls onDestroy on the view when done.
 */
package com.fenrovex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class BdmapManCarViewTest extends AppTest {

    @Test
    public void aPointOutsideTheMapIsReportedNotFoundOnceAndAPointGetsItsAddress() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BdmapManCarView view = new BdmapManCarView(host);
        List<String> answers = new ArrayList<>();
        // Both (0,0) and a null point must each get the not-found answer exactly once; answers
        // arrive on the main looper, which is idled before the check.
        view.getReverseGeoCoder(new LatLng(0, 0), answers::add);
        view.getReverseGeoCoder(null, answers::add);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("地址未找到", "地址未找到"), answers);

        answers.clear();
        view.getReverseGeoCoder(new LatLng(38.0428, 114.5149), answers::add);
        ShadowLooper.idleMainLooper();
        // A point that is found is answered with its coordinates to six decimals.
        assertEquals(List.of("坐标：38.042800,114.514900"), answers);
        view.onDestroy();
    }

    @Test
    public void aWalkingRouteAskedBeforeTheFirstFixIsDrawnOnceTheUserIsLocated() {
        BdmapManCarView view = new BdmapManCarView(Robolectric.buildActivity(Activity.class).setup().get());
        // The route is asked before any fix; the case waits until a Polyline shows up among the
        // map's overlays.
        view.routePlanSearch(new LatLng(38.0428, 114.5149));
        waitUntil("walking route", () -> view.mBaiduMap.getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        view.onDestroy();
    }
}
