package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Stand-in for the support library's android.support.v7.app.ActionBarDrawerToggle: a drawer
 * listener that follows how far the drawer is open and, on syncState(), gives the toolbar's
 * navigation button the description of what a tap does (open or close the drawer).
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Toolbar toolbar;
    private final int openDrawerDescription;
    private final int closeDrawerDescription;
    private float position;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        // drawerLayout is ignored; the library also makes the navigation button toggle the drawer.
        this.toolbar = toolbar;
        this.openDrawerDescription = openDrawerContentDescRes;
        this.closeDrawerDescription = closeDrawerContentDescRes;
    }

    public void syncState() {
        toolbar.setNavigationContentDescription(position >= 1f ? closeDrawerDescription : openDrawerDescription);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        position = Math.min(1f, Math.max(0f, slideOffset));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        position = 1f;
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        position = 0f;
        syncState();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
