// Stand-in for AMap's 3D map SDK (com.amap.api.maps), a renderer: a plain view that draws a grey
// placeholder and each marker of its AMap as a dot around the camera's target. Members the app calls only.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The lifecycle calls do nothing here; no map engine is created, paused or destroyed.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public AMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws a flat background and dots only, with no tiles or icons.
        canvas.drawColor(0xFFE8E4D8);
        LatLng center = map.getCameraPosition().target;
        // 屏幕宽度约为 360 / 2^zoom 经度
        double scale = getWidth() * Math.pow(2, map.getCameraPosition().zoom) / 360;
        for (Marker marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            if (p == null) {
                continue;
            }
            paint.setColor(marker.getZIndex() < 0 ? Color.BLUE : Color.RED);
            canvas.drawCircle((float) (getWidth() / 2 + (p.longitude - center.longitude) * scale),
                    (float) (getHeight() / 2 - (p.latitude - center.latitude) * scale), 12, paint);
        }
    }
}
