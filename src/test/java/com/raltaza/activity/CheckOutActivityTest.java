/*
 * Robolectric tests that drive the checkout screen through the Shop helper, which is started and
 * signed in before each test and settled after it. Each test reaches checkout through open(),
 * which taps the first address on the address list and builds CheckOutActivity from the Intent
 * that tap started. The tests then check charges, coupons, outlet warnings, payment choice and
 * order placement through the views. Several tests edit Shop.data() or post an address change
 * before open(), so the screen loads the changed shop, outlets, coupons or pincode. Waits go
 * through Shop.await, and idling the main looper lets dialogs and posted work run.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltaza.R;
import com.talnonix.Shop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class CheckOutActivityTest {

    @Before
    public void setUp() throws Exception {
        // Started and signed in before every test, so open() can reach the customer's address list
        // and cart.
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        // The same settle call a test can make mid-way lets outstanding work run out before the
        // next test starts.
        Shop.settle();
    }

    /** From the address list, "Deliver here" on the seed address; waits for the charges and the delivery info. */
    private CheckOutActivity open() throws Exception {
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        LinearLayout rows = select.findViewById(R.id.llAddress);
        // The address rows arrive asynchronously, so the first row is tapped only once at least
        // one has been added.
        Shop.await(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.txtDeliverHere).performClick();
        // The tap only records the started Intent; checkout is built from it so it gets the extras
        // the address screen put in.
        Intent intent = shadowOf(select).getNextStartedActivity();
        assertEquals(CheckOutActivity.class.getName(), intent.getComponent().getClassName());
        CheckOutActivity checkout = Robolectric.buildActivity(CheckOutActivity.class, intent).setup().get();
        View go = checkout.findViewById(R.id.rlContinue);
        // Continue turning enabled marks a finished charges reply; a second of looper time then
        // runs delayed posts that may start another refresh, hence the second wait.
        Shop.await(go::isEnabled);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Shop.await(go::isEnabled);
        return checkout;
    }

    private static String text(CheckOutActivity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Ticks the terms and the first slot, then Continue. */
    private static void placeOrder(CheckOutActivity checkout) {
        checkout.findViewById(R.id.rlTermsAndConditions).performClick();
        ((RadioGroup) checkout.findViewById(R.id.rgSlots)).getChildAt(0).performClick();
        // Continue comes last so the terms and slot choices it checks are already set.
        checkout.findViewById(R.id.rlContinue).performClick();
    }

    private static boolean orderPlacedShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog holding txtViewOrder counts, so the distance or pincode warning
        // does not; null before any dialog has shown.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.txtViewOrder) != null;
    }

    @Test
    public void checkoutShowsItemsChargesOutletsAndSlotsForTheAddress() throws Exception {
        CheckOutActivity checkout = open();
        // The totals follow from the seeded cart: items 887 plus 40 shipping gives 927 payable.
        assertEquals("221 Park Street", text(checkout, R.id.tvAddLine1));
        assertEquals(2, ((RecyclerView) checkout.findViewById(R.id.rvMyCart)).getChildCount());
        assertEquals("\u20B9 887", text(checkout, R.id.tvTotalPrice));
        assertEquals("\u20B9 40", text(checkout, R.id.tvShippingCharge));
        assertEquals("\u20B9 927", text(checkout, R.id.tvAmountPayable));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.cvSlotsDelivery).getVisibility());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.tvCoupons).getVisibility());
        assertEquals("Corner Shop Connaught Place (0.3 km)", text(checkout, R.id.txtSelectedOutlet));

        // Pickup makes shipping Free, so the payable falls back to the item total, 887.
        checkout.findViewById(R.id.rlPickup).performClick();
        Shop.await(() -> text(checkout, R.id.tvShippingCharge).equals("Free"));
        assertEquals("\u20B9 887", text(checkout, R.id.tvAmountPayable));

        // An outlet beyond the delivery range raises the distance warning.
        ((Spinner) checkout.findViewById(R.id.spnOutlets)).setSelection(2);
        // Idling lets the spinner's selection callback run and show the warning dialog.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is an outlet 23.7 km away, past the 15.0 km limit named in the message.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sorry! Delivery is only available in 15.0Km. Your selected outlet is 23.7 Km. Either choose PICKUP or change outlet.",
                shadowOf(warning).getMessage().toString());

        checkout.findViewById(R.id.btnViewInDetail).performClick();
        Intent policy = shadowOf(checkout).getNextStartedActivity();
        assertEquals(WebActivityForCheckOut.class.getName(), policy.getComponent().getClassName());
        // The refund-policy URL ends in merchant id 101, the id the order query in a later test
        // also sends.
        assertEquals("http://localhost:8765/web/refund-policy/101", policy.getStringExtra("url"));
    }

    @Test
    public void couponsChangeThePayableAmountAndOnlyAnAppliedOneIsSent() throws Exception {
        CheckOutActivity checkout = open();
        View go = checkout.findViewById(R.id.rlContinue);
        ((EditText) checkout.findViewById(R.id.edtCouponCode)).setText("SAVE10");
        checkout.findViewById(R.id.btnApply).performClick();
        // Continue becoming enabled again is taken as the sign that the coupon reply has landed.
        Shop.await(go::isEnabled);
        // The 88 saved comes off the 927 payable: 927 - 88 = 839.
        assertEquals("\u20B9 839", text(checkout, R.id.tvAmountPayable));
        assertEquals("(coupon applied saved 88)", text(checkout, R.id.txtCouponDiscount));

        // A second tap on the same button removes the coupon; its label returning to Apply marks
        // that, and payable is back at 927.
        checkout.findViewById(R.id.btnApply).performClick();
        Shop.await(() -> text(checkout, R.id.btnApply).equals("Apply"));
        assertEquals("\u20B9 927", text(checkout, R.id.tvAmountPayable));

        checkout.findViewById(R.id.tvCoupons).performClick();
        // The offers screen is started for a result, so its Intent is taken from the for-result
        // queue, not getNextStartedActivity.
        Intent offersIntent = shadowOf(checkout).getNextStartedActivityForResult().intent;
        AvailableStoreOffersActivity offers = Robolectric.buildActivity(AvailableStoreOffersActivity.class, offersIntent).setup().get();
        // The third offer is tapped, and its result code and Intent are handed back to checkout as
        // if the offers screen had finished.
        shadowOf((ListView) offers.findViewById(R.id.lvItems)).performItemClick(2);
        shadowOf(checkout).receiveResult(offersIntent, shadowOf(offers).getResultCode(), shadowOf(offers).getResultIntent());
        // The charge refresh that followed the removal also enables Continue, with the amount
        // without a coupon; the coupon's own reply is the one that sets Remove.
        Shop.await(() -> go.isEnabled() && text(checkout, R.id.btnApply).equals("Remove"));
        assertEquals("FASHION20", text(checkout, R.id.edtCouponCode));
        // Picking an offer fills the code field and applies it: 838 payable, 89 below 927.
        assertEquals("\u20B9 838", text(checkout, R.id.tvAmountPayable));

        // Removed, then a code typed but not applied: the order goes without it (FLAT100 would be refused here).
        checkout.findViewById(R.id.btnApply).performClick();
        Shop.await(() -> text(checkout, R.id.btnApply).equals("Apply"));
        ((EditText) checkout.findViewById(R.id.edtCouponCode)).setText("FLAT100");
        placeOrder(checkout);
        Shop.await(CheckOutActivityTest::orderPlacedShown);
    }

    @Test
    public void cashOrderEmptiesTheCartAndShowsInMyOrders() throws Exception {
        CheckOutActivity checkout = open();
        placeOrder(checkout);
        Shop.await(CheckOutActivityTest::orderPlacedShown);
        // View order starts My Orders and finishes checkout.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtViewOrder).performClick();
        Intent next = shadowOf(checkout).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(checkout.isFinishing());

        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class, next).setup().get();
        RecyclerView list = orders.findViewById(R.id.rvMyOrders);
        Shop.await(() -> list.getChildCount() > 0);
        assertEquals("Placed", ((TextView) list.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString());
        // The new order is first, Placed, at the 927 payable including shipping; the total text
        // starts with a space.
        assertEquals(" \u20B9 927", ((TextView) list.getChildAt(0).findViewById(R.id.txtTotal)).getText().toString());

        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        TextView noData = cart.findViewById(R.id.txtNoData);
        // A freshly built cart screen shows the empty-cart text once its load ends, as the cash
        // order emptied the cart.
        Shop.await(() -> noData.getText().toString().equals("No product added"));
    }

    @Test
    public void onlinePaymentOpensTheStandInPaymentPageAndTheOrderStaysUnpaid() throws Exception {
        CheckOutActivity checkout = open();
        checkout.findViewById(R.id.rbCardPayment).performClick();
        // Choosing card payment refreshes the charges, so Continue is awaited again before
        // ordering.
        Shop.await(checkout.findViewById(R.id.rlContinue)::isEnabled);
        placeOrder(checkout);
        // The payment page opens only after the order reply; peeking leaves the Intent queued for
        // the next line.
        Shop.await(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        Intent payment = shadowOf(checkout).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), payment.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, payment).setup().get();
        assertEquals("Payment", ((TextView) web.findViewById(R.id.txtTitle)).getText().toString());
        String url = payment.getStringExtra("url");
        // Only the prefix is fixed: id 1 and order code OD101; what follows it is not checked.
        assertTrue(url, url.startsWith("http://localhost:8765/web/mobilepayment?page=merchant_input&id=1&ordercode=OD101"));
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole response body as one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("Online payment is not available here.") && page.contains("stays unpaid: Awaiting payment"));
        }
    }

    @Test
    public void pickupAfterACancelledDistanceWarningCanBeOrdered() throws Exception {
        CheckOutActivity checkout = open();
        ((Spinner) checkout.findViewById(R.id.spnOutlets)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the distance warning keeps the far outlet and shows the inline outlet warning
        // instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.txtOutletWarning).getVisibility());

        // With pickup the far outlet no longer blocks the order, so it is placed despite the
        // warning.
        checkout.findViewById(R.id.rlPickup).performClick();
        Shop.await(checkout.findViewById(R.id.rlContinue)::isEnabled);
        placeOrder(checkout);
        Shop.await(CheckOutActivityTest::orderPlacedShown);
    }

    @Test
    public void oneOutletNoCouponsAndAnUnservedPincode() throws Exception {
        JSONObject data = Shop.data();
        // Edited before open(), so the screen loads one outlet, no coupons and an address at
        // pincode 110019, which the shop does not serve.
        data.put("outlets", new JSONArray().put(data.getJSONArray("outlets").get(0)));
        data.put("coupons", new JSONArray());
        data.getJSONArray("addresses").getJSONObject(0).put("zipcode", "110019");

        CheckOutActivity checkout = open();
        // With an empty coupon list the coupon link is hidden.
        assertEquals(View.GONE, checkout.findViewById(R.id.tvCoupons).getVisibility());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Warning!", shadowOf(warning).getTitle().toString());
        // The negative button dismisses the pincode warning and leaves the inline outlet warning
        // visible.
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.txtOutletWarning).getVisibility());

        placeOrder(checkout);
        // No delivery method is chosen yet, so Continue only shows a toast and places nothing.
        assertEquals("Please choose a delivery method", ShadowToast.getTextOfLatestToast());
        checkout.findViewById(R.id.rlPickup).performClick();
        Shop.await(checkout.findViewById(R.id.rlContinue)::isEnabled);
        // Terms and slot stay ticked from placeOrder, so a bare Continue tap is enough once pickup
        // is chosen.
        checkout.findViewById(R.id.rlContinue).performClick();
        Shop.await(CheckOutActivityTest::orderPlacedShown);
    }

    @Test
    public void yesOnAnUnservedPincodeShowsThePayableTheOrderIsRecordedAt() throws Exception {
        // The address is moved to pincode 110019 through a post rather than Shop.data(), before
        // open() reads it.
        Shop.post("updatecustomeraddress", "customerid", "1", "customeraddressid", "1", "address1", "221 Park Street",
                "address2", "Connaught Place", "cityid", "New Delhi", "stateid", "Delhi", "zipcode", "110019",
                "latitude", "28.6328", "longitude", "77.2197");
        CheckOutActivity checkout = open();
        // The positive button accepts the unserved pincode and goes on to checkout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        placeOrder(checkout);
        Shop.await(CheckOutActivityTest::orderPlacedShown);
        // The order just placed is the first of up to five fetched for customer 1 and merchant
        // 101.
        JSONObject order = Shop.post("mobileorderdetails", "customerid", "1", "merchantid", "101", "limit", "5", "skip", "0")
                .getJSONArray("data").getJSONObject(0);
        assertEquals("2", order.getString("delivery_method"));
        // The amount the order was recorded at must equal the payable checkout displayed at the
        // moment it was placed.
        assertEquals("\u20B9 " + order.getString("order_payable_amount"), text(checkout, R.id.tvAmountPayable));
    }

    @Test
    public void aShopThatOnlyOffersPickupShowsThePickupCharges() throws Exception {
        // Setting delivery.available to 0 before open() hides the shipping option row and shows
        // shipping as Free.
        Shop.data().getJSONObject("shop").getJSONObject("delivery").put("available", 0);
        CheckOutActivity checkout = open();
        assertEquals(View.GONE, checkout.findViewById(R.id.rlShippingOption).getVisibility());
        assertEquals("Free", text(checkout, R.id.tvShippingCharge));
        // Pickup is forced, so the charges are those of pickup (887), not of shipping (927).
        assertEquals("\u20B9 887", text(checkout, R.id.tvAmountPayable));
    }
}
