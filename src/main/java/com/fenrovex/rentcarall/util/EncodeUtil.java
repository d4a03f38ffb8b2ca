/*
 * Renders text as a QR code bitmap. ZXing encodes the content into a bit matrix using UTF-8 and a
 * one-module margin. Each set module becomes a black pixel and every other module a white one.
 */
package com.fenrovex.rentcarall.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成
 */
public class EncodeUtil {

    /** 二维码边长（像素） */
    private static final int QR_SIZE = 500;

    /**
     * 把内容编码为二维码图片，编码失败抛出 RuntimeException
     */
    public static Bitmap encodeAsBitmap(String content) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
        } catch (WriterException e) {
            throw new RuntimeException(e);
        }
        // The bitmap takes the matrix's own size, which QRCodeWriter may make larger than QR_SIZE
        // when the content needs more modules.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixels are stored row by row, so the index y * width + x matches the layout
                // createBitmap expects.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
