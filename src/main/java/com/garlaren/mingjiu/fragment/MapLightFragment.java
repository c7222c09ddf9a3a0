/*
 * Shows the user's position and nearby stores on an AMap map. initData passes onCreate to the
 * MapView, sets up the map once, and loads the first page of nearby stores, placing one marker for
 * each store that has coordinates. Each store marker's z-index is its position in data, and
 * onMarkerClick reads it back to open that store's page. The map drives location through activate
 * and deactivate. Fixes arriving in onChange move the user marker, and the first good fix also
 * moves the camera. The lifecycle overrides pass each fragment callback on to the MapView.
 */
package com.garlaren.mingjiu.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.garlaren.mingjiu.MyApplication;
import com.garlaren.mingjiu.R;
import com.garlaren.mingjiu.activity.shop.StoreActivity;
import com.garlaren.mingjiu.bean.NearBean;
import com.garlaren.mingjiu.bean.Store;
import com.garlaren.mingjiu.listener.OnMyLocationChangeListener;
import com.garlaren.mingjiu.utils.NetUtils;
import com.garlaren.mingjiu.widget.ToastCommom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MapLightFragment extends BaseFragment implements
        AMap.OnMarkerClickListener, LocationSource,OnMyLocationChangeListener {
    /**
     * Marker types for addMarker: one reused user-position marker, or a new marker for each store.
     */
    public static final int MY_LOCATION_MARKER = 1;
    public static final int DRIVER_LOCATION_MARKER = 2;
    @ViewInject(R.id.map_view)
    MapView mMapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private Marker mLocationMarker;
    private Marker mGPSMarker;
    private OnLocationChangedListener mListener;
    /**
     * Stays true until the first successful fix; after that, fixes no longer move the camera.
     */
    private boolean isInit = true;
    private List<Store> data;
    private AMapLocation aMapLocation;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_light_map, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The MapView needs onCreate before getMap is called; the other lifecycle calls are passed
        // on by the overrides further down.
        mMapView.onCreate(savedInstanceState); // 此方法必须重写
        // Keeps listeners, markers and settings from being set up a second time if initData runs
        // again while the map object is kept.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
            mUiSettings = aMap.getUiSettings();
            setUiSettings();
        }
        getNearData();
    }

    private void getNearData() {
        // Sort "0" and page "1" are fixed, so only the first page of stores is placed on the map.
        NetUtils.nearData(MyApplication.longitude+"", MyApplication.latitude+"", "0", "1", new NetUtils.OnNetWorkCallBack<NearBean>() {
            @Override
            public void onReturn(NearBean info) {
                if (TextUtils.isEmpty(info.error)) {
                    // A reply without a store list counts as an empty one.
                    if (info.store == null)
                        info.store = new ArrayList<Store>();
                    // Kept so that marker clicks can find a store by index; store i gets z-index i
                    // below.
                    data = info.store;
                    for (int i = 0; i < info.store.size(); i++) {
                        Store store = info.store.get(i);
                        // Stores missing either coordinate get no marker but keep their place in
                        // data, so the indices of the other stores still match.
                        if (!TextUtils.isEmpty(store.latitude) && !TextUtils.isEmpty(store.longitude)) {
                            LatLng latLng = new LatLng(Double.parseDouble(store.latitude), Double.parseDouble(store.longitude));
                            addMarker(latLng, i, DRIVER_LOCATION_MARKER);
                        }
                    }
                } else
                    ToastCommom.createToastConfig().ToastShow(MyApplication.context, info.error);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, msg);
            }
        });
    }

    private void setUpMap() {
        aMap.setOnMarkerClickListener(this);
        mGPSMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_marker))).anchor(0.5f, 0.5f));
        mGPSMarker.setObject(null);
        aMap.setLocationSource(this);
        // Enabling my-location makes the map call activate with its listener; zoom 11 is the view
        // until the first fix arrives.
        aMap.setMyLocationEnabled(true);// 定位一次，且将视角移动到地图中心点。
        aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
    }

    private void setUiSettings() {
        mUiSettings.setScaleControlsEnabled(true);
    }

    public void addMarker(LatLng latlng, int zIndex, int type) {
        MarkerOptions markerOptions = new MarkerOptions();
        switch (type) {
            case MY_LOCATION_MARKER:
                // The user marker is created once at the given position and is only moved on later
                // calls.
                if (mLocationMarker == null) {
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
                    markerOptions.position(latlng);
                    markerOptions.zIndex(zIndex);
                    mLocationMarker = aMap.addMarker(markerOptions);
                    mLocationMarker.showInfoWindow();
                } else {
                    mLocationMarker.setPosition(latlng);
                }
                break;
            case DRIVER_LOCATION_MARKER:
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_car));
                markerOptions.position(latlng);
                markerOptions.zIndex(zIndex);
                aMap.addMarker(markerOptions);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The z-index doubles as the store index. The user marker uses -1 and fails the check, and
        // indices past the end of data are ignored too. Returning false leaves the map's default
        // click handling in place.
        int index = (int) marker.getZIndex();
        if (index > -1 && data != null && data.size() > index) {
            Store info = data.get(index);
            Intent intent = new Intent(context, StoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("storeInfo", info);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Fixes are acted on in onChange only while mListener is set; deactivate clears it, so
        // fixes after that are dropped.
        mListener = listener;
        //启动定位
        MyApplication.mLocationClient.startLocation();
        // Registers this fragment with MyApplication as a location-change listener so that fixes
        // reach onChange.
        MyApplication.addListener(this);
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        MyApplication.mLocationClient.stopLocation();
    }

    @Override
    public void onChange(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                this.aMapLocation = amapLocation;
                // On the first good fix the camera animates to the fix at zoom 18; later fixes
                // only move the marker.
                if (isInit) {
                    isInit = false;
                    CameraPosition.Builder builder = CameraPosition.builder();
                    builder.target(new LatLng(amapLocation.getLatitude(),
                            amapLocation.getLongitude()));
                    builder.zoom(18);
                    CameraPosition cameraPosition = builder.build();
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    aMap.animateCamera(cameraUpdate);
                }
                // The z-index of -1 keeps the user marker out of the store lookup in
                // onMarkerClick.
                addMarker(new LatLng(amapLocation.getLatitude(),
                        amapLocation.getLongitude()), -1, MY_LOCATION_MARKER);
            } else {
                // A non-zero error code is shown together with its error text.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                ToastCommom.createToastConfig().ToastShow(MyApplication.context, errText);
            }
        }
    }
}
