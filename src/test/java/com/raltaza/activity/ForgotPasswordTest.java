/*
 * Opens the password-reset screen through the login screen's forgot-password link and checks the
 * toast each submission gets back. A known mobile number gets the reset-link message. An unknown
 * e-mail gets the no-account message. Both inputs go through the same reset screen, so the toast
 * log is cleared before each submission and the test waits for a new toast before reading it.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.raltaza.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void resetAnswersWithTheServersMessageForAKnownAndAnUnknownCustomer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetpass).performClick();
        // Under Robolectric the click only records the started intent. The reset screen is then
        // built from that intent so it gets whatever the login screen put in it.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        ForgotPassword reset = Robolectric.buildActivity(ForgotPassword.class, next).setup().get();

        String[][] cases = {{"9876543210", "A link to reset your password has been sent to asha@example.com"},
                {"nobody@example.com", "No account found with this mobile or e-mail"}};
        for (String[] c : cases) {
            // Without this reset, the first case's toast would already satisfy the wait for the
            // second case, and the second comparison would read the earlier reply.
            ShadowToast.reset();
            ((EditText) reset.findViewById(R.id.etMobEmail)).setText(c[0]);
            reset.findViewById(R.id.btnSubmit).performClick();
            Shop.await(() -> ShadowToast.shownToastCount() > 0);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
