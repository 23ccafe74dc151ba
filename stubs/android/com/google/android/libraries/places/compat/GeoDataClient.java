package com.google.android.libraries.places.compat;

/**
 * Stand-in for the Places SDK compat library's GeoDataClient, the client of a remote place-data
 * service. The app only holds one, so it has no members.
 */
public final class GeoDataClient {

    GeoDataClient() {
    }
}
