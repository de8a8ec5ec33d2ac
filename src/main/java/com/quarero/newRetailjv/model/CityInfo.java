package com.quarero.newRetailjv.model;

import java.util.List;

/**
 * Province list answer; retobj holds one name and code per province.
 */
public class CityInfo {

    private int errcode;
    private String errmsg;
    private List<RetobjBean> retobj;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<RetobjBean> getRetobj() {
        return retobj;
    }

    public static class RetobjBean {

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        /**
         * The options picker shows each item's text, which is the province name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
