/*
 * Shows a map on which the user picks a parking site and then a vehicle at that site. Each time
 * the camera settles, its center goes to VehicleResourcePresenter, and the ParkDetailView callback
 * showParkInfos draws the returned sites as markers tagged with their site number. Tapping a site
 * marker pages that site's vehicles from the server into parkList and shows them in a bottom
 * dialog. Tapping a vehicle opens an appointment dialog whose usable-time button asks the
 * presenter for time slots, which come back through showUsableTimes. Results reach the views only
 * as messages to handler: what 1 carries a vehicle page and what 2 carries time slots.
 */
package com.quarero.newRetailjv.activity;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.quarero.newRetailjv.R;
import com.quarero.newRetailjv.adapter.BasicListAdapter;
import com.quarero.newRetailjv.model.CarUsableTime;
import com.quarero.newRetailjv.model.ParkDetail;
import com.quarero.newRetailjv.model.ParkInfo;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.presenter.VehicleResourcePresenter;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.Logger;
import com.quarero.newRetailjv.util.StringUtils;
import com.quarero.newRetailjv.view2.ParkDetailView;
import com.quarero.newRetailjv.view.RentTimePopup;
import com.quarero.newRetailjv.view.UsableTimePopup;
import com.quarero.newRetailjv.view.listview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindParkActivity extends BaseActivity implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.OnMyLocationChangeListener,
        LocationSource, RouteSearch.OnRouteSearchListener, ParkDetailView {


    /**
     * Registered with this activity as its listener, but all four route callbacks below are empty,
     * so route results have no effect.
     */
    private RouteSearch routeSearch;

    private MapView mapView;
    private AMap aMap;

    /**
     * Latest location fix, written by onMyLocationChange; onClick moves the camera back to it.
     */
    private LatLng myLatLng;
    /**
     * Stays true until the first fix arrives; that fix is the only one that moves the camera.
     */
    private boolean firstLocate = true;

    MyLocationStyle locationStyle;

    /**
     * Filled by showUsableTimes with one "start至end" label per slot and read by handler case 2 to
     * fill the popup.
     */
    List<String> timeOptions;//可用时间段
    private static final String[] dateOptions = new String[]{"5月10日", "5月11日", "5月12日"};

    private Circle accuracyCircle;
    /**
     * Points to this activity so the anonymous network callback in loadParks can report failures
     * through showError.
     */
    private ParkDetailView parkView = this;
    private VehicleResourcePresenter parkPresenter;
    private Marker parkMarker;
    private MarkerOptions markerOptions;
    private OptionsPickerView datePicker;


    /**
     * Marker for the user's position. Only showLocationMarker assigns it, and it removes the
     * previous marker first, so at most one is on the map.
     */
    private Marker centerMarker;
    View appointmentView;
    /**
     * Recreated on every vehicle tap, each time around a newly inflated appointmentView.
     */
    Dialog detailDialog;
    Dialog parkDialog;
    Dialog tipDialog;

    View parkDialogContent;

    private TextView usableTimeView;
    private TextView specificTimeView;

    private LatLonPoint defaultPoint = new LatLonPoint(33.169647, 125.407332);
    private LatLng defaultLatLng = new LatLng(31.178823, 121.422055);

    XListView parkListView;
    private TextView carCountView;

    private BasicListAdapter<ParkDetail.DataBean.ParkDetailBean> carAdapter;
    private static final long DELAY_MS = 300;

    /**
     * Backing list shared with carAdapter. loadParks clears it for page 1 and appends later pages,
     * and onMarkerClick clears it when a site is chosen, so the adapter has to be notified after
     * each change.
     */
    private List<ParkDetail.DataBean.ParkDetailBean> parkList = new ArrayList<>();
    private Display display;
    private long lastClickTime = 0;

    /**
     * Set from the tapped marker's object and sent as "no" in every page request, so load-more
     * keeps fetching the same site.
     */
    private String parkNo;//场库编码

    /**
     * Driven by the XListView footer. onRefresh stays empty because pull-to-refresh is turned off
     * in initViews; onLoadMore asks for the page after the last one received.
     */
    class LoadMoreListener implements XListView.OnXListViewListener {

        @Override
        public void onRefresh() {


        }

        @Override
        public void onLoadMore() {
            try {
                loadParks();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reset to 1 for each site and advanced only after a page has been merged, so it always names
     * the next page not yet received.
     */
    private int requestPage = 1;//请求第几页数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_find_park;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("选车");
        display = getWindowManager().getDefaultDisplay();
        mapView = findViewById(R.id.map);
        // MapView needs this call, together with the forwarded onResume, onPause, onDestroy and
        // onSaveInstanceState calls below, to run its own lifecycle.
        mapView.onCreate(savedInstanceState);
        if (aMap == null)
            aMap = mapView.getMap();

        initViews();

        parkPresenter = new VehicleResourcePresenter(this);
        try {
            // Reports a fixed point before any location fix or camera move exists. Longitude is
            // passed first and latitude second, both as strings, which is the same order
            // onCameraChangeFinish uses.
            parkPresenter.reportLocation("121.397449", "31.155216");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Copied from the last page response; handler case 1 reads the same values from its message to
     * decide whether load-more stays enabled.
     */
    private int currentPage;
    private int totalPages;

    private void initViews() {
        datePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
            }
        }).setOutSideCancelable(false).build();

        // Inflated here so the field is set before any vehicle tap; each tap replaces it, and the
        // time popups anchor to the view inflated last.
        appointmentView = LayoutInflater.from(this).inflate(R.layout.dialog_appointment_car, null);


        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15);
        aMap.moveCamera(cameraUpdate);

        locationStyle = new MyLocationStyle().myLocationType(1).
                interval(2000).myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_map));
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // With the my-location layer on, the map delivers fixes at the style's 2000 ms interval to
        // onMyLocationChange, which is registered next.
        aMap.setMyLocationEnabled(true);

        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });

        aMap.setOnMarkerClickListener(this);
        aMap.setOnCameraChangeListener(this);

        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);


        // The site dialog and its list are built once here; handler case 1 only refreshes, resizes
        // and shows the dialog for each loaded page.
        parkDialog = new Dialog(this, R.style.CenterDialog);
        parkDialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_park, null);
        carCountView = parkDialogContent.findViewById(R.id.park_tv_car_num);
        parkListView = parkDialogContent.findViewById(R.id.lv_car);
        // Load-more starts enabled, and handler case 1 turns it off once the current page reaches
        // the page count.
        parkListView.setPullLoadEnable(true);
        parkListView.setPullRefreshEnable(false);
        parkListView.setHeaderDividersEnabled(false);
        parkListView.setXListViewListener(new LoadMoreListener());
        // Each row shows only the vehicle series name of its parkList entry.
        carAdapter = new BasicListAdapter<ParkDetail.DataBean.ParkDetailBean>(parkList, R.layout.list_item_select_car) {
            @Override
            protected void bindView(ParkDetail.DataBean.ParkDetailBean item, BasicListAdapter.ListViewHolder helper) {
                TextView name = (TextView) helper.findView(R.id.item_tv_car_type);
                name.setText(item.getVehicleSeriesName());
            }
        };
        // Each tap builds a new bottom dialog around a freshly inflated appointment view, so its
        // listeners refer to the vehicle at the tapped position.
        parkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                detailDialog = new Dialog(FindParkActivity.this, R.style.CenterDialog);
                appointmentView = LayoutInflater.from(FindParkActivity.this).inflate(R.layout.dialog_appointment_car, null);

                appointmentView.findViewById(R.id.tv_select_usable_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // position is captured when the row is tapped, and the vehicle number
                            // is read from parkList when the button is pressed. The slot reply
                            // comes back through showUsableTimes.
                            parkPresenter.searchIncomingVehicles(parkList.get(position).getNo());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                TextView specificTimeText = appointmentView.findViewById(R.id.tv_select_specific_time);
                usableTimeView = appointmentView.findViewById(R.id.tv_usable_time);
                appointmentView.findViewById(R.id.tv_rent_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new RentTimePopup(FindParkActivity.this).show(appointmentView);
                    }
                });

                // The dialog is shown before its window attributes are set. It is then sized to
                // 80% of the screen height and the full width and docked at the bottom, which
                // gives 1080x1536 on a 1080x1920 display.
                detailDialog.show();
                Window window = detailDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.height = (int) (display.getHeight() * 0.8);
                params.width = 1 * display.getWidth();
                window.setAttributes(params);
                window.setWindowAnimations(R.style.bottomShow);
                window.setGravity(Gravity.BOTTOM);

                detailDialog.setContentView(appointmentView);
            }
        });
        parkListView.setAdapter(carAdapter);
        parkDialog.setContentView(parkDialogContent);

    }

    @Override
    public void showParkInfos(List<ParkInfo.ParkInfos> parkInfoList) {
        // Site coordinates are treated as BAIDU-type points and converted into the map's own
        // coordinate system before each marker is added. The site number is attached as the
        // marker's object, where onMarkerClick reads it back.
        for (int i = 0; i < parkInfoList.size(); i++) {
            LatLng sourceLatLng = new LatLng(parkInfoList.get(i).getLatitude(), parkInfoList.get(i).getLongitude());
            CoordinateConverter coordinateConverter = new CoordinateConverter(this);
            coordinateConverter.from(CoordinateConverter.CoordType.BAIDU);
            coordinateConverter.coord(sourceLatLng);
            LatLng gpsLatLng = coordinateConverter.convert();
            addParkMarker(gpsLatLng, parkInfoList.get(i).getNo());//显示场库列表
        }
    }

    @Override
    public void showParkDetail(ParkDetail parkDetail) {
        // Hands the page to handler under what 1, the same path loadParks uses, so the dialog is
        // updated on the handler's thread.
        Message message = new Message();
        message.what = 1;
        message.obj = parkDetail;
        handler.sendMessage(message);
    }

    @Override
    public void showUsableTimes(List<CarUsableTime.UsableTime> usableTimes) {
        Message message = new Message();
        // A fresh list is built on every reply, and each label joins a slot's split start and end
        // times with 至.
        timeOptions = new ArrayList<>();
        for (int i = 0; i < usableTimes.size(); i++) {
            timeOptions.add(usableTimes.get(i).getSplitValidStartTime() + "至" + usableTimes.get(i).getSplitValidEndTime());
        }
        message.what = 2;
        message.obj = timeOptions;
        handler.sendMessage(message);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Runs once the camera settles and reports the new center as longitude and latitude
        // strings, so every pan or zoom asks the presenter for sites around the new view.
        LatLng latLng = cameraPosition.target;
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        try {
            parkPresenter.reportLocation("" + longitude, "" + latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }


    /**
     * Replaces the position marker and pins it to a screen pixel instead of a coordinate, so it
     * stays in place while the map pans. On a 1080x1920 display it sits at (540, 880), which is 80
     * px above the center.
     */
    private void showLocationMarker(LatLng latLng) {


        if (centerMarker != null) {
            centerMarker.remove();
        }

        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        width = width / 2;
        height = height / 2 - 80;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_map)))
                .anchor(0.5f, 0.7f);
        centerMarker = aMap.addMarker(markerOptions);
        centerMarker.setPosition(latLng);
        centerMarker.setPositionByPixels(width, height);
        mapView.invalidate();
    }


    /**
     * Created without a Looper, so it runs messages on the thread that constructs the activity,
     * which is the main thread. The presenter callbacks and the loadParks callback post here so
     * that view updates happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ParkDetail parkDetail = (ParkDetail) msg.obj;
                    carCountView.setText(parkDetail.getData().getTotal() + "");
                    // parkList was already filled by loadParks before this message was sent, so
                    // only a refresh is needed here. Load-more stays only while pages remain.
                    carAdapter.notifyDataSetChanged();
                    parkListView.setPullLoadEnable(parkDetail.getData().getCurrent() < parkDetail.getData().getPages());
                    // The dialog is sized after it is shown: 80% of the height and 95% of the
                    // width, for example 1026x1536 on a 1080x1920 display.
                    parkDialog.show();
                    Window window = parkDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.height = (int) (display.getHeight() * 0.8);
                    params.width = (int) (0.95 * display.getWidth());
                    window.setAttributes(params);
                    window.setWindowAnimations(R.style.bottomShow);
                    window.setGravity(Gravity.BOTTOM);
                    break;
                case 2:
                    // The popup takes the timeOptions field, which holds the same list that
                    // showUsableTimes put in msg.obj, and it anchors to the latest
                    // appointmentView.
                    final UsableTimePopup timePopup = new UsableTimePopup(FindParkActivity.this, (ArrayList<String>) timeOptions);
                    timePopup.setOnItemSelectedListener(new UsableTimePopup.WheelItemListener() {
                        @Override
                        public void onItemSelected(String s) {
                            timePopup.dismiss();
                        }
                    });
                    timePopup.show(appointmentView);
                    break;
                default:
                    break;
            }


        }
    };

    /**
     * 添加场库标记
     *
     * @param latlng
     * @param no     场库号
     */
    private void addParkMarker(LatLng latlng, String no) {
        // The site number stored as the marker's object is what lets onMarkerClick tell site
        // markers from the position marker.
        markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker))
                .position(latlng).draggable(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(no);
    }

    /**
     * 分页请求所选场库的车辆列表
     *
     * @throws JSONException
     */

    public void loadParks() throws JSONException {
        // Posts {"no": parkNo, "current": requestPage}. For example, with requestPage 1 the reply
        // clears parkList, fills it with page 1 and advances requestPage to 2, so the next
        // load-more asks for page 2. If a reply reports current 2 of 2 pages, handler then turns
        // load-more off.
        JSONObject query = new JSONObject();
        query.put("no", parkNo);
        query.put("current", requestPage);
        final String param = query.toString();
        OkHttpManager.getInstance().postJson("https://epc.rental.example/sharedcar/vehicle/searchVehicleResource", param, new OkHttpManager.RequestCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("BaseActivity", result);
                // An empty body returns before anything changes, so requestPage stays the same and
                // the next load-more asks for the same page again.
                if (result == null || TextUtils.isEmpty(result)) {
                    return;
                }
                ParkDetail parkDetail = GsonUtils.fromJson(result, ParkDetail.class);
                List<ParkDetail.DataBean.ParkDetailBean> parkDetails = parkDetail.getData().getRecords();
                totalPages = parkDetail.getData().getPages();
                currentPage = parkDetail.getData().getCurrent();
                // Page 1 replaces the list contents, while later pages are appended after the rows
                // already there.
                if (requestPage == 1) {
                    parkList.clear();
                }

                for (int i = 0; i < parkDetails.size(); i++) {
                    parkList.add(parkDetails.get(i));
                }
                requestPage++;
                Message message = new Message();
                message.what = 1;
                message.obj = parkDetail;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure(String result) {
                // On failure, parkList and requestPage are left unchanged and the site dialog is
                // not shown.
                parkView.showError("系统异常,稍后再试!");
            }
        });

    }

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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        Logger.log("mapactivity ++++++ latitude", location.getLatitude() + "" + "longtitude" + location.getLongitude());

        if (location != null) {
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            // Only the first fix moves the camera, so later fixes don't pull the view away from an
            // area the user is browsing; every fix still redraws the position marker.
            if (firstLocate) {
                firstLocate = false;
                aMap.moveCamera(CameraUpdateFactory.newLatLng(myLatLng));
            }

            showLocationMarker(myLatLng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // 显示车辆信息
        parkNo = (String) marker.getObject();
        // Cleared before the request so a new park never shows the previous park's vehicles, even
        // if the load fails; a new park starts at page 1.
        parkList.clear();
        requestPage = 1;
        // Returning true consumes the tap for site markers. A marker without a site number returns
        // false and leaves the tap to the map's default handling.
        if (!StringUtils.isEmpty(parkNo)) {
            try {
                loadParks();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return false;
        }
        return true;
    }

    public void onClick(View view) {
        // Moves the camera back to the last location fix stored in myLatLng.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(myLatLng));
    }


    /**
     * Builds month-and-day labels for today and the next two days. Calendar.MONTH counts from
     * zero, hence the +1, and add() rolls over month ends, so starting on January 31 the list is
     * 1月31号, 2月1号, 2月2号.
     */
    private ArrayList<String> buildDateList() {
        ArrayList<String> dateList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < 3; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, i);
            String dateString = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "号";
            format.format(calendar.getTime());
            dateList.add(dateString);
        }
        return dateList;
    }


}
