/*
 * Copies bundled assets to storage and shrinks photos in place. compressImgFile first reads only
 * the image bounds. It then picks a power-of-two sample size that keeps the decoded image at or
 * above the target box, scales the bitmap down exactly with zoomBitmap and overwrites the file as
 * JPEG. Errors are logged, not thrown, so callers cannot tell a failed copy or compression from
 * success.
 */
package com.fenrovex.rentcarall.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片、文件工具
 */
public class AndroidUtils {
    private static final String TAG = AndroidUtils.class.getSimpleName();

    /** 未指定时压缩后的最大宽高 */
    private static final int DEFAULT_IMG_SIZE = 1280;

    /**
     * 把 assets 下的文件复制到 filePath，目录不存在则创建
     */
    public static void assetToSD(Context context, String assetName, String filePath) {
        File file = new File(filePath);
        // The result of mkdirs is not checked; if the directory cannot be made, opening the output
        // stream fails and that failure is logged.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.e(TAG, "assetToSD error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 把图片缩小到 width x height 以内（保持比例），以 JPEG 覆盖原文件；宽高为 null 时用默认大小
     */
    public static void compressImgFile(String filePath, Integer width, Integer height) {
        int maxW = width == null ? DEFAULT_IMG_SIZE : width;
        int maxH = height == null ? DEFAULT_IMG_SIZE : height;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            // Non-positive bounds mean the file could not be read as an image, and the file is
            // left untouched.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return;
            }
            int sample = 1;
            // Sample doubles only while the halved image still covers both limits. For example,
            // 4000x3000 into 1280x1280: 2000x1500 passes, 1000x750 fails, so sample is 2.
            while (options.outWidth / (sample * 2) >= maxW && options.outHeight / (sample * 2) >= maxH) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                return;
            }
            // Continuing the example, min(1280/2000, 1280/1500) = 0.64, which gives a 1280x960
            // result; images already inside the box are only re-encoded.
            float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
            if (scale < 1) {
                bitmap = zoomBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale));
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } catch (Exception e) {
            Log.e(TAG, "compressImgFile error:" + Log.getStackTraceString(e));
        }
    }

    /**
     * 缩放到指定宽高
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
