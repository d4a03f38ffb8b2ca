// Stand-in for Baidu map SDK's BitmapDescriptor: wraps the app's own bitmap or drawable resource id.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final int resourceId; // 0 when made from a bitmap
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
