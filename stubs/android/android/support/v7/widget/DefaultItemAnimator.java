// Stand-in for android.support.v7.widget.DefaultItemAnimator (support library "recyclerview-v7"):
// items that appear in a list already on screen (a new page, an insert) fade in.
package android.support.v7.widget;

import android.view.View;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {

    /**
     * Only additions animate; the library also animates removals, moves and changes.
     */
    @Override
    void animateAdd(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(150);
    }
}
