/*
 * Drives LoginPresenter, ParkingChargePresenter and OkHttpManager against the server that AppTest
 * starts, with one Recorder acting as both the presenters' view and the request callback. Each
 * test fires a request, then calls await to pump the main looper until the answer arriving from
 * another thread has set a Recorder field. It then checks what reached the preferences or the
 * recorder. The last test checks how the server.url system property rewrites request URLs, and it
 * writes the property back so later tests still reach the server.
 */
package com.quarero.newRetailjv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.quarero.newRetailjv.model.ParkDetailInfo;
import com.quarero.newRetailjv.model.ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean;
import com.quarero.newRetailjv.model.ParkTips;
import com.quarero.newRetailjv.model.PowerLocationInfo.DataBeanX.DataBean.StationinfosBean;
import com.quarero.newRetailjv.network.OkHttpManager;
import com.quarero.newRetailjv.presenter.LoginPresenter;
import com.quarero.newRetailjv.presenter.ParkingChargePresenter;
import com.quarero.newRetailjv.util.PreferenceUtil;
import com.quarero.newRetailjv.view2.ParkMapView;
import com.quarero.newRetailjv.view2.SimpleView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The stand-in backend answering the presenters through OkHttpManager and server.url. */
public class BackendTest extends AppTest {
    /**
     * This is the search centre for the parking and charging tests, and both expected id orders
     * depend on it.
     */
    private static final LatLng PEOPLE_SQUARE = new LatLng(31.2304, 121.4737);

    @Test
    public void loginWithUserOfDataFileStoresUserIdAndToken() {
        Recorder view = new Recorder();
        new LoginPresenter(view).login(PHONE, PASSWORD);
        // showEmpty is the only signal the test waits on to know the login has finished.
        await(() -> view.empty);
        assertEquals("10001", PreferenceUtil.getString("USER_ID", ""));
        // Only the token's shape is checked, 32 lowercase hex characters, so any value the server
        // issues passes.
        assertTrue(PreferenceUtil.getString("TOKEN", "").matches("[0-9a-f]{32}"));
    }

    @Test
    public void loginWithWrongPasswordShowsServerError() {
        Recorder view = new Recorder();
        new LoginPresenter(view).login(PHONE, "654321");
        await(() -> view.error != null);
        assertEquals("用户名或密码错误", view.error);
        // Reading back the default empty string shows that the failed login wrote no user id.
        assertEquals("", PreferenceUtil.getString("USER_ID", ""));
    }

    @Test
    public void parkingLotsWithinRadiusNearestFirst() {
        Recorder view = new Recorder();
        // Blank text arguments leave the position, 3 and "distance" to filter and sort the lots.
        // The list is compared in order, so the same ids in another order fail the test.
        new ParkingChargePresenter(view).searchParkingLots("", PEOPLE_SQUARE, "", 3, "distance");
        await(() -> view.lots != null);
        List<String> ids = view.lots.stream().map(ParkingLotListBean::getParkId).collect(Collectors.toList());
        assertEquals(Arrays.asList("P001", "P002", "P004", "P003", "P006", "P007", "P005"), ids);
    }

    @Test
    public void chargeModeOneFindsOnlyStationsWithDcGuns() {
        Recorder view = new Recorder();
        // The comparison covers order as well as membership, so sorting on the server matters here
        // too.
        new ParkingChargePresenter(view).searchChargingStations("", PEOPLE_SQUARE, "", 1);
        await(() -> view.stations != null);
        List<String> ids = view.stations.stream().map(StationinfosBean::getStationId).collect(Collectors.toList());
        assertEquals(Arrays.asList("S001", "S002", "S004", "S005", "S008", "S010"), ids);
    }

    /** server.url swaps scheme, host and port only; unset, the URL goes as written; a blank one fails. */
    @Test
    public void serverUrlReplacesOnlySchemeHostAndPort() {
        // This host differs from server.url, so getting any answer proves the rewrite. Errcode 205
        // for PHONE, against 0 for the other number, shows that both requests were handled by the
        // same data.
        Recorder query = post("https://api.service.example/api/jv-das/account/hasReg?userName=" + PHONE);
        Recorder missing = post("https://api.service.example/api/jv-das/none");
        // clearProperty returns the old value, which is kept so the URL below can target the
        // server directly and the property can be put back.
        String server = System.clearProperty("server.url");
        Recorder asWritten = post(server + "/api/jv-das/account/hasReg?userName=13600000000");
        System.setProperty("server.url", server);
        // blank.error is not part of the await condition, so the test expects this failure to be
        // reported by the time the other answers arrive.
        Recorder blank = post("");
        await(() -> query.body != null && asWritten.body != null && missing.error != null);
        assertTrue(query.body.contains("\"errcode\":\"205\""));
        assertTrue(asWritten.body.contains("\"errcode\":\"0\""));
        // "HTTP 404" is the text onFailure receives when the server does not know the path.
        assertEquals("HTTP 404", missing.error);
        assertNotNull(blank.error);
    }

    /**
     * The method returns at once, and the Recorder is filled in later from the response thread.
     */
    private static Recorder post(String url) {
        Recorder answer = new Recorder();
        OkHttpManager.getInstance().postForm(url, null, answer);
        return answer;
    }

    /** The presenters' view and a request callback, recording what they are handed. */
    private static class Recorder implements SimpleView, ParkMapView, OkHttpManager.RequestCallback {
        /**
         * The fields are written from callback threads and read by await's polling loop, and
         * volatile makes each write visible to the next poll.
         */
        volatile String error, body;
        volatile boolean empty;
        volatile List<ParkingLotListBean> lots;
        volatile List<StationinfosBean> stations;

        public void showError(String msg) { error = msg; }
        public void onFailure(String msg) { error = msg; }
        public void onSuccess(String response) { body = response; }
        public void showEmpty() { empty = true; }
        public void showParkingLots(List<ParkingLotListBean> parkingLots) { lots = parkingLots; }
        public void showChargingStations(List<StationinfosBean> chargingStations) { stations = chargingStations; }
        public void hideLoading() { }
        public void initView() { }
        public void showFlag(String message, boolean flag) { }
        public void showCode(int vehicleId, String carCode) { }
        public void showParkDetailInfo(ParkDetailInfo.DataBeanX.DataBean dataBean) { }
        public void showTips(ParkTips tips) { }
    }
}
