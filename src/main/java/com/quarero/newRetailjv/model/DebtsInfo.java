package com.quarero.newRetailjv.model;

/**
 * Unpaid parking fees of a user; data.data is present only when there are some.
 */
public class DebtsInfo {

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
        }
    }
}
