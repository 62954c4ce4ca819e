package ru.yandex.yandexmapkit.utils;

/** Stand-in for the legacy Yandex MapKit point: latitude and longitude. */
public class GeoPoint {
    public final double lat, lon;

    public GeoPoint(double lat, double lon) {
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
