/*
 * Exercises the product list screen, reached either through the launcher (splash, landing, then a
 * collection's View all) or from a hand-built Intent, waiting on Shop.await for rows before
 * asserting. It checks the rows shown and their grid layout, the single-row shop setting, the
 * filter sheet, a typed price range and sort working together, and each row's add, plus and minus
 * buttons against the cart the server holds, with the cart badge on both screens following. setUp
 * starts the Shop and clears the filter sheet's static price text, and tearDown settles.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        // A fresh app holds no typed price range (the filter sheet keeps it in a static field).
        CustomBottomSheetFilterFragment.manualPrice = "";
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** The landing screen, opened from the launcher, with its home feed shown. */
    private static LandingActivity landing() throws Exception {
        // The splash screen starts the landing, and its Intent is passed on so the landing opens
        // as it would from the launcher.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The landing's list may be absent or empty right after setup, so the wait checks both.
        Shop.await(() -> landing.findViewById(R.id.recycler_view_landing) != null
                && ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildCount() > 0);
        return landing;
    }

    /** Opens ProductActivity with the given Intent and waits for its first product. */
    private static ProductActivity list(Intent intent) throws Exception {
        ProductActivity list = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        Shop.await(() -> rows(list).getChildCount() > 0);
        return list;
    }

    /** "View all" of the landing's deals of the day. */
    private static ProductActivity deals(LandingActivity landing) throws Exception {
        // Child 0 of the landing feed is the deals-of-the-day section, whose View all button opens
        // the list.
        View deals = ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildAt(0);
        // performClick returns true only when a click listener ran, so the assert also proves the
        // button is wired.
        assertTrue(deals.findViewById(R.id.btViewAll).performClick());
        return list(shadowOf(landing).getNextStartedActivity());
    }

    private static RecyclerView rows(ProductActivity list) {
        return list.findViewById(R.id.rvProducts);
    }

    private static String name(ProductActivity list, int row) {
        return ((TextView) rows(list).getChildAt(row).findViewById(R.id.tvproductName)).getText().toString();
    }

    private static String names(ProductActivity list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows(list).getChildCount(); i++) {
            // Joins row names with ", " and no trailing separator, e.g. "A, B"; only laid-out
            // children are read.
            sb.append(i == 0 ? "" : ", ").append(name(list, i));
        }
        return sb.toString();
    }

    @Test
    public void collectionFromTheLandingListsItsProductsAndOffers() throws Exception {
        ProductActivity list = deals(landing());
        assertEquals("Deals of the day", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Voltix X5 Smartphone, Cotton Crew T-Shirt, Wireless Headphones, Non-stick Fry Pan 24cm, Basmati Rice 5kg, Olive Oil 500ml", names(list));
        // The shop shows two products to a row.
        assertEquals(rows(list).getChildAt(0).getTop(), rows(list).getChildAt(1).getTop());
        // Rows 0 and 1 share a top edge and row 2 sits lower, which makes a two-column grid.
        assertTrue(rows(list).getChildAt(2).getTop() > rows(list).getChildAt(0).getTop());

        View offer = rows(list).getChildAt(1).findViewById(R.id.imgOffer);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // The offer icon on row 1 opens the coupons that apply to that product.
        assertTrue(offer.performClick());
        AvailableOffersActivity offers = Robolectric.buildActivity(AvailableOffersActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView coupons = offers.findViewById(R.id.rvOffers);
        assertEquals("20% off fashion", ((TextView) coupons.getChildAt(0).findViewById(R.id.txtPromoText)).getText().toString());

        // Signed out, adding goes to login.
        assertTrue(rows(list).getChildAt(2).findViewById(R.id.rlAddToCart).performClick());
        // Signed out, the row starts login for a result, so it is read with
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void singleRowShopListsOneProductToARow() throws Exception {
        // The setting is changed before any screen is built.
        Shop.shopSetting("isSingleRowProduct", "1");
        ProductActivity list = deals(landing());
        assertTrue(rows(list).getChildAt(1).getTop() > rows(list).getChildAt(0).getTop());
        // One column: both rows start at the same left edge, one below the other, and this layout
        // also shows each product's description.
        assertEquals(rows(list).getChildAt(0).getLeft(), rows(list).getChildAt(1).getLeft());
        assertEquals("6.5 inch display, 5000 mAh battery.", ((TextView) rows(list).getChildAt(0).findViewById(R.id.txtDescription)).getText().toString());
    }

    @Test
    public void filterSheetAndSortNarrowAndOrderTheList() throws Exception {
        // Built directly with the extras a collection link carries, so no landing is needed.
        ProductActivity list = list(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class).putExtra("title", "Deals of the day")
                .putExtra("collectiondetailid", "1").putExtra("productgroupid", "").putExtra("vendorCollectionUrl", "http://localhost:8765/shop/"));
        assertTrue(list.findViewById(R.id.rlFilters).performClick());
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView brands = sheet.findViewById(R.id.rvBrands);
        // Child 1 of the brand list is Voltix; tapping it and then Apply narrows the six products
        // to one.
        assertEquals("Voltix", ((TextView) brands.getChildAt(1)).getText().toString());
        brands.getChildAt(1).performClick();
        sheet.findViewById(R.id.tvApply).performClick();
        Shop.await(() -> names(list).equals("Voltix X5 Smartphone"));

        list.findViewById(R.id.rlFilters).performClick();
        // Reset drops the brand filter and all six products return.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReset).performClick();
        Shop.await(() -> rows(list).getChildCount() == 6);

        // Shop.typePrice enters a range of 500 to 1000, leaving two products.
        Shop.typePrice(list, "500", "1000");
        Shop.await(() -> names(list).equals("Non-stick Fry Pan 24cm, Basmati Rice 5kg"));

        // Sorting keeps the filters.
        list.findViewById(R.id.rlSort).performClick();
        // The main looper is idled so the sort dialog is showing before the latest dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rgSort)).getChildAt(1).performClick();
        // The second sort option swaps the two filtered products, and the price range still
        // applies.
        Shop.await(() -> names(list).equals("Basmati Rice 5kg, Non-stick Fry Pan 24cm"));
        list.onBackPressed();
        // Leaving the list clears the typed price, so the next list starts without it.
        assertEquals("", CustomBottomSheetFilterFragment.manualPrice);
    }

    @Test
    public void rowButtonsChangeTheCartOnTheServerAndTheBadgeFollows() throws Exception {
        // Signed in, the seeded cart makes both badges read 2.
        Shop.signIn();
        LandingActivity landing = landing();
        TextView landingBadge = landing.findViewById(R.id.tvCartCount);
        assertEquals("2", landingBadge.getText().toString());
        ProductActivity list = deals(landing);
        TextView badge = list.findViewById(R.id.tvCartCount);
        assertEquals("2", badge.getText().toString());

        assertEquals("Wireless Headphones", name(list, 2));
        // Row 2 is Wireless Headphones, which the cart holds as model 1017.
        rows(list).getChildAt(2).findViewById(R.id.rlAddToCart).performClick();
        Shop.await(() -> badge.getText().toString().equals("3"));
        assertEquals(1, Shop.inCart("1017"));
        // The landing's badge, still held from the first screen, updates as well, to 3.
        assertEquals("3", landingBadge.getText().toString());

        rows(list).getChildAt(2).findViewById(R.id.rlAdd).performClick();
        Shop.await(() -> Shop.inCart("1017") == 2);
        // Minus from 2 gives 1, and minus again removes the line, so inCart reads 0 and the badge
        // falls back to 2.
        rows(list).getChildAt(2).findViewById(R.id.rlRemove).performClick();
        Shop.await(() -> Shop.inCart("1017") == 1);
        rows(list).getChildAt(2).findViewById(R.id.rlRemove).performClick();
        Shop.await(() -> badge.getText().toString().equals("2"));
        assertEquals(0, Shop.inCart("1017"));
    }

    @Test
    public void quickQuantityTapsEndWithTheServerHoldingTheRowsQuantity() throws Exception {
        Shop.signIn();
        ProductActivity list = deals(landing());
        TextView badge = list.findViewById(R.id.tvCartCount);
        assertEquals("Olive Oil 500ml", name(list, 5));
        // Olive Oil, model 1035, is added once, taking the badge from 2 to 3.
        rows(list).getChildAt(5).findViewById(R.id.rlAddToCart).performClick();
        Shop.await(() -> badge.getText().toString().equals("3"));
        // The five plus taps are fired with no waiting between them.
        for (int i = 0; i < 5; i++) {
            rows(list).getChildAt(5).findViewById(R.id.rlAdd).performClick();
        }
        // Settling lets every pending request finish before the row and the server are compared: 1
        // + 5 = 6 on both.
        Shop.settle();
        assertEquals("6", ((TextView) rows(list).getChildAt(5).findViewById(R.id.txtCartCount)).getText().toString());
        assertEquals(6, Shop.inCart("1035"));
    }
}
