package ru.yandex.yandexmapkit.overlay;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.MapController;

/** Stand-in for a legacy Yandex MapKit overlay: keeps its items. */
public class Overlay {
    public final MapController mapController;
    public final ArrayList<OverlayItem> items = new ArrayList<>();

    public Overlay(MapController mapController) {
        this.mapController = mapController;
    }

    public void addOverlayItem(OverlayItem item) {
        items.add(item);
    }

    public void clearOverlayItems() {
        items.clear();
    }

    public List<OverlayItem> getOverlayItems() {
        return items;
    }
}
