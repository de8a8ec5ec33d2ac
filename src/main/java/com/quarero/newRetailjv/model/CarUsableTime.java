package com.quarero.newRetailjv.model;

import java.util.List;

/**
 * The time slots in which a shared car can be booked.
 */
public class CarUsableTime {

    private List<UsableTime> data;

    public List<UsableTime> getData() {
        return data;
    }

    public static class UsableTime {

        private String splitValidStartTime;
        private String splitValidEndTime;

        public String getSplitValidStartTime() {
            return splitValidStartTime;
        }

        public String getSplitValidEndTime() {
            return splitValidEndTime;
        }
    }
}
