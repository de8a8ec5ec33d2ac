/*
 * Shows a map of either charging stations or parking lots, chosen by the boolean intent extra
 * "IS_POWER_PAGE", and lets the user inspect, filter, navigate to and order from them. The first
 * location fix centres the camera, and each finished camera move reverse-geocodes the new centre
 * and asks ParkingChargePresenter for places around it. The presenter answers through the
 * ParkMapView callbacks, which draw one marker per place with its bean attached. A marker tap or a
 * pick from the search screen fills the bottom info popup. The order, payment and history actions
 * open WebViewActivity with a JavaScript call string. The mode flag, the selected station or lot,
 * the latest fix, the camera centre and the filter modes are fields shared by all of these paths.
 */
package com.quarero.newRetailjv.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.adapter.BasicListAdapter;
import com.quarero.newRetailjv.util.Logger;
import com.quarero.newRetailjv.util.NavigationUtil;
import com.quarero.newRetailjv.util.ScreenUtils;
import com.quarero.newRetailjv.util.StringUtils;
import com.quarero.newRetailjv.util.ThreadUtils;
import com.quarero.newRetailjv.view2.ParkDetailView;
import com.quarero.newRetailjv.view2.ParkMapView;
import com.quarero.newRetailjv.fragment.FeeDetailFragment;
import com.quarero.newRetailjv.model.NaviBean;
import com.quarero.newRetailjv.model.ParkDetail;
import com.quarero.newRetailjv.model.ParkDetailInfo;
import com.quarero.newRetailjv.model.ParkLocationInfo;
import com.quarero.newRetailjv.model.ParkTips;
import com.quarero.newRetailjv.model.PowerLocationInfo;
import com.quarero.newRetailjv.presenter.ParkingChargePresenter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the map's camera, marker and location listeners plus the presenter's ParkMapView
 * callbacks, so every map event and search result comes back into this one activity.
 */
public class FindPowerActivity extends BaseActivity implements View.OnClickListener, AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener, ParkMapView {
    public static final String TAG = "FindPowerActivity";
    private static final long CAMERA_DELAY_MS = 300L;
    private static final String[] DATE_OPTIONS = {"5月10日", "5月11日", "5月12日"};
    /**
     * Set when a place comes back from the search screen. The next onCameraChangeFinish clears it
     * and skips one area search, so the single picked marker is not replaced right away; the two
     * list callbacks also use it to centre on the first result.
     */
    private boolean hasSearchResult = false;
    /**
     * Read once from the intent in setupMapForMode; a missing extra leaves parking mode. Nearly
     * every branch in this class, including the casts of marker objects, depends on it.
     */
    private boolean isPowerMode;
    MyLocationStyle locationStyle;
    private AlertDialog.Builder naviDialogBuilder;
    /**
     * Only the first fix recentres the camera and reverse-geocodes; later fixes just move the
     * centre marker and update currentLatLng.
     */
    private boolean isFirstLocation = true;
    /**
     * Parking filter: 3 means all, 1 above ground, 2 underground, as set in showFilterPopup.
     */
    private int parkFilterMode = 3;
    /**
     * Station filter: 0 means all, 1 DC only, 2 AC only, as set in showFilterPopup.
     */
    private int powerFilterMode = 0;
    /**
     * Filled together with stationCode from the scan result in onActivityResult, then embedded in
     * the payPower call in showCode.
     */
    private String gunNo = "";
    private String stationCode = "";
    /**
     * Latest location fix, or the coordinates of a place picked from search; null until the first
     * fix, which the order buttons check before building their call strings.
     */
    private LatLng currentLatLng;
    private long lastUpdateTime = 0;
    /**
     * Station whose details the popup shows; set by a marker tap or a search pick and read later
     * by the navigation dialog and the fee dialog.
     */
    private PowerLocationInfo.DataBeanX.DataBean.StationinfosBean selectedStation;
    /**
     * Parking lot whose details the popup shows; set by a marker tap or a search pick and read by
     * showParkInfo and the navigation dialog.
     */
    private ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean selectedPark;
    private BasicListAdapter<ParkDetail.DataBean.ParkDetailBean> parkDetailAdapter;
    private BasicListAdapter adapter;
    private int pageNo, pageSize, pageIndex = 1;
    /**
     * Two decimals with at least one integer digit, for example 1.5 becomes "1.50" and 0.3 becomes
     * "0.30".
     */
    private DecimalFormat distanceFormat = new DecimalFormat("#0.00");
    private List<Object> markerData = new ArrayList<>();
    private ParkingChargePresenter presenter;
    private ParkDetailView parkDataContract;
    private AMap aMap;
    private MapView mapView;
    private TextView searchView;
    private View scanButton;
    private View powerButton;
    private TextView scanLabelView;
    private TextView orderLabelView;
    private View orderButton;
    private ImageView scanIcon;
    private View tipsIcon;
    /**
     * Built once in initInfoPopup and reused for every selection; only its text fields change
     * between places.
     */
    PopupWindow infoPopup;
    View popupContentView;
    private MarkerOptions markerOptions;
    /**
     * Last camera target, or the first fix before any camera move finishes; sent to the search
     * screen, used for parking status queries and put into the payPower call.
     */
    private LatLng cameraCenter;
    /**
     * The marker drawn by showCenterMarker; kept so the next fix can remove it before adding a new
     * one.
     */
    private Marker locationMarker;
    /**
     * Written asynchronously by the reverse-geocode callback, so it reflects whichever lookup
     * answered last.
     */
    private String adCode;
    private TextView parkNameView;
    private TextView timeFeeView;
    private TextView distanceView;
    private TextView locationView;
    private TextView belongLabelView;
    private TextView belongValueView;
    private TextView tipsValueView;
    private TextView parkValueView;
    private TextView payTypeView;
    private TextView payVehicleView;
    private TextView totalLabelView;
    private TextView leftLabelView;
    private TextView totalValueView;
    private TextView detailTitleView;
    private TextView serveTimeLabelView;
    private TextView serveTimeValueView;
    private TextView telLabelView;
    private TextView telValueView;
    private TextView leftValueView;
    private TextView guideLabelView;
    private TextView guideValueView;
    private TextView dialogTitleView;
    private TextView starView, starValueView;
    List<String> dateList;
    private boolean hasLoaded;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up after super.onCreate, which leaves the content layout in place for
        // findViewById here; setupMapForMode then configures these same views, so it has to run
        // after them.
        super.onCreate(savedInstanceState);
        mapView = findViewById(R.id.map);
        searchView = findViewById(R.id.tv_search);
        scanButton = findViewById(R.id.bt_scan);
        powerButton = findViewById(R.id.bt_power);
        scanLabelView = findViewById(R.id.tv_scan);
        orderLabelView = findViewById(R.id.tv_order);
        orderButton = findViewById(R.id.bt_order);
        scanIcon = findViewById(R.id.iv_scan);
        tipsIcon = findViewById(R.id.iv_tips);
        searchView = findViewById(R.id.tv_search);
        // Closes the info popup first so it does not sit over the search screen, then passes the
        // camera centre and the mode. The reply is handled in onActivityResult by its result code,
        // not by request code 100.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (infoPopup != null) {
                    if (infoPopup.isShowing()) {
                        infoPopup.dismiss();
                    }
                }
                Intent searchIntent = new Intent(FindPowerActivity.this, SearchActivity.class);
                searchIntent.putExtra("LatLng", cameraCenter);
                searchIntent.putExtra("IS_POWER_PAGE", isPowerMode);
                startActivityForResult(searchIntent, 100);
                overridePendingTransition(R.anim.slide_in_up, 0);
            }
        });
        scanButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        // Back in the title bar goes to the history tab page instead of closing, matching
        // onBackPressed.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistoryTab();
            }
        });
        // The MapView must receive onCreate with the saved state before getMap returns a usable
        // map.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The presenter takes this activity as its view and reports back through the ParkMapView
        // methods further down.
        presenter = new ParkingChargePresenter(this);
        setupMapForMode();
    }

    /**
     * Reads the mode, adjusts labels and icons for it, configures the map and its listeners, then
     * builds the info popup. initInfoPopup must come after isPowerMode is read because it chooses
     * labels by mode.
     */
    private void setupMapForMode() {
        if (getIntent() != null) {
            isPowerMode = getIntent().getBooleanExtra("IS_POWER_PAGE", false);
        }
        tipsIcon.setVisibility(View.VISIBLE);
        // Both branches show the right-hand "全部" filter button and route it to onClick; the
        // charging order button is shown only in charging mode.
        if (isPowerMode) {
            setTitleText("智能充电");
            searchView.setHint("搜索充电站");
            scanLabelView.setText("扫一扫");
            orderLabelView.setText("订单");
            scanIcon.setBackgroundResource(R.mipmap.power_order);
            powerButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("全部");
            rightButton.setOnClickListener(this);
            rightButton.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            setTitleText("智能泊车");
            searchView.setHint("搜索停车场名");
            scanLabelView.setText("停车信息");
            orderLabelView.setText("历史订单");
            scanIcon.setBackgroundResource(R.mipmap.parking);
            powerButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("全部");
            rightButton.setOnClickListener(this);
            rightButton.setTextColor(getResources().getColor(R.color.text_color));
        }
        // Zoom level 13 applies before any fix; the first fix moves the centre without changing
        // this zoom.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(13);
        aMap.moveCamera(zoom);
        //修改定位相关样式
        locationStyle = new MyLocationStyle();
        locationStyle.radiusFillColor(Color.WHITE);
        locationStyle.myLocationType(5);
        // Location fixes are requested every 2000 ms; each one reaches onMyLocationChange and
        // redraws the centre marker.
        locationStyle.interval(2000L);
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Enabling the my-location layer is what starts the fixes that feed onMyLocationChange.
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);
        initInfoPopup();
        // Parking mode alone asks for debts, an active parking order and the service
        // authorisation; each one can come back through showTips as a dialog.
        if (!isPowerMode) {
            presenter.loadDebts();
            presenter.checkParkingStatus();
            presenter.checkSpAuthorization();
        }
    }

    /**
     * Inflates the detail popup once at full width and content height, keeps references to its
     * text views for the show methods, and relabels shared views by mode. The same total and left
     * views hold DC and AC counts for stations, and the total and free-space status for parking.
     */
    private void initInfoPopup() {
        Display display = getWindowManager().getDefaultDisplay();
        popupContentView = LayoutInflater.from(this).inflate(R.layout.dialog_power, null);
        infoPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        infoPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        popupContentView.findViewById(R.id.rl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoPopup.dismiss();
            }
        });
        // The navigation button reads the current selection only when tapped, so it always uses
        // the latest marker or search pick.
        popupContentView.findViewById(R.id.iv_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNaviDialog();
            }
        });
        parkNameView = popupContentView.findViewById(R.id.tv_parkName);
        timeFeeView = popupContentView.findViewById(R.id.tv_time_fee);
        distanceView = popupContentView.findViewById(R.id.tv_distance);
        locationView = popupContentView.findViewById(R.id.tv_location);
        belongLabelView = popupContentView.findViewById(R.id.tv_belong);
        belongValueView = popupContentView.findViewById(R.id.tv_belong_value);
        tipsValueView = popupContentView.findViewById(R.id.tv_tips_value);
        parkValueView = popupContentView.findViewById(R.id.tv_park_value);
        payTypeView = popupContentView.findViewById(R.id.tv_pay_type);
        payVehicleView = popupContentView.findViewById(R.id.tv_pay_vehicle);
        totalLabelView = popupContentView.findViewById(R.id.tv_total);
        leftLabelView = popupContentView.findViewById(R.id.tv_left);
        totalValueView = popupContentView.findViewById(R.id.tv_total_value);
        leftValueView = popupContentView.findViewById(R.id.tv_left_value);
        detailTitleView = popupContentView.findViewById(R.id.tv_detailTitle);
        serveTimeLabelView = popupContentView.findViewById(R.id.tv_serve_time);
        serveTimeValueView = popupContentView.findViewById(R.id.tv_serve_time_value);
        guideLabelView = popupContentView.findViewById(R.id.tv_guide);
        guideValueView = popupContentView.findViewById(R.id.tv_guide_value);
        telLabelView = popupContentView.findViewById(R.id.tv_tel);
        telValueView = popupContentView.findViewById(R.id.tv_tel_value);
        starView = popupContentView.findViewById(R.id.tv_star);
        starValueView = popupContentView.findViewById(R.id.tv_star_value);
        // The time-fee text opens the fee breakdown dialog through the tv_time_fee case of
        // onClick; it is hidden in parking mode.
        timeFeeView.setOnClickListener(this);
        if (isPowerMode) {
            detailTitleView.setText("充电站详情");
            totalLabelView.setText("直流:");
            leftLabelView.setText("交流:");
            belongLabelView.setText("运营商");
            parkValueView.setVisibility(View.GONE);
            timeFeeView.setVisibility(View.VISIBLE);
            starView.setVisibility(View.VISIBLE);
            starValueView.setVisibility(View.VISIBLE);
        } else {
            // Parking lots have no guide, phone or service hours, so those rows stay hidden for
            // the life of the popup.
            timeFeeView.setVisibility(View.GONE);
            guideLabelView.setVisibility(View.GONE);
            guideValueView.setVisibility(View.GONE);
            telLabelView.setVisibility(View.GONE);
            telValueView.setVisibility(View.GONE);
            serveTimeLabelView.setVisibility(View.GONE);
            serveTimeValueView.setVisibility(View.GONE);
            detailTitleView.setText("停车场详情");
            totalLabelView.setText("车位总数");
            leftLabelView.setText("空闲车位");
        }
    }

    /**
     * Reuses one builder and sets title and items again on each call. Choice 0 opens Baidu Maps,
     * choice 1 opens AMap, anything else closes the dialog; both map apps get the same NaviBean.
     */
    private void showNaviDialog() {
        if (naviDialogBuilder == null) {
            naviDialogBuilder = new AlertDialog.Builder(this);
        }
        naviDialogBuilder.setTitle("选择地图");
        naviDialogBuilder.setItems(new String[]{"百度地图", "高德地图", "取消"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Coordinates are turned into strings by concatenation with an empty string before
                // going into the NaviBean.
                NaviBean naviBean = new NaviBean();
                if (isPowerMode) {
                    naviBean.setDescName(selectedStation.getStationName());
                    naviBean.setDestLatitude(selectedStation.getLatitude() + "");
                    naviBean.setDestLongitude(selectedStation.getLongitude() + "");
                } else {
                    naviBean.setDescName(selectedPark.getParkName() + "");
                    naviBean.setDestLatitude(selectedPark.getLatitude() + "");
                    naviBean.setDestLongitude(selectedPark.getLongitude() + "");
                }
                if (which == 0) {
                    NavigationUtil.navigateToBaiduMap(FindPowerActivity.this, naviBean);
                } else if (which == 1) {
                    NavigationUtil.navigateToAmap(FindPowerActivity.this, naviBean);
                } else {
                    dialog.dismiss();
                }
            }
        });
        naviDialogBuilder.show();
    }

    @Override
    public void onMyLocationChange(Location location) {
        Logger.log("mapactivity ++++++ latitude", location.getLatitude() + "longtitude" + location.getLongitude());
        if (location != null) {
            currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstLocation) {
                cameraCenter = new LatLng(location.getLatitude(), location.getLongitude());
                reverseGeocode(location.getLatitude(), location.getLongitude());
                isFirstLocation = false;
                // Moving the camera is done last, after cameraCenter and the geocode request are
                // set up for the same point.
                aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            }
            // Runs on every fix, so the centre marker is removed and recreated about every two
            // seconds.
            showCenterMarker(currentLatLng);
        }
    }

    /**
     * Creates a new GeocodeSearch per call and asks asynchronously for the address within 200
     * metres of the point. The callback keeps only the area code and ignores the result code; a
     * null result leaves the previous adCode.
     */
    private void reverseGeocode(double latitude, double longitude) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result != null) {
                    adCode = result.getRegeocodeAddress().getAdCode();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });

        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by result code. 111 carries the scan array under the key "111",
        // with element 0 the station code and element 1 the gun number, and needs at least two
        // elements; 321 carries the picked place under "STATION".
        if (resultCode == 111) {
            String[] powerInfo = data.getStringArrayExtra("111");
            stationCode = powerInfo[0];
            gunNo = powerInfo[1];
            // Flag 0 is not 800, so showCode goes straight to building the payment page with the
            // values stored just above.
            showCode(0, "");
        } else if (321 == resultCode) {
            // Set before the camera moves so the resulting onCameraChangeFinish skips its area
            // search and the lone picked marker stays on the map.
            hasSearchResult = true;
            if (isPowerMode) {
                // Charging path: fill the popup from the bean at once, request the score shown by
                // showFlag, centre on the station, clear old markers, add just this one and show
                // the popup.
                selectedStation = (PowerLocationInfo.DataBeanX.DataBean.StationinfosBean) data.getSerializableExtra("STATION");
                showStationInfo(selectedStation);
                presenter.loadChargeSummary(selectedStation.getCPO_Id(), selectedStation.getStationId());//查询充电站标记
                currentLatLng = new LatLng(selectedStation.getLatitude(), selectedStation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                aMap.clear(true);
                addMarker(currentLatLng, selectedStation);
                showInfoPopup();
            } else {
                // Parking path: the popup is not shown here; it appears when the presenter answers
                // queryParkingStatus through showParkDetailInfo, which ends in showInfoPopup.
                selectedPark = (ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean) data.getSerializableExtra("STATION");
                presenter.queryParkingStatus(selectedPark.getParkId(), selectedPark.getSpId(), cameraCenter);//查询停车场标记
                currentLatLng = new LatLng(selectedPark.getLatitude(), selectedPark.getLongitude());
                //移动地图
                aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                aMap.clear(true);
                addMarker(currentLatLng, selectedPark);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        openHistoryTab();
    }

    /**
     * 在进入地图页面时，需要执行此方法。
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 在离开地图页面时，需要执行此方法。
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 在Activity销毁时需要执行，以释放地图资源。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Anchors the popup to the bottom of the map view; the isShowing check keeps repeated calls
     * from showing it a second time.
     */
    public void showInfoPopup() {
        if (!infoPopup.isShowing()) {
            infoPopup.showAtLocation(mapView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        Logger.log(TAG, "markerclick");
        if (!isPowerMode) {
            // The cast matches the mode because markers are only ever added for the current mode.
            selectedPark = (ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean) marker.getObject();
            if (selectedPark != null) {
                // For parking, details arrive later through showParkDetailInfo, which fills and
                // opens the popup; nothing is shown yet.
                presenter.queryParkingStatus(selectedPark.getParkId(), selectedPark.getSpId(), cameraCenter);
                return true;
            }

        } else {
            selectedStation = (PowerLocationInfo.DataBeanX.DataBean.StationinfosBean) marker.getObject();
            if (selectedStation != null) {
                // For a station, the popup is filled from the bean at once; only the score text
                // waits for the presenter.
                presenter.loadChargeSummary(selectedStation.getCPO_Id(), selectedStation.getStationId());
                showStationInfo(selectedStation);
                if (!infoPopup.isShowing()) {
                    showInfoPopup();
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Station distances are handled as kilometres. Below 1 they are shown in metres, so 0.35
     * becomes "350.00m"; otherwise 2.5 becomes "2.50km". The price "--" is shown as is and hides
     * the fee button, while "1.2" becomes "1.2元/度" with the button shown.
     */
    private void showStationInfo(PowerLocationInfo.DataBeanX.DataBean.StationinfosBean station) {
        parkNameView.setText(station.getStationName());
        String distance = distanceFormat.format(station.getDistance());
        if (station.getDistance() < 1) {
            distance = distanceFormat.format(station.getDistance() * 1000) + "m";
        } else {
            distance = distance + "km";
        }
        distanceView.setText(distance);
        belongValueView.setText(station.getCPO_name());
        // An empty business hour hides both the label and the value; a station with hours shows
        // them again.
        if (TextUtils.isEmpty(station.getDetail_info().getBusinessHour())) {
            serveTimeValueView.setVisibility(View.GONE);
            serveTimeLabelView.setVisibility(View.GONE);
        } else {
            serveTimeValueView.setVisibility(View.VISIBLE);
            serveTimeLabelView.setVisibility(View.VISIBLE);
            serveTimeValueView.setText(station.getDetail_info().getBusinessHour());
        }
        // Guide and phone texts are set even when empty, so a station without them shows blank
        // values rather than older ones.
        guideValueView.setText(station.getSiteGuide());
        telValueView.setText(station.getServiceTelephone());
        locationView.setText(station.getAddress());
        String price = station.getDetail_info().getPrice();
        if (StringUtils.isEqual(price, "--")) {
            tipsValueView.setText(price);
            timeFeeView.setVisibility(View.GONE);
        } else {
            tipsValueView.setText(price + "元/度");
            timeFeeView.setVisibility(View.VISIBLE);
        }
        // The total row holds DC availability and the left row AC availability, matching the
        // labels set in initInfoPopup for charging mode.
        totalValueView.setText(formatAvailable(station.getDCAvailableNumber(), station.getDCTotalNumber()));
        leftValueView.setText(formatAvailable(station.getACAvailableNumber(), station.getACTotalNumber()));
    }

    /**
     * Builds a grey "可用" label followed by an orange count, so 3 of 10 shows as "可用 3/10".
     */
    private Spanned formatAvailable(int available, int total) {
        return Html.fromHtml("<font color='#222222'> 可用&nbsp&nbsp</font><font color='#ff5600'>" + available + "/" + total + "</font>");
    }

    /**
     * Fills the popup for a parking lot and then shows it. The capacity status text is read from
     * selectedPark; "0" to "3" map to plenty, tight, full and unavailable, and null or anything
     * else stays "未知".
     */
    private void showParkInfo(ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean park, String totalSpace) {
        totalValueView.setText(totalSpace);
        String status = "未知";
        String capacityStatus = selectedPark.getCapacityStatus();
        if (capacityStatus != null) {
            switch (selectedPark.getCapacityStatus()) {
                case "0":
                    status = "充足";
                    break;
                case "1":
                    status = "紧张";
                    break;
                case "2":
                    status = "已满";
                    break;
                case "3":
                    status = "不可用";
                    break;
            }
        }
        leftValueView.setText(status);
        parkNameView.setText(park.getParkName());
        locationView.setText(park.getAddress());
        // Parking distances are handled as metres: 850 becomes "850.00m" and 1500 becomes
        // "1.50km".
        String distance = distanceFormat.format(park.getDistance());
        if (park.getDistance() < 1000) {
            distance = distanceFormat.format(park.getDistance()) + "m";
        } else {
            distance = distanceFormat.format(park.getDistance() / 1000) + "km";

        }
        distanceView.setText(distance);
        String parkType = park.getParkType();
        String type = "未知";
        // Park type "1" is above ground, "2" is underground and "3" is both. Any other value, or
        // none, shows "未知".
        switch (parkType == null ? "" : parkType) {
            case "1":
                type = "地上";
                break;
            case "2":
                type = "地下";
                break;
            case "3":
                type = "地上+地下";
                break;
        }
        belongValueView.setText(type);
        // Free time and average price decide two rows. Both zero hide the free-time row and show
        // "未知" for the price; free time 15 alone shows "首免时长15.0分钟" and hides the price; a price
        // of 3.5 shows "约3.50元/小时".
        double minFreeTime = park.getMinFreeTime();
        double avgCostPrecise = park.getAvgCostPrecise();
        if (minFreeTime == 0) {
            tipsValueView.setVisibility(View.GONE);
        } else {
            tipsValueView.setVisibility(View.VISIBLE);
            tipsValueView.setText("首免时长" + minFreeTime + "分钟");
        }
        if (avgCostPrecise == 0) {
            if (minFreeTime == 0) {
                parkValueView.setVisibility(View.VISIBLE);
                parkValueView.setText("未知");
            } else {
                parkValueView.setVisibility(View.GONE);
            }
        } else {
            parkValueView.setVisibility(View.VISIBLE);
            parkValueView.setText("约" + distanceFormat.format(avgCostPrecise) + "元/小时");
        }

        // Pay type "1" shows the payment badge; other values use INVISIBLE rather than GONE, so
        // the row keeps its space.
        if (StringUtils.isEqual(park.getPayType(), "1")) {
            payTypeView.setVisibility(View.VISIBLE);
        } else {
            payTypeView.setVisibility(View.INVISIBLE);
        }
        // Showing the popup at the end means a parking lot's popup appears only once its details
        // are filled.
        showInfoPopup();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_locate:
                // Recentres on the latest fix, or on the last picked search place, since both
                // write currentLatLng.
                aMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                break;
            case R.id.tv_right:
                //过滤充电站
                showFilterPopup();
                break;
            case R.id.bt_scan:
                if (isPowerMode) {
                    //扫一扫充电枪
                    RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity instance
                    // The camera permission is asked for each time. Only when it is granted does
                    // the scanner open with request code 111; the answer comes back through
                    // onActivityResult under result code 111.
                    rxPermissions.request(Manifest.permission.CAMERA)
                            .subscribe(granted -> {
                                if (granted) {
                                    Intent cameraIntent = new Intent(FindPowerActivity.this, ScanActivity.class);
                                    cameraIntent.putExtra("TIP_TEXT", "请检查车辆与充电桩是否连接正常");
                                    startActivityForResult(cameraIntent, 111);
                                } else {
                                    // Oups permission denied
                                    showToastRes(R.string.permission_tips);
                                }
                            });
                } else {
                    //打开散户停车订单
                    Intent orderIntent = new Intent(this, WebViewActivity.class);
                    orderIntent.putExtra("PARK2JS_METHOD", "toCarOrdermessage()");
                    startActivity(orderIntent);
                }
                break;
            case R.id.bt_order:
                // Charging orders receive the location as quoted longitude and then latitude;
                // parking orders take no arguments.
                Intent orderIntent = new Intent(this, WebViewActivity.class);
                if (isPowerMode) {
                    // The order page gets the current location as longitude and then latitude,
                    // both quoted; both are blank before the first fix.
                    orderIntent.putExtra("PARK2JS_METHOD", "toPowerOrdermessage('" + (currentLatLng == null ? "" : currentLatLng.longitude) + "','" + (currentLatLng == null ? "" : currentLatLng.latitude) + "')");
                } else {
                    orderIntent.putExtra("PARK2JS_METHOD", "toStopOrder()");
                }
                startActivity(orderIntent);
                break;
            case R.id.bt_power:
                //充电站订单
                orderIntent = new Intent(this, WebViewActivity.class);
                // The first two empty arguments are passed blank, and the location follows as
                // longitude and then latitude, blank too before the first fix.
                orderIntent.putExtra("PARK2JS_METHOD", "toPowerOrder('','','" + (currentLatLng == null ? "" : currentLatLng.longitude) + "','" + (currentLatLng == null ? "" : currentLatLng.latitude) + "')");
                startActivity(orderIntent);
                break;
            case R.id.tv_time_fee:
                // Removes any earlier fragment tagged "dialog" in the same transaction, and adds
                // the transaction to the back stack so back closes the fee dialog. It reads
                // selectedStation, set by the marker tap or search pick that opened this popup.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                android.support.v4.app.Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    transaction.remove(prev);
                }
                transaction.addToBackStack(null);

                // Create and show the dialog.
                DialogFragment newFragment = new FeeDetailFragment();
                newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_NoActionBar);
                Bundle bundle = new Bundle();
                // The fee dialog receives two strings under "TIMEFEE": electricity fee first, then
                // service fee.
                bundle.putStringArray("TIMEFEE", new String[]{selectedStation.getDetail_info().getElectricityFee(), selectedStation.getDetail_info().getServiceFee()});
                newFragment.setArguments(bundle);
                newFragment.show(transaction, "dialog");
                break;
        }
    }

    /**
     * Closes the info popup and builds a new focusable filter popup on each call. Each choice
     * closes it, updates the right button label and mode field, and searches again around
     * currentLatLng with that mode.
     */
    private void showFilterPopup() {
        if (infoPopup.isShowing()) {
            infoPopup.dismiss();
        }
        View popupView = View.inflate(this, R.layout.item_power_pop, null);
        final PopupWindow filterPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        filterPopup.setFocusable(true);
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // 设置好参数之后再show
        TextView all = popupView.findViewById(R.id.tv_all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightButton.setText("全部");
                filterPopup.dismiss();
                if (isPowerMode) {
                    // Station filter modes are 0 for all, 1 for DC and 2 for AC. Parking modes are
                    // 3 for all, 1 for above ground and 2 for underground. Each pick searches
                    // again around the current location; before the first fix, that fix's search
                    // uses the pick.
                    powerFilterMode = 0;
                    presenter.searchChargingStations("", currentLatLng, "", powerFilterMode);
                } else {
                    parkFilterMode = 3;
                    presenter.searchParkingLots("", currentLatLng, "", parkFilterMode);
                }
            }
        });
        // The same two views mean AC and DC in charging mode, and above ground and underground in
        // parking mode. Their mode numbers are not the same in both: the first view sets 2 for
        // stations but 1 for parking.
        TextView acView = popupView.findViewById(R.id.tv_ac);
        TextView dcView = popupView.findViewById(R.id.tv_dc);
        if (isPowerMode) {
            acView.setText("显示交流");
            dcView.setText("显示直流");
        } else {
            acView.setText("显示地上");
            dcView.setText("显示地下");
        }
        acView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                if (isPowerMode) {
                    powerFilterMode = 2;
                    rightButton.setText("交流");
                    presenter.searchChargingStations("", currentLatLng, "", powerFilterMode);
                } else {
                    rightButton.setText("地上");
                    parkFilterMode = 1;
                    presenter.searchParkingLots("", currentLatLng, "", parkFilterMode);
                }
            }
        });
        dcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                if (isPowerMode) {
                    powerFilterMode = 1;
                    rightButton.setText("直流");
                    presenter.searchChargingStations("", currentLatLng, "", powerFilterMode);
                } else {
                    parkFilterMode = 2;
                    rightButton.setText("地下");
                    presenter.searchParkingLots("", currentLatLng, "", parkFilterMode);
                }
            }
        });
        // Placed under the right button: the x offset is the tips icon's right edge, and the y
        // offset adds the status bar height to the button bottom, since showAtLocation measures
        // from the window top.
        filterPopup.showAtLocation(rightButton, Gravity.TOP, tipsIcon.getRight(), rightButton.getBottom() + ScreenUtils.getStatusBarHeight(this));
    }

    /**
     * Sets the whole window's opacity, from 0.0 for transparent to 1.0 for opaque.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    @Override
    public void showParkingLots(List<ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean> parkingInfo) {
        aMap.clear(true);
        if (parkingInfo == null || parkingInfo.size() == 0) {
            showError("搜索区域无结果!");
            return;
        }
        LatLng latLng = null;
        for (int i = 0; i < parkingInfo.size(); i++) {
            latLng = new LatLng(parkingInfo.get(i).getLatitude(), parkingInfo.get(i).getLongitude());
            addMarker(latLng, parkingInfo.get(i));
            if (hasSearchResult) {
                if (i == 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
        }
    }

    @Override
    public void showChargingStations(List<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean> stations) {
        aMap.clear(true);
        if (stations == null || stations.size() == 0) {
            showError("搜索区域无结果!");
            return;
        }
        LatLng latLng = null;
        for (int i = 0; i < stations.size(); i++) {
            //绘制添加在地图上
            latLng = new LatLng(stations.get(i).getLatitude(), stations.get(i).getLongitude());
            if (hasSearchResult) {
                if (i == 0) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                }
            }
            addMarker(latLng, stations.get(i));
        }
    }

    @Override
    public void showParkDetailInfo(ParkDetailInfo.DataBeanX.DataBean detail) {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
        showParkInfo(selectedPark, detail == null ? "未知" : detail.getTotalSpace());
            }
        });
    }

    @Override
    public void showTips(ParkTips tips) {
        //打开提示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = null;
                try {
                    Dialog dialog = new Dialog(FindPowerActivity.this, R.style.CenterDialog);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back opens the history tab once per press, since repeats are
                            // ignored. Returning false lets the dialog still handle the key as
                            // well.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                openHistoryTab();
                            }
                            return false;
                        }
                    });
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_reg_success);
                    // Outside taps do not close the notice; only the buttons or back do.
                    dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
                    TextView okButton, cancelButton;
                    okButton = dialog.findViewById(R.id.tv_ok);
                    cancelButton = dialog.findViewById(R.id.tv_cancel);
                    cancelButton.setVisibility(View.VISIBLE);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String toMethod = "";
                            switch (tips) {
                                case DEBTS:
                                    toMethod = "toStopOrder()";
                                    break;
                                case PARKING:
                                    toMethod = "toCarOrdermessage()";
                                    break;
                                case SPAUTHORIZATION:
                                    toMethod = "toanywhere('/my/my_bus')";
                                    break;
                            }
                            Intent intent = new Intent(FindPowerActivity.this, WebViewActivity.class);
                            intent.putExtra("PARK2JS_METHOD", toMethod);
                            startActivity(intent);
                        }
                    });
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    TextView dialogTitle = dialog.findViewById(R.id.tv_dia_title);
                    TextView messageView = dialog.findViewById(R.id.tv_dia_message);
                    switch (tips) {
                        case DEBTS:
                            okButton.setText("去支付");
                            dialogTitle.setText("补缴通知");
                            messageView.setText("您有未缴清停车费，请及时补缴，否则将无法正常使用智能泊车功能。");
                            break;
                        case PARKING:
                            okButton.setText("前往");
                            dialogTitle.setText("温馨提示");
                            messageView.setText("您有正在停车中的订单是否前往停车信息界面?");
                            break;
                        case SPAUTHORIZATION:
                            okButton.setText("前往开通");
                            dialogTitle.setText("温馨提示");
                            messageView.setText("请在手机端绑定车牌，开通智能泊车服务，开通后您可享受合作停车场自动抬杆入场、在线支付、自动抬杠离场。");
                            break;
                    }
                    //window大小
                    dialog.show();
                    window = dialog.getWindow();
                    Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Width is 65% of the screen, so a 1080 px wide display gives a 702 px dialog.
                    // The size is set after show, once the dialog has a window.
                    lp.width = (int) (display.getWidth() * 0.65); // 宽度设置为屏幕的0.65
                    window.setAttributes(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (window != null) {
                    window.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    /**
     * Opens the same parking order message page as the scan button does in parking mode.
     */
    public void openCarOrder() {
        Intent orderIntent = new Intent(this, WebViewActivity.class);
        orderIntent.putExtra("PARK2JS_METHOD", "toCarOrdermessage()");
        startActivity(orderIntent);
    }

    @Override
    public void showFlag(String flag, final boolean isNumber) {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (isNumber) {
                    starValueView.setText(new DecimalFormat("#0.0").format(Float.valueOf(flag)));
                } else {
                    starValueView.setText(flag);
                }
            }
        });
    }

    /**
     * Opens the web page's tab "2", used by both back paths and by the back key on the notice
     * dialog.
     */
    private void openHistoryTab() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("PARK2JS_METHOD", "loadTab('2')");
        startActivity(intent);
    }

    @Override
    public void showCode(int flag, String errMsg) {
        if (flag == 800) {
            showError(errMsg + ",请换桩");
            return;
        }
        //跳转界面
        Intent orderIntent = new Intent(this, WebViewActivity.class);
        orderIntent.putExtra("PARK2JS_METHOD", "payPower('" + escapeJs(stationCode) + "','" + escapeJs(gunNo) + "','" + cameraCenter.longitude + "','" + cameraCenter.latitude + "')");
        startActivity(orderIntent);
    }

    // 转义扫码得到的内容，避免破坏单引号包裹的JS参数
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        cameraCenter = target;
        reverseGeocode(target.latitude, target.longitude);
        if (hasSearchResult) {
            hasSearchResult = false;
            return;
        }
        if (isPowerMode) {
            presenter.searchChargingStations("", target, "", powerFilterMode);
        } else {
            presenter.searchParkingLots("", target, "", parkFilterMode);
        }
    }

    /**
     * Replaces the previous centre marker with a new one pinned to a screen pixel rather than to
     * map coordinates, so it stays still while the map pans. On a 1080x1920 display it sits at
     * (540, 880), 80 px above the middle, anchored at its horizontal centre and 70% of its height.
     */
    private void showCenterMarker(LatLng latLng) {
        if (locationMarker != null) {
            locationMarker.remove();
        }
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth() / 2;
        int height = wm.getDefaultDisplay().getHeight() / 2 - 80;
        MarkerOptions markOption = new MarkerOptions();
        markOption.draggable(false);//设置Marker不可拖动
        markOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.location_map)))
                .anchor(0.5f, 0.7f);
        locationMarker = aMap.addMarker(markOption);
        locationMarker.setPosition(latLng);
        locationMarker.setPositionByPixels(width,height);
        mapView.invalidate();
    }

    /**
     * Chooses the icon from the bean and attaches the bean to the marker so onMarkerClick can read
     * it back. Stations get an icon set by operator id: two ids have their own sets and all others
     * share one. Within a set, signed status 0 gives unknown, zero available DC plus AC gives
     * unusable, and anything else gives usable.
     */
    private void addMarker(LatLng latLng, Object markerData) {
        BitmapDescriptor icon = null;
        if (isPowerMode) {
            PowerLocationInfo.DataBeanX.DataBean.StationinfosBean station = (PowerLocationInfo.DataBeanX.DataBean.StationinfosBean) markerData;
            if (StringUtils.isEqual(station.getCPO_Id(), "313744932")) {
                if (station.getSignedStatus() == 0) {
                    //签约平台未知
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_star_unknow);
                } else if ((station.getDCAvailableNumber() + station.getACAvailableNumber()) == 0) {
                    //星星不可用
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_star_unuseable);
                } else {
                    //星星可用
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_star_useable);
                }
            } else if (StringUtils.isEqual(station.getCPO_Id(), "395815801")) {
                if (station.getSignedStatus() == 0) {
                    //签约平台未知
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_teld_unknow);
                } else if ((station.getDCAvailableNumber() + station.getACAvailableNumber()) == 0) {
                    //不可用
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_teld_unuseable);
                } else {
                    //可用
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_teld_useable);
                }
            } else {
                if (station.getSignedStatus() == 0) {
                    //签约平台未知
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_other_unknow);
                } else if ((station.getDCAvailableNumber() + station.getACAvailableNumber()) == 0) {
                    //不可用
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_other_unuseable);
                } else {
                    //可用
                    icon = BitmapDescriptorFactory.fromResource(R.mipmap.power_other_useable);
                }
            }
        } else {
            ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean park = (ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean) markerData;
            // Parking icons follow capacity status "0" to "3"; any other value, or null, uses
            // position_2.
            if (park.getCapacityStatus() != null) {
                switch (park.getCapacityStatus()) {
                    case "0":
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.position_4);
                        break;
                    case "1":
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.position_3);
                        break;
                    case "2":
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.posirion_parking);
                        break;
                    case "3":
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.position_1);
                        break;
                    default:
                        icon = BitmapDescriptorFactory.fromResource(R.mipmap.position_2);
                        break;
                }
            } else {
                icon = BitmapDescriptorFactory.fromResource(R.mipmap.position_2);
            }
        }
        // The field is overwritten on every call; each marker is added from the options built just
        // before it.
        markerOptions = new MarkerOptions().icon(icon).position(latLng).draggable(false);
        markerOptions.setFlat(true);//设置marker平贴地图效果
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(markerData);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_power;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
