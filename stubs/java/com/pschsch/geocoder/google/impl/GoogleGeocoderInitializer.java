package com.pschsch.geocoder.google.impl;

import android.content.Context;

/**
 * Stand-in for the pschsch geocoder's initializer (no registry here serves it): it holds the
 * application context that the geocoder reads.
 */
public class GoogleGeocoderInitializer {
    public static Context context;
}
