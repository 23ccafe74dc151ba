/*
 * Checks the cold start. SplashActivity hands over to LandingActivity and finishes. The landing
 * screen then shows the seed shop's title, categories, banners and home feed from the local
 * ShopServer. setUp resets the server's data, and tearDown waits until the app's pending requests
 * are answered and handled.
 */
package com.talnonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnonix.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void launcherOpensTheLandingScreenWithTheShopsData() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen starts the landing screen and finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, next).setup().get();
        // Waiting for feed rows makes the counts below reflect the loaded data rather than an
        // empty layout.
        Shop.await(() -> landing.findViewById(R.id.recycler_view_landing) != null
                && ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildCount() > 0);

        // The shop name is shown in both the toolbar and the drawer header.
        assertEquals("Shop", ((TextView) landing.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Shop", ((TextView) landing.findViewById(R.id.tvDrawerTitle)).getText().toString());
        RecyclerView drawerCategories = landing.findViewById(R.id.rvCategory);
        // Four drawer categories and three pager dots follow the seed shop's categories and its
        // banner pages.
        assertEquals(4, drawerCategories.getChildCount());
        assertEquals(3, ((ViewGroup) landing.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // The shop lays its four categories out as a grid: an even count gets no "Offer & Discount" tile.
        assertEquals(4, ((RecyclerView) landing.findViewById(R.id.recyclerViewCategory)).getChildCount());
        // One home-feed section per collection of the seed data.
        assertEquals(8, ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildCount());
    }
}
