/*
 * Sends push messages as broadcasts carrying a type and a custom_content string, then checks what
 * the app does with each: toasts, stored preferences, JavaScript sent to the home WebView, and
 * notification bookkeeping. Every broadcast is followed by idling the main looper, so the receiver
 * has run before any assertion. The tests about JavaScript and about whether home is on top start
 * WebViewActivity first. The last test drives the shared MediaPlayerUtil directly and loads voice
 * sources registered with Robolectric's ShadowMediaPlayer.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.quarero.newRetailjv.activity.SecondPushActivity;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.receiver.MessageReceiver;
import com.quarero.newRetailjv.util.MediaPlayerUtil;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.atomic.AtomicInteger;

/** Push messages as the XG stand-in broadcasts them to the manifest's MessageReceiver. */
public class PushTest extends AppTest {

    @Test
    public void textMessageShowsToastAndSetsItsFlag() {
        home();
        // msgType 7 carries no orderStatus, so the raw string is toasted and a true flag is stored
        // under the msgType value.
        push("text", "{\"msgType\":\"7\"}");
        assertEquals("{\"msgType\":\"7\"}", toast());
        assertTrue(PreferenceUtil.getBoolean("7", false));
    }

    @Test
    public void chargeMessageGoesToOpenHome() {
        WebView webView = home().findViewById(R.id.webview);
        // Status 500 with content while home is on top: the content goes to the page through
        // setrealData, and nothing is stored for later.
        push("text", "{\"orderStatus\":\"500\",\"content\":\"充电已完成\"}");
        assertEquals("javascript:setrealData(\"充电已完成\")", js(webView));
        assertEquals("", PreferenceUtil.getString("POWER_CONTENT", ""));
    }

    @Test
    public void chargeMessageKeptWhileHomeNotOnTop() {
        home();
        // With a second activity on top of home, the status and content are kept in preferences
        // instead.
        Robolectric.buildActivity(SecondPushActivity.class).setup();
        push("text", "{\"orderStatus\":\"500\",\"content\":\"充电已完成\"}");
        assertEquals("500", PreferenceUtil.getString("POWER_CODE", ""));
        assertEquals("充电已完成", PreferenceUtil.getString("POWER_CONTENT", ""));
    }

    @Test
    public void shownNotificationRecordedAndClickCancelsAll() {
        // The flag is static, so it is reset to make the assertion depend on this push alone.
        MessageReceiver.notificationShown = false;
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Two notifications are posted, so the click must cancel more than one.
        manager.notify(1, new Notification());
        manager.notify(2, new Notification());
        push("showed", "{}");
        assertTrue(MessageReceiver.notificationShown);
        // A clicked message cancels every notification, leaving the manager empty.
        push("clicked", "{}");
        assertEquals(0, shadowOf(manager).size());
    }

    /** Content is quoted into one JS string; other statuses, 500 without content and non-JSON change nothing. */
    @Test
    public void textMessageRules() {
        WebView webView = home().findViewById(R.id.webview);
        // JSON decoding gives a'b"c; in the JS call the double quote is escaped and the single
        // quote left, which keeps one double-quoted string literal.
        push("text", "{\"orderStatus\":\"500\",\"content\":\"a'b\\\"c\"}");
        assertEquals("javascript:setrealData(\"a'b\\\"c\")", js(webView));
        // Clears POWER_CODE so each case below can show it stays unset.
        PreferenceUtil.remove2("POWER_CODE");
        // Status 800, status 500 without content, and text that isn't JSON: each is only toasted
        // as is.
        for (String content : new String[]{"{\"orderStatus\":\"800\",\"content\":\"x\"}", "{\"orderStatus\":\"500\"}", "充电"}) {
            push("text", content);
            assertEquals(content, toast());
            assertEquals("", PreferenceUtil.getString("POWER_CODE", ""));
        }
        // The page's last JavaScript is still the first call, so none of the three reached it.
        assertEquals("javascript:setrealData(\"a'b\\\"c\")", js(webView));
    }

    /** A notice voice loads in a new player, the old one released and the listener kept; one that cannot load leaves the player. */
    @Test
    public void noticeVoiceLoadsInNewPlayer() {
        MediaPlayerUtil util = MediaPlayerUtil.getInstance();
        AtomicInteger completed = new AtomicInteger();
        util.setCompletionListener(completed::incrementAndGet);
        Uri voice = Uri.parse("https://app.example/voice/1.mp3");
        // Registers the voice URL as a 3000 ms source; the none.mp3 URL below is left
        // unregistered, which is what makes its load fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), voice),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer old = util.getPlayer();
        assertEquals(3000, util.loadAndGetDuration(voice.toString()));
        // The player held before the load has been released and is in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        // Completion on the new player reaches the listener set before the load, so the listener
        // moved over with it.
        shadowOf(util.getPlayer()).invokeCompletionListener();
        assertEquals(1, completed.get());
        MediaPlayer loaded = util.getPlayer();
        // An unknown source gives -1, and the player from the last good load stays current.
        assertEquals(-1, util.loadAndGetDuration("https://app.example/voice/none.mp3"));
        assertSame(loaded, util.getPlayer());
    }

    private static WebViewActivity home() {
        return Robolectric.buildActivity(WebViewActivity.class).setup().get();
    }

    /** The XG stand-in's broadcast of one message of this type. */
    private static void push(String type, String customContent) {
        // type selects the kind of message (text, showed, clicked) and custom_content is its body.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION)
                .putExtra("type", type).putExtra("custom_content", customContent));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
