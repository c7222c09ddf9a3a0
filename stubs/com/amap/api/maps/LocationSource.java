// Stand-in for AMap's 3D map SDK (com.amap.api.maps), a renderer: the source of the own-position
// layer, activated by AMap.setMyLocationEnabled. Members the app calls only.
package com.amap.api.maps;

public interface LocationSource {

    /**
     * Empty here; AMap's has onLocationChanged(Location).
     */
    interface OnLocationChangedListener {
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
