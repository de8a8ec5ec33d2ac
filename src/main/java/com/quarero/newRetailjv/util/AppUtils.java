/*
 * Static helpers built on Android's PackageManager and ActivityManager. They read the app's name,
 * version, signatures and manifest meta-data, describe installed packages as AppInfo beans, and
 * check foreground state, the main process and system proxy settings. Most lookups take a Context
 * and return null when the package isn't found rather than throwing. showToastOnce keeps a shared
 * flag that a timer clears after two seconds, so a second call inside that window finishes every
 * activity in ActivityStack.
 */
package com.quarero.newRetailjv.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.network.ActivityStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * app 工具类
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Throwing here also blocks instantiation through reflection, keeping the class static-only.
     */
    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 获取app包名
     *
     * @param context 上下文
     * @return app包名
     */
    public static String getPackageName2(Context context) {
        return context.getPackageName();
    }

    /**
     * 获取app具有相应包名的签名
     *
     * @param context 上下文
     * @return app具有相应包名的签名
     */
    public static Signature[] getAppSignatures(Context context) {
        return getPackageSignatures(context, context.getPackageName());
    }

    /**
     * 获取app具有相应包名的签名
     *
     * @param pkg 包名
     * @return app具有相应包名的签名
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static Signature[] getPackageSignatures(Context context, String pkg) {
        // An empty package name returns null without asking the package manager.
        if (StringUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_SIGNATURES);
            // GET_SIGNATURES is what fills pi.signatures; without that flag the array is not
            // populated.
            return pi == null ? null : pi.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取app签名的MD5值
     *
     * @return app签名的MD5值
     */
    public static String getAppSignatureMd5(Context context) {
        return getSignatureMd5(context, context.getPackageName());
    }

    /**
     * 获取app相应包名签名的MD5值
     *
     * @param pkg 包名
     * @return app相应包名的MD5值
     */
    public static String getSignatureMd5(Context context, String pkg) {
        // A null result for an empty or unknown package is passed straight on.
        Signature[] signatures = getPackageSignatures(context, pkg);
        if (signatures == null) {
            return null;
        }
        // Only the first signature is used; its raw bytes are hex-encoded by
        // CryptoUtils.bytesToHex, and this method computes no digest.
        return CryptoUtils.bytesToHex(signatures[0].toByteArray())
                .replaceAll("", ":$0");
    }


    /**
     * 当前应用程序是否在前台
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
                .getRunningAppProcesses();
        // A missing or empty process list counts as background.
        if (runningAppProcesses == null || runningAppProcesses.isEmpty()) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo amProcess : runningAppProcesses) {
            // The loop stops at the first foreground process, so the result is true only if that
            // one is this package, even if a later entry also matches.
            if (amProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return amProcess.processName.equals(context.getPackageName());
            }
        }
        return false;
    }

    /**
     * 当前进程名是否一致
     *
     * @param processName 进程名
     * @return {@code true}: 一致<br>{@code false}: 不一致
     */
    public static boolean isCurrentProcessName(Context context, String processName) {
        // An empty or null name returns false before the current process name is fetched.
        return !StringUtils.isEmpty(processName) && processName.equals(ProcessUtils.getCurrentProcessName(context));
    }

    /**
     * 当前进程是否为主进程
     *
     * @return {@code true}: 是主进程<br>{@code false}: 不是主进程
     */
    public static boolean isMainProcess() {
        ActivityManager am = (ActivityManager) MyApplication.getAppContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
                .getRunningAppProcesses();
        String packageName = MyApplication.getAppContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo amProcess : runningAppProcesses) {
            // Both checks are needed: the pid picks this process, and the name match separates the
            // main process from other processes of the app, whose names differ from the package
            // name.
            if (amProcess.pid == myPid && packageName.equals(amProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取app信息
     *
     * @param context 上下文
     * @return app信息
     */
    public static AppInfo getAppInfo(Context context) {
        return getAppInfoByPackage(context, context.getPackageName());
    }

    /**
     * 获取app名称
     *
     * @param context 上下文
     * @return app名称
     */
    public static String getAppName(Context context) {
        return getAppNameByPackage(context, context.getPackageName());
    }

    /**
     * 获取app名称
     *
     * @param pkg 包名
     * @return app名称
     */
    public static String getAppNameByPackage(Context context, String pkg) {
        if (StringUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            // loadLabel resolves the label shown to the user, falling back to the package name
            // when none is set.
            return pi == null ? null : pi.applicationInfo.loadLabel(pm)
                    .toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 获取app信息
     *
     * @param context 上下文
     * @param pkg     包名
     * @return AppInfo类
     */
    public static AppInfo getAppInfoByPackage(Context context, String pkg) {
        // Unlike getAppNameByPackage, an empty package name is not checked here and goes straight
        // to the package manager.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            return buildAppInfo(pm, pi);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取所有已安装app的应用信息
     *
     * @return 应用信息集合
     */
    public static List<AppInfo> getInstalledApps(Context context) {
        List<AppInfo> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        // Flag 0 requests only basic info, which is enough for buildAppInfo; entries it cannot
        // build are skipped.
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            AppInfo ai = buildAppInfo(pm, pi);
            if (ai == null) {
                continue;
            }
            list.add(ai);
        }
        return list;
    }

    private static AppInfo buildAppInfo(PackageManager pm, PackageInfo pi) {
        if (pm == null || pi == null) {
            return null;
        }
        ApplicationInfo ai = pi.applicationInfo;
        String packageName = pi.packageName;
        // Label and icon are loaded eagerly, so each AppInfo holds a Drawable and listing every
        // installed app loads every icon.
        String name = ai.loadLabel(pm).toString();
        Drawable icon = ai.loadIcon(pm);
        String sourceDir = ai.sourceDir;
        String versionName = pi.versionName;
        int versionCode = pi.versionCode;
        // Masks out the system bit, so any flags value with FLAG_SYSTEM set gives true regardless
        // of its other bits.
        boolean systemApp = (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        return new AppInfo(packageName, name, icon, sourceDir, versionName,
                versionCode, systemApp);
    }

    /**
     * 获取meta-data中配置的友盟channel值
     *
     * @return 渠道号
     */
    public static String getUmengChannel(Context context) {
        // Returns null for a null context, a missing meta-data bundle or a missing key.
        if (context == null) {
            return null;
        }
        String channel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                // GET_META_DATA is required for applicationInfo.metaData to be filled.
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey("UMENG_CHANNEL")) {
                        // String.valueOf turns a non-string value into its text form, so a
                        // manifest value parsed as the integer 1001 comes back as "1001".
                        channel = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static boolean isProxySet() {
        String host;
        int port;
        // From API 14 the proxy comes from JVM system properties; older versions use the Proxy
        // host and port accessors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            host = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port becomes -1, the no-proxy marker checked below; a non-numeric property
            // makes parseInt throw.
            port = Integer.parseInt(portStr != null ? portStr : "-1");
        } else {
            host = Proxy.getHost(MyApplication.getAppContext());
            port = Proxy.getPort(MyApplication.getAppContext());
        }
        // Both a host and a port are required, so a host with port -1 counts as no proxy.
        return (!TextUtils.isEmpty(host)) && (port != -1);
    }

    /**
     * App信息Bean类
     */
    public static class AppInfo {
        /**
         * A plain holder filled through its setters by the constructor; sourceDir is exposed as
         * getPackagePath.
         */
        private String name;
        private Drawable icon;
        private String packageName;
        private String sourceDir;
        private String versionName;
        private int versionCode;
        private boolean isSystem;

        public Drawable getIcon() {
            return icon;
        }

        public void setIcon(Drawable icon) {
            this.icon = icon;
        }

        public boolean isSystemApp() {
            return isSystem;
        }

        public void setSystemApp(boolean isSystemApp) {
            this.isSystem = isSystemApp;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getPackagePath() {
            return sourceDir;
        }

        public void setSourceDir(String sourceDir) {
            this.sourceDir = sourceDir;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        /**
         * The parameter order differs from the field order: packageName comes first, and
         * packagePath is stored as sourceDir.
         */
        public AppInfo(String packageName, String name, Drawable icon, String packagePath,
                       String versionName, int versionCode, boolean isSystemApp) {
            setName(name);
            setIcon(icon);
            setPackageName(packageName);
            setSourceDir(packagePath);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystemApp(isSystemApp);
        }

        @Override
        public String toString() {
            // Fields are concatenated with no separators between them.
            return "" + getPackageName() +
                    "" + getName() +
                    "" + getIcon() +
                    "" + getPackagePath() +
                    "" + getVersionName() +
                    "" + getVersionCode() +
                    "" + isSystemApp();
        }
    }

    /**
     * 获取版本名 返回字符串类型的版本号
     *
     * @return 当前应用的版本名
     */
    public static String getVersionName() {
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = MyApplication.getAppContext().getPackageManager();
            // Reads versionName for the application context's own package; any failure is printed
            // and an empty string is returned.
            PackageInfo packInfo = packageManager.getPackageInfo(MyApplication.getAppContext().
                    getPackageName(), 0);
            String version = packInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Boxed flag shared across calls; the timer thread clears it while the calling thread reads
     * it.
     */
    private static Boolean toastShowing = false;

    //toast限制问题
    public static void showToastOnce() {
        // The first call shows a short toast and opens a 2000 ms window. A second call within that
        // window takes the else branch and finishes all activities, and a call after the timer
        // fires starts over.
        if (!toastShowing) {

            Toast.makeText(MyApplication.getAppContext(), "", Toast.LENGTH_SHORT).show();
            toastShowing = true;
            // Each first call creates a new Timer, whose own thread clears the flag after 2000 ms.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    toastShowing = false;
                }
            }, 2000);
        } else {
            ActivityStack.getInstance().finishAllActivities();
        }
    }
}
