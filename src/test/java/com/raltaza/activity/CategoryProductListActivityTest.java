/*
 * Tests the category path to a product list and what that list does. It walks the tree from the
 * landing screen down to one sub-sub-category's products, applies the filter and sort sheets that
 * reload the list, and uses the add and remove buttons that change the cart and its badge. Each
 * test runs between Shop.start and Shop.settle.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
public class CategoryProductListActivityTest {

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

    /** Clicks the view, checks that it started the screen and starts that screen from its Intent. */
    private static <T extends Activity> T open(Class<T> screen, Activity from, View view) {
        // performClick returns true only when a click listener ran, so a view with none fails here
        // before the Intent is read.
        assertTrue(view.performClick());
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started Intent must name the expected screen, which is then built from that Intent
        // with its extras.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Joins the text of view id in each child row with ", ". For example, rows Mobiles and Audio
     * give "Mobiles, Audio". A RecyclerView's children are only its attached rows, so rows off
     * screen are left out.
     */
    private static String names(ViewGroup rows, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(((TextView) rows.getChildAt(i).findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** The pulses (sub-sub-category 312) as SubSubCategoryListActivity opens them. */
    private static CategoryProductListActivity pulses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryProductListActivity.class)
                .putExtra("subsubcatid", "312").putExtra("title", "Pulses");
        CategoryProductListActivity list = Robolectric.buildActivity(CategoryProductListActivity.class, intent).setup().get();
        // Waits for exactly five rows before any test reads them.
        Shop.await(() -> rows(list).getChildCount() == 5);
        return list;
    }

    private static RecyclerView rows(Activity list) {
        return list.findViewById(R.id.rvProducts);
    }

    @Test
    public void categoryTreeLeadsToTheProductsOfASubSubCategory() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The test waits for the landing screen's category button before clicking it.
        Shop.await(() -> landing.findViewById(R.id.fabCategory) != null);

        CategoryListActivity categories = open(CategoryListActivity.class, landing, landing.findViewById(R.id.fabCategory));
        RecyclerView rows = categories.findViewById(R.id.rvCategory);
        // The category screen's four rows are read without waiting.
        assertEquals("Fashion, Electronics, Grocery, Home & kitchen", names(rows, R.id.txtCategoryName));
        // Row 1, Electronics, opens its sub-categories; row 1 there, Audio, opens its
        // sub-sub-categories.
        SubCategoryListActivity subs = open(SubCategoryListActivity.class, categories, rows.getChildAt(1));
        rows = subs.findViewById(R.id.rvCategory);
        assertEquals("Mobiles, Audio", names(rows, R.id.txtCategoryName));
        SubSubCategoryListActivity subSubs = open(SubSubCategoryListActivity.class, subs, rows.getChildAt(1));
        rows = subSubs.findViewById(R.id.rvCategory);
        assertEquals("Headphones, Speakers", names(rows, R.id.txtCategoryName));
        // Row 0, Headphones, opens its products, and the list title then shows that name.
        CategoryProductListActivity list = open(CategoryProductListActivity.class, subSubs, rows.getChildAt(0));
        Shop.await(() -> rows(list).getChildCount() > 0);
        assertEquals("Headphones", ((TextView) list.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Wireless Headphones", names(rows(list), R.id.tvproductName));
    }

    @Test
    public void filterAndSortNarrowAndOrderTheCategorysProducts() throws Exception {
        CategoryProductListActivity list = pulses();
        assertEquals("Moong Dal 1kg, Toor Dal 1kg, Rajma 500g, Masoor Dal 1kg, Chana Dal 1kg", names(rows(list), R.id.tvproductName));
        list.findViewById(R.id.rlFilters).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView availability = sheet.findViewById(R.id.rvAvailability);
        // Row 0 of the availability list is the in-stock option; tapping it and then Apply reloads
        // the list.
        assertEquals("Include only in stock", ((TextView) availability.getChildAt(0)).getText().toString());
        availability.getChildAt(0).performClick();
        sheet.findViewById(R.id.tvApply).performClick();
        // The in-stock filter drops Chana Dal 1kg and leaves four rows in the same order.
        Shop.await(() -> rows(list).getChildCount() == 4);
        assertEquals("Moong Dal 1kg, Toor Dal 1kg, Rajma 500g, Masoor Dal 1kg", names(rows(list), R.id.tvproductName));

        list.findViewById(R.id.rlSort).performClick();
        // The sort sheet is a fragment whose transaction runs on the main looper, so the looper is
        // idled before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rgSort)).getChildAt(1).performClick();
        // The sort sheet sets the list's sort and reloads with the filter kept, so the same four
        // products come back in a new order.
        Shop.await(() -> names(rows(list), R.id.tvproductName).equals("Rajma 500g, Masoor Dal 1kg, Moong Dal 1kg, Toor Dal 1kg"));
    }

    @Test
    public void cartButtonsChangeTheServersCartAndTheBadge() throws Exception {
        CategoryProductListActivity list = pulses();
        // Signed out, adding goes to login.
        rows(list).getChildAt(0).findViewById(R.id.rlAddToCart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // After sign-in the same button adds the product: the badge appears showing 1, and
        // Shop.inCart reports 1 for "1028".
        Shop.signIn();
        TextView badge = list.findViewById(R.id.tvCartCount);
        rows(list).getChildAt(0).findViewById(R.id.rlAddToCart).performClick();
        Shop.await(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("1"));
        assertEquals(1, Shop.inCart("1028"));
        // Plus raises the count to 2 and minus lowers it to 1, and the test waits for each change.
        rows(list).getChildAt(0).findViewById(R.id.rlAdd).performClick();
        Shop.await(() -> Shop.inCart("1028") == 2);
        rows(list).getChildAt(0).findViewById(R.id.rlRemove).performClick();
        Shop.await(() -> Shop.inCart("1028") == 1);
        // Removing the last one leaves none for "1028" and hides the badge.
        rows(list).getChildAt(0).findViewById(R.id.rlRemove).performClick();
        Shop.await(() -> badge.getVisibility() == View.GONE);
        assertEquals(0, Shop.inCart("1028"));
    }
}
