package com.google.android.gms.location;

import android.app.Activity;

/** Stand-in for Google Play services' LocationServices: the entry point to the location client. */
public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
