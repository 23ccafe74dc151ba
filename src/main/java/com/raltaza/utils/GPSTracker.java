package com.raltaza.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

/**
 * Finds the device's position when created: the last known location of the GPS provider, else of
 * the network provider. Without location permission, or with no fix on the device, it has none.
 * It asks for no location updates.
 */
public class GPSTracker {

    /**
     * Stays null without permission or when neither provider has a last fix.
     */
    private Location location;

    public GPSTracker(Context context) {
        // Either fine or coarse permission is enough to try. With neither, no provider is asked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix wins whenever one exists, however old. The network provider is asked only when
        // GPS has none.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
    }
}
