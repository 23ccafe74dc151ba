/*
 * Opens notifications from the landing screen's row for a signed-in customer and checks the list
 * that comes back. Each row's text is title, message and date on separate lines, so titles are
 * compared by splitting on newlines. The four rows mix the customer's own notices with a shop-wide
 * one, in date order with the newest first.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaza.R;
import com.talnonix.Shop;
import com.talnonix.activity.LandingActivity;
import com.talnonix.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationsTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void notificationsListTheCustomersAndTheShopsNewestFirst() throws Exception {
        // Signing in before the splash screen makes the landing screen, and the notifications it
        // opens, belong to customer 1.
        Shop.signIn();
        Intent toLanding = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, toLanding).setup().get();
        landing.findViewById(com.talnonix.R.id.rlNoti).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(MyNotifications.class.getName(), next.getComponent().getClassName());

        MyNotifications notifications = Robolectric.buildActivity(MyNotifications.class, next).setup().get();
        ListView rows = notifications.findViewById(R.id.lvItems);
        // The wait is only for the first rows to be laid out. The adapter count then covers all
        // four entries, not only the visible ones.
        Shop.await(() -> rows.getChildCount() > 0);
        assertEquals(4, rows.getAdapter().getCount());
        // Each row joins title, message and a date formatted as month, day, year and 12-hour time.
        assertEquals("Order placed\nWe received your order OD1010006.\nJun 29 2024 10:01 AM",
                ((TextView) rows.getChildAt(0)).getText().toString());
        // The shop-wide notice sits among the customer's own, by date.
        assertEquals("Staples sale", ((TextView) rows.getChildAt(1)).getText().toString().split("\n")[0]);
        assertEquals("Order delivered", ((TextView) rows.getChildAt(3)).getText().toString().split("\n")[0]);
    }
}
