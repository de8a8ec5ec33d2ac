/*
 * Extends BaseView with three display callbacks: one ParkDetail, a list of ParkInfo.ParkInfos and
 * a list of CarUsableTime.UsableTime entries. Nothing here fixes the order in which they are
 * called.
 */
package com.quarero.newRetailjv.view2;

import com.quarero.newRetailjv.model.CarUsableTime;
import com.quarero.newRetailjv.model.ParkDetail;
import com.quarero.newRetailjv.model.ParkInfo;

import java.util.List;

public interface ParkDetailView extends BaseView {
    public void showParkDetail(ParkDetail parkDetail);

    public void showParkInfos(List<ParkInfo.ParkInfos> parkInfos);

    public void showUsableTimes(List<CarUsableTime.UsableTime> usableTimes);


}
