/*
 * Launches installed map apps with a route to a NaviBean destination, or sends the user to the app
 * store when the app is missing. Each navigate method checks installation by scanning every
 * installed package name. It then builds a route URI, adding the optional start point through the
 * shared static originParams, and starts it as an activity. originParams is reset at the start of
 * each navigate call, so a start point from an earlier call is not reused.
 */
package com.quarero.newRetailjv.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarero.newRetailjv.application.MyApplication;
import com.quarero.newRetailjv.model.NaviBean;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航到第三方地图app
 */
public class NavigationUtil {
    // 打开地图APP时附带的起点数据
    private static String originParams = "";

    /**
     * 判断应用是否已经安装，true为已安装
     */
    public static boolean isAppInstalled(String packageName) {
        //获取packagemanager
        final PackageManager packageManager = MyApplication.getAppContext().getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<>();
        // 从packageInfos中将包名字逐一取出，压入packageNames中
        if (packageInfos != null) {
            // Package names are collected into a list and then searched with contains. A null
            // package list yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }

    /**
     * 跳转百度地图,
     * 这里要使用CoordinateTransform.gcj02ToBd09()将高德坐标转换成百度坐标
     *
     * @param context
     * @param naviBean
     */
    public static void navigateToBaiduMap(final Context context, NaviBean naviBean) {
        // Installation is checked by exact package name.
        if (isAppInstalled("com.baidu.BaiduMap")) {
            try {
                // Destination strings are parsed with Double.valueOf. Non-numeric text throws
                // NumberFormatException, which the URISyntaxException catch does not handle. The
                // converted pair is used as [0] latitude and [1] longitude.
                double[] latLngFromGcj02 = CoordinateTransform.gcj02ToBd09(Double.valueOf(naviBean.getDestLatitude()), Double.valueOf(naviBean.getDestLongitude()));
                // Cleared first because the field is static and shared with navigateToAmap.
                originParams = "";
                // Only the start latitude is checked; start longitude and name are appended
                // whatever their values.
                if(!TextUtils.isEmpty(naviBean.getStartLatitude())){
                    // Example: start name A at 30.1, 120.2 gives
                    // "&origin=name:A|latlng:30.1,120.2". These start coordinates are passed
                    // through unconverted, unlike the destination.
                    originParams = "&origin=name:" + naviBean.getStartName() + "|latlng:" + naviBean.getStartLatitude() + "," + naviBean.getStartLongitude();
                }
                // The intent: URI form carries the bdapp scheme and the target package after
                // #Intent, and Intent.getIntent parses those into the Intent.
                Intent intent = Intent.getIntent("intent://map/direction?"
                        + "destination=latlng:" + latLngFromGcj02[0] + "," + latLngFromGcj02[1]
                        + "|name:"+ naviBean.getDescName() // 终点
                        + originParams // 起点
                        + "&src=示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
            }
        } else { //未安装,跳转应用市场下载该程序
            Toast.makeText(MyApplication.getAppContext(), "您尚未安装百度地图", Toast.LENGTH_LONG)
                    .show();
            // A market: URI opens the store listing for the given package id.
            Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转高德
     *
     * @param context
     * @param naviBean
     */
    public static void navigateToAmap(final Context context, NaviBean naviBean) {
        // Same flow as above, but the destination coordinates are passed as given, with no
        // conversion.
        if (isAppInstalled("com.autonavi.minimap")) {
            try {
                // Reset so a start point left by the previous call is not reused.
                originParams = "";
                // Start parameters are added only when a start latitude is present.
                if(!TextUtils.isEmpty(naviBean.getStartLatitude())){
                    originParams = "&slat=" + naviBean.getStartLatitude()
                        + "&slon=" + naviBean.getStartLongitude()
                        +"&sname=" + naviBean.getStartName();
                }
                Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=示例应用" + originParams
                        + "&dname=" + naviBean.getDescName()
                        + "&dlat=" + naviBean.getDestLatitude() //终点
                        + "&dlon=" + naviBean.getDestLongitude()
                        + "&t=0&dev=0");
                context.startActivity(intent);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
            Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
            // The store page is opened with the caller's context, as the toast above also uses it.
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(marketIntent);
        }
    }
}
