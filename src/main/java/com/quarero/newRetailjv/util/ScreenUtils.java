/*
 * Converts between px, dp and sp and reads the screen size in px or dp, mostly from the display
 * metrics' density. The scaled conversions multiply density by scaleFactor, the Raw ones use
 * density alone, and the Int pair bases its scale on horizontal physical dpi over 160. The
 * conversions without a context parameter use a context captured once from MyApplication when the
 * class loads.
 */
package com.quarero.newRetailjv.util;

import android.content.Context;
import android.util.TypedValue;

import com.quarero.newRetailjv.application.MyApplication;

import java.lang.reflect.Field;

public class ScreenUtils {
    public static float scaleFactor = 0.95f;
    /**
     * Read once at class load; it is public and mutable, as is scaleFactor, so reassigning either
     * affects every later call.
     */
    public static Context context = MyApplication.getAppContext();

    public static int pxToDp(float pxValue) {
        // Adding 0.5 before the int cast rounds positive values: at density 2, 100 px gives
        // 100/1.9+0.5 = 53.13, so 53.
        return (int) (pxValue / (getDensity(context) * scaleFactor) + 0.5f);
    }

    public static int dpToPx(float dpValue) {
        // At density 2, 100 dp gives 100*1.9+0.5 = 190.5, so 190, while dpToPxRaw gives 200.
        return (int) (dpValue * (getDensity(context) * scaleFactor) + 0.5f);
    }

    public static int pxToDpRaw(float pxValue) {
        return (int) (pxValue / (getDensity(context)) + 0.5f);
    }

    public static int dpToPxRaw(float dpValue) {
        return (int) (dpValue * (getDensity(context)) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidthDp(Context context) {
        float density = getDensity(context);
        // Truncates without rounding, so 1080 px at density 2.75 gives 392.
        return (int) (context.getResources().getDisplayMetrics().widthPixels / density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightDp(Context context) {
        float density = getDensity(context);
        return (int) (context.getResources().getDisplayMetrics().heightPixels / density);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, sbar = -1;
        try {
            // Reads the platform's internal status bar dimension id by reflection; any failure
            // leaves the result at -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sbar;
    }

    /**
     * 此类用来保存一些公用的方法。公用一些跟屏幕分辨率相关的参数
     */
    /**
     * 将dip转换成px
     *
     * @param sizeInPx 要转换的dip尺寸
     * @return 转换好的px尺寸
     */
    public static int dpToPxInt(final int sizeInPx) {
        Context appContext = context;
        // The scale is xdpi/160, so at 320 xdpi an input of 10 becomes 20.
        return (Math.round(sizeInPx * getXdpiScale(appContext)));
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     *
     * @param pxValue
     * @return
     */
    public static int pxToDpInt(final int pxValue) {
        Context appContext = context;
        return (Math.round(pxValue / getXdpiScale(appContext)));
    }

    /**
     * 将sp转成px
     *
     * @param context
     * @param sp
     * @return
     */
    public static int spToPx(Context context, float sp) {
        // applyDimension includes the user's font scale, and the cast truncates the result.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 返回dpi 密度在其中的比例
     *
     * @param appContext
     * @return
     */
    public static float getXdpiScale(Context appContext) {
        return appContext.getResources().getDisplayMetrics().xdpi / 160.0f;
    }
}
