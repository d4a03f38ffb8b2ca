/*
 * Shows the camera preview and saves one JPEG on request. surfaceChanged opens the camera if
 * needed and restarts the preview with a rotation that matches the screen, and surfaceDestroyed
 * releases it. takePicture works only between those two points, and every outcome, success or
 * failure, reaches the listener through over.
 */
package com.fenrovex.view.driver;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fenrovex.rentcarall.util.OnOverListener;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照预览：后置摄像头预览，takePicture 拍照并把 JPEG 保存到 setFileName 指定的文件，
 * 通过 setCameraOverListener 回调保存的路径（失败为 ""）
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraSurfaceView.class.getSimpleName();

    private Camera camera;
    private String fileName;
    private OnOverListener<String> cameraOverListener;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself so the camera follows the surface's lifecycle.
        getHolder().addCallback(this);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCameraOverListener(OnOverListener<String> cameraOverListener) {
        this.cameraOverListener = cameraOverListener;
    }

    public void takePicture() {
        if (camera == null) {
            // Before surfaceChanged or after surfaceDestroyed there is no camera, so the listener
            // gets "" at once.
            over("");
            return;
        }
        try {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    // The JPEG bytes are written on the picture callback, and the listener
                    // receives the file path or "".
                    over(save(data));
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "takePicture error:" + Log.getStackTraceString(e));
            over("");
        }
    }

    private String save(byte[] data) {
        try {
            // A null fileName makes the File constructor throw; the exception is caught and "" is
            // returned.
            File file = new File(fileName);
            if (file.getParentFile() != null) {
                // The mkdirs result is ignored; if the directory is missing, the write fails and
                // "" is returned.
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return fileName;
        } catch (Exception e) {
            Log.e(TAG, "save picture error:" + Log.getStackTraceString(e));
            return "";
        }
    }

    private void over(String filePath) {
        if (cameraOverListener != null) {
            cameraOverListener.onOver(filePath);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * 打开摄像头（尚未打开时），按屏幕方向设置预览和照片的旋转角度并开始预览
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            if (camera == null) {
                // Camera.open() returns null when there is no back camera; the following call then
                // throws, and the exception is caught and logged.
                camera = Camera.open();
            }
            // surfaceChanged can run more than once, so the preview is stopped before its settings
            // change.
            camera.stopPreview();
            int degrees = 0;
            if (getContext() instanceof Activity) {
                int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
                degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180
                        : rotation == Surface.ROTATION_270 ? 270 : 0;
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            // For example, a sensor at 90 with the screen at 0 gives 90, and with the screen at
            // 270 it gives (90-270+360)%360 = 180.
            int orientation = (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(orientation);
            Camera.Parameters parameters = camera.getParameters();
            // Uses the same angle for the saved JPEG so that it matches the preview.
            parameters.setRotation(orientation);
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera preview error:" + Log.getStackTraceString(e));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            // After release, takePicture reports "" until a new surfaceChanged opens the camera
            // again.
            camera.release();
            camera = null;
        }
    }
}
