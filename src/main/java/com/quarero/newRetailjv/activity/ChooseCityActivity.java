/*
 * Builds a city picker from two parallel lists, one of row texts and one of the city behind each
 * row, plus a map from each first letter to a list position. The ListView shows the texts, a tap
 * reads the city at the same position, and the letter index reads the map. All three collections
 * are filled once in onCreate, before the adapter is set.
 */
package com.quarero.newRetailjv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.poisearch.util.CityModel;
import com.amap.poisearch.util.CityUtil;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.view.LetterListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * City picker: hot cities first, then every city under its first letter; the letter index beside
 * the list jumps to that letter's first city. A pick returns curr_city_key with RESULT_OK.
 */
public class ChooseCityActivity extends BaseActivity {

    // Row texts, and the city of each row (null for header rows).
    private List<String> labels = new ArrayList<>();
    private List<CityModel> rowCities = new ArrayList<>();
    /**
     * Holds the position of the first city row under each upper-cased letter, not the position of
     * that letter's header row.
     */
    private Map<String, Integer> letterPositions = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_city;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("选择城市");

        ArrayList<CityModel> hotCities = CityUtil.getHotCities(this);
        // The hot-city header is added only when there are hot cities, so with an empty hot list
        // the first letter header is row 0.
        if (!hotCities.isEmpty()) {
            addRow("热门城市", null);
            for (CityModel city : hotCities) {
                addRow(city.getCity(), city);
            }
        }
        for (CityModel city : CityUtil.getCityList(this)) {
            String letter = city.getFirstLetter().toUpperCase();
            // A header is added only the first time a letter is met; later cities with that letter
            // become plain rows wherever they come.
            if (!letterPositions.containsKey(letter)) {
                addRow(letter, null);
                // Stored after the header is added, so it points at the first city. Example: a
                // header and three hot cities fill rows 0 to 3, header "A" takes row 4,
                // labels.size() is then 5, and 5 is stored for "A".
                letterPositions.put(letter, labels.size());
            }
            addRow(city.getCity(), city);
        }

        final ListView listView = findViewById(R.id.lv_city);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CityModel city = rowCities.get(position);
                // Header rows hold null, so tapping one does nothing and the screen stays open.
                if (city != null) {
                    setResult(RESULT_OK, new Intent().putExtra("curr_city_key", city));
                    finish();
                }
            }
        });

        LetterListView letterView = findViewById(R.id.letter_view);
        letterView.setOnTouchingLetterChangedListener(new LetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                Integer position = letterPositions.get(s);
                // A letter that has no cities has no entry, so touching it leaves the list where
                // it is.
                if (position != null) {
                    listView.setSelection(position);
                }
            }
        });
    }

    private void addRow(String label, CityModel city) {
        labels.add(label);
        rowCities.add(city);
    }
}
