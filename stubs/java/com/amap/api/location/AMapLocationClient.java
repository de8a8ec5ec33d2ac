// Stand-in for the AMap location SDK's AMapLocationClient: the device position with its nearest place.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceFile;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private Runnable pending;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the last known position (GPS, then network), fills in city, codes and address from the
     * nearest place of the place file and hands it to the listener on the main thread. Without a
     * fix or without permission it hands on a failed location (error code 13, no place). The client
     * counts as started until stopLocation.
     */
    public void startLocation() {
        Location fix = lastKnownLocation();
        final AMapLocation location = new AMapLocation(fix != null ? fix : new Location("lbs"));
        if (fix == null) {
            location.setErrorCode(13);
        } else {
            PlaceFile.Place place = PlaceFile.nearest(fix.getLatitude(), fix.getLongitude());
            location.setCity(place.city);
            location.setCityCode(place.citycode);
            location.setAdCode(place.adcode);
            location.setAddress(place.formatAddress());
        }
        stopLocation();
        started = true;
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                listener.onLocationChanged(location);
            }
        };
        handler.post(pending);
    }

    public boolean isStarted() {
        return started;
    }

    public void stopLocation() {
        started = false;
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
