/*
 * Opens the offers list for a signed-in customer, enters its first offer and checks that offer's
 * products. It adds one product to the cart and raises its quantity, and opens the coupons behind
 * the offer icon. It also checks that an out-of-stock product has no add button and that an offer
 * without a link has no share button. staplesSale is the shared path into the offer and waits for
 * all three offers before tapping the first.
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

@RunWith(RobolectricTestRunner.class)
public class OffersListActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** The offers list's first offer, opened. */
    private static OfferProductsActivity staplesSale() throws Exception {
        OffersListActivity offers = Robolectric.buildActivity(OffersListActivity.class).setup().get();
        RecyclerView rvOffer = offers.findViewById(R.id.rvOffer);
        Shop.await(() -> rvOffer.getChildCount() == 3);
        assertEquals("Up to 30% off", text(rvOffer.getChildAt(0), R.id.txtPromoText));
        rvOffer.getChildAt(0).performClick();
        // The products screen is built from the intent the list started, which carries the chosen
        // offer.
        return Robolectric.buildActivity(OfferProductsActivity.class, shadowOf(offers).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anOfferOpensItsProductsWhichGoToTheCartAndShowTheOffer() throws Exception {
        OfferProductsActivity products = staplesSale();
        RecyclerView rv = products.findViewById(R.id.rvProducts);
        assertEquals("STAPLES SALE", ((TextView) products.findViewById(R.id.txtTitle)).getText().toString());
        // The sixteen rows are counted straight after setup, with no wait.
        assertEquals(16, rv.getChildCount());
        View row = rv.getChildAt(0);
        assertEquals("Basmati Rice 1kg", text(row, R.id.tvproductName));
        // The first tap adds one unit of model 1023. rlAdd then raises the same line to 2, checked
        // through Shop's cart rather than the screen.
        row.findViewById(R.id.rlAddToCart).performClick();
        Shop.await(() -> Shop.inCart("1023") == 1);
        row.findViewById(R.id.rlAdd).performClick();
        Shop.await(() -> Shop.inCart("1023") == 2);

        row.findViewById(R.id.imgOffer).performClick();
        Intent coupons = shadowOf(products).getNextStartedActivity();
        AvailableOffersActivity available = Robolectric.buildActivity(AvailableOffersActivity.class, coupons).setup().get();
        View coupon = ((RecyclerView) available.findViewById(R.id.rvOffers)).getChildAt(0);
        assertEquals("Up to 30% off", text(coupon, R.id.txtPromoText));
        assertEquals("Rice, atta, dals and oils at sale prices", text(coupon, R.id.txtPromoDesc));
    }

    @Test
    public void aProductOutOfStockIsOfferedNoAdd() throws Exception {
        // Row 6 is the offer's product that is out of stock.
        View row = ((RecyclerView) staplesSale().findViewById(R.id.rvProducts)).getChildAt(6);
        assertEquals("Chana Dal 1kg", text(row, R.id.tvproductName));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtOutOfStock).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rlAddToCart).getVisibility());
    }

    @Test
    public void anOfferWithNoLinkShowsNoShareButton() throws Exception {
        assertEquals(View.GONE, staplesSale().findViewById(R.id.imgShare).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
