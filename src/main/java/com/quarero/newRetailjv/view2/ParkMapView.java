package com.quarero.newRetailjv.view2;

import com.quarero.newRetailjv.model.ParkDetailInfo;
import com.quarero.newRetailjv.model.ParkLocationInfo;
import com.quarero.newRetailjv.model.ParkTips;
import com.quarero.newRetailjv.model.PowerLocationInfo;

import java.util.List;

/**
 * 附近停车场的T台停车记录地图界面接口
 */
public interface ParkMapView extends BaseView {
    /**
     * 车辆是否在此停车场完成过停车行为
     *
     * @param flag
     */
    public void showFlag(String message, boolean flag);

    /**
     * 显示车辆状态码
     *
     * @param vehicleId
     * @param carCode
     */
    public void showCode(int vehicleId, String carCode);

    /**
     * 显示附近停车场获取到的所有车场
     *
     * @param parkingLots
     */
    public void showParkingLots(List<ParkLocationInfo.DataBeanX.DataBean.ParkingLotListBean> parkingLots);

    /**
     * 显示附近停车场获取到的所有充电桩
     *
     * @param chargingStations
     */
    public void showChargingStations(List<PowerLocationInfo.DataBeanX.DataBean.StationinfosBean> chargingStations);

    /**
     * 显示当前车场的详细信息
     *
     * @param dataBean
     */
    public void showParkDetailInfo(ParkDetailInfo.DataBeanX.DataBean dataBean);

    /**
     * 显示当前车场的tips
     *
     * @param tips
     */
    public void showTips(ParkTips tips);
}
