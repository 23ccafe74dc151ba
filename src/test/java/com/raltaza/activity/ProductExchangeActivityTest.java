/*
 * Robolectric tests of the exchange and return request screens, reached as a user would reach
 * them. openRequest builds MyOrdersActivity, waits for its five order rows and clicks the fourth
 * (index 3). It then builds OrderDetailActivity from the intent that click started and taps the
 * exchange or return bar item. send ticks an item, types a reason and submits, returning the toast
 * that follows. requests opens the list of exchange and return requests from the same orders
 * screen, so in each test it must be called after openRequest.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaza.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductExchangeActivityTest {
    /**
     * Set by openRequest and read by requests; it is null until openRequest runs.
     */
    MyOrdersActivity orders;

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** From the orders list, opens the delivered order OD1010003 and taps the bar item `button`. */
    private ProductExchangeActivity openRequest(int button) throws Exception {
        orders = Robolectric.buildActivity(MyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class)).setup().get();
        RecyclerView rv = orders.findViewById(R.id.rvMyOrders);
        // All five rows must be laid out before the click, because the delivered order is at index
        // 3.
        Shop.await(() -> rv.getChildCount() == 5);
        rv.getChildAt(3).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        detail.findViewById(button).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // ReturnRequestActivity is typed as a ProductExchangeActivity, so the same helpers serve
        // both screens. Any button other than rlReturn is expected to open
        // ProductExchangeActivity.
        Class<? extends ProductExchangeActivity> screen = button == R.id.rlReturn ? ReturnRequestActivity.class : ProductExchangeActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Ticks the item `item`, gives the reason and sends; returns the toast shown. */
    private static String send(ProductExchangeActivity request, int item, String reason) throws Exception {
        // Clearing toasts first means the wait below sees only the toast from this submit, not one
        // left over from earlier in the test.
        ShadowToast.reset();
        // A negative item ticks nothing, which is how a test sends a request with no item chosen.
        if (item >= 0) {
            ((CheckBox) ((LinearLayout) request.findViewById(R.id.llProducts)).getChildAt(item)).setChecked(true);
        }
        ((EditText) request.findViewById(R.id.etReason)).setText(reason);
        request.findViewById(R.id.btnSubmit).performClick();
        Shop.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast().toString();
    }

    /** Opens the exchange and return requests from the orders list, once they have loaded. */
    private MyExchangeReturnOrdersActivity requests() throws Exception {
        orders.findViewById(R.id.llBottomOne).performClick();
        MyExchangeReturnOrdersActivity list = Robolectric.buildActivity(MyExchangeReturnOrdersActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // The test waits until the list has an adapter before it reads rows or the no-data text.
        Shop.await(() -> ((ListView) list.findViewById(R.id.lvItems)).getAdapter() != null);
        return list;
    }

    private static Object row(MyExchangeReturnOrdersActivity list, int i) {
        // Tests compare this item's toString. Its lines give the kind, the order, the product, the
        // reason and the status.
        return ((ListView) list.findViewById(R.id.lvItems)).getAdapter().getItem(i);
    }

    @Test
    public void exchangeSendsTheChosenItemAndTheRequestIsListed() throws Exception {
        ProductExchangeActivity exchange = openRequest(R.id.rlExchange);
        // The form shows the order's delivery address and one checkbox per item, which is two for
        // this order.
        assertEquals("221 Park Street, Connaught Place\nNew Delhi, Delhi - 110001",
                ((TextView) exchange.findViewById(R.id.txtAddress)).getText().toString());
        assertEquals(2, ((LinearLayout) exchange.findViewById(R.id.llProducts)).getChildCount());

        // Ticking item 0 with a reason registers the exchange and closes the form.
        assertEquals("Your exchange request is registered", send(exchange, 0, "Wrong size"));
        assertTrue(exchange.isFinishing());
        MyExchangeReturnOrdersActivity list = requests();
        assertEquals(1, ((ListView) list.findViewById(R.id.lvItems)).getAdapter().getCount());
        // Only the text up to "Requested, " is compared; whatever follows it is not checked.
        assertTrue(row(list, 0).toString().startsWith(
                "Exchange - Order OD1010003\nNon-stick Fry Pan 24cm\nReason: Wrong size\nRequested, "));
    }

    @Test
    public void returnSendsTheChosenItemAndTheRequestIsListed() throws Exception {
        ProductExchangeActivity ret = openRequest(R.id.rlReturn);
        // Item 1 of the same order is the Storage Jar Set, and the return goes through the same
        // send helper.
        assertEquals("Your return request is registered", send(ret, 1, "Damaged"));
        assertTrue(ret.isFinishing());
        assertTrue(row(requests(), 0).toString().startsWith("Return - Order OD1010003\nStorage Jar Set of 3\n"));
    }

    @Test
    public void aRequestNeedsAnItemAndTheListSaysWhenThereAreNone() throws Exception {
        ProductExchangeActivity exchange = openRequest(R.id.rlExchange);
        // Submitting with no item ticked gives a prompt toast and leaves the form open. Since
        // nothing was sent, the request list shows its no-data text.
        assertEquals("Please choose the items to exchange", send(exchange, -1, "Wrong size"));
        assertFalse(exchange.isFinishing());
        TextView none = requests().findViewById(R.id.txtNoData);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("No exchange or return requests", none.getText().toString());
    }
}
