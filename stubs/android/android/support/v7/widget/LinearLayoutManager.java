// Stand-in for android.support.v7.widget.LinearLayoutManager (support library "recyclerview-v7"):
// tells its RecyclerView to stack the items in one vertical or horizontal line, and answers which
// positions show in the list's viewport.
package android.support.v7.widget;

import android.content.Context;

import java.util.List;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;
    private final boolean reverseLayout;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }

    public void setOrientation(int orientation) {
        // Any value but VERTICAL lays out horizontally; the library throws for other values.
        this.orientation = orientation;
        if (rv != null) {
            rv.requestLayout();
        }
    }

    /** The first position that shows, even in part, in the viewport; -1 when none does. */
    public int findFirstVisibleItemPosition() {
        List<Integer> shown = rv == null ? null : rv.shownPositions();
        return shown == null || shown.isEmpty() ? -1 : shown.get(0);
    }

    /** The last position that shows, even in part, in the viewport; -1 when none does. */
    public int findLastVisibleItemPosition() {
        List<Integer> shown = rv == null ? null : rv.shownPositions();
        return shown == null || shown.isEmpty() ? -1 : shown.get(shown.size() - 1);
    }

    @Override
    boolean vertical() {
        return orientation == VERTICAL;
    }

    @Override
    boolean reverse() {
        return reverseLayout;
    }
}
