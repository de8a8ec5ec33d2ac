// Stand-in for the AMap services SDK's GeocodeSearch: reverse geocoding to the nearest place of the place file.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceFile;

public class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread with code 1000 and the POI or city centre nearest to the point.
     * GPS and AMap coordinates are treated alike (they differ by a few hundred metres). With the
     * system property amap.geocode.fail set to an error code, answers null with that code instead.
     */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        PlaceFile.Place place = PlaceFile.nearest(point.getLatitude(), point.getLongitude());
        final RegeocodeResult result = new RegeocodeResult(query,
                new RegeocodeAddress(place.formatAddress(), place.adcode, place.city, place.citycode));
        final OnGeocodeSearchListener target = listener;
        final String fail = System.getProperty("amap.geocode.fail");
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(fail == null ? result : null, fail == null ? 1000 : Integer.parseInt(fail));
            }
        });
    }
}
