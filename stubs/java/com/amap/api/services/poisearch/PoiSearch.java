// Stand-in for the AMap services SDK's PoiSearch: keyword search over the points of interest of the place file.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceFile;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** type: a POI category; the place file has none, so it does not narrow the search. */
    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The POIs whose name or address holds the keyword (case-insensitive), in the given city when
     * one is given (city name, citycode or adcode; a district adcode matches that district).
     * Answers on the main thread with code 1000.
     */
    public void searchPOIAsyn() {
        String keyword = query.keyword == null ? "" : query.keyword.toLowerCase(Locale.ROOT);
        String city = query.city == null ? "" : query.city;
        PlaceFile.Place cityPlace = city.isEmpty() ? null : PlaceFile.findCity(city);
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (PlaceFile.Place poi : PlaceFile.pois()) {
            boolean inCity = city.isEmpty()
                    || (cityPlace != null ? cityPlace.citycode.equals(poi.citycode) : city.equals(poi.adcode));
            if (inCity && (poi.name.toLowerCase(Locale.ROOT).contains(keyword)
                    || poi.address.toLowerCase(Locale.ROOT).contains(keyword))) {
                found.add(new PoiItem(poi.name, poi.address, new LatLonPoint(poi.lat, poi.lng)));
            }
        }
        final OnPoiSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(new PoiResult(found), 1000);
            }
        });
    }
}
