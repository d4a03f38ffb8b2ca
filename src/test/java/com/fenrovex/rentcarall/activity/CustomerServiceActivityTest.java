/*
 * Checks the customer service screen: its hotline comes from the static
 * BaseService.callCenterPhone, which the launcher fills from the backend's dictionary. Each test
 * clears that field first, so a value left from an earlier test cannot mask the case under test.
 * The screen dials only with the call permission and otherwise shows the number in a toast. It
 * also opens the six report screens, and any screen's top-bar menu icon leads back to it.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CustomerServiceActivityTest extends AppTest {
    @Test
    public void hotlineAndReportScreensFromTheMainScreenAndATopBar() {
        // The field is static and survives from test to test, so it is reset before the launcher
        // fills it.
        BaseService.callCenterPhone = null;
        // The launcher reads the hotline from the backend's dictionary, then shows the guide (nobody logged in yet)
        waitStarted(Robolectric.buildActivity(LoadActivity.class).setup().get(), LoadGuideActivity.class);
        Activity main = waitStarted(login("13800000001"), MainActivity.class);
        click(main.findViewById(R.id.btnService));
        CustomerServiceActivity service = waitStarted(main, CustomerServiceActivity.class);
        // The service screen hides its own menu icon, while a report screen shows it, as the end
        // of this test uses.
        assertEquals(View.GONE, service.findViewById(R.id.btnMenu).getVisibility());

        // Without the call permission the number the backend gives is shown to dial by hand
        click(service.findViewById(R.id.llCallCenter));
        waitToast("没有拨打电话的权限，请手动拨打电话4000000000");
        // Without the permission no dial intent is started, only the toast.
        assertNull(shadowOf(service).getNextStartedActivity());
        // Once the permission is granted on the application's shadow, the same click starts
        // ACTION_CALL with the number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service.findViewById(R.id.llCallCenter));
        Intent call = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // rows and screens are paired by index, so their order must match one for one.
        int[] rows = {R.id.llFaultCar, R.id.llFaultClean, R.id.llFaultRub, R.id.llFaultStop, R.id.llFaultLock, R.id.llFaultIdea};
        Class<?>[] screens = {FaultCarActivity.class, FaultCleanActivity.class, FaultRubActivity.class,
                FaultStopActivity.class, FaultLockActivity.class, FaultIdeaActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(service.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        }

        // The menu icon of a screen's top bar opens customer service
        FaultCarActivity report = Robolectric.buildActivity(FaultCarActivity.class).setup().get();
        click(report.findViewById(R.id.btnMenu));
        waitStarted(report, CustomerServiceActivity.class);
    }

    @Test
    public void hotlineUnknownWhenTheDictionaryWasNotRead() {
        BaseService.callCenterPhone = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The screen is built directly, without the launcher, so callCenterPhone stays null, and
        // even with the permission the call is refused with a toast.
        CustomerServiceActivity service = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        click(service.findViewById(R.id.llCallCenter));
        waitToast("获取客服电话错误，请重新登录程序");
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
