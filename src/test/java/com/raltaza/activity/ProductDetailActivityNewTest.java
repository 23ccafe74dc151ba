/*
 * Tests the product detail screen, opened with the product id and cart quantity extras the lists
 * use and awaited until its progress bar is gone. setUp puts a new Picasso into Picasso's static
 * singleton field by reflection, with a request transformer that records each requested image URI,
 * so tests can wait for the images the screen asks for. Helpers start follow-on activities after
 * checking the Intent's target class, read texts and the resource behind an ImageView, and read a
 * model's cart quantity, giving "" when it has no line. The tests cover prices, ratings, variants,
 * add-ons and bases, quantities, cart, buy now, wishlist, sign-in, similar products, linked lists,
 * share and reviews.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.talnonix.Shop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityNewTest {

    /**
     * Base URLs for the gallery's full-size and thumbnail images; the tests append file names to
     * them.
     */
    private static final String MAIN = "http://localhost:8765/images/product/main/";
    private static final String THUMBS = "http://localhost:8765/images/product/thumbs/";
    private final Application app = RuntimeEnvironment.getApplication();
    /** Image URLs Picasso was asked for. */
    private final List<String> images = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        Shop.start();
        // Picasso's own singleton, given a request transformer that records the requested image URLs.
        Picasso picasso = new Picasso.Builder(app).requestTransformer(r -> {
            // The transformer sees each request before it loads, and returning r unchanged leaves
            // the load itself as it was.
            images.add(r.uri.toString());
            return r;
        }).build();
        // JUnit makes a new test instance, and with it a new images list, for every test, so the
        // singleton is replaced each time and points at the current list.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, picasso);
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    /** Opens the screen as the lists do: the product id and the cart quantity ("" when not in the cart). */
    private ProductDetailActivityNew open(String productId, String quantity) throws Exception {
        Intent intent = new Intent(app, ProductDetailActivityNew.class).putExtra("productid", productId).putExtra("quantity", quantity);
        ProductDetailActivityNew a = Robolectric.buildActivity(ProductDetailActivityNew.class, intent).setup().get();
        // The product arrives asynchronously, and the progress bar going GONE is the sign it has
        // been bound.
        Shop.await(() -> a.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return a;
    }

    /** Waits until Picasso was asked for url. */
    private void awaitImage(String url) throws Exception {
        Shop.await(() -> images.contains(url));
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails with a class-name mismatch rather than building the wrong screen; a null Intent
        // throws here instead.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps view id inside row i of the list rvId. */
    private static void tapRow(Activity a, int rvId, int i, int id) {
        ((RecyclerView) a.findViewById(rvId)).getChildAt(i).findViewById(id).performClick();
    }

    /** The resource an ImageView was last given. */
    private static int drawable(Activity a, int id) {
        // Robolectric's drawable shadow records the resource id the drawable was made from, so
        // icons are compared by id.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String cartQty(String modelId) throws Exception {
        JSONObject line = Shop.cartLine(modelId);
        // The quantity is read as a string, and "" stands for no line at all, apart from any
        // quantity.
        return line == null ? "" : line.getString("quantity");
    }

    @Test
    public void showsTheProductItsRatingDimensionsAndGallery() throws Exception {
        ProductDetailActivityNew a = open("1", "");
        // The last variant combination is chosen first: Blue, L.
        assertEquals("Cotton Crew T-Shirt (Blue, L)", text(a, R.id.txtPrdctName));
        assertEquals("₹449", text(a, R.id.txtSalePrice));
        TextView mrp = a.findViewById(R.id.txtPrdctPrice);
        assertEquals("₹599", mrp.getText().toString());
        assertEquals(View.VISIBLE, mrp.getVisibility());
        // One StrikethroughSpan over the four characters of "₹599" shows the MRP is struck
        // through.
        assertEquals(1, ((Spannable) mrp.getText()).getSpans(0, 4, StrikethroughSpan.class).length);
        assertEquals("Soft combed-cotton crew neck.", text(a, R.id.tvProductDetail));
        assertEquals("Quantity 1", text(a, R.id.txtQuantity));
        // The quantity spinner offers five entries here.
        assertEquals(5, ((Spinner) a.findViewById(R.id.spinnerQuantity)).getCount());
        // Reviews 5, 4 and 2; the newest (2) draws the stars.
        assertEquals("3.7", text(a, R.id.txtTotalRating));
        assertEquals("Meena S", text(a, R.id.txtReviewerName));
        assertEquals("1", text(a, R.id.txtFiveRating));
        assertEquals("0", text(a, R.id.txtThreeRating));
        // A progress of 1 matches the single two-star review.
        assertEquals(1, ((ProgressBar) a.findViewById(R.id.pbTwo)).getProgress());
        // The newest rating, 2, fills stars one and two, so star 2 is filled and star 3 is not.
        assertEquals(R.drawable.ic_star_black_24dp, drawable(a, R.id.imgStar2));
        assertEquals(R.drawable.ic_star_unselected_24dp, drawable(a, R.id.imgStar3));
        assertEquals("Weight : 0.2 kg", text(a, R.id.txtWeight));
        // No length row is shown for this product, only the weight.
        assertEquals(View.GONE, a.findViewById(R.id.llLength).getVisibility());

        // A thumbnail shows its full-size image; the main image pages through the gallery.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.recycler_view_product)).getChildCount());
        // Tapping thumbnail 1 makes the main image request p1_2.jpg.
        tapRow(a, R.id.recycler_view_product, 1, R.id.imgThumb);
        awaitImage(MAIN + "p1_2.jpg");
        click(a, R.id.imgProduct);
        // Cleared before the full-screen view starts so the wait below passes only on a request
        // the pager makes, not an earlier one for the same file.
        images.clear();
        FullScreenImageActivity full = start(FullScreenImageActivity.class, next(a));
        ViewPager pager = full.findViewById(R.id.viewPager);
        assertEquals(2, pager.getChildCount()); // one full-size page per gallery image
        // Moving to page 1 leads to p1_1.jpg being requested.
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        awaitImage(MAIN + "p1_1.jpg");

        // An MRP equal to the sale price is not shown.
        ProductDetailActivityNew same = open("6", "");
        assertEquals("₹999", text(same, R.id.txtSalePrice));
        assertEquals(View.GONE, same.findViewById(R.id.txtPrdctPrice).getVisibility());
    }

    @Test
    public void variantTapsSwitchTheModelItsPriceAndStock() throws Exception {
        Shop.signIn();
        ProductDetailActivityNew a = open("1", "");
        tapRow(a, R.id.recycler_view_variant1, 0, R.id.llVariant); // Red, with L still chosen
        assertEquals("Cotton Crew T-Shirt (Red, L)", text(a, R.id.txtPrdctName));
        assertEquals("₹399", text(a, R.id.txtSalePrice));
        // Red, L has no stock, so the quantity line reads Out of Stock and add-to-cart is made
        // unclickable.
        assertEquals("Out of Stock", text(a, R.id.txtQuantity));
        awaitImage(THUMBS + "p1_red_1.jpg"); // that model's gallery
        assertFalse(a.findViewById(R.id.rlAddToCart).isClickable());
        click(a, R.id.rlBuyNow);
        // Buy now still responds to the click but only shows a toast, and the cart gets no line
        // for model 1002.
        assertEquals("Product out of stock", ShadowToast.getTextOfLatestToast());
        assertEquals("", cartQty("1002"));

        tapRow(a, R.id.recycler_view_variant2, 0, R.id.txtVariant); // M
        // Choosing M switches to model 1001, which is in stock; the wait covers its quantity line
        // being filled in.
        Shop.await(() -> text(a, R.id.txtQuantity).equals("Quantity 1"));
        assertEquals("Cotton Crew T-Shirt (Red, M)", text(a, R.id.txtPrdctName));
        assertEquals(5, ((Spinner) a.findViewById(R.id.spinnerQuantity)).getCount());
        assertTrue(a.findViewById(R.id.rlAddToCart).isClickable());
        click(a, R.id.rlAddToCart);
        // Add-to-cart now sends one unit of model 1001.
        Shop.await(() -> cartQty("1001").equals("1"));
    }

    @Test
    public void addonsAndIngredientsShapeThePriceAndTheCartLine() throws Exception {
        Shop.signIn();
        ProductDetailActivityNew a = open("14", "");
        assertEquals("₹249", text(a, R.id.txtSalePrice));
        tapRow(a, R.id.rvAddons, 0, R.id.llAddon); // Extra cheese, 40
        tapRow(a, R.id.rvAddons, 1, R.id.llAddon); // Olives, 30
        // 249 + 40 + 30 = 319; tapping Olives again deselects it, 319 - 30 = 289.
        assertEquals("₹319", text(a, R.id.txtSalePrice));
        tapRow(a, R.id.rvAddons, 1, R.id.llAddon);
        assertEquals("₹289", text(a, R.id.txtSalePrice));

        // One base must stay chosen: without it nothing is added.
        tapRow(a, R.id.rvIngredient, 0, R.id.txtIngredient);
        // The tap above deselected the only chosen base at row 0, so no base is chosen when add is
        // tapped.
        click(a, R.id.rlAddToCart);
        // The rule is checked before any request, so the toast is read at once without waiting.
        assertEquals("Please add at least 1 Base options", ShadowToast.getTextOfLatestToast());
        tapRow(a, R.id.rvIngredient, 1, R.id.txtIngredient); // Pan crust
        click(a, R.id.rlAddToCart);
        Shop.await(() -> Shop.cartLine("1022") != null);
        JSONObject line = Shop.cartLine("1022");
        // The line stores the price with add-ons, 289, and names only the add-on and base still
        // chosen.
        assertEquals("289", line.getString("productsaleprice"));
        assertEquals("Extra cheese", line.getString("addons"));
        assertEquals("Pan crust", line.getString("ingredients"));
    }

    @Test
    public void quantitySpinnerFollowsTheCart() throws Exception {
        Shop.signIn();
        // As the cart opens a product: with the quantity of its line (Assam tea, 2).
        ProductDetailActivityNew a = open("36", "2");
        // Quantity 2 comes from the extra once the screen has bound, and the button reads Go to
        // cart because the product is already in the cart.
        Shop.await(() -> text(a, R.id.txtQuantity).equals("Quantity 2"));
        assertEquals("Go to cart", text(a, R.id.txtAddToCart));
        ((Spinner) a.findViewById(R.id.spinnerQuantity)).setSelection(3);
        // Position 3 is quantity 4, and for a product already in the cart the change is sent at
        // once, taking the line from 2 to 4.
        Shop.await(() -> cartQty("1044").equals("4"));
        assertEquals("Quantity 4", text(a, R.id.txtQuantity));
    }

    @Test
    public void addToCartPutsTheChosenQuantityInTheCartAndTheBadgeFollows() throws Exception {
        Shop.signIn();
        // The stored count is set to match the seeded cart, so the later 3 is one more than it.
        AppUtils.setCartCount(app, 2);
        ProductDetailActivityNew a = open("3", "");
        ((Spinner) a.findViewById(R.id.spinnerQuantity)).setSelection(1);
        // Position 1 is quantity 2.
        Shop.await(() -> text(a, R.id.txtQuantity).equals("Quantity 2"));
        assertEquals("", cartQty("1008")); // choosing a quantity alone does not touch the cart
        click(a, R.id.rlAddToCart);
        Shop.await(() -> text(a, R.id.txtAddToCart).equals("Go to cart"));
        assertEquals("2", cartQty("1008"));
        assertEquals("Product added to cart", ShadowToast.getTextOfLatestToast());
        // Adding raises the stored count from 2 to 3, and the last broadcast carries the
        // cart-count action.
        assertEquals(3, AppUtils.getCartCount(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.package.ACTION_CART_COUNT", sent.get(sent.size() - 1).getAction());
        // Adding alone starts no activity.
        assertNull(next(a));
        // Now in the cart: the button opens it.
        click(a, R.id.rlAddToCart);
        // start also asserts that the Intent targets the cart.
        start(MyCartActivity.class, next(a));
    }

    @Test
    public void buyNowAddsAndOpensTheCart() throws Exception {
        Shop.signIn();
        ProductDetailActivityNew a = open("4", "");
        click(a, R.id.rlBuyNow);
        // peekNextStartedActivity leaves the Intent queued so next can still read it.
        Shop.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MyCartActivity.class.getName(), next(a).getComponent().getClassName());
        // Buy now adds one unit of model 1009 before the cart opens.
        assertEquals("1", cartQty("1009"));
    }

    @Test
    public void wishlistAddsTheShownModelOnce() throws Exception {
        Shop.signIn();
        ProductDetailActivityNew a = open("3", "");
        // The unliked icon shows first, and a successful add swaps it for the liked one.
        assertEquals(R.drawable.ic_unliked, drawable(a, R.id.imgWishlist));
        click(a, R.id.rlWishlist);
        Shop.await(() -> "Product added to wishlist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.ic_liked, drawable(a, R.id.imgWishlist));

        // Already on the wishlist (seed: headphones): nothing is sent.
        ProductDetailActivityNew b = open("9", "");
        assertEquals(R.drawable.ic_liked, drawable(b, R.id.imgWishlist));
        click(b, R.id.rlWishlist);
        // The toast is read at once, with no wait, since no request is made.
        assertEquals("Product already added to wishlist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutCartBuyWishlistAndRateOpenLogin() throws Exception {
        ProductDetailActivityNew a = open("3", "");
        // Each pass consumes its own Intent through next, so every button is checked to start
        // login directly, not for a result.
        for (int id : new int[]{R.id.rlAddToCart, R.id.rlBuyNow, R.id.rlWishlist, R.id.btnRateProduct2}) {
            click(a, id);
            assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        }
    }

    @Test
    public void similarProductsOpenAddUpdateRemoveAndShowTheirOffers() throws Exception {
        Shop.signIn();
        AppUtils.setCartCount(app, 2);
        ProductDetailActivityNew a = open("3", "");
        RecyclerView similar = a.findViewById(R.id.rvSimilarProduct);
        assertEquals(3, similar.getChildCount()); // products 1, 2 and 6
        assertEquals("Linen Casual Shirt", ((TextView) similar.getChildAt(2).findViewById(R.id.tvProductName)).getText().toString());

        tapRow(a, R.id.rvSimilarProduct, 0, R.id.rlItem);
        // Row 0 is product 1, whose name gets a variant suffix, so only its start is matched.
        ProductDetailActivityNew other = start(ProductDetailActivityNew.class, next(a));
        Shop.await(() -> text(other, R.id.txtPrdctName).startsWith("Cotton Crew T-Shirt"));

        // Row 2, Linen Casual Shirt, adds model 1011 straight from the row, and the stored count
        // goes from 2 to 3.
        tapRow(a, R.id.rvSimilarProduct, 2, R.id.rlAddToCart);
        Shop.await(() -> cartQty("1011").equals("1"));
        Shop.await(() -> AppUtils.getCartCount(app) == 3);
        tapRow(a, R.id.rvSimilarProduct, 2, R.id.rlAdd);
        Shop.await(() -> cartQty("1011").equals("2"));
        tapRow(a, R.id.rvSimilarProduct, 2, R.id.rlRemove);
        Shop.await(() -> cartQty("1011").equals("1"));
        // The second minus removes the line, so cartQty gives "" and the count returns to 2.
        tapRow(a, R.id.rvSimilarProduct, 2, R.id.rlRemove);
        Shop.await(() -> cartQty("1011").equals(""));
        Shop.await(() -> AppUtils.getCartCount(app) == 2);

        tapRow(a, R.id.rvSimilarProduct, 2, R.id.imgOffer);
        AvailableOffersActivity offers = start(AvailableOffersActivity.class, next(a));
        assertEquals(1, ((RecyclerView) offers.findViewById(R.id.rvOffers)).getChildCount());
    }

    @Test
    public void similarProductWithVariantsTakenOutOfTheCartOpensItsVariantsOnAddAgain() throws Exception {
        Shop.signIn();
        // Put straight on the server so that row 0 opens already showing quantity 1.
        Shop.post("mobileaddtocart", "customerid", "1", "merchantid", "101", "productmodelid", "1001", "quantity", "1");
        ProductDetailActivityNew a = open("3", "");
        View tee = ((RecyclerView) a.findViewById(R.id.rvSimilarProduct)).getChildAt(0); // product 1, sizes and colours
        assertEquals("1", ((TextView) tee.findViewById(R.id.txtCartCount)).getText().toString());

        tee.findViewById(R.id.rlRemove).performClick();
        Shop.await(() -> cartQty("1001").equals(""));
        // Product 1 has sizes and colours, so adding it again opens its detail screen instead of
        // adding a model.
        tee.findViewById(R.id.rlAddToCart).performClick();
        Intent detail = next(a);
        // A null Intent fails this assert instead of throwing.
        assertEquals("1", detail == null ? null : detail.getStringExtra("productid"));
        Shop.settle();
        // After settling, the cart still has no line for model 1001.
        assertEquals("", cartQty("1001"));
    }

    @Test
    public void featuresServicesReviewsOffersAndShareOpenWithTheProductsLists() throws Exception {
        ProductDetailActivityNew a = open("1", "");
        click(a, R.id.rlViewFeatureDetail);
        // Item 2 of the feature list and of the service list are each checked on the screen the
        // product opens.
        ListView features = start(FeatureDetailActivity.class, next(a)).findViewById(R.id.lvDetail);
        assertEquals("Machine wash", features.getAdapter().getItem(2));
        click(a, R.id.rlViewServiceDetail);
        ListView services = start(ServiceDetailActivity.class, next(a)).findViewById(R.id.lvDetail);
        assertEquals("Free delivery", services.getAdapter().getItem(2));
        click(a, R.id.rlViewAllReview);
        RecyclerView reviews = start(ReviewsActivity.class, next(a)).findViewById(R.id.rvReviews);
        // All three reviews are listed.
        assertEquals(3, reviews.getChildCount());
        click(a, R.id.imgOffer);
        AvailableOffersActivity offers = start(AvailableOffersActivity.class, next(a));
        assertEquals(1, ((RecyclerView) offers.findViewById(R.id.rvOffers)).getChildCount());

        click(a, R.id.rlShare);
        // rlShare starts a chooser whose EXTRA_INTENT holds the ACTION_SEND Intent, and its text
        // ends with the product's link.
        Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://localhost:8765/shop/product/1"));
    }

    @Test
    public void aReviewIsStoredAndItsWholeRatingDrawsWholeStars() throws Exception {
        Shop.signIn();
        ProductDetailActivityNew a = open("1", "");
        click(a, R.id.btnRateProduct);
        Intent rate = next(a);
        // The review screen reads the key productId, spelt differently from the productid extra
        // the lists send.
        assertEquals("1", rate.getStringExtra("productId"));
        RatingnNReviewActivity r = start(RatingnNReviewActivity.class, rate);
        assertEquals("Cotton Crew T-Shirt (Blue, L)", text(r, R.id.txtPrdctName));
        ((RatingBar) r.findViewById(R.id.ratingBar)).setRating(1);
        ((TextView) r.findViewById(R.id.etReview)).setText("Shrank after one wash.");
        // The rating and text are set straight on the views before submitting.
        click(r, R.id.btnSubmit);
        Shop.await(r::isFinishing);
        // 201 is the result code the review screen finishes with once the review is stored.
        assertEquals(201, shadowOf(r).getResultCode());

        // The customer's review replaces their earlier 5: ratings are now 1, 2 and 4.
        ProductDetailActivityNew b = open("1", "");
        assertEquals("Shrank after one wash.", text(b, R.id.txtReviewComment));
        // (1 + 2 + 4) / 3 = 2.33, shown as 2.3.
        assertEquals("2.3", text(b, R.id.txtTotalRating));
        assertEquals("1", text(b, R.id.txtOneRating));
        assertEquals("0", text(b, R.id.txtFiveRating));
        // Exactly 1 is one whole star, not one and a half.
        assertEquals(R.drawable.ic_star_black_24dp, drawable(b, R.id.imgStar1));
        assertEquals(R.drawable.ic_star_unselected_24dp, drawable(b, R.id.imgStar2));
        assertFalse(b.isFinishing());
    }
}
