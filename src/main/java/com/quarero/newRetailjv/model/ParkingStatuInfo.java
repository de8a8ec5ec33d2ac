/*
 * Maps the parking status answer, two data levels down, to the plate, a parked flag and a park id.
 */
package com.quarero.newRetailjv.model;

/**
 * Parking status of a car: whether it is parked now, and in which lot.
 */
public class ParkingStatuInfo {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private String plateNo;
            private boolean parking;
            private String parkId;

            public String getPlateNo() {
                return plateNo;
            }

            /**
             * parking is a primitive, so an answer without the field reads as false, not parked.
             */
            public boolean getParking() {
                return parking;
            }

            public String getParkId() {
                return parkId;
            }
        }
    }
}
