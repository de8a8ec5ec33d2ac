package com.quarero.newRetailjv.model;

/**
 * Status of one parking lot; the map shows its total number of spaces.
 */
public class ParkDetailInfo {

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

            private String totalSpace;

            public String getTotalSpace() {
                return totalSpace;
            }
        }
    }
}
