package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/** Stand-in for the Places SDK compat library's Place: a named place, its address and position. */
public final class Place implements Serializable {

    private final CharSequence name;
    private final CharSequence address;
    private final LatLng latLng;

    public Place(CharSequence name, CharSequence address, LatLng latLng) {
        this.name = name;
        this.address = address;
        this.latLng = latLng;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
