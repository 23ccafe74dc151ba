/*
 * Robolectric tests for the contact screen, which shows the shop's address, phone and mail and
 * lists its other outlets. Each tapped row starts a map view, dialler or mail chooser Intent,
 * which assertStarted checks by action and data. The first test reaches the screen through splash
 * and landing, and the others build it directly after open() stores merchant 101. Phone numbers
 * set in Shop.data() reach the tel: URI as written, and with Shop offline no row starts anything.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void contactShowsTheShopAndItsOutletsAndOpensMapDiallerAndMail() throws Exception {
        // Splash's next started Intent becomes landing's, so landing gets whatever splash passed
        // on.
        Intent toLanding = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get()).getNextStartedActivity();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, toLanding).setup().get();
        // The drawer id comes from the com.talnonix R, the package LandingActivity lives in.
        landing.findViewById(com.talnonix.R.id.rlConactUs).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());

        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, next).setup().get();
        RecyclerView outlets = contact.findViewById(R.id.rvOtherAddress);
        // The outlet list loads asynchronously, so no text is read until at least one row has
        // arrived.
        Shop.await(() -> outlets.getChildCount() > 0);
        // Texts are read from the decor view, the whole window, with the same helper used on
        // outlet rows.
        View screen = contact.getWindow().getDecorView();
        assertEquals("Address: Corner Shop, 12 Market Road, New Delhi, Delhi \nPincode: 110001", text(screen, R.id.txtAddress));
        assertEquals("Phone: 9811100000", text(screen, R.id.txtPhone));
        assertEquals("For any query: \nsupport@cornershop.example", text(screen, R.id.txtQuery));
        // The shop's own outlet is its address above; the other two are listed.
        assertEquals(View.VISIBLE, contact.findViewById(R.id.txtOtherAddress).getVisibility());
        assertEquals(2, outlets.getChildCount());
        // Outlet rows carry no "Address:" prefix, unlike the shop's own line.
        assertEquals("4 Central Market, New Delhi, Delhi \nPincode: 110024", text(outlets.getChildAt(0), R.id.txtAddress));

        contact.findViewById(R.id.rlAddress).performClick();
        // The map URI gives latitude and longitude to six decimals: 28.6315 becomes 28.631500.
        assertStarted(contact, Intent.ACTION_VIEW, "http://maps.google.com/maps?q=loc:28.631500,77.216700");
        contact.findViewById(R.id.rlPhone).performClick();
        assertStarted(contact, Intent.ACTION_DIAL, "tel:9811100000");
        contact.findViewById(R.id.rlQuery).performClick();
        // The mail tap starts a chooser; its EXTRA_INTENT holds the ACTION_SEND Intent with the
        // address.
        Intent mail = shadowOf(contact).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@cornershop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Row 1's own address and phone views start Intents with that outlet's coordinates and
        // number.
        outlets.getChildAt(1).findViewById(R.id.txtAddress).performClick();
        assertStarted(contact, Intent.ACTION_VIEW, "http://maps.google.com/maps?q=loc:28.468300,77.064700");
        outlets.getChildAt(1).findViewById(R.id.txtPhone).performClick();
        assertStarted(contact, Intent.ACTION_DIAL, "tel:9811100002");
    }

    @Test
    public void phonesAreDialledAsTheShopWritesThem() throws Exception {
        Shop.data().getJSONObject("shop").put("phone", "011-41550000");
        // Outlet index 2 in the data shows as row 1, since the shop's own outlet is not listed.
        Shop.data().getJSONArray("outlets").getJSONObject(2).put("phone", "01244001234");

        ContactUsActivity contact = open();
        RecyclerView outlets = contact.findViewById(R.id.rvOtherAddress);
        Shop.await(() -> outlets.getChildCount() > 0);
        contact.findViewById(R.id.rlPhone).performClick();
        // The hyphen stays in the dialled number.
        assertStarted(contact, Intent.ACTION_DIAL, "tel:011-41550000");
        outlets.getChildAt(1).findViewById(R.id.txtPhone).performClick();
        assertStarted(contact, Intent.ACTION_DIAL, "tel:01244001234");
    }

    @Test
    public void rowsTappedWithNoNetworkOpenNothing() throws Exception {
        Shop.offline();
        ContactUsActivity contact = open();
        // Settling lets the failed loads finish, so the taps below land on a screen with nothing
        // loaded.
        Shop.settle();
        for (int row : new int[]{R.id.rlAddress, R.id.rlPhone, R.id.rlQuery}) {
            contact.findViewById(row).performClick();
        }
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    /** Opens the contact screen as the landing screen's drawer does. */
    private static ContactUsActivity open() {
        // The merchant id is stored through AppUtils first, as the screen is built with no Intent
        // extras.
        AppUtils.setMerchantId(RuntimeEnvironment.getApplication(), "101");
        return Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void assertStarted(ContactUsActivity contact, String action, String uri) {
        // getNextStartedActivity removes what it returns, so consecutive calls check consecutive
        // starts; with no start it returns null and the next line throws.
        Intent started = shadowOf(contact).getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(uri, started.getDataString());
    }
}
