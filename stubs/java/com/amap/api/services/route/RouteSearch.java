// Stand-in for the AMap services SDK's RouteSearch: plans a straight driving line between the points.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public static final int DrivingDefault = 0;
    /** Average driving speed of a planned path: 30 km/h. */
    public static final double AVERAGE_SPEED_M_PER_S = 30000.0 / 3600.0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        /**
         * Mode, avoidPolygons and avoidRoad are stored but never read by the planner, while the
         * SDK service routes by them.
         */
        private final int mode;
        private final List<LatLonPoint> passedBy;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedBy = passedBy;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * One path: great-circle legs from the start through any passed-by points to the target, its
     * duration at AVERAGE_SPEED_M_PER_S. Answers on the main thread with code 1000.
     */
    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(query.fromAndTo.from);
        if (query.passedBy != null) {
            points.addAll(query.passedBy);
        }
        points.add(query.fromAndTo.to);
        // Sums straight great-circle legs instead of following roads. For example, two points 10
        // km apart give 10000 m, and 10000 / 8.33 m/s gives 1200 s.
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1);
            LatLonPoint b = points.get(i);
            metres += PlaceFile.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        }
        DrivePath path = new DrivePath((float) metres, Math.round(metres / AVERAGE_SPEED_M_PER_S));
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(path),
                query.fromAndTo.from, query.fromAndTo.to);
        final OnRouteSearchListener target = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onDriveRouteSearched(result, 1000);
            }
        });
    }
}
