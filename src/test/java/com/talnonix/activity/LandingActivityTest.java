/*
 * Exercises LandingActivity against the local ShopServer: the banner pager, the category tiles,
 * the home feed, the drawer, back handling and what happens after a rotation without network. Each
 * test resets the server's data in setUp and waits in tearDown until the app's requests are
 * answered and handled. Most tests rely on two helpers. landing() goes through SplashActivity and
 * waits until the home feed has rows. opens() clicks a view and checks which screen Robolectric
 * recorded as started. Settings changed with Shop.shopSetting must be set before landing() so that
 * the screen loads them.
 */
package com.talnonix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.activity.ActivityMyAccount;
import com.raltaza.activity.CategoryListActivity;
import com.raltaza.activity.Collection2ndActivity;
import com.raltaza.activity.CollectionActivity;
import com.raltaza.activity.ContactUsActivity;
import com.raltaza.activity.LoginActivity;
import com.raltaza.activity.MyCartActivity;
import com.raltaza.activity.MyOrdersActivity;
import com.raltaza.activity.MyWishlistActivity;
import com.raltaza.activity.OffersListActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.ProductDetailActivityNew;
import com.raltaza.activity.SearchActivity;
import com.raltaza.activity.SubCategoryListActivity;
import com.raltaza.activity.WebActivity;
import com.talnonix.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** Opens the landing screen from the launcher and waits for its home feed. */
    private static LandingActivity landing() throws Exception {
        // The launcher path is used so the landing Intent carries whatever SplashActivity puts in
        // it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waiting for child rows, not just the view, means the feed reply has been bound; the
        // tests read rows by index straight after.
        Shop.await(() -> landing.findViewById(R.id.recycler_view_landing) != null
                && ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildCount() > 0);
        return landing;
    }

    /** Clicks the view and checks that it started the screen; gives that screen's Intent. */
    private static Intent opens(Class<?> screen, LandingActivity landing, View view) {
        // performClick returns true only when a click listener ran, so a view with no handler
        // fails here instead of at the Intent check.
        assertTrue(view.performClick());
        // Each call consumes one recorded start, so every opens() must follow exactly one click
        // that starts a screen, or later checks would read the wrong Intent.
        Intent intent = shadowOf(landing).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int dotRes(ViewGroup dots, int i) {
        // Reads which drawable resource the dot's ImageView was given, so selected and unselected
        // dots are told apart by resource id.
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void landingPagesItsBannersAndOpensWhatIsTapped() throws Exception {
        LandingActivity landing = landing();
        ViewPager pager = landing.findViewById(R.id.dashbord_image_pager);
        ViewGroup dots = landing.findViewById(R.id.viewPagerCountDots);
        // The pager advances on its own; waiting for page 1 shows both that auto-paging runs and
        // that the dots follow the current page.
        Shop.await(() -> pager.getCurrentItem() == 1);
        assertEquals(R.drawable.selecteditem_dot, dotRes(dots, 1));
        assertEquals(R.drawable.nonselecteditem_dot, dotRes(dots, 0));

        // The shop lays its categories out two to a row.
        RecyclerView tiles = landing.findViewById(R.id.recyclerViewCategory);
        assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(1).getTop());
        assertTrue(tiles.getChildAt(2).getTop() > tiles.getChildAt(0).getTop());
        // Tile 1 is the second category, so its title extra shows that the tiles keep the order
        // the server sends.
        assertEquals("Electronics", opens(SubCategoryListActivity.class, landing, tiles.getChildAt(1)).getStringExtra("title"));

        RecyclerView feed = landing.findViewById(R.id.recycler_view_landing);
        // Row 0 is the deals section; its first card shows the product name and the price with the
        // rupee sign.
        View deals = feed.getChildAt(0);
        assertEquals("Cotton Crew T-Shirt", ((TextView) deals.findViewById(R.id.txtdiscounttext1)).getText().toString());
        assertEquals("\u20b9 399", ((TextView) deals.findViewById(R.id.txtdiscount1)).getText().toString());
        // The card opens the product by its id, while the section's view-all button opens
        // ProductActivity with the collection's detail id under a different key.
        assertEquals("1", opens(ProductDetailActivityNew.class, landing, deals.findViewById(R.id.rlCat1)).getStringExtra("productid"));
        assertEquals("1", opens(ProductActivity.class, landing, deals.findViewById(R.id.btViewAll)).getStringExtra("collectiondetailid"));
        // An ad opens its product group; "view all" of an ad section opens the collection screens.
        View byNeed = feed.getChildAt(7);
        assertEquals("5", opens(ProductActivity.class, landing, byNeed.findViewById(R.id.rlCat2)).getStringExtra("productgroupid"));
        assertEquals("8", opens(CollectionActivity.class, landing, byNeed.findViewById(R.id.btViewAll)).getStringExtra("collectiondetailid"));
        // Rows 4 and 6 both open Collection2ndActivity through their see-all buttons and differ
        // only in the type extra, 1 and 2.
        assertEquals("1", opens(Collection2ndActivity.class, landing, feed.getChildAt(4).findViewById(R.id.btnSeeAll)).getStringExtra("type"));
        assertEquals("2", opens(Collection2ndActivity.class, landing, feed.getChildAt(6).findViewById(R.id.btnSeeAll)).getStringExtra("type"));
        RecyclerView carousel = feed.getChildAt(5).findViewById(R.id.recyclerView);
        // All four carousel items are children at once, so child 2 is the third item.
        assertEquals(4, carousel.getChildCount());
        assertEquals("3", opens(ProductActivity.class, landing, carousel.getChildAt(2)).getStringExtra("productgroupid"));

        // The search field starts SearchActivity when tapped instead of taking text on this
        // screen.
        opens(SearchActivity.class, landing, landing.findViewById(R.id.txtSearch));
    }

    @Test
    public void categoryTilesInOneRowEndWithTheOffersTile() throws Exception {
        // With iscategorygridlayout at 0 the tiles are laid out in a single row instead of the
        // two-column grid.
        Shop.shopSetting("iscategorygridlayout", "0");
        LandingActivity landing = landing();
        RecyclerView tiles = landing.findViewById(R.id.recyclerViewCategory);
        // Four categories plus an Offer & Discount tile make five children, while the grid in
        // LaunchTest shows only the four categories.
        assertEquals(5, tiles.getChildCount());
        assertEquals(tiles.getChildAt(0).getTop(), tiles.getChildAt(4).getTop());
        // Same top and a larger left edge for the last tile confirm a single horizontal row.
        assertTrue(tiles.getChildAt(4).getLeft() > tiles.getChildAt(3).getLeft());
        assertEquals("Offer & Discount", ((TextView) tiles.getChildAt(4).findViewById(R.id.txtCategoryName)).getText().toString());
        // The last tile opens the offers list, while the tile before it still opens a category.
        opens(OffersListActivity.class, landing, tiles.getChildAt(4));
        opens(SubCategoryListActivity.class, landing, tiles.getChildAt(3));
    }

    @Test
    public void drawerOpensCategoriesPagesShareAndScreens() throws Exception {
        LandingActivity landing = landing();
        ViewGroup toolbar = landing.findViewById(R.id.toolbar);
        // The drawer is opened by clicking each ImageButton in the toolbar, which is how the
        // navigation icon is found here without an id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        DrawerLayout drawer = landing.findViewById(R.id.drawer_layout);
        View panel = landing.findViewById(R.id.header_layout);
        assertTrue(drawer.isDrawerOpen(panel));

        // A drawer category starts SubCategoryListActivity with its title and its subcategories as
        // a JSON string, and closes the drawer.
        Intent sub = opens(SubCategoryListActivity.class, landing, ((RecyclerView) landing.findViewById(R.id.rvCategory)).getChildAt(0));
        assertEquals("Fashion", sub.getStringExtra("title"));
        assertTrue(sub.getStringExtra("Productsubcategory").contains("\"name\":\"women\""));
        assertFalse(drawer.isDrawerOpen(panel));

        // Each page is one the stand-in serves from the shop's data.
        int[] items = {R.id.rlTerms, R.id.rlPrivacyPolicy, R.id.rlRefund, R.id.rlAboutUs, R.id.rlBlog};
        String[] pages = {"Terms and conditions", "Privacy policy", "Return and refund policy", "About us", "Blog"};
        Intent web = null;
        for (int i = 0; i < items.length; i++) {
            // Each item must open WebActivity with a url under the app's base url string, which
            // points at the local server.
            web = opens(WebActivity.class, landing, landing.findViewById(items[i]));
            assertTrue(web.getStringExtra("url").startsWith(landing.getString(R.string.url_base_local)));
            // Fetching that url over HTTP checks that it answers 200 and that the page carries the
            // shop name and the page's heading.
            HttpURLConnection page = (HttpURLConnection) new URL(web.getStringExtra("url")).openConnection();
            assertEquals(200, page.getResponseCode());
            assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("Corner Shop: " + pages[i]));
        }
        // The last Intent, the blog's, builds WebActivity, which must show the page title and load
        // exactly the url it was given.
        WebActivity blog = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("Blog", ((TextView) blog.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) blog.findViewById(R.id.webView)).getLastLoadedUrl());

        assertTrue(landing.findViewById(R.id.rlCareer).performClick());
        Intent career = shadowOf(landing).getNextStartedActivity();
        // Career opens an external view Intent on the shop's career anchor instead of WebActivity.
        assertEquals(Intent.ACTION_VIEW, career.getAction());
        assertEquals("http://localhost:8765/shop/#careerpage", career.getDataString());
        assertTrue(landing.findViewById(R.id.rlShare).performClick());
        // Share starts a chooser, so the send Intent itself is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(landing).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text joins the app's store link string into a fixed sentence.
        assertEquals("Download app " + landing.getString(R.string.playstore) + "\n and shop on Shop", share.getStringExtra(Intent.EXTRA_TEXT));
        opens(OffersListActivity.class, landing, landing.findViewById(R.id.rl_OfferDiscount));
        opens(ContactUsActivity.class, landing, landing.findViewById(R.id.rlConactUs));
    }

    @Test
    public void drawerSendsASignedOutUserToLoginFirst() throws Exception {
        LandingActivity landing = landing();
        // These four items need a signed-in customer.
        int[] items = {R.id.rlMyOrder, R.id.rl_Wishlist, R.id.rl_cart, R.id.rl_Myaccount};
        for (int item : items) {
            assertTrue(landing.findViewById(item).performClick());
            // While signed out, each starts LoginActivity for a result instead of its own screen,
            // so the result queue is read, not the plain start queue.
            assertEquals(LoginActivity.class.getName(), shadowOf(landing).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
        // After signIn() stores the customer, the same items open their screens directly; screens
        // is in the same order as items.
        Shop.signIn();
        Class<?>[] screens = {MyOrdersActivity.class, MyWishlistActivity.class, MyCartActivity.class, ActivityMyAccount.class};
        for (int i = 0; i < items.length; i++) {
            opens(screens[i], landing, landing.findViewById(items[i]));
        }
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        LandingActivity landing = landing();
        // onKeyDown returns true for back, so the key is consumed and the default handling does
        // not finish the activity.
        assertTrue(landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The question is shown as the dialog's title, not its message.
        assertEquals("Are you sure you want to exit?", shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative button only closes the dialog and leaves the screen running.
        Shop.await(() -> !ask.isShowing());
        assertFalse(landing.isFinishing());
        landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button finishes the landing screen.
        Shop.await(landing::isFinishing);
    }

    @Test
    public void theCarouselStopsScrollingOnceTheShopIsLeft() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The controller is kept so the test can later drive the screen through destroy.
        ActivityController<LandingActivity> screen = Robolectric.buildActivity(LandingActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        LandingActivity landing = screen.get();
        Shop.await(() -> landing.findViewById(R.id.recycler_view_landing) != null
                && ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildCount() > 0);
        // The carousel moves on every two seconds while the shop is shown.
        RecyclerView carousel = ((RecyclerView) landing.findViewById(R.id.recycler_view_landing)).getChildAt(5).findViewById(R.id.recyclerView);
        int left = carousel.getChildAt(0).getLeft();
        // Ten seconds of looper time cover several two-second carousel steps, so the first item's
        // left edge moves left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(carousel.getChildAt(0).getLeft() < left);

        landing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shop.await(landing::isFinishing);
        // Finishing alone does not run onDestroy under Robolectric, so the controller drives
        // pause, stop and destroy to run the screen's cleanup.
        screen.pause().stop().destroy();
        // Another ten seconds would run any carousel step still posted, so it would show up as a
        // scheduled task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Nothing is left to run on the main thread once the screen is gone.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void turnedWithoutNetworkTheLandingLetsGoAndItsCategoryButtonOpensTheList() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The controller is kept so the activity can be recreated as on a rotation.
        ActivityController<LandingActivity> controller = Robolectric.buildActivity(LandingActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        Shop.await(() -> controller.get().findViewById(R.id.recycler_view_landing) != null);
        // The phone is turned with no network: the reload fails and the restored page has no data.
        Shop.offline();
        // recreate() returns the same controller pointing at the rebuilt instance, so get() gives
        // the new activity.
        LandingActivity landing = controller.recreate().get();
        // The network-problem toast shows that the failed reply has been handled.
        Shop.await(() -> landing.getString(R.string.message_network_problem).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog opened for the reload must be closed after the failure.
        assertFalse(landing.progressDialog.isShowing());
        assertTrue(landing.findViewById(R.id.fabMenu).performClick());
        // The floating menu's category button still starts CategoryListActivity, passing an empty
        // JSON array because no categories were loaded.
        assertEquals("[]", opens(CategoryListActivity.class, landing, landing.findViewById(R.id.fabCategory)).getStringExtra("categoryData"));
    }
}
