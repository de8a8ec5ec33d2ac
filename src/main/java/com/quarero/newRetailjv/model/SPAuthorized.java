/*
 * Holds the plate-authorisation reply as three nested levels: code, then respCode, then
 * isAuthorized. Only getters exist, so nothing here sets a field; an int never filled reads 0, and
 * an absent data level reads null.
 */
package com.quarero.newRetailjv.model;

/**
 * Smart parking authorisation of a plate: data.data.isAuthorized is 1 or 0.
 */
public class SPAuthorized {

    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private int respCode;
        private DataBean data;

        public int getRespCode() {
            return respCode;
        }

        public DataBean getData() {
            return data;
        }

        public static class DataBean {

            private int isAuthorized;

            public int getIsAuthorized() {
                return isAuthorized;
            }
        }
    }
}
