/*
 * Shows a paged grid or list of discounted products for the current merchant, and lets the user
 * sort, filter, open products and change cart quantities from it. onCreate reads the merchant's
 * single-row setting, init builds the views and an adapter over listAllProduct, and
 * getProductListData posts a page request. The reply lands in onPostRequestSucess, which appends
 * rows through setDataFromService. The first reply that carries a filters block fills the brand,
 * price, discount, offer and availability lists once; onApplyPassListener turns their selected
 * entries into comma-separated filter strings and restarts paging from skip 0. Cart actions post
 * requests with codes 2 to 4, and a cart-count broadcast keeps the badge in step with the stored
 * count.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelFilters;
import com.raltaza.Models.ModelProducts;
import com.raltaza.R;
import com.raltaza.adapter.AdapterCategoryProductList;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
import com.raltaza.fragments.CustomBottomSheetSortByFragment;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnDataPassListener;
import com.raltaza.listener.PaginationScrollListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener three ways: ListenerPostData receives network replies keyed by request
 * codes 1 to 4, OnDataPassListener receives an apply or reset action string in
 * onApplyPassListener, and OnCustomItemClicListener receives row taps as a position plus a view id
 * from 1 to 6.
 */
public class DiscountProductActivity extends AppCompatActivity implements ListenerPostData, OnDataPassListener,OnCustomItemClicListener {
    RelativeLayout rlFilters,rlSort;
    RelativeLayout rlCategory;
    Bundle bundle;
    /**
     * Created once in init and afterwards only cleared and appended in place, each time followed
     * by notifyDataSetChanged, so the adapter and the activity keep working on the same list
     * object.
     */
    ArrayList<ModelProducts> listAllProduct;
    AdapterCategoryProductList adapter;
    GridLayoutManager mLayoutManager;
    RelativeLayout main_layout;

    ImageView imgCart, imgSearch1, imgShare;
    TextView tvCartCount;
    RecyclerView rvProducts;
    RelativeLayout rlCart;

    TextView txtNoData;

    String vendorPrefixUrl;

    /**
     * True only while a scroll-triggered page request is outstanding; the first load and every
     * reload leave it false, which is why the reply handlers remove the loading footer only when
     * it is set.
     */
    Boolean isLoading = false;
    /**
     * Set once a product page comes back empty and cleared by each reload from skip 0; while it is
     * set, the scroll listener reports the last page and sends no further requests.
     */
    Boolean isLastPAge = false;
    int currentPage = 1;
    /**
     * Page size, sent as the "offset" parameter; skip advances by this amount, so successive pages
     * start at 0, 32, 64 and so on.
     */
    int limit = 32;
    /**
     * Position of the first product in the next request; raised by loadMoreItems, lowered again by
     * a failed page, and set back to 0 by every reload.
     */
    int skip = 0;
    int totalPages = 30;
LinearLayout llSortBy;
    RelativeLayout rlFiltersMain;
    ProgressBar progressBar,progressBar1;
    Context context;
    /**
     * Filter choices built from the server's filters block; getFilteredData reads each entry's
     * selected flag, and nothing in this class ever sets that flag to true.
     */
    public ArrayList<ModelFilters> brandsList = new ArrayList<>();
    public ArrayList<ModelFilters> priceList = new ArrayList<>();
    public ArrayList<ModelFilters> discountList = new ArrayList<>();
    public ArrayList<ModelFilters> offersList = new ArrayList<>();
    public ArrayList<ModelFilters> availabilityList = new ArrayList<>();
    /**
     * Comma-separated filter values sent with every product request; an empty string means that
     * filter is not applied.
     */
    String brandsFilter = "";
    String priceFilter = "";
    String discountFilter = "";
    String offerFilter = "";
    String availabilityFilter = "";
    /**
     * Sent unchanged with every product request; it is public and nothing in this class assigns
     * it, so it stays "4" unless it is set from outside.
     */
    public  String sort = "4";
    /**
     * Serialized filters object from the first reply that carried one. While it is empty, the next
     * such reply fills the filter lists; once set it is never cleared, so later pages and reloads
     * do not add duplicate filter entries.
     */
    String filters = "";
    /**
     * Holds that same JSON under the key "data" and is what setData parses.
     */
    public  Bundle dataBundle = null;

    //             Broadcast
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;
    /**
     * Chosen in onCreate before init runs, because init uses it for the column count and passes it
     * to the adapter.
     */
    boolean isSingleRowMerchant = false;
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_product);
        context = this;

        try {

            JSONObject merchantCustomSettingsJsonObject = null;
            // The stored settings are parsed as JSON; bad JSON or a missing key throws
            // JSONException, which is caught here and leaves isSingleRowMerchant false, so the
            // two-column grid is used.
            merchantCustomSettingsJsonObject = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            if (merchantCustomSettingsJsonObject.getString(getResources().getString(R.string.is_single_row)).equalsIgnoreCase("1")) {

                isSingleRowMerchant = true;
                // This local lookup only sets the background; init looks up the same view again
                // and stores it in the rvProducts field.
                RecyclerView rvProducts = findViewById(R.id.rvProducts);
                rvProducts.setBackgroundColor(getResources().getColor(R.color.colorLightGray));

            } else {
                isSingleRowMerchant = false;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }




        // Order matters: init creates the views, the layout manager and the adapter that
        // setListener attaches to, and getProductListData then asks for the first page with skip
        // 0.
        init();
        setListener();
        getProductListData();
    }

    private void init() {
        try {
            // Both receivers registered in init are unregistered in onDestroy; the logout action
            // closes this screen whenever it is broadcast.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.package.ACTION_LOGOUT");
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("onReceive", "Logout in progress");
                    DiscountProductActivity.this.finish();
                }
            };
            //registering our receiver
            this.registerReceiver(broadcastReceiver, intentFilter);

            IntentFilter intentFilter2 = new IntentFilter();
            intentFilter2.addAction("com.package.ACTION_CART_COUNT");
            brCartCount = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("landing onReceive", "cart update");
                    // The receiver re-reads the stored count instead of reading intent extras, so
                    // a sender only has to store the new count and send the action, as the cart
                    // replies below do.
                    int count = AppUtils.getCartCount(context);
                    if (count == 0) {
                        tvCartCount.setVisibility(View.GONE);
                    } else {
                        tvCartCount.setVisibility(View.VISIBLE);
                    }
                    tvCartCount.setText(count + "");
                }
            };
            //registering our receiver
            this.registerReceiver(brCartCount, intentFilter2);

            llSortBy = (LinearLayout)findViewById(R.id.llSortBy);
            rlSort = (RelativeLayout)findViewById(R.id.rlSort);
            rlFilters = (RelativeLayout)findViewById(R.id.rlFilters);
            rlCategory = (RelativeLayout)findViewById(R.id.rlCategory);
            progressBar = findViewById(R.id.progressBar);
            progressBar1 = findViewById(R.id.progressBar1);
            imgCart = findViewById(R.id.imgCart);
            tvCartCount = findViewById(R.id.tvCartCount);
            txtNoData = findViewById(R.id.txtNoData);

            imgSearch1 = findViewById(R.id.imgSearch1);
            imgShare = findViewById(R.id.imgShare);
            rvProducts = findViewById(R.id.rvProducts);
            rlCart = findViewById(R.id.rlCart);
            main_layout = findViewById(R.id.main_layout);
            rlFiltersMain = findViewById(R.id.rlFiltersMain);


            // One column for single-row merchants, two otherwise; the same manager is handed to
            // PaginationScrollListener in setListener, so it has to exist before setListener runs.
            if (isSingleRowMerchant) {
                mLayoutManager = new GridLayoutManager(context, 1);
                rvProducts.setLayoutManager(mLayoutManager);

            } else {
                mLayoutManager = new GridLayoutManager(context, 2);
                rvProducts.setLayoutManager(mLayoutManager);

            }
            rvProducts.setItemAnimator(new DefaultItemAnimator());


            // A zero count hides the badge; any other count shows it with the number.
            if (AppUtils.getCartCount(context) == 0) {
                tvCartCount.setVisibility(View.GONE);
            } else {
                tvCartCount.setVisibility(View.VISIBLE);
            }

            imgShare.setVisibility(View.GONE);
            tvCartCount.setText("" + AppUtils.getCartCount(context));
            listAllProduct = new ArrayList<>();
            adapter = new AdapterCategoryProductList(context, this, listAllProduct,isSingleRowMerchant);
            rvProducts.setAdapter(adapter);

            setToolbar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolbar(){
        RelativeLayout rlOffers = findViewById(R.id.rlOffers);

        rlOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving for the offers screen also clears the static manual price kept by
                // CustomBottomSheetFilterFragment, so a typed price range does not carry over, and
                // this screen finishes instead of staying behind.
                Intent offersIntent = new Intent(context, OffersListActivity.class);
                startActivity(offersIntent);
                CustomBottomSheetFilterFragment.manualPrice = "";
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same clearing as the offers shortcut; finish() is called directly instead of the default
        // back handling.
        CustomBottomSheetFilterFragment.manualPrice = "";
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in init.
        this.unregisterReceiver(broadcastReceiver);
        this.unregisterReceiver(brCartCount);
    }

    private void setListener() {
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The shared text is vendorPrefixUrl as it stands at the time of the tap; init
                // sets imgShare to GONE.
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Collection");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, vendorPrefixUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share link!"));
            }
        });

        imgSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent searchIntent = new Intent(context, SearchActivity.class);
                startActivity(searchIntent);

            }
        });
        // Pagination. Each trigger raises skip by limit before the request, so the next call asks
        // for the following block. isLoading stays true until the reply in onPostRequestSucess
        // (or a failure in onPostRequestFailed) clears it, which blocks duplicate page requests.
        // currentPage is counted but not sent.
        rvProducts.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                skip = skip + limit;
                // Once the last page is known, skip and currentPage still advance but no footer or
                // request is added; a reload sets skip back to 0.
                if (!isLastPAge) {
                    adapter.addLoadingFooter();
                    progressBar1.setVisibility(View.VISIBLE);
                    getProductListData();
                } else {
                    isLastPAge = true;
                }
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                return isLastPAge;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty stored user id means no customer is logged in, so the tap opens login
                // with request 100 instead; the cart screen uses request 512, whose reload result
                // onActivityResult handles.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MyCartActivity.class);
                    startActivityForResult(intent, 512);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 100);

                }

            }
        });

        rlSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomBottomSheetSortByFragment myBottomSheet = new CustomBottomSheetSortByFragment();
                Bundle args = new Bundle();
                // The sheet receives this screen's name under the "activity" argument.
                args.putString("activity", "DiscountProductActivity");
                myBottomSheet.setArguments(args);
                myBottomSheet.show(getSupportFragmentManager(),
                        "Dialog");
            }
        });
        rlFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                CustomBottomSheetFilterFragment myBottomSheet = new CustomBottomSheetFilterFragment();

                Bundle args = new Bundle();
                args.putString("activity", "DiscountProductActivity");
                myBottomSheet.setArguments(args);
                fragmentTransaction.add(R.id.rl_container, myBottomSheet, "filter");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                getSupportFragmentManager().popBackStackImmediate();
            }
        });

        rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category data and shop name come from stored app data and are passed on as the
                // "categoryData" and "title" extras.
                String categoryData = AppUtils.getShopCategory(context);
                String title = AppUtils.getShopname(context);
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("categoryData", categoryData);
                startActivity(intent);
            }
        });
    }

    private void getProductListData() {
        try {
            // Without a network connection no request is sent and nothing is shown to the user.
            if (AppUtils.isNetworkAvailable(context)) {

                // Each page request carries the current filter strings and sort, so after
                // onApplyPassListener changes them, the restart at skip 0 fetches the first page
                // under the new choices. Example: the third page is sent as skip 64 with offset
                // 32.
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("skip", skip + ""));
                params.add(new BasicNameValuePair("offset", limit + ""));
                params.add(new BasicNameValuePair("brandsFilter", brandsFilter));
                params.add(new BasicNameValuePair("discountFilter", discountFilter));
                params.add(new BasicNameValuePair("priceFilter", priceFilter));
                params.add(new BasicNameValuePair("offerFilter", offerFilter));
                params.add(new BasicNameValuePair("availabilityFilter", availabilityFilter));
                params.add(new BasicNameValuePair("sort", sort));
                String url = getString(R.string.url_base) + getString(R.string.url_mobile_view_offers_and_discounts);

                // Request code 1 marks a product page; onPostRequestSucess and onPostRequestFailed
                // branch on it.
                new AsyncPostDataResponseNoProgress(context, 1, params, url);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            if (requestCode == 1) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject commandResultJsonObject = jsonObject.getJSONObject("commandResult");

                // The full-screen bar shown for the first load or a reload is hidden on any reply
                // that parses, whether it reports success or not.
                progressBar.setVisibility(View.GONE);

                {
                // The footer and small bar exist only for a scroll-triggered page, so they are
                // removed only when isLoading shows one is pending.
                if (isLoading) {
                    isLoading = false;
                    progressBar1.setVisibility(View.GONE);
                    adapter.removeLoadingFooter();
                }
            }

                if (commandResultJsonObject.getString("success").equalsIgnoreCase("1")) {
                    JSONObject dataJsonObject = commandResultJsonObject.getJSONObject("data");
                    JSONArray productJsonArray = dataJsonObject.getJSONArray("product");

                    // Filters are taken only while the filters string is still empty, which keeps
                    // setData from running a second time.
                    if(dataJsonObject.has("filters")&&filters.equalsIgnoreCase("")){
                        filters = dataJsonObject.getJSONObject("filters").toString();
                        dataBundle = new Bundle();
                        dataBundle .putString("data", filters);
                        setData(dataBundle);
                    }

                    // An empty product array ends paging. Example: with 40 products, page one
                    // returns 32, page two at skip 32 returns 8, and page three at skip 64 returns
                    // none and sets isLastPAge; the no-data text appears only when the list is
                    // still empty, meaning the very first page was empty.
                    if (productJsonArray.length() > 0) {
                        setDataFromService(productJsonArray, dataJsonObject.getString("imagepath"));
                        txtNoData.setVisibility(View.GONE);
                    } else {
                        isLastPAge = true;
                        progressBar1.setVisibility(View.GONE);
                        if (listAllProduct.size() == 0) {
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    // When success is not "1", the server's message is shown and isLastPAge keeps
                    // its value.
                    Toast.makeText(context, commandResultJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                // Code 2 is add to cart: on success the stored count goes up by one and the
                // cart-count broadcast lets brCartCount update the badge text and visibility.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject commandResultJsonObject = jsonObject.getJSONObject("commandResult");
                if (commandResultJsonObject.getString("success").equalsIgnoreCase("1")) {
                    int count = AppUtils.getCartCount(context);
                    AppUtils.setCartCount(context, ++count);

                    Intent broadcast = new Intent();
                    broadcast.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(broadcast);

                } else {
                    Toast.makeText(context, commandResultJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            } else if (requestCode == 3) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject commandResultJsonObject = jsonObject.getJSONObject("commandResult");
                if (commandResultJsonObject.getString("success").equalsIgnoreCase("1")) {
                    // Code 3 is remove from cart: the stored count goes down by one, the badge
                    // text is set at once, the broadcast repeats the update, and the rows are
                    // redrawn.
                    int count = AppUtils.getCartCount(context);
                    AppUtils.setCartCount(context, --count);
                    tvCartCount.setText("" + count);

                    Intent broadcast = new Intent();
                    broadcast.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(broadcast);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, commandResultJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 4) {
                // Code 4 is a quantity update: success changes nothing here, and only a failure
                // shows the server's message.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject commandResultJsonObject = jsonObject.getJSONObject("commandResult");
                if (!commandResultJsonObject.getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, commandResultJsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // Any reply that fails to parse is only logged.
            e.printStackTrace();
        }
    }

    /**
     * A failed scroll-triggered page gives back its skip and clears isLoading and the footer, so
     * the next scroll asks for the same page again.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // Only a scroll-triggered product page is rolled back. Example: a scroll that moved skip
        // from 32 to 64 and then fails puts skip back to 32, so the next scroll asks for 64 again.
        // Failures of the first load, of a reload or of cart calls only show the response text.
        if (requestCode == 1 && isLoading) {
            isLoading = false;
            currentPage -= 1;
            skip = skip - limit;
            progressBar1.setVisibility(View.GONE);
            adapter.removeLoadingFooter();
        }
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClickListener(int pos, int viewId) {
        if (viewId == 1) {
            Intent categoryIntent = new Intent(context, ProductDetailActivityNew.class);
            // The detail screen gets the product id and the row's cart quantity; a 511 result with
            // reload=true rebuilds the list.
            categoryIntent.putExtra("productid", listAllProduct.get(pos).getId());
            categoryIntent.putExtra("quantity", listAllProduct.get(pos).getCartqty());
            startActivityForResult(categoryIntent, 512);
        }

        if (viewId == 2) {
            addProductToCart(listAllProduct.get(pos).getModeilid());
        }
        if (viewId == 3) {
            updateCartData(listAllProduct.get(pos).getModeilid(), listAllProduct.get(pos).getCartqty());
        }
        if (viewId == 4) {
            removeCartData(listAllProduct.get(pos).getModeilid());
        }
        if (viewId == 5) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 101);
        }
        if (viewId == 6) {
            Intent intent = new Intent(context, AvailableOffersActivity.class);
            intent.putExtra("coupondata",listAllProduct.get(pos).getCoupondata());
            startActivity(intent);
        }
    }

    /**
     * Sends request code 3 with the model id under "productidmodelid"; when offline, nothing is
     * sent and no message is shown.
     */
    private void removeCartData(String modelId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productidmodelid", modelId));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileremovecart);

                new AsyncPostDataResponseNoProgress(context, 3, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends request code 4 with the quantity string as given; when offline, it shows the
     * network-problem message.
     */
    private void updateCartData(String modelId, String quantity) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productmodelid", modelId));
                params.add(new BasicNameValuePair("quantity", quantity));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileupdatecart);

                new AsyncPostDataResponseNoProgress(context, 4, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sends request code 2 with a fixed quantity of "1"; when offline, nothing is sent.
     */
    private void addProductToCart(String modelId) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("productmodelid", modelId));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("quantity", "1"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);

                new AsyncPostDataResponseNoProgress(context, 2, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


     /**
      * Builds one ModelProducts per array entry and appends it to listAllProduct; each field is
      * read with getString, so a missing key throws and the catch only logs it.
      */
     private void setDataFromService(JSONArray productJsonArray, String imageBasePath) {

        ModelProducts model = null;

        try {

            for (int i = 0; i < productJsonArray.length(); i++) {

                JSONObject productJsonObject = productJsonArray.getJSONObject(i);
                model = new ModelProducts();
                model.setId(productJsonObject.getString("id"));
                model.setName(productJsonObject.getString("name"));
                model.setImage(productJsonObject.getString("image"));
                model.setModelmrp(productJsonObject.getString("modelmrp"));
                model.setProductsaleprice(productJsonObject.getString("productsaleprice"));
                model.setModeilid(productJsonObject.getString("model_id"));

                // For a JSON null, getString returns the text "null", and these checks store an
                // empty string in its place. Example: "cartqty": null is stored as "".
                if (!productJsonObject.getString("iscartadded").equalsIgnoreCase("null")) {
                    model.setIscartadded(productJsonObject.getString("iscartadded"));
                } else {
                    model.setIscartadded("");
                }
                // A JSON null description gives "null" and passes the first test, so isNull is
                // what catches it; an empty description fails the first test, and both cases end
                // as "".
                if (!productJsonObject.getString("description").equalsIgnoreCase("") && !productJsonObject.isNull("description")) {
                    model.setDescription(productJsonObject.getString("description"));
                } else {
                    model.setDescription("");
                }
                if (!productJsonObject.getString("cartqty").equalsIgnoreCase("null")) {
                    model.setCartqty(productJsonObject.getString("cartqty"));
                } else {
                    model.setCartqty("");
                }
                if (!productJsonObject.getString("max_order_qty").equalsIgnoreCase("null")) {
                    model.setMaxorderqty(productJsonObject.getString("max_order_qty"));
                } else {
                    model.setMaxorderqty("");
                }
                if (!productJsonObject.getString("stock").equalsIgnoreCase("null")) {
                    model.setStock(productJsonObject.getString("stock"));
                } else {
                    model.setStock("");
                }

                // coupon_info has to be an array; a non-empty one is stored in serialized form and
                // later passed to AvailableOffersActivity as the "coupondata" extra by view id 6.
                if(productJsonObject.getJSONArray("coupon_info").length() > 0){
                    model.setCoupondata(productJsonObject.getJSONArray("coupon_info").toString());
                }
                else{
                    model.setCoupondata("");
                }
                // A variant counts as present only when it is neither JSON null nor an empty
                // string.
                if (!productJsonObject.isNull("variant") && !productJsonObject.getString("variant").equalsIgnoreCase("")) {
                    model.setHasVariant(true);
                } else {
                    model.setHasVariant(false);
                }

                progressBar1.setVisibility(View.GONE);
                listAllProduct.add(model);
            }
            // One notify after the whole page is appended redraws the new rows together.
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result code 511 from detail or cart (request code 512), together with reload=true, restarts
     * the list from skip 0. Result 200 after login (request code 101) does the same, so the rows
     * come back with the customer's cart state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for a 511 result, and its reload extra defaults to false. A reload
        // keeps the current filter strings and sort, so the same filtered view is rebuilt from
        // skip 0.
        if (requestCode == 512 && resultCode == 511) {
            if (data.getBooleanExtra("reload", false)) {
                skip = 0;
                isLastPAge = false;
                listAllProduct.clear();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                getProductListData();
            }
        }

        // A successful login needs no extra; the list is rebuilt so rows reflect that customer's
        // cart.
        if (requestCode == 101 && resultCode == 200) {
            Log.e("onActivityResult: ","Loading123");


                skip = 0;
                isLastPAge = false;
                listAllProduct.clear();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                getProductListData();
        }
    }

    /**
     * Each of the four filter arrays is optional and only read when its key is present, while the
     * availability entry is added in every case. Because the filters string is set right before
     * this call, this method runs once per screen.
     */
    private void setData(Bundle args){

        try {
            JSONObject dataJSON = new JSONObject(args.getString("data"));

            if(dataJSON.has("brandFilters")){
                setBrands(dataJSON.getJSONArray("brandFilters"));
            }
            if(dataJSON.has("discountFilters")){
                setDiscount(dataJSON.getJSONArray("discountFilters"));
            }
            if(dataJSON.has("priceFilters")){
                setPrice(dataJSON.getJSONArray("priceFilters"));
            }
            if(dataJSON.has("offerFilters")){
                setOffers(dataJSON.getJSONArray("offerFilters"));
            }
            setAvailability();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
    /**
     * Brand and offer entries keep only id and name; price and discount entries also keep start
     * and end, which getFilteredData joins into ranges.
     */
    private void setBrands(JSONArray data){
        try {
            for (int index = 0; index < data.length(); index++){
                ModelFilters modelFilters  = new ModelFilters();
                JSONObject jsonObject = data.getJSONObject(index);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setSelected(false);
                brandsList.add(modelFilters);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void setPrice(JSONArray data){
        try {
            for (int index = 0; index < data.length(); index++){
                ModelFilters modelFilters  = new ModelFilters();
                JSONObject jsonObject = data.getJSONObject(index);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setStart(jsonObject.getString("start"));
                modelFilters.setEnd(jsonObject.getString("end"));
                modelFilters.setSelected(false);
                priceList.add(modelFilters);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void setDiscount(JSONArray data){
        try {
            for (int index = 0; index < data.length(); index++){
                ModelFilters modelFilters  = new ModelFilters();
                JSONObject jsonObject = data.getJSONObject(index);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setStart(jsonObject.getString("start"));
                modelFilters.setEnd(jsonObject.getString("end"));
                modelFilters.setSelected(false);
                discountList.add(modelFilters);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    private void setOffers(JSONArray data){
        try {
            for (int index = 0; index < data.length(); index++){
                ModelFilters modelFilters  = new ModelFilters();
                JSONObject jsonObject = data.getJSONObject(index);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setSelected(false);
                offersList.add(modelFilters);
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Adds a single fixed entry with id "1"; once it is selected, getFilteredData sends
     * availabilityFilter "1".
     */
    private void setAvailability(){
        try {
                ModelFilters modelFilters  = new ModelFilters();
                modelFilters.setId("1");
                modelFilters.setName("Include only in stock");
                modelFilters.setSelected(false);
                 availabilityList.add(modelFilters);

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds every filter string from scratch from the selected flags. Example: brands with ids
     * 3 and 7 selected give brandsFilter "3,7"; with none selected it stays "".
     */
    private void getFilteredData(){
        brandsFilter = "";
        for (int index = 0; index < brandsList.size(); index++){
            ModelFilters modelFilters = brandsList.get(index);
            if(modelFilters.isSelected()){
                if(brandsFilter.equalsIgnoreCase("")){
                    brandsFilter = brandsFilter + modelFilters.getId();
                }
                else{
                    brandsFilter = brandsFilter + "," + modelFilters.getId();
                }
            }
        }
        priceFilter = "";
        // A typed manual price takes precedence: every listed price range is deselected and the
        // manual value is sent as it stands.
        if(!CustomBottomSheetFilterFragment.manualPrice.equalsIgnoreCase("")){
          for (int index = 0; index < priceList.size(); index++){
              priceList.get(index).setSelected(false);
          }
            Log.e("manualPrice",CustomBottomSheetFilterFragment.manualPrice);
            priceFilter = CustomBottomSheetFilterFragment.manualPrice;
        }
        else {
            // Ranges are joined as start-end pairs. Example: two selected ranges 100 to 500 and
            // 500 to 1000 give "100-500,500-1000".
            for (int index = 0; index < priceList.size(); index++) {
                ModelFilters modelFilters = priceList.get(index);
                if (modelFilters.isSelected()) {
                    if (priceFilter.equalsIgnoreCase("")) {
                        priceFilter = priceFilter + modelFilters.getStart() + "-" + modelFilters.getEnd();
                    } else {
                        priceFilter = priceFilter + "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                    }
                }
            }
            Log.e("listPrice",priceFilter);
        }

        // Discounts use the same start-end form as prices, but with no manual override.
        discountFilter = "";
        for (int index = 0; index < discountList.size(); index++){
            ModelFilters modelFilters = discountList.get(index);
            if(modelFilters.isSelected()){
                if(discountFilter.equalsIgnoreCase("")){
                    discountFilter = discountFilter + modelFilters.getStart() + "-" + modelFilters.getEnd();
                }
                else{
                    discountFilter = discountFilter + "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                }
            }
        }
        offerFilter = "";
        for (int index = 0; index < offersList.size(); index++){
            ModelFilters modelFilters = offersList.get(index);
            if(modelFilters.isSelected()){
                if(offerFilter.equalsIgnoreCase("")){
                    offerFilter = offerFilter + modelFilters.getId();
                }
                else{
                    offerFilter = offerFilter + "," + modelFilters.getId();
                }
            }
        }

        availabilityFilter = "";
        for (int index = 0; index < availabilityList.size(); index++){
            ModelFilters modelFilters = availabilityList.get(index);
            if(modelFilters.isSelected()){
                if(availabilityFilter.equalsIgnoreCase("")){
                    availabilityFilter = availabilityFilter + modelFilters.getId();
                }
                else{
                    availabilityFilter = availabilityFilter + "," + modelFilters.getId();
                }
            }
        }

    }
    /**
     * Clears all five filter strings and deselects every entry, so the next request goes out
     * without any filter; sort is left as it is.
     */
    private void resetFilteredData(){
        brandsFilter = "";
        for (int index = 0; index < brandsList.size(); index++){
            brandsList.get(index).setSelected(false);
        }
        priceFilter = "";
        for (int index = 0; index < priceList.size(); index++){
            priceList.get(index).setSelected(false);
        }

        discountFilter = "";
        for (int index = 0; index < discountList.size(); index++){
            discountList.get(index).setSelected(false);
        }
        offerFilter = "";
        for (int index = 0; index < offersList.size(); index++){
            offersList.get(index).setSelected(false);
        }

        availabilityFilter = "";
        for (int index = 0; index < availabilityList.size(); index++){
            availabilityList.get(index).setSelected(false);
        }
    }

    @Override
    public void onApplyPassListener(String action) {

        // The adapter check guards against init failing before the adapter was set; the visible
        // rows are emptied before the new first page is requested.
        if(adapter != null){
            listAllProduct.clear();
            adapter.notifyDataSetChanged();
        }

        // "1" applies the selected filters and "0" clears them; any other value keeps the current
        // strings and still reloads.
        if(action.equalsIgnoreCase("1")){
            getFilteredData();
        }
        else if(action.equalsIgnoreCase("0")){
            resetFilteredData();
        }
        // Paging restarts like a reload: skip 0, last-page flag cleared, full-screen progress
        // shown, then the first page is requested with the current filters and sort.
        skip = 0;
        isLastPAge = false;
        listAllProduct.clear();
        progressBar.setVisibility(View.VISIBLE);
        getProductListData();

    }

}
