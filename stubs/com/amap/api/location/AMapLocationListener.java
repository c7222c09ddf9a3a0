// Stand-in for AMap's location SDK (com.amap.api.location), a device: receives each report of the client.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
