/*
 * Hosts the app's H5 pages in a WebView beneath a four-tab bar and connects them to native
 * features. Native code talks to the page by evaluating JavaScript strings through onMessage, and
 * the page calls back through the Android2Js object registered as js2android. Tab changes, intent
 * extras, push clicks, saved charging codes, broadcasts, permission results and activity results
 * are turned into these JavaScript calls. Call order matters: onCreate sets up the tabs and the
 * WebView before the first load, onNewIntent and onPause manage the intent that onResume reads,
 * and onDestroy releases the WebView and the receiver.
 */
package com.quarero.newRetailjv.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.poisearch.util.CityModel;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.network.ActivityStack;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.util.FileUtils;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.Logger;
import com.quarero.newRetailjv.util.PhoneUtils;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.util.StringUtils;
import com.quarero.newRetailjv.fragment.TestFragment;
import com.quarero.newRetailjv.jsinteraction.Android2Js;
import com.quarero.newRetailjv.model.AccountCheck;
import com.quarero.newRetailjv.view.BrowserChromeClient;
import com.quarero.newRetailjv.view.DialogHelper;
import com.quarero.newRetailjv.view.PayWebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.Date;

import org.json.JSONObject;

public class WebViewActivity extends BaseActivity implements TabHost.OnTabChangeListener, GeocodeSearch.OnGeocodeSearchListener {

    public static final String TAG = "WebViewActivity";
    private String[] tabTitles = {"发现", "消息", "爱车", "我的"};
    /**
     * There are five paths for four tabs, and the array is indexed by tab tag, not by tab
     * position. initTabs gives the tags "0", "1", "2" and "4", so the last tab loads "/my", and
     * "/surprise" at index 3 is never reached through a tab tag.
     */
    public static String[] tabPaths = {"/discover/recommend", "/info", "/lovecar", "/surprise", "/my"};
    private int tabIcons[] = {R.drawable.tab_discovery, R.drawable.tab_contact, R.drawable.tab_car, R.drawable.tab_mine};
    private FrameLayout contentPanel;
    private FragmentTabHost tabHost;
    private WebView webView;
    private BrowserChromeClient chromeClient;
    private PayWebViewClient webClient;
    private ImageView unreadIcon;
    private View errorView;
    /**
     * Holds the position to fall back to when a tab that needs login is tapped while logged out.
     * It is updated after every accepted tab change.
     */
    private int lastTabIndex;//记录tab切换前的index
    private StringBuilder buffer;
    private String extraText;
    private Android2Js android2Js;
    private String phoneNumber;
    private int screenHeight, thirdScreenHeight;
    /**
     * Cleared at the first 100% progress event, so the login data is pushed to the page only once
     * by the WebView load itself.
     */
    private boolean firstLoad = true;// 第一次加载

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    public void onClick(View v) {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().checkUpdate();
        webView = findViewById(R.id.webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        // Only screen height and a third of it are derived here, from the default display at
        // creation time.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        thirdScreenHeight = screenHeight / 3;
        webView.getSettings().setDomStorageEnabled(true);
        tabHost = findViewById(android.R.id.tabhost);
        errorView = findViewById(R.id.ll_error);
        // The refresh button hides both the page and the error view and reloads. onProgressChanged
        // shows the WebView again only when the client reports a successful load.
        errorView.findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                webView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                webView.reload();
            }
        });
        // The tabs are set up before initWebView, because the client and the JS bridge are built
        // with the tabHost.
        initTabs();
        initWebView();
        // On recreation the saved WebView state from onSaveInstanceState is restored instead of
        // reloading the home page.
        if (null != savedInstanceState) {
            webView.restoreState(savedInstanceState);
        } else {
            loadHomePage();
        }
        //注册
        IntentFilter filter = new IntentFilter("SENT_SMS_ACTION");
        // One receiver handles both the SMS send result and the system-update refresh. It is
        // unregistered in onDestroy.
        filter.addAction("UPDATE_SYSTEM");
        registerReceiver(commandReceiver, filter);
    }

    /**
     * Each tab hosts the same fragment class. The real content is drawn by the WebView, and the
     * tab host only supplies the bar and the change events.
     */
    private void initTabs() {
        contentPanel = findViewById(R.id.contentPanel);
        tabHost.setup(this, getSupportFragmentManager());
        for (int i = 0; i < tabTitles.length; i++) {
            String index = String.valueOf(i);
            // Skips tag "3" so that the fourth tab's tag lines up with "/my" in tabPaths. For
            // example, i = 3 gives the tag "4".
            if (i >= 3) {
                index = String.valueOf(i + 1);
            }
            TabHost.TabSpec tab = tabHost.newTabSpec(index).setIndicator(createTabView(i));
            tabHost.addTab(tab, TestFragment.class, null);
            tabHost.getTabWidget().setDividerDrawable(null);
        }
        tabHost.setOnTabChangedListener(this);
    }

    private View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.home_tab, null);
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageResource(tabIcons[position]);
        TextView title = view.findViewById(R.id.title);
        title.setText(tabTitles[position]);
        // Only the first tab's unread badge is kept for later use.
        if (position == 0) {
            unreadIcon = view.findViewById(R.id.tabUnread);
        }
        return view;
    }

    public void loadHomePage() {
        showProgress();
        // A millisecond timestamp is appended as a query, so each home load uses a distinct URL.
        // This works together with LOAD_NO_CACHE in initWebView.
        webView.loadUrl("https://app.example/h5/" + "?" + new java.util.Date().getTime());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setGeolocationDatabasePath(dir);
        settings.setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        //缓存
        settings.setAppCacheEnabled(false);//设置缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The client takes the tabHost and this activity. Its loadSucceeded flag decides whether
        // the WebView is made visible once progress reaches 100.
        webClient = new PayWebViewClient(tabHost, this);
        chromeClient = new BrowserChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can report 100 more than once. hideLoading runs each time, but the
                // delayed login push happens only while firstLoad is still true.
                if (newProgress >= 100) {
                    hideLoading();
                    // webView is nulled in onDestroy, and a late progress callback must not touch
                    // it.
                    if (webView == null) {
                        return;
                    }
                    if (webClient.loadSucceeded) {
                        webView.setVisibility(View.VISIBLE);
                    }
                    if (firstLoad) {
                        // The 300 ms delay gives the freshly loaded page a moment before isphone
                        // and isLogin are called on it.
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sendLoginInfo();
                            }
                        }, 300);
                    }
                    firstLoad = false;
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webClient);
        android2Js = new Android2Js(webView, WebViewActivity.this, tabHost);
        // The page reaches the Android2Js object as window.js2android.
        webView.addJavascriptInterface(android2Js, "js2android");
    }

    /**
     * Reads the cached session from preferences. With no USER_ID nothing is sent. Otherwise the
     * page first gets isphone() and then isLogin with the user id, TSP id, phone, account id and
     * token, in that order.
     */
    public void sendLoginInfo() {
        // 从本地获取用户信息,有值则下发,否则不下发
        String userId = PreferenceUtil.getString("USER_ID", "");

        if (!TextUtils.isEmpty(userId)) {
            String phone = PreferenceUtil.getString("PHONE_NUM", "");
            String accountName = PreferenceUtil.getString("ACCO_ID", "");
            String siebelId = PreferenceUtil.getString("TSP_ID", "");
            String vin = PreferenceUtil.getString("VIN", "");
            String tspToken = PreferenceUtil.getString("TOKEN", "");
            onMessage("isphone()");
            // 用戶同步
            onMessage("isLogin('" + userId + "','" + siebelId + "','" + phone + "','" + accountName + "','" + tspToken + "')");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the extras of the newest launch rather
        // than the first one.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // When resuming from a share started by the bridge, the loading indicator left up for it
        // is hidden.
        if (android2Js != null && android2Js.isSharing) {
            hideLoading();
        }
        webView.resumeTimers();
        // getIntent can be null here, because onPause clears it. Each launch's extras are
        // therefore acted on only once, in the first onResume after delivery.
        Intent intent = getIntent();
        if (intent != null) {
            if (getIntent().getBooleanExtra("login2", false)) {
                sendLoginInfo();
            }
            // This extra is a JavaScript call string that is passed to the page as is.
            String method = getIntent().getStringExtra("PARK2JS_METHOD");
            if (!TextUtils.isEmpty(method)) {
                onMessage(method);
            }
            // A deep link whose query has msgType opens the message page. objectId defaults to an
            // empty string, and both values are escaped because they sit inside single-quoted JS
            // arguments.
            Uri destUrl = getIntent().getData();
            if (destUrl != null) {
                String type = destUrl.getQueryParameter("msgType");
                if (type != null) {
                    String objectId = destUrl.getQueryParameter("objectId");
                    if (objectId == null) {
                        objectId = "";
                    }
                    onMessage("go2Message('','" + escapeJs(type) + "','','', '" + escapeJs(objectId) + "')");
                }
            }
        }
        //充电提醒
        String code = PreferenceUtil.getString("POWER_CODE", "");
        String content = PreferenceUtil.getString("POWER_CONTENT", "");
        if (code != null) {
            switch (code) {
                case "500":
                    if (!StringUtils.isEmpty(content)) {
                        onMessage("setrealData('" + content + "')");
                        PreferenceUtil.remove2("POWER_CONTENT");
                    }
                    // fall through
                case "800":
                case "900":
                    onMessage("appstopCharge()");
                    break;
            }
            PreferenceUtil.remove2("POWER_CODE");
        }
        //信鸽推送
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            String customContent = click.getCustomContent();
            if (!TextUtils.isEmpty(customContent)) {
                try {
                    JSONObject object = new JSONObject(customContent);
                    if (!object.isNull("msgId")) {
                        onMessage("go2Message('" + object.getString("msgId") + "','" + object.getString("msgType") + "','" + (!object.isNull("commentType") ? object.getString("commentType") : "") + "','" + (!object.isNull("readId") ? object.getString("readId") : "") + "')");
                    } else if (!object.isNull("msgType")) {
                        onMessage("go2Message('','" + object.getString("msgType") + "','','', '" + object.getString("objectId") + "')");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onActivityStarted in onResume. Clearing the intent here keeps the same extras
        // from being handled again on the next resume.
        XGPushManager.onActivityStoped(this);
        setIntent(null);
    }

    @Override
    protected void onDestroy() {
        Logger.log(TAG, "onDestroy");
        if (webView != null) {
            // The page is blanked and its history dropped, then the view is detached from its
            // parent and destroyed. The field is set to null so that onMessage and the progress
            // callback return early.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        unregisterReceiver(commandReceiver);
        super.onDestroy();
    }

    /**
     * Back is routed by the current URL in a fixed order. Power and park pages are handed to the
     * bridge, the create-moment page is asked to leave through JS, and other pages go back in
     * WebView history unless at a root page. Anything else falls to the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (PhoneUtils.isPowerPage(webView.getUrl())) {
                android2Js.showPower();
                return true;
            } else if (PhoneUtils.isParkPage(webView.getUrl())) {
                android2Js.showPark();
                return true;
            } else if (PhoneUtils.isCreateMomentPage(webView.getUrl())) {
                onMessage("leaveCreateMoment()");
                return true;
            } else if (webView.canGoBack() && !PhoneUtils.isRootPage(webView.getUrl())) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Every broadcast hides the loading indicator first. UPDATE_SYSTEM reloads the page. Any other
     * action, here the SMS send result, shows a success or failure message based on the result
     * code.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            hideLoading();
            if (TextUtils.equals(intent.getAction(), "UPDATE_SYSTEM")) {//刷新webview
                if (webView != null) {
                    webView.reload();
                }
                return;
            }
            if (getResultCode() == Activity.RESULT_OK) {
                showError("指令下发成功");
            } else {
                showError("指令下发失败");
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here so that onCreate can call restoreState instead of loadHomePage.
        webView.saveState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share library always sees the result first, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // These branches depend on returned data. JS2NOW calls toNow(). Request 222 with RESULT_OK
        // passes the picked city's adcode and name to getCity, and any exception, such as a
        // missing city, shows an error. Request 426 passes the returned auth code to bindMobvoi.
        if (data != null) {
            if (requestCode == Android2Js.JS2NOW) {
                onMessage("toNow()");
            } else if (requestCode == 222) {
                if (resultCode == RESULT_OK) {
                    try {
                        CityModel city = data.getParcelableExtra("curr_city_key");
                        onMessage("getCity('" + city.getAdcode() + "','" + city.getCity() + "')");
                    } catch (Exception e) {
                        showError("请选择正确的目的地");
                    }
                }
            } else if (requestCode == 426) {
                String authCode = data.getStringExtra("MobvoiAuthCode");
                onMessage("bindMobvoi('" + authCode + "')");
            }
        }
        // Completes a page file chooser. A picked content URI is resolved to a file path and sent
        // as a file URI. Failing that, a non-empty camera photo at photoPath is sent. Otherwise
        // null is sent, so the pending callback always receives a value.
        if (requestCode == BrowserChromeClient.FILE_CHOOSER_REQUEST_CODE) {
            if (chromeClient.uploadMessage != null) {
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                File f = new File(chromeClient.photoPath);
                chromeClient.photoPath = null;
                if (result != null) {
                    String path = FileUtils.getPath(this, result);
                    Uri uri = Uri.fromFile(new File(path));
                    chromeClient.uploadMessage.onReceiveValue(uri);
                } else if (f.length() > 0) {
                    Uri uri = Uri.fromFile(f);
                    chromeClient.uploadMessage.onReceiveValue(uri);
                } else {
                    chromeClient.uploadMessage.onReceiveValue(null);
                }
            }
            // This is the same resolution for the array callback, which wraps the single URI in a
            // one-element array.
            if (chromeClient.uploadMessageArray != null) {
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                File f = new File(chromeClient.photoPath);
                chromeClient.photoPath = null;
                if (result != null) {
                    String path = FileUtils.getPath(this, result);
                    Uri uri = Uri.fromFile(new File(path));
                    chromeClient.uploadMessageArray.onReceiveValue(new Uri[]{uri});
                } else if (f.length() > 0) {
                    Uri uri = Uri.fromFile(f);
                    chromeClient.uploadMessageArray.onReceiveValue(new Uri[]{uri});
                } else {
                    chromeClient.uploadMessageArray.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared, so the next chooser request starts clean.
            chromeClient.uploadMessage = null;
            chromeClient.uploadMessageArray = null;
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 转义后可安全放入JS单引号字符串
    private static String escapeJs(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * This is the only path from native code to page JavaScript. The call is posted to the
     * WebView's thread, and the result of the script is ignored.
     */
    @Override
    public void onMessage(final String message) {
        try {
            if (webView == null) {
                return;
            }
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Before KitKat, scripts run by loading a javascript: URL. Later versions use
                    // evaluateJavascript.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl("javascript:" + message);
                    } else {
                        webView.evaluateJavascript("javascript:" + message, new ValueCallback() {
                            public void onReceiveValue(Object value) {
                                this.handleResult((String) value);
                            }

                            public void handleResult(String result) {
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            showError("请重试下哦!");
        }
    }

    // 权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean permissionGranted = true;
        switch (requestCode) {
            // Request 1 is the SMS permission. When it is granted the spinner is dropped, and when
            // it is denied an error is shown.
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hideLoading();
                } else {
                    showError("用户短信权限获取失败");
                }
                break;
            // Request 2 comes from callPhone, which saved phoneNumber. After it is granted, a
            // confirm dialog places the call, and the dialog checks the permission again before
            // starting it.
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    DialogHelper.showCallDialog(this, phoneNumber, v -> {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + phoneNumber));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (ActivityCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    });
                } else {
                    showToastRes(R.string.permission_tips);
                }
                break;
            // Every requested camera-related permission must be granted before the page is told
            // hasCameraPermission(true). An empty result array counts as denied.
            case Android2Js.CAMERA_REQUEST:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            permissionGranted = false;
                            break;
                        }
                    }
                    if (permissionGranted) {
                        onMessage("hasCameraPermission(true)");
                    } else {
                        showError("请至设置界面开启相机权限");
                    }
                } else {
                    showError("请至设置界面开启相机权限");
                }
                break;
            default:
                hideLoading();
                break;
        }
    }

    /**
     * Receives the tab tag, not the position. While logged out, tag "1" reverts to the previous
     * tab and opens login. While logged in, a background check posts the TSP id and phone number
     * and logs out if the server reports the phone changed. Failures are ignored.
     */
    @Override
    public void onTabChanged(String index) {
        Logger.log(TAG, index);
        if (StringUtils.isEmpty(PreferenceUtil.getString("USER_ID", ""))) {
            if ("1".equals(index)) {
                tabHost.setCurrentTab(lastTabIndex);
                lastTabIndex = tabHost.getCurrentTab();
                goToLogin();
                return;
            }
        } else {
            String params = "{\"tspUserId\":\"" + PreferenceUtil.getString("TSP_ID", "") + "\"," + "\"mobilePhoneNo\":\"" + PreferenceUtil.getString("PHONE_NUM", "") + "\"}";
            OkHttpManager.getInstance().postJson("https://app.example/api/account/accountChangeCheck", params, new OkHttpManager.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        AccountCheck check = GsonUtils.fromJson(response, AccountCheck.class);
                        if (check.getErrcode() == 0) {
                            if (check.getRetobj() != null && check.getRetobj().isAccountChange()) {
                                showError("由于您手机号已更改,烦请使用新号码重新登录");
                                android2Js.logout();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String response) {
                }
            });
        }
        this.lastTabIndex = tabHost.getCurrentTab();
        // If the WebView has left the H5 site, the site is reloaded with the tab's hash path, so
        // tag "4" loads "#/my". Otherwise the page switches tabs itself through loadTab.
        if (!webView.getUrl().contains("https://app.example/h5/")) {
            webView.loadUrl("https://app.example/h5/" + "#" + tabPaths[Integer.valueOf(index)]);
        } else {
            onMessage("loadTab('" + index + "')");
        }
    }

    /**
     * The programmatic counterpart of onTabChanged, taking a position. It applies the same login
     * gate and account check, then selects the tab and maps the position to its tag before calling
     * loadTab. For example, position 3 sends loadTab('4').
     */
    public void switchTab(int index) {
        if (StringUtils.isEmpty(PreferenceUtil.getString("USER_ID", ""))) {
            if ("1".equals(String.valueOf(index))) {
                tabHost.setCurrentTab(lastTabIndex);
                lastTabIndex = tabHost.getCurrentTab();
                goToLogin();
                return;
            }
        } else {
            String params = "{\"tspUserId\":\"" + PreferenceUtil.getString("TSP_ID", "") + "\"," + "\"mobilePhoneNo\":\"" + PreferenceUtil.getString("PHONE_NUM", "") + "\"}";
            OkHttpManager.getInstance().postJson("https://app.example/api/account/accountChangeCheck", params, new OkHttpManager.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        AccountCheck check = GsonUtils.fromJson(response, AccountCheck.class);
                        if (check.getErrcode() == 0) {
                            if (check.getRetobj() != null && check.getRetobj().isAccountChange()) {
                                showError("由于您手机号已更改,烦请使用新号码重新登录");
                                android2Js.logout();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String response) {
                }
            });
        }
        tabHost.setCurrentTab(index);
        this.lastTabIndex = tabHost.getCurrentTab();
        if (index >= 3) {
            index++;
        }
        onMessage("loadTab('" + index + "')");
    }

    /**
     * Replaces the page with the error view. The refresh button in onCreate reverses this.
     */
    @Override
    public void onBaseHook() {
        webView.setVisibility(View.GONE);
        hideLoading();
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Any result code other than 1000 is only logged.
        if (rCode == 1000) {
            String latLng = result.getRegeocodeQuery().getPoint().getLatitude() + ","
                    + result.getRegeocodeQuery().getPoint().getLongitude();
            webView.loadUrl("javascript:()");
        } else {
            Log.d(TAG, "获取位置信息失败code:" + rCode);
        }
    }

    /**
     * The number is stored because, without CALL_PHONE, the call continues in
     * onRequestPermissionsResult under request code 2. With the permission granted, a confirm
     * dialog starts the call directly.
     */
    public void callPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 2);
        } else {
            DialogHelper.showCallDialog(this, phoneNumber, v -> {
                startActivity(intent);
            });
        }
    }
}
