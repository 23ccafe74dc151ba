package android.support.v4.content;

import android.content.Context;

/** Stand-in for the support library's android.support.v4.content.ContextCompat: hands on to Context. */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Needs API 23 here; the library also works below it.
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
