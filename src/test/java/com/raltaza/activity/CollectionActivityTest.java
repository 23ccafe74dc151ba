/*
 * Robolectric tests for the two collection screens a landing-screen "view all" opens. Each test
 * builds its screen from the Intent viewAll() makes, waits for the ads, and checks their names,
 * their layout and the product-group screen a tapped ad starts. CollectionActivity places ads side
 * by side, while Collection2ndActivity places one to a row, which the row tops show.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
public class CollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** The Intent the landing screen's "view all" of an ad section gives. */
    private static Intent viewAll(Class<?> screen, String title, String collection) {
        // A new Intent each call, so extras one test adds, such as type, never carry into another.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title)
                .putExtra("collectiondetailid", collection).putExtra("vendorCollectionUrl", "http://localhost:8765/shop/");
    }

    private static String names(RecyclerView rows, int id) {
        // Joins the text of view id in every attached child with ", ", e.g. "Breakfast, Snacks";
        // rows scrolled out and recycled are not counted.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            sb.append(i == 0 ? "" : ", ").append(((TextView) rows.getChildAt(i).findViewById(id)).getText());
        }
        return sb.toString();
    }

    /** Taps the row and checks that it opens the product group's list under the collection's title. */
    private static Intent opensGroup(Activity collection, RecyclerView rows, int row, String group, String title) {
        // performClick returns true only when a click listener ran, so an ad row without one fails
        // here.
        assertTrue(rows.getChildAt(row).performClick());
        Intent intent = shadowOf(collection).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(group, intent.getStringExtra("productgroupid"));
        // The group screen gets an empty collectiondetailid rather than the collection's id.
        assertEquals("", intent.getStringExtra("collectiondetailid"));
        assertEquals(title, intent.getStringExtra("title"));
        return intent;
    }

    @Test
    public void collectionListsItsAdsAndOpensAProductGroup() throws Exception {
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class, viewAll(CollectionActivity.class, "Shop by need", "8")).setup().get();
        RecyclerView rows = collection.findViewById(R.id.rvCollections);
        Shop.await(() -> rows.getChildCount() > 0);
        assertEquals("Shop by need", ((TextView) collection.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Breakfast, Snacks, Kitchen, Gadgets", names(rows, R.id.txtAdName));
        // Equal tops for the first two rows mean they share one line.
        assertEquals(rows.getChildAt(0).getTop(), rows.getChildAt(1).getTop());

        // Row 1, Snacks, opens group 5 under the collection's title, and that list fills with 8
        // products.
        ProductActivity group = Robolectric.buildActivity(ProductActivity.class, opensGroup(collection, rows, 1, "5", "Shop by need")).setup().get();
        RecyclerView products = group.findViewById(R.id.rvProducts);
        Shop.await(() -> products.getChildCount() == 8);
        assertEquals("Aloo Bhujia 400g", ((TextView) products.getChildAt(0).findViewById(R.id.tvproductName)).getText().toString());
    }

    @Test
    public void secondCollectionListsOneAdToARow() throws Exception {
        Intent intent = viewAll(Collection2ndActivity.class, "Top picks", "5").putExtra("type", "1");
        Collection2ndActivity collection = Robolectric.buildActivity(Collection2ndActivity.class, intent).setup().get();
        RecyclerView rows = collection.findViewById(R.id.rvCollections);
        Shop.await(() -> rows.getChildCount() > 0);
        assertEquals("Kitchen essentials, Gadgets, Snack time", names(rows, R.id.txtAdName));
        // Here the second row sits below the first, one ad to a line.
        assertTrue(rows.getChildAt(1).getTop() > rows.getChildAt(0).getTop());
        // The third ad, Snack time, also opens group 5.
        opensGroup(collection, rows, 2, "5", "Top picks");
    }
}
