/*
 * Sets up process-wide services at app start: Umeng analytics and sharing keys, a WeChat API kept
 * in the static wxApi, CCBWXPayAPI, Pgyer crash reporting, global picker defaults and, on Android
 * 7.0 and later, an empty StrictMode VM policy. attachBaseContext runs before onCreate, so
 * JLibrary and MultiDex are set up first. onCreate stores the application context for
 * getAppContext, which code without its own context uses, such as BitmapCache's static
 * initializer.
 */
package com.quarero.newRetailjv.application;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.widget.LinearLayout;

import com.bun.miitmdid.core.JLibrary;
import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.ccb.ccbnetpay.util.NetUtil;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.crash.PgyerCrashObservable;
import com.pgyersdk.crash.PgyerObserver;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quarero.newRetailjv.view.PickerTopBar;
import com.umeng.commonsdk.UMConfigure;

import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.util.Util;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends MultiDexApplication {

    private static Context appContext;
    public static IWXAPI wxApi;

    @Override
    public void onCreate() {
        // Assigned before any SDK setup so getAppContext is non-null for everything that follows;
        // before this line it returns null.
        appContext = getApplicationContext();

        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", 1, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        CCBWXPayAPI.getInstance().init(appContext, "YOUR_WECHAT_APP_ID");
        NetUtil.setListener(new NetUtil.Listener(){

            @Override
            public void b(String s) {

            }

            @Override
            public void a(String s) {

            }
        });

        super.onCreate();

        PgyCrashManager.register();

        PgyerCrashObservable.get().attach(new PgyerObserver(){
            @Override
            public void receivedCrash(Thread t, Throwable e){
            }
        });
        initPickerView();
        // An empty builder enables no checks, which also drops the file URI exposure check that
        // Android 7.0 applies to apps targeting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// Android 7.0 及以上重置为空的 VM 策略
            StrictMode.VmPolicy.Builder builder =  new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * 初始化PickerView
     */
    private void initPickerView() {
        // 全局样式设定
        PickerView.sDefaultVisibleItemCount = 5;
        // With the 5 visible rows above, items are 50 units tall, the list does not wrap at its
        // ends, and centre and outer rows share text size 16 but differ in grey.
        PickerView.sDefaultItemSize = 50;
        PickerView.sDefaultIsCirculation = false;
        PickerView.sCenterTextSize = 16;
        PickerView.sOutTextSize = 16;
        PickerView.sCenterColor = Color.GRAY;
        PickerView.sOutColor = Color.LTGRAY;

        // 10 dp converted to this device's pixels, used as equal padding on all four sides of
        // every picker.
        int padding = Util.dip2px(this, 10);
        BasePicker.sDefaultPaddingRect = new Rect(padding, padding, padding, padding);
        BasePicker.sDefaultPickerBackgroundColor = Color.WHITE;
        BasePicker.sDefaultCanceledOnTouchOutside = false;
        // topbar实现类
        BasePicker.sDefaultTopBarCreator = new BasePicker.IDefaultTopBarCreator() {
            @Override
            public ITopBar createDefaultTopBar(LinearLayout parent) {
                // Each picker gets a PickerTopBar built inside its own parent layout instead of
                // the library default.
                return new PickerTopBar(parent);
            }
        };

        DefaultCenterDecoration.sDefaultLineWidth = 1;
        DefaultCenterDecoration.sDefaultLineColor = Color.LTGRAY;
        Util.dip2px(this, 10);
        Util.dip2px(this, 2);
        DefaultCenterDecoration.sDefaultMarginRect = new Rect(0, 0, 0, 0);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs with the base context, before onCreate and all SDK setup there.
        JLibrary.InitEntry(base);
        // MultiDex.install has to run here, before classes from secondary dex files are loaded.
        MultiDex.install(this);

    }

    public static Context getAppContext() {
        return appContext;
    }

}
