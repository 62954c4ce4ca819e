package org.maplibre.android;

import android.content.Context;

/**
 * Stand-in for MapLibre's entry class (org.maplibre.gl:android-sdk): the served one starts native
 * code (the connectivity listener) that can't load under Robolectric. It only keeps the context.
 */
public final class MapLibre {
    private static MapLibre instance;
    private final Context context;

    private MapLibre(Context context) {
        this.context = context;
    }

    public static synchronized MapLibre getInstance(Context context) {
        if (instance == null) instance = new MapLibre(context.getApplicationContext());
        return instance;
    }

    public static Context getApplicationContext() {
        return instance.context;
    }
}
