package com.google.android.gms.common;

/** Stand-in for Google Play services' exception for a service that is not on the device. */
public class GooglePlayServicesNotAvailableException extends Exception {

    /**
     * The real exception takes an int error code; this one keeps only a message.
     */
    public GooglePlayServicesNotAvailableException(String message) {
        super(message);
    }
}
