// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), a renderer: what a new marker is made
// of. Members the app calls only.
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng position;
    float zIndex;

    /**
     * Icon and anchor are dropped.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
