package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception for a service the user could repair (install,
 * update, enable), with the status code that says what is wrong.
 */
public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;

    /**
     * Unlike the Play services class, this one carries no repair Intent.
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
