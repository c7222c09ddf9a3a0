// Stand-in for AMap's 3D map SDK (com.amap.api.maps), a renderer: the map's controls. Members the app calls only.
package com.amap.api.maps;

public class UiSettings {

    /**
     * Ignored; no scale bar is shown.
     */
    public void setScaleControlsEnabled(boolean enabled) {
    }
}
