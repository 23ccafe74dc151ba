/*
 * Drives the app from SplashActivity through LandingActivity to ActivityMyAccount under
 * Robolectric and checks the three account rows. Shop.start runs before each test and Shop.settle
 * after it.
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
public class ActivityMyAccountTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void myAccountShowsTheStoredNameMobileAndEmail() throws Exception {
        Shop.signIn();
        // The landing screen is built from the Intent that the splash started, so it receives the
        // name extra SplashActivity adds.
        Intent toLanding = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, toLanding).setup().get();
        // The landing screen's ids come from com.talnonix.R, and the account screen's ids from
        // com.raltaza.R.
        landing.findViewById(com.talnonix.R.id.rl_Myaccount).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(ActivityMyAccount.class.getName(), next.getComponent().getClassName());

        ActivityMyAccount account = Robolectric.buildActivity(ActivityMyAccount.class, next).setup().get();
        // The test waits for exactly three rows before reading any of them.
        Shop.await(() -> ((ListView) account.findViewById(R.id.lvItems)).getChildCount() == 3);
        ListView rows = account.findViewById(R.id.lvItems);
        // Each row's text is its label, a newline, then the stored value.
        assertEquals("Name\nAsha Verma", ((TextView) rows.getChildAt(0)).getText().toString());
        assertEquals("Mobile\n9876543210", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("E-mail\nasha@example.com", ((TextView) rows.getChildAt(2)).getText().toString());
    }
}
