/*
 * Draws a driving route from the endpoints and through points given at construction, converted
 * once to map LatLngs. addToMap adds the start and end markers and one straight-segment polyline
 * in the order start, through points, end, with the colour fixed by the traffic flag at that
 * moment; showCurrentPath and zoomToSpan work from the same point list.
 */
package com.quarero.newRetailjv.util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.quarero.newRetailjv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在地图上画驾车路线：起点、终点标记和一条起点（途经点）到终点的折线。
 * 路线只有起终点与途经点，没有分段节点，所以节点标记开关只是记下来；线形不取 path 的分段。
 */
public class DriveRouteOverlay {
    private static final float LINE_WIDTH = 18f;

    private final AMap aMap;
    private final LatLng start;
    private final LatLng end;
    private final List<LatLng> throughPoints = new ArrayList<>();

    private boolean nodeIconVisible = true;
    private boolean trafficVisible;
    /**
     * Set only by addToMap, and it holds only the latest line.
     */
    private Polyline polyline;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start,
                             LatLonPoint end, List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.start = toLatLng(start);
        this.end = toLatLng(end);
        // A null list means no through points, so the line runs straight from start to end.
        if (throughPoints != null) {
            for (LatLonPoint point : throughPoints) {
                this.throughPoints.add(toLatLng(point));
            }
        }
    }

    /**
     * 是否显示节点标记
     */
    public void setNodeIconVisibility(boolean visible) {
        this.nodeIconVisible = visible;
    }

    /**
     * 实时路况开关：开时线为绿色，关时为蓝色
     */
    public void setTrafficVisible(boolean visible) {
        // Read only inside addToMap; changing it afterwards does not recolour a line already
        // drawn.
        this.trafficVisible = visible;
    }

    /**
     * 添加起点、终点标记和路线
     */
    public void addToMap() {
        // Each call adds new markers and a new line; earlier ones stay on the map.
        aMap.addMarker(new MarkerOptions().position(start)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));
        aMap.addMarker(new MarkerOptions().position(end)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));
        polyline = aMap.addPolyline(new PolylineOptions()
                .add(linePoints())
                .width(LINE_WIDTH)
                .color(trafficVisible ? Color.GREEN : Color.BLUE));
    }

    /**
     * 显示路线
     */
    public void showCurrentPath() {
        // Before addToMap there is no line, so this does nothing.
        if (polyline != null) {
            polyline.setVisible(true);
        }
    }

    /**
     * 镜头移到路线范围的中心
     */
    public void zoomToSpan() {
        // linePoints always holds start and end, so index 0 exists.
        LatLng[] points = linePoints();
        double minLat = points[0].latitude, maxLat = points[0].latitude;
        double minLng = points[0].longitude, maxLng = points[0].longitude;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // Keeps the current zoom: for example, start (30, 120) and end (32, 122) move the camera
        // to (31, 121) without fitting the span.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2)));
    }

    private LatLng[] linePoints() {
        List<LatLng> points = new ArrayList<>();
        points.add(start);
        points.addAll(throughPoints);
        points.add(end);
        return points.toArray(new LatLng[0]);
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
