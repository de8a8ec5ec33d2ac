/*
 * Looks up vehicle resources by a bound vehicle number and passes the parsed replies to a
 * ParkDetailView. Each search builds a JSON body with org.json and posts it through OkHttpManager.
 * A non-empty reply is parsed with GsonUtils into CarUsableTime or ParkDetail; a transport failure
 * shows a fixed system-error text. Null or empty replies produce no view call.
 */
package com.quarero.newRetailjv.presenter;

import android.text.TextUtils;

import com.quarero.newRetailjv.view2.ParkDetailView;
import com.quarero.newRetailjv.model.CarUsableTime;
import com.quarero.newRetailjv.model.ParkDetail;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.util.GsonUtils;
import com.quarero.newRetailjv.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleResourcePresenter {
    private static final String TAG = "LoginPresenter";
    private ParkDetailView view;

    public VehicleResourcePresenter(ParkDetailView view) {
        this.view = view;
    }

    public void reportLocation(final String longitude, final String latitude) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.toString();
    }



    /**
     * bindNo is sent under the key "vehicleNo". The declared JSONException can come only from
     * JSONObject.put.
     */
    public void searchIncomingVehicles(final String bindNo) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("vehicleNo", bindNo);
        String json = params.toString();
        OkHttpManager.getInstance().postJson("https://api.service.example/sharedcar/vehicleResourceIncoming/searchVehicleResourceIncomingListAPP",
                json, new OkHttpManager.RequestCallback() {

            @Override
            public void onFailure(String message) {
                view.showError("系统异常,稍后再试!");
            }

            @Override
            public void onSuccess(String response) {
                Logger.log(TAG, response);
                if (response != null && !TextUtils.isEmpty(response)) {
                    if (response != null && !TextUtils.isEmpty(response)) {
                        CarUsableTime carUsableTime = GsonUtils.fromJson(response, CarUsableTime.class);
                            // Only the data part of the parsed reply reaches the view.
                            view.showUsableTimes(carUsableTime.getData());
                    }
                }
            }
        });
    }


    /**
     * bindNo goes under "no" and page under "current". Page 2, for example, gives the fields
     * no=bindNo and current=2.
     */
    public void searchVehicleResources(final String bindNo, int page) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("no", bindNo);
        params.put("current", page);
        String json = params.toString();
        OkHttpManager.getInstance().postJson("https://api.service.example/sharedcar/vehicle/searchVehicleResource",
                json, new OkHttpManager.RequestCallback() {
            @Override
            public void onFailure(String message) {
                view.showError("系统异常,稍后再试!");
            }

            @Override
            public void onSuccess(String response) {
                Logger.log(TAG, response);
                if (response != null && !TextUtils.isEmpty(response)) {
                    ParkDetail parkDetail = GsonUtils.fromJson(response, ParkDetail.class);
                    // The whole parsed object is handed over, leaving any code checks to the view.
                    view.showParkDetail(parkDetail);
                }
            }
        });
    }
}
