/*
 * Calls the app's static helpers and singletons the way the rest of the program would and checks
 * their outputs under Robolectric. They cover preferences, crypto, the bitmap cache, the media
 * player, the web view bridge, the crash handler, payment, navigation and app info. Some tests
 * inspect the store behind a helper: prefs() opens the app_info preferences to show that
 * PreferenceUtil writes hashed keys and encrypted values. install() feeds fake packages and
 * signatures to the shadow package manager. Global state a test changes, the default uncaught
 * handler and the proxy system properties, is restored in finally blocks so later tests see the
 * earlier values.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.quarero.newRetailjv.model.NaviBean;
import com.quarero.newRetailjv.network.AlipayHelper;
import com.quarero.newRetailjv.network.BitmapCache;
import com.quarero.newRetailjv.util.AppUtils;
import com.quarero.newRetailjv.util.CoordinateTransform;
import com.quarero.newRetailjv.util.CrashHandler;
import com.quarero.newRetailjv.util.CryptoUtils;
import com.quarero.newRetailjv.util.MediaPlayerUtil;
import com.quarero.newRetailjv.util.NavigationUtil;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.util.WebViewHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/** The helpers' public calls, as the rest of the program would make them. */
public class HelpersTest extends AppTest {

    @Test
    public void preferencesKeepEachKindEncryptedAndRemoveThem() {
        Set<String> tags = new HashSet<>(Arrays.asList("a", "b"));
        PreferenceUtil.putString("NAME", "张三");
        PreferenceUtil.putBoolean("PUSH", true);
        // put takes several kinds of value; here an int and a string set read back equal through
        // get.
        PreferenceUtil.put("COUNT", 7);
        PreferenceUtil.put("TAGS", tags);
        assertEquals("张三", PreferenceUtil.getString("NAME", ""));
        assertTrue(PreferenceUtil.getBoolean("PUSH", false));
        assertEquals(7, PreferenceUtil.get("COUNT", 0));
        assertEquals(tags, PreferenceUtil.get("TAGS", new HashSet<String>()));
        // The raw entry sits under the MD5 hex of the key, and is neither empty nor the plain
        // text, so the value is stored encrypted.
        String raw = prefs().getString(CryptoUtils.md5("NAME"), null);
        assertTrue(raw != null && !raw.isEmpty() && !raw.contains("张三"));

        // remove2 drops only NAME, so its read falls back to the default while PUSH keeps its
        // value. clear2 then empties the whole store.
        PreferenceUtil.remove2("NAME");
        assertEquals("none", PreferenceUtil.getString("NAME", "none"));
        assertTrue(PreferenceUtil.getBoolean("PUSH", false));
        PreferenceUtil.clear2();
        assertFalse(PreferenceUtil.getBoolean("PUSH", false));
    }

    /** A null string keeps the old value; an empty one, or a value not written encrypted, reads as the default. */
    @Test
    public void stringsThatAreNullEmptyOrPlain() {
        PreferenceUtil.putString("K", "v");
        PreferenceUtil.putString("K", null);
        assertEquals("v", PreferenceUtil.getString("K", "d"));
        PreferenceUtil.putString("K", "");
        assertEquals("d", PreferenceUtil.getString("K", "d"));
        prefs().edit().putString(CryptoUtils.md5("K"), "plain").commit();
        assertEquals("d", PreferenceUtil.getString("K", "d"));
    }

    @Test
    public void cryptoMd5AesAndHex() {
        // MD5 comes back as 32 lowercase hex digits. The second input's digest starts with zero
        // bytes, which must be kept as leading 0 digits rather than dropped.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5("abc"));
        assertEquals("0000000018e6137ac2caab16074784a6", CryptoUtils.md5("jk8ssl"));
        // bytesToHex writes two uppercase digits per byte, padding 0x0A to 0A and 0 to 00, and
        // 0xFF is not sign-extended.
        assertEquals("0AFF00", CryptoUtils.bytesToHex(new byte[]{0x0A, (byte) 0xFF, 0}));

        String key = "1234567890abcdef";
        String cipher = CryptoUtils.encrypt("LOCK:" + VIN, key);
        // 128 uppercase hex digits encode exactly 64 bytes of cipher text.
        assertTrue(cipher.matches("[0-9A-F]{128}"));
        // The text is encrypted in one zero-filled 64-byte block and comes back without the fill.
        assertEquals("LOCK:" + VIN, CryptoUtils.decrypt(cipher, key));
        // A 65-character input does not fit the 64-byte block, so encrypt returns null instead of
        // cipher text.
        assertNull(CryptoUtils.encrypt(new String(new char[65]).replace('\0', 'x'), key));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bitmapCacheDecodesScaledKeepsAndStoresFiles() throws Exception {
        // PhotoTest.jpeg writes an 800x400 JPEG tagged as rotated 90 degrees. The cache returns
        // 100x200: a quarter of each side, with width and height swapped by the EXIF turn.
        String path = PhotoTest.jpeg("cache.jpg", 800, 400, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap bitmap = BitmapCache.getInstance().getBitmap(path);
        assertEquals("100x200", bitmap.getWidth() + "x" + bitmap.getHeight());
        // The second call returns the same Bitmap object, so the first decode is kept; a path with
        // no file gives null.
        assertSame(bitmap, BitmapCache.getInstance().getBitmap(path));
        assertNull(BitmapCache.getInstance().getBitmap(path + ".none"));

        // saveObject stores the map as JSON under the name lot and readFile returns that text.
        // Once the file is deleted, readFile returns an empty string rather than null.
        BitmapCache.saveObject(Collections.singletonMap("park", "P003"), "lot");
        assertEquals("{\"park\":\"P003\"}", BitmapCache.readFile("lot"));
        BitmapCache.deleteFile("lot");
        assertEquals("", BitmapCache.readFile("lot"));
    }

    @Test
    public void mediaPlayerCallsListenerOnPlayAndStops() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        // An empty file is enough, because the shadow player takes its duration from the
        // registered media info, not from the file's bytes.
        new FileOutputStream(voice).close();
        AtomicInteger completed = new AtomicInteger();
        MediaPlayerUtil util = MediaPlayerUtil.getInstance();
        util.setCompletionListener(completed::incrementAndGet);
        try (FileInputStream in = new FileInputStream(voice)) {
            // The media info is keyed by the same descriptor the player receives: 1000 ms long
            // with no preparation delay, so play can prepare and start at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(in.getFD(), 0, 0), new ShadowMediaPlayer.MediaInfo(1000, 0));
            util.play(in);
        }
        // The listener set above has run once by the time play returns, while the player still
        // reports playing.
        assertEquals(1, completed.get());
        assertTrue(util.getPlayer().isPlaying());
        util.stopPlayback();
        assertFalse(util.getPlayer().isPlaying());
    }

    @Test
    public void webViewHelperCallsThePageEscaped() {
        Activity activity = activity();
        WebView webView = new WebView(activity);
        WebViewHelper helper = WebViewHelper.getInstance();
        // init binds the helper to this activity, web view and a main-looper handler. callJs loads
        // at once, but setTitle and loadBaikePage show their URL only later, hence the awaits.
        helper.init(activity, webView, new Handler(Looper.getMainLooper()));
        // Inside the single-quoted argument, the quote becomes \' and the newline \n.
        helper.callJs("it's\n");
        assertEquals("javascript:null('it\\'s\\n')", shadowOf(webView).getLastLoadedUrl());
        // setTitle escapes the backslash before the quote, so a\b' becomes a\\b\'. The other order
        // would double the backslash added for the quote.
        helper.setTitle("a\\b'");
        await(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:setBaikeTitle"));
        assertEquals("javascript:setBaikeTitle('a\\\\b\\'')", shadowOf(webView).getLastLoadedUrl());
        helper.loadBaikePage("/index.html");
        await(() -> shadowOf(webView).getLastLoadedUrl().startsWith("file:"));
        assertEquals("file:///android_asset/static_mobile_baike/index.html", shadowOf(webView).getLastLoadedUrl());
        // finishActivity finishes the activity that was given to init.
        helper.finishActivity();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crashHandlerHandsOnToThePreviousHandler() throws Exception {
        // The previous default handler is saved so the finally block can put it back for later
        // tests.
        Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> seen = new ArrayList<>();
        // This lambda is the handler already installed before CrashHandler, so the test can see
        // what gets handed on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> seen.add(e));
        try {
            // init makes the singleton the default handler and keeps the one it replaced.
            CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
            assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
            RuntimeException crash = new RuntimeException("crash");
            Thread thread = new Thread(() -> {
                throw crash;
            });
            // The thread dies with crash, and join waits until the default handler has run. The
            // seen list then proves CrashHandler passed that same exception on exactly once.
            thread.start();
            thread.join();
            assertEquals(Collections.singletonList(crash), seen);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(saved);
        }
    }

    @Test
    public void alipayAnswersUnpaidOnTheMainThread() {
        List<String> results = new ArrayList<>();
        // The callback records whether it ran on the main looper. await polls until the status
        // arrives, and it must be 6001 delivered there.
        AlipayHelper.getInstance(activity()).pay("order", status ->
                results.add(status + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker")));
        await(() -> !results.isEmpty());
        assertEquals(Collections.singletonList("6001@main"), results);
    }

    @Test
    public void navigationOpensTheInstalledMapWithTheRoute() {
        // Both map packages are registered with the shadow package manager, so each navigation
        // takes its installed path.
        install("com.baidu.BaiduMap");
        install("com.autonavi.minimap");
        Activity activity = activity();
        // The navigateToBaiduMap destination uses BD-09 coordinates converted from the
        // destination, while its origin keeps the raw values. The navigateToAmap URI below uses
        // the raw values for both.
        double[] bd = CoordinateTransform.gcj02ToBd09(31.24, 121.48);

        NavigationUtil.navigateToBaiduMap(activity, navi());
        // Each navigation starts one activity, and getNextStartedActivity hands them back in
        // order.
        Intent baidu = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        assertEquals("bdapp://map/direction?destination=latlng:" + bd[0] + "," + bd[1] + "|name:人民广场"
                + "&origin=name:我的位置|latlng:31.23,121.47&src=示例应用", baidu.getDataString());

        NavigationUtil.navigateToAmap(activity, navi());
        assertEquals("amapuri://route/plan/?sourceApplication=示例应用&slat=31.23&slon=121.47&sname=我的位置"
                + "&dname=人民广场&dlat=31.24&dlon=121.48&t=0&dev=0", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Not installed: a toast and the market page; without a start the route has no origin. */
    @Test
    public void navigationWithoutTheMapAppOrWithoutStart() {
        Activity activity = activity();
        NavigationUtil.navigateToBaiduMap(activity, navi());
        // Without the package installed, the helper shows a toast and opens the market page for
        // that package instead.
        assertEquals("您尚未安装百度地图", toast());
        assertEquals("market://details?id=com.baidu.BaiduMap", shadowOf(activity).getNextStartedActivity().getDataString());

        install("com.autonavi.minimap");
        NaviBean noStart = navi();
        // An empty start latitude alone drops every start parameter (slat, slon, sname) from the
        // route URI.
        noStart.setStartLatitude("");
        NavigationUtil.navigateToAmap(activity, noStart);
        assertEquals("amapuri://route/plan/?sourceApplication=示例应用&dname=人民广场&dlat=31.24&dlon=121.48&t=0&dev=0",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void appUtilsVersionSignatureAndProxy() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("1.0", AppUtils.getVersionName());
        // The app's own package info gets a two-byte signature, which getAppSignatureMd5 then
        // reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{0x0A, (byte) 0xBC})};
        assertEquals(":0:A:B:C:", AppUtils.getAppSignatureMd5(app));

        try {
            // isProxySet needs both http.proxyHost and http.proxyPort: the host alone still
            // answers false.
            assertFalse(AppUtils.isProxySet());
            System.setProperty("http.proxyHost", "10.0.0.1");
            assertFalse(AppUtils.isProxySet());
            System.setProperty("http.proxyPort", "8080");
            assertTrue(AppUtils.isProxySet());
        } finally {
            // Both properties are cleared so later tests see no proxy.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /**
     * Start and destination as the navigation tests expect them; each call returns a fresh bean,
     * so a test may change single fields.
     */
    private static NaviBean navi() {
        NaviBean bean = new NaviBean();
        bean.setStartName("我的位置");
        bean.setStartLatitude("31.23");
        bean.setStartLongitude("121.47");
        bean.setDescName("人民广场");
        bean.setDestLatitude("31.24");
        bean.setDestLongitude("121.48");
        return bean;
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, which is enough for an
     * installed-package lookup to find it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static android.content.SharedPreferences prefs() {
        // app_info is the store PreferenceUtil writes to, as the raw reads in the preference tests
        // show.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_info", Context.MODE_PRIVATE);
    }
}
