/*
 * Application-wide state created once in onCreate: the application context, a shared HttpUtils
 * instance, the last good location fix and a list of location listeners. The AMap location client
 * is started here, and every result it reports is passed on to the registered
 * OnMyLocationChangeListener objects, while latitude and longitude change only on successful
 * fixes. loadImage downloads pictures on a small background pool and hands the decoded Bitmap back
 * to the main thread through runOnUIThread.
 */
package com.garlaren.mingjiu;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.garlaren.mingjiu.listener.OnMyLocationChangeListener;
import com.lidroid.xutils.HttpUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApplication extends Application {

    public static Context context;
    public static HttpUtils httpUtils;
    /** 最近一次定位的经纬度 */
    public static double longitude, latitude;
    public static AMapLocationClient mLocationClient;
    /**
     * Created in onCreate, so addListener works only after the Application has been created;
     * callbacks run in registration order.
     */
    private static List<OnMyLocationChangeListener> listeners;

    /**
     * Two fixed threads: at most two image downloads run at once, and further loadImage calls wait
     * in the queue.
     */
    private static final ExecutorService imageLoader = Executors.newFixedThreadPool(2);

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        httpUtils = new HttpUtils();
        listeners = new ArrayList<OnMyLocationChangeListener>();
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 is the success case; on any other code the previous coordinates are
                // kept.
                if (location.getErrorCode() == 0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
                // Listeners receive every result, failures included, so each must check the error
                // code itself.
                for (OnMyLocationChangeListener listener : listeners) {
                    listener.onChange(location);
                }
            }
        });
        mLocationClient.startLocation();
    }

    /** 定位结果的监听 */
    public static void addListener(OnMyLocationChangeListener listener) {
        listeners.add(listener);
    }

    public static void runOnUIThread(Runnable runnable) {
        // A new Handler on the main Looper is made on each call; the runnable runs later on the UI
        // thread, never inline, even when called from that thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * 加载网络图片；地址为空时保留原图
     */
    public static void loadImage(Context context, final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        // The tag records which URL the view should show; a recycled view gets its new tag before
        // an older download finishes.
        imageView.setTag(url);
        imageLoader.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(HttpUtils.route(url)).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the result when decoding failed (null) or when the view was
                            // retagged for another URL in the meantime, so a slow download never
                            // overwrites a newer picture.
                            if (bitmap != null && url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
