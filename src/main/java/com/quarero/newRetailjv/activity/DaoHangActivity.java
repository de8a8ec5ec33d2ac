/*
 * Shows a map screen that plans a driving route between a start and a destination, then hands the
 * destination to external navigation or to the bound car. The map's location callback supplies the
 * first fix as the start point. In find-car mode that first fix also triggers a network request
 * for the car's position, which becomes the destination. Otherwise start and destination are
 * picked in ChoosePoiActivity and come back through onActivityResult. Each change of endpoints
 * goes through refreshRoute, which places markers and starts an asynchronous drive search; its
 * listener draws the first path and shows its distance and time.
 */
package com.quarero.newRetailjv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.util.DriveRouteOverlay;
import com.quarero.newRetailjv.util.DurationFormatter;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.NavigationUtil;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.util.StringUtils;
import com.quarero.newRetailjv.util.ThreadUtils;
import com.quarero.newRetailjv.model.NaviBean;
import com.quarero.newRetailjv.model.PoistionInfo;
import com.quarero.newRetailjv.model.Send2CarInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DaoHangActivity extends BaseActivity implements View.OnClickListener, AMap.OnMyLocationChangeListener {

    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Latest fix from the location callback, replaced on every change; the locate button centres
     * the camera on it.
     */
    private LatLng currentLatLng;
    /**
     * Cleared by the first non-null fix, so seeding the start point, centring the camera and the
     * find-car request happen once only.
     */
    private boolean firstLocate = true;
    /**
     * Rebuilt on every location change; its ad code is filled in later by an asynchronous reverse
     * geocode, so it lacks one until that lookup succeeds.
     */
    private AMapLocation aMapLocation;

    private TextView startText;//起点
    private TextView destText;//终点

    /**
     * Last accepted destination POI from the picker; only its coordinates are copied into
     * destLatLng.
     */
    private PoiItem destPoi;
    private GeocodeSearch geocodeSearch;

    private RouteSearch routeSearch;

    /**
     * Route endpoints read by refreshRoute, the swap button, navigation and send-to-car, so they
     * must be set before those run.
     */
    private LatLng startLatLng;
    private LatLng destLatLng;

    /**
     * Holds the last search result that had at least one path; a failed search leaves it
     * unchanged.
     */
    private DriveRouteResult driveRouteResult;

    private TextView distanceText;

    /**
     * Created on first use and reused, with its title and items set again on each call.
     */
    private AlertDialog.Builder mapChooserBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = findViewById(R.id.map);
        startText = findViewById(R.id.et_start);
        destText = findViewById(R.id.et_dest);
        distanceText = findViewById(R.id.tv_distance);
        sendToCarButton = findViewById(R.id.bt_send2car);
        changeButton = findViewById(R.id.iv_change);
        startText.setOnClickListener(this);

        // The FIND_CAR extra defaults to false, so a missing extra gives the normal route-planning
        // mode.
        if (getIntent() != null) {
            findCar = getIntent().getBooleanExtra("FIND_CAR", false);
        }
        // In find-car mode the destination is the car's position, so the destination picker stays
        // unbound and the send-to-car and swap buttons are hidden.
        if (!findCar) {
            destText.setOnClickListener(this);
        } else {
            destText.setText("车辆位置");
            sendToCarButton.setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);
        }

        mapView = findViewById(R.id.map);
        // The map view must receive onCreate before getMap is called and before initMap configures
        // it; the lifecycle overrides below forward resume, pause and destroy the same way.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        initMap();
    }

    private View sendToCarButton;
    private View changeButton;
    private boolean findCar;

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * Called from the first location fix in find-car mode; reads the VIN stored under the key VIN
     * and posts it as a form field to the positioning endpoint.
     */
    private void requestCarLocation() {
        showProgress();
        String vin = PreferenceUtil.getString("VIN", "");

        // With no bound car the request is never sent.
        if (TextUtils.isEmpty(vin)) {
            showError("请先绑定车辆!");
            return;
        }
        Map<String, String> params = Collections.singletonMap("vin", vin);
        OkHttpManager.getInstance().postForm("https://epc.service.example/api/jv-das/account/positioning", params, new OkHttpManager.RequestCallback() {

            @Override
            public void onFailure(String error) {
                showError(error);
            }

            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    PoistionInfo poistionInfo = GsonUtils.fromJson(response, PoistionInfo.class);
                    // A position counts only when errcode is 0 and neither coordinate is exactly
                    // 0; for example errcode 0 with latitude 31.2 and longitude 0 is treated as a
                    // failure and errmsg is shown.
                    if (poistionInfo.getErrcode() == 0 && poistionInfo.getLatitude() != 0d && poistionInfo.getLongitude() != 0d) {
                        // The car's position becomes the destination while the start stays at the
                        // first fix.
                        destLatLng = new LatLng(poistionInfo.getLatitude(), poistionInfo.getLongitude());
                        // The address lookup runs in parallel with route planning; the destination
                        // label changes when the reverse geocode returns an address.
                        showDestinationAddress();
                        // This callback runs on a network thread, so the route refresh (markers,
                        // progress and search) is posted to the main thread.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshRoute();
                            }
                        });
                    } else {
                        showError(poistionInfo.getErrmsg());
                    }
                } else {
                    showError("未获取到车辆位置,请重试!");
                }
            }
        });


    }

    //根据车辆地址更新终点地址文字
    private void showDestinationAddress() {
        // Uses a new GeocodeSearch per call, whose listener writes into the destination label.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // Only the reverse-geocode callback fires for this query; the forward callback is
                // kept to satisfy the interface. A failed lookup leaves the label as it was.
                if (rCode == SUCCESS_CODE && regeocodeResult != null) {
                    destText.setText(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                destText.setText(geocodeResult.getGeocodeAddressList().get(0).getFormatAddress());
            }
        });
        // Reverse-geocodes destLatLng within a 200 m radius, treating the point as map-system
        // coordinates; the answer arrives on the listener above.
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(destLatLng.latitude, destLatLng.longitude), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    private void initMap() {
        // Starts at zoom level 13 until the first fix recentres the camera and a drawn route zooms
        // to its span.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(13);
        aMap.moveCamera(cameraUpdate);

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(Color.WHITE);
        myLocationStyle.myLocationType(5);
        // Updates are requested every 2000 ms, so onMyLocationChange and its reverse geocode run
        // about that often.
        myLocationStyle.interval(2000);
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setMyLocationEnabled(true);//true显示系统定位小蓝点并进行周期性回调
        // Makes this activity the receiver of each fix; the first one drives the start point and
        // the find-car request.
        aMap.setOnMyLocationChangeListener(DaoHangActivity.this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
        //构造 RouteSearch 对象，并设置监听.
        routeSearch = new RouteSearch(this);
        // Every drive search started by planRoute reports to routeSearchListener.
        routeSearch.setRouteSearchListener(routeSearchListener);
    }

    /**
     * Only onDriveRouteSearched has a body, since planRoute issues only drive queries.
     */
    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            hideLoading();
            // Clearing comes before the result check, so earlier routes and markers, including
            // those from addMarkers, are removed whatever the outcome.
            aMap.clear();// 清理地图上的所有覆盖物
            // Any code other than SUCCESS_CODE is shown raw to the user.
            if (errorCode == SUCCESS_CODE) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        driveRouteResult = result;
                        // Only the first path is drawn and measured; any other paths in the result
                        // are ignored.
                        DrivePath drivePath = driveRouteResult.getPaths().get(0);

                        DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(
                                getApplicationContext(), aMap, drivePath,
                                driveRouteResult.getStartPos(),
                                driveRouteResult.getTargetPos(), null);
                        drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                        drivingRouteOverlay.setTrafficVisible(true);//设置实时路况开关
                        drivingRouteOverlay.addToMap();

                        drivingRouteOverlay.zoomToSpan();
                        drivingRouteOverlay.showCurrentPath();

                        // Distance and duration are cast to int before StringUtils and
                        // DurationFormatter turn them into the summary line.
                        int distance = (int) drivePath.getDistance();
                        int duration = (int) drivePath.getDuration();
                        String des = "路程" + StringUtils.formatDistance(distance) + "," + "大约需要" + DurationFormatter.format(duration);

                        distanceText.setText(des);
                    } else {
                        showError("对不起，没有搜索到相关数据！");
                    }

                } else {
                    showError("对不起，没有搜索到相关数据！");
                }
            } else {
                showError("" + errorCode);
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }
    };

    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // Every fix refreshes currentLatLng and aMapLocation and starts a reverse geocode for
            // the ad code.
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            aMapLocation = new AMapLocation(location);
            updateAdCode(location);
            // Only the first fix becomes the start point; later movement changes neither
            // startLatLng nor the route.
            if (firstLocate) {
                firstLocate = false;
                startLatLng = currentLatLng;
                aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));

                // The car request waits for this first fix because planning the route needs
                // startLatLng.
                if (findCar) {
                    requestCarLocation();
                }
            }
        }
    }

    /**
     * Uses a fresh GeocodeSearch per fix; the fix is already in map coordinates, as in
     * showDestinationAddress. A failed lookup leaves the ad code as it was.
     */
    private void updateAdCode(Location location) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                if (rCode == SUCCESS_CODE && regeocodeResult != null) {
                    aMapLocation.setAdCode(regeocodeResult.getRegeocodeAddress().getAdCode());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(location.getLatitude(), location.getLongitude()), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    /**
     * Request code for the start picker; the destination picker uses 3, and onActivityResult tells
     * the two apart by these values.
     */
    private final int startRequestCode = 2;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_locate:
                aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                break;
            case R.id.et_dest:
                Intent intent = new Intent(DaoHangActivity.this, ChoosePoiActivity.class);
                intent.putExtra("poi_type_key", 1);
                intent.putExtra("SEARCH_VISIABLE", true);
                startActivityForResult(intent, 3);
                break;
            case R.id.et_start:
                intent = new Intent(DaoHangActivity.this, ChoosePoiActivity.class);
                intent.putExtra("poi_type_key", 0);
                intent.putExtra("city_key", 0);
                intent.putExtra("SEARCH_VISIABLE", true);
                startActivityForResult(intent, startRequestCode);
                break;
            case R.id.iv_change:
                if (startLatLng == null || destLatLng == null) {
                    showError("请先选择地址!");
                    return;
                }
                // Swaps coordinates and labels together so the texts keep matching the points,
                // then redraws markers and searches the reversed route.
                LatLng temp = startLatLng;
                startLatLng = destLatLng;
                destLatLng = temp;

                String startLabel = startText.getText().toString();
                startText.setText(destText.getText().toString());
                destText.setText(startLabel);
                refreshRoute();
                break;
            case R.id.bt_nav:
                if (destLatLng == null) {
                    showError("请先选择目的地!");
                    return;
                }
                showNaviChooser();
                break;
            case R.id.bt_send2car://推送到车
                // Sends the bound VIN, the destination coordinates as decimal strings and the
                // destination label as description; only destLatLng is needed, not a planned
                // route.
                Map<String, String> params = new HashMap<>();

                if (destLatLng == null) {
                    showError("请先选择目的地!");
                    return;
                }
                showProgress();
                params.put("vin", PreferenceUtil.getString("VIN", ""));
                params.put("latitude", destLatLng.latitude + "");
                params.put("longitude", destLatLng.longitude + "");
                params.put("describe", destText.getText().toString());

                OkHttpManager.getInstance().postForm("https://epc.service.example/api/jv-das/account/sendToCar", params, new OkHttpManager.RequestCallback() {
                    @Override
                    public void onFailure(String error) {
                        showError(error);
                    }

                    @Override
                    public void onSuccess(String response) {
                        // The outcome is shown through showError either way; success needs errcode
                        // 0.
                        Send2CarInfo send2CarInfo = GsonUtils.fromJson(response, Send2CarInfo.class);
                        if (send2CarInfo.getErrcode() == 0) {
                            showError("推送成功");
                        } else {
                            showError("推送失败");
                        }
                    }
                });

                break;
        }

    }

    /**
     * The listener builds a NaviBean from the labels and coordinates current at tap time, so a
     * swap or new pick made before tapping is reflected.
     */
    private void showNaviChooser() {
        if (mapChooserBuilder == null) {
            mapChooserBuilder = new AlertDialog.Builder(this);
        }
        mapChooserBuilder.setTitle("选择地图");
        mapChooserBuilder.setItems(new String[]{"百度地图", "高德地图", "取消"}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                NaviBean navi = new NaviBean();
                navi.setDescName(destText.getText().toString());
                navi.setDestLatitude(destLatLng.latitude + "");
                navi.setDestLongitude(destLatLng.longitude + "");
                navi.setStartName(startText.getText().toString());
                navi.setStartLatitude(startLatLng.latitude + "");
                navi.setStartLongitude(startLatLng.longitude + "");
                // Index 0 and index 1 open the two external map apps through NavigationUtil, and
                // index 2, the cancel item, just closes the dialog.
                if (which == 0) {
                    NavigationUtil.navigateToBaiduMap(DaoHangActivity.this, navi);
                } else if (which == 1) {
                    NavigationUtil.navigateToAmap(DaoHangActivity.this, navi);
                } else {
                    dialog.dismiss();
                }
            }
        });
        mapChooserBuilder.show();
    }

    /**
     * Status code that geocode and route callbacks must report before their results are used.
     */
    private static final int SUCCESS_CODE = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Destination pick: the label updates only after the distance check, so a rejected pick
        // leaves the field as it was.
        if (3 == requestCode && resultCode == RESULT_OK) {
            try {
                // Any exception in this block, such as a missing extra or no start point yet, ends
                // in the generic error message.
                PoiItem poi = data.getParcelableExtra("poiitem_object");
                float[] results = new float[1];
                Location.distanceBetween(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude(), startLatLng.latitude, startLatLng.longitude, results);
                // Picks within 1000 m of the start are refused; for example a POI 800 m away is
                // rejected and one 1200 m away is accepted.
                if (results[0] <= 1000) {
                    showError("距离过近，请重新选择目的地");
                    return;
                }
                destText.setText(poi.getTitle());
                destPoi = poi;
                if (destPoi != null) {
                    destLatLng = new LatLng(destPoi.getLatLonPoint().getLatitude(), destPoi.getLatLonPoint().getLongitude());
                    refreshRoute();
                }
            } catch (Exception e) {
                showError("请选择正确的目的地");
            }
        }
        // Start pick: the label and startLatLng are replaced only when the 1000 m check passes; a
        // rejected pick leaves the start as it was.
        if (startRequestCode == requestCode && resultCode == RESULT_OK) {
            try {
                PoiItem poi = data.getParcelableExtra("poiitem_object");
                // The distance check runs only when a destination exists, so the first start pick
                // is never refused for distance.
                if (destLatLng != null) {
                    float[] results = new float[1];
                    Location.distanceBetween(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude(), destLatLng.latitude, destLatLng.longitude, results);
                    if (results[0] <= 1000) {
                        showError("距离过近，请重新选择目的地");
                        return;
                    }
                }
                startText.setText(poi.getTitle());
                startLatLng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
                // With no destination yet only the start is stored, and the route is planned once
                // a destination is picked.
                if (destLatLng != null) {
                    refreshRoute();
                }
            } catch (Exception e) {
                showError("请选择正确的目的地");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dao_hang;
    }


    /**
     * Callers must have set both endpoints; markers go on the map before the asynchronous search
     * starts.
     */
    private void refreshRoute() {
        addMarkers();
        planRoute();
    }

    private void addMarkers() {
        aMap.addMarker(new MarkerOptions().position(startLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.start)));

        aMap.addMarker(new MarkerOptions().position(destLatLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.end)));
    }

    public void planRoute() {
        // Only the destination is checked here; startLatLng comes from the first fix or a start
        // pick.
        if (destLatLng == null) {
            showError("终点未设置");
            return;
        }
        showProgress();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startLatLng.latitude, startLatLng.longitude), new LatLonPoint(destLatLng.latitude, destLatLng.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The call returns at once; the progress shown above is hidden in onDriveRouteSearched
        // when the result arrives.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }
}
