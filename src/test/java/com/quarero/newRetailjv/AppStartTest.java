/*
 * Launches the home activity after placing a GPS fix and reads back its tab titles, the page URL
 * the WebView last loaded and any dialog that is showing. It prints these and renders the window's
 * decor view into target/home.png, and only then checks the four tab titles, the tab bar's
 * visibility and the URL prefix. Native graphics mode is what lets the decor view really draw into
 * the bitmap.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quarero.newRetailjv.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the app launched as its host does; prints the home screen and writes its screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {
    @Test
    public void launchShowsHomeWithFourTabs() throws Exception {
        locate(31.2304, 121.4737);
        WebViewActivity home = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        // The always-true condition idles the main looper once, so work posted during startup runs
        // before any view is read.
        await(() -> true);
        TabWidget tabs = home.findViewById(android.R.id.tabs);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.title)).getText()).append(' ');
        }
        WebView webView = home.findViewById(R.id.webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The state is printed before the assertions, so it is still visible when one of them
        // fails.
        System.out.println("screen: " + home.getTitle() + "\ntabs: " + titles + "\npage: " + url
                + "\ndialog: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getSimpleName() : "none"));

        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup; createBitmap throws if the width or
        // height is zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream throws if the target directory does not exist, so the test needs it in
        // place.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The loop puts a space after each title, so the expected string ends with one.
        assertEquals("发现 消息 爱车 我的 ", titles.toString());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(url.startsWith("https://app.example/h5/?"));
    }
}
