/*
 * Maps the parking lot search answer: code at the top, then data.data, whose list holds one bean
 * per lot. Each nested level is a static class, so it can be built without an enclosing instance.
 * Any level may be null when the answer leaves it out, so readers check each step down to the
 * list.
 */
package com.quarero.newRetailjv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Parking lots found around a point; each lot's distance is in metres.
 */
public class ParkLocationInfo {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            /**
             * Null when the answer carries no list, which is not the same as an empty list meaning
             * no lots.
             */
            private List<ParkingLotListBean> parkingLotList;

            public List<ParkingLotListBean> getParkingLotList() {
                return parkingLotList;
            }

            /**
             * One lot. parkType "1" above ground, "2" underground, "3" both; capacityStatus "0"
             * plenty to "3" unavailable; payType "1" pays online; signedStatus "1" a smart lot.
             * Serializable: the search screen hands it back in an Intent.
             */
            public static class ParkingLotListBean implements Serializable {

                /**
                 * Only this bean is Serializable, and its fields are all strings or doubles, so a
                 * lot can go in an Intent without its enclosing answer.
                 */
                private String parkId;
                private String spId;
                private String parkName;
                private String address;
                private double latitude;
                private double longitude;
                /**
                 * In metres, while the charging station beans give kilometres, so 1200 here and
                 * 1.2 there are the same distance.
                 */
                private double distance;
                /**
                 * The status fields are strings and are compared as text, "1" and not 1; the
                 * charging station bean keeps its signedStatus as an int.
                 */
                private String parkType;
                private String capacityStatus;
                private String payType;
                private String signedStatus;
                private double minFreeTime;
                private double avgCostPrecise;

                public String getParkId() {
                    return parkId;
                }

                public String getSpId() {
                    return spId;
                }

                public String getParkName() {
                    return parkName;
                }

                public String getAddress() {
                    return address;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public double getDistance() {
                    return distance;
                }

                public String getParkType() {
                    return parkType;
                }

                public String getCapacityStatus() {
                    return capacityStatus;
                }

                public String getPayType() {
                    return payType;
                }

                public String getSignedStatus() {
                    return signedStatus;
                }

                public double getMinFreeTime() {
                    return minFreeTime;
                }

                public double getAvgCostPrecise() {
                    return avgCostPrecise;
                }
            }
        }
    }
}
