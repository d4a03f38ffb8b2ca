/*
 * Tests the group user's request screen for a company car, reached through GroupCarTest's helpers.
 * Times are set through the date-time dialog, which the screen starts for a result. Submitting
 * either shows a validation toast without any save request, or saves the ask and opens the waiting
 * screen. The pick helper plays the dialog round trip: it builds the dialog from the intent the
 * screen started, sets its pickers, presses a button and feeds the dialog's result back to the ask
 * screen.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TimePicker;

import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.dialog.DialogDateTime;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class GroupAskActivityTest extends GroupCarTest {
    /** In two days at the hour. */
    private static Calendar inTwoDays(int hour) {
        // The day and hour are set and the minute is fixed at 30. Seconds are left as now, but fmt
        // drops them. For example, inTwoDays(9) falls an hour before inTwoDays(10) on the same
        // day.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 30);
        return c;
    }

    private static String fmt(Calendar c) {
        // Seconds are always written as :00, matching values that come from a time picker, which
        // has only hours and minutes.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(c.getTime());
    }

    /** Taps the date button and, in the date-time dialog, picks the time (null: as shown) and confirms or cancels; the answer goes back to the ask screen. */
    static DialogDateTime pick(GroupAskActivity ask, int button, Calendar at, boolean confirm) {
        click(ask.findViewById(button));
        // This is the intent the ask screen started for its result. The dialog is built from it,
        // so the dialog starts from what the screen passed.
        ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        DialogDateTime dialog = Robolectric.buildActivity(DialogDateTime.class, started.intent).setup().get();
        // With null the pickers keep what the dialog opened with, which the second test uses to
        // check that starting value.
        if (at != null) {
            ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
            TimePicker time = dialog.findViewById(R.id.timePicker);
            time.setHour(at.get(Calendar.HOUR_OF_DAY));
            time.setMinute(at.get(Calendar.MINUTE));
        }
        click(dialog.findViewById(confirm ? R.id.btnConfirm : R.id.btnCancel));
        // Delivers the dialog's result code and intent to the ask screen as Android would. A
        // cancelled pick is delivered too.
        shadowOf(ask).receiveResult(started.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        return dialog;
    }

    @Test
    public void asksForTheCarWithTheChosenTimesThenWaits() {
        // Opens the ask for return point 0, row 1 of its car list.
        GroupAskActivity ask = askScreen(companyTab(), 0, 1);
        android.view.View screen = ask.getWindow().getDecorView();
        assertEquals("冀A·G4002", text(screen, R.id.carNo));
        assertEquals("90%", text(screen, R.id.electricityText));
        assertEquals("20.0KWH", text(screen, R.id.kwh));

        // The end at 9:30 falls an hour before the begin at 10:30 on the same day, to trip the
        // order check.
        Calendar begin = inTwoDays(10), end = inTwoDays(9);
        pick(ask, R.id.btnSelBeginDate, begin, true);
        pick(ask, R.id.btnSelEndDate, end, true);
        assertEquals(fmt(begin), text(screen, R.id.beginDate));
        type(ask, R.id.askContent, "去客户现场");
        ((Switch) ask.findViewById(R.id.askType)).setChecked(false);
        click(ask.findViewById(R.id.btnConfirm));
        waitToast("结束时间要大于开始时间");
        // A failed check must send no save request and keep the screen open.
        assertEquals(0, calls("/gcd/saveUseAsk.json"));
        assertFalse(ask.isFinishing());

        // An 18:30 end is after the 10:30 begin, so this submit passes the checks.
        end = inTwoDays(18);
        pick(ask, R.id.btnSelEndDate, end, true);
        click(ask.findViewById(R.id.btnConfirm));
        GroupOperationActivity waiting = waitStarted(ask, GroupOperationActivity.class);
        waitToast("保存成功！");
        assertEquals("冀A·G4002", text(waiting, R.id.carNo));
        List<JsonObject> asks = backend.records("asks");
        assertEquals(1, asks.size());
        JsonObject saved = asks.get(0);
        assertEquals(fmt(begin), saved.get("beginDate").getAsString());
        assertEquals(fmt(end), saved.get("endDate").getAsString());
        assertEquals("去客户现场", saved.get("askContent").getAsString());
        assertEquals(2, saved.get("askType").getAsInt());
        JsonObject car = saved.getAsJsonArray("cars").get(0).getAsJsonObject();
        // The car and driver ids come from the backend's data for the chosen row.
        assertEquals(8, car.get("carId").getAsInt());
        assertEquals(3, car.get("driverId").getAsInt());
    }

    @Test
    public void thePickerKeepsTheDayAndTheEndMustComeAfterNowAndTheBegin() {
        GroupAskActivity ask = askScreen(companyTab(), 1, 0);
        android.view.View screen = ask.getWindow().getDecorView();
        String begin = text(screen, R.id.beginDate), end = text(screen, R.id.endDate);
        // The default end is the end of a day, with seconds 59.
        assertTrue(end.endsWith(" 23:59:59"));
        // A cancelled pick returns the dialog so its starting date can be read. It must leave the
        // begin text unchanged.
        DatePicker shown = pick(ask, R.id.btnSelBeginDate, null, false).findViewById(R.id.datePicker);
        // One is added to the month because DatePicker months start at 0.
        assertEquals(begin.substring(0, 10), String.format("%04d-%02d-%02d", shown.getYear(), shown.getMonth() + 1, shown.getDayOfMonth()));
        assertEquals(begin, text(screen, R.id.beginDate));
        pick(ask, R.id.btnSelEndDate, null, true);
        // Confirming the untouched end goes through the picker and loses the seconds. For example,
        // "… 23:59:59" becomes "… 23:59:00".
        assertEquals(end.substring(0, 16) + ":00", text(screen, R.id.endDate));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday at the current time puts the end before now, which is checked before the
        // begin.
        pick(ask, R.id.btnSelEndDate, yesterday, true);
        click(ask.findViewById(R.id.btnConfirm));
        waitToast("结束时间要大于当前时间");
        Calendar at = inTwoDays(10);
        pick(ask, R.id.btnSelBeginDate, at, true);
        // Equal begin and end are rejected: the end must be strictly later.
        pick(ask, R.id.btnSelEndDate, at, true);
        click(ask.findViewById(R.id.btnConfirm));
        waitToast("结束时间要大于开始时间");
        assertEquals(0, calls("/gcd/saveUseAsk.json"));
    }
}
