// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), a renderer: a marker on the map, drawn
// by the stand-in MapView as a dot. Members the app calls only.
package com.amap.api.maps.model;

import android.view.View;

public class Marker {

    private final View map;
    private LatLng position;
    private final float zIndex;

    public Marker(MarkerOptions options, View map) {
        this.map = map;
        this.position = options.position;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.invalidate();
    }

    public float getZIndex() {
        return zIndex;
    }

    /**
     * Drops the object, and showInfoWindow shows nothing.
     */
    public void setObject(Object object) {
    }

    public void showInfoWindow() {
    }
}
