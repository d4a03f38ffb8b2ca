/*
 * Walks the car-condition screen from start to finish in Robolectric. A logged-in user gets a car
 * through the backend, opens it from the main map and then from the car screen. The test then
 * tries to submit an empty form and works the tick boxes. Finally it adds a photo and checks the
 * report the backend kept. The screen's own state is read by reflection from its service, so the
 * stored fault type, text and photo bytes must match what the screen held.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.FaultService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

public class FaultUseActivityTest extends AppTest {
    @Test
    public void conditionBeforeUseIsRecordedFromTheRentedCarsScreen() throws Exception {
        Activity login = login("13800000001");
        // Posting the order gives this user car 2. Without it the use-car button below would never
        // be shown and the wait would not be met.
        Trips.post("/phoneCar/orderStartFast.json", "{\"carId\":2,\"addInsure\":1}");
        // With a reserved car the main screen offers it; the car's screen records its condition
        Activity main = waitStarted(login, MainActivity.class);
        // Polled rather than asserted, since the main screen's data arrives after it starts.
        waitUntil("use car button", () -> main.findViewById(R.id.btnUseCar).getVisibility() == View.VISIBLE);
        click(main.findViewById(R.id.btnUseCar));
        Activity car = waitStarted(main, CarOperationActivity.class);
        click(car.findViewById(R.id.btnCarCondition));
        FaultUseActivity screen = waitStarted(car, FaultUseActivity.class);
        assertEquals("冀A·D1002", ((TextView) screen.findViewById(R.id.tvCarNo)).getText().toString());

        // The mistake: nothing ticked and nothing written
        click(screen.findViewById(R.id.btnSubmit));
        waitToast("请录入详细描述");
        EditText content = screen.findViewById(R.id.etContent);
        CheckBox fine = screen.findViewById(R.id.cb1), scrape = screen.findViewById(R.id.cb2), light = screen.findViewById(R.id.cb4);
        // "All fine" stands alone: it replaces the text and unticks the others, and a fault box takes it out again
        tap(scrape);
        tap(fine);
        // Ticking "all fine" replaces the whole description with that box's own label.
        assertEquals(fine.getText().toString(), content.getText().toString());
        assertFalse(scrape.isChecked());
        tap(scrape);
        // A fault box ticked after "all fine" clears it, as the next assertion checks.
        tap(light);
        assertFalse(fine.isChecked());
        // Unticking scrape leaves light ticked, and only light's label stays in the text.
        tap(scrape);
        assertTrue(light.isChecked());
        content.append("左前灯不亮");
        // The screen leaves a full-width comma after each ticked label, so the appended words
        // follow it directly: light's label, then "，", then the typed words.
        String expected = light.getText() + "，左前灯不亮";
        assertEquals(expected, content.getText().toString());
        // The description is filled now, so the next rule to fail is the required photo.
        click(screen.findViewById(R.id.btnSubmit));
        waitToast("必须拍摄车况照片");

        takePhoto(screen, screen.findViewById(R.id.llAddPhoto));
        click(screen.findViewById(R.id.btnSubmit));
        // The screen finishes only after the save, so the backend's report is read after this
        // wait.
        waitUntil("record kept", screen::isFinishing);
        // The private service holds the fault type and the image path the screen used. The report
        // is checked against these rather than against fixed values.
        FaultService service = ReflectionHelpers.getField(screen, "service");
        JsonObject kept = backend.faultReports().get(0);
        assertEquals("冀A·D1002", kept.get("carNo").getAsString());
        assertEquals(service.faultType, kept.get("faultType").getAsString());
        assertEquals(expected, kept.get("createContent").getAsString());
        JsonObject photo = kept.getAsJsonArray("photos").get(0).getAsJsonObject();
        // The bytes the screen wrote to its image file must equal the bytes the backend stored
        // under the photo name in the report.
        assertArrayEquals(Files.readAllBytes(Paths.get(service.imgFileName)), backend.photo(photo.get("photo").getAsString()));
    }

    /** A finger's tap: the box is pressed while it is clicked (the screen edits the text only for such taps). */
    private static void tap(View box) {
        box.setPressed(true);
        click(box);
        // Cleared so the box is not left pressed for later checks or taps.
        box.setPressed(false);
    }
}
