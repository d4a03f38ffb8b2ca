/*
 * Tests the photo-capture screen. It is opened with an intent that carries the output path and an
 * optional type extra. The Robolectric surface callbacks are fired by hand so the preview comes
 * up, and the tests then check the hint text, whether a file was written and the result code. One
 * test has a back camera registered and the preview up, so a tap saves the photo and returns
 * RESULT_OK. The other taps before any surface exists and expects no file and RESULT_CANCELED.
 */
package com.fenrovex.rentcarall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenrovex.rentcarall.AppTest;
import com.fenrovex.rentcarall.R;
import com.fenrovex.rentcarall.setting.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

public class CameraDriverActivityTest extends AppTest {

    /**
     * A null type leaves the extra out entirely, so the screen's default mode is exercised, which
     * is the licence hint seen in the second test.
     */
    private static CameraDriverActivity open(Integer type, File photo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraDriverActivity.class)
                .putExtra(Constant.LOAD_PARA_NAME, photo.getPath());
        if (type != null) intent.putExtra(CameraDriverActivity.LOAD_PARA_TYPE, type);
        return Robolectric.buildActivity(CameraDriverActivity.class, intent).setup().get();
    }

    /** The system creates the preview surface once the screen is laid out. */
    private static void surfaceAppears(Activity screen) {
        // Robolectric never creates the surface by itself. Each registered callback gets
        // surfaceCreated, then a 480x800 RGBA_8888 change is emitted, which is what lets the
        // activity start its preview.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) screen.findViewById(R.id.cameraSurfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
    }

    private static String hint(Activity screen) {
        // Reads the second child, index 1, of the FrameLayout that holds the surface view, so this
        // depends on the hint being laid out right after the surface.
        return ((TextView) ((FrameLayout) screen.findViewById(R.id.cameraSurfaceView).getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void savesAnIdCardPhotoToTheGivenPathAndHandsItBack() {
        // Registers one back-facing camera with orientation 90 in ShadowCamera, so the screen has
        // a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, back);
        // The target sits in a camera subfolder of the cache directory, so passing isFile shows
        // the photo was written to exactly the path given in the extra.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera/1700000000000.jpg");
        CameraDriverActivity screen = open(1, photo);
        assertEquals("请将证件置于画面内拍摄", hint(screen));
        surfaceAppears(screen);

        // Taking the photo is expected to write the file, finish the screen and set RESULT_OK in
        // one tap.
        click(screen.findViewById(R.id.takePic));
        assertTrue(photo.isFile());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void showsTheLicenceFrameAndStaysOpenWhenNoPhotoWasTaken() {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera/1700000000001.jpg");
        // This test registers no camera and never raises the surface.
        CameraDriverActivity screen = open(null, photo);
        assertEquals("请将驾驶证置于画面内拍摄", hint(screen));

        click(screen.findViewById(R.id.takePic)); // before the preview is up
        assertFalse(photo.exists());
        assertFalse(screen.isFinishing());
        // RESULT_CANCELED is the value an activity has before any setResult, so it shows that
        // nothing was reported back.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
