/*
 * These tests drive the search screen as it is reached from the parking or charging map. search()
 * taps the map's search box, builds the SearchActivity from the intent the map started and waits
 * for the first listing. find() then types a keyword and starts a search, and awaitIds() waits for
 * the listed ids in order. pick() chooses the first row and passes its 321 result back to the map.
 * history() opens the keyword list. The tests cover keyword results, sorting and AC/DC filters,
 * kept keywords per user and mode, and the map's reaction to a pick.
 */
package com.quarero.newRetailjv;

import static com.quarero.newRetailjv.MapTest.rows;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.amap.api.maps.model.LatLng;
import com.quarero.newRetailjv.activity.FindPowerActivity;
import com.quarero.newRetailjv.activity.SearchActivity;
import com.quarero.newRetailjv.db.SearchHistoryDao;
import com.quarero.newRetailjv.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

public class SearchTest extends AppTest {

    /** The search screen as the map's search box opens it, once its first (keyword-less) results are listed. */
    static SearchActivity search(FindPowerActivity map) {
        map.findViewById(R.id.tv_search).performClick();
        // Robolectric only records the activity the map starts, so the screen is built here from
        // that recorded intent, which keeps the map's extras (position and mode, checked below).
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        // Both maps first list seven results, as the sort tests show with P001–P007 and S001–S010,
        // so seven rows mark the first search as done.
        await(() -> ids(search).size() == 7);
        return search;
    }

    static ListView list(SearchActivity search) {
        return search.findViewById(R.id.lv);
    }

    static List<String> ids(SearchActivity search) {
        Adapter adapter = list(search).getAdapter();
        // Ids come out in adapter order, so comparisons against them also check the order.
        return IntStream.range(0, adapter.getCount()).mapToObj(i -> MapTest.id(adapter.getItem(i))).collect(toList());
    }

    static void find(SearchActivity search, String keyword, String... expected) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.rl_search).performClick();
        awaitIds(search, expected);
    }

    static void awaitIds(SearchActivity search, String... expected) {
        // The whole list must match in order, so extra, missing or reordered rows keep the wait
        // going.
        await(() -> ids(search).equals(Arrays.asList(expected)));
    }

    /** Picks the sort with one report, as a tap in its list on a device (Robolectric's setSelection(int) adds a second). */
    static void sort(SearchActivity search, int position) {
        ((Spinner) search.findViewById(R.id.spinner)).setSelection(position, false);
    }

    static void pick(FindPowerActivity map, String keyword, String... ids) {
        SearchActivity search = search(map);
        find(search, keyword, ids);
        // Position 0 is the first listed result; no row view is needed for the click.
        list(search).performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(321, shadowOf(search).getResultCode());
        // Hands the map the search's result as if it had come back through onActivityResult, with
        // the search intent as the request.
        shadowOf(map).receiveResult(search.getIntent(), 321, shadowOf(search).getResultIntent());
    }

    static List<String> history(SearchActivity search) {
        // Tapping the keyword box is what shows the history list.
        search.findViewById(R.id.et_search).performClick();
        ListView history = search.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Starts at 1: after all keywords are deleted the adapter still counts one item (see the
        // delete test), so that item is not returned as a keyword.
        return IntStream.range(1, history.getAdapter().getCount()).mapToObj(i -> (String) history.getAdapter().getItem(i))
                .collect(toList());
    }

    /** from the parking map, a keyword searches the lots around the map centre and lists them. */
    @Test
    public void parkingKeywordListsLotsAroundMapCentre() {
        SearchActivity search = search(MapTest.map(false));
        LatLng centre = search.getIntent().getParcelableExtra("LatLng");
        // The parking map passes its centre and false for the charging flag.
        assertEquals("31.2304,121.4737 false", centre.latitude + "," + centre.longitude + " "
                + search.getIntent().getBooleanExtra("IS_POWER_PAGE", true));
        find(search, "地面", "P004", "P006");
        assertEquals("新天地地面停车场|黄浦区马当路245号|1.27km|车位充足|地上|不支持电子支付|约12.00元/小时|\n"
                + "淮海中路地面停车场  智慧停车场|徐汇区淮海中路999号|2.25km|车位紧张|地上|支持电子支付|约8.00元/小时|\n",
                rows(list(search), R.id.tv_name, R.id.tv_location, R.id.tv_distance, R.id.tv_park_value_status,
                        R.id.tv_park_type, R.id.tv_pay_type, R.id.tv_price));
    }

    /** from the charging map, a keyword searches the stations and lists them; it is kept as a charging one. */
    @Test
    public void chargingKeywordListsStations() {
        // Clears the charging history so that only this test's keyword is kept afterwards.
        SearchHistoryDao.getInstance().clearHistory("charge");
        SearchActivity search = search(MapTest.map(true));
        assertTrue(search.getIntent().getBooleanExtra("IS_POWER_PAGE", false));
        // The keyword is padded with spaces, yet the kept entry below is "星星", so the keyword is
        // trimmed before it is saved.
        find(search, " 星星 ", "S001", "S002");
        assertEquals("星星充电人民广场站|黄浦区西藏中路200号|320.00m|约1.20元/度|可用  2/6|可用  3/4|\n"
                + "星星充电新天地站|黄浦区太仓路181号|1.17km|约1.35元/度|可用  0/4|可用  0/2|\n", rows(list(search),
                R.id.tv_name, R.id.tv_location, R.id.tv_distance, R.id.tv_price, R.id.tv_total_value, R.id.tv_left_value));
        assertEquals(Arrays.asList("星星"), SearchHistoryDao.getInstance().getHistory("charge"));
    }

    /** the sort and the AC/DC boxes search again with their filter. */
    @Test
    public void sortAndChargeBoxesSearchAgain() {
        SearchActivity search = search(MapTest.map(true));
        sort(search, 2);
        awaitIds(search, "S007", "S004", "S001", "S010", "S002", "S005", "S008");
        // Each box tap searches again: with DC toggled S004 and S005 drop out (7 to 5 rows),
        // toggling AC brings all seven back, and toggling DC again leaves six without S007.
        search.findViewById(R.id.cb_dc).performClick();
        awaitIds(search, "S007", "S001", "S010", "S002", "S008");
        search.findViewById(R.id.cb_ac).performClick();
        awaitIds(search, "S007", "S004", "S001", "S010", "S002", "S005", "S008");
        search.findViewById(R.id.cb_dc).performClick();
        awaitIds(search, "S004", "S001", "S010", "S002", "S005", "S008");
    }

    /** 距离 sorts lots and stations by distance, 智能 drops the lots' sort, 默认 asks the stations' default order. */
    @Test
    public void sortChoices() {
        SearchActivity park = search(MapTest.map(false));
        sort(park, 1);
        // Sort 1 puts P004 ahead of P003 and P006 ahead of P005; sort 2 then gives plain id order.
        awaitIds(park, "P001", "P002", "P004", "P003", "P006", "P007", "P005");
        sort(park, 2);
        awaitIds(park, "P001", "P002", "P003", "P004", "P005", "P006", "P007");
        SearchActivity power = search(MapTest.map(true));
        sort(power, 1);
        awaitIds(power, "S001", "S002", "S007", "S008", "S010", "S005", "S004");
        // Charging sort 1 ends with S005 and S004; sort 0 gives id order.
        sort(power, 0);
        awaitIds(power, "S001", "S002", "S004", "S005", "S007", "S008", "S010");
    }

    /** keywords are kept, most used first, shown when the box is tapped, cleared by the delete icon. */
    @Test
    public void historyShownOnTapAndCleared() {
        SearchHistoryDao.getInstance().clearHistory("park");
        // Logs in before searching because kept keywords belong to the user id (see the next
        // test).
        loggedIn();
        SearchActivity search = search(MapTest.map(false));
        find(search, "外滩", "P003");
        find(search, "人民", "P001");
        // After trimming this repeats 外滩, giving it two uses against one for 人民, so it is listed
        // first.
        find(search, " 外滩 ", "P003");
        assertEquals(Arrays.asList("外滩", "人民"), history(search));
        ListView list = search.findViewById(R.id.lv_history);
        // One tap on the first row's delete icon leaves a single adapter item and empties the
        // stored park history.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_del).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(0, SearchHistoryDao.getInstance().getHistory("park").size());
    }

    /** History is per user and per mode, five keywords at most, the least used dropped. */
    @Test
    public void historyPerUserAndModeFiveAtMost() {
        SearchHistoryDao dao = SearchHistoryDao.getInstance();
        dao.clearHistory("park");
        dao.clearHistory("charge");
        loggedIn();
        // Six distinct keywords, with "a" used twice: only five are kept, "a" comes first as the
        // most used, and "f", though used once, stays; which one-use keyword drops out is not
        // checked.
        for (String keyword : "a b a c d e f".split(" ")) {
            dao.saveSearch(keyword, "park");
        }
        List<String> kept = dao.getHistory("park");
        assertEquals(5, kept.size());
        assertEquals("a", kept.get(0));
        assertTrue(kept.contains("f"));
        assertEquals(0, dao.getHistory("charge").size());
        // Switching the stored user id shows that user's empty history instead of the first user's
        // five.
        PreferenceUtil.putString("USER_ID", "10002");
        assertEquals(0, dao.getHistory("park").size());
    }

    /** a picked result returns with 321; the map then shows only its marker and opens its popup. */
    @Test
    public void pickedResultReturnsToMap() {
        FindPowerActivity park = MapTest.map(false);
        pick(park, "外滩", "P003");
        MapTest.awaitPopup("外滩中心停车库");
        assertEquals(Arrays.asList("P003"), MapTest.ids(park));
        FindPowerActivity power = MapTest.map(true);
        // 特来电 lists S004 and S005; pick takes the first row, so the map keeps only S004.
        pick(power, "特来电", "S004", "S005");
        MapTest.awaitPopup("特来电静安寺站");
        assertEquals(Arrays.asList("S004"), MapTest.ids(power));
    }
}
