package android.support.v4.app;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the support library's android.support.v4.app.ActivityCompat: hands on to the
 * framework Activity (checkSelfPermission comes from ContextCompat).
 */
public class ActivityCompat extends ContextCompat {

    /**
     * This always calls the framework method, while the library does so only from API 23 onward.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
