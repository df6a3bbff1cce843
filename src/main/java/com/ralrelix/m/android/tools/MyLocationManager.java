/*
 * Keeps at most one live location session in a static instance. init stops the previous session
 * and builds a new one. The constructor checks permissions, registers a main-looper listener with
 * each usable provider and reports the newest last-known fix at once. Later fixes reach the
 * callback through the listener until destoryLocationManager removes it and clears the callback.
 */
package com.ralrelix.m.android.tools;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * 定位：init 后向 GPS / 网络定位要位置更新，先把最后已知位置交给回调，之后每次更新再交给回调。
 */
public class MyLocationManager {
    /**
     * The session built by the latest init; null before any init or after that session is
     * destroyed.
     */
    private static MyLocationManager instance;

    private LocationManager locationManager;
    private LocationCallBack callBack;

    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Guards against an update delivered after destoryLocationManager has already set
            // callBack to null.
            if (callBack != null) {
                callBack.onCurrentLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private MyLocationManager(Context context, LocationCallBack callBack) {
        this.callBack = callBack;
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // With neither permission nothing is registered and no callback fires, yet the instance
        // still exists; destroy then just removes a listener that was never added.
        if (!fine && !coarse) {
            return;
        }
        List<String> providers = locationManager.getAllProviders();
        Location last = null;
        // GPS needs fine permission, so it is tried only when that was granted; the network
        // provider is used with either permission.
        if (fine && providers.contains(LocationManager.GPS_PROVIDER)) {
            // Updates at most every 2000 ms with no minimum distance, delivered on the main
            // thread.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, listener, Looper.getMainLooper());
            last = newer(last, locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        }
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 0, listener, Looper.getMainLooper());
            last = newer(last, locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
        }
        // Only the newer of the cached GPS and network fixes is reported, and only if at least one
        // exists.
        if (last != null) {
            callBack.onCurrentLocation(last);
        }
    }

    /**
     * Picks the fix with the later timestamp and ignores nulls; on equal times the first argument
     * wins, so GPS at 1000 and network at 1000 keep GPS.
     */
    private static Location newer(Location a, Location b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        return b.getTime() > a.getTime() ? b : a;
    }

    /**
     * 开始定位（已有定位则先停掉）
     */
    public static void init(Context context, LocationCallBack callBack) {
        if (instance != null) {
            instance.destoryLocationManager();
        }
        instance = new MyLocationManager(context, callBack);
    }

    public static MyLocationManager getInstance() {
        return instance;
    }

    /**
     * 停止定位
     */
    public void destoryLocationManager() {
        locationManager.removeUpdates(listener);
        callBack = null;
        // Clears the static slot only when it still points here, so destroying an old session
        // after a new init leaves the new one in place.
        if (instance == this) {
            instance = null;
        }
    }

    public interface LocationCallBack {
        void onCurrentLocation(Location location);
    }
}
