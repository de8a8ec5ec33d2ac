package com.quarero.newRetailjv.model;

/**
 * Shared-car parks; each has its number and a position in Baidu coordinates.
 */
public class ParkInfo {

    public static class ParkInfos {

        private String no;
        private double latitude;
        private double longitude;

        public String getNo() {
            return no;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
