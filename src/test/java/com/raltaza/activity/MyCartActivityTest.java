/*
 * Covers the cart screen for a customer signed in through Shop and for a guest whose cart is kept
 * on the device. Signed-in tests open the cart via splash, landing and the landing screen's cart
 * button. The landing screen is kept in a field so its cart badge can be checked after each
 * change. Every test waits with Shop.await until the list has the expected row count before
 * touching rows. It then checks line prices, totals, quantity spinners, removals and moves to the
 * wishlist, and reads the cart back from Shop through cartLines to confirm each change was sent.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;
import com.talnonix.Shop;
import com.talnonix.activity.LandingActivity;
import com.talnonix.activity.SplashActivity;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCartActivityTest {
    /**
     * This field is set by openCart and read afterwards for the badge. The guest test never calls
     * openCart, so it never uses this field.
     */
    private LandingActivity landing;

    @Before
    public void setUp() throws Exception {
        Shop.start();
        // Every test here starts signed in; the guest test clears the stored user id itself.
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void cartOpensFromLandingWithItsLinesAndTotal() throws Exception {
        MyCartActivity cart = openCart(2);
        RecyclerView rv = cart.findViewById(R.id.rvMyCart);
        View tea = rv.getChildAt(0);
        // This product has a single model, so the model name shown in the second field equals the
        // product name. The shirt row below shows its full model name there instead.
        assertEquals("Assam Tea 500g", text(tea, R.id.tvProdName));
        assertEquals("Assam Tea 500g", text(tea, R.id.tvShopName));
        // The line shows quantity x unit price (2 x 219), not the unit price.
        assertEquals("₹ 438", text(tea, R.id.tvPrice));
        assertEquals("Qty: 2", text(tea, R.id.tvQty));
        TextView mrp = tea.findViewById(R.id.tvEarlierPrice);
        assertEquals("₹ 280", mrp.getText().toString());
        // Five characters is the full length of "₹ 280", so the strikethrough must cover the whole
        // MRP.
        assertEquals(1, ((Spanned) mrp.getText()).getSpans(0, 5, StrikethroughSpan.class).length);
        assertEquals("₹ 449", text(rv.getChildAt(1), R.id.tvPrice));
        assertEquals("Cotton Crew T-Shirt (Blue, M)", text(rv.getChildAt(1), R.id.tvShopName));
        // The spinner offers up to the maximum order quantity when stock is larger: 10 of 47, 5 of 8.
        assertEquals(10, ((Spinner) tea.findViewById(R.id.spinnerQuant)).getCount());
        assertEquals(5, ((Spinner) rv.getChildAt(1).findViewById(R.id.spinnerQuant)).getCount());
        // 887.0 is 438 for two teas plus 449 for one shirt. The total is shown with a decimal,
        // while line prices are not.
        assertEquals("₹ 887.0", text(cart.getWindow().getDecorView(), R.id.txtTotal));
        assertEquals("2", text(landing.getWindow().getDecorView(), R.id.tvCartCount));

        // The image opens product 36 and carries the line's quantity of 2 along.
        tea.findViewById(R.id.imgProd).performClick();
        Intent product = shadowOf(cart).getNextStartedActivity();
        assertEquals(ProductDetailActivityNew.class.getName(), product.getComponent().getClassName());
        assertEquals("36", product.getStringExtra("productid"));
        assertEquals("2", product.getStringExtra("quantity"));
        // With no out-of-stock line, continuing goes straight on to address selection.
        cart.findViewById(R.id.rlContinue).performClick();
        assertEquals(SelectAddressActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changingAQuantityChangesTheLineTheTotalAndTheServer() throws Exception {
        MyCartActivity cart = openCart(2);
        View shirt = ((RecyclerView) cart.findViewById(R.id.rvMyCart)).getChildAt(1);
        // The spinner is opened by tapping its surrounding row. Selecting position 2 then asks for
        // quantity 3, since the asserted quantity is 3.
        shirt.findViewById(R.id.rlSpinner).performClick();
        ((Spinner) shirt.findViewById(R.id.spinnerQuant)).setSelection(2);
        // The wait reads the cart back from Shop, so it ends only once the new quantity has been
        // sent, not merely shown.
        Shop.await(() -> "3".equals(cartLines().getJSONObject(1).getString("quantity")));

        assertEquals("Qty: 3", text(shirt, R.id.tvQty));
        // 1347 is 3 x 449, and the total becomes 438 + 1347 = 1785.0.
        assertEquals("₹ 1347", text(shirt, R.id.tvPrice));
        assertEquals("₹ 1785.0", text(cart.getWindow().getDecorView(), R.id.txtTotal));
        // Leaving after a change returns result 511 with reload set, so the screen that opened the
        // cart knows to refresh.
        cart.onBackPressed();
        assertEquals(511, shadowOf(cart).getResultCode());
        assertTrue(shadowOf(cart).getResultIntent().getBooleanExtra("reload", false));
    }

    @Test
    public void removeAndMoveToWishlistTakeLinesOutUntilTheCartIsEmpty() throws Exception {
        MyCartActivity cart = openCart(2);
        RecyclerView rv = cart.findViewById(R.id.rvMyCart);
        // Both remove and move-to-wishlist ask for confirmation first. confirm presses the
        // dialog's positive button.
        rv.getChildAt(0).findViewById(R.id.rlRemove).performClick();
        confirm();
        Shop.await(() -> rv.getChildCount() == 1);
        assertEquals("Cotton Crew T-Shirt", text(rv.getChildAt(0), R.id.tvProdName));
        // With the tea gone, one shirt at 449 is left and the landing badge drops from 2 to 1.
        assertEquals("₹ 449.0", text(cart.getWindow().getDecorView(), R.id.txtTotal));
        assertEquals("1", text(landing.getWindow().getDecorView(), R.id.tvCartCount));

        rv.getChildAt(0).findViewById(R.id.rlMoveToWishlist).performClick();
        confirm();
        TextView noData = cart.findViewById(R.id.txtNoData);
        Shop.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No product added", noData.getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.rlMain).getVisibility());
        // An empty cart hides the badge rather than showing 0.
        assertEquals(View.GONE, landing.findViewById(R.id.tvCartCount).getVisibility());
        assertEquals(0, cartLines().length());
        JSONArray wishlist = Shop.post("mobilewishlist", "customerid", "1", "merchantid", "101").getJSONArray("data");
        // The moved shirt model 1003 is the wishlist's second entry, after the one already saved.
        assertEquals("1003", wishlist.getJSONObject(1).getString("product_model_id"));
    }

    @Test
    public void outOfStockLineSaysSoAndHoldsCheckoutBack() throws Exception {
        // These two adds bring the signed-in customer to four lines. Model 1015 is then bought out
        // by another customer below, leaving one line out of stock.
        Shop.post("mobileaddtocart", "customerid", "1", "merchantid", "101", "productmodelid", "1015", "quantity", "2");
        Shop.post("mobileaddtocart", "customerid", "1", "merchantid", "101", "productmodelid", "1007", "quantity", "1");
        // Another customer buys the last two phones.
        JSONObject user = Shop.post("signup", "name", "Ravi", "mobile", "9000000001", "email", "ravi@example.com",
                "password", "pw").getJSONObject("data").getJSONObject("user");
        // The new customer's id and token come from the signup reply and are needed for the
        // address and checkout requests.
        String id = user.getString("Id");
        JSONObject address = Shop.post("addcustomeraddress", "customerid", id, "address1", "1 Road", "city", "New Delhi",
                "state", "Delhi", "zipcode", "110001").getJSONObject("data").getJSONArray("address").getJSONObject(0);
        Shop.post("mobileaddtocart", "customerid", id, "merchantid", "101", "productmodelid", "1015", "quantity", "2");
        // A success of "1" confirms the purchase went through before the first customer's cart is
        // opened.
        assertEquals("1", Shop.post("checkout", "customerid", id, "logintoken", user.getString("token"), "deliverymethod", "2",
                "paymentmode", "1", "deliveryaddressid", address.getString("Id"), "merchantid", "101").getString("success"));

        MyCartActivity cart = openCart(4);
        RecyclerView rv = cart.findViewById(R.id.rvMyCart);
        // An out-of-stock line shows that text in place of its quantity.
        assertEquals("Out of stock", text(rv.getChildAt(2), R.id.tvQty));
        // Stock below the maximum order quantity bounds the spinner: 3 in stock, at most 5 per order.
        assertEquals(3, ((Spinner) rv.getChildAt(3).findViewById(R.id.spinnerQuant)).getCount());
        cart.findViewById(R.id.rlContinue).performClick();
        // No screen is started while an out-of-stock line remains; only the toast tells the
        // customer why.
        assertNull(shadowOf(cart).getNextStartedActivity());
        assertEquals("Please remove out of stock product to continue", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGuestSeesTheStoredCartAndRemovesFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty user id makes this a guest's cart, so the rows come from the stored JSON set
        // just below.
        AppUtils.setUserId(app, "");
        // The guest cart as the product screen stores it: one entry per shop, its models.
        AppUtils.setLocalCartData(app, "{\"cart\":[{\"merchant_id\":\"101\",\"mid\":\"101\",\"cartcount\":2,\"models\":["
                + "{\"product_model_id\":\"1001\",\"id\":\"1001\",\"quantity\":\"2\",\"product_id\":\"1\",\"productsaleprice\":\"399\","
                + "\"productdiscountpercent\":\"33\",\"maximumorderqty\":\"5\",\"stock\":\"12\",\"name\":\"Cotton Crew T-Shirt\","
                + "\"model_name\":\"Cotton Crew T-Shirt (Red, M)\",\"model_mrp\":\"599\",\"variants\":\"\",\"image\":\"p1.jpg\"},"
                + "{\"product_model_id\":\"1044\",\"id\":\"1044\",\"quantity\":\"1\",\"product_id\":\"36\",\"productsaleprice\":\"219\","
                + "\"productdiscountpercent\":\"22\",\"maximumorderqty\":\"10\",\"stock\":\"47\",\"name\":\"Assam Tea 500g\","
                + "\"model_name\":\"Assam Tea 500g\",\"model_mrp\":\"280\",\"variants\":\"\",\"image\":\"p36.jpg\"}]}]}");
        AppUtils.setCartCount(app, 2);
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class).setup().get();
        RecyclerView rv = cart.findViewById(R.id.rvMyCart);
        Shop.await(() -> rv.getChildCount() == 2);
        // 1017.0 is 2 x 399 for the shirt plus 1 x 219 for the tea, using each model's
        // productsaleprice and quantity.
        assertEquals("₹ 1017.0", text(cart.getWindow().getDecorView(), R.id.txtTotal));

        rv.getChildAt(0).findViewById(R.id.rlRemove).performClick();
        confirm();
        Shop.await(() -> rv.getChildCount() == 1);
        assertEquals("Assam Tea 500g", text(rv.getChildAt(0), R.id.tvProdName));
        assertEquals("₹ 219.0", text(cart.getWindow().getDecorView(), R.id.txtTotal));
        // The stored cart count follows each removal from the device copy.
        assertEquals(1, AppUtils.getCartCount(app));

        rv.getChildAt(0).findViewById(R.id.rlRemove).performClick();
        confirm();
        TextView noData = cart.findViewById(R.id.txtNoData);
        Shop.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No product added", noData.getText().toString());
        assertEquals(View.GONE, cart.findViewById(R.id.rlMain).getVisibility());
        assertEquals(0, AppUtils.getCartCount(app));
    }

    /** Opens the cart the way a signed-in customer does, from the landing screen's cart button. */
    private MyCartActivity openCart(int lines) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The landing list is left to fill before the cart button is tapped.
        Shop.await(() -> ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildCount() > 0);
        landing.findViewById(R.id.rlCart).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), next.getComponent().getClassName());
        MyCartActivity cart = Robolectric.buildActivity(MyCartActivity.class, next).setup().get();
        // lines is the number of cart rows expected. Waiting for it keeps callers from reading
        // rows before they are laid out.
        Shop.await(() -> ((RecyclerView) cart.findViewById(R.id.rvMyCart)).getChildCount() == lines);
        return cart;
    }

    /**
     * Clicks the positive button of the most recent dialog. Robolectric returns null when none has
     * been shown, so this call then fails.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the cart lines Shop holds for customer 1 at merchant 101, in the order the tests
     * index them.
     */
    private static JSONArray cartLines() throws Exception {
        return Shop.post("mobilecartlist", "customerid", "1", "merchantid", "101").getJSONArray("data");
    }
}
