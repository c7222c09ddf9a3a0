// Stand-in for AMap's location SDK (com.amap.api.location), a device: while started, the client
// reports the position that a run or test gave it with givePosition, else error code 12 (no fix).
// Reports arrive on the main thread, as the SDK's do. Members the app calls only.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private AMapLocationListener listener;
    private boolean started;
    private double[] position;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports once on start and again only on each givePosition, not at a fixed interval as AMap's
     * client does.
     */
    public void startLocation() {
        started = true;
        report();
    }

    public void stopLocation() {
        started = false;
    }

    /** The device finds itself here: a started client reports it at once. */
    public void givePosition(double latitude, double longitude) {
        position = new double[]{latitude, longitude};
        report();
    }

    private void report() {
        if (!started || listener == null) {
            return;
        }
        final AMapLocation location = position == null ? new AMapLocation(0, 0, 12, "缺少定位权限或无法定位")
                : new AMapLocation(position[0], position[1], 0, "success");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}
