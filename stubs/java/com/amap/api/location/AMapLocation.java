// Stand-in for the AMap location SDK's AMapLocation: a Location with its city and address.
package com.amap.api.location;

import android.location.Location;

/**
 * Holds only city, city code, ad code, address and error code; AMap's own class also carries
 * province, district, street and more.
 */
public class AMapLocation extends Location {
    private String adCode;
    private String city;
    private String cityCode;
    private String address;
    private int errorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
