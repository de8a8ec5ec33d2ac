/*
 * Drives the home screen, WebViewActivity, through Robolectric and checks what each action
 * produces. The tests cover the update dialog and its download, the tab bar, the scripts sent to
 * the page on resume, and back-key routing. They also cover SMS and reload broadcasts, page
 * errors, payment URLs, JavaScript dialogs, file choosing, permission results and the PhoneUtils
 * page rules. The Pages shadow replaces WebView for every test: it collects each evaluated script
 * in a static list and notes the view that last got a client. home() starts the activity and fills
 * the fields that tab, resume, back and the other helpers use, so it must run first. Update data
 * comes from system properties that publish() sets and that are cleared after each test.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.quarero.newRetailjv.activity.FindPowerActivity;
import com.quarero.newRetailjv.activity.LoginActivity;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.jsinteraction.Android2Js;
import com.quarero.newRetailjv.network.ActivityStack;
import com.quarero.newRetailjv.util.PhoneUtils;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.view.BrowserChromeClient;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home: update, tabs, onResume messages, page events, and the page rules. */
@Config(shadows = HomeTest.Pages.class)
public class HomeTest extends AppTest {
    /**
     * Base URL of the page; tests append hash routes such as #/park to it.
     */
    private static final String H5 = "https://app.example/h5/";

    /** Keeps every script WebViews evaluate, and the WebView last given a client (the Alipay view). */
    @Implements(WebView.class)
    public static class Pages extends ShadowWebView {
        /**
         * Static and so shared across tests, which is why clearScripts empties it before each one.
         */
        static final List<String> scripts = new ArrayList<>();
        /**
         * Set in setWebViewClient; payUrls reads it to reach the separate web view that the
         * payment link opens in.
         */
        static WebView lastClientView;
        @RealObject
        WebView self;

        /**
         * Records the script first, then lets the default shadow handle it.
         */
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }

        @Implementation
        protected void setWebViewClient(WebViewClient client) {
            lastClientView = self;
            super.setWebViewClient(client);
        }
    }

    /**
     * Set by home() and replaced when a test restores the activity from saved state.
     */
    private ActivityController<WebViewActivity> controller;
    private WebViewActivity home;
    private WebView webView;

    @Before
    public void clearScripts() {
        Pages.scripts.clear();
    }

    /**
     * publish() sets these properties; clearing them keeps later tests from seeing an update.
     */
    @After
    public void unpublish() {
        for (String key : new String[]{"pgyer.versionCode", "pgyer.url", "pgyer.notes"}) {
            System.clearProperty(key);
        }
    }

    /**
     * With nothing published, the check finds no newer version and no update dialog is open.
     */
    @Test
    public void updateCheckWithoutNewerVersionShowsNoDialog() {
        home(null);
        assertNull(updateDialog());
    }

    @Test
    public void newerVersionDialogDownloadsThenInstalls() throws Exception {
        File apk = new File("target", "update.apk");
        // A 50000-byte file behind a file: URI lets the download run without a network, and its
        // size can be checked on the file the install intent points at.
        Files.write(apk.toPath(), new byte[50000]);
        publish(apk.toURI().toString(), "修复了已知问题");
        home(null);
        Dialog dialog = updateDialog();
        TextView ok = dialog.findViewById(R.id.tv_ok);
        assertEquals("检测到有新版本", text(dialog, R.id.tv_dia_title));
        assertEquals("修复了已知问题", text(dialog, R.id.tv_dia_message));
        // The click starts the download. The button shows 下载中... until it switches to 开始安装 with
        // the bar at 100.
        ok.performClick();
        assertEquals("下载中...", ok.getText().toString());
        await(() -> "开始安装".equals(ok.getText().toString()));
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.pb)).getProgress());
        // The install request is an ACTION_VIEW on the downloaded file with the APK MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(50000, new File(install.getData().getPath()).length());
    }

    /** A failed download offers 开始下载 again and downloads anew; once downloaded, 开始安装 installs at once. */
    @Test
    public void updateDownloadRetriesAfterFailure() throws Exception {
        File apk = new File("target", "late.apk");
        // Deleted so the first download fails.
        apk.delete();
        publish(apk.toURI().toString(), "");
        home(null);
        TextView ok = updateDialog().findViewById(R.id.tv_ok);
        ok.performClick();
        awaitToast("下载失败,请稍后重试!");
        assertEquals("开始下载", ok.getText().toString());
        // The file now exists, so the second click downloads it.
        Files.write(apk.toPath(), new byte[10]);
        ok.performClick();
        await(() -> "开始安装".equals(ok.getText().toString()));
        // Clearing the started list means the install intent checked below comes only from the
        // third click, which installs without downloading again.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ok.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void messageTabWhileLoggedOutOpensLoginAndStays() {
        home(null);
        tab(2);
        // Tab 1 needs a login: selecting it while logged out starts LoginActivity, and the host
        // stays on tab 2, selected just before.
        tab(1);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, tabHost().getCurrentTab());
    }

    @Test
    public void tabChangeLoggedInChecksAccountAndLoadsTab() {
        // loggedIn() comes from the shared test base. With a stored PHONE_NUM of 13911112222, the
        // tab change's account check shows the changed-number toast and clears USER_ID.
        loggedIn();
        PreferenceUtil.putString("PHONE_NUM", "13911112222");
        home(null);
        tab(2);
        // On the home page the tab is loaded by script, loadTab('2'), rather than by a new URL.
        assertEquals("javascript:loadTab('2')", js(webView));
        awaitToast("由于您手机号已更改,烦请使用新号码重新登录");
        assertEquals("", PreferenceUtil.getString("USER_ID", ""));
    }

    /** Off the home page a tab loads its own page; the fourth tab (tag 4) is /my. */
    @Test
    public void tabOffHomePageLoadsTabUrl() {
        home(null);
        webView.loadUrl("https://pay.example/order");
        tab(3);
        assertEquals(H5 + "#/my", shadowOf(webView).getLastLoadedUrl());
    }

    /** The page's switch to the last tab (index 3) selects it and loads page tab 4. */
    @Test
    public void switchTabToLastTab() {
        home(null);
        // switchTab is how the page asks for a tab; idling lets the tab change and its script run.
        home.switchTab(3);
        idle();
        assertEquals(3, tabHost().getCurrentTab());
        assertEquals("javascript:loadTab('4')", js(webView));
    }

    /** Restored from its saved state (rotation, process restore), the home has its tabs, bridge and page again. */
    @Test
    public void restoredHomeKeepsTabsBridgeAndPage() {
        home(null);
        // Navigating to #/lovecar before saving gives the restored page a URL other than the start
        // page to check.
        shadowOf(webView).pushEntryToHistory(H5 + "#/lovecar");
        tab(2);
        Bundle saved = new Bundle();
        Parcel parcel = Parcel.obtain();
        // Pause and stop come before saveInstanceState, as on a real rotation. The bundle then
        // goes through a Parcel, so only state that survives parcelling is restored.
        controller.pause().stop().saveInstanceState(saved);
        saved.writeToParcel(parcel, 0);
        // The old activity is destroyed before the new one starts, as when the process is
        // recreated.
        controller.destroy();
        parcel.setDataPosition(0);
        // The new controller is set up with the unparcelled bundle, and the fields are reloaded
        // from the new activity.
        controller = Robolectric.buildActivity(WebViewActivity.class).setup(Bundle.CREATOR.createFromParcel(parcel));
        home = controller.get();
        webView = home.findViewById(R.id.webview);
        idle();
        assertEquals(H5 + "#/lovecar", webView.getUrl());
        assertEquals(2, tabHost().getCurrentTab());
        assertTrue(shadowOf(webView).getJavascriptInterface("js2android") instanceof Android2Js);
        // The restored activity still routes the park page on the back key.
        assertTrue(back(H5 + "#/park"));
    }

    @Test
    public void resumeDeliversMessagesOnce() {
        // POWER_CODE 500 together with POWER_CONTENT yields both setrealData with the content and
        // appstopCharge.
        PreferenceUtil.putString("POWER_CODE", "500");
        PreferenceUtil.putString("POWER_CONTENT", "充电完成");
        // One launch intent carries a deep link, a park script and a push click, so a single
        // onResume delivers all of them.
        home(new Intent(Intent.ACTION_VIEW, Uri.parse("newretail://message?msgType=2&objectId=77"))
                .putExtra("PARK2JS_METHOD", "showParkInfo('P003')")
                .putExtra(XGPushClickedResult.EXTRA_CLICK, "{\"msgId\":\"9\",\"msgType\":\"1\",\"commentType\":\"2\",\"readId\":\"3\"}"));
        assertEquals(Arrays.asList("javascript:showParkInfo('P003')", "javascript:go2Message('','2','','', '77')",
                "javascript:setrealData('充电完成')", "javascript:appstopCharge()",
                "javascript:go2Message('9','1','2','3')"), Pages.scripts);
        // A second resume without a new intent evaluates nothing, so each message, extra and
        // stored charge status is consumed once it has been delivered.
        assertEquals(Collections.emptyList(), resume(null));
    }

    /** 800 and 900 (and 500 without content) only stop charging; a click or link with msgType alone opens its object. */
    @Test
    public void resumeMessageRules() {
        home(null);
        // Each code is stored before its own resume. No POWER_CONTENT is set in this test, so 500
        // also yields only appstopCharge.
        for (String code : new String[]{"800", "900", "500"}) {
            PreferenceUtil.putString("POWER_CODE", code);
            assertEquals(Collections.singletonList("javascript:appstopCharge()"), resume(null));
        }
        // A click payload with only msgType and objectId leaves the other go2Message fields empty
        // and passes the object id last.
        assertEquals(Collections.singletonList("javascript:go2Message('','1','','', '5')"),
                resume(new Intent().putExtra(XGPushClickedResult.EXTRA_CLICK, "{\"msgType\":\"1\",\"objectId\":\"5\"}")));
        // The quote in the deep link's objectId is escaped as \' in the script.
        assertEquals(Collections.singletonList("javascript:go2Message('','2','','', 'a\\'b')"),
                resume(new Intent(Intent.ACTION_VIEW, Uri.parse("newretail://message?msgType=2&objectId=a'b"))));
    }

    /** A charge push with no screen open is kept, and the next home's onResume delivers it. */
    @Test
    public void chargePushWithNoScreenOpenReachesNextHome() {
        // Closing every tracked activity means no screen is open when the push arrives.
        ActivityStack.getInstance().finishAllActivities();
        home(null);
        // The home is destroyed before the broadcast, so the charge message must be stored rather
        // than passed to a page.
        controller.pause().stop().destroy();
        // Sent with the push receiver's action, type text and the charge status in custom_content,
        // the way a push arrives.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).putExtra("type", "text")
                .putExtra("custom_content", "{\"orderStatus\":\"500\",\"content\":\"充电已完成\"}"));
        idle();
        // Scripts from the first home are dropped, so the list holds only what the second home
        // delivers on its resume.
        Pages.scripts.clear();
        home(null);
        assertEquals(Arrays.asList("javascript:setrealData('充电已完成')", "javascript:appstopCharge()"), Pages.scripts);
    }

    @Test
    public void backKeyByPage() {
        home(null);
        // back() returns whether onKeyDown consumed the key. The power page opens
        // FindPowerActivity with IS_POWER_PAGE set to true.
        assertTrue(back(H5 + "#/power"));
        Intent power = shadowOf(home).getNextStartedActivity();
        assertEquals(FindPowerActivity.class.getName(), power.getComponent().getClassName());
        assertTrue(power.getBooleanExtra("IS_POWER_PAGE", false));
        // The park page opens the same activity, but without the extra.
        assertTrue(back(H5 + "#/park"));
        Intent park = shadowOf(home).getNextStartedActivity();
        assertEquals(FindPowerActivity.class.getName(), park.getComponent().getClassName());
        assertFalse(park.hasExtra("IS_POWER_PAGE"));
        // On the moment editor, the key calls leaveCreateMoment in the page, which runs once the
        // looper idles.
        assertTrue(back(H5 + "#/createMoment"));
        idle();
        assertEquals("javascript:leaveCreateMoment()", js(webView));
        // An ordinary subpage goes back in the web view's history.
        assertTrue(back(H5 + "#/info/detail"));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        // A root page such as #/my neither goes back nor starts an activity; its return value is
        // not checked.
        back(H5 + "#/my");
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void commandBroadcasts() throws Exception {
        home(null);
        // The SMS sent broadcast arrives first with RESULT_OK and then with another code, and each
        // result shows its own toast.
        sent(Activity.RESULT_OK);
        awaitToast("指令下发成功");
        sent(Activity.RESULT_FIRST_USER);
        awaitToast("指令下发失败");
        // The UPDATE_SYSTEM broadcast makes the home reload the page exactly once.
        home.sendBroadcast(new Intent("UPDATE_SYSTEM"));
        idle();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void pageErrorShowsErrorViewAndRefreshReloads() {
        home(null);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View errorView = home.findViewById(R.id.ll_error);
        // A failure outside the main frame leaves the error view hidden.
        client.onReceivedError(webView, request(false), error());
        assertEquals(View.GONE, errorView.getVisibility());
        // A main-frame failure shows the error view and hides the web view.
        client.onReceivedError(webView, request(true), error());
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Refresh hides the error view again and reloads once.
        errorView.findViewById(R.id.tv_refresh).performClick();
        assertEquals(View.GONE, errorView.getVisibility());
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    /** weixin:// goes to WeChat, Alipay to its SDK (unpaid here), other URLs load in the page with the pay Referer. */
    @Test
    public void payUrls() {
        home(null);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String weixin = "weixin://wap/pay?prepayid=wx1&sign=2";
        // shouldOverrideUrlLoading returns true for both pay links, so the home view does not load
        // them itself.
        assertTrue(client.shouldOverrideUrlLoading(webView, weixin));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(weixin, intent.getDataString());
        String alipay = "https://openapi.alipay.com/gateway.do?order=1&return_url=https%3A%2F%2Fapp.example%2Fh5%2F";
        // The payment link is loaded in another WebView, the one that last got a client, which
        // Pages.lastClientView reaches.
        assertTrue(client.shouldOverrideUrlLoading(webView, alipay));
        WebView payView = Pages.lastClientView;
        assertEquals(alipay, shadowOf(payView).getLastLoadedUrl());
        // Routing the link through that view's client ends, after idling, with getStatus('6001')
        // in the home page.
        shadowOf(payView).getWebViewClient().shouldOverrideUrlLoading(payView, alipay);
        idle();
        assertEquals("javascript:getStatus('6001')", js(webView));
        // Other URLs load in the home view, with the Referer header checked below.
        client.shouldOverrideUrlLoading(webView, H5 + "#/info");
        assertEquals(H5 + "#/info", shadowOf(webView).getLastLoadedUrl());
        assertEquals("http://payfe.etcp.cn", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));
    }

    /** An alert, a confirm and a prompt are answered by the button the user taps. */
    @Test
    public void jsDialogsAnsweredByTheirButtons() {
        home(null);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // The alert's receiver does nothing; the JsResult itself records the answer.
        JsResult alert = new JsResult(r -> { });
        assertTrue(chrome.onJsAlert(webView, H5, "已保存", alert));
        // The alert is titled 示例应用, the confirm JsConfirm, and the prompt uses its message as
        // title, with an input instead of a message.
        assertDialog("示例应用", "已保存");
        tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(alert.getResult());
        List<JsResult> answers = new ArrayList<>();
        JsResult confirm = new JsResult(answers::add);
        assertTrue(chrome.onJsConfirm(webView, H5, "确定删除?", confirm));
        assertDialog("JsConfirm", "确定删除?");
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(shadowOf(confirm).wasCancelled());
        assertTrue(answers.isEmpty());
        JsPromptResult prompt = new JsPromptResult(answers::add);
        assertTrue(chrome.onJsPrompt(webView, H5, "车牌号", "沪A", prompt));
        assertDialog("车牌号", null);
        // The prompt's view is an EditText prefilled with the page's default value.
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("沪A", input.getText().toString());
        input.setText("川A9Z888");
        // Positive completes the prompt once, with the edited text as its result.
        tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(prompt), answers);
        assertEquals("川A9Z888", prompt.getStringResult());
    }

    /** A page's location request waits for the user's answer. */
    @Test
    public void locationRequestAskedOfTheUser() {
        home(null);
        List<Boolean> allowed = new ArrayList<>();
        // The callback runs only when the user answers, so nothing is recorded before a button is
        // tapped.
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://ads.example",
                (origin, allow, retain) -> allowed.add(allow));
        assertTrue(allowed.isEmpty());
        // The negative button denies, passing allow as false.
        tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Collections.singletonList(false), allowed);
    }

    @Test
    public void fileChooserResultGoesToPage() {
        home(null);
        List<Uri[]> chosen = chooseFile();
        Uri picked = Uri.parse("file:///sdcard/DCIM/a.jpg");
        // A result with a data URI reaches the page's callback as a one-element array.
        answerChooser(Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen.get(0)[0]);
    }

    /** Without a picked file the camera's photo goes to the page, if taken; else nothing (null). */
    @Test
    public void fileChooserPhotoOrNothing() throws Exception {
        home(null);
        List<Uri[]> chosen = chooseFile();
        // photoPath names the camera output the chooser prepared; writing one byte into it makes a
        // non-empty photo.
        File photo = new File(((BrowserChromeClient) shadowOf(webView).getWebChromeClient()).photoPath);
        Files.write(photo.toPath(), new byte[1]);
        // OK without data sends the photo's file URI, because the file holds bytes.
        answerChooser(Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(photo), chosen.get(0)[0]);
        chosen = chooseFile();
        // At target SDK 28 Android creates the camera's output file, empty, as the chooser starts.
        Files.write(new File(((BrowserChromeClient) shadowOf(webView).getWebChromeClient()).photoPath).toPath(), new byte[0]);
        // Cancelled, with only an empty camera file, the callback receives null.
        answerChooser(Activity.RESULT_CANCELED, null);
        assertNull(chosen.get(0));
    }

    /** A Downloads document has no _data: the page gets a file of its bytes, under its name. */
    @Test
    public void fileChooserDocumentWithoutPathGoesToPage() throws Exception {
        // The provider is registered under the Downloads documents authority, and its file
        // target/17 holds the bytes JPEG.
        Robolectric.buildContentProvider(Downloads.class).create("com.android.providers.downloads.documents");
        Files.write(new File("target", "17").toPath(), "JPEG".getBytes("UTF-8"));
        home(null);
        List<Uri[]> chosen = chooseFile();
        // The content URI has no _data column, so the home copies the document's bytes into a file
        // named by its display name.
        answerChooser(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/17")));
        File file = new File(chosen.get(0)[0].getPath());
        assertEquals("行驶证.jpg", file.getName());
        assertEquals("JPEG", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    /** The Downloads documents provider: a name and bytes, no _data. */
    public static class Downloads extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has only the requested columns. Adding by name fills DISPLAY_NAME when it
            // is among them and skips it otherwise.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.newRow().add(OpenableColumns.DISPLAY_NAME, "行驶证.jpg");
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every URI opens the same file written by the test.
            return ParcelFileDescriptor.open(new File("target", "17"), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The write methods change nothing, returning null or 0.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void permissionResults() {
        home(null);
        ((Android2Js) shadowOf(webView).getJavascriptInterface("js2android")).call("4008001234");
        assertEquals(2, shadowOf(home).getLastRequestedPermission().requestCode);
        String[] call = {Manifest.permission.CALL_PHONE};
        // A denial shows the toast pointing to the settings.
        home.onRequestPermissionsResult(2, call, new int[]{PackageManager.PERMISSION_DENIED});
        awaitToast("请在设置中开启相关权限");
        // Granting the permission in the shadow application before the result allows the call
        // intent to start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(call);
        home.onRequestPermissionsResult(2, call, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted result shows a dialog with the number, and its OK button dials it with
        // ACTION_CALL.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("4008001234", text(dialog, R.id.tv_dia_message));
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());
        String[] camera = {Manifest.permission.CAMERA};
        // Code 202 is the camera request: granted reports true to the page, denied shows a toast.
        home.onRequestPermissionsResult(202, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("javascript:hasCameraPermission(true)", js(webView));
        home.onRequestPermissionsResult(202, camera, new int[]{PackageManager.PERMISSION_DENIED});
        awaitToast("请至设置界面开启相机权限");
    }

    /** The page tests the back key rests on; root pages are exactly the tab paths after '#'. */
    @Test
    public void pageRules() {
        // Each page test matches on the hash route; null answers false for all three.
        assertTrue(PhoneUtils.isPowerPage(H5 + "#/power/list"));
        assertTrue(PhoneUtils.isParkPage(H5 + "#/park"));
        assertTrue(PhoneUtils.isCreateMomentPage(H5 + "#/discover/createMoment"));
        assertFalse(PhoneUtils.isPowerPage(null) || PhoneUtils.isParkPage(null) || PhoneUtils.isCreateMomentPage(null));
        assertFalse(PhoneUtils.isPowerPage(H5 + "#/park") || PhoneUtils.isParkPage(H5 + "#/power"));
        // Every tab path placed after # counts as a root page.
        for (String path : WebViewActivity.tabPaths) {
            assertTrue(path, PhoneUtils.isRootPage(H5 + "#" + path));
        }
        // A root page must match a tab path exactly. So a bare URL, an empty route or a deeper
        // path such as #/my/orders is not root.
        for (String url : new String[]{null, H5, H5 + "#", H5 + "#/my/orders", H5 + "#/discover"}) {
            assertFalse(url, PhoneUtils.isRootPage(url));
        }
    }

    private void home(Intent intent) {
        // setup() runs create, start, resume and visible. Idling then runs what is pending on the
        // main looper, so the page and tabs are ready.
        controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        home = controller.get();
        webView = home.findViewById(R.id.webview);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void publish(String url, String notes) {
        // versionCode 2 with a download URL and notes makes the update check report a newer
        // version.
        System.setProperty("pgyer.versionCode", "2");
        System.setProperty("pgyer.url", url);
        System.setProperty("pgyer.notes", notes);
    }

    /** The shown dialog of dialog_update, or null. */
    private static Dialog updateDialog() {
        // Shown dialogs are scanned for one holding tv_dia_title, the update layout's title, since
        // other dialogs may also be open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_dia_title) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private TabHost tabHost() {
        return home.findViewById(android.R.id.tabhost);
    }

    private void tab(int position) {
        // Clicking the tab view goes through the TabHost's own handling, then idling lets the tab
        // change's scripts run.
        tabHost().getTabWidget().getChildTabViewAt(position).performClick();
        idle();
    }

    /** Pauses and resumes the home with this intent; the scripts the resume evaluated. */
    private List<String> resume(Intent intent) {
        // The intent is delivered while paused, so it precedes onResume. Scripts are cleared only
        // after that, so the list holds just what the resume sends.
        controller.pause();
        if (intent != null) {
            controller.newIntent(intent);
        }
        Pages.scripts.clear();
        controller.resume();
        idle();
        return new ArrayList<>(Pages.scripts);
    }

    /** The page navigates to the URL, then the back key. */
    private boolean back(String url) {
        // Pushing a history entry makes it the web view's current URL before the back key is
        // handled.
        shadowOf(webView).pushEntryToHistory(url);
        return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The SMS sent-intent's broadcast as SmsManager sends it, with its result code. */
    private void sent(int code) throws PendingIntent.CanceledException {
        // Request code 100 and this action give the broadcast the home's receiver expects.
        // send(code) sets the result code the way SmsManager does.
        PendingIntent.getBroadcast(home, 100, new Intent("SENT_SMS_ACTION"), PendingIntent.FLAG_IMMUTABLE).send(code);
    }

    private static WebResourceRequest request(boolean mainFrame) {
        // Every method of the proxy returns mainFrame, so only boolean queries such as
        // isForMainFrame can be asked of it.
        return (WebResourceRequest) Proxy.newProxyInstance(HomeTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    private static WebResourceError error() {
        // A fixed code and description; the tests look only at which frame the error came from.
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

    private static void tap(int button) {
        // Taps the button on the latest alert dialog, then idles so the work it triggers runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static void assertDialog(String title, String message) {
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(title, dialog.getTitle().toString());
        // A null message skips reading the dialog's message, while the title is always compared.
        assertEquals(message, message == null ? null : dialog.getMessage().toString());
    }

    /** Opens the file chooser as the page does (target SDK 30: Robolectric lacks the MediaStore scan of older targets). */
    private List<Uri[]> chooseFile() {
        home.getApplicationInfo().targetSdkVersion = 30;
        List<Uri[]> chosen = new ArrayList<>();
        // The callback appends each delivered array, so tests read the first answer at index 0.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, chosen::add, null);
        return chosen;
    }

    private void answerChooser(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The chooser must be started for result with request code 1 and ACTION_CHOOSER;
        // receiveResult then hands the answer to the activity.
        assertEquals(1, request.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        shadowOf(home).receiveResult(request.intent, resultCode, data);
    }
}
