/*
 * Maps the car position answer, with an error code and message beside the coordinates.
 */
package com.quarero.newRetailjv.model;

/**
 * Position of the bound car; 0 coordinates mean no position.
 */
public class PoistionInfo {

    private int errcode;
    private String errmsg;
    /**
     * Primitives default to 0, so a missing coordinate reads the same as no position.
     */
    private double latitude;
    private double longitude;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
