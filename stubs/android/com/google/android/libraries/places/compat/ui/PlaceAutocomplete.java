package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.libraries.places.compat.Place;

/**
 * Stand-in for the Places SDK compat library's PlaceAutocomplete: the place-search screen, a
 * remote service that is not available here. Its IntentBuilder therefore throws
 * GooglePlayServicesNotAvailableException, the caller's own path for a device without the
 * service. A search result, were one delivered, carries the chosen Place (or, on RESULT_ERROR,
 * a status text) as an extra of the result Intent, which getPlace and getStatus read.
 */
public final class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER;

    private static final String EXTRA_PLACE = "place";
    private static final String EXTRA_STATUS = "status";

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        return (Place) intent.getSerializableExtra(EXTRA_PLACE);
    }

    /**
     * The real getStatus returns a Status object; this one gives the status text, or null.
     */
    public static String getStatus(Context context, Intent intent) {
        return intent.getStringExtra(EXTRA_STATUS);
    }

    /** Builds the Intent that opens the search screen in the given mode. */
    public static class IntentBuilder {

        public IntentBuilder(int mode) {
        }

        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            throw new GooglePlayServicesNotAvailableException(
                    "Place search needs Google Play services, which this device does not have");
        }
    }
}
