// Stand-in for a phone: starts the backend stand-in and the app from its launcher under Robolectric, printing each screen it reaches.
package com.fenrovex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrovex.backend.BackendStub;
import com.fenrovex.rentcarall.activity.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        BackendStub backend = BackendStub.start();
        try {
            Activity screen = Robolectric.buildActivity(LoadActivity.class).setup().get();
            print(screen);
            long quietUntil = System.currentTimeMillis() + 8000;
            while (System.currentTimeMillis() < quietUntil) {
                ShadowLooper.idleMainLooper();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    // Unlike a phone, the previous screen is never paused, stopped or destroyed,
                    // and only intents started by the current screen are followed, so activity
                    // results and the back stack play no part.
                    screen = Robolectric.buildActivity(type, next).setup().get();
                    print(screen);
                    quietUntil = System.currentTimeMillis() + 8000;
                }
                Thread.sleep(50);
            }
        } finally {
            backend.stop();
        }
    }

    private static void print(Activity screen) {
        ShadowLooper.idleMainLooper();
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
