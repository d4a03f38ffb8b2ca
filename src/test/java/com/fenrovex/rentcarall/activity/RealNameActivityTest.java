/*
 * Walks through the real-name flow: photographing both sides of an ID card and a driving licence
 * through the camera screen, the ID certification round trip through a web page, and recreating
 * the screen during a photo and during an upload. shoot drives one photo from start to end: it
 * checks the camera intent and its frame text, runs the camera screen on a surface reported at
 * 1280x720, then writes a JPEG at the requested path and feeds RESULT_OK back. The photos the
 * backend stores are then checked to begin with 0xFF, the first byte of any JPEG.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.service.BaseService;
import com.fenrovex.rentcarall.setting.Constant;
import com.fenrovex.rentcarall.util.UIUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class RealNameActivityTest extends AppTest {
    /** Taps the photo, checks the camera screen's frame, and hands back a picture as the camera screen does. */
    private static void shoot(Activity realName, int photo, int frameType, String frameText) {
        click(realName.findViewById(photo));
        // The camera screen is built from the recorded request intent because Robolectric only
        // records the start and does not launch it.
        ShadowActivity.IntentForResult started = shadowOf(realName).getNextStartedActivityForResult();
        assertEquals(CameraDriverActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(frameType, started.intent.getIntExtra(CameraDriverActivity.LOAD_PARA_TYPE, 0));
        CameraDriverActivity camera = Robolectric.buildActivity(CameraDriverActivity.class, started.intent).setup().get();
        assertNotNull(findText(camera.getWindow().getDecorView(), frameText));
        // The surface is reported as changed to 1280x720 before the shot, as a shown preview would
        // be.
        shadowOf((SurfaceView) camera.findViewById(R.id.cameraSurfaceView)).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.RGBX_8888, 1280, 720);
        click(camera.findViewById(R.id.takePic));
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // Robolectric's camera hands over no bytes; the picture a real camera leaves at the path:
        writeJpeg(started.intent.getStringExtra(Constant.LOAD_PARA_NAME));
        // The request intent is passed back as the result, and it carries the photo path under
        // LOAD_PARA_NAME, so the file must already exist when this call is made.
        shadowOf(realName).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    /**
     * Searches the view tree depth-first for a TextView whose text equals the given string and
     * returns the first match, or null. Buttons match as well because they are TextViews.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Photos are stored on the card under keys of the form flag-part, such as
     * isPictureIdentify-files2, and the value names the stored photo.
     */
    private static byte[] photo(String phone, String flag, String part) {
        return backend.photo(backend.card(phone).get(flag + "-" + part).getAsString());
    }

    @Test
    public void idCardCertificationThenDrivingLicence() {
        register("13900000031").finish();
        // Tells the backend which name and ID number the ID card read should give for this phone.
        backend.setIdentity("13900000031", "赵敏", "130102199505056789");
        ActivityController<RealNameActivity> controller = Robolectric.buildActivity(RealNameActivity.class).setup();
        RealNameActivity realName = controller.get();
        assertEquals(View.VISIBLE, realName.findViewById(R.id.btnMenuText).getVisibility());

        // Submitting before any photo is taken only shows a toast.
        click(realName.findViewById(R.id.btnSubmit1));
        waitToast("请先进行拍照");
        // Both ID sides use frame type 1, while the licence uses type 2 with its own frame text.
        shoot(realName, R.id.ivIdCardPhoto1, 1, "请将证件置于画面内拍摄");
        shoot(realName, R.id.ivIdCardPhoto2, 1, "请将证件置于画面内拍摄");
        click(realName.findViewById(R.id.btnSubmit1));
        waitUntil("certification asked", () -> realName.findViewById(R.id.btnSubmit3).getVisibility() == View.VISIBLE);
        assertEquals((byte) 0xFF, photo("13900000031", "isPictureIdentify", "files2")[0]);
        // The certification step opens a URL to the zhima.html page with a bizNo beginning ZM, and
        // the backend records the certification under the name it was given.
        Intent zhima = shadowOf(realName).getNextStartedActivity();
        assertTrue(zhima.getDataString().contains("/static/html/zhima.html?bizNo=ZM"));
        assertEquals("赵敏", backend.records("certs").get(0).get("certName").getAsString());

        // The screen checks the certification result when it comes back to the foreground, and by
        // then the result is success.
        controller.pause().stop().restart().start().resume();
        waitToast("认证成功");
        Button next = realName.findViewById(R.id.btnSubmit4);
        assertEquals("下一步：驾驶证认证", next.getText().toString());
        assertEquals(1, backend.card("13900000031").get("certified").getAsInt());

        // After the ID step, the next button leads to the licence photos. Submitting those
        // finishes the screen and sets isPictureDriving on the card.
        click(next);
        shoot(realName, R.id.ivDriverPhoto1, 2, "请将驾驶证置于画面内拍摄");
        shoot(realName, R.id.ivDriverPhoto2, 2, "请将驾驶证置于画面内拍摄");
        click(realName.findViewById(R.id.btnSubmit1));
        waitUntil("real name done", realName::isFinishing);
        JsonObject card = backend.card("13900000031");
        assertEquals(1, card.get("isPictureDriving").getAsInt());
        assertEquals((byte) 0xFF, photo("13900000031", "isPictureDriving", "files1")[0]);
    }

    @Test
    public void aLicencePhotoAndItsUploadOutliveTheScreenBeingRecreated() {
        register("13900000033").finish();
        // The ID step is marked done on the logged-in user, so the screen opens at the licence
        // step when given the extra 1L.
        BaseService.loginUser.setIsPictureIdentify(Constant.VALUE_DB_TRUE);
        ActivityController<RealNameActivity> controller = Robolectric.buildActivity(RealNameActivity.class,
                new Intent().putExtra(Constant.LOAD_PARA_NAME, 1L)).setup();
        click(controller.get().findViewById(R.id.ivDriverPhoto1));
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The new activity instance must accept a result for a request its predecessor made, so
        // the photo path has to survive the recreation.
        controller.recreate(); // the phone is turned while the camera screen is open
        writeJpeg(camera.getStringExtra(Constant.LOAD_PARA_NAME));
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        shoot(controller.get(), R.id.ivDriverPhoto2, 2, "请将驾驶证置于画面内拍摄");
        synchronized (backend) { // the backend answers once the phone is turned again, while the upload is on its way
            click(controller.get().findViewById(R.id.btnSubmit1));
            controller.recreate();
        }
        // The shared progress dialog being cleared is taken as the upload having been answered,
        // and the data-transfer failure toast must not be the last one shown.
        waitUntil("upload answered", () -> UIUtil.progressDialog == null);
        assertEquals(1, backend.card("13900000033").get("isPictureDriving").getAsInt());
        assertNotEquals("数据传输异常，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIdCardWithoutANameReadStaysAtTheCertificationStep() {
        // No identity is set for this phone, so the ID read gives no name and submitting stops
        // with a toast asking for the real name; no certification record is written.
        register("13900000032").finish();
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        shoot(realName, R.id.ivIdCardPhoto1, 1, "请将证件置于画面内拍摄");
        shoot(realName, R.id.ivIdCardPhoto2, 1, "请将证件置于画面内拍摄");
        click(realName.findViewById(R.id.btnSubmit1));
        waitToast("请输入您的真实姓名");
        assertEquals(View.VISIBLE, realName.findViewById(R.id.btnSubmit2).getVisibility());
        assertTrue(backend.records("certs").isEmpty());
    }

    @Test
    public void aVerifiedUserSeesTheDoneStep() {
        login("13800000001");
        // A logged-in, verified user given the extra 1L sees the done step: the title bar is
        // hidden and the close button finishes the screen.
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class,
                new Intent().putExtra(Constant.LOAD_PARA_NAME, 1L)).setup().get();
        assertEquals(View.GONE, realName.findViewById(R.id.llTitle).getVisibility());
        click(realName.findViewById(R.id.btnRealNameClose));
        assertTrue(realName.isFinishing());
    }
}
