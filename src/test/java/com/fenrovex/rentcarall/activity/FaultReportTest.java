/*
 * Each report screen is reached the way a user reaches it: log in, open customer service, then
 * pick the report's row. The test fills in the plate, ticks the boxes and types the text
 * (describe), sometimes takes a photo, and submits. The fake backend then keeps one report, which
 * assertKept compares with the screen's private FaultService, read by reflection for the fault
 * type and the photo file. The last test walks through the checks made before sending.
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The report screens of customer service: each keeps its report (and photo) at the backend. */
public class FaultReportTest extends AppTest {
    /** Logs in and opens a report screen from customer service, as the user does from the main screen. */
    private static <T extends Activity> T open(int row, Class<T> screen) {
        Activity main = waitStarted(login("13800000001"), MainActivity.class);
        click(main.findViewById(R.id.btnService));
        Activity service = waitStarted(main, CustomerServiceActivity.class);
        click(service.findViewById(row));
        return waitStarted(service, screen);
    }

    /** Ticks the boxes and adds the text as a user types it; returns the description the screen then holds. */
    private static String describe(Activity screen, String text, int... boxes) {
        // Builds the text the screen should then hold: each ticked box's label followed by "，", in
        // tick order, then the typed text. With labels A and B and the text T, that is "A，B，T".
        String expected = "";
        for (int box : boxes) {
            CheckBox cb = screen.findViewById(box);
            click(cb);
            expected += cb.getText() + "，";
        }
        ((EditText) screen.findViewById(R.id.etContent)).append(text);
        return expected + text;
    }

    /** Submits; the screen closes once the backend has kept the report, which is returned. */
    private static JsonObject submit(Activity screen) {
        click(screen.findViewById(R.id.btnSubmit));
        waitUntil("report kept", screen::isFinishing);
        // Expects the backend to hold this one report and no other.
        assertEquals(1, backend.faultReports().size());
        return backend.faultReports().get(0);
    }

    /** What the backend kept: the car, the screen's own fault type, the text and the photo the camera took. */
    private static void assertKept(JsonObject kept, Activity screen, String carNo, String content, boolean photo) throws Exception {
        // The screen's FaultService is private, so it is read by reflection; it holds the screen's
        // fault type and the path of the photo taken.
        FaultService service = ReflectionHelpers.getField(screen, "service");
        assertEquals(carNo, kept.get("carNo").getAsString());
        assertEquals(service.faultType, kept.get("faultType").getAsString());
        assertEquals(content, kept.get("createContent").getAsString());
        JsonArray photos = kept.getAsJsonArray("photos");
        assertEquals(photo ? 1 : 0, photos.size());
        if (photo) {
            JsonObject part = photos.get(0).getAsJsonObject();
            // The photo travels as the multipart part files1, and the kept file name is the local
            // photo's file name.
            assertEquals("files1", part.get("part").getAsString());
            assertEquals(Paths.get(service.imgFileName).getFileName().toString(), kept.getAsJsonArray("fileNames").get(0).getAsString());
            byte[] jpeg = backend.photo(part.get("photo").getAsString());
            assertArrayEquals(Files.readAllBytes(Paths.get(service.imgFileName)), jpeg);
            // Read little-endian, the first two bytes are 0xFF then 0xD8, the JPEG start-of-image
            // marker.
            assertEquals(0xd8ff, (jpeg[0] & 0xff) | (jpeg[1] & 0xff) << 8);
        }
    }

    @Test
    public void faultyCar() throws Exception {
        FaultCarActivity screen = open(R.id.llFaultCar, FaultCarActivity.class);
        type(screen, R.id.etCarNo, "冀A·D1002");
        String content = describe(screen, "仪表报警", R.id.cb1, R.id.cb4);
        // The mistake: sending before the required photo is taken
        click(screen.findViewById(R.id.btnSubmit));
        waitToast("必须拍摄车况照片");
        assertFalse(screen.isFinishing());
        // The photo preview becomes visible once the camera has answered.
        takePhoto(screen, screen.findViewById(R.id.llAddPhoto));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llShowPhoto).getVisibility());
        assertKept(submit(screen), screen, "冀A·D1002", content, true);
    }

    @Test
    public void cleanliness() throws Exception {
        FaultCleanActivity screen = open(R.id.llFaultClean, FaultCleanActivity.class);
        type(screen, R.id.etCarNo, "冀A·D1001");
        String content = describe(screen, "座椅上有饮料", R.id.cb1, R.id.cb3);
        takePhoto(screen, screen.findViewById(R.id.llAddPhoto));
        assertKept(submit(screen), screen, "冀A·D1001", content, true);
    }

    @Test
    public void scrape() throws Exception {
        FaultRubActivity screen = open(R.id.llFaultRub, FaultRubActivity.class);
        type(screen, R.id.etCarNo, "冀A·D1003");
        String content = describe(screen, "保险杠划痕", R.id.cb2, R.id.cb4);
        takePhoto(screen, screen.findViewById(R.id.llAddPhoto));
        assertKept(submit(screen), screen, "冀A·D1003", content, true);
    }

    @Test
    public void illegalParking() throws Exception {
        FaultStopActivity screen = open(R.id.llFaultStop, FaultStopActivity.class);
        type(screen, R.id.etCarNo, "冀A·E2001");
        // No boxes are ticked here, so the description is the typed text alone.
        String content = describe(screen, "停在消防通道");
        takePhoto(screen, screen.findViewById(R.id.llAddPhoto));
        assertKept(submit(screen), screen, "冀A·E2001", content, true);
    }

    @Test
    public void lockFault() throws Exception {
        FaultLockActivity screen = open(R.id.llFaultLock, FaultLockActivity.class);
        type(screen, R.id.etCarNo, "冀A·D1002");
        String content = describe(screen, "扫码后车门打不开");
        // A lock report is sent without a photo, and the backend keeps an empty photo list.
        assertKept(submit(screen), screen, "冀A·D1002", content, false);
    }

    @Test
    public void feedback() throws Exception {
        FaultIdeaActivity screen = open(R.id.llFaultIdea, FaultIdeaActivity.class);
        String content = describe(screen, "希望增加网点");
        // The feedback screen has no plate field, and the backend keeps 全部 as its car.
        assertKept(submit(screen), screen, "全部", content, false);
    }

    @Test
    public void checksBeforeSendingAndTheCameraAnswers() throws Exception {
        login("13800000001");
        FaultCarActivity screen = Robolectric.buildActivity(FaultCarActivity.class).setup().get();
        // No card in the phone: the camera is not started
        click(screen.findViewById(R.id.llAddPhoto));
        waitToast("请确认已经插入SD卡");
        // The plate is checked before the description: an empty plate gives 请录入车牌号码, and an
        // unknown but filled-in plate first gives 请录入详细描述.
        type(screen, R.id.etCarNo, "");
        click(screen.findViewById(R.id.btnSubmit));
        waitToast("请录入车牌号码");
        type(screen, R.id.etCarNo, "冀A·X9999");
        click(screen.findViewById(R.id.btnSubmit));
        waitToast("请录入详细描述");
        // Unticking takes the box's words out again; the counter follows the text
        describe(screen, "", R.id.cb2);
        CheckBox cb3 = screen.findViewById(R.id.cb3);
        click(cb3);
        // Unticking cb2 removes its words and leaves only cb3's; the counter then reads cb3's
        // length plus one for the "，".
        click(screen.findViewById(R.id.cb2));
        assertEquals(cb3.getText() + "，", ((EditText) screen.findViewById(R.id.etContent)).getText().toString());
        assertEquals(String.valueOf(cb3.getText().length() + 1), ((TextView) screen.findViewById(R.id.tvInputCount)).getText().toString());
        takePhoto(screen, screen.findViewById(R.id.llAddPhoto));
        FaultService service = ReflectionHelpers.getField(screen, "service");
        String first = service.imgFileName;
        // A retake the user cancels keeps the first photo
        click(screen.findViewById(R.id.llShowPhoto));
        // A cancelled result from the camera keeps the file name of the first photo.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(first, service.imgFileName);
        // A plate the backend does not know is refused and the screen stays filled
        click(screen.findViewById(R.id.btnSubmit));
        // The plate is checked only by the backend; it is refused, nothing is kept and the screen
        // stays open with its input.
        waitToast("车牌号码不存在");
        assertFalse(screen.isFinishing());
        assertTrue(backend.faultReports().isEmpty());
        type(screen, R.id.etCarNo, "冀A·D1001");
        // The kept description is only cb3's label and "，", since cb2 was unticked.
        assertKept(submit(screen), screen, "冀A·D1001", cb3.getText() + "，", true);
    }
}
