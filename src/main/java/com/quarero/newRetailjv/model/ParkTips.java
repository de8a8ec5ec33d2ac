package com.quarero.newRetailjv.model;

/**
 * The tips the parking map can show: unpaid parking fees, a car still parked, and the smart parking
 * authorisation.
 */
public enum ParkTips {
    DEBTS,
    PARKING,
    SPAUTHORIZATION
}
