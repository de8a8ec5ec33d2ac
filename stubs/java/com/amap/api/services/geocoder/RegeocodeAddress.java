// Stand-in for the AMap services SDK's RegeocodeAddress: the address found for a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    /**
     * Holds only four fields, while the SDK class also gives province, district and POIs.
     */
    private final String formatAddress;
    private final String adCode;
    private final String city;
    private final String cityCode;

    RegeocodeAddress(String formatAddress, String adCode, String city, String cityCode) {
        this.formatAddress = formatAddress;
        this.adCode = adCode;
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
