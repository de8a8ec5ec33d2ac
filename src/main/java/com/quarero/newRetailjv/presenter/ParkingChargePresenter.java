/*
 * Builds parking and charging-station queries from a map location and the stored vehicle or user
 * id, posts them as JSON through OkHttpManager, and hands parsed results or fixed messages to a
 * ParkMapView. The searches and the lot-status query share a KeyWordInfo request. Its coordinates
 * go through formatCoordinate, and its id is the stored VIN when there is one, else the TSP_ID
 * saved at login. loadDebts, checkSpAuthorization and checkParkingStatus read TSP_ID, PLATE_NO and
 * VIN from preferences and raise ParkTips on the view. loadChargeSummary reports a station's
 * average rating. Every success callback calls hideLoading; the failure callbacks show an error or
 * a null detail instead.
 */
package com.quarero.newRetailjv.presenter;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.quarero.newRetailjv.view2.ParkMapView;
import com.quarero.newRetailjv.model.DebtsInfo;
import com.quarero.newRetailjv.model.KeyWordInfo;
import com.quarero.newRetailjv.model.ParkDetailInfo;
import com.quarero.newRetailjv.model.ParkLocationInfo;
import com.quarero.newRetailjv.model.ParkTips;
import com.quarero.newRetailjv.model.ParkingStatuInfo;
import com.quarero.newRetailjv.model.PowerLocationInfo;
import com.quarero.newRetailjv.model.SPAuthorized;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.Logger;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.util.StringUtils;
import com.quarero.newRetailjv.util.ThreadUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingChargePresenter {
    private static final String TAG = "FindPowerPresenter";
    private ParkMapView view;
    /**
     * Never reassigned, so every search and status query sends the value 5000 as its radius.
     */
    private float radius = 5000f;

    public ParkingChargePresenter(ParkMapView view) {
        this.view = view;
    }

    public void searchParkingLots(String keyword,LatLng location, String areaCode, int parkType) {
        // Passes an empty sortBy, which the full overload treats as no sort, so setSortBy is never
        // called on this path.
        searchParkingLots(keyword,location, areaCode,  parkType, "");
    }

    public void searchParkingLots(String keyword,LatLng location, String areaCode,final int parkType,String sortBy) {
        // No fix yet: the search of the first fix uses the chosen type.
        if (location == null) {
            return;
        }
        KeyWordInfo keyWordInfo = new KeyWordInfo();
        keyWordInfo.setRadius(radius);
        keyWordInfo.setLatitude(formatCoordinate(location.latitude));
        keyWordInfo.setLongitude(formatCoordinate(location.longitude));

        // parkType 3 leaves the type unset in the request. Any other value goes as its string,
        // e.g. 1 becomes "1".
        if (parkType != 3) {
            keyWordInfo.setParkType(parkType + "");
        }
        // A stored VIN wins: with VIN "ABC" the request carries idType "VIN" and idValue "ABC".
        // With no VIN it uses type "UID" and the TSP_ID preference, which may itself be empty.
        String vin = PreferenceUtil.getString("VIN", "");
        if (TextUtils.isEmpty(vin)) {
            keyWordInfo.setIdType("UID");
            keyWordInfo.setIdValue(PreferenceUtil.getString("TSP_ID", ""));
        } else {
            keyWordInfo.setIdType("VIN");
            keyWordInfo.setIdValue(vin);
        }
        // sortBy and keyword are copied into the request only when non-empty.
        if (!StringUtils.isEmpty(sortBy)) {
            keyWordInfo.setSortBy(sortBy);

        }
        if (!TextUtils.isEmpty(keyword)) {
            keyWordInfo.setKeyword(keyword);
        }
        final String json = GsonUtils.toJsonNonNull(keyWordInfo);
        Logger.log(TAG, json);
        OkHttpManager.getInstance().postJson("https://api.service.example" + "/api/jv-connected-car/jvconnectedcar/parkingMa/queryParkingLotList", json, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String message) {
                // Transport failures show a fixed network-error text rather than the callback's
                // message.
                view.showError("网络异常,稍后再试!");
            }

            @Override
            public void onSuccess(String response) {
                Logger.log(TAG, response);
                view.hideLoading();
                if (!TextUtils.isEmpty(response)) {
                    try {
                        ParkLocationInfo parkLocationInfo = GsonUtils.fromJson(response, ParkLocationInfo.class);
                        // Lots are shown only when code is 0 and both nested data levels exist.
                        // The lot list itself is passed on as is, even if null.
                        if (parkLocationInfo.getCode() == 0 && parkLocationInfo.getData() != null && parkLocationInfo.getData().getData() != null) {
                            List<ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean> parkingLotListBeans = parkLocationInfo.getData().getData().getParkingLotList();
                            view.showParkingLots(parkingLotListBeans);
                        } else {
                            view.showError("搜索区域无结果!");
                        }
                    } catch (Exception e) {
                        // A parse error gets the same no-results text as a rejected or empty
                        // reply.
                        view.showError("搜索区域无结果!");
                        e.printStackTrace();
                    }
                } else {
                    view.showError("搜索区域无结果!");
                }
            }
        });
    }

    /**
     * Fetches the status of one lot by parkId and spId. location must be non-null, since its
     * fields are read directly. Every failing path passes null to showParkDetailInfo, so the view
     * has to accept null as "no detail".
     */
    public void queryParkingStatus(String parkId,String spId,LatLng location) {
        KeyWordInfo keyWordInfo = new KeyWordInfo();
        keyWordInfo.setSpId(spId);
        keyWordInfo.setParkId(parkId);
        keyWordInfo.setLatitude(formatCoordinate(location.latitude));
        keyWordInfo.setLongitude(formatCoordinate(location.longitude));
        String vin = PreferenceUtil.getString("VIN", "");
        keyWordInfo.setRadius(radius);
        if (TextUtils.isEmpty(vin)) {
            keyWordInfo.setIdType("UID");
            keyWordInfo.setIdValue(PreferenceUtil.getString("TSP_ID", ""));
        } else {
            keyWordInfo.setIdType("VIN");
            keyWordInfo.setIdValue(vin);
        }
        final String json = GsonUtils.toJsonNonNull(keyWordInfo);
        Logger.log(TAG, json);
        OkHttpManager.getInstance().postJson("https://api.service.example/api/jv-connected-car/jvconnectedcar/parkingMa/queryParkingLotStatus", json, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String message) {
                view.showParkDetailInfo(null);
            }

            @Override
            public void onSuccess(String response) {
                view.hideLoading();
                Logger.log(TAG, response);
                if (TextUtils.isEmpty(response)){
                    view.showParkDetailInfo(null);
                    return;
                }
                try {
                    // final so the Runnable below can capture it.
                    final ParkDetailInfo detailInfo = GsonUtils.fromJson(response, ParkDetailInfo.class); if (detailInfo != null && detailInfo.getCode() == 0
                            && detailInfo.getData() != null && detailInfo.getData().getData() != null) {
                        // Only this success path posts to the main thread through ThreadUtils. The
                        // null paths call the view on the callback's own thread.
                        ThreadUtils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                view.showParkDetailInfo(detailInfo.getData().getData());
                            }
                        });
                    } else {
                        view.showParkDetailInfo(null);
                    }
                } catch (Exception e) {
                    view.showParkDetailInfo(null);
                    e.printStackTrace();
                }

            }


        });
    }


    /**
     * 搜索充电站
     */
    public void searchChargingStations(String keyword,final LatLng location, String areaCode, int chargeMode) {
        // Uses the filter "Sort:default", to which the full overload may append a charge mode.
        searchChargingStations(keyword,location, areaCode,  chargeMode, "Sort:default");
    }


    /**
     * 搜索充电站
     */
    public void searchChargingStations(String keyword,final LatLng location, String areaCode, int chargeMode,
                                       String filter) {
        // No fix yet: the search of the first fix uses the chosen mode.
        if (location == null) {
            return;
        }
        KeyWordInfo keyWordInfo = new KeyWordInfo();
        // areaCode is added only when non-empty.
        if (!TextUtils.isEmpty(areaCode)) keyWordInfo.setAreaCode(areaCode);
        keyWordInfo.setScope(2);
        keyWordInfo.setCoordType(2);
        keyWordInfo.setRadius(radius);
        keyWordInfo.setLatitude(formatCoordinate(location.latitude));
        keyWordInfo.setLongitude(formatCoordinate(location.longitude));
        // chargeMode 0 adds nothing. Otherwise the mode is appended with a comma when a filter
        // already exists. "Sort:default" with mode 2 becomes "Sort:default,chargeMode:2"; an empty
        // filter with mode 2 becomes "chargeMode:2".
        if (chargeMode != 0) {
            if (StringUtils.isEmpty(filter)) {
                filter += ("chargeMode:" + chargeMode);
            } else {
                filter += (",chargeMode:" + chargeMode);

            }
        }
        // The filter is set only if it is non-empty after the merge.
        if (!StringUtils.isEmpty(filter)) {
            keyWordInfo.setFilter(filter);

        }
        String vin = PreferenceUtil.getString("VIN", "");
        if (TextUtils.isEmpty(vin)) {
            keyWordInfo.setIdType("UID");
            keyWordInfo.setIdValue(PreferenceUtil.getString("TSP_ID", ""));
        } else {
            keyWordInfo.setIdType("VIN");
            keyWordInfo.setIdValue(vin);
        }
        String path;
        // A keyword selects the name-search endpoint. Without one, the query goes to the
        // location-only endpoint.
        if (!TextUtils.isEmpty(keyword)) {
            keyWordInfo.setKeyword(keyword);
            path = "/api/jv-connected-car/jvconnectedcar/chargingMa/findByPoiName";
        }else {
            path = "/api/jv-connected-car/jvconnectedcar/chargingMa/findByLocation";

        }
        final String json = GsonUtils.toJsonNonNull(keyWordInfo);
        Logger.log(TAG, json);
        OkHttpManager.getInstance().postJson("https://api.service.example" + path, json, new OkHttpManager.RequestCallback() {

            @Override
            public void onFailure(String message) {
                view.showError("网络异常,稍后再试!");
            }

            @Override
            public void onSuccess(String response) {
                view.hideLoading();
                Logger.log(TAG, response);
                if (TextUtils.isEmpty(response)){
                    view.showError("搜索区域无结果!");
                    return ;
                }
                try {
                    PowerLocationInfo powerLocationInfo = GsonUtils.fromJson(response, PowerLocationInfo.class);
                    // Stations are shown only when code is 0, both data levels exist and the
                    // station list is non-null.
                    if (powerLocationInfo.getCode() == 0 && powerLocationInfo != null
                            && powerLocationInfo.getData() != null && powerLocationInfo.getData().getData() != null) {
                        List<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean> stationinfosBeanList
                                = powerLocationInfo.getData().getData().getStationinfos();
                        if (stationinfosBeanList != null) {
                            view.showChargingStations(stationinfosBeanList);
                        } else {
                            view.showError("搜索区域无结果!");
                        }
                    } else {
                        // Otherwise the server's respMsg is shown. If data is absent, the
                        // exception from getData() is caught and the generic no-results text is
                        // shown instead.
                        view.showError(powerLocationInfo.getData().getRespMsg());
                    }
                } catch (Exception e) {
                    view.showError("搜索区域无结果!");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Formats with ten fixed decimals and Locale.US symbols, so the separator is '.' whatever the
     * device locale. For example, 31.2 gives "31.2000000000" and 0.5 gives "0.5000000000".
     */
    public String formatCoordinate(double coordinate) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.0000000000", DecimalFormatSymbols.getInstance(Locale.US));
        return decimalFormat.format(coordinate);
    }

    /**
     * Returns silently without a stored TSP_ID. Otherwise it asks for the user's debts and may
     * raise the DEBTS tip.
     */
    public void loadDebts() {
        final String uid = PreferenceUtil.getString("TSP_ID", "");
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", uid);
        final String json = GsonUtils.toJsonNonNull(params);
        OkHttpManager.getInstance().postJson("https://api.service.example/api/jv-connected-car/jvconnectedcar/parkingMa/debts", json,
                new OkHttpManager.RequestCallback() {
                    @Override
                    public void onFailure(String message) {
                        view.showError("网络异常,稍后再试!");
                    }

                    @Override
                    public void onSuccess(String response) {
                        view.hideLoading();
                        DebtsInfo debtsInfo = GsonUtils.fromJson(response, DebtsInfo.class);
                        // Any non-null inner data counts: the DEBTS tip is raised without looking
                        // at its contents. Otherwise nothing is shown.
                        if (debtsInfo != null && debtsInfo.getData() != null && debtsInfo.getData().getData() != null) {
                            view.showTips(ParkTips.DEBTS);
                        }
                    }
                });
    }

    /**
     * With no stored user id or plate number, the authorization tip is shown at once and no
     * request is sent.
     */
    public void checkSpAuthorization() {
        final String uid = PreferenceUtil.getString("TSP_ID", "");
        final String plateNo = PreferenceUtil.getString("PLATE_NO", "");
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(plateNo)) {
            view.showTips(ParkTips.SPAUTHORIZATION);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("plateNo", plateNo);
        params.put("userId", uid);
        OkHttpManager.getInstance().postJson("https://api.service.example/api/jv-connected-car/jvconnectedcar/parkingMa/checkspauthorizationstatus",
                GsonUtils.toJsonNonNull(params),
                new OkHttpManager.RequestCallback() {
                    @Override
                    public void onFailure(String message) {
                        view.showError("网络异常,稍后再试!");
                    }

                    @Override
                    public void onSuccess(String response) {
                        view.hideLoading();
                        SPAuthorized spAuthorized = GsonUtils.fromJson(response, SPAuthorized.class);
                        if (spAuthorized != null && spAuthorized.getCode() == 0 && spAuthorized.getData() != null
                                && spAuthorized.getData().getRespCode() == 0 && spAuthorized.getData().getData() != null) {
                            // The tip is raised only when the reply passes every code check and
                            // isAuthorized is 0. Any other reply shows nothing.
                            if (spAuthorized.getData().getData().getIsAuthorized() == 0) {
                                view.showTips(ParkTips.SPAUTHORIZATION);
                            }
                        }
                    }
                });
    }

    /**
     * All three of user id, plate and VIN must be stored, or the method returns without a request.
     */
    public void checkParkingStatus() {
        final String uid = PreferenceUtil.getString("TSP_ID", "");
        final String plateNo = PreferenceUtil.getString("PLATE_NO", "");
        String vin = PreferenceUtil.getString("VIN", "");
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(plateNo) || StringUtils.isEmpty(vin)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("plateNo", plateNo);
        params.put("userId", uid);
        params.put("vin", vin);
        OkHttpManager.getInstance().postJson("https://api.service.example/api/jv-connected-car/jvconnectedcar/parkingMa/status", GsonUtils.toJsonNonNull(params),
                new OkHttpManager.RequestCallback() {
                    @Override
                    public void onFailure(String message) {
                        view.showError("网络异常,稍后再试!");
                    }

                    @Override
                    public void onSuccess(String response) {
                        view.hideLoading();
                        try {
                            ParkingStatuInfo parkingStatuInfo = GsonUtils.fromJson(response, ParkingStatuInfo.class);
                            // The PARKING tip needs a plate number, parking true and a park id. A
                            // missing level throws inside the try, and the exception is swallowed,
                            // so neither a tip nor an error appears.
                            if (!TextUtils.isEmpty(parkingStatuInfo.getData().getData().getPlateNo())
                                    && parkingStatuInfo.getData().getData().getParking()
                                    && !TextUtils.isEmpty(parkingStatuInfo.getData().getData().getParkId())) {
                                view.showTips(ParkTips.PARKING);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Posts CPO_id and stationId and reports through a single showFlag call.
     */
    public void loadChargeSummary(String CPO_id, String stationId) {
        Map<String, String> params = new HashMap<>();
        params.put("CPO_id", CPO_id);
        params.put("stationId", stationId);
        OkHttpManager.getInstance().postJson("https://api.service.example/api/jv-connected-car/jvconnectedcar/chargingMa/chargeSummary",
                GsonUtils.toJsonNonNull(params), new OkHttpManager.RequestCallback() {
                    @Override
                    public void onFailure(String message) {
                        view.showError("网络异常,稍后再试!");
                    }

                    @Override
                    public void onSuccess(String response) {
                        view.hideLoading();
                        // Defaults used when the reply cannot be read: a no-reviews text with the
                        // flag false.
                        String avegrageRateNumber = "当前充电站无评价信息";
                        boolean showImageFlag = false;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            jsonObject = jsonObject.getJSONObject("data");
                            jsonObject = jsonObject.getJSONObject("data");
                            avegrageRateNumber = jsonObject.getString("avegrageRate");
                            // Set only after avegrageRate has been read. A reply missing any
                            // level, e.g. with no inner data, keeps the default text and false.
                            showImageFlag = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        view.showFlag(avegrageRateNumber, showImageFlag);
                    }
                });
    }
}
