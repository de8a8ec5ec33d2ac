/*
 * Opens the home WebViewActivity before each test, takes the Android2Js object registered on its
 * WebView as js2android, and calls its methods directly as the page would. Results are read back
 * through Robolectric shadows: started activities and results, permission requests, dialogs,
 * toasts, sent SMS, and the last script evaluated or URL loaded by the WebView. awaitJs pumps the
 * main looper until the expected javascript: string appears, because many answers arrive from
 * other threads. Permissions stay denied until grant adds them, so several tests call a method
 * once without and once with a permission. The last group checks the encryption, picker formatting
 * and city screen rules beneath the bridge.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.poisearch.util.CityUtil;
import com.contrarywind.view.WheelView;
import com.quarero.newRetailjv.activity.ChooseCityActivity;
import com.quarero.newRetailjv.activity.MobvoiAuthActivity;
import com.quarero.newRetailjv.activity.NormalWebActivity;
import com.quarero.newRetailjv.activity.ScanActivity;
import com.quarero.newRetailjv.activity.SecondPushActivity;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.jsinteraction.Android2Js;
import com.quarero.newRetailjv.util.CryptoUtils;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.util.WebViewHelper;
import com.quarero.newRetailjv.view.LetterListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The page's bridge js2android: each method as the page calls it, and the rules beneath. */
public class BridgeTest extends AppTest {
    /**
     * This is a 16-character key, and the encryption test shows that a shorter one makes encrypt
     * return null.
     */
    private static final String KEY = "0123456789abcdef";
    private WebViewActivity home;
    private WebView webView;
    private Android2Js bridge;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        await(() -> true);
        webView = home.findViewById(R.id.webview);
        bridge = (Android2Js) shadowOf(webView).getJavascriptInterface("js2android");
        // Clearing the SMS shadow means a null later can only mean this test sent nothing.
        sms().clearLastSentTextMessageParams();
    }

    @Test
    public void callAsksPermissionThenShowsCallDialog() {
        // Without CALL_PHONE the first call only requests the permission; there is no dialog and
        // no call yet.
        bridge.call("4008001234");
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));

        grant(Manifest.permission.CALL_PHONE);
        // After the grant, the same call opens a confirmation dialog showing the number, and its
        // OK button starts ACTION_CALL on a tel: URI.
        bridge.call("4008001234");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4008001234", ((TextView) dialog.findViewById(R.id.tv_dia_message)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4008001234"), call.getData());
    }

    @Test
    public void changeHeadPicksAnImage() {
        bridge.changeHead();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(100, pick.requestCode);
    }

    @Test
    public void startPushOpensPushScreen() {
        bridge.startPush();
        assertStarted(SecondPushActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void getCameraPermissionAnswersThePage() {
        bridge.getCameraPermssion();
        // The answer comes back as a script evaluation of hasCameraPermission with a boolean
        // literal.
        awaitJs("hasCameraPermission(false)");
        grant(Manifest.permission.CAMERA);
        bridge.getCameraPermssion();
        awaitJs("hasCameraPermission(true)");
    }

    @Test
    public void setCameraPermissionAsksForCamera() {
        bridge.setCameraPermission();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Android2Js.CAMERA_REQUEST, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void startPayOfEachChannelReportsUnpaid() {
        for (String channel : new String[]{"alipay", "weixin", "ccbpay", "union"}) {
            // This resets the last evaluated script, so awaitJs waits for this channel's answer
            // and not the identical one the previous channel left behind.
            webView.evaluateJavascript("", null);
            // Every channel gets the same URL with ORDERID=1, and the page must be told
            // getStatus('1') for each of them.
            bridge.startPay("https://pay.example/ccb?ORDERID=1&CLIENTIP={CLIENTIP}", channel);
            awaitJs("getStatus('1')");
        }
    }

    @Test
    public void showTimeBigkooPickerSendsChosenDate() {
        // The same field flags with last argument false here and true in the next test give the
        // two pickers the test names call Bigkoo and Now.
        bridge.showTime(new boolean[]{true, true, true, false, false, false}, "start", false);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView years = find(picker.getWindow().getDecorView(), WheelView.class, 0);
        // Index 2030 - 1900 yields 2030 in the answer, so item 0 of this year wheel is 1900.
        years.performItemClick(null, 2030 - 1900, 0);
        clickText(picker, "确定");
        // Month and day were shown, yet only the year reaches the page.
        awaitJs("getDate('2030','start')");
        assertFalse(picker.isShowing());
    }

    @Test
    public void showTimeNowPickerSendsChosenDate() {
        bridge.showTime(new boolean[]{true, true, true, true, true, false}, "end", true);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView years = find(picker.getWindow().getDecorView(), WheelView.class, 0);
        // In this picker index 1 gives next year, so item 0 is the current year; the expected
        // value is computed from the calendar so the test holds in any year.
        years.performItemClick(null, 1, 1);
        clickText(picker, "确定");
        awaitJs("getDate('" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + "','end')");
    }

    @Test
    public void showVehiclesWithBlankUrlShowsNothing() {
        Dialog before = ShadowDialog.getLatestDialog();
        // assertSame compares against whatever dialog was latest before the call, which may be
        // null, so both "no new dialog" and "no dialog at all" pass.
        bridge.showVehicles("select");
        await(() -> true);
        assertNull(js(webView));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void setVinStoresCar() {
        // setVIN works synchronously, since the preferences are read straight away with no await.
        bridge.setVIN(VIN, "沪A12345");
        assertEquals(VIN, PreferenceUtil.getString("VIN", ""));
        assertEquals("沪A12345", PreferenceUtil.getString("PLATE_NO", ""));
    }

    /** Called on the WebView's JavaBridge thread; tab 3 (我的) is page tab 4, the others keep their index. */
    @Test
    public void loadTabBarItemSelectsTabAndTellsPage() throws Exception {
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        for (int tab : new int[]{2, 3}) {
            // The call runs on a thread named like the WebView's callback thread and is joined, so
            // it has returned before awaitJs pumps the main looper.
            Thread bridgeThread = new Thread(() -> bridge.loadTabBarItem(tab), "JavaBridge");
            bridgeThread.start();
            bridgeThread.join();
            awaitJs("loadTab('" + (tab == 3 ? 4 : 2) + "')");
            assertEquals(tab, tabs.getCurrentTab());
        }
    }

    @Test
    public void chooseCityPicksFromCityScreen() {
        // The hot cities are set before the screen is built and appear as the first rows under the
        // 热门城市 header.
        CityUtil.setHotCities(new ArrayList<>(Arrays.asList("杭州市", "北京市")));
        bridge.chooseCity();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(222, open.requestCode);
        ChooseCityActivity screen = cityScreen(open.intent);
        ListView list = screen.findViewById(R.id.lv_city);
        assertEquals(Arrays.asList("热门城市", "杭州市", "北京市"), rows(list).subList(0, 3));

        LetterListView letters = screen.findViewById(R.id.letter_view);
        // The letter's position in LETTERS picks which slot of the index bar is touched.
        touch(letters, Arrays.asList(LetterListView.LETTERS).indexOf("S"));
        int first = list.getFirstVisiblePosition();
        // After the touch the list has scrolled so that the first visible row is the first S city,
        // with the S header just above it.
        assertEquals(Arrays.asList("S", "上海市"), rows(list).subList(first - 1, first + 1));

        // Clicking that city finishes the screen, and its result intent is handed to home by hand
        // because the two activities were built separately.
        list.performItemClick(null, first, first);
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        awaitJs("getCity('310000','上海市')");
    }

    @Test
    public void getDefaultCitySendsCityAndKeepsRecommendedCities() {
        // With hot cities cleared, getDefaultCity has to fill them, and the test waits until the
        // list is non-empty.
        CityUtil.setHotCities(null);
        locate(31.1953, 121.438);
        bridge.getDefaultCity();
        awaitJs("getCity('310104','上海市')");
        await(() -> !CityUtil.getHotCities(home).isEmpty());
        // A new city screen lists the recommended cities that getDefaultCity stored, with the
        // located city first.
        ChooseCityActivity screen = cityScreen(new Intent(home, ChooseCityActivity.class));
        assertEquals(Arrays.asList("热门城市", "上海市", "苏州市", "宁波市", "杭州市", "南京市"),
                rows(screen.findViewById(R.id.lv_city)).subList(0, 6));
    }

    @Test
    public void getCurrentPositionSendsPlace() {
        locate(31.1953, 121.438);
        bridge.getCurrentPosition();
        // The arguments run longitude, latitude, address, area code and city, as the numbers in
        // the expected script show.
        awaitJs("setCurrentPosition(121.438,31.1953,'上海市徐汇区肇嘉浜路1111号徐家汇商城','021','上海市')");
    }

    /** Without a fix the page gets no made-up place, and each call stops its client. */
    @Test
    public void failedLocationSendsNothingAndStops() throws Exception {
        // No position was simulated in this test, so both calls run without a fix.
        bridge.getDefaultCity();
        await(() -> true);
        // The private client is read by reflection because the bridge offers no other way to see
        // that it stopped.
        assertFalse(client().isStarted());
        bridge.getCurrentPosition();
        await(() -> true);
        assertFalse(client().isStarted());
        assertNull(js(webView));
    }

    @Test
    public void sendSmsSendsEncryptedCommandOnlyWithPermission() {
        bridge.sendSms("UNLOCK", "10086", KEY);
        await(() -> true);
        assertNull(sms().getLastSentTextMessageParams());

        grant(Manifest.permission.SEND_SMS);
        bridge.sendSms("UNLOCK", "10086", KEY);
        ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        // The equality shows that encryption gives the same text for the same command and key.
        assertEquals(CryptoUtils.encrypt("UNLOCK", KEY), sent.getText());
    }

    @Test
    public void openWebOpensInAppPage() {
        bridge.openWeb("https://app.example/news/1");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertStarted(NormalWebActivity.class, open);
        // The page URL travels in the WEB_URL extra.
        assertEquals("https://app.example/news/1", open.getStringExtra("WEB_URL"));
    }

    @Test
    public void openUrlOpensBrowser() {
        bridge.openUrl("https://www.example.com/a?b=1");
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://www.example.com/a?b=1"), open.getData());
    }

    @Test
    public void getVersionNameIsManifestVersion() throws Exception {
        assertEquals("1.0", bridge.getVersionName());
    }

    @Test
    public void scanOpensScannerOnlyWithCamera() {
        bridge.scan();
        await(() -> true);
        // Without the camera permission the call only shows the permission_tips toast and starts
        // nothing.
        assertEquals(home.getString(R.string.permission_tips), toast());
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        grant(Manifest.permission.CAMERA);
        bridge.scan();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertStarted(ScanActivity.class, scan.intent);
        assertEquals(111, scan.requestCode);
    }

    @Test
    public void citySelectPickerSendsChosenProvince() {
        bridge.citySelectPicker();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WheelView.class, 0) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView provinces = find(picker.getWindow().getDecorView(), WheelView.class, 0);
        assertEquals("北京市", provinces.getAdapter().getItem(0).toString());
        // Index 2 of the province wheel answers 上海市 with code 310000, after 北京市 at index 0.
        provinces.performItemClick(null, 2, 2);
        clickText(picker, "确定");
        awaitJs("getPickerValue('上海市','310000')");
    }

    /** onRegeocodeSearched loads an empty script call, whatever the address. */
    @Test
    public void getAddressByGpsAnswerLoadsEmptyScript() {
        bridge.getAddressByGPS(new LatLonPoint(31.1953, 121.438));
        // This waits on getLastLoadedUrl and not on evaluated script, because this answer goes
        // through loadUrl.
        await(() -> "javascript:()".equals(shadowOf(webView).getLastLoadedUrl()));
    }

    /** callJs answers the callback the page named in handleEvent. */
    @Test
    public void webViewHelperAnswersTheEventsCallback() {
        WebViewHelper helper = WebViewHelper.getInstance();
        // A handler on the main looper makes the helper's posted work run when await idles that
        // looper.
        helper.init(home, webView, new Handler(Looper.getMainLooper()));
        helper.handleEvent("favorite", "onFavorite");
        helper.callJs("ok");
        // Clearing the callback name after callJs leaves the URL that was already loaded in place.
        helper.handleEvent("favorite", null);
        assertEquals("javascript:onFavorite('ok')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void checkMobvoiAuthOpensAuthScreenWhichReturnsNoCode() {
        bridge.checkMobvoiAuth();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(426, open.requestCode);
        assertStarted(MobvoiAuthActivity.class, open.intent);
        // The auth screen is built from the same intent the bridge started. Backing out leaves no
        // result intent, and delivering that result makes no script run.
        MobvoiAuthActivity auth = Robolectric.buildActivity(MobvoiAuthActivity.class, open.intent).setup().get();
        auth.onBackPressed();
        assertTrue(auth.isFinishing());
        assertNull(shadowOf(auth).getResultIntent());
        shadowOf(home).receiveResult(open.intent, shadowOf(auth).getResultCode(), null);
        await(() -> true);
        assertNull(js(webView));
    }

    @Test
    public void shareWithoutWeChatFails() {
        // Without com.tencent.mm installed, sharing reports failure even though the other
        // arguments are filled in.
        bridge.share("https://app.example/s/1", "", "标题", "描述", "WEIXIN");
        awaitJs("hideShare('failure')");
    }

    @Test
    public void shareWithWeChatSucceedsAndAddsPoints() {
        // A stored login is needed for the success path to go on to updateShare.
        loggedIn();
        installWeChat();
        bridge.share("https://app.example/s/1", "https://app.example/s/1.png", "标题", "描述", "WEIXIN_CIRCLE");
        // The looper is stepped one task at a time, up to 100 tasks, and stops at the first
        // script, so hideShare('success') is seen before updateShare replaces it as the last
        // script.
        for (int i = 0; i < 100 && js(webView) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("javascript:hideShare('success')", js(webView));
        awaitJs("updateShare()");
    }

    // ---- the rules beneath ----

    /** The SMS command is one 64-byte AES block as hex; what cannot be so encrypted is not sent. */
    @Test
    public void smsCommandEncryptionAndItsFailures() {
        String hex = CryptoUtils.encrypt("UNLOCK", KEY);
        // 128 hex characters encode 64 bytes, and the next check shows the hex is uppercase.
        assertEquals(128, hex.length());
        assertEquals(hex.toUpperCase(), hex);
        // trim removes the padding that fills the block after decryption.
        assertEquals("UNLOCK", CryptoUtils.decrypt(hex, KEY).trim());
        // With the wrong key, decrypt still returns text rather than null, and that text differs
        // from the command.
        assertFalse("UNLOCK".equals(CryptoUtils.decrypt(hex, "fedcba9876543210").trim()));
        assertNull(CryptoUtils.encrypt("UNLOCK", "short"));
        char[] tooLong = new char[65];
        Arrays.fill(tooLong, 'x');
        // 65 characters do not fit the 64-byte block, so encrypt returns null.
        assertNull(CryptoUtils.encrypt(new String(tooLong), KEY));

        grant(Manifest.permission.SEND_SMS);
        // The cases are an empty key, an empty number and a short key; each must give the failure
        // toast and send nothing, even with SEND_SMS granted.
        for (String[] call : new String[][]{{"10086", ""}, {"", KEY}, {"10086", "short"}}) {
            // Resetting the toasts makes awaitToast wait for this call's toast, not the identical
            // one the previous case left.
            ShadowToast.reset();
            bridge.sendSms("UNLOCK", call[0], call[1]);
            awaitToast("指令发送失败!");
            assertNull(sms().getLastSentTextMessageParams());
        }
    }

    /** The date is formatted by the chosen fields' patterns: only the year has one. */
    @Test
    public void showTimeFormatsChosenFieldsAndIgnoresCallsWhileShowing() {
        // With only month and day chosen, the formatted date is empty because neither field has a
        // pattern.
        bridge.showTime(new boolean[]{false, true, true, false, false, false}, "day", false);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        // This second call arrives while the first picker is showing, and it must open no new
        // dialog.
        bridge.showTime(new boolean[]{true, false, false, false, false, false}, "other", false);
        await(() -> true);
        assertSame(picker, ShadowDialog.getLatestDialog());
        clickText(picker, "确定");
        awaitJs("getDate('','day')");
    }

    /** Without hot cities the list starts with the first letter; headers are not picked; other results do not reach the page. */
    @Test
    public void cityScreenWithoutHotCitiesAndOtherResults() {
        CityUtil.setHotCities(null);
        bridge.chooseCity();
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        ChooseCityActivity screen = cityScreen(open.intent);
        ListView list = screen.findViewById(R.id.lv_city);
        assertEquals("B", rows(list).get(0));
        // Row 0 is the header "B", and clicking it does not finish the screen.
        list.performItemClick(null, 0, 0);
        assertFalse(screen.isFinishing());

        // A cancelled result sends nothing to the page, and an OK result without city data shows a
        // toast and still sends nothing.
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_CANCELED, new Intent());
        await(() -> true);
        assertNull(js(webView));
        shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, new Intent());
        awaitToast("请选择正确的目的地");
        assertNull(js(webView));
    }

    /**
     * When await times out its failure is caught and replaced by an equality assertion, so the
     * report shows both the expected and the actual script.
     */
    private void awaitJs(String script) {
        try {
            await(() -> ("javascript:" + script).equals(js(webView)));
        } catch (AssertionError e) {
            assertEquals("javascript:" + script, js(webView));
        }
    }

    private AMapLocationClient client() throws Exception {
        Field field = Android2Js.class.getDeclaredField("mLocationClient");
        field.setAccessible(true);
        return (AMapLocationClient) field.get(bridge);
    }

    private static void grant(String permission) {
        // Granting on the application's shadow is what the permission checks made from home see.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static ShadowSmsManager sms() {
        return shadowOf(SmsManager.getDefault());
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private static ChooseCityActivity cityScreen(Intent intent) {
        // Building the screen and then idling once lets work posted while the list loads run
        // before the rows are read.
        ChooseCityActivity screen = Robolectric.buildActivity(ChooseCityActivity.class, intent).setup().get();
        await(() -> true);
        return screen;
    }

    private static java.util.List<String> rows(ListView list) {
        java.util.List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf makes header rows and city rows compare as text whatever their item
            // type is.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** A finger down on the letter's slot of the index, then up. */
    private static void touch(LetterListView letters, int index) {
        // y is the middle of the letter's slot, with the height shared evenly among LETTERS; for
        // example, 540 px over 27 letters with index 2 gives 2.5 × 20 = 50.
        float y = (index + 0.5f) * letters.getHeight() / LetterListView.LETTERS.length;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The down and up events share the same y, and x = 5 stays just inside the left edge.
            letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
        }
        await(() -> true);
    }

    private static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // This clicks the first view holding the text and throws if the dialog has none.
        found.get(0).performClick();
    }

    /** The n-th view of the type in the tree, depth first; null if none. */
    private static <T extends View> T find(View root, Class<T> type, int n) {
        ArrayList<T> all = new ArrayList<>();
        collect(root, type, all);
        return all.size() > n ? all.get(n) : null;
    }

    private static <T extends View> void collect(View view, Class<T> type, ArrayList<T> into) {
        // Each node is added before its children, so n counts views in pre-order, depth first.
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
