/*
 * Carries a start and a destination between screens as six text fields, with plain getters and
 * setters and no checks.
 */
package com.quarero.newRetailjv.model;

/**
 * Start and destination of a navigation hand-off, all as text; an empty start latitude means
 * "from where I am".
 */
public class NaviBean {

    private String startName;
    /**
     * Coordinates are strings, so whoever reads them must parse them; any text, null included, is
     * stored as given.
     */
    private String startLatitude;
    private String startLongitude;
    private String descName;
    private String destLatitude;
    private String destLongitude;

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getStartLatitude() {
        return startLatitude;
    }

    public void setStartLatitude(String startLatitude) {
        this.startLatitude = startLatitude;
    }

    public String getStartLongitude() {
        return startLongitude;
    }

    public void setStartLongitude(String startLongitude) {
        this.startLongitude = startLongitude;
    }

    public String getDescName() {
        return descName;
    }

    public void setDescName(String descName) {
        this.descName = descName;
    }

    public String getDestLatitude() {
        return destLatitude;
    }

    public void setDestLatitude(String destLatitude) {
        this.destLatitude = destLatitude;
    }

    public String getDestLongitude() {
        return destLongitude;
    }

    public void setDestLongitude(String destLongitude) {
        this.destLongitude = destLongitude;
    }
}
