package com.quarero.newRetailjv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.util.PreferenceUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Base of the tests: the stand-in server once per run, and the waits the app's threads need. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Users of the stand-in server's data file. */
    public static final String PHONE = "13800000000", PASSWORD = "123456", VIN = "LSJA24U66MG000001";

    @BeforeClass
    public static void startServer() {
        if (System.getProperty("server.url") == null) {
            System.setProperty("server.url", StandInServer.start(0).url());
        }
    }

    /** Runs the main looper until the condition holds: network answers come from other threads. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            SystemClock.sleep(20);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(toast()));
    }

    public static String js(WebView webView) {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** Puts the device at this position, as the GPS would. */
    public static void locate(double latitude, double longitude) {
        Context app = MyApplication.getAppContext();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** Stores the first user of the data file as logged in, as LoginPresenter does. */
    public static void loggedIn() {
        PreferenceUtil.putString("USER_ID", "10001");
        PreferenceUtil.putString("PHONE_NUM", PHONE);
        PreferenceUtil.putString("TSP_ID", "TSP20001");
    }
}
