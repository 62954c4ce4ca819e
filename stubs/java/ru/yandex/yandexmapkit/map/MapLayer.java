package ru.yandex.yandexmapkit.map;

/** Stand-in for a legacy Yandex MapKit layer ("map", "sat", "pmap"): its request name. */
public class MapLayer {
    public final String requestName;

    public MapLayer(String requestName) {
        this.requestName = requestName;
    }
}
