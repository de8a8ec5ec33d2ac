// Part of the AMap stand-ins (no SDK counterpart): the place file amap/places.json that the stand-in services search.
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceFile {
    private static final double EARTH_RADIUS_M = 6371000.0;
    private static List<Place> cities;
    private static List<Place> pois;

    /** A city centre (firstLetter set, address empty) or a point of interest. */
    public static final class Place {
        public final String name;
        public final String address;
        public final String adcode;
        public final String citycode;
        public final String city;
        public final String firstLetter;
        public final double lat;
        public final double lng;

        Place(String name, String address, String adcode, String citycode, String city,
              String firstLetter, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.adcode = adcode;
            this.citycode = citycode;
            this.city = city;
            this.firstLetter = firstLetter;
            this.lat = lat;
            this.lng = lng;
        }

        /** A POI reads "address + name", a city centre its name. */
        public String formatAddress() {
            return address.isEmpty() ? name : address + name;
        }
    }

    private PlaceFile() {
    }

    public static synchronized List<Place> cities() {
        load();
        return cities;
    }

    public static synchronized List<Place> pois() {
        load();
        return pois;
    }

    /** The POI or city centre closest to the point. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        List<Place> all = new ArrayList<>(pois());
        all.addAll(cities());
        for (Place place : all) {
            double d = distance(lat, lng, place.lat, place.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** The city named by its name (with or without the trailing 市), citycode or adcode; null if none. */
    public static Place findCity(String nameOrCode) {
        for (Place city : cities()) {
            if (city.name.equals(nameOrCode) || city.citycode.equals(nameOrCode)
                    || city.adcode.equals(nameOrCode)
                    || (city.name.endsWith("市") && city.name.substring(0, city.name.length() - 1).equals(nameOrCode))) {
                return city;
            }
        }
        return null;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private static void load() {
        if (cities != null) {
            return;
        }
        try (InputStream in = PlaceFile.class.getResourceAsStream("/amap/places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            List<Place> cityList = new ArrayList<>();
            JSONArray array = root.getJSONArray("cities");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                cityList.add(new Place(o.getString("name"), "", o.getString("adcode"), o.getString("citycode"),
                        o.getString("name"), o.getString("letter"), o.getDouble("lat"), o.getDouble("lng")));
            }
            List<Place> poiList = new ArrayList<>();
            array = root.getJSONArray("pois");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                poiList.add(new Place(o.getString("name"), o.getString("address"), o.getString("adcode"),
                        o.getString("citycode"), o.getString("city"), "", o.getDouble("lat"), o.getDouble("lng")));
            }
            cities = Collections.unmodifiableList(cityList);
            pois = Collections.unmodifiableList(poiList);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read /amap/places.json", e);
        }
    }
}
