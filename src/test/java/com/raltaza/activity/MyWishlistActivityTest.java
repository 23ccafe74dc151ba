/*
 * Walks through a signed-in customer's wishlist opened from the landing screen's drawer. It lists
 * the saved products, removes one after confirmation, moves the last one to the cart, and shows
 * the empty message when the list is opened again. After each change the test posts to Shop for
 * the wishlist or cart, showing the change was sent and not only shown.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raltaza.R;
import com.talnonix.Shop;
import com.talnonix.activity.LandingActivity;
import com.talnonix.activity.SplashActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyWishlistActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void wishlistShowsTheSavedProductsAndRemoveAndMoveToCartChangeBothLists() throws Exception {
        // Adding a second product gives the list two rows to work with.
        Shop.post("mobileaddtowishlist", "customerid", "1", "merchantid", "101", "productmodelid", "1008");
        MyWishlistActivity wishlist = openWishlist(2);
        RecyclerView rv = wishlist.findViewById(R.id.rvWishlist);
        View row = rv.getChildAt(0);
        assertEquals("Wireless Headphones", text(row, R.id.tvProdName));
        assertEquals("₹ 2499", text(row, R.id.tvPrice));
        assertEquals("₹ 3999", text(row, R.id.tvEarlierPrice));
        assertEquals("Oxford Formal Shirt", text(rv.getChildAt(1), R.id.tvProdName));

        // Removal asks for confirmation, and the positive button of the dialog it shows is
        // pressed.
        rv.getChildAt(1).findViewById(R.id.tvRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await(() -> rv.getChildCount() == 1);
        assertEquals("Wireless Headphones", text(rv.getChildAt(0), R.id.tvProdName));
        JSONArray left = Shop.post("mobilewishlist", "customerid", "1", "merchantid", "101").getJSONArray("data");
        assertEquals(1, left.length());

        // Move to cart asks for no confirmation and takes the row out of the wishlist.
        rv.getChildAt(0).findViewById(R.id.tvMoveToCart).performClick();
        Shop.await(() -> rv.getChildCount() == 0);
        JSONArray cart = Shop.post("mobilecartlist", "customerid", "1", "merchantid", "101").getJSONArray("data");
        assertEquals(3, cart.length());
        // The moved product becomes the cart's third line, after the two it already held, with
        // quantity 1.
        assertEquals("1017", cart.getJSONObject(2).getString("product_model_id"));
        assertEquals("1", cart.getJSONObject(2).getString("quantity"));

        // Opened again, the wishlist the server now holds is empty, and the screen says so.
        TextView noData = openWishlist(0).findViewById(R.id.txtNoData);
        // The reopen builds new splash and landing screens, so the wishlist is requested again
        // from Shop.
        Shop.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("Your wishlist is empty", noData.getText().toString());
    }

    /** Opens the wishlist the way a signed-in customer does, from the landing screen's drawer. */
    private static MyWishlistActivity openWishlist(int rows) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        landing.findViewById(R.id.rl_Wishlist).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(MyWishlistActivity.class.getName(), next.getComponent().getClassName());
        MyWishlistActivity wishlist = Robolectric.buildActivity(MyWishlistActivity.class, next).setup().get();
        RecyclerView rv = wishlist.findViewById(R.id.rvWishlist);
        // A rows value of 0 skips the wait, since an empty list lays out no row and the caller
        // waits for the empty message instead.
        Shop.await(() -> rows == 0 || rv.getChildCount() == rows);
        return wishlist;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
