package com.mapswithme.maps.api;

/** Stand-in for the MAPS.ME API's point (no registry serves that API): a latitude and longitude. */
public final class MWMPoint {

    private final double lat;
    private final double lon;

    public MWMPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
