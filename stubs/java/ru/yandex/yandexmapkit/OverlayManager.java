package ru.yandex.yandexmapkit;

import java.util.ArrayList;

import ru.yandex.yandexmapkit.overlay.Overlay;

/** Stand-in for the legacy Yandex MapKit overlay list: keeps the overlays added, each once. */
public class OverlayManager {
    public final ArrayList<Overlay> overlays = new ArrayList<>();

    public void addOverlay(Overlay overlay) {
        if (!overlays.contains(overlay)) overlays.add(overlay);
    }

    public void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }
}
