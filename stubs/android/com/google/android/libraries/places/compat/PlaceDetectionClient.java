package com.google.android.libraries.places.compat;

/**
 * Stand-in for the Places SDK compat library's PlaceDetectionClient, the client of a remote
 * current-place service. The app only holds one, so it has no members.
 */
public final class PlaceDetectionClient {

    PlaceDetectionClient() {
    }
}
