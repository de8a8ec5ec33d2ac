// Stand-in for the AMap SDK's BitmapDescriptor: a marker image, from a resource id or a bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

import java.util.Objects;

public class BitmapDescriptor {
    private final int resId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resId, Bitmap bitmap) {
        this.resId = resId;
        this.bitmap = bitmap;
    }

    // Two descriptors of the same resource are the same image.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitmapDescriptor)) {
            return false;
        }
        BitmapDescriptor other = (BitmapDescriptor) o;
        return resId == other.resId && Objects.equals(bitmap, other.bitmap);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resId, bitmap);
    }
}
