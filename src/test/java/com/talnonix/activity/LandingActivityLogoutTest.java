/*
 * Drives logout from the landing screen's drawer against the local ShopServer and checks what
 * logout clears. setUp resets the server's data before the test, and tearDown waits until the
 * app's pending requests are answered and their replies handled, so none spills into another test.
 * The test signs the seed customer in, stores a cart locally, reaches LandingActivity through the
 * Intent SplashActivity starts, confirms the logout dialog and then checks the stored customer,
 * the cart and the drawer.
 */
package com.talnonix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raltaza.utils.AppUtils;
import com.talnonix.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityLogoutTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void logoutFromTheDrawerClearsTheCustomerAndTheCart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Shop.signIn();
        // This stored cart is what logout must reset to an empty cart list.
        AppUtils.setLocalCartData(app, "{\"cart\":[{\"merchant_id\":\"101\",\"models\":[{\"product_model_id\":\"1001\",\"quantity\":\"1\"}]}]}");
        // SplashActivity is built first so that LandingActivity gets the same Intent the launcher
        // path produces.
        Intent toLanding = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, toLanding).setup().get();
        // dataBundle is set only once the landing data has come back, so checking before that
        // would race the app's request.
        Shop.await(() -> landing.dataBundle != null);
        TextView logout = landing.findViewById(R.id.text_logout);
        assertEquals("Logout", logout.getText().toString());
        assertEquals(2, AppUtils.getCartCount(app));

        // The click only shows a confirmation; nothing is cleared until the positive button is
        // pressed.
        landing.findViewById(R.id.rl_logout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to Logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posts, so the toast and the
        // cleared storage are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.getUserId(app));
        assertEquals("", AppUtils.getLoginToken(app));
        // The drawer label and cart badge change back on the same screen, which stays open after
        // logout.
        assertEquals(0, AppUtils.getCartCount(app));
        assertEquals("{\"cart\":[]}", AppUtils.getLocalCartData(app));
        assertEquals("Login", logout.getText().toString());
        assertEquals(View.GONE, landing.findViewById(R.id.tvCartCount).getVisibility());
    }
}
