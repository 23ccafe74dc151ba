/*
 * Robolectric tests of the product detail screen, run against the Shop helper. Each test opens the
 * screen through open, which builds it from an intent carrying the product id and waits until its
 * progress bar is gone. The test then clicks the screen's buttons and checks which activity it
 * starts next and what Shop reports as in the cart. setUp calls Shop.start before every test and
 * tearDown calls Shop.settle after it.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** Opens a product's detail screen and waits for it. */
    private ProductDetailActivity open(String productId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("productid", productId);
        ProductDetailActivity a = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Tests click only after this wait, once the progress bar is GONE.
        Shop.await(() -> a.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return a;
    }

    private static String next(ProductDetailActivity a) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activities started since the previous call.
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Returns null when no activity was started, so an assertEquals against a class name fails
        // on null rather than with a NullPointerException.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void afterAddingToTheCartBothButtonsOpenTheCart() throws Exception {
        Shop.signIn();
        ProductDetailActivity a = open("13"); // the Storage Jar Set, model 1021, no variants
        a.findViewById(R.id.rlAddCard).performClick();
        Shop.await(() -> Shop.inCart("1021") == 1);
        // Settling after the cart count reaches 1 lets the screen finish reacting to the add
        // before the started activity and the button label are checked.
        Shop.settle();
        assertEquals(MyCartActivity.class.getName(), next(a));
        assertEquals("Go to cart", ((TextView) a.findViewById(R.id.txtAddToCart)).getText().toString());

        // Once the item is in the cart, both the add and buy buttons only start MyCartActivity.
        // The final count of 1 after settling shows that neither click added the item again.
        a.findViewById(R.id.rlAddCard).performClick();
        assertEquals(MyCartActivity.class.getName(), next(a));
        a.findViewById(R.id.rlBuyNow).performClick();
        assertEquals(MyCartActivity.class.getName(), next(a));
        Shop.settle();
        assertEquals(1, Shop.inCart("1021"));
    }

    @Test
    public void signingInToRateAddsNothingToTheCart() throws Exception {
        ProductDetailActivity a = open("13"); // the Storage Jar Set, model 1021, no variants
        // Rating while signed out starts LoginActivity. The test then signs in and hands the
        // screen that login intent with result code 200.
        a.findViewById(R.id.btnRateProduct2).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Shop.signIn();
        shadowOf(a).receiveResult(login, 200, null);
        Shop.settle();
        // The count for model 1021 stays 0 after the login result, so coming back from login does
        // not turn into an add.
        assertEquals(0, Shop.inCart("1021"));
    }

    @Test
    public void allSimilarProductsAreListed() throws Exception {
        RecyclerView similar = open("3").findViewById(R.id.rvSimilarProduct);
        // All three similar products are laid out as children, and the third row (index 2) is
        // checked by name.
        assertEquals(3, similar.getChildCount());
        assertEquals("Linen Casual Shirt", ((TextView) similar.getChildAt(2).findViewById(R.id.tvProductName)).getText().toString());
    }
}
