// Stand-in for android.support.v7.widget.LinearSmoothScroller (support library "recyclerview-v7"):
// scrolls its RecyclerView over time until the target item shows whole, taking
// calculateSpeedPerPixel() milliseconds for each pixel it moves.
package android.support.v7.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    public LinearSmoothScroller(Context context) {
    }

    /** Milliseconds per pixel: by default an inch of the screen takes 50 ms. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The library uses 25 ms per inch.
        return 50f / displayMetrics.densityDpi;
    }

    @Override
    float msPerPixel(DisplayMetrics metrics) {
        return calculateSpeedPerPixel(metrics);
    }
}
