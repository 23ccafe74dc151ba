// Stand-in for android.support.v7.widget.GridLayoutManager (support library "recyclerview-v7"):
// a LinearLayoutManager whose rows (or columns, when horizontal) hold spanCount equal cells.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, VERTICAL, false);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        // No check here; the library throws for a spanCount below 1.
        this.spanCount = spanCount;
    }

    @Override
    int spans() {
        return spanCount;
    }
}
