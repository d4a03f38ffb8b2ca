/*
 * Exercises the settings screen's items against the backend's settings. The update check answers
 * "latest" until lastVersion is raised, then offers an update whose acceptance downloads the
 * package and starts an install intent, and whose refusal closes the screen when updateType forces
 * it. Change-password depends on login, and switch-user clears the BaseService session and returns
 * to the guide.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SettingsActivityTest extends AppTest {
    /**
     * Polls until the newest alert dialog carries exactly this message and returns it; matching
     * the message as well as non-null keeps a dialog from an earlier step from being taken.
     */
    private static AlertDialog waitDialog(String message) {
        waitUntil("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkForUpdateOffersTheNewerVersionOrSaysItIsTheLatest() throws Exception {
        login("13800000001");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.llItem5));
        waitToast("已是最新版本");

        // With lastVersion raised to 2, the same tap that answered "latest" now offers an update.
        backend.setting("lastVersion", 2);
        // the device's storage stays where the app first found it (Constant keeps that path)
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.SD_CARD_ROOT).toPath());
        click(settings.findViewById(R.id.llItem5));
        AlertDialog offer = waitDialog("发现新版本，立刻更新吗?");
        assertEquals("忽略", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Clearing earlier started screens makes the poll below find the install intent first.
        shadowOf(settings).clearNextStartedActivities();
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] install = new Intent[1];
        waitUntil("install started", () -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points at the downloaded package through the app's file provider,
        // under the external storage set above.
        assertEquals("content://com.fenrovex.rentcarall.fileprovider/external/rentCarAll7/daiRentCarUUpdate.apk",
                install[0].getDataString());
        // The file at DOWNLOAD_APK_NAME must hold the exact bytes the backend served for the
        // package path.
        assertEquals("stand-in package /static/app/rentCarAll7.apk", new String(Files.readAllBytes(Paths.get(Constant.DOWNLOAD_APK_NAME)), StandardCharsets.UTF_8));
    }

    @Test
    public void aForcedUpdateRefusedClosesTheScreen() {
        // With no login, updateType 1 makes the offer one that cannot be skipped: the negative
        // button finishes settings.
        backend.setting("lastVersion", 2);
        backend.setting("updateType", 1);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.llItem5));
        AlertDialog offer = waitDialog("发现新版本，立刻更新吗?");
        click(offer.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void changePasswordOpensTheResetScreenAndATouristGoesToTheGuide() {
        // With no login the change-password item sends the user to the guide and closes settings;
        // after login the same item opens the reset screen.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.llItem6));
        waitStarted(settings, LoadGuideActivity.class);
        assertTrue(settings.isFinishing());

        login("13800000001");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.llItem6));
        waitStarted(settings, ResetPasswordActivity.class);
    }

    @Test
    public void switchUserClearsTheSessionAndGoesBackToTheGuide() {
        login("13800000001");
        // The personal center is opened as well, so that switching user can be seen to close it
        // along with settings.
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings.findViewById(R.id.llItem8));
        click(waitDialog("确定切换用户吗?").getButton(DialogInterface.BUTTON_POSITIVE));
        LoadGuideActivity guide = waitStarted(settings, LoadGuideActivity.class);
        waitUntil("screens closed", () -> settings.isFinishing() && center.isFinishing());
        // All three session fields of BaseService must be cleared by the switch.
        assertNull(BaseService.access_token);
        assertNull(BaseService.loginUser);
        assertNull(BaseService.loginPass);

        click(guide.findViewById(R.id.tvSkip));
        waitStarted(guide, MainActivity.class);
        // Skipping the guide reaches the main map with userType 3, the value expected when nobody
        // is logged in.
        assertEquals(3, BaseService.userType);
    }
}
