/*
 * Robolectric tests for the parking and charging map screen, which is always opened as the home
 * web screen's JavaScript bridge opens it. bridge() builds the home and takes its "js2android"
 * interface, and map() calls showPark or showPower on it. map() then builds the started activity
 * from the started intent and waits for the first search's markers. Assertions read markers and
 * icons from the screen's AMap, texts from every window the window manager shadow holds, and page
 * calls from the "PARK2JS_METHOD" extra of intents that open the home. The application's queue of
 * started activities is shared state: getNextStartedActivity removes the oldest entry, so each
 * helper that reads it must follow the action that started that activity.
 */
package com.quarero.newRetailjv;

import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.toList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.quarero.newRetailjv.activity.FindPowerActivity;
import com.quarero.newRetailjv.activity.ScanActivity;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.fragment.FeeDetailFragment;
import com.quarero.newRetailjv.jsinteraction.Android2Js;
import com.quarero.newRetailjv.model.ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean;
import com.quarero.newRetailjv.model.PowerLocationInfo.DataBeanX.DataBean.StationinfosBean;
import com.quarero.newRetailjv.model.TimeFee;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class MapTest extends AppTest {
    /**
     * Places the device at 31.2304,121.4737 before the home is built; the tests later expect
     * exactly these numbers as the map centre and in the position arguments of page calls.
     */
    static Android2Js bridge() {
        locate(31.2304, 121.4737);
        // setup() runs create, start and resume, so the WebView exists and its JavaScript
        // interface is registered before it is looked up.
        WebViewActivity home = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The cast assumes the registered object is an Android2Js; any other type fails the test
        // with a ClassCastException.
        return (Android2Js) shadowOf((WebView) home.findViewById(R.id.webview)).getJavascriptInterface("js2android");
    }

    /** The map as the home's bridge opens it, once the first fix's search has put its 7 markers. */
    static FindPowerActivity map(Android2Js bridge, boolean power) {
        if (power) {
            bridge.showPower();
        } else {
            bridge.showPark();
        }
        // The bridge only starts the map by intent, so the activity is built from that same intent
        // and receives whatever extras the bridge put on it.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        FindPowerActivity map = Robolectric.buildActivity(FindPowerActivity.class, intent).setup().get();
        // Markers arrive after an asynchronous search, so await polls until ids() counts seven;
        // every test that calls map() relies on this seven-marker fixture for both lots and
        // stations.
        await(() -> ids(map).size() == 7);
        return map;
    }

    /**
     * Each call builds its own home and bridge, so a test can open a parking map and then a
     * charging map, as distanceUnits does.
     */
    static FindPowerActivity map(boolean power) {
        return map(bridge(), power);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AMap amap(FindPowerActivity map) {
        return ((MapView) map.findViewById(R.id.map)).getMap();
    }

    /**
     * Markers with no attached object, such as the centre marker, and objects that are neither lot
     * nor station give a null id and are dropped. The list keeps the map's marker order, so seven
     * lots plus the centre marker give seven ids.
     */
    static List<String> ids(FindPowerActivity map) {
        return amap(map).getMapScreenMarkers().stream().map(m -> id(m == null ? null : m.getObject()))
                .filter(Objects::nonNull).collect(toList());
    }

    /**
     * Null and any other object type give null, which ids() filters out.
     */
    static String id(Object bean) {
        return bean instanceof ParkingLotListBean ? ((ParkingLotListBean) bean).getParkId()
                : bean instanceof StationinfosBean ? ((StationinfosBean) bean).getStationId() : null;
    }

    /** The icons of the markers of lots or stations (not the centre marker). */
    static List<BitmapDescriptor> icons(FindPowerActivity map) {
        // Filters only on the attached object, not on its type, so objects without an id still
        // count; the order matches the markers and can be compared with resources().
        return amap(map).getMapScreenMarkers().stream().filter(m -> m.getObject() != null).map(m -> m.getOptions().getIcon())
                .collect(toList());
    }

    /**
     * Builds one descriptor per resource id in argument order, with duplicates kept. assertEquals
     * against icons() relies on descriptors of the same resource comparing equal.
     */
    static List<BitmapDescriptor> resources(int... ids) {
        return Arrays.stream(ids).mapToObj(BitmapDescriptorFactory::fromResource).collect(toList());
    }

    /** The view of this id in the windows on screen (popups and dialogs included), newest first. */
    static View shown(int id) {
        // "window" is the window service name; the shadow lists the views of every window added,
        // in the order they were added.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService("window"))).getViews();
        // Walking from the end makes the last added window win when several hold the id, so after
        // opening lot A and then lot B, the popup text read is B's.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Null when no window holds the id; awaitPopup checks for this before reading texts.
        return null;
    }

    /** The texts of these views, "-" for a hidden one; from the windows on screen when root is null. */
    static String texts(View root, int... ids) {
        // Each value is followed by "|", so three ids give "a|b|c|". Trimming and turning U+00A0
        // into a plain space make padded labels comparable, and INVISIBLE or GONE views give "-".
        // A missing id throws a NullPointerException, and a view that is not a TextView throws a
        // ClassCastException.
        return Arrays.stream(ids).mapToObj(id -> root == null ? shown(id) : root.findViewById(id))
                .map(v -> (v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString().trim().replace('\u00a0', ' ') : "-") + "|")
                .collect(joining());
    }

    static String rows(ListView list, int... ids) {
        // Asks the adapter for each row's view without a view to reuse, and reads that row's ids
        // into one "\n"-terminated line.
        return IntStream.range(0, list.getAdapter().getCount())
                .mapToObj(i -> texts(list.getAdapter().getView(i, null, list), ids) + "\n").collect(joining());
    }

    /** Runs the action and returns the page call of the home it opens. */
    static String home(Runnable action) {
        // The action runs first so that the intent it starts is the next one in the queue; if
        // nothing was started, getNextStartedActivity returns null and the next line fails.
        action.run();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // Null if the home was opened without this extra.
        return intent.getStringExtra("PARK2JS_METHOD");
    }

    /** Taps the marker and waits for the popup of this name. */
    static void open(FindPowerActivity map, String id, String name) {
        // Looks up the id's position in ids(map) and hands the marker at that position straight to
        // the activity's click handler, as a tap on the map would.
        map.onMarkerClick(amap(map).getMapScreenMarkers().get(ids(map).indexOf(id)));
        awaitPopup(name);
    }

    static void awaitPopup(String name) {
        // The null check keeps texts() from reading a popup that is not shown yet; the name gets a
        // trailing "|" because texts() adds one.
        await(() -> shown(R.id.tv_parkName) != null && (name + "|").equals(texts(null, R.id.tv_parkName)));
    }

    /**
     * tv_right opens the filter menu, and item is one of its entries, found among the windows on
     * screen. The label is checked at once, but the ids are awaited because the new search is
     * asynchronous; expected is matched exactly and in order.
     */
    static void filter(FindPowerActivity map, int item, String label, String... expected) {
        map.findViewById(R.id.tv_right).performClick();
        shown(item).performClick();
        assertEquals(label, ((TextView) map.findViewById(R.id.tv_right)).getText().toString());
        await(() -> ids(map).equals(Arrays.asList(expected)));
    }

    static List<Dialog> notices() {
        // Only dialogs still showing that hold a tv_dia_title count, so the navigation chooser's
        // AlertDialog is left out.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.tv_dia_title) != null).collect(toList());
    }

    /**
     * Relies on the latest shown dialog being the chooser that the iv_nav click opened; in these
     * tests row 0 is Baidu and row 1 is AMap. It returns whichever activity the choice started,
     * either the app itself or its market page.
     */
    static Intent navigate(int which) {
        shown(R.id.iv_nav).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * A PackageInfo carrying only the package name is enough for the shadow package manager to
     * report the package as installed.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * parkType:'1' is written before the fragment, so a fragment that sets parkType itself
     * overrides it. Lot B's parkType:'2' shows 地下, while lot E, which has only the default, shows
     * 地上.
     */
    static List<ParkingLotListBean> lots(String... json) {
        return Arrays.stream(json).map(j -> GsonUtils.fromJson("{parkType:'1'," + j + "}", ParkingLotListBean.class))
                .collect(toList());
    }

    /**
     * A fragment with its own detail_info replaces the default object as a whole, not field by
     * field.
     */
    static List<StationinfosBean> stations(String... json) {
        return Arrays.stream(json)
                .map(j -> GsonUtils.fromJson("{detail_info:{price:'1.00'}," + j + "}", StationinfosBean.class)).collect(toList());
    }

    static String fees(List<TimeFee> fees) {
        // Formats each band as "hours electricity service total|".
        return fees.stream().map(f -> f.getBusinessHour() + " " + f.getElectricityFee() + " " + f.getServiceFee() + " "
                + f.getTotalFee() + "|").collect(joining());
    }

    /** the first fix centres the map and searches its lots, each a marker by status; a marker opens the lot. */
    @Test
    public void parkingMapShowsLotsAroundFirstFixAndOpensLotDetail() {
        FindPowerActivity map = map(false);
        LatLng centre = amap(map).getCameraPosition().target;
        // Plain double concatenation prints the camera target exactly as the located numbers.
        assertEquals("31.2304,121.4737", centre.latitude + "," + centre.longitude);
        assertEquals(Arrays.asList("P001", "P002", "P003", "P004", "P005", "P006", "P007"), ids(map));
        // Icons come in the same order as the ids above, so the first icon belongs to P001.
        assertEquals(resources(R.mipmap.position_4, R.mipmap.position_3, R.mipmap.posirion_parking, R.mipmap.position_4,
                R.mipmap.position_1, R.mipmap.position_3, R.mipmap.position_4), icons(map));
        open(map, "P001", "人民广场地下停车场");
        // The distance is printed with two decimals and a unit, and the hidden views of this lot
        // would appear as "-".
        assertEquals("人民广场地下停车场|黄浦区人民大道120号|140.00m|地下|600|充足|首免时长15.0分钟|约10.00元/小时|支持电子支付|",
                texts(null, R.id.tv_parkName, R.id.tv_location, R.id.tv_distance, R.id.tv_belong_value, R.id.tv_total_value,
                        R.id.tv_left_value, R.id.tv_tips_value, R.id.tv_park_value, R.id.tv_pay_type));
    }

    /** 全部 地上 地下 search the lots again with their type. */
    @Test
    public void parkingFilterSearchesAgain() {
        FindPowerActivity map = map(false);
        // P003 and P005 are returned for both 地下 and 地上.
        filter(map, R.id.tv_dc, "地下", "P001", "P002", "P003", "P005", "P007");
        filter(map, R.id.tv_ac, "地上", "P003", "P004", "P005", "P006");
        filter(map, R.id.tv_all, "全部", "P001", "P002", "P003", "P004", "P005", "P006", "P007");
    }

    /** a user with debts, a parked car and an authorised plate gets two notices, each opening its page. */
    @Test
    public void parkingChecksShowNoticesOpeningTheirPages() {
        loggedIn();
        Android2Js bridge = bridge();
        // The plate is set before the map opens, so the checks run at opening already see it.
        bridge.setVIN(VIN, "沪A12345");
        map(bridge, false);
        await(() -> notices().size() == 2);
        // The TreeMap sorts entries by their title and button text, so the assertion does not
        // depend on the order the notices appear in. 温 sorts before 补 by code point.
        TreeMap<String, String> calls = new TreeMap<>();
        for (Dialog d : notices()) {
            calls.put(texts(d.getWindow().getDecorView(), R.id.tv_dia_title, R.id.tv_ok),
                    home(() -> d.findViewById(R.id.tv_ok).performClick()));
        }
        assertEquals("{温馨提示|前往|=toCarOrdermessage(), 补缴通知|去支付|=toStopOrder()}", calls.toString());
    }

    /** a plate not yet authorised gets the authorisation notice, opening the binding page. */
    @Test
    public void unauthorisedPlateGetsTheAuthorisationNotice() {
        // Set before the home is built, so the checks run when the map opens read this value.
        PreferenceUtil.putString("TSP_ID", "TSP20003");
        Android2Js bridge = bridge();
        bridge.setVIN("LSJA24U66MG000002", "沪B67890");
        map(bridge, false);
        await(() -> notices().size() == 1);
        assertEquals("toanywhere('/my/my_bus')", home(() -> notices().get(0).findViewById(R.id.tv_ok).performClick()));
    }

    /** 停车信息, 历史订单 and back open the home's pages; logged out, only the authorisation notice shows. */
    @Test
    public void parkingButtonsAndBackOpenHomePages() {
        FindPowerActivity map = map(false);
        View screen = map.getWindow().getDecorView();
        assertEquals("智能泊车|停车信息|历史订单|", texts(screen, R.id.tv_title, R.id.tv_scan, R.id.tv_order));
        // Without loggedIn() only one notice shows, and its button reads 前往开通.
        assertEquals(1, notices().size());
        assertEquals("前往开通|", texts(notices().get(0).getWindow().getDecorView(), R.id.tv_ok));
        assertEquals("toCarOrdermessage()", home(() -> map.findViewById(R.id.bt_scan).performClick()));
        assertEquals("toStopOrder()", home(() -> map.findViewById(R.id.bt_order).performClick()));
        // The back key and the v_back view both lead to the same home call.
        assertEquals("loadTab('2')", home(map::onBackPressed));
        assertEquals("loadTab('2')", home(() -> map.findViewById(R.id.v_back).performClick()));
    }

    /** the navigation chooser opens Baidu or AMap at the lot when installed, their market page otherwise. */
    @Test
    public void navigationOpensMapAppOrMarket() {
        FindPowerActivity map = map(false);
        open(map, "P001", "人民广场地下停车场");
        // Before anything is installed, both rows send the user to a market page, and Baidu's row
        // also shows a toast.
        assertEquals("market://details?id=com.baidu.BaiduMap", navigate(0).getDataString());
        assertEquals("您尚未安装百度地图", toast());
        assertEquals("market://details?id=com.autonavi.minimap", navigate(1).getDataString());
        install("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        Intent baidu = navigate(0);
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The URI is passed as the failure message, so a mismatch prints the whole link.
        assertTrue(baidu.getDataString(), baidu.getDataString().contains("|name:人民广场地下停车场"));
        String amap = navigate(1).getDataString();
        // AMap gets a route plan ending at P001's name and coordinates.
        assertTrue(amap, amap.startsWith("amapuri://route/plan/") && amap.contains("&dname=人民广场地下停车场&dlat=31.231&dlon=121.475"));
    }

    /** stations around the fix as markers by operator and availability; a marker opens the station and its rating. */
    @Test
    public void chargingMapShowsStationsAndOpensStationDetail() {
        FindPowerActivity map = map(true);
        // The ids are not consecutive: only these seven stations are shown as markers.
        assertEquals(Arrays.asList("S001", "S002", "S004", "S005", "S007", "S008", "S010"), ids(map));
        assertEquals(resources(R.mipmap.power_star_useable, R.mipmap.power_star_unuseable, R.mipmap.power_teld_useable,
                R.mipmap.power_teld_unuseable, R.mipmap.power_other_useable, R.mipmap.power_other_unknow,
                R.mipmap.power_other_useable), icons(map));
        open(map, "S001", "星星充电人民广场站");
        assertEquals("星星充电人民广场站|320.00m|黄浦区西藏中路200号|星星充电|1.20元/度|收费详情|可用  2/6|可用  3/4|24小时|",
                texts(null, R.id.tv_parkName, R.id.tv_distance, R.id.tv_location, R.id.tv_belong_value, R.id.tv_tips_value,
                        R.id.tv_time_fee, R.id.tv_total_value, R.id.tv_left_value, R.id.tv_serve_time_value));
        // The rating is awaited on its own because it arrives after the rest of the popup.
        await(() -> "4.5|".equals(texts(null, R.id.tv_star_value)));
    }

    /** 收费详情 lists each time band with its electricity, service and total fee. */
    @Test
    public void feeDetailListsTimeBands() {
        FindPowerActivity map = map(true);
        open(map, "S001", "星星充电人民广场站");
        shown(R.id.tv_time_fee).performClick();
        // The fee fragment is added under the tag "dialog" asynchronously, so the test waits until
        // the tag resolves.
        await(() -> map.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        View fee = ((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("收费详情|", texts(fee, R.id.tv_title));
        // Each total is the electricity fee plus the service fee, printed with three decimals:
        // 0.50 + 0.30 gives 0.800, and 0.90 + 0.30 gives 1.200.
        assertEquals("0点-8点|电价: 0.50元/度 服务费: 0.30元/度|约0.800元/度|\n"
                        + "8点-22点|电价: 0.90元/度 服务费: 0.30元/度|约1.200元/度|\n"
                        + "22点-24点|电价: 0.50元/度 服务费: 0.30元/度|约0.800元/度|\n",
                rows(fee.findViewById(R.id.lv), R.id.tv_time, R.id.tv_fee, R.id.tv_total));
    }

    /** 全部 交流 直流 search the stations again with their charge mode. */
    @Test
    public void chargingFilterSearchesAgain() {
        FindPowerActivity map = map(true);
        // S004 and S005 come back only for 直流, and S007 only for 交流.
        filter(map, R.id.tv_dc, "直流", "S001", "S002", "S004", "S005", "S008", "S010");
        filter(map, R.id.tv_ac, "交流", "S001", "S002", "S007", "S008", "S010");
        filter(map, R.id.tv_all, "全部", "S001", "S002", "S004", "S005", "S007", "S008", "S010");
    }

    /** the order buttons open the home's order pages at the device position, with none before the first fix. */
    @Test
    public void chargingOrderButtonsOpenHomePages() {
        // Built directly with IS_POWER_PAGE and no bridge, so no search result exists yet and the
        // position arguments are empty strings.
        FindPowerActivity unfixed = Robolectric.buildActivity(FindPowerActivity.class, new Intent().putExtra("IS_POWER_PAGE", true)).setup().get();
        assertEquals("toPowerOrdermessage('','')", home(() -> unfixed.findViewById(R.id.bt_order).performClick()));
        assertEquals("toPowerOrder('','','','')", home(() -> unfixed.findViewById(R.id.bt_power).performClick()));
        // Applies the 直流 filter before any fix; nothing is asserted here, so the test only needs
        // this not to throw.
        unfixed.findViewById(R.id.tv_right).performClick();
        shown(R.id.tv_dc).performClick();
        FindPowerActivity map = map(true);
        assertEquals("智能充电|扫一扫|订单|", texts(map.getWindow().getDecorView(), R.id.tv_title, R.id.tv_scan, R.id.tv_order));
        // Longitude comes before latitude in these calls.
        assertEquals("toPowerOrdermessage('121.4737','31.2304')",
                home(() -> map.findViewById(R.id.bt_order).performClick()));
        // The first two arguments stay empty when the call comes from the order button.
        assertEquals("toPowerOrder('','','121.4737','31.2304')", home(() -> map.findViewById(R.id.bt_power).performClick()));
    }

    /** scanning needs the camera; the scanner opens with its tip, and its result pays at the scanned gun. */
    @Test
    public void scanNeedsCameraAndItsResultPays() {
        FindPowerActivity map = map(true);
        map.findViewById(R.id.bt_scan).performClick();
        // Without the camera permission a toast is shown and nothing is started, as the next
        // assertion confirms.
        awaitToast("请在设置中开启相关权限");
        assertNull(shadowOf(map).getNextStartedActivity());
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        map.findViewById(R.id.bt_scan).performClick();
        IntentForResult scan = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The request code is 111, the same key the result below uses for its extra.
        assertEquals(111, scan.requestCode);
        assertEquals("请检查车辆与充电桩是否连接正常", scan.intent.getStringExtra("TIP_TEXT"));
        // The result holds the station id and the gun; the gun's single quote must be escaped in
        // the page call, so A'1 becomes A\'1 (written "A\\'1" in Java).
        Intent result = new Intent().putExtra("111", new String[]{"S001", "A'1"});
        assertEquals("payPower('S001','A\\'1','121.4737','31.2304')",
                home(() -> shadowOf(map).receiveResult(scan.intent, 111, result)));
    }

    /** Lots are measured in metres, stations in kilometres; both show m below 1 km and km from 1 km. */
    @Test
    public void distanceUnits() {
        FindPowerActivity park = map(false);
        // Shows these two lots as markers, which open() then finds by parkId.
        park.showParkingLots(lots("parkId:A,parkName:A,distance:999", "parkId:B,parkName:B,distance:1000"));
        open(park, "A", "A");
        // 999 m stays in metres, while 1000 m becomes 1000 / 1000 = 1.00km.
        assertEquals("999.00m|", texts(null, R.id.tv_distance));
        open(park, "B", "B");
        assertEquals("1.00km|", texts(null, R.id.tv_distance));
        FindPowerActivity power = map(true);
        // Station distances are in kilometres: 0.456 km shows as 456.00m, and 1 km shows as
        // 1.00km.
        power.showChargingStations(stations("stationId:C,stationName:C,distance:0.456",
                "stationId:D,stationName:D,distance:1"));
        open(power, "C", "C");
        assertEquals("456.00m|", texts(null, R.id.tv_distance));
        open(power, "D", "D");
        assertEquals("1.00km|", texts(null, R.id.tv_distance));
    }

    /** The lot's status, type, free time, price and payment lines, and the station's price and hours. */
    @Test
    public void statusAndTypeLabels() {
        FindPowerActivity park = map(false);
        // capacityStatus '0' to '3' map to 充足, 紧张, 已满 and 不可用, and a missing value maps to 未知.
        // parkType 1, 2 and 3 map to 地上, 地下 and 地上+地下, and 9 or null map to 未知. Only payType '1'
        // shows the payment line.
        park.showParkingLots(lots("parkId:A,parkName:A,capacityStatus:'0',payType:'1'",
                "parkId:B,parkName:B,capacityStatus:'1',parkType:'2',minFreeTime:15",
                "parkId:C,parkName:C,capacityStatus:'2',parkType:'3',avgCostPrecise:8.5",
                "parkId:D,parkName:D,capacityStatus:'3',parkType:'9',minFreeTime:30,avgCostPrecise:6",
                "parkId:E,parkName:E", "parkId:F,parkName:F,parkType:null"));
        String labels = "";
        for (String id : new String[]{"A", "B", "C", "D", "E", "F"}) {
            open(park, id, id);
            labels += texts(null, R.id.tv_belong_value, R.id.tv_total_value, R.id.tv_left_value, R.id.tv_tips_value,
                    R.id.tv_park_value, R.id.tv_pay_type) + "\n";
        }
        // minFreeTime 15 prints as 15.0, and avgCostPrecise 8.5 prints as 8.50; a missing price
        // shows 未知 on some lots and is hidden on others, following the expected rows.
        assertEquals("地上|未知|充足|-|未知|支持电子支付|\n"
                + "地下|未知|紧张|首免时长15.0分钟|-|-|\n"
                + "地上+地下|未知|已满|-|约8.50元/小时|-|\n"
                + "未知|未知|不可用|首免时长30.0分钟|约6.00元/小时|-|\n"
                + "地上|未知|未知|-|未知|-|\n"
                + "未知|未知|未知|-|未知|-|\n", labels);
        FindPowerActivity power = map(true);
        // The price '--' is shown as given, and the empty businessHour hides the hours and the
        // fee-detail link.
        power.showChargingStations(stations("stationId:F,stationName:F,detail_info:{price:'--',businessHour:''}"));
        open(power, "F", "F");
        assertEquals("--|-|-|", texts(null, R.id.tv_tips_value, R.id.tv_time_fee, R.id.tv_serve_time_value));
    }

    /** A station without hours hides them; a station with hours opened next shows them. */
    @Test
    public void stationHoursShowAgainAfterAStationWithout() {
        FindPowerActivity power = map(true);
        // F keeps the default detail_info without hours, while G's own detail_info replaces it
        // with only businessHour.
        power.showChargingStations(stations("stationId:F,stationName:F", "stationId:G,stationName:G,detail_info:{businessHour:'10:00-20:00'}"));
        open(power, "F", "F");
        open(power, "G", "G");
        assertEquals("营业时间|10:00-20:00|", texts(null, R.id.tv_serve_time, R.id.tv_serve_time_value));
    }

    /** A lot's icon follows its capacity status; a station's its operator, signing and free guns. */
    @Test
    public void markerIconChoice() {
        FindPowerActivity park = map(false);
        // Five of these lots have no parkId, so ids() would drop them; icons() is used because it
        // keeps every marker with an attached object. Status '4' and a missing status both give
        // position_2.
        park.showParkingLots(lots("capacityStatus:'0'", "capacityStatus:'1'", "capacityStatus:'2'", "capacityStatus:'3'",
                "capacityStatus:'4'", "parkId:N"));
        assertEquals(resources(R.mipmap.position_4, R.mipmap.position_3, R.mipmap.posirion_parking, R.mipmap.position_1,
                R.mipmap.position_2, R.mipmap.position_2), icons(park));
        FindPowerActivity power = map(true);
        // Three operator ids times three variants give nine stations in operator order. For each
        // operator: signedStatus 0 gives the unknow icon even with a free DC gun, signed with no
        // free guns gives unuseable, and signed with a free AC gun gives useable. The assertion
        // ties the first operator id to the star icons, the second to teld and the third to other.
        power.showChargingStations(Stream.of("313744932", "395815801", "101437000")
                .flatMap(o -> stations("CPO_Id:" + o + ",signedStatus:0,DCAvailableNumber:1", "CPO_Id:" + o + ",signedStatus:1",
                        "CPO_Id:" + o + ",signedStatus:1,ACAvailableNumber:1").stream()).collect(toList()));
        assertEquals(resources(R.mipmap.power_star_unknow, R.mipmap.power_star_unuseable, R.mipmap.power_star_useable,
                R.mipmap.power_teld_unknow, R.mipmap.power_teld_unuseable, R.mipmap.power_teld_useable,
                R.mipmap.power_other_unknow, R.mipmap.power_other_unuseable, R.mipmap.power_other_useable), icons(power));
    }

    /** Fee texts are ";"-separated "hours,name:fee" bands, service fees paired by index when the counts agree. */
    @Test
    public void feeTextParsing() {
        FeeDetailFragment fragment = new FeeDetailFragment();
        // Band totals add the paired fees: 0.50 + 0.30 = 0.8 and 0.90 + 0.25 = 1.15.
        assertEquals("0点-8点 0.50 0.30 0.8|8点-24点 0.90 0.25 1.15|",
                fees(fragment.getTimeFee("0点-8点,电费:0.50;8点-24点,电费:0.90;", "0点-8点,服务费:0.30;8点-24点,服务费:0.25;")));
        // Two electricity bands against one service band means the counts differ, so every service
        // fee is 0 and each total equals its electricity fee.
        assertEquals("0点-8点 0.50 0 0.5|8点-24点 0.90 0 0.9|",
                fees(fragment.getTimeFee("0点-8点,电费:0.50;8点-24点,电费:0.90", "0点-24点,服务费:0.30")));
        // Empty texts give no bands at all.
        assertEquals("", fees(fragment.getTimeFee("", "")));
        TimeFee fee = new TimeFee();
        fee.setBusinessHour("08:00-12:00");
        fee.setElectricityFee("0.5");
        fee.setServiceFee("a:b:0.5");
        // The getters do not return the set strings unchanged: the business hour reads back as
        // "08", both fees as "0", and the total as 0.0.
        assertEquals("08 0 0 0.0|", fees(Arrays.asList(fee)));
    }
}
