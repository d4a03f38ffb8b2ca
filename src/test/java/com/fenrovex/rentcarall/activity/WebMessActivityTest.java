/*
 * Checks the web page screen opened from other screens' items. open taps the item and builds the
 * screen from the exact intent it started, and loaded reads the WebView's last URL. Help shows a
 * back button and a menu leading to customer service. The service agreement holds back until a
 * countdown on the main looper ends, and the long-rent agreement shows its back button at once.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class WebMessActivityTest extends AppTest {
    /**
     * Base of the pages the screen loads; each case appends its page path.
     */
    private static final String PAGES = "https://api-two.example:8989/wgs/static/html/";

    /**
     * Builds the web screen from the intent the tap really started, so it gets exactly the extras
     * the app sent.
     */
    private static WebMessActivity open(android.app.Activity from, int id) {
        click(from.findViewById(id));
        Intent page = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(WebMessActivity.class, page).setup().get();
    }

    private static String loaded(WebMessActivity web) {
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Sends a full back press, key down then key up, through dispatchKeyEvent as a device would.
     */
    private static void back(WebMessActivity web) {
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void helpAndTheServiceAgreementWithItsCountdown() {
        startApp("13800000001", MainActivity.class);
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        WebMessActivity help = open(center, R.id.llItem7);
        assertEquals(PAGES + "help/index.html", loaded(help));
        assertEquals(View.VISIBLE, help.findViewById(R.id.btnBack).getVisibility());
        click(help.findViewById(R.id.btnMenu));
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        WebMessActivity agreement = open(center, R.id.llItem9);
        assertEquals(PAGES + "serviceAgreement.html", loaded(agreement));
        TextView seconds = agreement.findViewById(R.id.btnBackText);
        // The agreement hides its back button while a countdown runs in btnBackText.
        assertEquals(View.GONE, agreement.findViewById(R.id.btnBack).getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // One second of main-looper time leaves the counter at 5.
        assertEquals("5", seconds.getText().toString());
        // A back press during the countdown must not finish the screen.
        back(agreement);
        assertFalse(agreement.isFinishing());
        // Six more seconds end the countdown: the back button shows, the counter hides and the
        // next back press finishes the screen.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.btnBack).getVisibility());
        assertEquals(View.GONE, seconds.getVisibility());
        back(agreement);
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void longRentAgreement() {
        // Opened from the long-rent screen for the second phone, this agreement shows its back
        // button without any countdown.
        LongRentActivity longRent = startApp("13800000002", LongRentActivity.class);
        WebMessActivity agreement = open(longRent, R.id.btnAgreement);
        assertEquals(PAGES + "longAgreement.html", loaded(agreement));
        assertEquals(View.VISIBLE, agreement.findViewById(R.id.btnBack).getVisibility());
    }
}
