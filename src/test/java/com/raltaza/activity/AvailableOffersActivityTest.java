/*
 * Follows a product's offer icon from the discount list to AvailableOffersActivity. It checks that
 * the coupon screen lists that product's single coupon with its text and description.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
public class AvailableOffersActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void listsTheCouponsOfTheProductWhoseOfferIconWasTapped() throws Exception {
        // Built with no Intent extras; the rows come later, so the test waits for any to appear.
        DiscountProductActivity list = Robolectric.buildActivity(DiscountProductActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvProducts);
        Shop.await(() -> rv.getChildCount() > 0);
        // The test checks row index 2 by name first, so a change in row order fails here rather
        // than at the coupons.
        View row = rv.getChildAt(2);
        assertEquals("Slim Fit Denim Jeans", ((TextView) row.findViewById(R.id.tvproductName)).getText().toString());
        row.findViewById(R.id.imgOffer).performClick();

        // The offers screen is built from whatever Intent the tap started; its class is not
        // checked.
        AvailableOffersActivity offers = Robolectric.buildActivity(AvailableOffersActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView coupons = offers.findViewById(R.id.rvOffers);
        // The coupons are read right after setup, with no wait.
        assertEquals(1, coupons.getChildCount());
        assertEquals("20% off fashion", ((TextView) coupons.getChildAt(0).findViewById(R.id.txtPromoText)).getText().toString());
        assertEquals("20% off on clothes", ((TextView) coupons.getChildAt(0).findViewById(R.id.txtPromoDesc)).getText().toString());
    }
}
