// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), a renderer: makes marker icons. Members the app calls only.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    /**
     * The bitmap or resource is ignored, so every icon is blank.
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
