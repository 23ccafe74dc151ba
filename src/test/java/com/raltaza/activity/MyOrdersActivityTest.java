/*
 * Checks the orders screen for the customer Shop signs in. The first page shows five orders,
 * newest first, with amounts, status text and status colour. A View More control loads the sixth
 * order and then hides. The screen also shows a message for a customer without orders, whole rows
 * for orders with a short code or an empty wallet amount, and behaves correctly when requests fail
 * while offline. The screen is opened directly with an explicit intent, and each check waits with
 * Shop.await until the expected rows are laid out.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;
import com.talnonix.Shop;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOrdersFiveAPageAndViewMoreAddsTheNext() throws Exception {
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class)).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rvMyOrders);
        Shop.await(() -> rv.getChildCount() == 5);

        View newest = rv.getChildAt(0);
        assertEquals("OD1010006", text(newest, R.id.txtOrderId));
        assertEquals("2024-06-29 10:00:00", text(newest, R.id.txtOrderDate));
        assertEquals("Placed", text(newest, R.id.txtStatus));
        // Amounts carry a leading space and the rupee sign. A subtotal of 507 plus 40 shipping
        // gives the 547 total.
        assertEquals(" \u20B9 507", text(newest, R.id.txtSubTotalAmount));
        assertEquals(" \u20B9 40", text(newest, R.id.txtShippingChargesAmount));
        assertEquals(" \u20B9 547", text(newest, R.id.txtTotal));
        // Discounts are shown with a leading minus.
        assertEquals("- \u20B9 124", text(rv.getChildAt(3), R.id.txtDiscount));
        // Cancelled shows red, delivered green.
        assertEquals(Color.RED, ((TextView) rv.getChildAt(4).findViewById(R.id.txtStatus)).getCurrentTextColor());
        assertEquals(Color.rgb(9, 179, 63), ((TextView) rv.getChildAt(3).findViewById(R.id.txtStatus)).getCurrentTextColor());
        // The customer has six orders, so View More shows after the first five.
        assertEquals(View.VISIBLE, orders.findViewById(R.id.llViewMore).getVisibility());

        orders.findViewById(R.id.llViewMore).performClick();
        Shop.await(() -> rv.getChildCount() == 6);
        assertEquals("OD1010001", text(rv.getChildAt(5), R.id.txtOrderId));
        // Once the sixth order is in, nothing is left to load and the control hides.
        assertEquals(View.GONE, orders.findViewById(R.id.llViewMore).getVisibility());
    }

    @Test
    public void aCustomerWithNoOrdersSeesTheServersMessage() throws Exception {
        // Switching to customer 2 before the screen opens makes the list request for a customer
        // with no orders.
        AppUtils.setUserId(RuntimeEnvironment.getApplication(), "2");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class)).setup().get();
        TextView noData = orders.findViewById(R.id.txtNoData);
        Shop.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("You have not placed any order yet", noData.getText().toString());
        assertEquals(View.GONE, orders.findViewById(R.id.rlMain).getVisibility());
    }

    @Test
    public void anOrderWithAShortCodeOrNoWalletAmountShowsItsWholeRow() throws Exception {
        // The shop's newest order has a code shorter than nine characters, and the one before it
        // no wallet amount at all.
        JSONArray seeded = Shop.data().getJSONArray("orders");
        seeded.getJSONObject(5).put("order_code", "OD16");
        seeded.getJSONObject(4).put("paidfrom_wallet", "");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class)).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rvMyOrders);
        Shop.await(() -> rv.getChildCount() == 5);

        View newest = rv.getChildAt(0);
        assertEquals("OD16", text(newest, R.id.txtOrderId));
        assertEquals(" \u20B9 547", text(newest, R.id.txtTotal));
        assertEquals("Placed", text(newest, R.id.txtStatus));
        View unpaid = rv.getChildAt(1);
        // An empty wallet amount hides only the wallet row. The total and status are still shown.
        assertEquals(View.GONE, unpaid.findViewById(R.id.rlPayFromWallet).getVisibility());
        assertEquals(" \u20B9 1199", text(unpaid, R.id.txtTotal));
        assertEquals("Awaiting payment", text(unpaid, R.id.txtStatus));

        // The whole order JSON goes to the detail screen in the data extra, so the edited code
        // travels with it.
        newest.findViewById(R.id.rlMain).performClick();
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("OD16", new JSONObject(detail.getStringExtra("data")).getString("order_code"));
    }

    @Test
    public void failedRequestsLoseNoPageAndLeaveNoRowsOfTheOldList() throws Exception {
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class)).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rvMyOrders);
        Shop.await(() -> rv.getChildCount() == 5);
        // View More with no network fails; with the network back, it brings the next page.
        Shop.offline();
        orders.findViewById(R.id.llViewMore).performClick();
        Shop.settle();
        Shop.start();
        orders.findViewById(R.id.llViewMore).performClick();
        Shop.await(() -> rv.getChildCount() == 6);
        assertEquals("OD1010001", text(rv.getChildAt(5), R.id.txtOrderId));

        // An order is cancelled in its detail screen, and the list's reload then fails.
        rv.getChildAt(0).performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.rlCancelOrder).performClick();
        // Confirming the cancellation makes the detail screen finish with a result for the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shop.await(detail::isFinishing);
        Shop.offline();
        // The result arrives while offline, so the reload it starts fails.
        shadowOf(orders).receiveResult(detailIntent, shadowOf(detail).getResultCode(), null);
        Shop.settle();
        // The rows of the list before the reload are gone, so none can be tapped for an order the list no longer holds.
        assertEquals(0, rv.getChildCount());
    }
}
