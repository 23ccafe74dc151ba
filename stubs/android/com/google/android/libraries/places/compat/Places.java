package com.google.android.libraries.places.compat;

import android.content.Context;

/** Stand-in for the Places SDK compat library's Places: the entry point to its clients. */
public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        return new GeoDataClient();
    }

    public static PlaceDetectionClient getPlaceDetectionClient(Context context) {
        return new PlaceDetectionClient();
    }
}
