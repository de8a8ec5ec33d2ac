/*
 * Response envelope for a request that returns dealer records. errcode, errmsg, runflag and
 * retBoolValue carry the call status, and retobj carries a list of RetobjBean entries, one per
 * dealer. Every field is a plain value with a getter and setter and no validation. The nested
 * RetobjBean holds one dealer's identifiers, names, type, address split into province, city and
 * country each paired with a code, phone numbers, head contact and coordinates.
 */
package com.quarero.newRetailjv.model;

import java.util.List;

public class RecommedCityInfo {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from an explicit 0.
     */
    private int errcode;
    private String errmsg;
    private boolean runflag;
    private boolean retBoolValue;
    /**
     * Null until setRetobj is called, so callers must check it before iterating.
     */
    private List<RetobjBean> retobj;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public boolean isRunflag() {
        return runflag;
    }

    public void setRunflag(boolean runflag) {
        this.runflag = runflag;
    }

    public boolean isRetBoolValue() {
        return retBoolValue;
    }

    public void setRetBoolValue(boolean retBoolValue) {
        this.retBoolValue = retBoolValue;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<RetobjBean> getRetobj() {
        return retobj;
    }

    /**
     * Keeps the given reference rather than a copy; null is accepted and stored as is.
     */
    public void setRetobj(List<RetobjBean> retobj) {
        this.retobj = retobj;
    }

    /**
     * Static nested class, so entries can be built without an enclosing RecommedCityInfo instance.
     */
    public static class RetobjBean {

        /**
         * id is an int while no is a separate string identifier; the two are set independently and
         * nothing here keeps them in step.
         */
        private int id;
        private String no;
        private String dealerCode;
        private String dealerName;
        private String shortDealerName;
        /**
         * Plain int with no named values defined in this class.
         */
        private int dealerType;
        private String dealerAddress;
        private String dealerProvince;
        /**
         * Each place field has a matching code field (province, city, country); the name and code
         * are stored separately and nothing here checks that they agree.
         */
        private String dealerProvinceCode;
        private String dealerCity;
        private String dealerCityCode;
        private String dealerCountry;
        private String dealerCountryCode;
        private String dealerPhone;
        /**
         * Kept separate from dealerPhone, so a dealer can have one number for calls and another
         * for messages.
         */
        private String receiveMessagePhone;
        private String headPeople;
        /**
         * Unset coordinates default to 0.0, so a dealer without a location reads as longitude 0,
         * latitude 0 rather than as missing.
         */
        private double longitude;
        private double latitude;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getDealerCode() {
            return dealerCode;
        }

        public void setDealerCode(String dealerCode) {
            this.dealerCode = dealerCode;
        }

        public String getDealerName() {
            return dealerName;
        }

        public void setDealerName(String dealerName) {
            this.dealerName = dealerName;
        }

        public String getShortDealerName() {
            return shortDealerName;
        }

        public void setShortDealerName(String shortDealerName) {
            this.shortDealerName = shortDealerName;
        }

        public int getDealerType() {
            return dealerType;
        }

        public void setDealerType(int dealerType) {
            this.dealerType = dealerType;
        }

        public String getDealerAddress() {
            return dealerAddress;
        }

        public void setDealerAddress(String dealerAddress) {
            this.dealerAddress = dealerAddress;
        }

        public String getDealerProvince() {
            return dealerProvince;
        }

        public void setDealerProvince(String dealerProvince) {
            this.dealerProvince = dealerProvince;
        }

        public String getDealerProvinceCode() {
            return dealerProvinceCode;
        }

        public void setDealerProvinceCode(String dealerProvinceCode) {
            this.dealerProvinceCode = dealerProvinceCode;
        }

        public String getDealerCity() {
            return dealerCity;
        }

        public void setDealerCity(String dealerCity) {
            this.dealerCity = dealerCity;
        }

        public String getDealerCityCode() {
            return dealerCityCode;
        }

        public void setDealerCityCode(String dealerCityCode) {
            this.dealerCityCode = dealerCityCode;
        }

        public String getDealerCountry() {
            return dealerCountry;
        }

        public void setDealerCountry(String dealerCountry) {
            this.dealerCountry = dealerCountry;
        }

        public String getDealerCountryCode() {
            return dealerCountryCode;
        }

        public void setDealerCountryCode(String dealerCountryCode) {
            this.dealerCountryCode = dealerCountryCode;
        }

        public String getDealerPhone() {
            return dealerPhone;
        }

        public void setDealerPhone(String dealerPhone) {
            this.dealerPhone = dealerPhone;
        }

        public String getReceiveMessagePhone() {
            return receiveMessagePhone;
        }

        public void setReceiveMessagePhone(String receiveMessagePhone) {
            this.receiveMessagePhone = receiveMessagePhone;
        }

        public String getHeadPeople() {
            return headPeople;
        }

        public void setHeadPeople(String headPeople) {
            this.headPeople = headPeople;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
