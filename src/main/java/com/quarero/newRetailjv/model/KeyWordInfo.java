/*
 * Collects the search parameters through setters only; a caller fills the object and it is sent,
 * and nothing here reads it back.
 */
package com.quarero.newRetailjv.model;

/**
 * Request body of the parking lot and charging station searches, sent as JSON; fields left null are
 * not sent.
 */
public class KeyWordInfo {

    /**
     * Coordinates are held as text, so the caller formats the numbers before setting them.
     */
    private String latitude;
    private String longitude;
    /**
     * radius, scope and coordType are primitives and are never null, so they are always sent, as 0
     * when no setter was called.
     */
    private float radius;
    private String keyword;
    private String parkType;
    private String sortBy;
    private String filter;
    private String areaCode;
    private int scope;
    private int coordType;
    private String idType;
    private String idValue;
    private String parkId;
    private String spId;

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setParkType(String parkType) {
        this.parkType = parkType;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setIdValue(String idValue) {
        this.idValue = idValue;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
