package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings: the map's on-screen controls. Nothing is drawn here, so
 * the settings are only kept.
 */
public final class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
