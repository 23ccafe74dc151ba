package com.google.android.gms.maps.model;

import java.io.Serializable;

/** Stand-in for Google Maps' LatLng: a point given by latitude and longitude in degrees. */
public final class LatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    /**
     * Kept as given; Google Maps' LatLng clamps latitude and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(latitude) + Double.hashCode(longitude);
    }
}
