/*
 * Drives the order-detail screen under Robolectric, always reaching it as a user does: the orders
 * list is built, its five seeded orders are awaited, a row is tapped, and the Intent that tap
 * started builds the detail activity. Each test signs in on a freshly started Shop in setUp, and
 * tearDown calls Shop.settle. The tests check the fields shown for an order, which bottom bar and
 * cancel control each order state gets, cancelling with its result handed back to the same list,
 * repeating an order into the cart, and the tracking steps.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaza.R;
import com.talnonix.Shop;

import org.json.JSONArray;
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
public class OrderDetailActivityTest {
    /**
     * Set by each open call and kept so a test can hand the detail screen's result back to this
     * same list instance.
     */
    MyOrdersActivity orders;
    /**
     * The Intent the list sent; receiveResult needs it to match the result to its request.
     */
    Intent detailIntent;

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** Opens the orders list as the drawer does and taps the order in row `row` (newest first). */
    private OrderDetailActivity open(int row) throws Exception {
        // A new orders list is built on every call, so calling open twice in one test replaces
        // both fields.
        orders = Robolectric.buildActivity(MyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class)).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rvMyOrders);
        // Rows are tapped only once all five are laid out, since getChildAt returns null for a
        // child that is not yet attached.
        Shop.await(() -> rv.getChildCount() == 5);
        rv.getChildAt(row).performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so it is read once and
        // stored.
        detailIntent = shadowOf(orders).getNextStartedActivity();
        return Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the screen's "Are you sure" dialog. */
    private static void confirm() {
        // Takes the most recent dialog, so it must run straight after the click that raised it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheOrderAndAnItemOpensItsProduct() throws Exception {
        OrderDetailActivity detail = open(3);
        assertEquals("Order Id: OD1010003", text(detail, R.id.txtOrderId));
        assertEquals("Order Date: 2024-06-01 09:10:00", text(detail, R.id.txtOrderDate));
        assertEquals("Status: Delivered", text(detail, R.id.txtStatus));
        assertEquals("Payment method: COD", text(detail, R.id.txtPaymentMode));
        assertEquals("Delivery method: Shipping", text(detail, R.id.txtDeliveryMode));
        assertEquals("221 Park Street", text(detail, R.id.tvAddLine1));
        assertEquals("Delhi - 110001", text(detail, R.id.tvState));
        // Payable is total minus discount, 1248 - 124 = 1124, and the savings line shows the same
        // 124 as a decimal.
        assertEquals("\u20B9 1248", text(detail, R.id.tvTotalPrice));
        assertEquals("- \u20B9 124", text(detail, R.id.tvDiscount));
        assertEquals("\u20B9 1124", text(detail, R.id.tvAmountPayable));
        assertEquals("Hurray! your total savings  \u20B9 124.0", text(detail, R.id.tvSavings));
        RecyclerView items = detail.findViewById(R.id.rvMyOrders);
        assertEquals(2, items.getChildCount());
        assertEquals("Non-stick Fry Pan 24cm", ((TextView) items.getChildAt(0).findViewById(R.id.tvProdName)).getText().toString());

        // Row 1 is the second item; the product screen gets its product id and the ordered
        // quantity as string extras, and the detail screen finishes as it opens it.
        items.getChildAt(1).performClick();
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailActivityNew.class.getName(), product.getComponent().getClassName());
        assertEquals("13", product.getStringExtra("productid"));
        assertEquals("1", product.getStringExtra("quantity"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theBottomBarFollowsTheOrdersState() throws Exception {
        int[] bars = {R.id.llBottomOne, R.id.llBottomTwo, R.id.llBottomThree};
        // Rows: placed, awaiting online payment, shipped, delivered, cancelled; the bar shown (-1 none).
        int[] shown = {1, -1, 1, 2, -1};
        // Only the placed order and the one awaiting online payment expose the cancel control.
        boolean[] cancellable = {true, true, false, false, false};
        for (int row = 0; row < shown.length; row++) {
            OrderDetailActivity detail = open(row);
            for (int b = 0; b < bars.length; b++) {
                // A bar must be VISIBLE exactly when its index equals the row's entry, so -1
                // requires all three to be GONE; rows 0 and 2 show the second bar and row 3 the
                // third.
                assertEquals("row " + row + " bar " + b, b == shown[row] ? View.VISIBLE : View.GONE, detail.findViewById(bars[b]).getVisibility());
            }
            assertEquals("row " + row, cancellable[row], detail.findViewById(R.id.rlCancelOrder).getVisibility() == View.VISIBLE);
            // Only an order that is not placed (row 1) gives up the scroll view's room for a bar (50dp at mdpi).
            int margin = ((ViewGroup.MarginLayoutParams) detail.findViewById(R.id.scrollView).getLayoutParams()).bottomMargin;
            // Row 4, cancelled, shows no bar yet keeps the 50px margin; only row 1 drops to 0.
            assertEquals("row " + row, row == 1 ? 0 : 50, margin);
        }
    }

    @Test
    public void anUnpaidOnlineOrdersCancelIsLabelledRemove() throws Exception {
        OrderDetailActivity detail = open(1);
        // Row 1 is the order awaiting online payment, whose cancel control reads Remove instead.
        assertEquals("Remove", text(detail, R.id.tvCancel));
    }

    @Test
    public void cancelCancelsTheOrderAndTheListShowsIt() throws Exception {
        OrderDetailActivity detail = open(0);
        detail.findViewById(R.id.rlCancelOrder).performClick();
        confirm();
        // Cancelling goes through the server, so the test waits for the screen to finish rather
        // than asserting right after confirm.
        Shop.await(detail::isFinishing);
        // Robolectric does not pass results between activities by itself, so the 200 this screen
        // set is delivered to the list by hand below.
        assertEquals(200, shadowOf(detail).getResultCode());

        shadowOf(orders).receiveResult(detailIntent, 200, null);
        RecyclerView rv = orders.findViewById(R.id.rvMyOrders);
        // The list is emptied while it reloads.
        Shop.await(() -> rv.getChildCount() > 0
                && ((TextView) rv.getChildAt(0).findViewById(R.id.txtStatus)).getText().toString().equals("Cancelled"));
        // Cancelling changes a status, not the count: all five orders come back, with row 0 now
        // cancelled and drawn in red.
        assertEquals(5, rv.getChildCount());
        assertEquals(Color.RED, ((TextView) rv.getChildAt(0).findViewById(R.id.txtStatus)).getCurrentTextColor());
    }

    @Test
    public void repeatPutsTheOrdersItemsIntoTheCartAndOpensIt() throws Exception {
        OrderDetailActivity detail = open(0);
        detail.findViewById(R.id.btnRepeat).performClick();
        confirm();
        Shop.await(detail::isFinishing);
        // After confirming, the screen finishes and opens the cart.
        assertEquals(MyCartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Assam Tea was in the cart twice already; the order adds one, 3 biscuits and 2 juices.
        JSONArray cart = Shop.post("mobilecartlist", "customerid", "1", "merchantid", "101").getJSONArray("data");
        // Each server cart line becomes model id, x, quantity, in the order the server lists them;
        // model 1044 goes from 2 to 3.
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < cart.length(); i++) {
            lines.append(cart.getJSONObject(i).getString("product_model_id")).append('x').append(cart.getJSONObject(i).getString("quantity")).append(' ');
        }
        assertEquals("1044x3 1003x1 1036x3 1050x2 ", lines.toString());
    }

    @Test
    public void repeatWithNothingInStockSaysSo() throws Exception {
        // The cart already holds the most headphones (order OD1010004's only item) one may order.
        Shop.post("mobileaddtocart", "customerid", "1", "merchantid", "101", "productmodelid", "1017", "quantity", "2");
        // Row 2 is the shipped order.
        OrderDetailActivity detail = open(2);
        detail.findViewById(R.id.btnRepeat).performClick();
        confirm();
        // String.valueOf turns a missing toast into "null", so the comparison never throws while
        // waiting.
        Shop.await(() -> "The items of this order are out of stock".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Nothing could be added, so the screen stays open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void trackShowsWhichStepsAreDone() throws Exception {
        OrderDetailActivity detail = open(3);
        detail.findViewById(R.id.rlTrackButton).performClick();
        // The delivered order uses rlTrackButton and the placed one rlTrack; both start
        // TrackProductActivity.
        TrackProductActivity track = Robolectric.buildActivity(TrackProductActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView steps = track.findViewById(R.id.lvItems);
        assertEquals("Booked", steps.getAdapter().getItem(0));
        // For the delivered order the first four of five steps are checked.
        boolean[] done = {true, true, true, true, false};
        for (int i = 0; i < done.length; i++) {
            assertEquals("step " + i, done[i], steps.isItemChecked(i));
        }

        detail = open(0);
        detail.findViewById(R.id.rlTrack).performClick();
        track = Robolectric.buildActivity(TrackProductActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        steps = track.findViewById(R.id.lvItems);
        // The placed order has reached only the first step.
        assertTrue(steps.isItemChecked(0));
        assertFalse(steps.isItemChecked(1));
    }
}
