/*
 * Bridges a WebView page and native Android features. Each @JavascriptInterface method is called
 * from page script and starts activities, checks permissions, gets location fixes, runs payments,
 * shares, shows pickers, sends SMS or posts HTTP requests. Most methods report back by calling a
 * named page function through loadJavascript. Bridge calls run off the UI thread, so dialogs,
 * toasts and tab switches are posted to the main thread. mBasePickerView is shared so that only
 * one stored picker shows at a time, and the static mCityCode keeps the last city code. Several
 * results reach the hosting WebViewActivity through request codes.
 */
package com.quarero.newRetailjv.jsinteraction;


import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.PermissionChecker;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.poisearch.util.CityUtil;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.BasePickerView;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.NetUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.android.tpush.XGPushManager;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.activity.ChooseCityActivity;
import com.quarero.newRetailjv.activity.DaoHangActivity;
import com.quarero.newRetailjv.activity.FindPowerActivity;
import com.quarero.newRetailjv.activity.LoginActivity;
import com.quarero.newRetailjv.activity.MobvoiAuthActivity;
import com.quarero.newRetailjv.activity.NormalWebActivity;
import com.quarero.newRetailjv.activity.ScanActivity;
import com.quarero.newRetailjv.activity.SecondPushActivity;
import com.quarero.newRetailjv.activity.WebViewActivity;
import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.network.OkHttpManager.RequestCallback;
import com.quarero.newRetailjv.util.CryptoUtils;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.Logger;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.util.StringUtils;
import com.quarero.newRetailjv.util.ThreadUtils;
import com.quarero.newRetailjv.model.CityInfo;
import com.quarero.newRetailjv.model.RecommedCityInfo;
import com.quarero.newRetailjv.model.ShareBean;
import com.quarero.newRetailjv.model.VehicleModel;
import com.quarero.newRetailjv.view.DialogHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.jaaksi.pickerview.picker.TimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Android2Js {
    private static final String TAG = "Android2Js";
    /**
     * Request code for the image-picking intent started by changeHead; the chosen image returns to
     * the activity's onActivityResult under this value.
     */
    public static final int JS2IMAGE = 100;
    public static final int JS2NOW = 102;
    /**
     * Request code passed with the permission prompt in setCameraPermission; the answers arrive in
     * the activity's onRequestPermissionsResult under this value.
     */
    public static final int CAMERA_REQUEST = 202;
    private WebView mWebView;
    /**
     * Set to true at the start of every share call; nothing in this class sets it back.
     */
    public boolean isSharing;
    private WebViewActivity mActivity;
    private FragmentTabHost mTabHost;
    /**
     * Holds the payment URI from the latest startPay call, after the client IP has been
     * substituted in.
     */
    private String mPayUri;
    /**
     * Picker shared by showTime (non-isNow path), showVehicles and citySelectPicker; each checks
     * isShowing on it first, so a second picker is not opened while one is visible.
     */
    private BasePickerView mBasePickerView;
    /**
     * Pattern fragments indexed in step with the types array passed to showTime. The pattern is
     * the concatenation of the slot for every true flag, so types
     * {true,false,false,false,false,false} gives the pattern yyyy, a four-digit year.
     */
    private String[] dateFormatParts = new String[]{"yyyy", "", "", "", "", ""};
    /**
     * Shared result listener for the alipay, ccbpay and union channels of startPay; the weixin
     * channel uses its own listener, which keys on STATUS instead.
     */
    private CcbPayResultListener mCcbPayResultListener = new CcbPayResultListener() {
        @Override
        public void onSuccess(Map<String, String> map) {
            Logger.log(TAG, map.toString());
            // Scans the result map for a SUCCESS key; when its value matches the compared string,
            // the page gets getStatus('9000') and the scan stops early.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (StringUtils.isEqual(entry.getKey(), "SUCCESS")) {
                    if (StringUtils.isEqual(entry.getValue(), "")) {
                        loadJavascript("getStatus('9000')");
                        return;
                    }
                }
            }

            // Reached when no SUCCESS entry matched, including for an empty map, so the page is
            // told getStatus('1').
            loadJavascript("getStatus('1')");
        }

        @Override
        public void onFailed(String s) {
            // Failures are only logged here; unlike the weixin listener, this one sends the page
            // no getStatus call.
            Logger.log(TAG, s);
        }
    };

    /**
     * Latest location client, created anew by each getDefaultCity or getCurrentPosition call. Each
     * listener stops the client it was made with through its own captured local, even after this
     * field is replaced.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Static, so it is shared by all instances; it stays null until getDefaultCity gets a fix with
     * a non-empty adCode.
     */
    private static String mCityCode;

    public static String getCityCode() {
        return mCityCode;
    }

    /**
     * Keeps the WebView that loadJavascript writes back to, the hosting activity used for intents,
     * permissions and dialogs, and the tab host switched by loadTabBarItem.
     */
    public Android2Js(WebView webView, WebViewActivity activity, FragmentTabHost tabHost) {
        mWebView = webView;
        mActivity = activity;
        mTabHost = tabHost;
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * h5调用 退出登录
     */
    @JavascriptInterface
    public void logout() {
        PreferenceUtil.clear2();
        //注销推送
        XGPushManager.unregisterPush(MyApplication.getAppContext());
    }

    @JavascriptInterface
    public void call(String phone) {
        // Dialing, and any permission handling it needs, is left entirely to the hosting
        // activity's callPhone.
        mActivity.callPhone(phone);
    }

    /**
     * Toasts need a Looper thread, and bridge methods and network callbacks run on other threads,
     * so the toast is posted to the main thread.
     */
    private void showToast(final String text) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as the text variant but takes a string resource id, for example
     * R.string.permission_tips from scan.
     */
    private void showToast(final int id) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MyApplication.getAppContext(), id, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void changeHead() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent,
                JS2IMAGE);
    }

    @JavascriptInterface
    public void startPush() {
        Intent intent = new Intent(mActivity, SecondPushActivity.class);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void getCameraPermssion() {
        // Only reports the current CAMERA grant state through hasCameraPermission(true/false); it
        // never prompts the user.
        if (ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            loadJavascript("hasCameraPermission(false)");
        } else {
            loadJavascript("hasCameraPermission(true)");
        }
    }

    @JavascriptInterface
    public void setCameraPermission() {
        // The prompt appears only when CAMERA is missing, and it also asks for
        // WRITE_EXTERNAL_STORAGE. Nothing is reported to the page from here.
        if (ActivityCompat.checkSelfPermission(mActivity,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    CAMERA_REQUEST);
        }
    }

    @JavascriptInterface
    public void startPay(String uri, String channel) {
        // The {CLIENTIP} placeholder is replaced with the device IP before hashing, so the digest
        // covers the final string.
        mPayUri = uri.replace("{CLIENTIP}", NetUtil.getIpAddress());
        String MAC = CryptoUtils.md5(mPayUri);
        MAC = mPayUri.replace("", "") + "&MAC=" + MAC;
        // A channel string matching no case falls through, so no payment starts and the page gets
        // no status.
        switch (channel) {
            case "alipay":
                new CcbPayAliPlatform.Builder()
                        .setActivity(mActivity)
                        .setListener(mCcbPayResultListener)
                        .setParams(MAC)
                        .build()
                        .pay();
                break;
            case "weixin":
                // The weixin channel uses an inline listener keyed on STATUS rather than the
                // shared SUCCESS-keyed one.
                new CcbPayWechatPlatform.Builder()
                        .setActivity(mActivity)
                        .setListener(new CcbPayResultListener() {
                            @Override
                            public void onSuccess(Map<String, String> map) {
                                Logger.log("", map.toString());
                                for (Map.Entry<String, String> entry : map.entrySet()) {
                                    // When STATUS is present, a matching value sends
                                    // getStatus('9000'), and any other value returns without
                                    // telling the page. Only a map with no STATUS key reaches
                                    // getStatus('1') below.
                                    if (StringUtils.isEqual(entry.getKey(), "STATUS")) {
                                        if (StringUtils.isEqual(entry.getValue(), "")) {
                                            loadJavascript("getStatus('9000')");
                                            return;
                                        }
                                        return;
                                    }
                                }
                                loadJavascript("getStatus('1')");
                            }

                            @Override
                            public void onFailed(String error) {
                                // Unlike the shared listener, a failure here is reported to the
                                // page as status '1'.
                                loadJavascript("getStatus('1')");
                            }
                        })
                        .setParams(MAC)
                        .build()
                        .pay();
                break;
            case "ccbpay":
                new CcbPayPlatform.Builder()
                        .setActivity(mActivity)
                        .setListener(mCcbPayResultListener)
                        .setParams(MAC)
                        .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                        .build()
                        .pay();
                break;
            case "union":
                new CcbPayUnionPlatform.Builder()
                        .setActivity(mActivity)
                        .setListener(mCcbPayResultListener)
                        .setParams(MAC)
                        .build()
                        .pay();
                break;
        }
    }

    @JavascriptInterface
    public void showTime(final boolean[] types, final String tag, final boolean isNow) {
        // Bridge calls arrive off the UI thread, so the picker is built and shown on the main
        // thread.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A picker still visible through mBasePickerView blocks a new one, so repeated
                // calls do not stack dialogs.
                if (mBasePickerView != null && mBasePickerView.isShowing()) return;

                // Without isNow, the picker comes from DialogHelper and is kept in
                // mBasePickerView. With isNow, a TimePicker is built here and is not stored in
                // that field.
                if (!isNow) {
                    mBasePickerView = DialogHelper.createTimePicker
                            (mActivity, types, (date, v) -> {
                        StringBuilder builder = new StringBuilder();
                        // The pattern keeps dateFormatParts[i] for each true types[i], so types
                        // may have at most six entries, the length of dateFormatParts.
                        for (int i = 0; i < types.length; i++) {
                            if (types[i]) {
                                builder.append(dateFormatParts[i]);
                            }
                        }
                        String format = new SimpleDateFormat(builder.toString()).format(date.getTime());
                        // The caller's tag is echoed back with the formatted date as
                        // getDate('<date>','<tag>').
                        loadJavascript("getDate('" + format + "','" + tag + "')");
                    }, isNow);

                    mBasePickerView.show();
                } else {
                    Date now = new Date();
                    // The selectable range starts at the current time, so earlier moments cannot
                    // be picked, and it ends at a fixed epoch-millisecond bound.
                    TimePicker pickerView = new TimePicker.Builder(
                            mActivity, 31, new TimePicker.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(TimePicker pickerView, Date date) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < types.length; i++) {
                                if (types[i]) {
                                    builder.append(dateFormatParts[i]);
                                }
                            }
                            String format = new SimpleDateFormat(builder.toString()).format(date.getTime());
                            loadJavascript("getDate('" + format + "','" + tag + "')");
                        }
                    }).setRangDate(now.getTime(), 4133782861000L)
                            .setCanceledOnTouchOutside(true)
                            .setInterceptor((picker, params) ->
                                    picker.setVisibleItemCount(3)).create();
                    // The initial selection is the present moment, which is the lower end of the
                    // range.
                    pickerView.setSelectedDate(now.getTime());
                    pickerView.show();
                }
            }
        });
    }

    @JavascriptInterface
    public void showVehicles(final String tag) {
        // This guard runs on the bridge thread before the request; the picker itself is created
        // later on the main thread.
        if (mBasePickerView != null && mBasePickerView.isShowing()) {
            return;
        }

        final String selectQuery = "{}";
        String json;
        // The tag doubles as the request body: "select" sends an empty JSON object, and any other
        // tag is posted unchanged as the JSON body.
        switch (tag) {
            case "select":
                json = selectQuery;
                break;
            default:
                json = tag;
        }

        // onFailure is empty, so a failed request leaves the page without any callback.
        OkHttpManager.getInstance().postJson("", json, new RequestCallback() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(String body) {
                try {
                    List<VehicleModel> vehicleModels = GsonUtils.fromJsonToList(body, VehicleModel.class);

                    // Builds one picker item per response entry, in the same order, so the picker
                    // index options1 maps straight back into vehicleModels.
                    List<VehicleModel> pickerItems = new ArrayList<>();
                    for (VehicleModel vehicleModel : vehicleModels) {
                        VehicleModel m = new VehicleModel();
                        // Code and name come from the first non-empty level: audi fields, then
                        // moto fields, then config_model fields. For example, an entry with an
                        // empty audi_code and moto_code X is shown with X's name.
                        if (!TextUtils.isEmpty(vehicleModel.getAudi_code())) {
                            m.setConfig_code(vehicleModel.getAudi_code());
                            m.setConfig_name(vehicleModel.getAudi_name());
                        } else if (!TextUtils.isEmpty(vehicleModel.getMoto_code())) {
                            m.setConfig_code(vehicleModel.getMoto_code());
                            m.setConfig_name(vehicleModel.getMoto_name());
                        } else {
                            m.setConfig_code(vehicleModel.getConfig_model_code());
                            m.setConfig_name(vehicleModel.getConfig_model_name());
                        }
                        pickerItems.add(m);
                    }

                    // Parsing ran on the network callback thread; the dialog is created on the
                    // main thread.
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mBasePickerView = DialogHelper.createOptionsPicker(
                                    mActivity, pickerItems, new OnOptionsSelectListener() {
                                        @Override
                                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                            // The same precedence picks the page callback:
                                            // getCarType for audi codes, getCarModel for moto
                                            // codes, getCarConfig for config_model codes. An entry
                                            // with all three codes empty sends nothing.
                                            if (!TextUtils.isEmpty(vehicleModels.get(options1).getAudi_code())) {
                                                loadJavascript("getCarType('" + vehicleModels.get(options1).getAudi_code()
                                                        + "','" + vehicleModels.get(options1).getAudi_name() + "','" + tag + "')");
                                            } else if (!TextUtils.isEmpty(vehicleModels.get(options1).getMoto_code())) {
                                                loadJavascript("getCarModel('" + vehicleModels.get(options1).getMoto_code()
                                                        + "','" + vehicleModels.get(options1).getMoto_name() + "','" + tag + "')");
                                            } else if (!TextUtils.isEmpty(vehicleModels.get(options1).getConfig_model_code())) {
                                                loadJavascript("getCarConfig('" + vehicleModels.get(options1).getConfig_model_code()
                                                        + "','" + vehicleModels.get(options1).getConfig_model_name() + "','" + tag + "')");
                                            }
                                        }
                                    });

                            mBasePickerView.show();
                        }
                    });
                } catch (Exception e) {
                    // Any exception while parsing or mapping the body ends here, with a toast and
                    // no picker.
                    showToast("");
                }
            }
        });
    }

    @JavascriptInterface
    public void setVIN(String vin, String plateNo) {
        // Overwrites any previously stored pair; no check is made for empty or null values.
        PreferenceUtil.putString("VIN", vin);
        PreferenceUtil.putString("PLATE_NO", plateNo);
    }

    @JavascriptInterface
    public void showPower() {
        // Skips navigation when OkHttpManager has flagged that the account was logged out
        // elsewhere.
        if (OkHttpManager.getInstance().loggedOutElsewhere) {
            return;
        }

        Intent intent = new Intent(mActivity, FindPowerActivity.class);
        // The IS_POWER_PAGE extra set to true separates this launch from showPark, which opens the
        // same activity without the extra.
        intent.putExtra("IS_POWER_PAGE", true);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void showPark() {
        if (OkHttpManager.getInstance().loggedOutElsewhere) {
            return;
        }

        mActivity.startActivity(new Intent(mActivity, FindPowerActivity.class));
    }

    /**
     * One listener serves all share platforms; each outcome hides the progress shown by share and
     * reports through hideShare.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Logger.log(TAG, "onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.log(TAG, "onResult");
            mActivity.hideLoading();

            // With no stored USER_ID the method returns here, so neither the points request nor
            // the hideShare('success') call below runs.
            String userId = PreferenceUtil.getString("USER_ID", "");
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("userId", userId);
            params.put("type", "1003");
            // The request is asynchronous; its only effect on the page is an extra updateShare()
            // call when errcode is 0.
            OkHttpManager.getInstance().postForm("https://epc.example/api/jv-das/integral/IncreaseIntegral", params, new RequestCallback() {
                @Override
                public void onFailure(String msg) {
                    Logger.log(TAG, msg);
                }

                @Override
                public void onSuccess(String body) {
                    try {
                        ShareBean shareBean = GsonUtils.fromJson(body, ShareBean.class);
                        if (shareBean.getErrcode() == 0) {
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadJavascript("updateShare()");
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Parse errors are printed, and the raw body is still logged below.
                        e.printStackTrace();
                    }
                    Logger.log(TAG, body);
                }
            });
            // Queued right after the points request is sent, without waiting for its response.
            loadJavascript("hideShare('success')");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.log(TAG, "onError");
            mActivity.hideLoading();
            // An error reports failure to the page; onCancel reports cancel the same way.
            loadJavascript("hideShare('failure')");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Logger.log(TAG, "onCancel");
            mActivity.hideLoading();
            loadJavascript("hideShare('cancel')");
        }
    };

    @JavascriptInterface
    public void share(String url, String imageUrl, String title, String description, String platform) {
        isSharing = true;
        mActivity.showProgress();

        UMWeb web = new UMWeb(url);
        // An empty or null title falls back to the app name string, as does the description below.
        web.setTitle(TextUtils.isEmpty(title) ? MyApplication.getAppContext().getString(R.string.app_name) : title);

        if (!TextUtils.isEmpty(imageUrl)) {
            UMImage thumb = new UMImage(mActivity, imageUrl);
            web.setThumb(thumb);
            thumb.compressStyle = UMImage.CompressStyle.SCALE;
            // compressStyle ends as QUALITY, the last value assigned.
            thumb.compressStyle = UMImage.CompressStyle.QUALITY;
        }

        web.setDescription(TextUtils.isEmpty(description) ? MyApplication.getAppContext().getString(R.string.app_name) : description);
        SHARE_MEDIA shareMedia = null;
        // SELF maps to QZONE; any other platform leaves shareMedia null, so nothing is shared.
        switch (platform) {
            case "WEIXIN_CIRCLE":
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "WEIXIN":
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case "QQ":
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case "SELF":
                shareMedia = SHARE_MEDIA.QZONE;
                break;
        }
        if (null != shareMedia) {
            ShareAction shareAction = new ShareAction(mActivity).setPlatform(shareMedia);
            if (null != web) {
                shareAction.withMedia(web);
            } else {
                shareAction.withText(url);
            }
            shareAction.setCallback(umShareListener).share();
        }
    }

    @JavascriptInterface
    public void loadTabBarItem(final int index) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // setCurrentTab touches views, so it has to run on the main thread.
                mTabHost.setCurrentTab(index);
                // The page is told index 4 when index is 3. For example, 2 sends loadTab('2') and
                // 3 sends loadTab('4').
                loadJavascript("loadTab('" + (index == 3 ? index + 1 : index) + "')");
            }
        });
    }

    @JavascriptInterface
    public void chooseCity() {
        Intent intent = new Intent(mActivity, ChooseCityActivity.class);
        // The chosen city returns to the activity's onActivityResult under request code 222.
        mActivity.startActivityForResult(intent, 222);
    }

    @JavascriptInterface
    public void getDefaultCity() {
        // A new client is made on each call, and the local copy lets the listener stop this client
        // even after a later call replaces mLocationClient.
        mLocationClient = new AMapLocationClient(MyApplication.getAppContext());
        final AMapLocationClient client = mLocationClient;
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                String adCode = aMapLocation.getAdCode();
                // An empty adCode ends the attempt silently: the client stops and the page gets no
                // getCity call.
                if (StringUtils.isEmpty(adCode)) {
                    client.stopLocation();
                    return;
                }
                double longitude = aMapLocation.getLongitude();
                double latitude = aMapLocation.getLatitude();

                //加载附近推荐城市列表
                getRecommedCity(longitude + "", latitude + "");

                // Set before the page callback is queued, so getCityCode already returns the new
                // code when getCity runs.
                mCityCode = aMapLocation.getCityCode();
                loadJavascript("getCity('" + adCode + "','" + aMapLocation.getCity() + "')");
                // Stopping after the first usable fix makes each call a one-shot lookup.
                client.stopLocation();
            }
        });
        mLocationClient.startLocation();
    }

    @JavascriptInterface
    public void getCurrentPosition() {
        mLocationClient = new AMapLocationClient(MyApplication.getAppContext());
        final AMapLocationClient client = mLocationClient;
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A non-zero error code stops the client without notifying the page.
                if (aMapLocation.getErrorCode() != 0) {
                    client.stopLocation();
                    return;
                }
                // Longitude and latitude go as unquoted numbers and the other three fields as
                // quoted strings: setCurrentPosition(lng, lat, 'address', 'cityCode', 'city').
                loadJavascript("setCurrentPosition(" + aMapLocation.getLongitude() + ","
                        + aMapLocation.getLatitude() + ",'" + aMapLocation.getAddress() + "','"
                        + aMapLocation.getCityCode() + "','" + aMapLocation.getCity() + "')");
                client.stopLocation();
            }
        });
        mLocationClient.startLocation();
    }

    private void getRecommedCity(String longitude, String latitude) {
        // The try covers only building and queuing the request; exceptions inside the callbacks
        // happen later, outside it.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            OkHttpManager.getInstance().postForm("https://epc.example/api/jv-das/dealer/selectRecommendCity", params, new RequestCallback() {
                @Override
                public void onFailure(String msg) {
                    // A failed request sets the hot-city list to null, whereas a success with a
                    // non-zero errcode or null retobj sets an empty list.
                    CityUtil.setHotCities(null);
                }

                @Override
                public void onSuccess(String body) {
                    RecommedCityInfo recommendCityInfo = GsonUtils.fromJson(body, RecommedCityInfo.class);
                    ArrayList<String> hotCities = new ArrayList<>();
                    if (recommendCityInfo.getErrcode() == 0 && null != recommendCityInfo.getRetobj()) {
                        List<RecommedCityInfo.RetobjBean> retobj = recommendCityInfo.getRetobj();
                        // Dealer cities are copied in response order, and duplicates are kept as
                        // they come.
                        for (RecommedCityInfo.RetobjBean bean : retobj) {
                            hotCities.add(bean.getDealerCity());
                        }
                    }

                    CityUtil.setHotCities(hotCities);
                }
            });
        } catch (Exception e) {
            CityUtil.setHotCities(null);
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void send2Car() {
        if (null != mActivity) {
            Intent intent = new Intent(mActivity, DaoHangActivity.class);
            mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void findCar() {
        if (null != mActivity) {
            Intent intent = new Intent(mActivity, DaoHangActivity.class);
            // The FIND_CAR extra set to true separates this launch from send2Car, which opens the
            // same activity with no extras.
            intent.putExtra("FIND_CAR", true);
            mActivity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void sendSms(String content, String phoneNumbers, String key) {
        Logger.log(TAG, content + "--------sim ---" + phoneNumbers);
        // Progress is shown before validation; each exit below then calls showError or
        // hideLoading.
        mActivity.showProgress();

        // An empty key or phone number aborts before any permission check or encryption.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(phoneNumbers)) {
            mActivity.showError("指令发送失败!");
            return;
        }

        try {
            // Without SEND_SMS the call hides the progress and shows a toast; it does not request
            // the permission.
            if (PermissionChecker.checkSelfPermission(mActivity, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                mActivity.hideLoading();
                showToast("");
                return;
            }
            // The SMS body is the content encrypted with key, not the plain content; an empty
            // ciphertext is reported as a failure below.
            String encrypt = CryptoUtils.encrypt(content, key + "");
            if (!StringUtils.isEmpty(encrypt)) {
                Logger.log("Android2Js", encrypt);
                String SENT_SMS_ACTION = "SENT_SMS_ACTION";
                Intent sentIntent = new Intent(SENT_SMS_ACTION);
                // One PendingIntent broadcasting SENT_SMS_ACTION is passed as both the sent and
                // the delivery intent; FLAG_ONE_SHOT lets it be sent only once.
                PendingIntent sentPI = PendingIntent.getBroadcast(mActivity, 100, sentIntent, PendingIntent.FLAG_ONE_SHOT);
                //获取SmsManager
                SmsManager smsManager = SmsManager.getDefault();
                // sendTextMessage hands a single message to the system, and the progress is hidden
                // as soon as that call returns.
                smsManager.sendTextMessage(phoneNumbers, null, encrypt, sentPI, sentPI);
                mActivity.hideLoading();
            } else
                mActivity.showError("指令发送失败!");
        } catch (Exception e) {
            mActivity.showError("");
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openWeb(String url) {
        // Opens the URL inside the app's NormalWebActivity through the WEB_URL extra, unlike
        // openUrl, which hands it to whatever app handles ACTION_VIEW.
        Intent intent = new Intent(mActivity, NormalWebActivity.class);
        intent.putExtra("WEB_URL", url);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void openUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));//Url 就是你要打开的网址
        intent.setAction(Intent.ACTION_VIEW);
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, which is
        // not caught here.
        mActivity.startActivity(intent); //启动浏览器
    }

    @JavascriptInterface
    public String getVersionName() throws PackageManager.NameNotFoundException {
        // Returns versionName straight to the page as the call's result, instead of through a page
        // callback.
        return MyApplication.getAppContext().getPackageManager().
                getPackageInfo(MyApplication.getAppContext().getPackageName(), 0).versionName;
    }

    @JavascriptInterface
    public void scan() {
        Intent scan = new Intent(mActivity, ScanActivity.class);
        final RxPermissions rxPermissions = new RxPermissions(mActivity);
        // RxPermissions prompts only when CAMERA is not yet granted and emits a single granted
        // flag.
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        // The scan result returns to the activity under request code 111.
                        mActivity.startActivityForResult(scan, 111);
                    } else {
                        showToast(R.string.permission_tips);
                    }
                });
    }

    @JavascriptInterface
    public void citySelectPicker() {
        // Uses the same single-picker guard as showTime and showVehicles.
        if (mBasePickerView != null && mBasePickerView.isShowing()) return;

        // The level=1 filter sits in the URL query, and the form parameters are null.
        OkHttpManager.getInstance().postForm("https://epc.example/api/jv-das/account/getProvinceList?level=1",
                null, new RequestCallback() {
                    @Override
                    public void onFailure(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(final String json) {
                        // Parsing and dialog creation both run on the main thread here.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CityInfo cityInfo = GsonUtils.fromJson(json, CityInfo.class);
                                    // Only errcode 0 with a non-empty retobj builds the picker;
                                    // the other cases show the server's errmsg.
                                    if (cityInfo != null && cityInfo.getErrcode() == 0 && cityInfo.getRetobj() != null) {
                                        List<CityInfo.RetobjBean> retobj = cityInfo.getRetobj();
                                        if (retobj == null || retobj.size() == 0) {
                                            mActivity.showError(cityInfo.getErrmsg());
                                            return;
                                        }

                                        mBasePickerView = DialogHelper.createOptionsPicker(mActivity, retobj, new OnOptionsSelectListener() {
                                            @Override
                                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                                CityInfo.RetobjBean retobjBean = retobj.get(options1);
                                                // Unlike the other pickers, the selection reaches
                                                // the page through the activity's onMessage rather
                                                // than loadJavascript, as
                                                // getPickerValue('name','code').
                                                mActivity.onMessage("getPickerValue('" + retobjBean.getName() + "','" + retobjBean.getCode() + "')");
                                            }
                                        });
                                        mBasePickerView.show();
                                    } else {
                                        mActivity.showError(cityInfo.getErrmsg());
                                    }
                                } catch (Exception e) {
                                    // Any exception from parsing or from creating the dialog ends
                                    // in showError.
                                    mActivity.showError("");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Callable from any thread: mWebView.post queues the script on the WebView's UI thread, and a
     * null WebView makes the call a no-op.
     */
    public void loadJavascript(final String js) {
        if (mWebView == null) return;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Before KITKAT evaluateJavascript does not exist, so the script runs as a
                // javascript: URL. From KITKAT on, evaluateJavascript is used and its return value
                // is ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mWebView.loadUrl("javascript:" + js);
                } else {
                    mWebView.evaluateJavascript("javascript:" + js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public void getAddressByGPS(LatLonPoint point) {
        // The activity is the geocode listener, so the reverse-geocode result goes to the
        // activity, not back through this bridge.
        GeocodeSearch geocodeSearch = new GeocodeSearch(mActivity);
        geocodeSearch.setOnGeocodeSearchListener(mActivity);
        // GeocodeSearch.GPS declares the point as GPS coordinates, and 200 is the search radius.
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.GPS);

        geocodeSearch.getFromLocationAsyn(query);
    }

    @JavascriptInterface
    public void checkMobvoiAuth() {
        // The authorization result returns to the activity under request code 426.
        mActivity.startActivityForResult(new Intent(mActivity, MobvoiAuthActivity.class), 426);
    }
}
