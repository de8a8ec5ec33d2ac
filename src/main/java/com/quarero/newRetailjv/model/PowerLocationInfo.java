/*
 * Maps the charging station search answer: code at the top, then data with a response message and
 * data.data, whose list holds one bean per station, each with its own detail bean. Every level is
 * a static class that can be built alone, and any level may be null when the answer leaves it out.
 * The station bean and its detail bean are both Serializable, so a station can travel in an
 * Intent.
 */
package com.quarero.newRetailjv.model;

import java.io.Serializable;
import java.util.List;

/**
 * Charging stations found around a point; each station's distance is in kilometres.
 */
public class PowerLocationInfo {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * A response message beside data.data; the parking lot answer has no such field.
         */
        private String respMsg;
        private DataBean data;

        public String getRespMsg() {
            return respMsg;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private List<StationinfosBean> stationinfos;

            public List<StationinfosBean> getStationinfos() {
                return stationinfos;
            }

            /**
             * One station. signedStatus 0 means the operator platform is unknown. Serializable:
             * the search screen hands it back in an Intent.
             */
            public static class StationinfosBean implements Serializable {

                private String stationId;
                private String stationName;
                private String CPO_Id;
                private String CPO_name;
                /**
                 * An int, compared as a number, where the parking lot bean keeps its status as the
                 * string "1".
                 */
                private int signedStatus;
                private String address;
                private double latitude;
                private double longitude;
                /**
                 * In kilometres: 0.8 means 800 m, the same distance as 800 in the parking lot
                 * bean.
                 */
                private double distance;
                /**
                 * Available and total counts per kind, DC and AC, for example 2 available of 6
                 * total; ints default to 0, so a missing total reads as no chargers of that kind.
                 */
                private int DCAvailableNumber;
                private int DCTotalNumber;
                private int ACAvailableNumber;
                private int ACTotalNumber;
                private String siteGuide;
                private String serviceTelephone;
                /**
                 * Null when the answer has no details; its class must be Serializable too, or
                 * writing a station that has details into an Intent would fail with
                 * NotSerializableException.
                 */
                private DetailInfoBean detail_info;

                public String getStationId() {
                    return stationId;
                }

                public String getStationName() {
                    return stationName;
                }

                public String getCPO_Id() {
                    return CPO_Id;
                }

                public String getCPO_name() {
                    return CPO_name;
                }

                public int getSignedStatus() {
                    return signedStatus;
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

                public int getDCAvailableNumber() {
                    return DCAvailableNumber;
                }

                public int getDCTotalNumber() {
                    return DCTotalNumber;
                }

                public int getACAvailableNumber() {
                    return ACAvailableNumber;
                }

                public int getACTotalNumber() {
                    return ACTotalNumber;
                }

                public String getSiteGuide() {
                    return siteGuide;
                }

                public String getServiceTelephone() {
                    return serviceTelephone;
                }

                public DetailInfoBean getDetail_info() {
                    return detail_info;
                }

                /**
                 * Price per kWh ("--" unknown) and the fee bands, each ";"-separated segment
                 * "band,name:fee".
                 */
                public static class DetailInfoBean implements Serializable {

                    /**
                     * A string, so "--" can stand for an unknown price; check for it before
                     * treating the value as a number.
                     */
                    private String price;
                    private String businessHour;
                    /**
                     * A value such as "0,a:1.0;1,b:0.5" holds two segments: band 0 named a with
                     * fee 1.0, and band 1 named b with fee 0.5.
                     */
                    private String electricityFee;
                    private String serviceFee;

                    public String getPrice() {
                        return price;
                    }

                    public String getBusinessHour() {
                        return businessHour;
                    }

                    public String getElectricityFee() {
                        return electricityFee;
                    }

                    public String getServiceFee() {
                        return serviceFee;
                    }
                }
            }
        }
    }
}
