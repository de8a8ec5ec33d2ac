/*
 * Exercises route planning, send to car, find car and the park screen through the home page's
 * JavaScript bridge and the activities it starts. A typical test feeds a location fix with locate,
 * calls the js2android bridge, then builds the DaoHangActivity the home started and drives it.
 * Route ends are picked either by running ChoosePoiActivity for real (choose) or by handing back a
 * made-up PoiItem (give). Results are read from the distance text, the field texts and the start
 * and end markers. Park tests hand FindParkActivity two parks, tap their markers and work the
 * car-list dialog and its popups; the last two tests check the formatters and the coordinate
 * converter on their own.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarero.newRetailjv.activity.ChoosePoiActivity;
import com.quarero.newRetailjv.activity.DaoHangActivity;
import com.quarero.newRetailjv.activity.FindParkActivity;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.jsinteraction.Android2Js;
import com.quarero.newRetailjv.model.ParkDetail;
import com.quarero.newRetailjv.model.ParkInfo;
import com.quarero.newRetailjv.util.CoordinateTransform;
import com.quarero.newRetailjv.util.DurationFormatter;
import com.quarero.newRetailjv.util.StringUtils;
import com.quarero.newRetailjv.view.listview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Route planning, send to car, find car, choosing a car at a park. */
public class RouteTest extends AppTest {
    /**
     * The position fed as the device fix; give moves only the latitude away from it.
     */
    private static final double LAT = 31.2304, LNG = 121.4737;
    /**
     * JUnit makes a new instance for each test, so each test gets its own home, created lazily by
     * js().
     */
    private WebViewActivity home;

    @Test
    public void routeBetweenPickedPlacesIsPlannedSwappedNavigatedAndSentToCar() {
        locate(LAT, LNG);
        js().setVIN(VIN, "沪A12345");
        // send2Car starts the route screen; started() picks up that intent.
        js().send2Car();
        DaoHangActivity route = started();
        // 人民广场 is refused for lying within 1000 m of the fix; the request's type 1 marks the
        // destination field (0 marks the start) and search is shown.
        Intent request = choose(route, R.id.et_dest, "广场", "人民广场");
        assertEquals(ChoosePoiActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(1, request.getIntExtra("poi_type_key", -1));
        assertTrue(request.getBooleanExtra("SEARCH_VISIABLE", false));
        assertEquals("距离过近，请重新选择目的地", toast());
        // 上海火车站 is far enough away, so the route is planned.
        choose(route, R.id.et_dest, "火车站", "上海火车站");
        assertEquals("路程2.8公里,大约需要6分钟", text(route, R.id.tv_distance));
        // While the start field is empty, the start marker sits on the fix.
        assertAt(marker(route, R.mipmap.start), LAT, LNG);

        // Swapping moves the station into the start field and the fix to the end.
        route.findViewById(R.id.iv_change).performClick();
        idle();
        assertEquals("上海火车站", text(route, R.id.et_start));
        assertAt(marker(route, R.mipmap.start), 31.2497, 121.4554);
        assertAt(marker(route, R.mipmap.end), LAT, LNG);

        route.findViewById(R.id.bt_nav).performClick();
        // Navigation opens a chooser dialog with two map apps and cancel.
        ListView chooser = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("[百度地图, 高德地图, 取消]", items(chooser).toString());
        route.findViewById(R.id.bt_send2car).performClick();
        awaitToast("推送成功");
        // With a different VIN the same push fails.
        js().setVIN("LSJA00000000000000", "沪Z00000");
        route.findViewById(R.id.bt_send2car).performClick();
        awaitToast("推送失败");
    }

    @Test
    public void findCarAsksForACarThenRoutesToTheBoundCar() {
        locate(LAT, LNG);
        // Without a bound car the route screen still opens, marked FIND_CAR, and a toast asks for
        // a car to be bound.
        js().findCar();
        assertTrue(started().getIntent().getBooleanExtra("FIND_CAR", false));
        awaitToast("请先绑定车辆!");
        js().setVIN(VIN, "沪A12345");
        js().findCar();
        DaoHangActivity route = started();
        // The car's position arrives after the screen opens, so the test waits for the distance
        // text.
        await(() -> text(route, R.id.tv_distance).startsWith("路程"));
        assertEquals("路程972米,大约需要2分钟", text(route, R.id.tv_distance));
        // The destination shows the reverse-geocoded address of the car's position.
        assertEquals("上海市黄浦区淮海中路300号淮海中路百货", text(route, R.id.et_dest));
        assertAt(marker(route, R.mipmap.end), 31.2258, 121.465);
    }

    /** A failed reverse geocode (of a fix or of the car) leaves the car's label; the route is still planned. */
    @Test
    public void failedGeocodeKeepsTheCarLabel() {
        // 1804 makes reverse geocoding fail; the finally block clears it so later tests geocode
        // normally.
        System.setProperty("amap.geocode.fail", "1804");
        try {
            locate(LAT, LNG);
            js().setVIN(VIN, "沪A12345");
            js().findCar();
            DaoHangActivity route = started();
            await(() -> text(route, R.id.tv_distance).startsWith("路程"));
            // Without an address the field keeps the car label 车辆位置, while the wait above shows a
            // route was still planned.
            assertEquals("车辆位置", text(route, R.id.et_dest));
        } finally {
            System.clearProperty("amap.geocode.fail");
        }
    }

    /** Once the route screen is closed its map takes no more fixes. */
    @Test
    public void closedRouteScreenTakesNoFixes() {
        ActivityController<DaoHangActivity> screen = Robolectric.buildActivity(DaoHangActivity.class).setup();
        // The map is taken before destroy so its camera can still be read afterwards.
        AMap map = ((MapView) screen.get().findViewById(R.id.map)).getMap();
        screen.pause().stop().destroy();
        locate(LAT, LNG);
        // Advances the main looper's clock by 3 seconds, running any tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The camera is still at latitude 39.90923, not at LAT, so no fix reached the destroyed
        // screen.
        assertEquals(39.90923, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void parkMarkerListsItsCarsAndACarOpensTheAppointment() {
        locate(LAT, LNG);
        FindParkActivity park = findPark();
        assertTrue(park.onMarkerClick(parkMarker(park, "SC001")));
        // The dialog shows asynchronously, hence the wait.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog parkDialog = ShadowDialog.getLatestDialog();
        XListView cars = parkDialog.findViewById(R.id.lv_car);
        assertEquals("7", ((TextView) parkDialog.findViewById(R.id.park_tv_car_num)).getText().toString());
        // Minus the footer: 5 of SC001's 7 cars are on the first page.
        assertEquals(5, cars.getCount() - cars.getFooterViewsCount());
        // The last row is the load-more footer; clicking its view loads the next page.
        cars.getAdapter().getView(cars.getCount() - 1, null, cars).performClick();
        await(() -> cars.getCount() - cars.getFooterViewsCount() == 7);
        assertEquals("沪AD10007", ((ParkDetail.DataBean.ParkDetailBean) cars.getItemAtPosition(6)).getNo());
        // With no pages left, the footer is removed.
        assertEquals(0, cars.getFooterViewsCount());

        // Clicking the row at position 1 opens that car's appointment dialog.
        cars.performItemClick(null, 1, 1);
        Dialog appointment = ShadowDialog.getLatestDialog();
        assertTrue(appointment.isShowing());
        appointment.findViewById(R.id.tv_select_usable_time).performClick();
        await(() -> popup() != null);
        assertEquals("[09:00至21:00]", items(popup().getContentView().findViewById(R.id.wheeltime)).toString());
        appointment.findViewById(R.id.tv_rent_time).performClick();
        // The rent-time field reuses the wheel popup, here with three entries.
        assertEquals("[item0, item1, item2]", items(popup().getContentView().findViewById(R.id.wheeltime)).toString());

        AMap map = ((MapView) park.findViewById(R.id.map)).getMap();
        // Moves the camera off the fix so the locate button has something to undo.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.3, 121.5)));
        park.findViewById(R.id.iv_locate).performClick();
        assertAt(map.getCameraPosition().target, LAT, LNG);
    }

    /** Each park tapped lists its own first page, whichever park was tapped before; load-more shows only while pages remain. */
    @Test
    public void eachParkTappedListsItsFirstPage() {
        locate(LAT, LNG);
        FindParkActivity park = findPark();
        // SC002's 3 cars fit on one page of 5, so there is no footer.
        assertEquals(3, cars(park, "SC002", "3"));
        assertEquals(0, footers());
        assertEquals(5, cars(park, "SC001", "7"));
        assertEquals(1, footers());
        // Back on SC002, the count and footer depend on SC002 alone and not on SC001's paging.
        assertEquals(3, cars(park, "SC002", "3"));
        assertEquals(0, footers());
    }

    private static int footers() {
        // 1 means more pages can still be loaded.
        return ((XListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_car)).getFooterViewsCount();
    }

    /** A refused destination or start leaves its field and the route as they were. */
    @Test
    public void refusedPicksLeaveTheRouteAsItWas() {
        locate(LAT, LNG);
        js().send2Car();
        DaoHangActivity route = started();
        choose(route, R.id.et_dest, "广场", "长宁广场");
        // The refused pick leaves the accepted 长宁广场 in place.
        choose(route, R.id.et_dest, "广场", "人民广场");
        assertEquals("长宁广场", text(route, R.id.et_dest));
        // 中山公园 as the start is refused too, so the start field stays empty.
        choose(route, R.id.et_start, "公园", "中山公园");
        assertEquals("", text(route, R.id.et_start));
        route.findViewById(R.id.iv_change).performClick();
        idle();
        // After the refusals, swapping still plans a route: 5.9 km, 12 minutes.
        assertEquals("路程5.9公里,大约需要12分钟", text(route, R.id.tv_distance));
    }

    /** A pick within 1000 m of the other end is refused, for either end; before the first fix any pick is. */
    @Test
    public void pickWithin1000mOfTheOtherEndIsRefused() {
        DaoHangActivity route = Robolectric.buildActivity(DaoHangActivity.class).setup().get();
        // Before the first fix, even a destination over 1000 m away is refused, with a different
        // toast.
        give(route, R.id.et_dest, LAT + 0.0091);
        assertEquals("请选择正确的目的地", toast());
        locate(LAT, LNG);
        // Advances the clock 2 seconds so the fix reaches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // 0.0089° of latitude is about 990 m (a degree is about 111.2 km), inside the 1000 m
        // limit.
        give(route, R.id.et_dest, LAT + 0.0089);
        assertEquals("距离过近，请重新选择目的地", toast());
        assertEquals("", text(route, R.id.tv_distance));
        // 0.0091° is about 1012 m, so it is accepted and rounds to 1.0 km.
        give(route, R.id.et_dest, LAT + 0.0091);
        assertEquals("路程1.0公里,大约需要3分钟", text(route, R.id.tv_distance));
        // A start 0.0002° north of the fix is 0.0089° (about 990 m) from the destination, so it is
        // refused.
        assertEquals(0, give(route, R.id.et_start, LAT + 0.0002).getIntExtra("poi_type_key", -1));
        assertEquals("距离过近，请重新选择目的地", toast());
        // 0.0009° south of the fix is 0.0100° (about 1112 m) from the destination, accepted as 1.1
        // km.
        give(route, R.id.et_start, LAT - 0.0009);
        assertEquals("路程1.1公里,大约需要3分钟", text(route, R.id.tv_distance));
    }

    @Test
    public void distanceAndDurationTexts() {
        // Below 1000 m distances are whole metres; from 1000 m on they are kilometres to one
        // decimal, so 12345 m gives 12.3.
        assertEquals("999米", StringUtils.formatDistance(999));
        assertEquals("1.0公里", StringUtils.formatDistance(1000));
        assertEquals("12.3公里", StringUtils.formatDistance(12345));
        // Seconds round up to whole minutes, with a minimum of one: 0 and 60 give 1 minute, 61
        // gives 2.
        assertEquals("1分钟", DurationFormatter.format(0));
        assertEquals("1分钟", DurationFormatter.format(60));
        assertEquals("2分钟", DurationFormatter.format(61));
        // Whole hours drop the minute part; 9000 s is 2 h 30 min.
        assertEquals("1小时", DurationFormatter.format(3600));
        assertEquals("1小时1分钟", DurationFormatter.format(3601));
        assertEquals("2小时30分钟", DurationFormatter.format(9000));
    }

    /** AMap (GCJ-02) to Baidu (BD-09), and Baidu park positions to AMap markers. */
    @Test
    public void coordinateConversion() {
        // The converted point lies about 0.0063° north and east of the input.
        double[] baidu = CoordinateTransform.gcj02ToBd09(39.90923, 116.397428);
        assertEquals(39.91557, baidu[0], 1e-5);
        assertEquals(116.40380, baidu[1], 1e-5);
        // SC001 is given as 31.2368, 121.48; its marker sits about 0.006° south and west of that.
        LatLng amap = parkMarker(findPark(), "SC001").getPosition();
        assertEquals(31.23086, amap.latitude, 1e-5);
        assertEquals(121.47346, amap.longitude, 1e-5);
    }

    private Android2Js js() {
        if (home == null) {
            home = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        }
        // Calls on the object registered as js2android act as if the page had made them.
        return (Android2Js) shadowOf((WebView) home.findViewById(R.id.webview)).getJavascriptInterface("js2android");
    }

    /** Starts the route screen with the intent the home started, until its first fix. */
    private DaoHangActivity started() {
        // getNextStartedActivity removes the intent it returns, so each call takes the next
        // activity home started.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DaoHangActivity.class.getName(), intent.getComponent().getClassName());
        DaoHangActivity route = Robolectric.buildActivity(DaoHangActivity.class, intent).setup().get();
        // Runs queued main-looper work so the screen has handled its first fix.
        idle();
        return route;
    }

    /** Taps the field, drives the ChoosePoiActivity it starts (keyword, the row of that title) and hands back its result. */
    private static Intent choose(DaoHangActivity route, int field, String keyword, String title) {
        route.findViewById(field).performClick();
        ShadowActivity.IntentForResult request = shadowOf(route).getNextStartedActivityForResult();
        ChoosePoiActivity choose = Robolectric.buildActivity(ChoosePoiActivity.class, request.intent).setup().get();
        ((EditText) choose.findViewById(R.id.et_keyword)).setText(keyword);
        choose.findViewById(R.id.tv_search).performClick();
        idle();
        ListView list = choose.findViewById(R.id.lv_poi);
        // The row is found by PoiItem title; -1 fails the next assertion with the list printed.
        int row = items(list).indexOf(title);
        assertTrue(title + " not in " + items(list), row >= 0);
        list.performItemClick(null, row, row);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The chooser's result is delivered to the route screen against the original request.
        shadowOf(route).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        idle();
        return request.intent;
    }

    /** Hands the field's request a place at this latitude, as ChoosePoiActivity returns it. */
    private static Intent give(DaoHangActivity route, int field, double latitude) {
        route.findViewById(field).performClick();
        Intent request = shadowOf(route).getNextStartedActivityForResult().intent;
        // Only the latitude varies and the longitude stays LNG, so distances run purely
        // north–south.
        PoiItem poi = new PoiItem("P" + latitude, "", new LatLonPoint(latitude, LNG));
        shadowOf(route).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("poiitem_object", poi));
        idle();
        return request;
    }

    /** The park screen after its first fix, handed parks SC001 and SC002 (Baidu coordinates) as its presenter would. */
    private static FindParkActivity findPark() {
        FindParkActivity park = Robolectric.buildActivity(FindParkActivity.class).setup().get();
        idle();
        // Gson needs the TypeToken subclass to keep the list's element type; the coordinates are
        // Baidu ones.
        park.showParkInfos(new Gson().fromJson("[{\"no\":\"SC001\",\"latitude\":31.2368,\"longitude\":121.48},{\"no\":\"SC002\",\"latitude\":31.2005,\"longitude\":121.444}]",
                new TypeToken<List<ParkInfo.ParkInfos>>() { }.getType()));
        return park;
    }

    private static List<Marker> markers(Activity activity) {
        return ((MapView) activity.findViewById(R.id.map)).getMap().getMapScreenMarkers();
    }

    private static Marker parkMarker(FindParkActivity park, String no) {
        // Park markers carry the park number as their object; get() throws if no marker has it.
        return markers(park).stream().filter(m -> no.equals(m.getObject())).findFirst().get();
    }

    /** Taps the park's marker and counts the cars its dialog lists once it shows this total. */
    private static int cars(FindParkActivity park, String no, String total) {
        park.onMarkerClick(parkMarker(park, no));
        // Waiting for this park's total, rather than for any dialog, keeps an earlier park's
        // dialog from being counted.
        await(() -> ShadowDialog.getLatestDialog() != null
                && total.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.park_tv_car_num)).getText().toString()));
        XListView cars = ShadowDialog.getLatestDialog().findViewById(R.id.lv_car);
        return cars.getCount() - cars.getFooterViewsCount();
    }

    private static LatLng marker(Activity activity, int icon) {
        for (Marker marker : markers(activity)) {
            // Icons are matched against a descriptor built from the same resource; the first match
            // wins.
            if (BitmapDescriptorFactory.fromResource(icon).equals(marker.getOptions().getIcon())) {
                return marker.getPosition();
            }
        }
        throw new AssertionError("no marker");
    }

    private static void assertAt(LatLng position, double latitude, double longitude) {
        // A tolerance of 1e-9 requires the exact point, not just a nearby one.
        assertEquals(latitude, position.latitude, 1e-9);
        assertEquals(longitude, position.longitude, 1e-9);
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // PoiItem rows are read by title and other rows by String.valueOf.
            items.add(item instanceof PoiItem ? ((PoiItem) item).getTitle() : String.valueOf(item));
        }
        return items;
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs what is due now on the main looper, without advancing its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
