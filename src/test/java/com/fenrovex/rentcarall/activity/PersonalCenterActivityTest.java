/*
 * Checks the personal center screen: the account figures for a logged-in user, the screen or
 * action behind each menu row, and how a user without a first charge is sent to pay. The opens
 * helper taps a view, takes the next intent Robolectric recorded, asserts its target class and
 * returns it so callers can check its extras. Because each call takes one intent off the queue,
 * every tap is matched with exactly the start it caused.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.api.vo.entity.RechargeSettings;
import com.fenrovex.rentcarall.setting.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonalCenterActivityTest extends AppTest {
    /**
     * If the tap starts nothing, getNextStartedActivity returns null and the test fails with a
     * NullPointerException on getComponent rather than an assertion message.
     */
    static Intent opens(Activity from, int id, Class<?> screen) {
        click(from.findViewById(id));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndLeadsToEachEntry() {
        MainActivity main = startApp("13800000001", MainActivity.class);
        click(main.findViewById(R.id.btnUserCentre));
        PersonalCenterActivity center = waitStarted(main, PersonalCenterActivity.class);
        // The card fields fill in after the backend answers; the phone number appearing is taken
        // as the sign that the other fields are loaded too.
        waitUntil("card info", () -> "13800000001".equals(text(center, R.id.mobileNo)));
        assertEquals("200.0", text(center, R.id.balance));
        assertEquals("500.0", text(center, R.id.deposit));
        assertEquals("100", text(center, R.id.tvCredit));
        assertEquals("1.0.0", text(center, R.id.curVersionName));
        // A user who is past the first charge sees the in-use status block, and the new-user block
        // stays hidden.
        assertEquals(View.VISIBLE, center.findViewById(R.id.llStatusUse).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.llStatusNew).getVisibility());

        opens(center, R.id.llItem1, MyAccountActivity.class);
        // Without CALL_PHONE the support row only shows a toast with the number to dial by hand.
        // After the permission is granted, the same tap starts ACTION_CALL with that tel: URI.
        click(center.findViewById(R.id.llItem3));
        waitToast("没有拨打电话的权限，请手动拨打电话4000000000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(center.findViewById(R.id.llItem3));
        Intent call = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
        // getLongExtra defaults to 0, so a 0 here would mean the real-name screen was started
        // without the extra.
        assertEquals(1L, opens(center, R.id.llItem4, RealNameActivity.class).getLongExtra(Constant.LOAD_PARA_NAME, 0));
        opens(center, R.id.llItem6, ShareActivity.class);
        assertEquals("https://api-two.example:8989/wgs/static/html/help/index.html", opens(center, R.id.llItem7, WebMessActivity.class).getStringExtra(Constant.LOAD_PARA_NAME));
        opens(center, R.id.llItem8, SettingsActivity.class);
        // The web page behind row 9 is opened with a countdown value of 5, the same extra the
        // registration agreement page gets.
        assertEquals(5, opens(center, R.id.llItem9, WebMessActivity.class).getIntExtra("LOAD_PARA_COUNT_DOWN", 0));
        opens(center, R.id.llItem10, QueryMenuActivity.class);
        click(center.findViewById(R.id.ibClose));
        assertTrue(center.isFinishing());
    }

    @Test
    public void aNewUserIsLedToTheFirstCharge() {
        // The registration screen that register returns is finished here so that only the new
        // personal center is tested; this user has not charged yet.
        register("13900000041").finish();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        View statusNew = center.findViewById(R.id.llStatusNew);
        waitUntil("card info", () -> statusNew.getVisibility() == View.VISIBLE);
        // The step image is the step-2 mipmap for a user who has registered but has not made the
        // first charge.
        assertEquals(R.mipmap.personal_center_step_2,
                shadowOf(((ImageView) center.findViewById(R.id.ivStep)).getDrawable()).getCreatedFromResId());
        // For this user the account row opens the pay screen with the first-charge set type and
        // shows a toast asking for the first charge, instead of opening the account screen.
        assertEquals((long) RechargeSettings.VALUE_SET_TYPE_FIRST,
                opens(center, R.id.llItem1, PayActivity.class).getLongExtra(Constant.LOAD_PARA_NAME, 0));
        waitToast("请先进行“首充”");
        assertEquals((long) RechargeSettings.VALUE_SET_TYPE_FIRST,
                opens(center, R.id.llStatusNew, PayActivity.class).getLongExtra(Constant.LOAD_PARA_NAME, 0));
    }
}
