/*
 * Shows one product and lets the user choose a variant combination, ingredients, addons and a
 * quantity, then add it to the cart, buy it now, wishlist, rate or share it. onCreate reads
 * merchant settings, binds views and listeners, and posts a details request. Each server reply
 * comes back through onPostRequestSucess, keyed by the request code given to the async task: 1
 * details, 2 add to cart, 3 wishlist, and 5 to 7 for cart changes on related products. The details
 * reply fills the variant rows, ingredients, models, features, services, reviews and related
 * products; when combinations exist it preselects the last one. getSelectedmodel then maps the
 * selected variant ids to a single model, which setProductDataFromServer renders. Click handlers
 * share state such as strProductModelId, str_cartid, str_wishlistid and the ingredient counters
 * when they build cart requests.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import com.raltaza.Models.ModelAddons;
import com.raltaza.Models.ModelGallery;
import com.raltaza.Models.ModelProducts;
import com.raltaza.Models.ModelReview;
import com.raltaza.Models.ModelVariant1;
import com.raltaza.Models.ModelVariant2;
import com.raltaza.R;
import com.raltaza.adapter.AdapaterVariant1;
import com.raltaza.adapter.AdapaterVariant2;
import com.raltaza.adapter.AdapterAddons;
import com.raltaza.adapter.AdapterIngredient;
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
 * The activity is the click listener for every adapter it creates, through onItemClickListener
 * dispatched on an integer type. It is also the callback for every POST it starts, through
 * onPostRequestSucess and onPostRequestFailed dispatched on the request code passed to the async
 * task.
 */
public class ProductDetailActivityNew extends AppCompatActivity implements OnCustomItemClicListener,ListenerPostData {

    RelativeLayout rlAddToCart, rlBuyNow, rlViewServiceDetail, rlReview2, rlViewFeatureDetail, rlViewAllReview, rlWishlist, rlQuantity,
            rlModel1, rlModel2, rlModel3, rlModel4, rlModel5, rlShare, rlVariant1,rlContents,
            rlVariant2, rlVariant3, rlVariant4, rlVariant5;

    CardView cvFeatures, cvReviews, cvSimilarProdcts, cvServices, cvDimension;

    LinearLayout llFeature1, llService1, llFeature2, llService2, llIngredients,
            llAddons, llWeight, llHeight, llWidth, llLength;

    FloatingActionButton btUpward2;
    TextView txtPrdctName,txtSalePrice, txtPrdctPrice, tvProductDetail, txtQuantity, txtModel1, txtModel2, txtModel3,
             txtModel4, txtModel5, txtFeature1, txtFeature2, txtService1, txtService2,
            txtVariant1Name, txtVariant2Name, txtVariant3Name, txtVariant4Name, txtVariant5Name,
            txtReviewerName, txtReviewComment, txtWeight, txtHeight, txtWidth, txtLength,txtAddToCart,
            txtTotalRating, txtOneRating, txtTwoRating, txtThreeRating, txtFourRating, txtFiveRating,
            txtAddons, txtIngredients;

    Button btnRateProduct, btnRateProduct2;
    Spinner spinnerQuantity, spinnerModel1, spinnerModel2, spinnerModel3, spinnerModel4, spinnerModel5;
    RecyclerView recycler_view_product,rvSimilarProduct,rvReviewList;
    AdapterProductImages adapterProductDetail;
    LinearLayoutManager linearLayoutManager, linearLayoutManager1;
    ArrayList<ModelGallery> listImages;
    /**
     * Raw JSON kept from the details reply. listModelsData holds one object per model,
     * listVariantCombo one object per combination with its comb id list and model_id, and
     * listVariantMaster one object per variant group. The details reply rebuilds all three, and
     * getSelectedmodel reads them on every variant change.
     */
    ArrayList<JSONObject> listModelsData,listVariantCombo,listVariantMaster;
    /**
     * Option objects indexed by spinner position. Each of the five spinner listeners uses the
     * selected position as an index here to read the chosen variant id, so the list order must
     * match the spinner adapter order.
     */
    ArrayList<JSONObject> listModelsVariants1,listModelsVariants2,listModelsVariants3,listModelsVariants4,listModelsVariants5;
    ArrayList<ModelProducts> listSimilar;
    AdapterSimilarProducts adapterSimilarProducts;
    AdapterReviews adapterReviewsList;
    ArrayList<ModelReview> listReviews;
    ProgressBar pbOne,pbTwo,pbThree,pbFour,pbFive,progressbar;
    /**
     * Request code used when starting the login or review screen. onActivityResult below only
     * hands results on to the superclass, so nothing is refreshed on return.
     */
    static final int REVIEW_CODE=101;
    //**** variant color start*****
    ArrayList<ModelVariant1> listVariant1;
    AdapaterVariant1 adapaterVariant1;
    RecyclerView recycler_view_variant1;
    LinearLayoutManager linearLayoutManager2;
    //**** variant color end*****

    //**** variant2 start*****
    ArrayList<ModelVariant2> listVariant2;
    AdapaterVariant2 adapaterVariant2;
    RecyclerView recycler_view_variant2;
    //**** variant2 end*****

    //**** variant3 start*****
    ArrayList<ModelVariant2> listVariant3;
    AdapaterVariant2 adapaterVariant3;
    RecyclerView recycler_view_variant3;
    //**** variant3 end*****

    //**** variant4 start*****
    ArrayList<ModelVariant2> listVariant4;
    AdapaterVariant2 adapaterVariant4;
    RecyclerView recycler_view_variant4;
    //**** variant4 end*****

    //**** variant5 start*****
    ArrayList<ModelVariant2> listVariant5;
    AdapaterVariant2 adapaterVariant5;
    RecyclerView recycler_view_variant5;
    //**** variant5 end*****

    double totalrating;
    int len;
    String price, name;
    String strImage,strProductModelId="", strProductname, strModel_name,strModel_mrp,strMaximumorderqty, strProductsaleprice, strShopname, strShoplogo,strStock, strProductid, strProductdiscountpercent;
    /**
     * An empty str_cartid means the displayed model counts as not in the cart, so Add to cart and
     * Buy now post a request; any other value makes them open the cart screen. str_wishlistid
     * plays the same role for the wishlist button. strServices, strFeatures and strReviews hold
     * the JSON text passed to the detail screens. They are only filled when there are more items
     * than the page shows inline.
     */
    String strServices = "", strFeatures = "", strReviews = "", str_wishlistid = "",str_cartid="";

    /**
     * Id of the chosen value in each of the five variant rows. Row one is the Color row, and rows
     * two to five take the other groups in response order. getSelectedmodel tests every comb
     * element against all five, so a row with no choice simply matches nothing.
     */
    String strVaraintid1 = "",strVaraintid2= "",strVaraintid3= "",strVaraintid4= "",strVaraintid5= "";
    String productId="";
    String shareUrl = "";
    RecyclerView rvAddons,rvIngredient;
    /**
     * orderfrom is sent with the details request. onCreate replaces this default when the app runs
     * under one particular application id.
     */
    String orderfrom="7",packageName="";

    /**
     * Per-bucket review counts, recomputed by setProgressData. maxCount is the largest of them and
     * becomes the max of all five bars, so the most common rating fills its bar completely.
     */
    int fiveStarCount=0,fourStarCount=0,threeStarCount=0,twoStarCount=0,oneStarCount=0,maxCount=0;

    Bundle bundle;
    Context context;
    /**
     * Read by the add-to-cart reply (request code 2). When true, a successful add opens the cart
     * screen.
     */
    Boolean isBuyNow=false;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver broadcastReceiver1,broadcastReceiver2;
    AdapterAddons adapterAddons;
    AdapterIngredient adapterIngredient;
    ArrayList<ModelAddons> ingredientList=new ArrayList<>();
    ArrayList<ModelAddons> addonList=new ArrayList<>();
    ScrollView ScrollBar;
    ImageView imgProduct,imgWishlist,imgQtyDropDown,imgModelDropDown1,
            imgModelDropDown2,imgModelDropDown3,imgModelDropDown4,imgModelDropDown5,imgOffer;
    /**
     * selectableIngredientCount is the number of ingredients marked default at load. It is both
     * the cap and the required count. selectedIngredientCount is how many are chosen now. Add to
     * cart and Buy now only proceed when the two are equal, so with two defaults the user must
     * keep exactly two chosen.
     */
    int selectableIngredientCount=0,selectedIngredientCount=0;

    /**
     * isSingleRowMerchant is set in onCreate before init() runs. init uses it to choose a
     * one-column or two-column grid for related products, and the related-products adapter also
     * receives it.
     */
    boolean needToReload=false,isSingleRowMerchant=false;
    //to prevent reloading for first time
    boolean isFirstTimeForQuantity=true;
    /**
     * Kept in a field so getSelectedmodel can cancel an earlier variant-mismatch toast before it
     * may show a new one. init creates a first instance so that the first cancel has an object to
     * act on.
     */
    Toast toast;
    boolean isCartAdded=false;
    /**
     * Coupon list of the displayed model, set by setProductDataFromServer. The offer icon sends it
     * to the offers screen as JSON text.
     */
    JSONArray couponData;


    ImageView imgStar1,imgStar2,imgStar3,imgStar4,imgStar5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_new);

        context=ProductDetailActivityNew.this;

        // The merchant settings must be parsed before init(), because init reads
        // isSingleRowMerchant to pick the column count of the related-products grid. A parse
        // failure or a missing key leaves the flag false, which gives two columns.
        try {
            JSONObject jsonObject=new JSONObject(AppUtils.getMerchantCustomSettings(context));
            if (jsonObject.getString(getResources().getString(R.string.is_single_row)).equalsIgnoreCase("1")){
                isSingleRowMerchant=true;
                // A local lookup, so the card can be tinted before init binds the field of the
                // same name.
                CardView cvSimilarProdcts=findViewById(R.id.cvSimilarProdcts);
                cvSimilarProdcts.setBackgroundColor(Color.parseColor("#D8D6D6"));
            }else isSingleRowMerchant=false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The extras are kept in a field because the quantity spinner listener and onBackPressed
        // read the "quantity" and "offer" keys from them later.
        bundle = getIntent().getExtras();
        init();
        setListner();

        // The details request takes orderfrom, so the value is settled here, after init and before
        // the request is posted.
        packageName = getApplicationContext().getPackageName();
        if (packageName.equalsIgnoreCase("com.localmafiya")){
            orderfrom="3";
        }
        // Without extras there is no product id and the screen closes. Otherwise the details
        // request is posted, and the screen fills in when onPostRequestSucess receives code 1.
        if (bundle != null) {
            getProductDetailData(bundle.getString("productid"));
            productId=bundle.getString("productid");
        }else finish();


    }

    /**
     * Appends one ModelAddons per ingredient and reuses is_default as the live selected flag that
     * later taps toggle. It also counts the defaults. With three ingredients of which two have
     * is_default "1", both counters end at 2. An ingredient whose JSON lacks a field is skipped,
     * and the loop goes on. Items are appended to ingredientList rather than replacing it.
     */
    private void setIngredientData(JSONArray jsonArray,String name){
            txtIngredients.setText(name);
            for (int k = 0; k < jsonArray.length(); k++) {
                try {
                    JSONObject objModels = jsonArray.getJSONObject(k);
                    ModelAddons _model = new ModelAddons();

                    _model.setId(objModels.getString("id"));
                    _model.setProductid(objModels.getString("productid"));
                    _model.setName(objModels.getString("name"));
                    _model.setIsDefault(objModels.getString("is_default"));
                    if (objModels.getString("is_default").equalsIgnoreCase("1")){
                        selectableIngredientCount++;
                        selectedIngredientCount=selectableIngredientCount;
                    }
                    ingredientList.add(_model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            adapterIngredient=new AdapterIngredient(context,ProductDetailActivityNew.this,ingredientList);
            rvIngredient.setAdapter(adapterIngredient);
    }

    /**
     * Registers the three broadcast receivers, binds every view and sets the layout managers. It
     * must run after isSingleRowMerchant is known and before setListner, which attaches listeners
     * to the views bound here. Each receiver registered here is unregistered in onDestroy.
     */
    private void init() {
        // *** logout start*****
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        // On a logout broadcast the screen closes, so it is not left showing data for a user who
        // has logged out.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);
        // *** logout end*****

        // *** complete order start*****
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.package.ORDER_COMPLETED");
        // An order-completed broadcast also closes this screen.
        broadcastReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver1, filter1);
       // *** complete order end*****

        // *** update cart data start*****
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.package.REMOVE_CART");
        // Clearing str_cartid and resetting the label makes the next Add to cart tap post a new
        // request instead of opening the cart screen.
        broadcastReceiver2 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "remove from cart");
                str_cartid="";
                txtAddToCart.setText("Add to cart");
            }
        };
        registerReceiver(broadcastReceiver2, filter2);
        // *** update cartdata end*****

        btnRateProduct2=findViewById(R.id.btnRateProduct2);
        btnRateProduct=findViewById(R.id.btnRateProduct);
        btUpward2= findViewById(R.id.btUpward2);
        ScrollBar = findViewById(R.id.ScrollBar);

        imgProduct = findViewById(R.id.imgProduct);
        imgWishlist = findViewById(R.id.imgWishlist);
        imgQtyDropDown = findViewById(R.id.imgQtyDropDown);
        imgModelDropDown1 = findViewById(R.id.imgModelDropDown1);
        imgModelDropDown2 = findViewById(R.id.imgModelDropDown2);
        imgModelDropDown3 = findViewById(R.id.imgModelDropDown3);
        imgModelDropDown4 = findViewById(R.id.imgModelDropDown4);
        imgModelDropDown5 = findViewById(R.id.imgModelDropDown5);
        imgOffer = findViewById(R.id.imgOffer);

        imgStar1 = findViewById(R.id.imgStar1);
        imgStar2 = findViewById(R.id.imgStar2);
        imgStar3 = findViewById(R.id.imgStar3);
        imgStar4 = findViewById(R.id.imgStar4);
        imgStar5 = findViewById(R.id.imgStar5);

        llFeature1 = findViewById(R.id.llFeature1);
        llFeature2 = findViewById(R.id.llFeature2);
        llService1 = findViewById(R.id.llService1);
        llService2 = findViewById(R.id.llService2);
        llLength = findViewById(R.id.llLength);
        llWidth = findViewById(R.id.llWidth);
        llHeight = findViewById(R.id.llHeight);
        llWeight = findViewById(R.id.llWeight);

        txtPrdctPrice = findViewById(R.id.txtPrdctPrice);
        txtSalePrice = findViewById(R.id.txtSalePrice);
        tvProductDetail = findViewById(R.id.tvProductDetail);
        txtQuantity = findViewById(R.id.txtQuantity);
        txtModel1 = findViewById(R.id.txtModel1);
        txtModel2 = findViewById(R.id.txtModel2);
        txtModel3 = findViewById(R.id.txtModel3);
        txtModel4 = findViewById(R.id.txtModel4);
        txtModel5 = findViewById(R.id.txtModel5);
        txtPrdctName = findViewById(R.id.txtPrdctName);
        txtFeature1 = findViewById(R.id.txtFeature1);
        txtFeature2 = findViewById(R.id.txtFeature2);
        txtService1 = findViewById(R.id.txtService1);
        txtService2 = findViewById(R.id.txtService2);
        txtWeight = findViewById(R.id.txtWeight);
        txtHeight = findViewById(R.id.txtHeight);
        txtWidth = findViewById(R.id.txtWidth);
        txtLength = findViewById(R.id.txtLength);
        txtReviewerName = findViewById(R.id.txtReviewerName);
        txtReviewComment = findViewById(R.id.txtReviewComment);
        txtAddToCart = findViewById(R.id.txtAddToCart);

        rlQuantity = findViewById(R.id.rlQuantity);
        rlModel1 = findViewById(R.id.rlModel1);
        rlModel2 = findViewById(R.id.rlModel2);
        rlModel3 = findViewById(R.id.rlModel3);
        rlModel4 = findViewById(R.id.rlModel4);
        rlModel5 = findViewById(R.id.rlModel5);
        rlContents = findViewById(R.id.rlContents);
        rlViewServiceDetail = findViewById(R.id.rlViewServiceDetail);
        rlViewFeatureDetail = findViewById(R.id.rlViewFeatureDetail);
        rlViewAllReview = findViewById(R.id.rlViewAllReview);
        rlAddToCart = findViewById(R.id.rlAddToCart);
        rlBuyNow = findViewById(R.id.rlBuyNow);
        rlWishlist = findViewById(R.id.rlWishlist);
        rlReview2 = findViewById(R.id.rlReview2);

        spinnerQuantity = findViewById(R.id.spinnerQuantity);
        spinnerModel1 = findViewById(R.id.spinnerModel1);
        spinnerModel2 = findViewById(R.id.spinnerModel2);
        spinnerModel3 = findViewById(R.id.spinnerModel3);
        spinnerModel4 = findViewById(R.id.spinnerModel4);
        spinnerModel5 = findViewById(R.id.spinnerModel5);

        progressbar = findViewById(R.id.progressbar);

        cvFeatures = findViewById(R.id.cvFeatures);
        cvServices = findViewById(R.id.cvServices);
        cvReviews = findViewById(R.id.cvReviews);
        cvSimilarProdcts = findViewById(R.id.cvSimilarProdcts);
        cvDimension = findViewById(R.id.cvDimension);

        recycler_view_product = findViewById(R.id.recycler_view_product);
        // Nested scrolling is turned off on each list inside the page so that the outer ScrollView
        // handles vertical scrolling as one surface.
        recycler_view_product.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_product.setLayoutManager(linearLayoutManager);

        rvSimilarProduct=findViewById(R.id.rvSimilarProduct);
        rvSimilarProduct.setNestedScrollingEnabled(false);

        // One column when the merchant setting asks for single rows, otherwise two. The adapter
        // built in setSimilarProductsData is given the same flag.
        if(isSingleRowMerchant){
            GridLayoutManager layoutManager = new GridLayoutManager(context,1);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSimilarProduct.setLayoutManager(layoutManager);
        }else {
            GridLayoutManager layoutManager = new GridLayoutManager(context,2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSimilarProduct.setLayoutManager(layoutManager);
        }

        rlShare = findViewById(R.id.rlShare);
        txtTotalRating = findViewById(R.id.txtTotalRating);
        rvReviewList = findViewById(R.id.rvReviewList);
        rvReviewList.setNestedScrollingEnabled(false);
        linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvReviewList.setLayoutManager(linearLayoutManager1);

        pbFive = findViewById(R.id.pbFive);
        // Scaling each rating bar vertically by 2 doubles its drawn thickness without changing the
        // layout height it takes.
        pbFive.setScaleY(2f);
        pbFour = findViewById(R.id.pbFour);
        pbFour.setScaleY(2f);
        pbThree = findViewById(R.id.pbThree);
        pbThree.setScaleY(2f);
        pbTwo = findViewById(R.id.pbTwo);
        pbTwo.setScaleY(2f);
        pbOne= findViewById(R.id.pbOne);
        pbOne.setScaleY(2f);
        txtOneRating= findViewById(R.id.txtOneRating);
        txtTwoRating= findViewById(R.id.txtTwoRating);
        txtThreeRating= findViewById(R.id.txtThreeRating);
        txtFourRating= findViewById(R.id.txtFourRating);
        txtFiveRating= findViewById(R.id.txtFiveRating);
        // The price and name passed by the caller are stored here. The values shown on screen come
        // from the details reply instead.
        Intent intent = getIntent();
        price=intent.getStringExtra("itemPrice");
        name=intent.getStringExtra("itemName");


        //****** variant color start********************
        recycler_view_variant1 = findViewById(R.id.recycler_view_variant1);
        recycler_view_variant1.setNestedScrollingEnabled(false);
        // Each variant list gets its own LinearLayoutManager, because a RecyclerView will not
        // accept a layout manager that is already attached to another one. After init the shared
        // field holds the manager of the fifth list.
        linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_variant1.setLayoutManager(linearLayoutManager2);

        rlVariant1 = findViewById(R.id.rlVariant1);
        txtVariant1Name = findViewById(R.id.txtVariant1Name);
        //****** variant color end********************

        //****** variant2 start********************
        rlVariant2 = findViewById(R.id.rlVariant2);
        txtVariant2Name = findViewById(R.id.txtVariant2Name);
        recycler_view_variant2 = findViewById(R.id.recycler_view_variant2);
        recycler_view_variant2.setNestedScrollingEnabled(false);
        linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_variant2.setLayoutManager(linearLayoutManager2);
        //****** variant2 end********************

        //****** variant3 start********************
        rlVariant3 = findViewById(R.id.rlVariant3);
        txtVariant3Name = findViewById(R.id.txtVariant3Name);
        recycler_view_variant3 = findViewById(R.id.recycler_view_variant3);
        recycler_view_variant3.setNestedScrollingEnabled(false);
        linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_variant3.setLayoutManager(linearLayoutManager2);
        //****** variant3 end********************

        //****** variant4 start********************
        rlVariant4 = findViewById(R.id.rlVariant4);
        txtVariant4Name = findViewById(R.id.txtVariant4Name);
        recycler_view_variant4 = findViewById(R.id.recycler_view_variant4);
        recycler_view_variant4.setNestedScrollingEnabled(false);
        linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_variant4.setLayoutManager(linearLayoutManager2);
        //****** variant4 end********************

        //****** variant5 start********************
        rlVariant5 = findViewById(R.id.rlVariant5);
        txtVariant5Name = findViewById(R.id.txtVariant5Name);
        recycler_view_variant5 = findViewById(R.id.recycler_view_variant5);
        recycler_view_variant5.setNestedScrollingEnabled(false);
        linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view_variant5.setLayoutManager(linearLayoutManager2);
        //****** variant5 end********************

       llIngredients=findViewById(R.id.llIngredients);
       llAddons=findViewById(R.id.llAddons);
       rvAddons= findViewById(R.id.rvAddons);
       rvIngredient=findViewById(R.id.rvIngredient);
       // Addons and ingredients are laid out as horizontal strips, with no reversed order.
       rvAddons.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
       rvIngredient.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
       txtAddons=findViewById(R.id.txtAddons);
       txtIngredients=findViewById(R.id.txtIngredients);

       // The first toast object exists only so getSelectedmodel's cancel call has a target before
       // any mismatch toast has been built.
       toast=new Toast(getApplicationContext());
    }

    /**
     * Buckets each review's integer Rating. Below 2 counts as one star; 2, 3, 4 and 5 each count
     * exactly; anything above 5 is not counted. For example, ratings 5, 4, 4, 1 give five=1,
     * four=2, one=1. A non-integer Rating such as "4.5" makes parseInt throw, and the catch then
     * skips the labels and bars for that call.
     */
    private void setProgressData(JSONArray jsonArray){
        try {
            oneStarCount=0;
            twoStarCount=0;
            threeStarCount=0;
            fourStarCount=0;
            fiveStarCount=0;
            maxCount=0;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int ratinginInteger = Integer.parseInt(jsonObject.getString("Rating"));
                if (ratinginInteger < 2) {
                    oneStarCount++;
                } else if (ratinginInteger <= 2) {
                    twoStarCount++;
                } else if (ratinginInteger <= 3) {
                    threeStarCount++;
                } else if (ratinginInteger <= 4) {
                    fourStarCount++;
                } else if (ratinginInteger <= 5) {
                    fiveStarCount++;
                }
            }

            Log.e("fiveStarCount","***"+fiveStarCount);
            Log.e("fourStarCount","***"+fourStarCount);
            Log.e("threeStarCount","***"+threeStarCount);
            Log.e("twoStarCount","***"+twoStarCount);
            Log.e("oneStarCount","***"+oneStarCount);

            txtOneRating.setText(""+oneStarCount);
            txtTwoRating.setText(""+twoStarCount);
            txtThreeRating.setText(""+threeStarCount);
            txtFourRating.setText(""+fourStarCount);
            txtFiveRating.setText(""+fiveStarCount);


            // Picks the largest count by testing one to four stars in turn and falling back to
            // five. With one=1, two=0, three=0, four=2, five=1, the first three tests fail and the
            // fourth passes, so maxCount is 2. The four-star bar is then full and the one-star and
            // five-star bars are half full.
            if (oneStarCount>=twoStarCount && oneStarCount>=threeStarCount && oneStarCount>=fourStarCount && oneStarCount>=fiveStarCount){
                maxCount=oneStarCount;
            }else if(twoStarCount>=oneStarCount && twoStarCount>=threeStarCount && twoStarCount>=fourStarCount && twoStarCount>=fiveStarCount){
                maxCount=twoStarCount;
            }else if(threeStarCount>=oneStarCount && threeStarCount>=twoStarCount && threeStarCount>=fourStarCount && threeStarCount>=fiveStarCount){
                maxCount=threeStarCount;
            }else if (fourStarCount>=oneStarCount && fourStarCount>=twoStarCount && fourStarCount>=threeStarCount && fourStarCount>=fiveStarCount){
                maxCount=fourStarCount;
            }else {
                maxCount=fiveStarCount;
            }

            // The max is set before any progress, because a ProgressBar clamps progress to its
            // current max. Setting progress first could cut a count down to an older, smaller max.
            pbFive.setMax(maxCount);
            pbFour.setMax(maxCount);
            pbThree.setMax(maxCount);
            pbTwo.setMax(maxCount);
            pbOne.setMax(maxCount);

            // Bars for three to five stars share one tint and bars for one and two stars share
            // another. SRC_IN keeps each drawable's shape and replaces its color.
            pbFive.getIndeterminateDrawable().setColorFilter(Color.parseColor("#008040"), PorterDuff.Mode.SRC_IN);
            pbFive.getProgressDrawable().setColorFilter(Color.parseColor("#008040"), PorterDuff.Mode.SRC_IN);

            pbFour.getIndeterminateDrawable().setColorFilter(Color.parseColor("#008040"), PorterDuff.Mode.SRC_IN);
            pbFour.getProgressDrawable().setColorFilter(Color.parseColor("#008040"), PorterDuff.Mode.SRC_IN);

            pbThree.getIndeterminateDrawable().setColorFilter(Color.parseColor("#008040"), PorterDuff.Mode.SRC_IN);
            pbThree.getProgressDrawable().setColorFilter(Color.parseColor("#008040"), PorterDuff.Mode.SRC_IN);

            pbTwo.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff0000"), PorterDuff.Mode.SRC_IN);
            pbTwo.getProgressDrawable().setColorFilter(Color.parseColor("#ff0000"), PorterDuff.Mode.SRC_IN);

            pbOne.getIndeterminateDrawable().setColorFilter(Color.parseColor("#ff0000"), PorterDuff.Mode.SRC_IN);
            pbOne.getProgressDrawable().setColorFilter(Color.parseColor("#ff0000"), PorterDuff.Mode.SRC_IN);

            pbFive.setProgress(fiveStarCount);
            pbFour.setProgress(fourStarCount);
            pbThree.setProgress(threeStarCount);
            pbTwo.setProgress(twoStarCount);
            pbOne.setProgress(oneStarCount);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Single entry point for taps from every adapter this screen creates: type identifies the
     * source list and position the row. Types 1 to 4 and 10 to 14 form one else-if chain, and
     * types 5 to 9 are tested separately after it.
     */
    @Override
    public void onItemClickListener(int position, int type) {
        if (type==1){
            // Loads the tapped gallery image into the large view using the main-image URL prefix.
            // setGalleryData's first load uses the thumbnail prefix instead.
            Picasso.with(context).load(context.getResources().getString(R.string.url_image_prod_main) + listImages.get(position).getImage()).into(imgProduct);
        }
        else if (type==2) {
            // Opens another detail screen for the tapped related product. It passes that product's
            // cart quantity so the new screen's quantity spinner can preselect it.
            Intent intent1 = new Intent(context, ProductDetailActivityNew.class);
            intent1.putExtra("productid", listSimilar.get(position).getId());
            intent1.putExtra("quantity", listSimilar.get(position).getCartqty());
            startActivity(intent1);
        }
        //variant start
        else if(type==3){
            // Stores the tapped color id, marks only that item selected and scrolls to it, then
            // recomputes the model. getSelectedmodel runs even if this block threw, using whatever
            // variant ids are set at that point.
            try {
                strVaraintid1 = listVariant1.get(position).getId();
                for (int j = 0; j < listVariant1.size(); j++) {
                    if (j == position) {
                        listVariant1.get(j).setIsSelected("true");
                        recycler_view_variant1.scrollToPosition(j);
                    } else {
                        listVariant1.get(j).setIsSelected("false");
                    }
                }
                adapaterVariant1.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSelectedmodel();
        }else if(type==4){

            // Types 4, 10, 11 and 12 repeat the color logic for variant rows two to five, each
            // writing its own strVaraintid field and refreshing its own adapter.
            try {
                strVaraintid2 = listVariant2.get(position).getId();
                for (int j = 0; j < listVariant2.size(); j++) {
                    if (j == position) {
                        listVariant2.get(j).setIsSelected("true");
                        recycler_view_variant2.scrollToPosition(j);
                    } else {
                        listVariant2.get(j).setIsSelected("false");
                    }
                }
                adapaterVariant2.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
            getSelectedmodel();
        }else if(type==10){

            try {
                strVaraintid3 = listVariant3.get(position).getId();
                for (int j = 0; j < listVariant3.size(); j++) {
                    if (j == position) {
                        listVariant3.get(j).setIsSelected("true");
                        recycler_view_variant3.scrollToPosition(j);
                    } else {
                        listVariant3.get(j).setIsSelected("false");
                    }
                }
                adapaterVariant3.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
            getSelectedmodel();
        }else if(type==11){

            try {
                strVaraintid4 = listVariant4.get(position).getId();
                for (int j = 0; j < listVariant4.size(); j++) {
                    if (j == position) {
                        listVariant4.get(j).setIsSelected("true");
                        recycler_view_variant4.scrollToPosition(j);
                    } else {
                        listVariant4.get(j).setIsSelected("false");
                    }
                }
                adapaterVariant4.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
            getSelectedmodel();
        }else if(type==12){

            try {
                strVaraintid5 = listVariant5.get(position).getId();
                for (int j = 0; j < listVariant5.size(); j++) {
                    if (j == position) {
                        listVariant5.get(j).setIsSelected("true");
                        recycler_view_variant5.scrollToPosition(j);
                    } else {
                        listVariant5.get(j).setIsSelected("false");
                    }
                }
                adapaterVariant5.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSelectedmodel();
        }
        //variant end
        //onclick for ingredient
        else if (type==13){
            try {
                // The selected count is rebuilt from the list rather than trusted, so it matches
                // the flags before the tap is applied.
                selectedIngredientCount=0;
                for (int j=0;j<ingredientList.size();j++){
                    if (ingredientList.get(j).getIsDefault().equalsIgnoreCase("1")){
                        selectedIngredientCount++;
                    }
                }

                // Tapping a chosen ingredient unchooses it. The count can then drop below the
                // required number, which blocks Add to cart until another one is chosen.
                if (ingredientList.get(position).getIsDefault().equalsIgnoreCase("1")){
                    ingredientList.get(position).setIsDefault("0");
                    selectedIngredientCount--;
                }else {
                    // At the cap, the chosen ingredient nearest the end of the list is dropped
                    // before the tapped one is added, so the count never passes the cap. Example:
                    // the cap is 2 and items 0 and 1 are chosen; tapping item 3 scans back from 3,
                    // finds 1, clears it and chooses 3, leaving items 0 and 3.
                    if (selectableIngredientCount==selectedIngredientCount){
                        for (int k=ingredientList.size()-1;k>=0;k--){
                            if (ingredientList.get(k).getIsDefault().equalsIgnoreCase("1")){
                                ingredientList.get(k).setIsDefault("0");
                                selectedIngredientCount--;
                                break;
                            }
                        }
                    }
                    ingredientList.get(position).setIsDefault("1");
                    selectedIngredientCount++;
                }
                // Any ingredient change clears the cart marker, so the next Add to cart posts a
                // new request with the new ingredient list.
                str_cartid="";
                txtAddToCart.setText("Add to cart");
                adapterIngredient.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (type==14){
            try {
                ModelAddons _model= addonList.get(position);
                // Toggles the addon and adjusts the shown sale price by the addon price, reading
                // the current amount from the label after its one-character currency prefix.
                // Example: "₹250" with an addon priced "30" becomes "₹280", and tapping again
                // gives "₹250". Both values must parse as integers.
                if (_model.getIsDefault().equalsIgnoreCase("0")){
                    _model.setIsDefault("1");
                    txtSalePrice.setText("₹"+((Integer.parseInt(txtSalePrice.getText().toString().substring(1)))+(Integer.parseInt(addonList.get(position).getPrice()))));
                }else {
                    _model.setIsDefault("0");
                    txtSalePrice.setText("₹"+((Integer.parseInt(txtSalePrice.getText().toString().substring(1)))-(Integer.parseInt(addonList.get(position).getPrice()))));
                }
                str_cartid="";
                txtAddToCart.setText("Add to cart");
                adapterAddons.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

       // Type 5 starts login and waits for a result under REVIEW_CODE.
       if (type==5){
            Intent intent=new Intent(context,LoginActivity.class);
            startActivityForResult(intent,REVIEW_CODE);
        }

       if (type==6){
           // Adds one unit of the related product's model to the server cart. The reply comes back
           // as request code 5.
           addProductToCartSimiliar(listSimilar.get(position).getModeilid());
       }

       if (type==7){
           //update quantity
           updateCartData(listSimilar.get(position).getModeilid(),listSimilar.get(position).getCartqty());
       }

       if (type==8){
           // Removes the related product's model from the server cart. The reply comes back as
           // request code 6 and lowers the stored cart count.
           removeCartData(listSimilar.get(position).getModeilid());
       }

       if (type==9){
           // Opens the offers screen with the related product's coupon JSON. That value is an
           // empty string when the product had no coupons.
           Intent intent1 = new Intent(context, AvailableOffersActivity.class);
           intent1.putExtra("coupondata", listSimilar.get(position).getCoupondata());
           startActivity(intent1);
       }

    }

    /**
     * Posts a cart removal keyed by the product model id, with no progress dialog. The reply is
     * handled as code 6. With no network nothing is sent and no message is shown.
     */
    private void removeCartData(String productModelId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productidmodelid", productModelId));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileremovecart);
                new AsyncPostDataResponseNoProgress(context, 6, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a new quantity for a model already in the cart. The reply is handled as code 7, which
     * only shows a message on failure. With no network a toast explains why nothing happened.
     */
    private void updateCartData(String productModelId, String cartqty) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productmodelid", productModelId));
                params.add(new BasicNameValuePair("quantity", cartqty));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileupdatecart);
                new AsyncPostDataResponseNoProgress(context, 7, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    //to add to cart************************************start
    private void addProductToCartSimiliar(String productModelId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("productmodelid",productModelId));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("quantity", "1"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);
                new AsyncPostDataResponseNoProgress(context, 5, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //to add to cart************************************end

    private void setListner() {
        // Both rating buttons behave the same way. A non-empty user id opens the review screen
        // with the product id and the displayed name; otherwise login starts under REVIEW_CODE.
        btnRateProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent=new Intent(context,RatingnNReviewActivity.class);
                    intent.putExtra("productId",productId);
                    intent.putExtra("prdct_name",txtPrdctName.getText().toString().trim());
                    startActivityForResult(intent,REVIEW_CODE);
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, REVIEW_CODE);
                }
            }
        });

        btnRateProduct2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent=new Intent(context,RatingnNReviewActivity.class);
                    intent.putExtra("productId",productId);
                    intent.putExtra("prdct_name",txtPrdctName.getText().toString().trim());
                    startActivityForResult(intent,REVIEW_CODE);
                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, REVIEW_CODE);
                }
            }
        });

        // The detail screen receives the JSON text stored by setFeatureData. That text is only set
        // when there are more than two features, which is also the only case where this link is
        // visible.
        rlViewFeatureDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeatureDetailActivity.class);
                intent.putExtra("strFeatures", strFeatures);
                startActivity(intent);
            }
        });

        // Services work like features: strServices is filled by setServicesData only when there
        // are more than two, the same case that shows this link.
        rlViewServiceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServiceDetailActivity.class);
                intent.putExtra("strServices", strServices);
                startActivity(intent);
            }
        });

        // strReviews is set by setReviewData only when there is more than one review, which is
        // also when this link is shown.
        rlViewAllReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReviewsActivity.class);
                intent.putExtra("strReviews", strReviews);
                startActivity(intent);
            }
        });



        // Tapping the surrounding row opens the hidden spinner's dropdown, so the row serves as
        // the visible control. setSpinnerQty makes the row unclickable when only one quantity is
        // offered.
        rlQuantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerQuantity.performClick();
            }
        });

        // The five model rows open their spinners the same way.
        rlModel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerModel1.performClick();
            }
        });
        rlModel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerModel2.performClick();
            }
        });

        rlModel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerModel3.performClick();
            }
        });
        rlModel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerModel4.performClick();
            }
        });
        rlModel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerModel5.performClick();
            }
        });

        btUpward2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the whole page back to the top.
                ScrollBar.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-screen viewer receives the current gallery list, which setGalleryData
                // replaces whenever another model is rendered.
                Intent intent=new Intent(context, FullScreenImageActivity.class);
                intent.putExtra("listImages",listImages);
                startActivity(intent);
            }
        });
        //to add to cart************************************start
        rlAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: logged in, not already in the cart, in stock,
                // ingredient count met. Stock is judged from the quantity label, which
                // setSpinnerQty sets to "Out of Stock" when no quantity is available, so the text
                // here and there must stay the same.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")){

                    if (str_cartid.equalsIgnoreCase("")){

                        if (!txtQuantity.getText().toString().equalsIgnoreCase("Out of Stock")){

                            //if not added all selectable ingredients then dont add to cart
                            if (selectedIngredientCount==selectableIngredientCount){
                                // isBuyNow false keeps the user on this screen after a successful
                                // add.
                                isBuyNow=false;
                                addProductToCart();
                                // needToReload records that an add was attempted from this screen.
                                needToReload=true;
                            }else {
                                Toast.makeText(context, "Please add at least "+selectableIngredientCount+" "+txtIngredients.getText().toString()+" options", Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(context, "Product out of stock", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Intent intent=new Intent(context,MyCartActivity.class);
                        startActivity(intent);
                    }

                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, REVIEW_CODE);
                }

            }
        });
        //to add to cart************************************listner

        //buy now start
        rlBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!AppUtils.getUserId(context).equalsIgnoreCase("")){
                    // Buy now uses the same checks as Add to cart. If the item is already marked
                    // as in the cart it opens the cart directly, and otherwise a successful add
                    // opens it because isBuyNow is set.
                    if ( str_cartid.equalsIgnoreCase("")){

                        if (!txtQuantity.getText().toString().equalsIgnoreCase("Out of Stock")){
                            if (selectedIngredientCount==selectableIngredientCount){
                                isBuyNow=true;
                                addProductToCart();
                            }else {
                                Toast.makeText(context, "Please add at least "+selectableIngredientCount+" "+txtIngredients.getText().toString(), Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            Toast.makeText(context, "Product out of stock", Toast.LENGTH_SHORT).show();
                        }

                    }else {
                        Intent intent=new Intent(context,MyCartActivity.class);
                        startActivity(intent);
                    }

                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, REVIEW_CODE);
                }

            }
        });
        //buy now end

        //wishlist start
        rlWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")){
                    // A non-empty wishlist id comes from the server, or is set after a successful
                    // add (code 3), so a second add is refused locally.
                    if (str_wishlistid.equalsIgnoreCase("")){
                        addProductToWishlist();
                    }else {
                        Toast.makeText(context,"Product already added to wishlist", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    // Login from the wishlist button uses request code 100 rather than
                    // REVIEW_CODE, and onActivityResult treats both the same.
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }

            }
        });
        //wishlist end

        //*****variant start**************
        spinnerModel1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner's text goes into the visible label, and the same position indexes
                // the matching option list to get the variant id. The model is then recomputed
                // from all five ids.
                String item = spinnerModel1.getSelectedItem().toString();
                txtModel1.setText(item);

                JSONObject objCurrent=listModelsVariants1.get(i);
                try {
                    strVaraintid1=objCurrent.getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerModel2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = spinnerModel2.getSelectedItem().toString();
                txtModel2.setText(item);

                JSONObject objCurrent=listModelsVariants2.get(i);
                try {
                    strVaraintid2=objCurrent.getString("id");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerModel3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = spinnerModel3.getSelectedItem().toString();
                txtModel3.setText(item);

                JSONObject objCurrent=listModelsVariants3.get(i);
                try {
                    strVaraintid3=objCurrent.getString("id");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinnerModel4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = spinnerModel4.getSelectedItem().toString();
                txtModel4.setText(item);

                JSONObject objCurrent=listModelsVariants4.get(i);
                try {
                    strVaraintid4=objCurrent.getString("id");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerModel5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String item = spinnerModel5.getSelectedItem().toString();
                txtModel5.setText(item);

                JSONObject objCurrent=listModelsVariants5.get(i);
                try {
                    strVaraintid5=objCurrent.getString("id");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getSelectedmodel();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        //*****variant end**************



        //for quantity spinner start

        //update quantity in cart starts
        spinnerQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The first selection event fires when setSpinnerQty installs the adapter. It is
                // used to preselect the quantity passed in the extras without sending a cart
                // update.
                if(isFirstTimeForQuantity){
                    isFirstTimeForQuantity=false;
                    if (!bundle.getString("quantity").equalsIgnoreCase("")){
                        // The passed quantity is one-based and the spinner is zero-based: "3"
                        // selects index 2, which shows "3". An empty value selects the first
                        // entry, "1".
                        spinnerQuantity.setSelection(Integer.valueOf(bundle.getString("quantity"))-1);
                    }
                    else spinnerQuantity.setSelection(0);

                    String spinvalue = spinnerQuantity.getSelectedItem().toString();
                    txtQuantity.setText("Quantity " +spinvalue);
                }
                else {
                    // After the first event, a screen opened with a quantity treats the product as
                    // already in the cart. Each change is then posted as a cart update for the
                    // current model id; otherwise only the label changes.
                    if (!bundle.getString("quantity").equalsIgnoreCase("")) {
                        String spinvalue = spinnerQuantity.getSelectedItem().toString();
                        txtQuantity.setText("Quantity " +spinvalue);

                        updateCartData(strProductModelId, spinnerQuantity.getSelectedItem().toString());
                    } else {
                        String spinvalue = spinnerQuantity.getSelectedItem().toString();
                        txtQuantity.setText("Quantity " +spinvalue);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //update quantity in cart ends


        //for quantity spinner end

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Shares plain text built from a fixed message plus the product URL taken from
                    // the details reply. Until that reply arrives, shareUrl is empty. Any failure,
                    // such as no app to handle the chooser, is silently ignored.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Local Mafiya");
                    String shareMessage = "\nLet me recommend you this product\n\n ";
                    context.getPackageName();
                    shareMessage = shareMessage +shareUrl;
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                } catch (Exception e) {
                }

            }
        });

        imgOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(context, AvailableOffersActivity.class);
                    // couponData is only set once a model has been rendered. Before that, toString
                    // throws, the catch swallows it, and nothing opens.
                    intent.putExtra("coupondata", couponData.toString());
                    startActivity(intent);

                } catch (Exception e) {
                }

            }
        });

    }

    /**
     * Finds the model whose variant combination the current row selections satisfy and renders it.
     * When nothing matches it shows a mismatch toast and disables Add to cart, Buy now and
     * Wishlist. It runs after every variant tap, spinner change and the initial preselection.
     */
    private void getSelectedmodel() {

        try{
            String modelId="";
            // Combinations are only searched when the product has variant groups. Without any,
            // modelId stays empty and the mismatch branch runs.
            if (listVariantMaster.size()>0){
                try {
                    for(int i=0;i<listVariantCombo.size();i++){
                        JSONObject jsonObject=listVariantCombo.get(i);
                        // comb lists the value ids of one combination. For "12,40" the array is
                        // ["12","40"], and each element is counted if it equals any of the five
                        // selected ids.
                        String array[]=jsonObject.getString("comb").split(",");
                        int counter=0;
                        for (int j=0;j<array.length;j++){
                            if (array[j].equalsIgnoreCase(strVaraintid1) || array[j].equalsIgnoreCase(strVaraintid2) || array[j].equalsIgnoreCase(strVaraintid3)
                                    || array[j].equalsIgnoreCase(strVaraintid4) || array[j].equalsIgnoreCase(strVaraintid5)){
                                counter++;
                            }
                        }
                        // A combination matches only when every one of its ids is selected. The
                        // first such combination wins, so with selections 12 and 40 the comb
                        // "12,40" matches while "12,41" stops at a count of 1.
                        if(counter==array.length){
                            modelId=jsonObject.getString("model_id");
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //toast
            toast.cancel();

            if (!modelId.equalsIgnoreCase("")){
                    // Looks up the full model JSON by model_id and re-enables Buy now and
                    // Wishlist. Add to cart is left to setSpinnerQty, inside the render, which
                    // enables it only when a quantity is available.
                    for (int i=0;i<listModelsData.size();i++) {
                        if (listModelsData.get(i).getString("model_id").equalsIgnoreCase(modelId) ){
                            rlBuyNow.setClickable(true);
                            rlBuyNow.setAlpha(1f);
                            rlWishlist.setClickable(true);
                            rlWishlist.setAlpha(1f);
                            setProductDataFromServer(listModelsData.get(i));
                            break;
                        }
                    }
            }else{
                // The toast uses a custom inflated layout centred vertically and is kept in the
                // field so the next call can cancel it.
                toast = new Toast(getApplicationContext());
                View view = getLayoutInflater().inflate(R.layout.toast_layout_root, (ViewGroup) findViewById(R.id.toast_layout_root));
                TextView textview = (TextView) view.findViewById(R.id.text);
                textview.setText(getString(R.string.variant_mismatch));
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
                // Dimming to 0.2 alpha and turning off clicks on all three action rows stops a
                // cart or wishlist request for a combination that has no model.
                rlAddToCart.setClickable(false);
                rlAddToCart.setAlpha(.2f);
                rlBuyNow.setClickable(false);
                rlBuyNow.setAlpha(.2f);
                rlWishlist.setClickable(false);
                rlWishlist.setAlpha(.2f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Installs the layout's toolbar as the action bar with an up arrow and an empty title. The
     * arrow closes the screen without setting the result that onBackPressed sets.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver registered in init is released here, so the activity is not kept alive by
        // the system after it is destroyed.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
        unregisterReceiver(broadcastReceiver2);
    }

    /**
     * Posts the product id, merchant id, user id and orderfrom with no progress dialog. The reply
     * is code 1, which hides the inline progress bar. With no network nothing is sent and the
     * progress bar stays visible.
     */
    private void getProductDetailData(String str_productid) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("productid", str_productid));
                params.add(new BasicNameValuePair("vendorid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("orderfrom", orderfrom));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileproductdetails);
                new AsyncPostDataResponseNoProgress(context, 1, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every reply is wrapped in commandResult with a success flag of "1" and a message. A JSON
     * error in any branch is caught below and hides the progress bar.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            if (requestCode == 1) {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");

                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    progressbar.setVisibility(View.GONE);

                    JSONObject jsonObjectAll = jsonObject.getJSONObject("data");

                    // Stored for the share row, so sharing only works after this reply.
                    shareUrl = jsonObjectAll.getString("url");

                    JSONObject jsonObjectDetail = jsonObjectAll.getJSONObject("Productdetails");
                    JSONArray jsonArray = jsonObjectDetail.getJSONArray("models");

                    JSONArray arrayVariantMaster = jsonObjectDetail.getJSONArray("variants_master");

                    JSONArray arrayVariantCombo = jsonObjectDetail.getJSONArray("variantscombo");
                    // The combination and master lists are filled before setVariantsData and
                    // setInitialVariantData, which read them through listVariantMaster and
                    // getSelectedmodel.
                    listVariantCombo=new ArrayList<>(arrayVariantCombo.length());
                    listVariantMaster=new ArrayList<>(arrayVariantMaster.length());
                    for (int a = 0; a < arrayVariantMaster.length(); a++) {
                        JSONObject objModels = arrayVariantMaster.getJSONObject(a);
                        listVariantMaster.add(objModels);
                    }

                    for (int b = 0; b < arrayVariantCombo.length(); b++) {
                        JSONObject objModels = arrayVariantCombo.getJSONObject(b);
                        listVariantCombo.add(objModels);
                    }

                    // Order matters: the variant rows are built first, then ingredients, then the
                    // model list, and only then the initial combination. getSelectedmodel needs
                    // both the variant lists and listModelsData to render a model.
                    setVariantsData(arrayVariantMaster);

                    // Ingredients are only shown when the key exists and is non-empty. Otherwise
                    // the counters stay at zero, which satisfies the Add to cart check.
                    if (jsonObjectDetail.has("ingredients") && jsonObjectDetail.getJSONArray("ingredients").length() > 0) {
                        setIngredientData(jsonObjectDetail.getJSONArray("ingredients"),jsonObjectDetail.getString("ingredientsName"));
                        llIngredients.setVisibility(View.VISIBLE);
                    }else {
                        llIngredients.setVisibility(View.GONE);
                    }

                    // With no models, listModelsData is never built, and any later model lookup
                    // fails inside getSelectedmodel's catch.
                    if (jsonArray.length() > 0) {
                        setSpinnerModelData(jsonArray,arrayVariantMaster);
                    }

                    // Preselects the last combination, which renders its model. Without
                    // combinations, rendering depends on setSpinnerModelData's no-variant path.
                    if (arrayVariantCombo.length() > 0) {
                        setInitialVariantData(arrayVariantCombo,arrayVariantMaster);
                    }

                    // Features, services, reviews and related products each show their card only
                    // when their array is non-empty. The setters assume at least one element.
                    JSONArray arrayFeatures = jsonObjectDetail.getJSONArray("features");
                    if (arrayFeatures.length() > 0) {
                        setFeatureData(arrayFeatures);
                        cvFeatures.setVisibility(View.VISIBLE);
                    } else cvFeatures.setVisibility(View.GONE);


                    JSONArray arrayServices = jsonObjectDetail.getJSONArray("services");
                    if (arrayServices.length() > 0) {
                        cvServices.setVisibility(View.VISIBLE);
                        setServicesData(arrayServices);

                    } else cvServices.setVisibility(View.GONE);


                    // When reviews exist, the full review card replaces the smaller rlReview2
                    // block, and both the first-review summary and the per-star bars are filled.
                    JSONArray arrayReviews = jsonObjectDetail.getJSONArray("reviews");
                    if (arrayReviews.length() > 0) {
                        cvReviews.setVisibility(View.VISIBLE);
                        rlReview2.setVisibility(View.GONE);
                        setReviewData(arrayReviews);
                        setProgressData(arrayReviews);
                    } else {
                        cvReviews.setVisibility(View.GONE);
                        rlReview2.setVisibility(View.VISIBLE);
                    }

                    JSONArray arraySimilarProducts = jsonObjectDetail.getJSONArray("related_products");
                    if (arraySimilarProducts.length() > 0) {
                        setSimilarProductsData(arraySimilarProducts);
                        cvSimilarProdcts.setVisibility(View.VISIBLE);
                    } else cvSimilarProdcts.setVisibility(View.GONE);

                } else {
                    progressbar.setVisibility(View.GONE);
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                // Code 2 is the add-to-cart reply for the displayed product. The server message is
                // shown whether or not the add succeeded.
                JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");
                Log.e("response","***"+response);
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    if (isBuyNow){
                        Intent intent=new Intent(context,MyCartActivity.class);
                        startActivity(intent);
                    }
                    // The stored cart count goes up by one and a broadcast tells other screens to
                    // refresh their badges.
                    int count = AppUtils.getCartCount(context);
                    AppUtils.setCartCount(context, count + 1);
                    final Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                    txtAddToCart.setText("Go to cart");
                    // Any non-empty value marks the product as in the cart, so the next tap opens
                    // the cart instead of adding it again.
                    str_cartid="dummy";
                }
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

            } else if (requestCode == 3) {
                // On success the wishlist icon switches to liked and the id becomes non-empty, so
                // further taps only show the "already added" toast.
                JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");

                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    imgWishlist.setImageResource(R.drawable.ic_liked);
                    str_wishlistid="dummy";
                }
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }

            else if (requestCode == 5) {
                // Code 5 is a related product's add. Success raises the stored count, and failure
                // shows the server message.
                JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    int count = AppUtils.getCartCount(context);
                    AppUtils.setCartCount(context, count+ 1);
                    final Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }else if (requestCode == 6) {
            // Code 6 is a related product's removal. Success lowers the stored count by one.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");
            if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                int count = AppUtils.getCartCount(context);
                AppUtils.setCartCount(context, count-1);
                final Intent intent = new Intent();
                intent.setAction("com.package.ACTION_CART_COUNT");
                sendBroadcast(intent);
            } else {
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 7) {
            // Code 7 is a quantity update. Success needs no screen change here, so only a failure
            // is reported.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");
            if (!jsonObject.getString("success").equalsIgnoreCase("1")) {
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }

        } catch (JSONException e) {
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Builds the variant rows from the master groups. The group whose name is "Color" (any case)
     * fills row one with images. The other groups fill rows two to five in the order they appear,
     * and any further non-color groups are not shown. Example: [Size, Color, Material] puts Size
     * in row two, Color in row one and Material in row three.
     */
    private void setVariantsData(JSONArray arrayModels) {
        try{
            int variantCount=0;
            for (int i= 0;i<arrayModels.length();i++) {
                JSONObject objModels = arrayModels.getJSONObject(i);
                String masterId=objModels.getString("id");
                // A second group named Color would replace row one's list and adapter.
                if (objModels.getString("variant_name").equalsIgnoreCase("Color")) {
                    rlVariant1.setVisibility(View.VISIBLE);
                    txtVariant1Name.setText(objModels.getString("variant_name"));

                    JSONArray arrayJsonVariats = objModels.getJSONArray("variant_values");
                    // Row one uses ModelVariant1, which also carries an image. Rows two to five
                    // use ModelVariant2 without one.
                    listVariant1 = new ArrayList<>(arrayJsonVariats.length());

                    for (int k = 0; k < arrayJsonVariats.length(); k++) {
                        JSONObject objVariants = arrayJsonVariats.getJSONObject(k);
                        ModelVariant1 _model = new ModelVariant1();

                        _model.setId(objVariants.getString("id"));
                        _model.setVariant_value(objVariants.getString("variant_value"));
                        _model.setProducts_variant_id(objVariants.getString("products_variant_id"));
                        _model.setIs_active(objVariants.getString("is_active"));
                        _model.setModel_id(objVariants.getString("model_id"));
                        _model.setImage(objVariants.getString("image"));
                        _model.setMaster_id(masterId);
                        _model.setIsSelected("false");

                        listVariant1.add(_model);
                    }
                    //adapter
                    adapaterVariant1 = new AdapaterVariant1(context, this, listVariant1);
                    recycler_view_variant1.setAdapter(adapaterVariant1);

                } else {
                    //**variant start
                    if(variantCount==0){
                        // variantCount counts the non-color groups seen so far and picks the next
                        // free row. It only advances when a row is filled.
                        variantCount++;
                        rlVariant2.setVisibility(View.VISIBLE);
                        txtVariant2Name.setText(objModels.getString("variant_name"));

                        JSONArray arrayJsonVariats = objModels.getJSONArray("variant_values");
                        listVariant2 = new ArrayList<>(arrayJsonVariats.length());

                        for (int k = 0; k < arrayJsonVariats.length(); k++) {
                            JSONObject objVariants = arrayJsonVariats.getJSONObject(k);
                            ModelVariant2 _model = new ModelVariant2();

                            _model.setId(objVariants.getString("id"));
                            _model.setVariant_value(objVariants.getString("variant_value"));
                            _model.setProducts_variant_id(objVariants.getString("products_variant_id"));
                            _model.setIs_active(objVariants.getString("is_active"));
                            _model.setModel_id(objVariants.getString("model_id"));
                            _model.setMaster_id(masterId);
                            _model.setIsSelected("false");

                            listVariant2.add(_model);
                        }
                        //adapter
                        adapaterVariant2 = new AdapaterVariant2(context, this, listVariant2,2);
                        // Rows two to five share the AdapaterVariant2 class and are each given
                        // their row number, 2 to 5.
                        recycler_view_variant2.setAdapter(adapaterVariant2);
                    }
                    else if(variantCount==1){
                        variantCount++;
                        rlVariant3.setVisibility(View.VISIBLE);
                        txtVariant3Name.setText(objModels.getString("variant_name"));

                        JSONArray arrayJsonVariats = objModels.getJSONArray("variant_values");
                        listVariant3 = new ArrayList<>(arrayJsonVariats.length());

                        for (int k = 0; k < arrayJsonVariats.length(); k++) {
                            JSONObject objVariants = arrayJsonVariats.getJSONObject(k);
                            ModelVariant2 _model = new ModelVariant2();

                            _model.setId(objVariants.getString("id"));
                            _model.setVariant_value(objVariants.getString("variant_value"));
                            _model.setProducts_variant_id(objVariants.getString("products_variant_id"));
                            _model.setIs_active(objVariants.getString("is_active"));
                            _model.setModel_id(objVariants.getString("model_id"));
                            _model.setMaster_id(masterId);
                            _model.setIsSelected("false");

                            listVariant3.add(_model);
                        }
                        //adapter
                        adapaterVariant3 = new AdapaterVariant2(context, this, listVariant3,3);
                        recycler_view_variant3.setAdapter(adapaterVariant3);
                    }
                    else if(variantCount==2){
                        variantCount++;
                        rlVariant4.setVisibility(View.VISIBLE);
                        txtVariant4Name.setText(objModels.getString("variant_name"));

                        JSONArray arrayJsonVariats = objModels.getJSONArray("variant_values");
                        listVariant4 = new ArrayList<>(arrayJsonVariats.length());

                        for (int k = 0; k < arrayJsonVariats.length(); k++) {
                            JSONObject objVariants = arrayJsonVariats.getJSONObject(k);
                            ModelVariant2 _model = new ModelVariant2();

                            _model.setId(objVariants.getString("id"));
                            _model.setVariant_value(objVariants.getString("variant_value"));
                            _model.setProducts_variant_id(objVariants.getString("products_variant_id"));
                            _model.setIs_active(objVariants.getString("is_active"));
                            _model.setModel_id(objVariants.getString("model_id"));
                            _model.setMaster_id(masterId);
                            _model.setIsSelected("false");

                            listVariant4.add(_model);
                        }
                        //adapter
                        adapaterVariant4 = new AdapaterVariant2(context, this, listVariant4,4);
                        recycler_view_variant4.setAdapter(adapaterVariant4);
                    }
                    else if(variantCount==3){
                        variantCount++;
                        rlVariant5.setVisibility(View.VISIBLE);
                        txtVariant5Name.setText(objModels.getString("variant_name"));

                        JSONArray arrayJsonVariats = objModels.getJSONArray("variant_values");
                        listVariant5 = new ArrayList<>(arrayJsonVariats.length());

                        for (int k = 0; k < arrayJsonVariats.length(); k++) {
                            JSONObject objVariants = arrayJsonVariats.getJSONObject(k);
                            ModelVariant2 _model = new ModelVariant2();

                            _model.setId(objVariants.getString("id"));
                            _model.setVariant_value(objVariants.getString("variant_value"));
                            _model.setProducts_variant_id(objVariants.getString("products_variant_id"));
                            _model.setIs_active(objVariants.getString("is_active"));
                            _model.setModel_id(objVariants.getString("model_id"));
                            _model.setMaster_id(masterId);
                            _model.setIsSelected("false");

                            listVariant5.add(_model);
                        }
                        //adapter
                        adapaterVariant5 = new AdapaterVariant2(context, this, listVariant5,5);
                        recycler_view_variant5.setAdapter(adapaterVariant5);
                    }
                    //**********variant end
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Preselects the last combination in the list. Its comma-separated ids are split into up to
     * five values, and each is passed to selectVariant, which finds its row. getSelectedmodel then
     * renders the matching model. Ids beyond the fifth are ignored.
     */
    private void setInitialVariantData(JSONArray jsonArrayCombination,JSONArray arrayVariantMaster){
        //select the last combination
        String first,second,third,fourth,fifth;
        first=second=third=fourth=fifth="";
        if (listVariantMaster.size()>0){
            try{
                // The last combination is used as the starting selection, so its model is the one
                // shown first.
                JSONObject jsonObject=jsonArrayCombination.getJSONObject(jsonArrayCombination.length()-1);
                String array[]=jsonObject.getString("comb").split(",");

                for (int j=0;j<array.length;j++){
                    if (j==0) first=array[j];
                    else if (j==1) second=array[j];
                    else if (j==2) third=array[j];
                    else if (j==3) fourth=array[j];
                    else if (j==4) fifth=array[j];
                }

                // Each id is resolved on its own, so the order of ids in comb does not have to
                // follow the row order.
                if (!first.equalsIgnoreCase("")) selectVariant(first);
                if (!second.equalsIgnoreCase("")) selectVariant(second);
                if (!third.equalsIgnoreCase("")) selectVariant(third);
                if (!fourth.equalsIgnoreCase("")) selectVariant(fourth);
                if (!fifth.equalsIgnoreCase("")) selectVariant(fifth);
                getSelectedmodel();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            if(listVariantMaster.size()==1){
                try{
                    int size=jsonArrayCombination.length();
                    JSONObject masterJson=arrayVariantMaster.getJSONObject(0);
                    String jsonObjectId=jsonArrayCombination.getJSONObject(size-1).getString("comb");
                    if(masterJson.getString("variant_name").equalsIgnoreCase("Color")){
                        strVaraintid1 = jsonObjectId;
                        int selectProductPosition = -1;
                        for (int i = 0; i < listVariant1.size(); i++) {
                            if (listVariant1.get(i).getId().equalsIgnoreCase(strVaraintid1)) {
                                selectProductPosition=i;
                                break;
                            }
                        }

                        for (int j = 0; j < listVariant1.size(); j++) {
                            if (j == selectProductPosition) {
                                listVariant1.get(j).setIsSelected("true");
                            } else {
                                listVariant1.get(j).setIsSelected("false");
                            }
                        }
                        adapaterVariant1.notifyDataSetChanged();
                        getSelectedmodel();
                    }else{
                        strVaraintid2 = jsonObjectId;
                        int selectProductPosition = -1;
                        for (int i = 0; i < listVariant2.size(); i++) {
                            if (listVariant2.get(i).getId().equalsIgnoreCase(strVaraintid2)) {
                                selectProductPosition=i;
                                break;
                            }
                        }

                        for (int j = 0; j < listVariant2.size(); j++) {
                            if (j == selectProductPosition) {
                                listVariant2.get(j).setIsSelected("true");
                            } else {
                                listVariant2.get(j).setIsSelected("false");
                            }
                        }
                        adapaterVariant2.notifyDataSetChanged();
                        getSelectedmodel();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Finds which variant row holds the given value id by searching rows one to five in turn. The
     * first row that contains it gets that item marked selected, scrolled into view and stored in
     * its strVaraintid field, and no later row is searched. Other items in that row are not
     * unmarked here, which relies on setVariantsData having started every item as "false".
     */
    private void selectVariant(String strValue){
        int selectProductPosition = -1;
        if (listVariant1!=null){
            for (int i = 0; i < listVariant1.size(); i++) {
                if (listVariant1.get(i).getId().equalsIgnoreCase(strValue)) {
                    listVariant1.get(i).setIsSelected("true");
                    selectProductPosition=i;
                    break;
                }
            }

            if (selectProductPosition!=-1) {
                recycler_view_variant1.scrollToPosition(selectProductPosition);
                adapaterVariant1.notifyDataSetChanged();
                strVaraintid1 = strValue;
            }
        }

        // A later row is only searched while no match has been found, so an id that appears in two
        // rows is assigned to the earlier one.
        if (selectProductPosition==-1 && listVariant2!=null){
            for (int i = 0; i < listVariant2.size(); i++) {
                if (listVariant2.get(i).getId().equalsIgnoreCase(strValue)) {
                    listVariant2.get(i).setIsSelected("true");
                    selectProductPosition=i;
                    break;
                }
            }

            if (selectProductPosition!=-1) {
                recycler_view_variant2.scrollToPosition(selectProductPosition);
                adapaterVariant2.notifyDataSetChanged();
                strVaraintid2 = strValue;
            }
        }

        if (selectProductPosition==-1 && listVariant3!=null){
            for (int i = 0; i < listVariant3.size(); i++) {
                if (listVariant3.get(i).getId().equalsIgnoreCase(strValue)) {
                    listVariant3.get(i).setIsSelected("true");
                    selectProductPosition=i;
                    break;
                }
            }

            if (selectProductPosition!=-1) {
                recycler_view_variant3.scrollToPosition(selectProductPosition);
                adapaterVariant3.notifyDataSetChanged();
                strVaraintid3 = strValue;
            }
        }

        if (selectProductPosition==-1 && listVariant4!=null){
            for (int i = 0; i < listVariant4.size(); i++) {
                if (listVariant4.get(i).getId().equalsIgnoreCase(strValue)) {
                    listVariant4.get(i).setIsSelected("true");
                    selectProductPosition=i;
                    break;
                }
            }

            if (selectProductPosition!=-1) {
                recycler_view_variant4.scrollToPosition(selectProductPosition);
                adapaterVariant4.notifyDataSetChanged();
                strVaraintid4 = strValue;
            }
        }

        if (selectProductPosition==-1 && listVariant5!=null){
            for (int i = 0; i < listVariant5.size(); i++) {
                if (listVariant5.get(i).getId().equalsIgnoreCase(strValue)) {
                    listVariant5.get(i).setIsSelected("true");
                    selectProductPosition=i;
                    break;
                }
            }

            if (selectProductPosition!=-1) {
                recycler_view_variant5.scrollToPosition(selectProductPosition);
                adapaterVariant5.notifyDataSetChanged();
                strVaraintid5 = strValue;
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // Shows the failure text the async task passes back and hides the inline progress bar,
        // whatever the request code.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    //*********modelData*********************
    private void setSpinnerModelData(JSONArray arrayModels, JSONArray arrayVariantMaster) {
        try {
            // Keeps every model's JSON so getSelectedmodel can look it up by model_id. When the
            // product has no variant groups there is nothing to choose, so the first model is
            // rendered immediately. With variants, rendering waits for setInitialVariantData or a
            // user choice.
            listModelsData=new ArrayList<>(arrayModels.length());
            for (int i = 0; i < arrayModels.length(); i++) {
                JSONObject objModels = arrayModels.getJSONObject(i);
                listModelsData.add(objModels);
            }
            if (arrayVariantMaster.length()<=0){
                rlContents.setVisibility(View.VISIBLE);
                setProductDataFromServer(listModelsData.get(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one model: gallery, addons, quantity spinner, cart and wishlist state, prices,
     * description and dimensions. It also copies the fields later used to build cart requests and
     * entries. The fields are read in order, so a missing key or a price that is not an integer
     * stops the method there, and the later parts keep their previous values.
     */
    private void setProductDataFromServer(JSONObject currentData) {
        try {

            rlContents.setVisibility(View.VISIBLE);
// *****************galllery******************
            setGalleryData(currentData.getJSONArray("gallery"));


//**********Addons ********************************************************
            JSONArray jsonArray=new JSONArray();
            // jsonArray keeps the addons array, or stays empty. Further down it decides whether
            // the cart marker is reset.
            if (currentData.has("addons") && currentData.getJSONArray("addons").length() > 0) {
               jsonArray=currentData.getJSONArray("addons");
                setAddonData(jsonArray,currentData.getString("addonsName"));
                llAddons.setVisibility(View.VISIBLE);
            }else {
                llAddons.setVisibility(View.GONE);
            }


            //*****available quantity start
            setSpinnerQty(currentData.getString("maximumorderqty"),currentData.getString("stock"));
            //*****available quantity end

            //from server
            strProductModelId = currentData.getString("model_id");

            //*****already added to cart start**
            if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                // A logged-in user's cart state comes from the model's cartid. A guest's comes
                // from the locally stored cart, where "3" means this model id is already present.
                str_cartid = currentData.getString("cartid");
            } else {
                String cartExist = checkProductToLocalCart();
                if (cartExist.equalsIgnoreCase("3")) {
                    str_cartid = "1";
                }
            }
            //*****already added to cart end

            //******Product name and price start*****
            txtPrdctName.setText(currentData.getString("model_name"));
            txtSalePrice.setText("₹"+currentData.getString("productsaleprice"));

            //for add to cart
            strProductsaleprice=currentData.getString("productsaleprice");
            // These copies are used when building a local cart entry and must describe the model
            // currently rendered.
            strShopname = currentData.getString("shop_name");
            strShoplogo = currentData.getString("shop_logo");

            strStock = currentData.getString("stock");
            strProductid = currentData.getString("id");
            strProductdiscountpercent = currentData.getString("productdiscountpercent");
            strMaximumorderqty = currentData.getString("maximumorderqty");
            strModel_mrp = currentData.getString("model_mrp");
            strModel_name = currentData.getString("model_name");
            strModel_name = currentData.getString("model_name");
            strProductname =currentData.getString("name");

            // The offer icon is only shown when the model has at least one coupon. The array
            // itself is kept for the icon's click handler.
            couponData=currentData.getJSONArray("coupon_info");
            if (couponData.length()>0){
                imgOffer.setVisibility(View.VISIBLE);
            }else imgOffer.setVisibility(View.GONE);

            // The MRP text is built with its currency prefix, and a strike-through span covers the
            // whole string, prefix included.
            String str_productmrp = "₹"+currentData.getString("model_mrp");
            StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();
            txtPrdctPrice.setText(str_productmrp, TextView.BufferType.SPANNABLE);
            Spannable spannable = (Spannable) txtPrdctPrice.getText();
            spannable.setSpan(STRIKE_THROUGH_SPAN, 0, str_productmrp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int salePrice=Integer.parseInt(strProductsaleprice);
            // The struck-through MRP is hidden when it equals the sale price and shown otherwise.
            // Both must parse as integers, or the remaining fields in this method are skipped.
            txtPrdctPrice.setVisibility(Integer.parseInt(strModel_mrp)==salePrice ? View.GONE : View.VISIBLE);


            //******Product name and price end*****

           //******Description*****start
            tvProductDetail.setText(currentData.getString("description"));
            //*****Description end

            //******Wishlist start
            str_wishlistid=currentData.getString("wishlistid");
            // An empty wishlistid shows the unliked icon and lets the wishlist button post an add.
            if (str_wishlistid.equalsIgnoreCase("")) {
                imgWishlist.setImageResource(R.drawable.ic_unliked);
            } else {
                imgWishlist.setImageResource(R.drawable.ic_liked);
            }
            //******Wishlist end

            //*****add to cart start

            //products with add ons always start as not in cart
            if (jsonArray.length()>0){
                // This runs after the cart lookup above, so for a model with addons it overrides
                // any server or local cart match.
                str_cartid="";
                txtAddToCart.setText("Add to cart");
            }else  if (!str_cartid.equalsIgnoreCase(""))
            {
                txtAddToCart.setText("Go to cart");
            }
            else {
                txtAddToCart.setText("Add to cart");
            }
            //*****add to cart end


//******* dimension start
            if (!currentData.getString("model_length").equalsIgnoreCase("")) {
                // Each dimension row is shown only when its value is non-empty, with a label
                // prefix.
                txtLength.setText("Length : " + currentData.getString("model_length"));
                llLength.setVisibility(View.VISIBLE);
            } else llLength.setVisibility(View.GONE);

            if (!currentData.getString("width").equalsIgnoreCase("")) {
                txtWidth.setText("Width : " + currentData.getString("width"));
                llWidth.setVisibility(View.VISIBLE);
            } else llWidth.setVisibility(View.GONE);

            if (!currentData.getString("height").equalsIgnoreCase("")) {
                txtHeight.setText("Height : " + currentData.getString("height"));
                llHeight.setVisibility(View.VISIBLE);
            } else llHeight.setVisibility(View.GONE);

            if (!currentData.getString("weight").equalsIgnoreCase("")) {
                txtWeight.setText("Weight : " + currentData.getString("weight"));
                llWeight.setVisibility(View.VISIBLE);
            } else llWeight.setVisibility(View.GONE);
//******* dimension end
            if (!currentData.getString("model_length").equalsIgnoreCase("NA") && !currentData.getString("model_length").equalsIgnoreCase("0")
                    && !currentData.getString("weight").equalsIgnoreCase("NA") && !currentData.getString("weight").equalsIgnoreCase("0") ){
                // The dimension card depends only on length and weight: it is hidden when either
                // is "NA" or "0". Width and height are not checked. Example: length "10" with
                // weight "" shows the card with the weight row hidden.
                cvDimension.setVisibility(View.VISIBLE);
            }else cvDimension.setVisibility(View.GONE);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds addonList from the model's addons, each starting unchosen. A type 14 tap toggles it
     * and changes the shown price. The list is replaced on every render, so choices do not carry
     * over between models.
     */
    private void setAddonData(JSONArray jsonArray,String name) {
        txtAddons.setText(name);
        int len=jsonArray.length();
        addonList=new ArrayList<>(len);
        try {
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                ModelAddons model=new ModelAddons();
                model.setId(jsonObject.getString("id"));
                model.setName(jsonObject.getString("name"));
                model.setPrice(jsonObject.getString("price"));
                model.setStock(jsonObject.getString("stock"));
                model.setImage(jsonObject.getString("image"));
                model.setIsDefault("0");
                addonList.add(model);
            }
            adapterAddons=new AdapterAddons(context,ProductDetailActivityNew.this,addonList);
            rvAddons.setAdapter(adapterAddons);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    //set galelery images
    private void setGalleryData(JSONArray arrayModels) {
        // Replaces the gallery list for the rendered model and loads its first image into the
        // large view. An empty array makes get(0) throw after the adapter is set, so no large
        // image is loaded.
        listImages = new ArrayList<>(arrayModels.length());
        try {
            for (int i = 0; i < arrayModels.length(); i++) {
                JSONObject objModels = arrayModels.getJSONObject(i);

                ModelGallery _model = new ModelGallery();
                _model.setId(objModels.getString("id"));
                _model.setImage(objModels.getString("image"));
                // The first image name is also kept for local cart entries.
                if (i==0) strImage=objModels.getString("image");
                listImages.add(_model);
            }
            //adapter
            adapterProductDetail = new AdapterProductImages(context, this, listImages);
            recycler_view_product.setAdapter(adapterProductDetail);

            //load initial full image
            Picasso.with(context).load(context.getResources().getString(R.string.url_image_prod_thumbs) + listImages.get(0).getImage()).into(imgProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //* quantity spinner start
    private void setSpinnerQty(String maximumorderqty,String stock) {
        // The available quantity is the smaller of maximumorderqty and stock. Example: max 5 and
        // stock 3 gives 3, so the spinner offers 1, 2, 3. If either is empty, or the smaller is
        // zero or negative, the product is shown as out of stock.
        int max_qty=0;
        if (!maximumorderqty.equalsIgnoreCase("") && !stock.equalsIgnoreCase("")){
            if (Integer.valueOf(maximumorderqty)<Integer.valueOf(stock)){
                max_qty=Integer.valueOf(maximumorderqty);
            }else {
                max_qty=Integer.valueOf(stock);
            }
        }
        // A positive quantity gets one spinner entry per unit. Installing the adapter fires the
        // spinner's first selection event, which writes "Quantity N" into the label.
        if (max_qty>0) {
            try {
                List<String> quantities = new ArrayList<String>();

                for (int i = 1; i <= max_qty; i++){
                    quantities.add(i + "");
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, quantities);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnerQuantity.setAdapter(dataAdapter);
                txtQuantity.setTextColor(ContextCompat.getColor(context,R.color.colorTextGray));
                imgQtyDropDown.setVisibility(View.VISIBLE);

                //******** in stock: enable add to cart
                rlAddToCart.setClickable(true);
                rlAddToCart.setAlpha(1f);

                // With a single option there is nothing to choose, so the row stops opening the
                // dropdown and its arrow is hidden.
                if (quantities.size()>1){
                    rlQuantity.setClickable(true);
                    imgQtyDropDown.setVisibility(View.VISIBLE);
                }
                else {
                    rlQuantity.setClickable(false);
                    imgQtyDropDown.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {
            // This exact text is what the Add to cart and Buy now handlers compare against to
            // refuse the action.
            txtQuantity.setText("Out of Stock");
            txtQuantity.setTextColor(ContextCompat.getColor(context,R.color.Color_txt_red));
            imgQtyDropDown.setVisibility(View.GONE);
            rlAddToCart.setClickable(false);
            rlAddToCart.setAlpha(.2f);


        }

    }

    //* quantity spinner end

    private void setFeatureData(JSONArray arrayFeatures) {
        // Shows the first feature title, the second only when there are at least two, and the
        // "view detail" link only when there are more than two. Only then is the full array kept
        // for the detail screen. Example: three features show two titles plus the link.
        try {
            txtFeature1.setText(arrayFeatures.getJSONObject(0).getString("feature_title"));
            if (arrayFeatures.length() > 1) {
                txtFeature2.setText(arrayFeatures.getJSONObject(1).getString("feature_title"));
                llFeature2.setVisibility(View.VISIBLE);
            } else llFeature2.setVisibility(View.GONE);
            if (arrayFeatures.length() > 2) {
                rlViewFeatureDetail.setVisibility(View.VISIBLE);
                strFeatures = arrayFeatures.toString();
            } else rlViewFeatureDetail.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setServicesData(JSONArray arrayServices) {
        // Services follow the same rules as features: first title, second if present, and the link
        // with stored JSON only beyond two.
        try {
            txtService1.setText(arrayServices.getJSONObject(0).getString("service_title"));
            if (arrayServices.length() > 1) {
                txtService2.setText(arrayServices.getJSONObject(1).getString("service_title"));
                llService2.setVisibility(View.VISIBLE);
            } else llService2.setVisibility(View.GONE);
            if (arrayServices.length() > 2) {
                rlViewServiceDetail.setVisibility(View.VISIBLE);
                strServices = arrayServices.toString();
            } else rlViewServiceDetail.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setReviewData(JSONArray arrayReviews) {

        // Fills the summary from the first review only. Its name, text and star row use that
        // review's Rating, while the total rating averages all reviews.
        try {
            JSONObject objReviews = arrayReviews.getJSONObject(0);
            txtReviewerName.setText(objReviews.getString("Name"));
            txtReviewComment.setText(objReviews.getString("Description"));


            //*******Rating star start
            String strRating = objReviews.getString("Rating");

            Double doubleRating=Double.valueOf(strRating);


            // Whole ratings fill that many stars. A rating strictly between two whole numbers
            // fills the lower count and shows a half star next. Example: 3.5 gives three full
            // stars, a half fourth and an empty fifth. Values of 0 or less, or above 5, leave the
            // star images as they were.
            if (doubleRating>0 && doubleRating<1){

                imgStar1.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating==1){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating>1 && doubleRating<2){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating==2){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating>2 && doubleRating<3){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating==3){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_unselected_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating>3 && doubleRating<4){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_half_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating==4){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_unselected_24dp);
            }else if (doubleRating>4 && doubleRating<5){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_half_black_24dp);
            }else if (doubleRating==5){

                imgStar1.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar2.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar3.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar4.setImageResource(R.drawable.ic_star_black_24dp);
                imgStar5.setImageResource(R.drawable.ic_star_black_24dp);
            }
            //******Rating star end

            //*****Total rating start
            totalrating=0;
            // Averages every Rating, counting an empty one as 0, then rounds to one decimal.
            // Example: 4, 4, 5 sums to 13, 13/3 = 4.333, times 10 rounds to 43, giving 4.3. A
            // non-numeric rating makes parseDouble throw and skips the rest of the method.
            len = arrayReviews.length();
            for (int i = 0; i < len; i++) {
                JSONObject objReviews1 = arrayReviews.getJSONObject(i);
                ModelReview _model = new ModelReview();
                String userRating = objReviews1.getString("Rating");
                if (userRating.equalsIgnoreCase("")){
                    userRating="0";
                }
                totalrating = totalrating + Double.parseDouble(userRating);
            }
            totalrating = totalrating / len;
            totalrating = Math.round(totalrating * 10.0) / 10.0;
            txtTotalRating.setText(Double.toString(totalrating));
            //*****Total rating end

            //*****view all reviews control start*****
            if (arrayReviews.length()>1){
                // The "view all" link and the stored JSON appear only when there is more than one
                // review, since the first one is already shown inline.
                rlViewAllReview.setVisibility(View.VISIBLE);
                strReviews = arrayReviews.toString();
            }else rlViewAllReview.setVisibility(View.GONE);
            //*****view all reviews control end
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full review list and the same one-decimal average as setReviewData, but it reads
     * lowercase keys (rating, name, description, date). An empty rating counts as 0.
     */
    private void setREviewsDataFromServer(JSONArray arrayReviews) {
        try {
            listReviews = new ArrayList<>(arrayReviews.length());
            listReviews.clear();
            totalrating=0;
            len = arrayReviews.length();
            for (int i = 0; i < len; i++) {
                JSONObject objReviews = arrayReviews.getJSONObject(i);
                ModelReview _model = new ModelReview();
                String userRating = objReviews.getString("rating");
                if (userRating.equalsIgnoreCase("")){
                    userRating="0";
                }
                _model.setTitle(objReviews.getString("name"));
                _model.setReviewMsg(objReviews.getString("description"));
                _model.setTvRatingDate(objReviews.getString("date"));
                _model.setRatingValue(Double.parseDouble(userRating));

                totalrating = totalrating + Double.parseDouble(userRating);
                listReviews.add(_model);
            }

            totalrating = totalrating / len;
            totalrating = Math.round(totalrating * 10.0) / 10.0;
            txtTotalRating.setText(Double.toString(totalrating));
            //adapter
            adapterReviewsList = new AdapterReviews(context, this, listReviews);
            rvReviewList.setAdapter(adapterReviewsList);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the related-product list, skipping any product with no images, so positions in
     * listSimilar refer to the shown rows only. Fields that arrive as the text "null" are stored
     * as empty strings for the adapter.
     */
    private void setSimilarProductsData(JSONArray arraySimilarProducts) {
        try {
            listSimilar=new ArrayList<>(arraySimilarProducts.length());
            for (int i = 0; i < arraySimilarProducts.length(); i++) {
                JSONObject objSimilarProducts = arraySimilarProducts.getJSONObject(i);
                JSONArray jsonArray=objSimilarProducts.getJSONArray("related_product_image");
                // Only products with at least one image get a row. The first image becomes the
                // thumbnail.
                if (jsonArray.length()>0){
                    ModelProducts _model = new ModelProducts();
                    _model.setId(objSimilarProducts.getString("id"));
                    _model.setProductsaleprice(objSimilarProducts.getString("productsaleprice"));
                    _model.setModelmrp(objSimilarProducts.getString("model_mrp"));
                    _model.setName(objSimilarProducts.getString("name"));

                    JSONArray jsonArrayImages = objSimilarProducts.getJSONArray("related_product_image");
                    JSONObject objImage = jsonArrayImages.getJSONObject(0);
                    _model.setImage(objImage.getString("image"));
                    _model.setModeilid(objSimilarProducts.getString("model_id"));

                    // getString returns a JSON null as the text "null", so these comparisons turn
                    // a null cart flag or quantity into an empty string.
                    if (!objSimilarProducts.getString("iscartadded").equalsIgnoreCase("null")) {
                        _model.setIscartadded(objSimilarProducts.getString("iscartadded"));
                    }else {
                        _model.setIscartadded("");
                    }

                    if (!objSimilarProducts.getString("cartqty").equalsIgnoreCase("null")) {
                        _model.setCartqty(objSimilarProducts.getString("cartqty"));
                    }else  _model.setCartqty("");

                    // The emptiness test runs before isNull. A JSON null description gives the
                    // text "null", fails the empty check, then hits isNull and is stored as "".
                    if (!objSimilarProducts.getString("description").equalsIgnoreCase("") && !objSimilarProducts.isNull("description")) {
                        _model.setDescription(objSimilarProducts.getString("description"));
                    }else
                        _model.setDescription("");

                    if (!objSimilarProducts.getString("max_order_qty").equalsIgnoreCase("null")) {
                        _model.setMaxorderqty(objSimilarProducts.getString("max_order_qty"));
                    }else
                        _model.setMaxorderqty("");

                    if (!objSimilarProducts.getString("stock").equalsIgnoreCase("null")) {
                        _model.setStock(objSimilarProducts.getString("stock"));
                    }else
                        _model.setStock("");

                    JSONArray coupondata= objSimilarProducts.getJSONArray("coupon_info");

                    if (coupondata.length()>0){
                        _model.setCoupondata(coupondata.toString());
                    }
                    else _model.setCoupondata("");

                    // A product has variants when its variant value is present and non-empty. The
                    // adapter receives this through setHasVariant.
                    if (!objSimilarProducts.isNull("variant") && !objSimilarProducts.getString("variant").equalsIgnoreCase("")) {
                        _model.setHasVariant(true);
                    }else _model.setHasVariant(false);

                    listSimilar.add(_model);
                }
            }
            // The adapter is given this activity as listener, so its row taps arrive as types 2
            // and 6 to 9 in onItemClickListener.
            adapterSimilarProducts = new AdapterSimilarProducts(context, this, listSimilar,isSingleRowMerchant);
            rvSimilarProduct.setAdapter(adapterSimilarProducts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the ids of chosen ingredients and chosen addons into comma-separated strings; chosen
     * ids 7 and 9 become "7,9", and none becomes "". It then posts them with the current model id
     * and spinner quantity. The reply is code 2, which reads isBuyNow.
     */
    private void addProductToCart() {
        String ingredeints="";
        boolean isFirstTime=true;
        for (int i=0;i<ingredientList.size();i++){
            if (ingredientList.get(i).getIsDefault().equalsIgnoreCase("1")){
                if (isFirstTime){
                    isFirstTime=false;
                    ingredeints=ingredeints+ingredientList.get(i).getId();
                }else {
                    ingredeints=ingredeints+","+ingredientList.get(i).getId();
                }
            }
        }
        String addons="";
        boolean isFirstTimeAddons=true;

        for (int i=0;i<addonList.size();i++){
            if (addonList.get(i).getIsDefault().equalsIgnoreCase("1")){
                if (isFirstTimeAddons){
                    isFirstTimeAddons=false;
                    addons=addons+addonList.get(i).getId();
                }else {
                    addons=addons+","+addonList.get(i).getId();
                }
            }
        }


        // With no network nothing is sent and no message is shown. The caller has already set
        // isBuyNow and needToReload by then.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("productmodelid", strProductModelId));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("quantity", spinnerQuantity.getSelectedItem().toString()));
                params.add(new BasicNameValuePair("addons", addons));
                params.add(new BasicNameValuePair("ingredients", ingredeints));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);
                // This request uses the task with a progress display, unlike the related-product
                // cart calls.
                new AsyncPostDataResponse(context, 2, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the current model in the locally kept cart JSON, shaped as {cart:[{merchant_id, mid,
     * shop_name, shop_logo, cartcount, models:[...]}]}. checkProductToLocalCart decides the case:
     * "0" no cart yet, "1" merchant missing, "2" merchant present without this model, "3" already
     * present. Each model entry copies the fields saved by setProductDataFromServer.
     */
    private void addProductToLocalCart() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String cartExist = checkProductToLocalCart();
                // No stored cart: a new cart is created with one merchant holding this model. The
                // merchant's count and the stored cart count are both set to 1.
                if (cartExist.equalsIgnoreCase("0")) {

                    JSONObject jsonObjectMain = new JSONObject();
                    JSONArray jsonArrayMain = new JSONArray();

                    JSONArray jsonArrayModels = new JSONArray();
                    JSONObject jsonObjectMerchant = new JSONObject();

                    JSONObject jsonObjectModel = new JSONObject();
                    jsonObjectModel.put("product_model_id", strProductModelId);
                    jsonObjectModel.put("id", strProductModelId);
                    jsonObjectModel.put("merchantid", AppUtils.getMerchantId(context));
                    jsonObjectModel.put("quantity", spinnerQuantity.getSelectedItem().toString());
                    jsonObjectModel.put("product_id", strProductid);
                    jsonObjectModel.put("productsaleprice", strProductsaleprice);
                    jsonObjectModel.put("productdiscountpercent", strProductdiscountpercent);
                    jsonObjectModel.put("maximumorderqty", strMaximumorderqty);
                    jsonObjectModel.put("stock",strStock);
                    jsonObjectModel.put("name", strProductname);
                    jsonObjectModel.put("model_name", strModel_name);
                    jsonObjectModel.put("model_mrp", strModel_mrp);
                    jsonObjectModel.put("variants", "");
                    jsonObjectModel.put("image", strImage);

                    jsonArrayModels.put(jsonObjectModel);

                    jsonObjectMerchant.put("merchant_id", AppUtils.getMerchantId(context));
                    jsonObjectMerchant.put("mid", AppUtils.getMerchantId(context));
                    jsonObjectMerchant.put("shop_name", strShopname);
                    jsonObjectMerchant.put("shop_logo", strShoplogo);
                    jsonObjectMerchant.put("cartcount", 1);
                    jsonObjectMerchant.put("models", jsonArrayModels);

                    jsonArrayMain.put(jsonObjectMerchant);

                    jsonObjectMain.put("cart", jsonArrayMain);

                    AppUtils.setLocalCartData(context, jsonObjectMain.toString());
                    AppUtils.setCartCount(context, 1);

                    final Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);

                    Toast.makeText(context,R.string.added_cart, Toast.LENGTH_SHORT).show();

                    txtAddToCart.setText("Go to cart");
                    str_cartid="dummy";

                } else if (cartExist.equalsIgnoreCase("1")) {// merchant not in cart yet
                    // Merchant not in the cart: a new merchant entry with this one model is
                    // appended to the existing array.
                    String strCartData = AppUtils.getLocalCartData(context);
                    JSONObject jsonObjectMain = new JSONObject(strCartData);
                    JSONArray jsonArrayMain = jsonObjectMain.getJSONArray("cart");


                    JSONArray jsonArrayModels = new JSONArray();
                    JSONObject jsonObjectMerchant = new JSONObject();

                    JSONObject jsonObjectModel = new JSONObject();
                    jsonObjectModel.put("product_model_id", strProductModelId);
                    jsonObjectModel.put("id", strProductModelId);
                    jsonObjectModel.put("merchantid", AppUtils.getMerchantId(context));
                    jsonObjectModel.put("quantity", spinnerQuantity.getSelectedItem().toString());
                    jsonObjectModel.put("product_id", strProductid);
                    jsonObjectModel.put("productsaleprice", strProductsaleprice);
                    jsonObjectModel.put("productdiscountpercent", strProductdiscountpercent);
                    jsonObjectModel.put("maximumorderqty", strMaximumorderqty);
                    jsonObjectModel.put("stock",strStock);
                    jsonObjectModel.put("name", strProductname);
                    jsonObjectModel.put("model_name", strModel_name);
                    jsonObjectModel.put("model_mrp", strModel_mrp);
                    jsonObjectModel.put("variants", "");
                    jsonObjectModel.put("image", strImage);

                    jsonArrayModels.put(jsonObjectModel);

                    jsonObjectMerchant.put("merchant_id", AppUtils.getMerchantId(context));
                    jsonObjectMerchant.put("mid", AppUtils.getMerchantId(context));
                    jsonObjectMerchant.put("shop_name", strShopname);
                    jsonObjectMerchant.put("shop_logo", strShoplogo);
                    jsonObjectMerchant.put("cartcount", 1);
                    jsonObjectMerchant.put("models", jsonArrayModels);

                    jsonArrayMain.put(jsonObjectMerchant);

                    jsonObjectMain.put("cart", jsonArrayMain);

                    AppUtils.setLocalCartData(context, jsonObjectMain.toString());
                    AppUtils.setCartCount(context, 1);

                    final Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);

                    Toast.makeText(context,R.string.added_cart, Toast.LENGTH_SHORT).show();

                    txtAddToCart.setText("Go to cart");
                    str_cartid="dummy";
                } else if (cartExist.equalsIgnoreCase("2")) {// merchant exists but this product is not in cart
                    // Merchant present: this model is appended to that merchant's models, and both
                    // its cartcount and the stored cart count become the old merchant count plus
                    // one. Example: a cartcount of 2 becomes 3.
                    String strCartData = AppUtils.getLocalCartData(context);
                    JSONObject jsonObjectMain = new JSONObject(strCartData);
                    JSONArray jsonArrayMain = jsonObjectMain.getJSONArray("cart");
                    for (int i = 0; i < jsonArrayMain.length(); i++) {
                        JSONObject jsonMerchnat = jsonArrayMain.getJSONObject(i);
                        String mid = jsonMerchnat.getString("merchant_id");
                        if (mid.equalsIgnoreCase(AppUtils.getMerchantId(context))) {
                            JSONObject jsonObjectModel = new JSONObject();
                            String cartCount = jsonMerchnat.getString("cartcount");
                            JSONArray jsonArrayModels = jsonMerchnat.getJSONArray("models");

                            jsonObjectModel.put("product_model_id", strProductModelId);
                            jsonObjectModel.put("id", strProductModelId);
                            jsonObjectModel.put("merchantid", AppUtils.getMerchantId(context));
                            jsonObjectModel.put("quantity", spinnerQuantity.getSelectedItem().toString());
                            jsonObjectModel.put("product_id", strProductid);
                            jsonObjectModel.put("productsaleprice", strProductsaleprice);
                            jsonObjectModel.put("productdiscountpercent", strProductdiscountpercent);
                            jsonObjectModel.put("maximumorderqty", strMaximumorderqty);
                            jsonObjectModel.put("stock",strStock);
                            jsonObjectModel.put("name", strProductname);
                            jsonObjectModel.put("model_name", strModel_name);
                            jsonObjectModel.put("model_mrp", strModel_mrp);
                            jsonObjectModel.put("variants", "");
                            jsonObjectModel.put("image", strImage);

                            jsonArrayModels.put(jsonObjectModel);
                            jsonMerchnat.put("models", jsonArrayModels);
                            jsonMerchnat.put("cartcount", Integer.parseInt(cartCount) + 1);

                            jsonObjectMain.put("cart", jsonArrayMain);

                            AppUtils.setLocalCartData(context, jsonObjectMain.toString());
                            AppUtils.setCartCount(context,Integer.parseInt(cartCount) + 1);
                            final Intent intent = new Intent();
                            intent.setAction("com.package.ACTION_CART_COUNT");
                            sendBroadcast(intent);
                            Toast.makeText(context, R.string.added_cart, Toast.LENGTH_SHORT).show();

                            txtAddToCart.setText("Go to cart");
                            str_cartid="dummy";
                            break;
                        }
                    }
                } else if (cartExist.equalsIgnoreCase("3")) {// same product
                    // The model is already stored, so nothing is written and only a notice is
                    // shown.
                    Toast.makeText(context, getString(R.string.already_cart), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Classifies the current model against the locally stored cart. It returns "0" with no
     * network, an empty stored string or an empty cart array; "3" if the merchant entry holds this
     * model id; "2" if the merchant is there without it; and "1" if no entry matches the merchant.
     * A parse failure returns whatever was set before it.
     */
    private String checkProductToLocalCart() {
        if (AppUtils.isNetworkAvailable(context)) {
            String condition = "0";
            try {
                String strCartData = AppUtils.getLocalCartData(context);
                if (strCartData.equalsIgnoreCase("")) {
                    condition = "0";
                } else {
                    JSONObject jsonObjectMain = new JSONObject(strCartData);
                    JSONArray jsonArray = jsonObjectMain.getJSONArray("cart");
                    String merchantId = AppUtils.getMerchantId(context);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String merchantId_local = jsonObject.getString("merchant_id");
                        // The loop stops at the first entry for this merchant, so only that
                        // entry's models are searched.
                        if (merchantId.equalsIgnoreCase(merchantId_local)) {
                            condition = "2";
                            JSONArray jsonArrayModel = jsonObject.getJSONArray("models");

                            for (int j = 0; j < jsonArrayModel.length(); j++) {
                                JSONObject jsonObjectModel = jsonArrayModel.getJSONObject(j);
                                String product_model_id =jsonObjectModel.getString("product_model_id");
                                if (strProductModelId.equalsIgnoreCase(product_model_id)) {
                                    condition = "3";
                                }
                            }
                            break;
                        } else {
                            // Each non-matching merchant sets "1". It only remains the result when
                            // no later entry matches this merchant.
                            condition = "1";
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return condition;
        }
        return "0";
    }


    /**
     * Posts the current model id to the wishlist. The reply is code 3, which switches the icon.
     * With no network nothing is sent.
     */
    private void addProductToWishlist() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("productmodelid", strProductModelId));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtowishlist);
                new AsyncPostDataResponse(context, 3, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always gets result 511 with reload true, so it can refresh its own lists.
        Intent intent=new Intent();
        intent.putExtra("reload",true);
        // When opened from an offer, the selected model id and quantity are also returned so the
        // caller can use the user's choice.
        if (bundle.containsKey("offer")){
            intent.putExtra("modelId",strProductModelId);
            intent.putExtra("quantity",spinnerQuantity.getSelectedItem().toString());
        }
        setResult(511,intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results from the login and review screens are only passed to the superclass, so this
        // screen does not reload on return.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
