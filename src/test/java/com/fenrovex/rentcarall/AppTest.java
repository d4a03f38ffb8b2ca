package com.fenrovex.rentcarall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.backend.BackendStub;
import com.fenrovex.rentcarall.activity.LoadActivity;
import com.fenrovex.rentcarall.activity.LoginActivity;
import com.fenrovex.rentcarall.activity.RegisterActivity;
import com.fenrovex.rentcarall.api.vo.entity.GcUser;
import com.fenrovex.rentcarall.api.vo.time.mess.CardInfoItem;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.UIUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Base of the job tests: the backend stand-in in this JVM, a clean session, and ways to wait and click. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendStub backend;
    private static long lastClick;

    @Before
    public void startBackendAndClearSession() {
        if (backend == null) {
            backend = BackendStub.start();
        }
        backend.reset();
        BaseService.access_token = "";
        BaseService.gc_token = "";
        BaseService.userId = 0L;
        BaseService.loginUser = new CardInfoItem();
        BaseService.gcUser = new GcUser();
        BaseService.isGroup = false;
        BaseService.cardLongRecord = null;
        BaseService.userType = 3;
        BaseService.orderId = null;
        BaseService.manLatLng = null;
        BaseService.gcReturnCars = new ArrayList<>();
        UIUtil.progressDialog = null;
    }

    /** Runs the main looper until the condition holds; xUtils answers on its own threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for: " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A click as a user makes it: xUtils drops an @Event click that comes within 300 ms of the last one. */
    protected static void click(View view) {
        long wait = lastClick + 350 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertNotNull("view to click", view);
        view.performClick();
        lastClick = System.currentTimeMillis();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until a toast with the text is shown. */
    protected static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the app starts the expected screen, then opens it as Android would. Robolectric keeps one list of
     * started screens for the whole app, so starts of other screens (the main map a login opens, ...) are passed over.
     */
    protected static <T extends Activity> T waitStarted(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        waitUntil(expected.getSimpleName() + " started", () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** Hands a finished screen's result to the screen that started it for a result, as Android would. */
    protected static void returnResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Takes a photo through the system camera as the user does: the device's storage is mounted and stays where
     * the app first found it, the tap starts the camera app, which writes a real small JPEG to the output the
     * app asked for and answers RESULT_OK.
     */
    protected static void takePhoto(Activity activity, View shutter) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(new File(Constant.SD_CARD_ROOT).toPath());
        click(shutter);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff0000);
        // The app's file provider shares external storage under "external" (res/xml/file_paths.xml)
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(ImageIO.write(image, "jpg", new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()))));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
    }

    /** Logs in through the login screen with the data file's password, as a user does. */
    protected static Activity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.loginName, phone);
        type(login, R.id.login_password, "123456");
        click(login.findViewById(R.id.btnLogin));
        waitUntil("logged in", () -> !BaseService.access_token.isEmpty());
        return login;
    }

    /** Logs in, then starts the app from its launcher as on the next day: a new process, the dictionary loaded on the way. */
    protected static <T extends Activity> T startApp(String phone, Class<T> firstScreen) {
        Activity login = login(phone);
        waitUntil("screen after login", () -> shadowOf(login).getNextStartedActivity() != null);
        login.finish();
        BaseService.access_token = "";
        BaseService.loginUser = new CardInfoItem();
        BaseService.cardLongRecord = null;
        BaseService.userType = 3;
        return waitStarted(Robolectric.buildActivity(LoadActivity.class).setup().get(), firstScreen);
    }

    /** Registers a new user through the register screen with the code the backend sent, as a user does. */
    protected static Activity register(String phone) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.bindPhone, phone);
        click(register.findViewById(R.id.btnCheckCode));
        waitUntil("sms code sent", () -> backend.lastSmsCode(phone) != null);
        type(register, R.id.checkCode, backend.lastSmsCode(phone));
        type(register, R.id.password, "123456");
        type(register, R.id.passwordRepeat, "123456");
        click(register.findViewById(R.id.tvReadUserAgreement));
        click(register.findViewById(R.id.btnNext));
        waitUntil("registered", () -> !BaseService.access_token.isEmpty());
        return register;
    }

    /** The texts of a list row as the list's adapter draws it, each followed by "|". */
    protected static String row(ListView list, int position) {
        StringBuilder texts = new StringBuilder();
        addTexts(list.getAdapter().getView(position, null, list), texts);
        return texts.toString();
    }

    private static void addTexts(View view, StringBuilder texts) {
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) addTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Writes a real JPEG picture at the path, as a camera or a download leaves one. */
    protected static void writeJpeg(String path) {
        try {
            new File(path).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(path)) {
                Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
