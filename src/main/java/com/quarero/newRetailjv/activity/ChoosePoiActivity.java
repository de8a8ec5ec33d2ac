/*
 * Lets the user pick a place by keyword. The search button sends the trimmed keyword to an
 * asynchronous PoiSearch, and onPoiSearched refills the result list that the adapter shows. The
 * progress dialog opens in search and closes in that callback, and a tapped row returns its
 * PoiItem and closes the screen.
 */
package com.quarero.newRetailjv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.adapter.BasicListAdapter;

import java.util.ArrayList;

/**
 * Start (poi_type_key 0) or destination (1) picker: a keyword search through PoiSearch, a pick
 * returns poiitem_object with RESULT_OK.
 */
public class ChoosePoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

    /**
     * The adapter is built on this same list instance, so results are changed in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private ArrayList<PoiItem> pois = new ArrayList<>();
    private BasicListAdapter<PoiItem> adapter;
    private EditText keywordEdit;
    private String city;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_poi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any poi_type_key other than 0, not only 1, gives the destination title.
        setTitleText(getIntent().getIntExtra("poi_type_key", 0) == 0 ? "选择起点" : "选择终点");
        // city_key names the city to search in; absent or not a name means any city.
        city = getIntent().getStringExtra("city_key");
        findViewById(R.id.ll_search).setVisibility(
                getIntent().getBooleanExtra("SEARCH_VISIABLE", false) ? View.VISIBLE : View.GONE);
        keywordEdit = findViewById(R.id.et_keyword);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString().trim());
            }
        });

        ListView listView = findViewById(R.id.lv_poi);
        adapter = new BasicListAdapter<PoiItem>(pois, android.R.layout.simple_list_item_2) {
            @Override
            protected void bindView(PoiItem poi, ListViewHolder holder) {
                ((TextView) holder.findView(android.R.id.text1)).setText(poi.getTitle());
                ((TextView) holder.findView(android.R.id.text2)).setText(poi.getSnippet());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("poiitem_object", pois.get(position)));
                finish();
            }
        });
    }

    private void search(String keyword) {
        showProgress();
        // The empty second argument sets no category, and a null city becomes an empty string
        // before it reaches the query.
        PoiSearch poiSearch = new PoiSearch(this, new PoiSearch.Query(keyword, "", city == null ? "" : city));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        hideLoading();
        // Cleared first, so a failed or empty search leaves no rows from the previous search on
        // screen.
        pois.clear();
        // 1000 is the search service's success code; any other code, or a missing result or list,
        // counts as no places found.
        if (rCode == 1000 && result != null && result.getPois() != null) {
            pois.addAll(result.getPois());
        }
        adapter.notifyDataSetChanged();
        // showError also dismisses the progress dialog, which hideLoading has already done.
        if (pois.isEmpty()) {
            showError("未找到相关地点");
        }
    }

    /**
     * Only single-item lookups report here, and this screen never starts one.
     */
    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {

    }
}
