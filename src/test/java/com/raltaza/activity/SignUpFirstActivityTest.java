/*
 * Robolectric tests of sign-up started from the login screen. setUp builds LoginActivity, and
 * openSignUp clicks its sign-up link and builds SignUpFirstActivity from the started intent.
 * submit fills in name, mobile and email plus a fixed password, then presses sign up. One test
 * logs in with the new account on the same login screen; the other checks the server's refusals.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpFirstActivityTest {
    /**
     * Built fresh in setUp for each test; both openSignUp and the login steps use it.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Shop.start();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void signUpMakesACustomerWhoCanThenLogIn() throws Exception {
        SignUpFirstActivity signUp = openSignUp();
        submit(signUp, "Ravi Kumar", "9123456780", "ravi@example.com");
        Shop.await(signUp::isFinishing);
        // The sign-up screen finishes and shows this toast, but the user is not logged in yet.
        assertEquals("Your account is ready, please login", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etMobEmail)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("ravi1234");
        // Logging in with the same email and the fixed password from submit finishes login with
        // code 200 and stores the name and mobile given at sign-up.
        login.findViewById(R.id.btnLogin).performClick();
        Shop.await(login::isFinishing);
        assertEquals(200, shadowOf(login).getResultCode());
        assertEquals("Ravi Kumar", AppUtils.getUsername(login));
        assertEquals("9123456780", AppUtils.getUsermobile(login));
    }

    @Test
    public void aTakenMobileOrEmailIsRefusedWithTheServersMessage() throws Exception {
        SignUpFirstActivity signUp = openSignUp();
        // Each case pairs a mobile and an email with the toast expected. The first reuses a taken
        // mobile. The second uses a taken email in capitals, so the check is expected to ignore
        // case.
        String[][] cases = {{"9876543210", "ravi@example.com", "This mobile number is already registered"},
                {"9123456780", "ASHA@example.com", "This e-mail is already registered"}};
        for (String[] c : cases) {
            // Resetting toasts for each case means the wait below sees only this submit's toast.
            ShadowToast.reset();
            submit(signUp, "Ravi Kumar", c[0], c[1]);
            Shop.await(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // A refusal leaves the form open, so the second case is sent on the same screen.
            assertFalse(signUp.isFinishing());
        }
    }

    private SignUpFirstActivity openSignUp() {
        login.findViewById(R.id.tvSignUp).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpFirstActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SignUpFirstActivity.class, next).setup().get();
    }

    private static void submit(SignUpFirstActivity signUp, String name, String mobile, String email) {
        ((EditText) signUp.findViewById(R.id.etName)).setText(name);
        ((EditText) signUp.findViewById(R.id.etMobile)).setText(mobile);
        ((EditText) signUp.findViewById(R.id.etEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.etPassword)).setText("ravi1234");
        signUp.findViewById(R.id.btnSignUp).performClick();
    }
}
