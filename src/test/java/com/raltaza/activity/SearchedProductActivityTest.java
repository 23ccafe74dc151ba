/*
 * Robolectric tests of the search results list. search builds SearchedProductActivity with search,
 * type and isvendor extras, waits for a first page of rows, and fills the screen and rv fields
 * that name, title and carted then read. The tests scroll the list to load more rows, apply brand,
 * price and sort choices from the filter and sort dialogs, and follow round trips through the cart
 * and login screens. tearDown sets CustomBottomSheetFilterFragment.manualPrice back to empty after
 * Shop.settle. That static field outlives any one activity, so a price typed in one test would
 * otherwise carry into the next.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchedProductActivityTest {

    /**
     * Set by search and null until it is called, so name, title and carted need search to run
     * first.
     */
    private SearchedProductActivity screen;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
        CustomBottomSheetFilterFragment.manualPrice = "";
    }

    /** Opens the results as SearchActivity does and waits for the first page. */
    private void search(String text, int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchedProductActivity.class)
                .putExtra("search", text).putExtra("type", "").putExtra("isvendor", "yes");
        screen = Robolectric.buildActivity(SearchedProductActivity.class, intent).setup().get();
        rv = screen.findViewById(R.id.rvProducts);
        // The wait is for an exact count, so if the first page's size differs from rows, the test
        // keeps waiting.
        Shop.await(() -> rv.getChildCount() == rows);
    }

    private String name(int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tvproductName)).getText().toString();
    }

    private String title() {
        return ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString();
    }

    @Test
    public void resultsPageToTheLastPartialPageAndFilter() throws Exception {
        // The first page gives 32 rows. Scrolling far down loads a last, partial page of 3 rows,
        // for 35 in all.
        search("grocery", 32);
        assertEquals("grocery", title());
        rv.scrollBy(0, 100000);
        Shop.await(() -> rv.getChildCount() == 35);

        screen.findViewById(R.id.rlFilters).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The first brand in the sheet is FarmFresh. Clicking it and then Apply reloads the list
        // as 11 rows, with Moong Dal 1kg first.
        TextView brand = (TextView) ((RecyclerView) sheet.findViewById(R.id.rvBrands)).getChildAt(0);
        assertEquals("FarmFresh", brand.getText().toString());
        brand.performClick();
        sheet.findViewById(R.id.tvApply).performClick();
        Shop.await(() -> rv.getChildCount() == 11);
        assertEquals("Moong Dal 1kg", name(0));
    }

    @Test
    public void aTypedPriceRangeNarrowsTheResults() throws Exception {
        search("es", 32);
        // Shop.typePrice enters 100 and 250 on this screen, and the 32 rows for "es" drop to 15.
        Shop.typePrice(screen, "100", "250");
        Shop.await(() -> rv.getChildCount() == 15);
    }

    @Test
    public void aRangeTypedOnDiscountsIsGoneAfterBackFromTheNextResults() throws Exception {
        // A range typed on the discounts screen takes its 32 rows down to 6. After leaving that
        // screen, new results for "es" filtered by the TeaTime brand alone are expected to give 5
        // rows.
        DiscountProductActivity discounts = Robolectric.buildActivity(DiscountProductActivity.class).setup().get();
        RecyclerView discounted = discounts.findViewById(R.id.rvProducts);
        Shop.await(() -> discounted.getChildCount() == 32);
        Shop.typePrice(discounts, "500", "900");
        Shop.await(() -> discounted.getChildCount() == 6);
        discounts.onBackPressed();

        search("es", 32);
        screen.findViewById(R.id.rlFilters).performClick();
        RecyclerView brands = ShadowDialog.getLatestDialog().findViewById(R.id.rvBrands);
        // Clicks every laid-out brand row whose text is TeaTime. If none is found, nothing is
        // clicked and the wait below does not reach 5.
        for (int i = 0; i < brands.getChildCount(); i++) {
            if (((TextView) brands.getChildAt(i)).getText().toString().equals("TeaTime")) {
                brands.getChildAt(i).performClick();
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tvApply).performClick();
        Shop.await(() -> rv.getChildCount() == 5);
    }

    @Test
    public void aSortReloadPagesToTheEndAgain() throws Exception {
        search("grocery", 32);
        rv.scrollBy(0, 100000);
        Shop.await(() -> rv.getChildCount() == 35);

        screen.findViewById(R.id.rlSort).performClick();
        // Idling lets the sort dialog show before it is fetched as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rgSort).findViewWithTag("3").performClick();
        // Choosing the option tagged "3" reloads from a single 32-row page with Basmati Rice 5kg
        // first. Scrolling again must still reach all 35 rows.
        Shop.await(() -> rv.getChildCount() == 32 && name(0).equals("Basmati Rice 5kg"));
        rv.scrollBy(0, 100000);
        Shop.await(() -> rv.getChildCount() == 35);
    }

    @Test
    public void cartButtonsSendTheQuantityShown() throws Exception {
        Shop.signIn();
        search("basmati", 2);
        View row = rv.getChildAt(0);
        assertEquals("Basmati Rice 5kg", name(0));
        // Add to cart puts one unit of product 1024 in the cart and the badge reads 3. After that,
        // each plus or minus moves the cart count by one, down to 0.
        row.findViewById(R.id.rlAddToCart).performClick();
        TextView badge = screen.findViewById(R.id.tvCartCount);
        Shop.await(() -> badge.getText().toString().equals("3"));
        assertEquals(1, Shop.inCart("1024"));
        row.findViewById(R.id.rlAdd).performClick();
        Shop.await(() -> Shop.inCart("1024") == 2);
        row.findViewById(R.id.rlRemove).performClick();
        Shop.await(() -> Shop.inCart("1024") == 1);
        row.findViewById(R.id.rlRemove).performClick();
        Shop.await(() -> Shop.inCart("1024") == 0);
    }

    @Test
    public void signingInKeepsTheTitleAndListsEachRowOnce() throws Exception {
        search("grocery", 32);
        rv.getChildAt(1).findViewById(R.id.rlAddToCart).performClick();
        // Adding while signed out starts LoginActivity instead of adding.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        Shop.signIn();
        // After the screen is handed the login result with code 200, the wait ends once some row
        // shows its in-cart controls.
        shadowOf(screen).receiveResult(login, 200, null);
        // The seed customer has one grocery product (Assam Tea) in the cart: its row shows it.
        Shop.await(() -> carted() > 0);
        // Exactly one carted row, still 32 rows and an unchanged title mean the reload neither
        // duplicated rows nor lost the search text.
        assertEquals(1, carted());
        assertEquals(32, rv.getChildCount());
        assertEquals("grocery", title());
    }

    @Test
    public void aPageThatFailedToLoadLoadsOnTheNextScroll() throws Exception {
        search("grocery", 32);
        Shop.scrollPastAFailedPage(screen, rv);
        // After Shop.scrollPastAFailedPage, the list is still expected to reach all 35 rows.
        Shop.await(() -> rv.getChildCount() == 35);
    }

    @Test
    public void backFromTheCartEmptiesTheListUntilItIsLoadedAgain() throws Exception {
        Shop.signIn();
        search("grocery", 32);
        screen.findViewById(R.id.imgCart).performClick();
        Intent cart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCartActivity.class.getName(), cart.getComponent().getClassName());

        // A cart result with code 511 and reload set to true empties the list at once. The wait
        // then expects all 32 rows to come back.
        shadowOf(screen).receiveResult(cart, 511, new Intent().putExtra("reload", true));
        assertEquals(0, rv.getChildCount());
        Shop.await(() -> rv.getChildCount() == 32);
    }

    /**
     * Counts the laid-out rows whose llAddToCart is VISIBLE; rows that are not laid out are not
     * counted.
     */
    private int carted() {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            n += rv.getChildAt(i).findViewById(R.id.llAddToCart).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }
}
