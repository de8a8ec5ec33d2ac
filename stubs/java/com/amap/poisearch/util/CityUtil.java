// Stand-in for the AMap POI-search demo library's CityUtil: the city list of the place file, and hot cities.
package com.amap.poisearch.util;

import android.content.Context;

import com.amap.api.services.core.PlaceFile;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CityUtil {
    private static volatile List<String> hotCityNames = new ArrayList<>();

    /** The names of the hot cities, in order; null means none. */
    public static void setHotCities(ArrayList<String> names) {
        hotCityNames = names == null ? new ArrayList<String>() : new ArrayList<>(names);
    }

    /** All cities, sorted by first letter, then name (Chinese collation, i.e. by pinyin). */
    public static ArrayList<CityModel> getCityList(Context context) {
        ArrayList<CityModel> list = new ArrayList<>();
        for (PlaceFile.Place city : PlaceFile.cities()) {
            list.add(toModel(city));
        }
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(list, new Comparator<CityModel>() {
            @Override
            public int compare(CityModel a, CityModel b) {
                int byLetter = a.getFirstLetter().compareTo(b.getFirstLetter());
                return byLetter != 0 ? byLetter : collator.compare(a.getCity(), b.getCity());
            }
        });
        return list;
    }

    /** The cities named by setHotCities, in that order, those the place file has. */
    public static ArrayList<CityModel> getHotCities(Context context) {
        ArrayList<CityModel> list = new ArrayList<>();
        for (String name : hotCityNames) {
            PlaceFile.Place city = PlaceFile.findCity(name);
            if (city != null) {
                list.add(toModel(city));
            }
        }
        return list;
    }

    private static CityModel toModel(PlaceFile.Place city) {
        return new CityModel(city.name, city.adcode, city.firstLetter);
    }
}
