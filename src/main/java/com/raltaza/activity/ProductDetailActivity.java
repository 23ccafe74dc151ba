/*
 * Shows one product fetched from the server, lets the user pick a variant combination and a
 * quantity, and sends add-to-cart and add-to-wishlist requests or opens the login, rating, review
 * and detail screens. onCreate binds the views and click handlers, then getProductDetailData posts
 * the product id; onPostRequestSucess receives that response under request code 1 and the cart and
 * wishlist responses under codes 2 and 3. The detail response fills the variant spinners, and each
 * spinner pick runs getSelectedmodel, which maps the chosen value ids to a model and passes that
 * model's JSON to setProductDataFromServer for price, gallery, quantity and cart state. The click
 * handlers read the string fields filled by that step, chiefly strProductModelId, str_cartid and
 * str_wishlistid, so they act on whichever model was applied last. Login screens are started for a
 * result, and onActivityResult retries the action that needed the login.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelGallery;
import com.raltaza.Models.ModelProducts;
import com.raltaza.Models.ModelReview;
import com.raltaza.R;
import com.raltaza.adapter.AdapterProductImages;
import com.raltaza.adapter.AdapterReviews;
import com.raltaza.adapter.AdapterSimilarProducts;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnCustomItemClicListener so the image and similar-product adapters, which are built
 * with this activity, can report taps to onItemClickListener, and ListenerPostData so request
 * results come back to onPostRequestSucess or onPostRequestFailed with the request code they were
 * sent under.
 */
public class ProductDetailActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    /**
     * Request code shared by the rating screen and by the login started from the cart and buy
     * buttons; onActivityResult tells the cases apart by result code, 200 retrying the cart add
     * and 201 reloading the product details.
     */
    static final int REVIEW_CODE = 101;
    /**
     * Request code for the login started from the rate buttons; onActivityResult has no branch for
     * it, so a login from there only returns to this screen.
     */
    static final int RATE_LOGIN_CODE = 102;
    TextView txtPrdctPrice, txtSalePrice, tvProductDetail, txtPrdctName, txtQuantity, txtFeature1, txtFeature2, txtService1,
            txtService2, txtReviewComment, txtReviewerName, txtAddToCart, txtTotalRating;
    TextView txtModel1, txtModel2, txtModel3, txtModel4, txtModel5, txtWeight, txtHeight, txtWidth, txtLength;
    TextView txtModelVariant1, txtModelVariant2, txtModelVariant3, txtModelVariant4, txtModelVariant5;
    TextView txtOneRating, txtTwoRating, txtThreeRating, txtFourRating, txtFiveRating;
    RelativeLayout rlQuantity, rlModel1, rlModel2, rlModel3, rlModel4, rlModel5, rlContents, rlViewServiceDetail,
            rlViewFeatureDetail, rlViewAllReview, rlAddCard, rlWishlist, rlBuyNow, rlShare, rlReview2;
    ImageView imgQtyDropDown, imgWishlist, imgProduct, imgModelDropDown1, imgModelDropDown2, imgModelDropDown3, imgModelDropDown4, imgModelDropDown5,
            imgStar1, imgStar2, imgStar3, imgStar4, imgStar5;
    LinearLayout llFeature1, llFeature2, llService1, llService2, llLength, llWidth, llHeight, llWeight;
    CardView cvFeatures, cvServices, cvReviews, cvSimilarProdcts, cvDimension;
    FloatingActionButton btUpward2;
    ScrollView ScrollBar;
    LinearLayoutManager linearLayoutManager, linearLayoutManager1;
    GridLayoutManager gridLayoutManager;
    RecyclerView recycler_view_product, rvSimilarProduct, rvReviewList;
    Spinner spinnerQuantity, spinnerModel1, spinnerModel2, spinnerModel3, spinnerModel4, spinnerModel5;
    ArrayList<ModelGallery> listImages;
    ArrayList<ModelProducts> listSimilar;
    ArrayList<ModelReview> listReviews;
    AdapterProductImages adapterProductDetail;
    AdapterSimilarProducts adapterSimilarProducts;
    AdapterReviews adapterReviewsList;
    Context context;
    /**
     * len holds the review count and totalrating the rounded average that setReviewData computes
     * and shows in txtTotalRating.
     */
    int len;
    double totalrating;
    Button btnRateProduct, btnRateProduct2;
    /**
     * str_cartid and str_wishlistid are empty when the current model is not in the cart or
     * wishlist; any non-empty value makes the cart and buy buttons open the cart and makes the
     * wishlist button show a toast instead of sending a request. The five strVaraintid fields hold
     * the id of the value picked in each variant spinner and stay empty for a spinner that has not
     * reported a pick, which getSelectedmodel relies on to count the picks.
     */
    String strProductModelId = "", strModel_mrp, strServices = "", strFeatures = "", strReviews = "",
            strMaximumorderqty, strModel_name, str_wishlistid = "", str_cartid = "", strStock, strProductid,
            strProductdiscountpercent, strShopname, strProductsaleprice, strImage, strShoplogo, strProductname, name,
            price, strVaraintid1 = "", strVaraintid2 = "", strVaraintid3 = "", strVaraintid4 = "", strVaraintid5 = "";
    /**
     * listModelsData holds each model object of the response, listModelsVariants1 to 5 hold the
     * value objects of the first five variant groups in spinner order, listVariantMaster holds the
     * variant groups, and listVariantCombo holds the objects whose comb string maps a set of value
     * ids to a model_id.
     */
    ArrayList<JSONObject> listModelsData, listModelsVariants1, listModelsVariants2, listModelsVariants3, listModelsVariants4,
            listModelsVariants5, listVariantCombo, listVariantMaster;

    /**
     * Product id from the launching intent, sent to the rating screen and reused when
     * onActivityResult reloads the details.
     */
    String productId = "";
    /**
     * Link read from the data object of the detail response and placed in the share text; it stays
     * empty until that response arrives.
     */
    String shareUrl = "";

    /**
     * Per-star review counts rebuilt by setProgressData on each call, with maxCount the largest of
     * them, used as the common maximum of the five bars.
     */
    int fiveStarCount = 0, fourStarCount = 0, threeStarCount = 0, twoStarCount = 0, oneStarCount = 0, maxCount = 0;
    ProgressBar pbFive, pbFour, pbThree, pbTwo, pbOne;
    ProgressBar progressbar;

    Bundle bundle;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver broadcastReceiver1;
    /**
     * Passed to AdapterSimilarProducts; nothing in this class assigns it, so it stays false here.
     */
    boolean isSingleRowMerchant = false;

    /**
     * Views, receivers and handlers are set up before the extras are read, so every view the
     * response handlers touch is bound by the time a request goes out. getExtras returns null when
     * the intent carries no extras, and the screen then closes without sending a request;
     * otherwise the detail request starts and productId keeps the id for the rating screen and for
     * reloads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        context = this;
        init();
        setListner();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            getProductDetailData(bundle.getString("productid"));
            productId = bundle.getString("productid");
        } else {
            finish();
        }
    }

    /**
     * Registers two broadcast receivers that close this screen, one for the logout action and one
     * for the order-completed action, then looks up every view, sets the layout managers of the
     * three lists and thickens the rating bars.
     */
    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        // Each registerReceiver here is paired with an unregisterReceiver in onDestroy;
        // unregistering a receiver that was never registered throws IllegalArgumentException, so
        // moving one call without the other breaks teardown.
        registerReceiver(broadcastReceiver, filter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.package.ORDER_COMPLETED");
        broadcastReceiver1 = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver1, filter1);

        btnRateProduct2 = (Button) findViewById(R.id.btnRateProduct2);
        btnRateProduct = (Button) findViewById(R.id.btnRateProduct);
        btUpward2 = (FloatingActionButton) findViewById(R.id.btUpward2);
        ScrollBar = (ScrollView) findViewById(R.id.ScrollBar);

        imgProduct = (ImageView) findViewById(R.id.imgProduct);
        imgWishlist = (ImageView) findViewById(R.id.imgWishlist);
        imgQtyDropDown = (ImageView) findViewById(R.id.imgQtyDropDown);
        imgModelDropDown1 = (ImageView) findViewById(R.id.imgModelDropDown1);
        imgModelDropDown2 = (ImageView) findViewById(R.id.imgModelDropDown2);
        imgModelDropDown3 = (ImageView) findViewById(R.id.imgModelDropDown3);
        imgModelDropDown4 = (ImageView) findViewById(R.id.imgModelDropDown4);
        imgModelDropDown5 = (ImageView) findViewById(R.id.imgModelDropDown5);
        imgStar1 = (ImageView) findViewById(R.id.imgStar1);
        imgStar2 = (ImageView) findViewById(R.id.imgStar2);
        imgStar3 = (ImageView) findViewById(R.id.imgStar3);
        imgStar4 = (ImageView) findViewById(R.id.imgStar4);
        imgStar5 = (ImageView) findViewById(R.id.imgStar5);

        llFeature1 = (LinearLayout) findViewById(R.id.llFeature1);
        llFeature2 = (LinearLayout) findViewById(R.id.llFeature2);
        llService1 = (LinearLayout) findViewById(R.id.llService1);
        llService2 = (LinearLayout) findViewById(R.id.llService2);
        llLength = (LinearLayout) findViewById(R.id.llLength);
        llWidth = (LinearLayout) findViewById(R.id.llWidth);
        llHeight = (LinearLayout) findViewById(R.id.llHeight);
        llWeight = (LinearLayout) findViewById(R.id.llWeight);


        txtPrdctPrice = (TextView) findViewById(R.id.txtPrdctPrice);
        txtSalePrice = (TextView) findViewById(R.id.txtSalePrice);
        tvProductDetail = (TextView) findViewById(R.id.tvProductDetail);
        txtQuantity = (TextView) findViewById(R.id.txtQuantity);
        txtModel1 = (TextView) findViewById(R.id.txtModel1);
        txtModel2 = (TextView) findViewById(R.id.txtModel2);
        txtModel3 = (TextView) findViewById(R.id.txtModel3);
        txtModel4 = (TextView) findViewById(R.id.txtModel4);
        txtModel5 = (TextView) findViewById(R.id.txtModel5);
        txtModelVariant1 = (TextView) findViewById(R.id.txtModelVariant1);
        txtModelVariant2 = (TextView) findViewById(R.id.txtModelVariant2);
        txtModelVariant3 = (TextView) findViewById(R.id.txtModelVariant3);
        txtModelVariant4 = (TextView) findViewById(R.id.txtModelVariant4);
        txtModelVariant5 = (TextView) findViewById(R.id.txtModelVariant5);
        txtPrdctName = (TextView) findViewById(R.id.txtPrdctName);
        txtFeature1 = (TextView) findViewById(R.id.txtFeature1);
        txtFeature2 = (TextView) findViewById(R.id.txtFeature2);
        txtService1 = (TextView) findViewById(R.id.txtService1);
        txtService2 = (TextView) findViewById(R.id.txtService2);
        txtWeight = (TextView) findViewById(R.id.txtWeight);
        txtHeight = (TextView) findViewById(R.id.txtHeight);
        txtWidth = (TextView) findViewById(R.id.txtWidth);
        txtLength = (TextView) findViewById(R.id.txtLength);
        txtReviewerName = (TextView) findViewById(R.id.txtReviewerName);
        txtReviewComment = (TextView) findViewById(R.id.txtReviewComment);
        txtAddToCart = (TextView) findViewById(R.id.txtAddToCart);
        rlQuantity = (RelativeLayout) findViewById(R.id.rlQuantity);
        rlModel1 = (RelativeLayout) findViewById(R.id.rlModel1);
        rlModel2 = (RelativeLayout) findViewById(R.id.rlModel2);
        rlModel3 = (RelativeLayout) findViewById(R.id.rlModel3);
        rlModel4 = (RelativeLayout) findViewById(R.id.rlModel4);
        rlModel5 = (RelativeLayout) findViewById(R.id.rlModel5);
        rlContents = (RelativeLayout) findViewById(R.id.rlContents);
        rlViewServiceDetail = (RelativeLayout) findViewById(R.id.rlViewServiceDetail);
        rlViewFeatureDetail = (RelativeLayout) findViewById(R.id.rlViewFeatureDetail);
        rlViewAllReview = (RelativeLayout) findViewById(R.id.rlViewAllReview);
        rlAddCard = (RelativeLayout) findViewById(R.id.rlAddCard);
        rlBuyNow = (RelativeLayout) findViewById(R.id.rlBuyNow);
        rlWishlist = (RelativeLayout) findViewById(R.id.rlWishlist);
        rlReview2 = (RelativeLayout) findViewById(R.id.rlReview2);

        spinnerQuantity = (Spinner) findViewById(R.id.spinnerQuantity);
        spinnerModel1 = (Spinner) findViewById(R.id.spinnerModel1);
        spinnerModel2 = (Spinner) findViewById(R.id.spinnerModel2);
        spinnerModel3 = (Spinner) findViewById(R.id.spinnerModel3);
        spinnerModel4 = (Spinner) findViewById(R.id.spinnerModel4);
        spinnerModel5 = (Spinner) findViewById(R.id.spinnerModel5);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        cvFeatures = (CardView) findViewById(R.id.cvFeatures);
        cvServices = (CardView) findViewById(R.id.cvServices);
        cvReviews = (CardView) findViewById(R.id.cvReviews);
        cvSimilarProdcts = (CardView) findViewById(R.id.cvSimilarProdcts);
        cvDimension = (CardView) findViewById(R.id.cvDimension);

        recycler_view_product = (RecyclerView) findViewById(R.id.recycler_view_product);
        // Nested scrolling is turned off for the three lists inside the ScrollView so they scroll
        // with the page instead of on their own; the gallery list runs horizontally.
        recycler_view_product.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_product.setLayoutManager(linearLayoutManager);

        rvSimilarProduct = (RecyclerView) findViewById(R.id.rvSimilarProduct);
        rvSimilarProduct.setNestedScrollingEnabled(false);
        // Similar products are laid out in a two-column vertical grid.
        gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSimilarProduct.setLayoutManager(gridLayoutManager);


        rlShare = (RelativeLayout) findViewById(R.id.rlShare);

        txtTotalRating = (TextView) findViewById(R.id.txtTotalRating);
        rvReviewList = (RecyclerView) findViewById(R.id.rvReviewList);
        rvReviewList.setNestedScrollingEnabled(false);
        linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvReviewList.setLayoutManager(linearLayoutManager1);

        pbFive = (ProgressBar) findViewById(R.id.pbFive);
        // setScaleY(2) doubles the drawn height of each rating bar without changing the space the
        // layout gives it.
        pbFive.setScaleY(2);
        pbFour = (ProgressBar) findViewById(R.id.pbFour);
        pbFour.setScaleY(2);
        pbThree = (ProgressBar) findViewById(R.id.pbThree);
        pbThree.setScaleY(2);
        pbTwo = (ProgressBar) findViewById(R.id.pbTwo);
        pbTwo.setScaleY(2);
        pbOne = (ProgressBar) findViewById(R.id.pbOne);
        pbOne.setScaleY(2);

        txtOneRating = (TextView) findViewById(R.id.txtOneRating);
        txtTwoRating = (TextView) findViewById(R.id.txtTwoRating);
        txtThreeRating = (TextView) findViewById(R.id.txtThreeRating);
        txtFourRating = (TextView) findViewById(R.id.txtFourRating);
        txtFiveRating = (TextView) findViewById(R.id.txtFiveRating);

        Intent intent = getIntent();
        price = intent.getStringExtra("itemPrice");
        name = intent.getStringExtra("itemName");
    }


    /**
     * Counts the reviews per star bucket, writes the counts beside the bars, and gives all five
     * bars the largest count as maximum so the most common bucket fills its bar. For one- to
     * five-star counts of 0, 1, 0, 3 and 3, maxCount is 3, the four- and five-star bars are full
     * and the two-star bar is a third full. The top three bars are tinted green and the bottom two
     * red.
     */
    private void setProgressData(JSONArray arr) {
        try {
            // The counts are fields, so they are reset here; otherwise a second call after a
            // reload would add to the earlier totals.
            oneStarCount = 0;
            twoStarCount = 0;
            threeStarCount = 0;
            fourStarCount = 0;
            fiveStarCount = 0;
            maxCount = 0;
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                // Ratings are parsed as whole numbers; a value such as "4.5" or an empty string
                // makes parseInt throw, and the catch then leaves every label and bar not yet
                // updated in this call as it was.
                int rating = Integer.parseInt(obj.getString("Rating"));
                // Buckets: anything below 2, including 0 and negative values, counts as one star;
                // 2, 3, 4 and 5 each have their own bucket; values above 5 are not counted
                // anywhere.
                if (rating < 2) {
                    oneStarCount = oneStarCount + 1;
                } else if (rating <= 2) {
                    twoStarCount = twoStarCount + 1;
                } else if (rating <= 3) {
                    threeStarCount = threeStarCount + 1;
                } else if (rating <= 4) {
                    fourStarCount = fourStarCount + 1;
                } else if (rating <= 5) {
                    fiveStarCount = fiveStarCount + 1;
                }
            }
            Log.e("fiveStarCount", "***" + fiveStarCount);
            Log.e("fourStarCount", "***" + fourStarCount);
            Log.e("threeStarCount", "***" + threeStarCount);
            Log.e("twoStarCount", "***" + twoStarCount);
            Log.e("oneStarCount", "***" + oneStarCount);

            txtOneRating.setText(oneStarCount + "");
            txtTwoRating.setText(twoStarCount + "");
            txtThreeRating.setText(threeStarCount + "");
            txtFourRating.setText(fourStarCount + "");
            txtFiveRating.setText(fiveStarCount + "");


            // The chain picks the largest count, and on a tie the first condition that holds, the
            // lower star, wins, which gives the same value. Example: counts 2, 2, 1, 0, 0 stop at
            // the first test with maxCount 2. When every count is 0 the first test holds and the
            // maximum is 0.
            if (oneStarCount >= twoStarCount && oneStarCount >= threeStarCount && oneStarCount >= fourStarCount && oneStarCount >= fiveStarCount) {
                maxCount = oneStarCount;
            } else if (twoStarCount >= oneStarCount && twoStarCount >= threeStarCount && twoStarCount >= fourStarCount && twoStarCount >= fiveStarCount) {
                maxCount = twoStarCount;
            } else if (threeStarCount >= oneStarCount && threeStarCount >= twoStarCount && threeStarCount >= fourStarCount && threeStarCount >= fiveStarCount) {
                maxCount = threeStarCount;
            } else if (fourStarCount >= oneStarCount && fourStarCount >= twoStarCount && fourStarCount >= threeStarCount && fourStarCount >= fiveStarCount) {
                maxCount = fourStarCount;
            } else {
                maxCount = fiveStarCount;
            }
            // All five bars share one maximum, so their lengths can be compared across buckets.
            pbFive.setMax(maxCount);
            pbFour.setMax(maxCount);
            pbThree.setMax(maxCount);
            pbTwo.setMax(maxCount);
            pbOne.setMax(maxCount);

            // Both the indeterminate and the progress drawables are tinted, and SRC_IN keeps each
            // drawable's shape while replacing its colour.
            pbFive.getIndeterminateDrawable().setColorFilter(Color.parseColor("#008040"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbFive.getProgressDrawable().setColorFilter(Color.parseColor("#008040"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbFour.getIndeterminateDrawable().setColorFilter(Color.parseColor("#008040"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbFour.getProgressDrawable().setColorFilter(Color.parseColor("#008040"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbThree.getIndeterminateDrawable().setColorFilter(Color.parseColor("#008040"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbThree.getProgressDrawable().setColorFilter(Color.parseColor("#008040"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbTwo.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff0000"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbTwo.getProgressDrawable().setColorFilter(Color.parseColor("#ff0000"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbOne.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff0000"), android.graphics.PorterDuff.Mode.SRC_IN);
            pbOne.getProgressDrawable().setColorFilter(Color.parseColor("#ff0000"), android.graphics.PorterDuff.Mode.SRC_IN);

            pbFive.setProgress(fiveStarCount);
            pbFour.setProgress(fourStarCount);
            pbThree.setProgress(threeStarCount);
            pbTwo.setProgress(twoStarCount);
            pbOne.setProgress(oneStarCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Type 1 indexes listImages and swaps the large image to the main-size image URL of the tapped
     * picture, while setGalleryData loads the thumbnail URL at first. Type 2 indexes listSimilar
     * and opens ProductDetailActivityNew with that product's id and cart quantity. Any other type
     * is ignored.
     */
    @Override
    public void onItemClickListener(int position, int type) {
        if (type == 1) {
            Picasso.with(context)
                    .load(context.getResources().getString(R.string.url_image_prod_main) + listImages.get(position).getImage())
                    .into(imgProduct);
        } else if (type == 2) {
            Intent intent = new Intent(context, ProductDetailActivityNew.class);
            intent.putExtra("productid", listSimilar.get(position).getId());
            intent.putExtra("quantity", listSimilar.get(position).getCartqty());
            startActivity(intent);
        }
    }

    /**
     * Wires every click and selection handler. The handlers read fields that are filled only after
     * the detail response, such as listImages, listModelsVariants1 to 5, strProductModelId and
     * str_cartid, so each acts on the model applied last.
     */
    private void setListner() {
        // A non-empty user id counts as logged in, here and in the cart, buy and wishlist
        // handlers. Logged-in users go to the rating screen under REVIEW_CODE, so a 201 result
        // reloads the details.
        btnRateProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, RatingnNReviewActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("prdct_name", txtPrdctName.getText().toString().trim());
                    startActivityForResult(intent, REVIEW_CODE);
                } else {
                    // The rating login has its own request code, so onActivityResult does not
                    // take it for the cart login and add the product to the cart.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, RATE_LOGIN_CODE);
                }
            }
        });
        btnRateProduct2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, RatingnNReviewActivity.class);
                    intent.putExtra("productId", productId);
                    intent.putExtra("prdct_name", txtPrdctName.getText().toString().trim());
                    startActivityForResult(intent, REVIEW_CODE);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, RATE_LOGIN_CODE);
                }
            }
        });
        // The detail screens get the full JSON arrays as strings; strFeatures, strServices and
        // strReviews are filled only when a list has more entries than its card shows, which is
        // also the only case where these links are visible.
        rlViewFeatureDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeatureDetailActivity.class);
                intent.putExtra("strFeatures", strFeatures);
                startActivity(intent);
            }
        });
        rlViewServiceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceDetailActivity.class);
                intent.putExtra("strServices", strServices);
                startActivity(intent);
            }
        });
        rlViewAllReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReviewsActivity.class);
                intent.putExtra("strReviews", strReviews);
                startActivity(intent);
            }
        });
        // The row containers forward taps to their spinners with performClick, so a tap anywhere
        // on the row opens the dropdown; setSpinnerQty and setSpinnerModelData make a row
        // clickable only when it has more than one entry to choose from.
        rlQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerQuantity.performClick();
            }
        });
        rlModel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerModel1.performClick();
            }
        });
        rlModel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerModel2.performClick();
            }
        });
        rlModel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerModel3.performClick();
            }
        });
        rlModel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerModel4.performClick();
            }
        });
        rlModel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerModel5.performClick();
            }
        });
        // Scrolls the page back to the top.
        btUpward2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScrollBar.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Opens the full-screen viewer with the current model's image list, which setGalleryData
        // replaces each time a model is applied.
        imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("listImages", listImages);
                startActivity(intent);
            }
        });
        // Cart flow: without login the login screen opens under REVIEW_CODE, and its 200 result
        // calls addProductToCart; a non-empty str_cartid means the model is already in the cart,
        // so the cart screen opens; otherwise the product is added unless the quantity label reads
        // "Out of Stock", the text setSpinnerQty writes when nothing can be ordered. This check
        // must keep matching that text, ignoring case.
        rlAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    if (str_cartid.equalsIgnoreCase("")) {
                        if (!txtQuantity.getText().toString().equalsIgnoreCase("Out of Stock")) {
                            addProductToCart();
                        } else {
                            Toast.makeText(context, "Product out of stock", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(context, MyCartActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, REVIEW_CODE);
                }
            }
        });
        // Runs the same steps as the cart button, including the add request and the cart screen
        // that opens after a successful add.
        rlBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    if (str_cartid.equalsIgnoreCase("")) {
                        if (!txtQuantity.getText().toString().equalsIgnoreCase("Out of Stock")) {
                            addProductToCart();
                        } else {
                            Toast.makeText(context, "Product out of stock", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(context, MyCartActivity.class);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, REVIEW_CODE);
                }
            }
        });
        // Wishlist flow: logged in with an empty str_wishlistid sends the add request under code
        // 3, while a non-empty id only shows a toast. Without login the login screen opens under
        // request code 100, and a 200 result retries the add.
        rlWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    if (str_wishlistid.equalsIgnoreCase("")) {
                        addProductToWishlist();
                    } else {
                        Toast.makeText(context, "Product already added to wishlist", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 100);

                }


            }
        });
        // Each variant listener writes the picked label, stores the id of the value object at the
        // same position, and reruns getSelectedmodel. The position lines up with
        // listModelsVariants1 because setSpinnerModelData adds the labels and the objects in the
        // same loop and order.
        spinnerModel1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = spinnerModel1.getSelectedItem().toString();
                txtModel1.setText(item);
                JSONObject obj = listModelsVariants1.get(position);
                try {
                    strVaraintid1 = obj.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getSelectedmodel runs even when reading the id failed, with strVaraintid1
                // keeping its previous value.
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerModel2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = spinnerModel2.getSelectedItem().toString();
                txtModel2.setText(item);
                JSONObject obj = listModelsVariants2.get(position);
                try {
                    strVaraintid2 = obj.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerModel3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = spinnerModel3.getSelectedItem().toString();
                txtModel3.setText(item);
                JSONObject obj = listModelsVariants3.get(position);
                try {
                    strVaraintid3 = obj.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerModel4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = spinnerModel4.getSelectedItem().toString();
                txtModel4.setText(item);
                JSONObject obj = listModelsVariants4.get(position);
                try {
                    strVaraintid4 = obj.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerModel5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = spinnerModel5.getSelectedItem().toString();
                txtModel5.setText(item);
                JSONObject obj = listModelsVariants5.get(position);
                try {
                    strVaraintid5 = obj.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The quantity label becomes "Qty n" for the picked entry, replacing any earlier text; the
        // cart and buy handlers read this label for the out-of-stock check, and addProductToCart
        // sends the picked entry itself as the quantity.
        spinnerQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = spinnerQuantity.getSelectedItem().toString();
                txtQuantity.setText("Qty " + item);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Shares a plain-text message ending in shareUrl through the system chooser; any exception
        // is swallowed, so a failure shows no message.
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, "Local Mafiya");
                    context.getPackageName();
                    String sAux = "\nLet me recommend you this store\n\n ";
                    sAux = sAux + shareUrl ;
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share via"));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Joins the non-empty variant ids from the fifth spinner down to the first with commas, finds
     * the combo whose comb equals that key ignoring case, and once at least as many ids are set as
     * there are variant groups, applies the matching model or disables the buttons. Example: with
     * two groups, id "11" in the first spinner and "22" in the second, the key is "22,11", so a
     * combo stored as "11,22" does not match.
     */
    private void getSelectedmodel() {
        try {

            String variants_customer_selected = "";
            String variants_selected = "";
            int number_of_variants_selected = 0;

            // The order of these five blocks fixes the order of ids in the key, last spinner
            // first, and the comb strings from the server have to use that same order to match.
            if (!strVaraintid5.equalsIgnoreCase("")) {
                variants_customer_selected = strVaraintid5;
                number_of_variants_selected += 1;
            }
            if (!strVaraintid4.equalsIgnoreCase("")) {
                if (variants_customer_selected.equalsIgnoreCase("")) {
                    variants_customer_selected = strVaraintid4;
                } else {
                    variants_customer_selected = variants_customer_selected + "," + strVaraintid4;
                }
                number_of_variants_selected += 1;
            }
            if (!strVaraintid3.equalsIgnoreCase("")) {
                if (variants_customer_selected.equalsIgnoreCase("")) {
                    variants_customer_selected = strVaraintid3;
                } else {
                    variants_customer_selected = variants_customer_selected + "," + strVaraintid3;
                }
                number_of_variants_selected += 1;
            }
            if (!strVaraintid2.equalsIgnoreCase("")) {
                if (variants_customer_selected.equalsIgnoreCase("")) {
                    variants_customer_selected = strVaraintid2;
                } else {
                    variants_customer_selected = variants_customer_selected + "," + strVaraintid2;
                }
                number_of_variants_selected += 1;
            }
            if (!strVaraintid1.equalsIgnoreCase("")) {
                if (variants_customer_selected.equalsIgnoreCase("")) {
                    variants_customer_selected = strVaraintid1;
                } else {
                    variants_customer_selected = variants_customer_selected + "," + strVaraintid1;
                }
                number_of_variants_selected += 1;
            }


            // With no ids picked the search is skipped and selected_model_id stays empty.
            String	selected_model_id = "";
            if (!variants_customer_selected.equalsIgnoreCase("")) {
                // The first combo whose comb equals the key wins; later entries with the same comb
                // are ignored.
                for (int k = 0; k < listVariantCombo.size(); k++) {
                    JSONObject objVaraitnCombo = listVariantCombo.get(k);
                    variants_selected = objVaraitnCombo.getString("comb");
                    if (variants_selected.equalsIgnoreCase(variants_customer_selected)) {
                        selected_model_id = objVaraitnCombo.getString("model_id");
                        break;
                    }
                }
            }

            // Until every group has a pick, nothing is applied and no message shows, which keeps
            // the mismatch toast from firing while the spinners report their picks one by one.
            if (number_of_variants_selected >= listVariantMaster.size()) {

                // A combo match applies the model whose model_id equals it; if no entry in
                // listModelsData has that id, the screen stays as it was.
                if (!selected_model_id.equalsIgnoreCase("")) {
                    for (int j = 0; j < listModelsData.size(); j++) {
                        JSONObject objModelsData = listModelsData.get(j);
                        String model_id = objModelsData.getString("model_id");
                        if (model_id.equalsIgnoreCase(selected_model_id)) {
                            // Only buy and wishlist are re-enabled here; the cart button's state
                            // comes from setSpinnerQty, called inside setProductDataFromServer,
                            // which enables it only when some quantity can be ordered.
                            rlBuyNow.setClickable(true);
                            rlBuyNow.setAlpha(1f);
                            rlWishlist.setClickable(true);
                            rlWishlist.setAlpha(1f);
                            setProductDataFromServer(listModelsData.get(j));
                            break;
                        }
                    }
                } else {
                    // A full set of picks with no matching combo disables cart, buy and wishlist
                    // and dims them to 0.2 alpha until a later pick matches.
                    Toast.makeText(context, R.string.variant_mismatch, Toast.LENGTH_SHORT).show();
                    rlAddCard.setClickable(false);
                    rlAddCard.setAlpha(0.2f);
                    rlBuyNow.setClickable(false);
                    rlBuyNow.setAlpha(0.2f);
                    rlWishlist.setClickable(false);
                    rlWishlist.setAlpha(0.2f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Unregisters both receivers registered in init; they stay registered for the life of the
     * activity, so the logout and order broadcasts close it even while it is in the background.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
    }


    /*...............................................API CALL...................................................*/
    private void getProductDetailData(String productid) {
        // Posts the product id, the merchant id as vendorid and the user id as customerid, empty
        // for a guest, under request code 1, which onPostRequestSucess parses as the detail
        // response. Without a network nothing is sent and the progress bar stays visible, since
        // only the response handlers hide it.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("productid", productid));
                params.add(new BasicNameValuePair("vendorid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileproductdetails);
                // This request uses AsyncPostDataResponseNoProgress, while the cart and wishlist
                // requests use AsyncPostDataResponse; for this request the layout's own progress
                // bar is the one hidden once the response arrives.
                AsyncPostDataResponseNoProgress postDataReceiver = new AsyncPostDataResponseNoProgress(context, 1, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every response is expected to wrap its content in commandResult, with success "1" on success
     * and a message otherwise. A missing key or a malformed body throws JSONException, whose catch
     * hides the progress bar and leaves any section not yet filled as it was.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String result) {

        try {
            if (requestCode == 1) {
                JSONObject mainJsonObject = new JSONObject(result);
                JSONObject mainArray = mainJsonObject.getJSONObject("commandResult");
                if (mainArray.getString("success").equalsIgnoreCase("1")) {
                    progressbar.setVisibility(View.GONE);
                    JSONObject obj_Data = mainArray.getJSONObject("data");
                    shareUrl = obj_Data.getString("url");
                    JSONObject obj_product_detail = obj_Data.getJSONObject("Productdetails");
                    JSONArray arrayModel = obj_product_detail.getJSONArray("models");
                    JSONArray arrayVariantMaster = obj_product_detail.getJSONArray("variants_master");
                    JSONArray arrayVariantCombo = obj_product_detail.getJSONArray("variantscombo");

                    // The variant groups and combos are stored before setSpinnerModelData, because
                    // setting the spinner adapters can lead to the selection listeners and
                    // getSelectedmodel, which read both lists.
                    listVariantCombo = new ArrayList<JSONObject>(arrayVariantCombo.length());
                    listVariantMaster = new ArrayList<JSONObject>(arrayVariantMaster.length());

                    for (int j = 0; j < arrayVariantMaster.length(); j++) {
                        JSONObject objVaraitnMaster = arrayVariantMaster.getJSONObject(j);
                        listVariantMaster.add(objVaraitnMaster);
                    }
                    for (int k = 0; k < arrayVariantCombo.length(); k++) {
                        JSONObject objVaraitnCombo = arrayVariantCombo.getJSONObject(k);
                        listVariantCombo.add(objVaraitnCombo);
                    }
                    // With no models the spinners, price and gallery stay unset, since
                    // setSpinnerModelData is the only path here to setProductDataFromServer.
                    if (arrayModel.length() > 0) {
                        setSpinnerModelData(arrayModel, arrayVariantMaster);
                    }

                    // Each section card is shown only when its array has entries; its setter fills
                    // at most two rows, or one review, and the link to the full list.
                    JSONArray arrayFeatures = obj_product_detail.getJSONArray("features");
                    if (arrayFeatures.length() > 0) {
                        setFeatureData(arrayFeatures);
                        cvFeatures.setVisibility(View.VISIBLE);
                    } else {
                        cvFeatures.setVisibility(View.GONE);
                    }
                    JSONArray arrayServices = obj_product_detail.getJSONArray("services");
                    if (arrayServices.length() > 0) {
                        cvServices.setVisibility(View.VISIBLE);
                        setServicesData(arrayServices);
                    } else {
                        cvServices.setVisibility(View.GONE);
                    }

                    // An empty review list hides the review card and shows rlReview2 in its place;
                    // otherwise the first review, the average and the per-star bars are all filled
                    // from the same array.
                    JSONArray arrayReviews = obj_product_detail.getJSONArray("reviews");
                    if (arrayReviews.length() > 0) {
                        cvReviews.setVisibility(View.VISIBLE);
                        rlReview2.setVisibility(View.GONE);
                        setReviewData(arrayReviews);
                        setProgressData(arrayReviews);

                    } else {
                        cvReviews.setVisibility(View.GONE);
                        rlReview2.setVisibility(View.VISIBLE);
                    }

                    // The similar-products card is hidden for an empty list; for a non-empty one
                    // it is shown even if setSimilarProductsData keeps no product because none has
                    // an image.
                    JSONArray arraySimilar = obj_product_detail.getJSONArray("related_products");
                    if (arraySimilar.length() > 0) {
                        setSimilarProductsData(arraySimilar);
                        cvSimilarProdcts.setVisibility(View.VISIBLE);
                    } else {
                        cvSimilarProdcts.setVisibility(View.GONE);
                    }
                } else {
                    // A failed detail request shows the server message and hides the progress bar,
                    // leaving every section empty.
                    progressbar.setVisibility(View.GONE);
                    Toast.makeText(context, mainArray.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                JSONObject mainJsonObject = new JSONObject(result);
                JSONObject mainArray = mainJsonObject.getJSONObject("commandResult");
                Log.e("response", "***" + result);
                // On success the label is switched, the cart id marks the model as in the cart
                // (so both buttons then open the cart) and the cart opens. The server message is
                // shown whether the request succeeded or not.
                if (mainArray.getString("success").equalsIgnoreCase("1")) {
                    txtAddToCart.setText("Go to cart");
                    str_cartid = "1";
                    startActivity(new Intent(context, MyCartActivity.class));
                }
                Toast.makeText(context, mainArray.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 3) {
                // Code 3 is the wishlist add; on success the heart icon fills and the non-empty
                // str_wishlistid stops further wishlist requests for this model until
                // setProductDataFromServer reads the model's own wishlistid again.
                JSONObject mainJsonObject = new JSONObject(result);
                JSONObject mainArray = mainJsonObject.getJSONObject("commandResult");
                if (mainArray.getString("success").equalsIgnoreCase("1")) {
                    imgWishlist.setImageResource(R.drawable.ic_liked);
                    str_wishlistid = "1";
                }
                Toast.makeText(context, mainArray.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Any failed request, whatever its code, shows the result string as a toast and hides the
     * progress bar.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String result) {
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);

    }

    /**
     * Keeps every model object, then builds one spinner for each of the first five variant groups,
     * labelled with the group name and listing the group's values. When there are no groups, the
     * first model is applied directly, which is safe because the caller passes only a non-empty
     * model array.
     */
    private void setSpinnerModelData(JSONArray arrayModel, JSONArray arrayVariantMaster) {
        try {
            listModelsData = new ArrayList<JSONObject>(arrayModel.length());
            for (int i = 0; i < arrayModel.length(); i++) {
                JSONObject obj = arrayModel.getJSONObject(i);
                listModelsData.add(obj);
            }

            for (int j = 0; j < arrayVariantMaster.length(); j++) {
                // Only indexes 0 to 4 have spinner slots; a sixth or later group gets no spinner.
                if (j < 5) {
                    if (j == 0) {
                        JSONObject objVaraitnMaster = arrayVariantMaster.getJSONObject(j);
                        JSONArray arrayVaraitnMaster = objVaraitnMaster.getJSONArray("variant_values");
                        String variant_name = objVaraitnMaster.getString("variant_name");
                        txtModelVariant1.setVisibility(View.VISIBLE);
                        txtModelVariant1.setText(variant_name);
                        // listModelsVariants1 and the label list are filled together, so a spinner
                        // position maps to the value object at the same index.
                        listModelsVariants1 = new ArrayList<JSONObject>(arrayVaraitnMaster.length());
                        List<String> listModels1 = new ArrayList<String>();
                        for (int k = 0; k < arrayVaraitnMaster.length(); k++) {
                            JSONObject objVaraitnCombo = arrayVaraitnMaster.getJSONObject(k);
                            listModels1.add(objVaraitnCombo.getString("variant_value"));
                            listModelsVariants1.add(objVaraitnCombo);
                        }
                        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listModels1);
                        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerModel1.setAdapter(dataAdapter1);
                        rlContents.setVisibility(View.VISIBLE);
                        rlModel1.setVisibility(View.VISIBLE);
                        // A group with a single value shows no dropdown arrow and its row ignores
                        // taps, since there is nothing else to pick.
                        if (listModelsVariants1.size() > 1) {
                            rlModel1.setClickable(true);
                            imgModelDropDown1.setVisibility(View.VISIBLE);
                        } else {
                            rlModel1.setClickable(false);
                            imgModelDropDown1.setVisibility(View.GONE);
                        }

                    } else if (j == 1) {
                        JSONObject objVaraitnMaster = arrayVariantMaster.getJSONObject(j);
                        JSONArray arrayVaraitnMaster = objVaraitnMaster.getJSONArray("variant_values");
                        String variant_name = objVaraitnMaster.getString("variant_name");
                        txtModelVariant2.setVisibility(View.VISIBLE);
                        txtModelVariant2.setText(variant_name);
                        listModelsVariants2 = new ArrayList<JSONObject>(arrayVaraitnMaster.length());
                        List<String> listModels2 = new ArrayList<String>();
                        for (int k = 0; k < arrayVaraitnMaster.length(); k++) {
                            JSONObject objVaraitnCombo = arrayVaraitnMaster.getJSONObject(k);
                            listModels2.add(objVaraitnCombo.getString("variant_value"));
                            listModelsVariants2.add(objVaraitnCombo);
                        }
                        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listModels2);
                        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerModel2.setAdapter(dataAdapter2);
                        rlContents.setVisibility(View.VISIBLE);
                        rlModel2.setVisibility(View.VISIBLE);
                        if (listModelsVariants2.size() > 1) {
                            rlModel2.setClickable(true);
                            imgModelDropDown2.setVisibility(View.VISIBLE);
                        } else {
                            rlModel2.setClickable(false);
                            imgModelDropDown2.setVisibility(View.GONE);
                        }


                    } else if (j == 2) {
                        JSONObject objVaraitnMaster = arrayVariantMaster.getJSONObject(j);
                        JSONArray arrayVaraitnMaster = objVaraitnMaster.getJSONArray("variant_values");
                        String variant_name = objVaraitnMaster.getString("variant_name");
                        txtModelVariant3.setVisibility(View.VISIBLE);
                        txtModelVariant3.setText(variant_name);
                        listModelsVariants3 = new ArrayList<JSONObject>(arrayVaraitnMaster.length());
                        List<String> listModels3 = new ArrayList<String>();
                        for (int k = 0; k < arrayVaraitnMaster.length(); k++) {
                            JSONObject objVaraitnCombo = arrayVaraitnMaster.getJSONObject(k);
                            listModels3.add(objVaraitnCombo.getString("variant_value"));
                            listModelsVariants3.add(objVaraitnCombo);
                        }
                        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listModels3);
                        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerModel3.setAdapter(dataAdapter3);
                        rlContents.setVisibility(View.VISIBLE);
                        rlModel3.setVisibility(View.VISIBLE);
                        if (listModelsVariants3.size() > 1) {
                            rlModel3.setClickable(true);
                            imgModelDropDown3.setVisibility(View.VISIBLE);
                        } else {
                            rlModel3.setClickable(false);
                            imgModelDropDown3.setVisibility(View.GONE);
                        }
                    } else if (j == 3) {
                        JSONObject objVaraitnMaster = arrayVariantMaster.getJSONObject(j);
                        JSONArray arrayVaraitnMaster = objVaraitnMaster.getJSONArray("variant_values");
                        String variant_name = objVaraitnMaster.getString("variant_name");
                        txtModelVariant4.setVisibility(View.VISIBLE);
                        txtModelVariant4.setText(variant_name);
                        listModelsVariants4 = new ArrayList<JSONObject>(arrayVaraitnMaster.length());
                        List<String> listModels4 = new ArrayList<String>();
                        for (int k = 0; k < arrayVaraitnMaster.length(); k++) {
                            JSONObject objVaraitnCombo = arrayVaraitnMaster.getJSONObject(k);
                            listModels4.add(objVaraitnCombo.getString("variant_value"));
                            listModelsVariants4.add(objVaraitnCombo);
                        }
                        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listModels4);
                        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerModel4.setAdapter(dataAdapter4);
                        rlContents.setVisibility(View.VISIBLE);
                        rlModel4.setVisibility(View.VISIBLE);
                        if (listModelsVariants4.size() > 1) {
                            rlModel4.setClickable(true);
                            imgModelDropDown4.setVisibility(View.VISIBLE);
                        } else {
                            rlModel4.setClickable(false);
                            imgModelDropDown4.setVisibility(View.GONE);
                        }

                    } else if (j == 4) {
                        JSONObject objVaraitnMaster = arrayVariantMaster.getJSONObject(j);
                        JSONArray arrayVaraitnMaster = objVaraitnMaster.getJSONArray("variant_values");
                        String variant_name = objVaraitnMaster.getString("variant_name");
                        txtModelVariant5.setVisibility(View.VISIBLE);
                        txtModelVariant5.setText(variant_name);
                        listModelsVariants5 = new ArrayList<JSONObject>(arrayVaraitnMaster.length());
                        List<String> listModels5 = new ArrayList<String>();
                        for (int k = 0; k < arrayVaraitnMaster.length(); k++) {
                            JSONObject objVaraitnCombo = arrayVaraitnMaster.getJSONObject(k);
                            listModels5.add(objVaraitnCombo.getString("variant_value"));
                            listModelsVariants5.add(objVaraitnCombo);
                        }
                        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listModels5);
                        dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerModel5.setAdapter(dataAdapter5);
                        rlContents.setVisibility(View.VISIBLE);
                        rlModel5.setVisibility(View.VISIBLE);
                        if (listModelsVariants5.size() > 1) {
                            rlModel5.setClickable(true);
                            imgModelDropDown5.setVisibility(View.VISIBLE);
                        } else {
                            rlModel5.setClickable(false);
                            imgModelDropDown5.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Without variant groups no spinner pick leads to getSelectedmodel, so the first model
            // is applied here instead.
            if (arrayVariantMaster.length() <= 0) {
                rlContents.setVisibility(View.VISIBLE);
                setProductDataFromServer(listModelsData.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Applies one model: loads its gallery and quantity choices, takes its model id, cart and
     * wishlist state, fills the name, prices and description, and shows the dimension rows. A
     * missing key or a bad number throws, and the catch leaves every view not yet updated showing
     * the previous model.
     */
    private void setProductDataFromServer(JSONObject productjsonObject) {
        try {
            rlContents.setVisibility(View.VISIBLE);
            // Gallery and quantity are set first; a non-numeric maximumorderqty or stock throws
            // out of setSpinnerQty and skips the rest of this method.
            setGalleryData(productjsonObject.getJSONArray("gallery"));
            setSpinnerQty(productjsonObject.getString("maximumorderqty"), productjsonObject.getString("stock"));
            // strProductModelId has to be set before checkProductToLocalCart, which compares the
            // stored cart entries against it.
            strProductModelId = productjsonObject.getString("model_id");
            // Logged-in users take the cart id from the model itself; for guests only status "3",
            // this model already in the stored cart for this merchant, sets str_cartid.
            if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                str_cartid = productjsonObject.getString("cartid");
            }else {
                String stats = checkProductToLocalCart();
                if (stats.equalsIgnoreCase("3")) {
                    str_cartid = "1";
                }
            }
            txtPrdctName.setText(productjsonObject.getString("model_name"));
            txtSalePrice.setText("\u20B9" + productjsonObject.getString("productsaleprice"));
            strProductsaleprice = productjsonObject.getString("productsaleprice");
            strShopname = productjsonObject.getString("shop_name");
            strShoplogo = productjsonObject.getString("shop_logo");
            strStock = productjsonObject.getString("stock");
            strProductid = productjsonObject.getString("id");
            strProductdiscountpercent = productjsonObject.getString("productdiscountpercent");
            strMaximumorderqty = productjsonObject.getString("maximumorderqty");
            strModel_mrp = productjsonObject.getString("model_mrp");
            strModel_name = productjsonObject.getString("model_name");
            strModel_name = productjsonObject.getString("model_name");
            strProductname = productjsonObject.getString("name");


            String mrp = "\u20B9" + productjsonObject.getString("model_mrp");
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            txtPrdctPrice.setText(mrp, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) txtPrdctPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, mrp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProductDetail.setText(productjsonObject.getString("description"));
            // The model's wishlistid decides the heart icon, empty meaning not in the wishlist.
            str_wishlistid = productjsonObject.getString("wishlistid");
            if (str_wishlistid.equalsIgnoreCase("")) {
                imgWishlist.setImageResource(R.drawable.ic_unliked);
            } else {
                imgWishlist.setImageResource(R.drawable.ic_liked);
            }
            // The cart label follows str_cartid, so it reads "Go to cart" exactly when the cart
            // and buy buttons open the cart.
            if (!str_cartid.equalsIgnoreCase("")) {
                txtAddToCart.setText("Go to cart");
            } else {
                txtAddToCart.setText("Add to cart");
            }

            // Each dimension row is shown when its model has the value and hidden when it has not,
            // so a row hidden for one model shows again for a later model that has it.
            if (!productjsonObject.getString("model_length").equalsIgnoreCase("")) {
                txtLength.setText("Length : " + productjsonObject.getString("model_length"));
                llLength.setVisibility(View.VISIBLE);
            } else {
                llLength.setVisibility(View.GONE);
            }
            if (!productjsonObject.getString("width").equalsIgnoreCase("")) {
                txtWidth.setText("Width : " + productjsonObject.getString("width"));
                llWidth.setVisibility(View.VISIBLE);
            } else {
                llWidth.setVisibility(View.GONE);
            }
            if (!productjsonObject.getString("height").equalsIgnoreCase("")) {
                txtHeight.setText("Height : " + productjsonObject.getString("height"));
                llHeight.setVisibility(View.VISIBLE);
            } else {
                llHeight.setVisibility(View.GONE);
            }

            if (!productjsonObject.getString("weight").equalsIgnoreCase("")) {
                txtWeight.setText("Weight : " + productjsonObject.getString("weight"));
                llWeight.setVisibility(View.VISIBLE);
            } else {
                llWeight.setVisibility(View.GONE);
            }
            // The dimension card shows only when all four values are present; with one missing the
            // card is hidden even though the other rows were set visible above.
            if (!productjsonObject.getString("model_length").equalsIgnoreCase("") && !productjsonObject.getString("width").equalsIgnoreCase("") && !productjsonObject.getString("height").equalsIgnoreCase("") && !productjsonObject.getString("weight").equalsIgnoreCase("")) {
                cvDimension.setVisibility(View.VISIBLE);
            } else {
                cvDimension.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds listImages from the gallery, keeps the first image name in strImage, hands the list
     * to the image adapter and loads the first image into the large view. An empty gallery makes
     * get(0) throw after the adapter is set, so the large view keeps its previous image.
     */
    private void setGalleryData(JSONArray arrayGallery) {
        listImages = new ArrayList<ModelGallery>(arrayGallery.length());
        try {
            for (int i = 0; i < arrayGallery.length(); i++) {
                JSONObject objGallery = arrayGallery.getJSONObject(i);
                ModelGallery ModelImg = new ModelGallery();
                ModelImg.setId(objGallery.getString("id"));
                ModelImg.setImage(objGallery.getString("image"));
                if (i == 0) {
                    strImage = objGallery.getString("image");
                }
                listImages.add(ModelImg);
            }

            adapterProductDetail = new AdapterProductImages(context, this, listImages);
            recycler_view_product.setAdapter(adapterProductDetail);
            // The large view starts with the thumbnail URL of the first image; a tap on a gallery
            // item later loads the main-size URL through onItemClickListener.
            Picasso.with(context)
                    .load(context.getResources().getString(R.string.url_image_prod_thumbs) + listImages.get(0).getImage())
                    .into(imgProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The choices run from 1 to the smaller of maximumorderqty and stock; a maximum of 10 and a
     * stock of 3 give the entries 1, 2 and 3. An empty value on either side, or a smaller value of
     * 0 or below, leaves max at 0, which shows "Out of Stock" in red and disables the cart button.
     * Non-numeric text throws NumberFormatException to the caller, because this part is outside
     * the try.
     */
    private void setSpinnerQty(String maximumorderqty, String stock) {
        int max = 0;
        if (!maximumorderqty.equalsIgnoreCase("") && !stock.equalsIgnoreCase("")) {
            if (Integer.valueOf(maximumorderqty) < Integer.valueOf(stock)) {
                max = Integer.valueOf(maximumorderqty);
            } else {
                max = Integer.valueOf(stock);
            }
        }

        if (max > 0) {
            try {
                List<String> list = new ArrayList<String>();
                // Entries are plain text, so addProductToCart sends the picked one as it stands.
                for (int j = 1; j <= max; j++) {
                    list.add(j + "");
                }
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerQuantity.setAdapter(dataAdapter);
                // The grey colour is restored here because an earlier model may have turned the
                // label red.
                txtQuantity.setTextColor(ContextCompat.getColor(context, R.color.colorTextGray));
                imgQtyDropDown.setVisibility(View.VISIBLE);
                rlAddCard.setClickable(true);
                rlAddCard.setAlpha(1f);

                // With a single orderable unit the row is locked and the arrow hidden, overriding
                // the VISIBLE set just above.
                if (list.size() > 1) {
                    rlQuantity.setClickable(true);
                    imgQtyDropDown.setVisibility(View.VISIBLE);
                } else {
                    rlQuantity.setClickable(false);
                    imgQtyDropDown.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The spinner adapter is left as it was, so the label text, not the spinner, marks the
            // model as unavailable to the cart and buy handlers.
            txtQuantity.setText("Out of Stock");
            txtQuantity.setTextColor(ContextCompat.getColor(context, R.color.Color_txt_red));
            imgQtyDropDown.setVisibility(View.GONE);
            rlAddCard.setClickable(false);
            rlAddCard.setAlpha(0.2f);
        }
    }

    /**
     * Shows the first feature title, the second when there is one, and the link to the full list
     * only when there are more than two; strFeatures is updated only in that last case. The caller
     * passes only a non-empty array, so index 0 exists.
     */
    private void setFeatureData(JSONArray arrayFeatures) {
        try {
            JSONObject objFeatures = arrayFeatures.getJSONObject(0);
            txtFeature1.setText(objFeatures.getString("feature_title"));
            if (arrayFeatures.length() > 1) {
                JSONObject objFeatures2 = arrayFeatures.getJSONObject(1);
                txtFeature2.setText(objFeatures2.getString("feature_title"));
                llFeature2.setVisibility(View.VISIBLE);
            } else {
                llFeature2.setVisibility(View.GONE);
            }
            if (arrayFeatures.length() > 2) {
                rlViewFeatureDetail.setVisibility(View.VISIBLE);
                strFeatures = arrayFeatures.toString();
            } else {
                rlViewFeatureDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Follows the same rules as setFeatureData for services: one or two titles shown, and
     * strServices plus the link only when there are more than two.
     */
    private void setServicesData(JSONArray arrayServices) {
        try {
            JSONObject objServices = arrayServices.getJSONObject(0);
            txtService1.setText(objServices.getString("service_title"));
            if (arrayServices.length() > 1) {
                JSONObject objServices2 = arrayServices.getJSONObject(1);
                txtService2.setText(objServices2.getString("service_title"));
                llService2.setVisibility(View.VISIBLE);
            } else {
                llService2.setVisibility(View.GONE);
            }

            if (arrayServices.length() > 2) {
                rlViewServiceDetail.setVisibility(View.VISIBLE);
                strServices = arrayServices.toString();
            } else {
                rlViewServiceDetail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first review's name, text and star icons, then the average of all ratings rounded
     * to one decimal, and the link to all reviews when there is more than one.
     */
    private void setReviewData(JSONArray arrayReviews) {
        try {
            JSONObject obj = arrayReviews.getJSONObject(0);
            txtReviewerName.setText(obj.getString("Name"));
            txtReviewComment.setText(obj.getString("Description"));
            Double ratingValue = Double.valueOf(obj.getString("Rating"));
            // A whole rating fills that many stars and a fraction between two whole values adds a
            // half star, so 3.5 gives three full, one half and one empty star. A rating of 0,
            // below 0 or above 5 matches no branch and leaves the icons as they were, and an empty
            // rating makes Double.valueOf throw, skipping the average below.
            if (ratingValue > 0 && ratingValue < 1) {
                imgStar1.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue == 1) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue > 1 && ratingValue < 2) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue == 2) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue > 2 && ratingValue < 3) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue == 3) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue > 3 && ratingValue < 4) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue == 4) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            } else if (ratingValue > 4 && ratingValue < 5) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_half_black_24dp);
            } else if (ratingValue == 5) {
                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_black_24dp);
            }

            // totalrating is a field, so it is reset before summing.
            totalrating = 0;
            len = arrayReviews.length();
            for (int i = 0; i < len; i++) {
                JSONObject objRatingReview = arrayReviews.getJSONObject(i);
                ModelReview objRatingReviewData = new ModelReview();
                String rating = objRatingReview.getString("Rating");
                // An empty rating counts as 0 and still adds to len, which pulls the average down.
                if (rating.equalsIgnoreCase(""))
                    rating = "0";

                totalrating += Double.parseDouble(rating);
            }

            // Example: ratings 4, 4 and 5 sum to 13, and 13 / 3 is 4.333; times 10 that rounds to
            // 43, shown as 4.3. The caller passes only a non-empty array, so len is at least 1.
            double average = totalrating / len;
            totalrating = average;
            totalrating = Math.round(totalrating * 10.0) / 10.0;
            txtTotalRating.setText(Double.toString(totalrating));
            if (arrayReviews.length() > 1) {
                rlViewAllReview.setVisibility(View.VISIBLE);
                strReviews = arrayReviews.toString();
            } else {
                rlViewAllReview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setREviewsDataFromServer(JSONArray arrayReviews) {
        try {
            listReviews = new ArrayList<ModelReview>(arrayReviews.length());
            listReviews.clear();
            totalrating = 0;
            len = arrayReviews.length();
            for (int i = 0; i < len; i++) {
                JSONObject objRatingReview = arrayReviews.getJSONObject(i);
                ModelReview objRatingReviewData = new ModelReview();
                String rating = objRatingReview.getString("rating");
                if (rating.equalsIgnoreCase(""))
                    rating = "0";
                objRatingReviewData.setTitle(objRatingReview.getString("name"));
                objRatingReviewData.setReviewMsg(objRatingReview.getString("description"));
                objRatingReviewData.setTvRatingDate(objRatingReview.getString("date"));
                objRatingReviewData.setRatingValue(Double.parseDouble(rating));
                totalrating += Double.parseDouble(rating);
                listReviews.add(objRatingReviewData);
            }
            double average = totalrating / len;
            totalrating = average;
            totalrating = Math.round(totalrating * 10.0) / 10.0;
            txtTotalRating.setText(Double.toString(totalrating));
            adapterReviewsList = new AdapterReviews(context, this, listReviews);
            rvReviewList.setAdapter(adapterReviewsList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists only related products that have at least one image, using the first image; products
     * without one are left out, so positions in listSimilar can differ from positions in the
     * response array, and onItemClickListener indexes listSimilar.
     */
    private void setSimilarProductsData(JSONArray arraySimilar) {
        try {
            listSimilar = new ArrayList<ModelProducts>(arraySimilar.length());
            for (int i = 0; i < arraySimilar.length(); i++) {
                JSONObject objSmilar = arraySimilar.getJSONObject(i);
                if (objSmilar.getJSONArray("related_product_image").length() > 0) {
                    ModelProducts modelProduct = new ModelProducts();
                    modelProduct.setId(objSmilar.getString("id"));
                    modelProduct.setProductsaleprice(objSmilar.getString("productsaleprice"));
                    modelProduct.setModelmrp(objSmilar.getString("model_mrp"));
                    modelProduct.setName(objSmilar.getString("name"));
                    // The adapter reads the stock of a product that is not in the cart.
                    modelProduct.setStock(objSmilar.getString("stock"));
                    modelProduct.setImage(objSmilar.getJSONArray("related_product_image").getJSONObject(0).getString("image"));
                    listSimilar.add(modelProduct);
                }
            }
            // The adapter is rebuilt from the new list on each detail response.
            adapterSimilarProducts = new AdapterSimilarProducts(context, this, listSimilar, isSingleRowMerchant);
            rvSimilarProduct.setAdapter(adapterSimilarProducts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts the current model id, merchant id, user id and the picked quantity under request code
     * 2; success is handled in onPostRequestSucess. The cart and buy handlers call this only when
     * the quantity label does not read "Out of Stock".
     */
    private void addProductToCart() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("productmodelid", strProductModelId));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // The quantity is the text of the spinner's selected entry, one of the numbers
                // setSpinnerQty listed for the current model.
                params.add(new BasicNameValuePair("quantity", spinnerQuantity.getSelectedItem().toString()));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);
                AsyncPostDataResponse postDataReceiver = new AsyncPostDataResponse(context, 2, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addProductToLocalCart() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String stats = checkProductToLocalCart();
                if (stats.equalsIgnoreCase("0")) {
                    JSONObject mainObj = new JSONObject();
                    JSONArray carts = new JSONArray();
                    JSONArray modelsArray = new JSONArray();
                    JSONObject modelsobj = new JSONObject();
                    JSONObject mainCartObj = new JSONObject();
                    modelsobj.put("product_model_id", strProductModelId);
                    modelsobj.put("id", strProductModelId);
                    modelsobj.put("merchantid", AppUtils.getMerchantId(context));
                    modelsobj.put("quantity", spinnerQuantity.getSelectedItem().toString());
                    modelsobj.put("product_id", strProductid);
                    modelsobj.put("productsaleprice", strProductsaleprice);
                    modelsobj.put("productdiscountpercent", strProductdiscountpercent);
                    modelsobj.put("maximumorderqty", strMaximumorderqty);
                    modelsobj.put("stock", strStock);
                    modelsobj.put("name", strProductname);
                    modelsobj.put("model_name", strModel_name);
                    modelsobj.put("model_mrp", strModel_mrp);
                    modelsobj.put("image", strImage);
                    modelsobj.put("variants", "");
                    modelsArray.put(modelsobj);

                    mainCartObj.put("merchant_id", AppUtils.getMerchantId(context));
                    mainCartObj.put("mid", AppUtils.getMerchantId(context));
                    mainCartObj.put("shop_name", strShopname);
                    mainCartObj.put("shop_logo", strShoplogo);
                    mainCartObj.put("cartcount", 1);
                    mainCartObj.put("models", modelsArray);
                    carts.put(mainCartObj);
                    mainObj.put("cart", carts);
                    AppUtils.setLocalCartData(context, mainObj.toString());
                    AppUtils.setCartCount(context, 1);
                    startActivity(new Intent(context, MyCartActivity.class));
                    Toast.makeText(context, R.string.added_cart, Toast.LENGTH_SHORT).show();
                    txtAddToCart.setText("Go to cart");
                } else if (stats.equalsIgnoreCase("1")) {
                    String cartData = AppUtils.getLocalCartData(context);
                    JSONObject mainObj = new JSONObject(cartData);
                    JSONArray carts = mainObj.getJSONArray("cart");
                    JSONArray modelsArray = new JSONArray();
                    JSONObject modelsobj = new JSONObject();
                    JSONObject mainCartObj = new JSONObject();
                    modelsobj.put("product_model_id", strProductModelId);
                    modelsobj.put("id", strProductModelId);
                    modelsobj.put("merchantid", AppUtils.getMerchantId(context));
                    modelsobj.put("quantity", spinnerQuantity.getSelectedItem().toString());
                    modelsobj.put("product_id", strProductid);
                    modelsobj.put("productsaleprice", strProductsaleprice);
                    modelsobj.put("productdiscountpercent", strProductdiscountpercent);
                    modelsobj.put("maximumorderqty", strMaximumorderqty);
                    modelsobj.put("stock", strStock);
                    modelsobj.put("name", strProductname);
                    modelsobj.put("model_name", strModel_name);
                    modelsobj.put("model_mrp", strModel_mrp);
                    modelsobj.put("image", strImage);
                    modelsobj.put("variants", "");
                    modelsArray.put(modelsobj);

                    mainCartObj.put("merchant_id", AppUtils.getMerchantId(context));
                    mainCartObj.put("mid", AppUtils.getMerchantId(context));
                    mainCartObj.put("shop_name", strShopname);
                    mainCartObj.put("shop_logo", strShoplogo);
                    mainCartObj.put("cartcount", 1);
                    mainCartObj.put("models", modelsArray);
                    carts.put(mainCartObj);
                    mainObj.put("cart", carts);
                    AppUtils.setLocalCartData(context, mainObj.toString());
                    AppUtils.setCartCount(context, 1);
                    startActivity(new Intent(context, MyCartActivity.class));
                    Toast.makeText(context, R.string.added_cart, Toast.LENGTH_SHORT).show();
                    txtAddToCart.setText("Go to cart");
                } else if (stats.equalsIgnoreCase("2")) {

                    String cartData = AppUtils.getLocalCartData(context);
                    JSONObject mainObj = new JSONObject(cartData);
                    JSONArray carts = mainObj.getJSONArray("cart");

                    for (int i = 0; i < carts.length(); i++) {
                        JSONObject cartObj = carts.getJSONObject(i);
                        String merchantId = cartObj.getString("merchant_id");
                        if (merchantId.equalsIgnoreCase(AppUtils.getMerchantId(context))) {
                            JSONObject modelsobj = new JSONObject();
                            String cartcount = cartObj.getString("cartcount");
                            JSONArray modelsArray = cartObj.getJSONArray("models");
                            modelsobj.put("product_model_id", strProductModelId);
                            modelsobj.put("id", strProductModelId);
                            modelsobj.put("merchantid", AppUtils.getMerchantId(context));
                            modelsobj.put("quantity", spinnerQuantity.getSelectedItem().toString());
                            modelsobj.put("product_id", strProductid);
                            modelsobj.put("productsaleprice", strProductsaleprice);
                            modelsobj.put("productdiscountpercent", strProductdiscountpercent);
                            modelsobj.put("maximumorderqty", strMaximumorderqty);
                            modelsobj.put("stock", strStock);
                            modelsobj.put("name", strProductname);
                            modelsobj.put("model_name", strModel_name);
                            modelsobj.put("model_mrp", strModel_mrp);
                            modelsobj.put("image", strImage);
                            modelsobj.put("variants", "");
                            modelsArray.put(modelsobj);
                            cartObj.put("models", modelsArray);
                            cartObj.put("cartcount", Integer.parseInt(cartcount) + 1);
                            mainObj.put("cart", carts);
                            AppUtils.setLocalCartData(context, mainObj.toString());
                            AppUtils.setCartCount(context, Integer.parseInt(cartcount) + 1);
                            startActivity(new Intent(context, MyCartActivity.class));
                            Toast.makeText(context, R.string.added_cart, Toast.LENGTH_SHORT).show();
                            txtAddToCart.setText("Go to cart");
                            break;
                        }

                    }
                } else if (stats.equalsIgnoreCase("3")) {
                    Toast.makeText(context, getString(R.string.already_cart), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads the stored cart and returns a status: "0" for no stored cart, an empty cart array or
     * no network, "1" when carts exist but none for this merchant, "2" when this merchant's cart
     * exists without this model, and "3" when it already holds strProductModelId. Example: one
     * cart for another merchant gives "1"; adding this merchant's cart holding a different model
     * gives "2".
     */
    private String checkProductToLocalCart() {
        // "0" is the default and is returned unchanged when there is no network.
        String stats = "0";
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String cartData = AppUtils.getLocalCartData(context);
                if (cartData.equalsIgnoreCase("")) {
                    stats = "0";
                } else {
                    JSONObject mainObj = new JSONObject(cartData);
                    JSONArray carts = mainObj.getJSONArray("cart");
                    // The scan stops at this merchant's cart; each cart before it sets "1", and a
                    // match later in the array still overrides that.
                    for (int i = 0; i < carts.length(); i++) {
                        JSONObject cartObj = carts.getJSONObject(i);
                        String merchantId = cartObj.getString("merchant_id");
                        String userMerchantId = AppUtils.getMerchantId(context);
                        if (userMerchantId.equalsIgnoreCase(merchantId)) {
                            stats = "2";
                            JSONArray modelsArray = cartObj.getJSONArray("models");
                            for (int j = 0; j < modelsArray.length(); j++) {
                                JSONObject modelObj = modelsArray.getJSONObject(j);
                                String productModelId = modelObj.getString("product_model_id");
                                // Model ids are compared ignoring case, and the first match ends
                                // the inner loop.
                                if (strProductModelId.equalsIgnoreCase(productModelId)) {
                                    stats = "3";
                                    break;
                                }
                            }

                            break;
                        } else {
                            stats = "1";
                        }
                    }

                }
            } catch (Exception e) {
                // If parsing throws, the status reached so far is returned.
                e.printStackTrace();
            }
        }
        return stats;
    }

    /**
     * Posts the model, merchant and user ids under request code 3; onPostRequestSucess then
     * updates the heart icon and str_wishlistid.
     */
    private void addProductToWishlist() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("productmodelid", strProductModelId));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtowishlist);
                AsyncPostDataResponse postDataReceiver = new AsyncPostDataResponse(context, 3, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes: 100 with result 200 retries the wishlist add after login. REVIEW_CODE with
        // 200 retries the cart add. REVIEW_CODE with 201 reloads the details, for example after a
        // review is posted. Login started from the rate buttons uses RATE_LOGIN_CODE and adds
        // nothing.
        if (requestCode == 100 && resultCode == 200) {
            addProductToWishlist();
        } else if (requestCode == REVIEW_CODE && resultCode == 200) {
            addProductToCart();
        } else if (requestCode == REVIEW_CODE && resultCode == 201) {
            getProductDetailData(productId);
        }
    }

}
