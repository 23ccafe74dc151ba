/*
 * Covers the login screen in three ways. First, a guest opens it from the landing screen's drawer,
 * and its result makes the landing screen show the customer's name and cart. Second, local form
 * checks reject input with a message and send nothing. Third, a guest cart stored on the device
 * ends up in the customer's cart as Shop reports it. Robolectric builds each activity from the
 * intent its predecessor started, and Shop.await polls until the asynchronous replies have changed
 * the screen or the values AppUtils stores.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;
import com.talnonix.Shop;
import com.talnonix.activity.LandingActivity;
import com.talnonix.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * This is the application context used to read and write what AppUtils keeps on the device for
     * the signed-in user and the guest cart.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void loginFromTheDrawerReloadsTheLandingScreenForTheCustomer() throws Exception {
        // The landing screen is opened from the splash screen's next intent, so it receives
        // whatever the splash screen passes on.
        Intent toLanding = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class, toLanding).setup();
        LandingActivity landing = controller.get();
        // The drawer label is read only after the landing screen has its data bundle.
        Shop.await(() -> landing.dataBundle != null);
        TextView logout = landing.findViewById(com.talnonix.R.id.text_logout);
        assertEquals("Login", logout.getText().toString());

        landing.findViewById(com.talnonix.R.id.rl_logout).performClick();
        // For a guest, this row opens login for a result. The request code 100 recorded here is
        // fed back to the landing screen below together with the login result.
        ShadowActivity.IntentForResult toLogin = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(100, toLogin.requestCode);
        // The landing screen is paused and stopped while login is in front, so the restart and
        // resume below take it through its return path.
        controller.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        submit(login, "asha@example.com", "secret123");
        Shop.await(login::isFinishing);
        // A successful login finishes the screen with result code 200. It leaves the user id and
        // login token from the reply in storage.
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals("1", AppUtils.getUserId(app));
        assertEquals("tok-1-8f3a", AppUtils.getLoginToken(app));

        // The result is delivered first and the landing screen is then restarted and resumed, the
        // same order Android uses when returning from a screen opened for a result.
        shadowOf(landing).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        controller.restart().resume();
        TextView badge = landing.findViewById(com.talnonix.R.id.tvCartCount);
        // The reload asks for the customer's home: the badge shows the two lines of the seed cart.
        Shop.await(() -> badge.getText().toString().equals("2"));
        assertEquals("Logout", logout.getText().toString());
        assertEquals("Asha Verma", ((TextView) landing.findViewById(com.talnonix.R.id.text_username)).getText().toString());
    }

    @Test
    public void formChecksShowTheirMessageAndSendNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View spinner = login.findViewById(R.id.progressbar);
        // Each case gives user, password and expected message. Empty details, with or without a
        // password, ask for details. A missing password asks for one. The nine-digit 987654321 is
        // rejected as a mobile number. The hidden spinner and the empty user id show that no
        // request went out.
        Object[][] cases = {{"", "", R.string.enter_detail}, {"", "secret123", R.string.enter_detail},
                {"9876543210", "", R.string.enter_pass}, {"987654321", "secret123", R.string.invalid_mobile}};
        for (Object[] c : cases) {
            ShadowToast.reset();
            submit(login, (String) c[0], (String) c[1]);
            assertEquals(login.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, spinner.getVisibility());
        }
        assertEquals("", AppUtils.getUserId(app));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password secret12 differs from secret123, which the successful logins use, so the
        // reply is a refusal.
        submit(login, "9876543210", "secret12");
        // The spinner shows as soon as the request is sent and is hidden again when the reply
        // comes back, so its disappearance is what the wait below keys on.
        assertEquals(View.VISIBLE, login.findViewById(R.id.progressbar).getVisibility());
        Shop.await(() -> login.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals("Invalid mobile/e-mail or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", AppUtils.getUserId(app));
    }

    @Test
    public void theGuestCartGoesIntoTheCustomersCart() throws Exception {
        // Merchant 101 is both the merchant id of the stored guest entry and the shop whose cart
        // is read back afterwards.
        AppUtils.setMerchantId(app, "101");
        // The guest cart as the product screen stores it: one entry per shop, its models.
        AppUtils.setLocalCartData(app, "{\"cart\":[{\"merchant_id\":\"101\",\"models\":["
                + "{\"product_model_id\":\"1001\",\"quantity\":\"3\"},{\"product_model_id\":\"1003\",\"quantity\":\"2\"}]}]}");
        AppUtils.setCartCount(app, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "9876543210", "secret123");
        Shop.await(login::isFinishing);

        // The customer's cart ends with three lines. Guest model 1001 arrives with its quantity of
        // 3.
        assertEquals(3, Shop.post("mobilecartlist", "customerid", "1", "merchantid", "101").getJSONArray("data").length());
        assertEquals(3, Shop.inCart("1001"));
        // 1003 was in the customer's cart once already: the guest's two are added to it.
        assertEquals(3, Shop.inCart("1003"));
        // Once the merge is done, the device copy is reset to an empty cart list and the stored
        // count to 0.
        assertEquals("{\"cart\":[]}", AppUtils.getLocalCartData(app));
        assertEquals(0, AppUtils.getCartCount(app));
    }

    /**
     * Fills both fields and taps the login button. The form checks and any request start from this
     * click.
     */
    private static void submit(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.etMobEmail)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }
}
