package com.quarero.newRetailjv.model;

import java.util.List;

/**
 * One page of the shared cars standing in a park: records of this page, total cars, page count and
 * the page number.
 */
public class ParkDetail {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ParkDetailBean> records;
        private int total;
        private int pages;
        private int current;

        public List<ParkDetailBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public int getPages() {
            return pages;
        }

        public int getCurrent() {
            return current;
        }

        public static class ParkDetailBean {

            private String no;
            private String vehicleSeriesName;

            public String getNo() {
                return no;
            }

            public String getVehicleSeriesName() {
                return vehicleSeriesName;
            }
        }
    }
}
