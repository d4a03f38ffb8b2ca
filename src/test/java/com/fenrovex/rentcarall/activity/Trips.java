package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListAreaInfoItem;
import com.fenrovex.rentcarall.api.vo.time.mess.ListCarInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.SysConstant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** What a trip test needs besides the screen under test: the user's earlier steps, sent as the app sends them. */
final class Trips {
    private Trips() {
    }

    /** Drops the screens started so far (the main map the login opens), so that the next one is the test's own. */
    static void drain(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) ;
    }

    /** Posts a request of the logged-in user to the backend stand-in; returns its reply. */
    static JsonObject post(String path, String query) {
        try {
            JsonObject q = JsonParser.parseString(query).getAsJsonObject();
            q.addProperty("token", BaseService.access_token);
            HttpURLConnection c = (HttpURLConnection) new URL(SysConstant.API_BASE_URL + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("queryJsonStr=" + URLEncoder.encode(q.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals(path + " " + reply, 0, reply.get("status").getAsInt());
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The car as the backend lists it (ListCarInfoItem), e.g. after the user reserved it. */
    static ListCarInfoItem car(long id) {
        JsonObject car = post("/phoneMess/findCarInfo.json", "{\"carId\":" + id + "}").getAsJsonObject("car");
        return BaseService.newGson().fromJson(car, ListCarInfoItem.class);
    }

    /** An area as the main map lists it for a vehicle type (ListAreaInfoItem). */
    static ListAreaInfoItem area(long id, long vehicleType) {
        for (com.google.gson.JsonElement a : post("/phoneMess/listAreaInfo.json", "{\"vehicleType\":" + vehicleType + "}").getAsJsonArray("listAreaInfoItems")) {
            if (a.getAsJsonObject().get("id").getAsLong() == id) return BaseService.newGson().fromJson(a, ListAreaInfoItem.class);
        }
        throw new AssertionError("no area " + id);
    }

    /** The user reserves the car (quick order) and, when started, begins the trip (first unlock). */
    static ListCarInfoItem reserve(long carId, boolean started) {
        post("/phoneCar/orderStartFast.json", "{\"carId\":" + carId + ",\"addInsure\":1}");
        if (started) post("/phoneCar/pay.json", "{}");
        return car(carId);
    }

    /** The trip's fee and lines as the return (overReady) or the payment (over) answers them. */
    static TravelReportItem report(String path, String query) {
        return BaseService.newGson().fromJson(post(path, query).get("data"), TravelReportItem.class);
    }

    /** Opens a screen with the trip's data, car id and plate, as the screen before it does. */
    static <T extends Activity> T openTrip(Class<T> screen, TravelReportItem item, long carId, String carNo) {
        Intent intent = new Intent().setClassName("com.fenrovex.rentcarall", screen.getName());
        intent.putExtra("LOAD_PARA_NAME", item);
        intent.putExtra("LOAD_PARA_CAR_ID", carId);
        intent.putExtra("LOAD_PARA_CAR_NO", carNo);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens an operation screen for the car as MainService opens it (type 1 reserved, 2 in use). */
    static <T extends Activity> T open(Class<T> screen, ListCarInfoItem car, long type) {
        Intent intent = new Intent().setClassName("com.fenrovex.rentcarall", screen.getName());
        intent.putExtra("LOAD_PARA_NAME", car);
        intent.putExtra("LOAD_TYPE_PARA_NAME", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Answers the scanner the screen started, as the camera would: the code read, or typed by hand (LOAD_PARA_NAME). */
    static void answerScan(Activity from, String code, boolean typed) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        drain(from);
        Intent result = typed ? new Intent().putExtra("LOAD_PARA_NAME", code) : new Intent().putExtra("SCAN_RESULT", code);
        shadowOf(from).receiveResult(started, Activity.RESULT_OK, result);
    }
}
