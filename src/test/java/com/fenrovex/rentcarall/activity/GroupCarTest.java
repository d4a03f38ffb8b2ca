package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;

import java.util.ArrayList;
import java.util.List;

/** The group user's way to the company cars: the company tab of the main map and its return points. */
abstract class GroupCarTest extends AppTest {
    /** Logs the group user in and waits for the company's two return points on the main map. */
    static MainActivity companyTab() {
        MainActivity main = waitStarted(login("13800000003"), MainActivity.class);
        waitUntil("return points on the map", () -> markers(main).size() == 2);
        return main;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** How many requests the backend got on the path. */
    static long calls(String path) {
        return backend.requests().stream().filter(r -> r.get("path").getAsString().equals(path)).count();
    }

    static BaiduMap map(MainActivity main) {
        return ((MapView) main.findViewById(R.id.bMapView)).getMap();
    }

    static List<Marker> markers(MainActivity main) {
        List<Marker> l = new ArrayList<>();
        for (Overlay o : map(main).getOverlays()) if (o instanceof Marker) l.add((Marker) o);
        return l;
    }

    /** The row of a car in the panel's list, as the list draws it. */
    static View carRow(MainActivity main, int row) {
        ListView cars = main.findViewById(R.id.listViewCars);
        return cars.getAdapter().getView(row, null, cars);
    }

    /** Taps the return point, then "申请" on the car's row: the ask screen for that car. */
    static GroupAskActivity askScreen(MainActivity main, int point, int row) {
        map(main).clickMarker(markers(main).get(point));
        View apply = carRow(main, row).findViewById(R.id.btnOrder);
        assertEquals("申请", ((android.widget.Button) apply).getText().toString());
        click(apply);
        return waitStarted(main, GroupAskActivity.class);
    }

    /** Asks for the car with the screen's default times: the waiting screen. */
    static GroupOperationActivity waitingScreen(MainActivity main, int point, int row) {
        GroupAskActivity ask = askScreen(main, point, row);
        click(ask.findViewById(R.id.btnConfirm));
        return waitStarted(ask, GroupOperationActivity.class);
    }
}
