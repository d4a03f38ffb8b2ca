/*
 * Tests the screen shown after a paid return. returned logs in, reserves car 1, asks for the over
 * report with payment 1 and opens the screen. The tests check the amount and fee grid, the two
 * share targets recorded in WXAPIFactory.sentRequests, and the pre-use record link. They also
 * cover charging at a scanned pile: an empty code is refused, an unknown pile is rejected, and a
 * known pile records a charge.
 */
package com.fenrovex.rentcarall.activity;

import static com.fenrovex.rentcarall.activity.CarOrderActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.time.car.TravelReportItem;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CarUseEndActivityTest extends AppTest {

    private static CarUseEndActivity returned() {
        Trips.drain(login("13800000001"));
        Trips.reserve(1, true);
        TravelReportItem item = Trips.report("/phoneCar/over.json", "{\"payment\":1}");
        return Trips.openTrip(CarUseEndActivity.class, item, 1, "冀A·D1001");
    }

    @Test
    public void showsTheTripsResultSharesItAndOpensThePreUseRecord() {
        // sentRequests is static and outlives a single test, so it is cleared before counting.
        WXAPIFactory.sentRequests.clear();
        CarUseEndActivity screen = returned();
        assertEquals("15.0", text(screen, R.id.money));
        assertEquals(3, ((GridView) screen.findViewById(R.id.gvFeeContent)).getAdapter().getCount());

        click(screen.findViewById(R.id.btnShare1));
        click(screen.findViewById(R.id.btnShare2));
        // The two share buttons send one request each, the chat session first and then the
        // timeline.
        assertEquals(2, WXAPIFactory.sentRequests.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0)).scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1)).scene);

        click(screen.findViewById(R.id.btnCarCondition));
        // The condition button opens FaultUseActivity with the pre-use title and the car's plate.
        Intent record = shadowOf(screen).getNextStartedActivity();
        assertEquals(FaultUseActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("用车前记录", record.getStringExtra("LOAD_PARA_NAME"));
        assertEquals("冀A·D1001", record.getStringExtra("LOAD_PARA_CAR_NO"));

        click(screen.findViewById(R.id.btnOver));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startsChargingTheReturnedCarAtAScannedPile() {
        CarUseEndActivity screen = returned();
        click(screen.findViewById(R.id.btnCharging));
        assertEquals(ScanPileActivity.class.getName(), shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // An empty scan result is refused at once with a toast, which is why no wait is needed
        // before the assert.
        Trips.answerScan(screen, "", true);
        assertEquals("请先扫描充电桩编码", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.btnCharging));
        // A code the backend has no pile for is refused after the request returns, and the screen
        // stays open.
        Trips.answerScan(screen, "P9999", true);
        waitToast("充电桩不存在");
        assertFalse(screen.isFinishing());

        click(screen.findViewById(R.id.btnCharging));
        Trips.answerScan(screen, "P0001", false);
        waitToast("已成功充电");
        assertTrue(screen.isFinishing());
        // Exactly one charge record is expected, holding the pile code and car id 1.
        List<JsonObject> charges = backend.records("charges");
        assertEquals(1, charges.size());
        assertEquals("P0001", charges.get(0).get("pileCode").getAsString());
        assertEquals(1, charges.get(0).get("carId").getAsInt());
    }
}
