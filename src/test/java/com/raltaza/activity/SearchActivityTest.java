/*
 * Robolectric tests of the search screen's suggestions. type sets the query, lets both real time
 * and the main looper's clock move on, and then waits for at least two suggestion rows. Each test
 * builds SearchActivity without an intent and reads the rows of its RecyclerView.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaza.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** Types the query and waits for the suggestions it brings. */
    private static void type(SearchActivity search, String query) throws Exception {
        ((EditText) search.findViewById(R.id.edtSearch)).setText(query);
        // The app asks once typing has paused: its check reads the wall clock, so real time passes too.
        Thread.sleep(150);
        // Idling the paused main looper for 700 ms runs any main-thread tasks that fall due within
        // that span of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        RecyclerView rv = search.findViewById(R.id.rvSearch);
        // More than one row means suggestions have arrived, because row 0 echoes the typed query
        // itself, as the first test checks.
        Shop.await(() -> rv.getChildCount() > 1);
    }

    @Test
    public void typingAsksForSuggestionsAndASuggestionOpensItsResults() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = search.findViewById(R.id.rvSearch);
        type(search, "rice");
        assertEquals("rice", ((TextView) rv.getChildAt(0).findViewById(R.id.txtValue)).getText().toString());
        assertEquals("Basmati Rice 1kg", ((TextView) rv.getChildAt(1).findViewById(R.id.txtValue)).getText().toString());

        // Clicking a suggestion opens SearchedProductActivity with that suggestion's text as the
        // search extra and isvendor set to yes.
        rv.getChildAt(1).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchedProductActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Basmati Rice 1kg", results.getStringExtra("search"));
        assertEquals("yes", results.getStringExtra("isvendor"));
    }

    @Test
    public void typingOnTakesTheShownSuggestionsAwayAtOnce() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView rv = search.findViewById(R.id.rvSearch);
        type(search, "rice");

        ((EditText) search.findViewById(R.id.edtSearch)).append(" 5");
        // The count is read right after the append, with no idle or wait, so the suggestions must
        // be cleared within the text change itself.
        assertEquals(0, rv.getChildCount());
    }
}
