// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), a renderer: a marker's icon, which the
// stand-in map does not draw.
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
