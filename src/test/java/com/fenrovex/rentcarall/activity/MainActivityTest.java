/*
 * Exercises MainActivity's map screen for the car and e-bike tabs. It covers area markers and
 * their panels, resuming a reserved, in-use or e-bike trip, scanning or typing an e-bike code, and
 * the promotion banner. The static helpers map, markers and markerAt are shared with other tests;
 * MapCarActivityTest imports map. One test drives ViewMainUtil alone to check how a tapped marker
 * maps back to its index in the area list. The banner test swaps the static BaseService.sysDicList
 * and puts the saved list back in a finally block, so later tests see the original.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.SysDic;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.baidu.ViewMainUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTest {

    /**
     * Works for any screen whose layout has a MapView with id bMapView, which is why tests of
     * other screens reuse it.
     */
    static BaiduMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.bMapView)).getMap();
    }

    /**
     * Keeps only the Marker overlays in map order, dropping routes and other overlays, so a size
     * check counts points and not lines.
     */
    static List<Marker> markers(BaiduMap map) {
        List<Marker> l = new ArrayList<>();
        for (Overlay o : map.getOverlays()) if (o instanceof Marker) l.add((Marker) o);
        return l;
    }

    static Marker markerAt(BaiduMap map, double lat, double lng) {
        // Coordinates are compared exactly, so only a marker placed at exactly these fixture
        // numbers matches. A miss throws AssertionError naming the coordinates looked for.
        for (Marker m : markers(map)) if (m.getPosition().latitude == lat && m.getPosition().longitude == lng) return m;
        throw new AssertionError("no marker at " + lat + "," + lng);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a car's order button in the marker's panel. */
    private static void order(Activity main, int row) {
        ListView cars = main.findViewById(R.id.listViewCars);
        // A fresh row view is built from the adapter instead of reading an on-screen child, so the
        // row need not be laid out. The click on its order button is what starts the next activity
        // checked by the caller.
        click(cars.getAdapter().getView(row, null, cars).findViewById(R.id.btnOrder));
    }

    /**
     * Depth-first search of the view tree that returns the first EditText found, or null when
     * there is none. It reaches the input field inside the code-entry dialog without needing its
     * id.
     */
    private static View findEditText(View v) {
        if (v instanceof EditText) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void eachMarkerOpensItsOwnAreasPanelWithItsCarsToOrder() {
        MainActivity main = waitStarted(login("13800000001"), MainActivity.class);
        BaiduMap map = map(main);
        // e-bike tab first: three areas have coordinates, the new one (second in the list) has none
        waitUntil("area markers", () -> markers(map).size() == 3);
        assertTrue(((RadioButton) main.findViewById(R.id.rbEBake)).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llVehicleSelect).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnScan).getVisibility());
        // The own position arrives asynchronously; the same coordinates must also be stored in the
        // static BaseService.manLatLng.
        waitUntil("own position", () -> map.getLocationData() != null);
        assertEquals(39.915, map.getLocationData().latitude, 1e-9);
        assertEquals(116.404, map.getLocationData().longitude, 1e-9);
        assertEquals(39.915, BaseService.manLatLng.latitude, 1e-9);

        // The first area has no cars, so its count is 0 and the empty-car image shows. The second
        // area has one car and 10 parking spaces.
        map.clickMarker(markerAt(map, 38.0105, 114.5603));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNetworkPanel).getVisibility());
        assertEquals("科技园网点", text(main, R.id.networkName));
        assertEquals("创新大街88号科技园东门", text(main, R.id.networkContent));
        assertEquals("0", text(main, R.id.networkCarCount));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ivCarNull).getVisibility());
        map.clickMarker(markerAt(map, 38.0079, 114.4851));
        assertEquals("火车站网点", text(main, R.id.networkName));
        assertEquals("1", text(main, R.id.networkCarCount));
        assertEquals("10", text(main, R.id.networkStopCount));
        // dispatchKeyEvent returning false means MainActivity did not consume the volume key.
        assertFalse("a volume key is left to the system", main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // A tap on a map point away from every marker hides the panel.
        map.clickMap(new LatLng(38.02, 114.52));
        assertEquals(View.GONE, main.findViewById(R.id.llNetworkPanel).getVisibility());

        // Switching to the car tab hides the scan button, which only the e-bike tab shows.
        click(main.findViewById(R.id.rbCar));
        assertEquals(View.GONE, main.findViewById(R.id.btnScan).getVisibility());
        // The marker is clicked again on every poll because the car tab's markers and cars load
        // asynchronously. A single early click could show stale data instead of this area's two
        // cars.
        waitUntil("car panel after a tap", () -> {
            map.clickMarker(markerAt(map, 38.0428, 114.5149));
            return "2".equals(text(main, R.id.networkCarCount));
        });
        assertEquals("中心广场网点", text(main, R.id.networkName));
        assertEquals("2", text(main, R.id.networkChargingCount));
        assertEquals("28", text(main, R.id.networkStopCount));
        assertEquals(View.GONE, main.findViewById(R.id.ivCarNull).getVisibility());
        ListView cars = main.findViewById(R.id.listViewCars);
        assertEquals("冀A·D1002", ((TextView) cars.getAdapter().getView(1, null, cars).findViewById(R.id.carNo)).getText().toString());

        // Ordering row 1 starts CarOrderActivity with that car under LOAD_PARA_NAME and its area
        // under LOAD_PARA_NAME_AREA.
        order(main, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("冀A·D1002", ((ListCarInfoItem) next.getSerializableExtra("LOAD_PARA_NAME")).getCarNo());
        assertEquals("中心广场网点", ((ListAreaInfoItem) next.getSerializableExtra("LOAD_PARA_NAME_AREA")).getaName());
    }

    @Test
    public void reopensAReservedCarAndACarInUse() {
        Activity login = login("13800000001");
        // The reservation is made before MainActivity is built, so it already exists on the
        // backend when the main screen starts.
        Trips.reserve(2, false);
        MainActivity main = waitStarted(login, MainActivity.class);
        CarOperationActivity reserved = waitStarted(main, CarOperationActivity.class);
        // LOAD_TYPE_PARA_NAME is 1 for the reserved car; the in-use screen later receives 2.
        assertEquals(1L, reserved.getIntent().getLongExtra("LOAD_TYPE_PARA_NAME", 0));
        assertEquals("冀A·D1002", ((ListCarInfoItem) reserved.getIntent().getSerializableExtra("LOAD_PARA_NAME")).getCarNo());
        // the car alone is on the map, with the walking route to it; the selector is hidden while an order runs
        assertEquals(1, markers(map(main)).size());
        waitUntil("walking route", () -> map(main).getOverlays().stream().anyMatch(o -> o instanceof Polyline));
        assertEquals(View.GONE, main.findViewById(R.id.llVehicleSelect).getVisibility());

        // Paying through the fixture turns the reservation into a car in use. The refresh must
        // only show the use button; the operation screen opens on the marker tap.
        Trips.post("/phoneCar/pay.json", "{}");
        click(main.findViewById(R.id.btnRefresh));
        View use = main.findViewById(R.id.btnUseCar);
        waitUntil("use button", () -> use.getVisibility() == View.VISIBLE);
        assertNull("a refresh opens nothing by itself", shadowOf(main).peekNextStartedActivity());
        map(main).clickMarker(markers(map(main)).get(0));
        CarOperationActivity inUse = waitStarted(main, CarOperationActivity.class);
        assertEquals(2L, inUse.getIntent().getLongExtra("LOAD_TYPE_PARA_NAME", 0));
    }

    @Test
    public void anAreaWithAnIconButNoCoordinatesStaysOffTheMap() {
        // No login runs here, so the user position is set directly.
        BaseService.manLatLng = new LatLng(39.915, 116.404);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MapView view = new MapView(screen);
        ListAreaInfoItem planned = new ListAreaInfoItem(), placed = new ListAreaInfoItem();
        planned.setNetworkIco("1");
        placed.setNetworkIco("1");
        placed.setLat(38.0105);
        placed.setLng(114.5603);
        // The one-element array lets the lambda record the index it is handed.
        int[] picked = {-1};
        ViewMainUtil util = new ViewMainUtil();
        util.iniView(screen, view);
        // planned has an icon but no coordinates, so only placed gets a marker. Tapping it must
        // still report 1, its position in the full list, and not 0 among drawn markers.
        util.loadTimeAreaList(Arrays.asList(planned, placed), i -> picked[0] = i, null);
        view.getMap().clickMarker(markerAt(view.getMap(), 38.0105, 114.5603));
        assertEquals(1, picked[0]);
    }

    @Test
    public void reopensAnEBikeInUse() {
        Activity login = login("13800000001");
        // The true flag makes this an e-bike trip in progress, and MainActivity goes straight on
        // to EBikeOperationActivity with type 2.
        Trips.reserve(4, true);
        EBikeOperationActivity ebike = waitStarted(waitStarted(login, MainActivity.class), EBikeOperationActivity.class);
        assertEquals(2L, ebike.getIntent().getLongExtra("LOAD_TYPE_PARA_NAME", 0));
        assertEquals("冀A·E2001", text(ebike, R.id.carNo));
    }

    @Test
    public void scannedOrTypedEBikeCodeOpensItsOrderScreen() {
        MainActivity main = waitStarted(login("13800000001"), MainActivity.class);
        waitUntil("area markers", () -> markers(map(main)).size() == 3);

        click(main.findViewById(R.id.btnScan));
        // The scan button starts ScanUseVehicleActivity for a result; peek leaves that intent
        // queued for answerScan.
        assertEquals(ScanUseVehicleActivity.class.getName(), shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // The scanned plate resolves to car id 5 in its area on the e-bike tab.
        Trips.answerScan(main, "冀A·E2002", false);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CarOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5L, ((ListCarInfoItem) next.getSerializableExtra("LOAD_PARA_NAME")).getId().longValue());
        assertEquals("火车站网点", ((ListAreaInfoItem) next.getSerializableExtra("LOAD_PARA_NAME_AREA")).getaName());

        // typed by hand on the capture screen
        click(main.findViewById(R.id.btnScan));
        // The same intent is later passed to receiveResult, so the reply carries the request it
        // answers.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanUseVehicleActivity capture = Robolectric.buildActivity(ScanUseVehicleActivity.class, scan).setup().get();
        // Entering the code in the dialog and pressing its positive button must finish the capture
        // screen with a result.
        click(capture.findViewById(R.id.llInputCode));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEditText(input.getWindow().getDecorView())).setText("冀A·E2001");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(capture.isFinishing());
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        while ((next = shadowOf(main).getNextStartedActivity()) != null && !CarOrderActivity.class.getName().equals(next.getComponent().getClassName())) ;
        assertEquals(4L, ((ListCarInfoItem) next.getSerializableExtra("LOAD_PARA_NAME")).getId().longValue());

        click(main.findViewById(R.id.btnScan));
        // An empty answer yields the wrong-vehicle toast and opens no order.
        Trips.answerScan(main, "", true);
        assertEquals("给定车辆信息错误", ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.btnScan));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        Trips.answerScan(main, "冀A·D1001", false);
        // A car plate scanned on the e-bike tab must not open an order screen; anything started
        // can only be another scanner.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertEquals("a car is not on the e-bike tab", ScanUseVehicleActivity.class.getName(), i.getComponent().getClassName());
        }
    }

    @Test
    public void bannerShowsThePromotionImagesAndOpensTheirPage() throws Exception {
        Activity login = login("13800000001");
        // Two small PNG files are written here, named after the last path segment of each dic
        // value, for the banner to load.
        File dir = new File(Constant.APP_IMG_DIR);
        dir.mkdirs();
        // sysDicList is static, so the original list is kept and restored in finally even if an
        // assertion fails.
        List<SysDic> saved = BaseService.sysDicList;
        BaseService.sysDicList = new ArrayList<>();
        for (String name : Arrays.asList("spring.png", "summer.png")) {
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            SysDic d = new SysDic();
            d.setDicType("APP首页宣传图片");
            // Only the first image gets a page address in its dic name; the second's empty name
            // must leave its page without a click listener.
            d.setDicName("spring.png".equals(name) ? "https://api-two.example:8989/wgs/static/html/help/index.html" : "");
            d.setDicValue("https://api-two.example:8989/wgs/static/img/" + name);
            BaseService.sysDicList.add(d);
        }
        try {
            MainActivity main = waitStarted(login, MainActivity.class);
            assertEquals(View.VISIBLE, main.findViewById(R.id.rlProp).getVisibility());
            ViewPager pager = main.findViewById(R.id.vpProp);
            assertEquals(2, pager.getAdapter().getCount());
            View first = pager.getChildAt(0);
            // The first page's background comes from the saved image file.
            assertTrue(first.getBackground() != null);
            click(first);
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebMessActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://api-two.example:8989/wgs/static/html/help/index.html", web.getStringExtra("LOAD_PARA_NAME"));
            assertFalse("the second has no page", pager.getChildAt(1).hasOnClickListeners());
            click(main.findViewById(R.id.btnPropClose));
            assertEquals(View.GONE, main.findViewById(R.id.rlProp).getVisibility());
        } finally {
            BaseService.sysDicList = saved;
        }
    }
}
