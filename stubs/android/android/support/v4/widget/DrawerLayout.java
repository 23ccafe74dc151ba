package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's android.support.v4.widget.DrawerLayout: a FrameLayout whose
 * children with a left/right/start/end layout_gravity are drawers, drawn over the content. A
 * drawer is open while it is visible: it starts hidden, and openDrawer/closeDrawer show or hide it
 * at once (no sliding) and tell the listener: onDrawerSlide with 1 or 0, then onDrawerOpened or
 * onDrawerClosed. Opening an open drawer or closing a closed one does nothing.
 */
public class DrawerLayout extends FrameLayout {
    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int side = ((LayoutParams) child.getLayoutParams()).gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (side == Gravity.LEFT || side == Gravity.RIGHT) {
                child.setVisibility(GONE);
            }
        }
    }

    /** Keeps one listener: a later call replaces the earlier one. */
    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Takes any view; the library throws for a non-drawer.
     */
    public boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }

    public void openDrawer(View drawerView) {
        if (isDrawerOpen(drawerView)) {
            return;
        }
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
        // onDrawerStateChanged is never called, unlike the library.
        if (listener != null) {
            listener.onDrawerSlide(drawerView, 1f);
            listener.onDrawerOpened(drawerView);
        }
    }

    public void closeDrawer(View drawerView) {
        if (!isDrawerOpen(drawerView)) {
            return;
        }
        drawerView.setVisibility(GONE);
        if (listener != null) {
            listener.onDrawerSlide(drawerView, 0f);
            listener.onDrawerClosed(drawerView);
        }
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
