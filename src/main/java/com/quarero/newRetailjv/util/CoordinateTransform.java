/*
 * Converts a point in closed form: its radius and angle are each nudged by a small trigonometric
 * term, then constant offsets are added; the array returns latitude first, then longitude.
 */
package com.quarero.newRetailjv.util;

/**
 * 坐标系转换
 */
public class CoordinateTransform {
    private static final double X_PI = 3.14159265358979324 * 3000.0 / 180.0;

    /**
     * 高德（GCJ-02）坐标转百度（BD-09）坐标
     *
     * @return {bdLat, bdLng}
     */
    public static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        double bdLng = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLng};
    }
}
