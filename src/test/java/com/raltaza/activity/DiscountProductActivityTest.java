/*
 * Robolectric tests for the discounted-products list. open() builds the screen and waits for a
 * first page of 32 rows, and the tests then scroll for the next page, add to the cart, apply the
 * sort and filter sheets, sign in from a row and come back from a product. The screen and its list
 * are kept in fields so name() can read any row's product name. The filter sheet keeps a typed
 * price range in a static field, which tearDown resets between tests.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DiscountProductActivityTest {

    private DiscountProductActivity screen;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
        // The screen clears the sheet's static typed range only when it is left.
        CustomBottomSheetFilterFragment.manualPrice = "";
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(DiscountProductActivity.class).setup().get();
        rv = screen.findViewById(R.id.rvProducts);
        // 32 rows mark the first page; every test waits here until it is complete.
        Shop.await(() -> rv.getChildCount() == 32);
    }

    private String name(int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tvproductName)).getText().toString();
    }

    @Test
    public void discountedProductsPageAsTheListScrollsAndGoToTheCart() throws Exception {
        Shop.signIn();
        open();
        assertEquals("Wireless Headphones", name(0));
        // Scrolling far past the end loads the next page, 12 more rows for 44.
        rv.scrollBy(0, 100000);
        Shop.await(() -> rv.getChildCount() == 44);

        View row = rv.getChildAt(0);
        row.findViewById(R.id.rlAddToCart).performClick();
        // Row 0 is product 1017: the first tap puts one in the cart and the rlAdd tap raises it to
        // 2.
        Shop.await(() -> Shop.inCart("1017") == 1);
        row.findViewById(R.id.rlAdd).performClick();
        Shop.await(() -> Shop.inCart("1017") == 2);
    }

    @Test
    public void sortAndFilterSheetsReloadTheListWithTheirChoices() throws Exception {
        open();
        screen.findViewById(R.id.rlSort).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sort options are found by tag; tag "2" puts Cream Biscuits first, still with 32 rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.rgSort).findViewWithTag("2").performClick();
        Shop.await(() -> rv.getChildCount() == 32 && name(0).equals("Cream Biscuits"));

        screen.findViewById(R.id.rlFilters).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RecyclerView) sheet.findViewById(R.id.rvBrands)).getChildAt(0).performClick();
        // Choosing the first brand narrows the list to two products.
        sheet.findViewById(R.id.tvApply).performClick();
        Shop.await(() -> rv.getChildCount() == 2);
        assertEquals("Cotton Crew T-Shirt", name(0));
        assertEquals("Slim Fit Denim Jeans", name(1));

        // A typed price range replaces the preset ranges; the brand stays chosen.
        screen.findViewById(R.id.rlFilters).performClick();
        sheet = ShadowDialog.getLatestDialog();
        ((RecyclerView) sheet.findViewById(R.id.rvPrice)).getChildAt(0).performClick();
        ((EditText) sheet.findViewById(R.id.edtMin)).setText("300");
        ((EditText) sheet.findViewById(R.id.edtMax)).setText("1000");
        sheet.findViewById(R.id.tvApply).performClick();
        // The first preset is ticked, then 300 to 1000 typed; only one product remains.
        Shop.await(() -> rv.getChildCount() == 1);
        assertEquals("Cotton Crew T-Shirt", name(0));
    }

    @Test
    public void signingInFromARowReloadsTheListOnce() throws Exception {
        open();
        rv.getChildAt(0).findViewById(R.id.rlAddToCart).performClick();
        // Without a signed-in customer, add to cart opens login instead.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Shop.signIn();
        // Sign-in happens before the result is delivered, so the reload it starts runs for a
        // signed-in customer.
        shadowOf(screen).receiveResult(login, 200, null);
        Shop.await(() -> screen.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(name(i));
        }
        assertEquals(32, rv.getChildCount());
        // 32 rows with 32 distinct names show the list was loaded once, not appended to twice.
        assertEquals(32, names.size());
    }

    @Test
    public void aPageThatFailedToLoadLoadsOnTheNextScroll() throws Exception {
        open();
        Shop.scrollPastAFailedPage(screen, rv);
        // After the failed page, the list still reaches 44 rows, the first page plus the next.
        Shop.await(() -> rv.getChildCount() == 44);
    }

    @Test
    public void backFromAProductEmptiesTheListUntilItIsLoadedAgain() throws Exception {
        open();
        rv.getChildAt(0).findViewById(R.id.rlItem).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivityNew.class.getName(), detail.getComponent().getClassName());

        shadowOf(screen).receiveResult(detail, 511, new Intent().putExtra("reload", true));
        // Result 511 with reload true empties the list at once, before any new load.
        assertEquals(0, rv.getChildCount());
        Shop.await(() -> rv.getChildCount() == 32);
        // The reload brings back the same first page, in the same order.
        assertEquals("Wireless Headphones", name(0));
    }
}
