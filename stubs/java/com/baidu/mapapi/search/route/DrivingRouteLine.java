// Stand-in: one driving route of a Baidu route search.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
    private final int distance;

    DrivingRouteLine(int distance) {
        this.distance = distance;
    }

    /** Length of the route in metres. */
    public int getDistance() {
        return distance;
    }
}
