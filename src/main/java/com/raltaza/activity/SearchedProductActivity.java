/*
 * Shows the products found for a search term as a grid and loads them in pages of 32 rows by
 * moving a row offset. Each item can be opened, added to the cart, changed in quantity or removed.
 * onCreate reads the single-row setting, init wires views and broadcast receivers and asks for the
 * first page, and setListener attaches scroll paging, the location toggle and the sort, filter and
 * category buttons. Every request goes out through AsyncPostDataResponseNoProgress with a request
 * code, and its result returns through the ListenerPostData methods: code 1 is a product page, 2
 * an add, 3 a removal and 4 a quantity change. The scroll listener, the response handler and each
 * reload path share the paging state, and each reload puts it back to the first page before asking
 * again.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelFilters;
import com.raltaza.Models.ModelSearchedProducts;
import com.raltaza.R;
import com.raltaza.adapter.AdapterSearchedProductList;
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
 * Implements the item-click, request-result and apply callbacks, so item taps, request results and
 * filter changes all arrive here. Taps lead to cart requests or other screens, results update the
 * list and cart badge, and applying filters reloads the first page.
 */
public class SearchedProductActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData, OnDataPassListener {
    RelativeLayout main_layout, rlSort, rlFilters, rlFiltersMain,rlCategory;
    Context context;
    ProgressBar progressBar, progressBar1;
    RecyclerView rvProducts;
    AdapterSearchedProductList adapter;
    /**
     * Backs the adapter. Pages are appended to it and each reload clears it first, so the
     * positions passed to onItemClickListener index into it.
     */
    ArrayList<ModelSearchedProducts> listProduct;
    ImageView iv_toggle,imgCart;
    TextView txtSavedLocation, txtAllLocations,txtTitle,tvCartCount;
    Bundle bundle;
    /**
     * Starts as an empty string so the vendor checks still work when the screen opens with no
     * extras.
     */
    String search, type,isVendor = "";
    LinearLayout llSortBy;
    /**
     * While true, PaginationScrollListener asks for no further page. It is set in loadMoreItems
     * and cleared when a request-code-1 success response arrives or the request fails.
     */
    Boolean isLoading = false;
    /**
     * Set when paging runs past totalPages or a page comes back empty. Every reload resets it to
     * false.
     */
    Boolean isLastPAge = false;
    int categoryId;
    Animation slide_down, slide_up;

    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;
    /**
     * Copied into every product model. It stays true except for a vendor search, where init sets
     * it false.
     */
    Boolean hideCartButton = true;
    /**
     * One-based page number. Page 1 is the only page whose response sets totalPages.
     */
    int currentPage = 1;
    /**
     * Row offset sent as skip_count. It grows by 32 per page, so page 3 is sent with 64.
     */
    int skip = 0;
    /**
     * Stays 0 until the first non-empty response fills it, and is taken again from the first page
     * of every load, so filters and the location toggle count their own result set.
     */
    int totalPages = 0;
    RelativeLayout rl_cart;
    int lastVisibleItem,totalItemCount;
    /**
     * Holds only the product array of the latest page response.
     */
    JSONArray dataArray = new JSONArray();
    /**
     * Filter options built once, from the first response that carries filters. Their selected
     * flags decide what getFilteredData sends.
     */
    public ArrayList<ModelFilters> brandsList = new ArrayList<>();
    public ArrayList<ModelFilters> priceList = new ArrayList<>();
    public ArrayList<ModelFilters> discountList = new ArrayList<>();
    public ArrayList<ModelFilters> offersList = new ArrayList<>();
    public ArrayList<ModelFilters> availabilityList = new ArrayList<>();
    /**
     * Comma-separated filter values that only vendor searches send. An empty string means no
     * filter.
     */
    String brandsFilter = "";
    String priceFilter = "";
    String discountFilter = "";
    String offerFilter = "";
    String availabilityFilter = "";
    /**
     * Only vendor searches send it, and it starts as "1".
     */
    public String sort = "1";
    /**
     * Wraps the raw filters JSON under the key "data" for setData.
     */
    public Bundle dataBundle = null;
    /**
     * Raw filters JSON from the first response that had them. Once it is non-empty, later
     * responses do not rebuild the filter lists, so options are not added twice.
     */
    String filters = "";

    /**
     * Also passed to PaginationScrollListener, so the grid and the pager use the same layout
     * manager.
     */
    GridLayoutManager mLayoutManager;
    /**
     * When true, the grid has one column and the adapter gets single-row mode. Otherwise the grid
     * has two columns.
     */
    boolean isSingleRowMerchant = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searched_product);
        context = SearchedProductActivity.this;

        // Must run before init, since init picks the column count and adapter mode from
        // isSingleRowMerchant. A settings string that is not valid JSON or lacks the key leaves it
        // false.
        try {
            JSONObject jsonObject = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            // The key name comes from a string resource, and only the value "1" (any case) turns
            // single-row mode on.
            if(jsonObject.getString(getResources().getString(R.string.is_single_row)).equalsIgnoreCase("1")){
                isSingleRowMerchant = true;
                // This local lookup only sets the background; init fills the main_layout field
                // later.
                RelativeLayout main_layout = (RelativeLayout)findViewById(R.id.main_layout);
                main_layout.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
            } else {
                isSingleRowMerchant = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // init has to come first, because setListener attaches to the views and to the
        // mLayoutManager that init creates.
        init();

        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers the two receivers, binds views, builds the grid and adapter and reads the search
     * extras. It sends the first page request only when extras are present.
     */
    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        // Any logout broadcast closes this screen.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);

        IntentFilter cartFilter = new IntentFilter();
        cartFilter.addAction("com.package.ACTION_CART_COUNT");
        // Refreshes the badge from the stored cart count. The code 2 and 3 responses send this
        // same action, so the badge also updates here after this screen's own cart changes.
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                int cartCount = AppUtils.getCartCount(context);
                if (cartCount == 0) {
                    tvCartCount.setVisibility(View.GONE);
                } else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText(cartCount + "");
            }
        };
        // onDestroy unregisters both receivers registered here, so a new receiver added here needs
        // its unregister call there too.
        registerReceiver(brCartCount, cartFilter);

        rlSort = (RelativeLayout) findViewById(R.id.rlSort);
        rlFilters = (RelativeLayout) findViewById(R.id.rlFilters);
        rlCategory = (RelativeLayout) findViewById(R.id.rlCategory);
        rlFiltersMain = (RelativeLayout) findViewById(R.id.rlFiltersMain);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        if (findViewById(R.id.main_layout) != null) {
            main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        }
        rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
        rvProducts = (RecyclerView) findViewById(R.id.rvProducts);

        // One column for single-row merchants, two otherwise.
        if(isSingleRowMerchant){
            mLayoutManager = new GridLayoutManager(context, 1);
            rvProducts.setLayoutManager(mLayoutManager);
        } else {
            mLayoutManager = new GridLayoutManager(context, 2);
            rvProducts.setLayoutManager(mLayoutManager);
        }

        rvProducts.setItemAnimator(new DefaultItemAnimator());

        // The badge hides at zero and shows the count otherwise. The cart receiver applies the
        // same rule later.
        int cartCount = AppUtils.getCartCount(context);
        if (cartCount == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText(cartCount + "");

        txtSavedLocation = (TextView) findViewById(R.id.txtSavedLocation);
        // Labels the saved-location side: "Near By" when the saved location is the current
        // position, else state and city.
        if (AppUtils.getIsCurrentLocation(context)) {
            txtSavedLocation.setText("Near By");
        } else {
            txtSavedLocation.setText(AppUtils.getStateName(context) + " - " + AppUtils.getCityName(context));
        }
        txtAllLocations = (TextView) findViewById(R.id.txtAllLocations);
        iv_toggle = (ImageView) findViewById(R.id.iv_toggle);
        // Activated means saved location. getProductListData reads this flag to pick the location
        // parameters.
        iv_toggle.setActivated(true);

        bundle = getIntent().getExtras();

        listProduct = new ArrayList<>();
        // The adapter shares listProduct, so any clear or append here needs a notify call before
        // it shows.
        adapter = new AdapterSearchedProductList(context, SearchedProductActivity.this, listProduct, isSingleRowMerchant);
        rvProducts.setAdapter(adapter);

        setToolbar();

        // Without extras no request is made and isVendor keeps its empty default.
        if (bundle != null) {
            txtTitle.setText(bundle.getString("search"));
            isVendor = bundle.getString("isvendor");
            search = bundle.getString("search");
            type = bundle.getString("type");
            getProductListData(search, type);
        }
        // A vendor search hides the location toggle, shows the cart button and stops models from
        // hiding their cart buttons.
        if(isVendor.equalsIgnoreCase("yes")){
            hideCartButton = false;
            findViewById(R.id.card_view_toggle).setVisibility(View.GONE);
            rl_cart.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.card_view_toggle).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The navigation arrow goes through onBackPressed, so the typed price filter is cleared on the
     * way out.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Clears the typed price that the filter sheet holds statically, so the next screen that opens
     * the sheet starts without it, then closes this screen.
     */
    @Override
    public void onBackPressed() {
        CustomBottomSheetFilterFragment.manualPrice = "";
        finish();
    }

    /**
     * Undoes both registerReceiver calls from init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(brCartCount);
        unregisterReceiver(broadcastReceiver);
    }

    private void setListener() {
        // Hides the filter bar once the recycler's scroll Y reaches its layout height. Below that,
        // only the slide-up animation is attached and this listener does not change visibility.
        rvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (rvProducts.getScrollY() >= rvProducts.getLayoutParams().height) {
                    rlFiltersMain.setVisibility(View.GONE);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                    rlFiltersMain.setAnimation(anim);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                    rlFiltersMain.setAnimation(anim);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (rvProducts.getScrollY() >= rvProducts.getLayoutParams().height) {
                    rlFiltersMain.setVisibility(View.GONE);
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_down);
                    rlFiltersMain.setAnimation(anim);
                } else {
                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
                    rlFiltersMain.setAnimation(anim);
                }
            }
        });

        // Opens the cart with request 512 for a signed-in user, detected by a non-empty user id,
        // and otherwise opens the login screen.
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")){
                    Intent cartIntent = new Intent(context, MyCartActivity.class);
                    startActivityForResult(cartIntent, 512);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivityForResult(loginIntent, 100);
                }
            }
        });

        // isLoading() and isLastPage() report the fields that the response handler, the failure
        // handler and the reload paths update.
        rvProducts.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Page and offset move forward before the check. If this page fails,
                // onPostRequestFailed moves them back.
                isLoading = true;
                currentPage = currentPage + 1;
                skip = skip + 32;
                // totalPages is count / 32 rounded up. A count of 70 gives 3, so the last 6 rows
                // (skip 64) are asked for as page 3.
                if (currentPage <= totalPages) {
                    // The footer added here is removed in the page response or in
                    // onPostRequestFailed.
                    adapter.addLoadingFooter();
                    progressBar1.setVisibility(View.VISIBLE);
                    getProductListData(search, type);
                } else {
                    // Past the last page nothing is sent.
                    isLastPAge = true;
                }
            }

            @Override
            public int getTotalPageCount() {
                return totalPages;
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

        // Switches between saved location and all locations. It reloads from the first page.
        iv_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle flips first, so the request below already uses the new location
                // choice.
                iv_toggle.setActivated(!iv_toggle.isActivated());
                if (iv_toggle.isActivated()) {
                    txtSavedLocation.setTextColor(getResources().getColor(R.color.color_green));
                    txtAllLocations.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    txtSavedLocation.setTextColor(getResources().getColor(R.color.colorPrimary));
                    txtAllLocations.setTextColor(getResources().getColor(R.color.color_green));
                }
                // Back to the first page. totalPages is recomputed from this load's first
                // response.
                skip = 0;
                currentPage = 1;
                isLastPAge = false;
                listProduct.clear();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.VISIBLE);
                // Hidden until the page response shows it again.
                main_layout.setVisibility(View.GONE);
                getProductListData(bundle.getString("search"), bundle.getString("type"));
            }
        });

        // Opens the sort sheet with this screen's name under "activity".
        rlSort.setOnClickListener(view -> {
            CustomBottomSheetSortByFragment bottomSheetDialogFragment = new CustomBottomSheetSortByFragment();
            Bundle bundle = new Bundle();
            bundle.putString("activity", "SearchedProductActivity");
            bottomSheetDialogFragment.setArguments(bundle);
            bottomSheetDialogFragment.show(getSupportFragmentManager(), "Dialog");
        });
        // Adds the filter sheet into rl_container on the back stack, with this screen's name under
        // "activity", then pops the back stack at once.
        rlFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                CustomBottomSheetFilterFragment fragment = new CustomBottomSheetFilterFragment();
                Bundle bundle = new Bundle();
                bundle.putString("activity", "SearchedProductActivity");
                fragment.setArguments(bundle);
                ft.add(R.id.rl_container, fragment, "filter");
                ft.addToBackStack(null);
                ft.commit();
                getSupportFragmentManager().popBackStackImmediate();
            }
        });
        // Opens the category list with the stored shop name and category data.
        rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String shopCategory = AppUtils.getShopCategory(context);
                String shopname = AppUtils.getShopname(context);

                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("title", shopname);
                intent.putExtra("categoryData", shopCategory);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts one search page as request code 1. skip gives the offset, and the toggle, vendor flag
     * and filter fields give the rest. onPostRequestSucess handles the response.
     */
    private void getProductListData(String search, String type) {
        // With no network nothing is sent and no result callback follows.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("search", search));
                list.add(new BasicNameValuePair("type", type));
                // For a vendor search the filter bar is shown but disabled until a successful page
                // response enables it.
                if(isVendor.equalsIgnoreCase("yes")){
                    rlFiltersMain.setVisibility(View.VISIBLE);
                    rlFiltersMain.setEnabled(false);
                    list.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                } else {
                    list.add(new BasicNameValuePair("merchantid", ""));
                }
                list.add(new BasicNameValuePair("skip_count", "" + skip));
                list.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // Three location cases. Toggle on with the current position sends zero ids and
                // iscurrentlocation 1. Toggle on with a saved place sends the stored state, city,
                // locality and market. Toggle off sends zeros. All three send latitude and
                // longitude.
                if (iv_toggle.isActivated()) {
                    if (AppUtils.getIsCurrentLocation(context)) {
                        list.add(new BasicNameValuePair("stateid", "0"));
                        list.add(new BasicNameValuePair("cityid", "0"));
                        list.add(new BasicNameValuePair("locality", "0"));
                        list.add(new BasicNameValuePair("market", "0"));
                        list.add(new BasicNameValuePair("iscurrentlocation", "1"));
                        list.add(new BasicNameValuePair("checknearlat", AppUtils.getLatitude(context)));
                        list.add(new BasicNameValuePair("checknearlong", AppUtils.getLongitude(context)));
                    } else {
                        list.add(new BasicNameValuePair("stateid", AppUtils.getSelectedState(context)));
                        list.add(new BasicNameValuePair("cityid", AppUtils.getSelectedCity(context)));
                        list.add(new BasicNameValuePair("locality", AppUtils.getSelectedLocality(context)));
                        list.add(new BasicNameValuePair("market", AppUtils.getSelectedMarket(context)));
                        list.add(new BasicNameValuePair("iscurrentlocation", "0"));
                        list.add(new BasicNameValuePair("checknearlat", AppUtils.getLatitude(context)));
                        list.add(new BasicNameValuePair("checknearlong", AppUtils.getLongitude(context)));
                    }
                } else {
                    list.add(new BasicNameValuePair("stateid", "0"));
                    list.add(new BasicNameValuePair("cityid", "0"));
                    list.add(new BasicNameValuePair("locality", "0"));
                    list.add(new BasicNameValuePair("market", "0"));
                    list.add(new BasicNameValuePair("iscurrentlocation", "0"));
                    list.add(new BasicNameValuePair("checknearlat", AppUtils.getLatitude(context)));
                    list.add(new BasicNameValuePair("checknearlong", AppUtils.getLongitude(context)));
                }
                // Vendor searches add the location keys a second time with zeros, after the first
                // set, plus the filter strings and sort. Other searches send neither filters nor
                // sort.
                if(isVendor.equalsIgnoreCase("yes")){
                    list.add(new BasicNameValuePair("cityid", "0"));
                    list.add(new BasicNameValuePair("stateid", "0"));
                    list.add(new BasicNameValuePair("iscurrentlocation", "0"));
                    list.add(new BasicNameValuePair("locality", "0"));
                    list.add(new BasicNameValuePair("market", "0"));
                    list.add(new BasicNameValuePair("brandsFilter", brandsFilter));
                    list.add(new BasicNameValuePair("discountFilter", discountFilter));
                    list.add(new BasicNameValuePair("priceFilter", priceFilter));
                    list.add(new BasicNameValuePair("offerFilter", offerFilter));
                    list.add(new BasicNameValuePair("availabilityFilter", availabilityFilter));
                    list.add(new BasicNameValuePair("sort",sort));
                }
                // Code 1 routes the response to the page branch of onPostRequestSucess.
                String mUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobile_search_by_products);
                new AsyncPostDataResponseNoProgress(context, 1, list, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a product group id as request code 1, so its response goes through the same page
     * parsing as a search.
     */
    private void getCollectionProductListData(String id) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("productgroupid", id));
                String mUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobileviewadd);
                new AsyncPostDataResponseNoProgress(context, 1, list, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the request code. A JSON parse error in any branch is only logged.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String data) {
        try {
            if (requestCode == 1) {
                Log.e("SerachProdRes", "****"+data);
                JSONObject object = new JSONObject(data);

                JSONObject jsonObject = object.getJSONObject("commandResult");
                // Spinner and main layout are restored as soon as the response parses, whether or
                // not it reports success.
                progressBar.setVisibility(View.GONE);
                if (main_layout != null) {
                    main_layout.setVisibility(View.VISIBLE);
                }

                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    // Filter options are built only while filters is still empty, so only the
                    // first response that has them fills the lists.
                    if( (jsonObject.getJSONObject("data")).has("filters") && filters.equalsIgnoreCase("")){
                        filters = jsonObject.getJSONObject("data").getJSONObject("filters").toString();
                        dataBundle = new Bundle();
                        dataBundle.putString("data", filters);
                        setData(dataBundle);
                    }
                    dataArray = jsonObject.getJSONObject("data").getJSONArray("products");
                    JSONArray rowsCountArray = jsonObject.getJSONObject("data").getJSONArray("rowscount");
                    // A paged load ends here: the footer and bottom spinner go, and isLoading
                    // clears so the scroll listener may ask again.
                    if (isLoading) {
                        progressBar1.setVisibility(View.GONE);
                        adapter.removeLoadingFooter();
                        isLoading = false;
                    }
                    // An empty page marks the last page. A non-empty first page also sets
                    // totalPages before its rows are appended.
                    if(dataArray.length() > 0) {
                        if(currentPage == 1){
                            // Taken from the first page of every load, so a reload with other
                            // filters or location counts its own rows. Rounded up, so a last
                            // partial page counts: a count of 35 gives 2.
                            totalPages = (Integer.parseInt(rowsCountArray.getJSONObject(0).getString("count")) + 31) / 32;
                        }
                        setDataFromService(dataArray);
                    } else {
                        isLastPAge = true;
                    }
                    // Re-enables the filter bar that a vendor request disabled.
                    rlFiltersMain.setEnabled(true);
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 2) {
                // Add-to-cart result. The cart count is the number of entries in data. It is
                // stored, shown on the badge and broadcast, so this screen's receiver and any
                // other listener refresh.
                JSONObject object = new JSONObject(data);
                JSONObject commandResult = object.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONArray dataArray = commandResult.getJSONArray("data");
                    int cartCount = dataArray.length();
                    // This stored count is what init and the cart receiver read for the badge.
                    AppUtils.setCartCount(context, cartCount);
                    tvCartCount.setText("" + cartCount);
                    Intent callCount = new Intent();
                    callCount.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(callCount);
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 3) {
                // Removal result. The count is updated the same way as for code 2, and the list is
                // also redrawn.
                JSONObject object = new JSONObject(data);
                JSONObject commandResult = object.getJSONObject("commandResult");
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONArray dataArray = commandResult.getJSONArray("data");
                    int cartCount = dataArray.length();
                    AppUtils.setCartCount(context, cartCount);
                    tvCartCount.setText("" + cartCount);
                    Intent callCount = new Intent();
                    callCount.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(callCount);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if(requestCode == 4) {
                // Quantity update: only a failure is reported.
                JSONObject object = new JSONObject(data);
                JSONObject commandResult = object.getJSONObject("commandResult");
                if (!commandResult.getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the first-load spinner. A failed page load gives back its page and skip and clears
     * isLoading and the footer, so the next scroll asks for the same page again.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String data) {
        progressBar.setVisibility(View.GONE);
        if (requestCode == 1 && isLoading) {
            isLoading = false;
            currentPage = currentPage - 1;
            skip = skip - 32;
            progressBar1.setVisibility(View.GONE);
            adapter.removeLoadingFooter();
        }
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }

    /**
     * Item taps arrive with a type: 1 opens details, 2 adds, 3 updates quantity, 4 removes and 6
     * shows offers; other types do nothing. For a signed-out user, a cart action opens login with
     * request 101 instead. A position out of range is caught and logged.
     */
    @Override
    public void onItemClickListener(int position, int type) {
        try {
            if(type == 1) {
                Intent productdetailIntent = new Intent(context, ProductDetailActivityNew.class);
                productdetailIntent.putExtra("productid", listProduct.get(position).getId());
                productdetailIntent.putExtra("quantity", listProduct.get(position).getCartqty());
                // The product's vendor becomes the stored merchant id, which later cart requests
                // read.
                AppUtils.setMerchantId(context, listProduct.get(position).getVendorid());
                startActivity(productdetailIntent);
            }
            if(type == 2){
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")){
                    addProductToCart(listProduct.get(position).getModeilid());
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivityForResult(loginIntent, 101);
                }
            }
            if(type == 3){
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")){
                    updateCartData(listProduct.get(position).getModeilid(), listProduct.get(position).getCartqty());
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivityForResult(loginIntent, 101);
                }
            }
            if(type == 4) {
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")){
                    removeCartData(listProduct.get(position).getModeilid());
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivityForResult(loginIntent, 101);
                }
            }
            if(type == 6){
                Intent offersIntent = new Intent(context, AvailableOffersActivity.class);
                offersIntent.putExtra("coupondata", listProduct.get(position).getCoupondata());
                startActivity(offersIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a removal as request code 3. The id passed is the item's model id, sent under
     * productidmodelid. Without network nothing is sent.
     */
    private void removeCartData(String productId) {
        if(AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                list.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                list.add(new BasicNameValuePair("productidmodelid", productId));
                String mUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobileremovecart);
                new AsyncPostDataResponseNoProgress(context, 3, list, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The quantity is taken from the model's cartqty as it stands, already changed by the
     * adapter. The response is code 4.
     */
    private void updateCartData(String productId, String qty) {
        if(AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                list.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                list.add(new BasicNameValuePair("productmodelid", productId));
                list.add(new BasicNameValuePair("quantity", qty));
                String mUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobileupdatecart);
                new AsyncPostDataResponseNoProgress(context, 4, list, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts an add of quantity 1 as request code 2 for the stored merchant and user. Without
     * network nothing is sent.
     */
    private void addProductToCart(String productId) {
        if(AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> list = new ArrayList<>();
                list.add(new BasicNameValuePair("productmodelid", productId));
                list.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                list.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                list.add(new BasicNameValuePair("quantity", "1"));
                String mUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobileaddtocart);
                new AsyncPostDataResponseNoProgress(context, 2, list, mUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each product object into a model appended to listProduct, then notifies the adapter. A
     * missing key throws and ends the loop through the catch.
     */
    private void setDataFromService(JSONArray dataArray) {
        try {
            for(int i=0; i<dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                ModelSearchedProducts model = new ModelSearchedProducts();
                model.setId(object.getString("id"));
                model.setName(object.getString("name"));
                model.setImage(object.getString("image"));
                model.setModelmrp(object.getString("model_mrp"));
                model.setProductsaleprice(object.getString("productsaleprice"));
                model.setShop_name(object.getString("shop_name"));
                model.setModeilid(object.getString("model_id"));
                model.setVendorid(object.getString("merchant_id"));
                model.setHidecartbutton(hideCartButton);
                // A JSON null reads back from getString as the text "null", so such values are
                // stored as an empty string.
                if(!object.getString("iscartadded").equalsIgnoreCase("null")){
                    model.setIscartadded(object.getString("iscartadded"));
                } else {
                    model.setIscartadded("");
                }

                // A JSON null description passes the empty-string test as "null", so the isNull
                // check is what catches it.
                if(!object.getString("description").equalsIgnoreCase("") && !object.isNull("description")){
                    model.setDescription(object.getString("description"));
                } else {
                    model.setDescription("");
                }
                if(!object.getString("cartqty").equalsIgnoreCase("null")) {
                    model.setCartqty(object.getString("cartqty"));
                } else {
                    model.setCartqty("");
                }
                if(!object.getString("max_order_qty").equalsIgnoreCase("null")) {
                    model.setMaxorderqty(object.getString("max_order_qty"));
                } else {
                    model.setMaxorderqty("");
                }
                if(!object.getString("stock").equalsIgnoreCase("null")) {
                    model.setStock(object.getString("stock"));
                } else {
                    model.setStock("");
                }
                // A non-empty coupon_info array is kept as its JSON text for the offers screen
                // opened on type 6.
                if(object.getJSONArray("coupon_info").length() > 0) {
                    model.setCoupondata(object.getJSONArray("coupon_info").toString());
                } else {
                    model.setCoupondata("");
                }
                // Any non-empty variant string marks the item as having variants.
                if(!object.getString("variant").equalsIgnoreCase("")){
                    model.setHasVariant(true);
                } else {
                    model.setHasVariant(false);
                }
                listProduct.add(model);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cart screen returns 511 with a reload flag. Reloading starts again from the first
        // page.
        if (requestCode == 512 && resultCode == 511 ) {
            boolean reload = data.getBooleanExtra("reload",false);
            if (reload) {
                skip= 0;
                currentPage = 1;
                isLastPAge = false;
                listProduct.clear();
                adapter.notifyDataSetChanged();
                getProductListData(search, type);
            }
        } else if(requestCode == 101 && resultCode == 200) {
            Log.e("onActivityResult: ", "Loading123");
            skip = 0;
            currentPage = 1;
            isLastPAge = false;
            listProduct.clear();
            adapter.notifyDataSetChanged();
            getProductListData(search, type);
            txtTitle.setText(bundle.getString("search"));
        }
    }

    /**
     * Fills each filter list whose key is present in the filters JSON. Availability always gets
     * its single option.
     */
    private void setData(Bundle filterData) {
        try {
            JSONObject dataObject = new JSONObject(filterData.getString("data"));
            if(dataObject.has("brandFilters")){
                setBrands(dataObject.getJSONArray("brandFilters"));
            }
            if(dataObject.has("discountFilters")){
                setDiscount(dataObject.getJSONArray("discountFilters"));
            }
            if(dataObject.has("priceFilters")){
                setPrice(dataObject.getJSONArray("priceFilters"));
            }
            if(dataObject.has("offerFilters")){
                setOffers(dataObject.getJSONArray("offerFilters"));
            }
            setAvailability();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds each brand as an unselected id and name. An entry that fails to read stops the loop but
     * keeps the ones before it.
     */
    private void setBrands(JSONArray brandArray) {
        try {
            for(int i=0; i<brandArray.length(); i++){
                ModelFilters modelFilters = new ModelFilters();
                JSONObject object = brandArray.getJSONObject(i);
                modelFilters.setId(object.getString("id"));
                modelFilters.setName(object.getString("name"));
                modelFilters.setSelected(false);
                brandsList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price options also keep start and end, which getFilteredData joins as "start-end".
     */
    private void setPrice(JSONArray priceArray) {
        try {
            for(int i=0; i<priceArray.length(); i++){
                ModelFilters modelFilters = new ModelFilters();
                JSONObject object = priceArray.getJSONObject(i);
                modelFilters.setId(object.getString("id"));
                modelFilters.setName(object.getString("name"));
                modelFilters.setStart(object.getString("start"));
                modelFilters.setEnd(object.getString("end"));
                modelFilters.setSelected(false);
                priceList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as price: start and end feed the discount range string.
     */
    private void setDiscount(JSONArray discountArray) {
        try {
            for(int i=0; i<discountArray.length(); i++){
                ModelFilters modelFilters = new ModelFilters();
                JSONObject object = discountArray.getJSONObject(i);
                modelFilters.setId(object.getString("id"));
                modelFilters.setName(object.getString("name"));
                modelFilters.setStart(object.getString("start"));
                modelFilters.setEnd(object.getString("end"));
                modelFilters.setSelected(false);
                discountList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers send only their ids, like brands.
     */
    private void setOffers(JSONArray offersArray) {
        try {
            for(int i=0; i<offersArray.length(); i++){
                ModelFilters modelFilters = new ModelFilters();
                JSONObject object = offersArray.getJSONObject(i);
                modelFilters.setId(object.getString("id"));
                modelFilters.setName(object.getString("name"));
                modelFilters.setSelected(false);
                offersList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the one in-stock option with id "1", so availabilityFilter ends up as either "1" or
     * empty.
     */
    private void setAvailability() {
        try {
            ModelFilters modelFilters = new ModelFilters();
            modelFilters.setId("1");
            modelFilters.setName("Include only in stock");
            modelFilters.setSelected(false);
            availabilityList.add(modelFilters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the selected options into comma-separated request values. Brands and offers send ids,
     * price and discount send start-end ranges. For example, brands 3 and 7 give "3,7", and ranges
     * 0–500 and 500–1000 give "0-500,500-1000". A price range typed in the filter sheet takes the
     * place of the chosen price ranges and is sent as typed.
     */
    private void getFilteredData(){
        ModelFilters modelFilters;

        //Brands Data
        brandsFilter = "";
        for(int i=0; i<brandsList.size(); i++){
            modelFilters = brandsList.get(i);
            if(modelFilters.isSelected()){
                if(brandsFilter.equalsIgnoreCase("")) {
                    brandsFilter = brandsFilter + modelFilters.getId();
                } else {
                    brandsFilter = brandsFilter + "," + modelFilters.getId();
                }
            }
        }

        //PriceList Data
        priceFilter = "";
        // A typed price replaces any chosen ranges. Their flags are cleared, so the loop below
        // adds nothing after it.
        if(!CustomBottomSheetFilterFragment.manualPrice.equalsIgnoreCase("")){
            for(int i=0; i<priceList.size(); i++){
                priceList.get(i).setSelected(false);
            }
            priceFilter = CustomBottomSheetFilterFragment.manualPrice;
        }
        for(int i=0; i<priceList.size(); i++){
            modelFilters = priceList.get(i);
            if(modelFilters.isSelected()){
                if(priceFilter.equalsIgnoreCase("")){
                    priceFilter = priceFilter + modelFilters.getStart() + "-" +  modelFilters.getEnd();
                } else {
                    priceFilter = priceFilter + "," + modelFilters.getStart() + "-" +  modelFilters.getEnd();
                }
            }
        }

        //DiscountList Data
        discountFilter = "";
        for(int i=0; i<discountList.size(); i++){
            modelFilters = discountList.get(i);
            if(modelFilters.isSelected()){
                if(discountFilter.equalsIgnoreCase("")){
                    discountFilter = discountFilter + modelFilters.getStart() + "-" + modelFilters.getEnd();
                } else {
                    discountFilter = discountFilter + "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                }
            }
        }

        //Offers Data
        offerFilter = "";
        for(int i=0; i<offersList.size(); i++){
            modelFilters = offersList.get(i);
            if(modelFilters.isSelected()){
                if(offerFilter.equalsIgnoreCase("")){
                    offerFilter = offerFilter + modelFilters.getId();
                } else {
                    offerFilter = offerFilter + "," + modelFilters.getId();
                }
            }
        }

        //Stock Data
        availabilityFilter = "";
        for(int i=0; i<availabilityList.size(); i++){
            modelFilters = availabilityList.get(i);
            if(modelFilters.isSelected()){
                if(availabilityFilter.equalsIgnoreCase("")){
                    availabilityFilter = availabilityFilter + modelFilters.getId();
                } else {
                    availabilityFilter = availabilityFilter + "," + modelFilters.getId();
                }
            }
        }
    }

    /**
     * Clears all filter strings and selections. The typed price in the filter sheet is not touched
     * here.
     */
    private void resetFilteredData(){
        brandsFilter = "";
        for(int i=0; i<brandsList.size(); i++){
            brandsList.get(i).setSelected(false);
        }
        priceFilter = "";
        for(int i=0; i<priceList.size(); i++){
            priceList.get(i).setSelected(false);
        }
        discountFilter = "";
        for(int i=0; i<discountList.size(); i++){
            discountList.get(i).setSelected(false);
        }
        offerFilter = "";
        for(int i=0; i<offersList.size(); i++){
            offersList.get(i).setSelected(false);
        }
        availabilityFilter = "";
        for(int i=0; i<availabilityList.size(); i++){
            availabilityList.get(i).setSelected(false);
        }
    }

    /**
     * Called with "1" to apply the current selections or "0" to clear them. Any other flag reloads
     * with the filter strings as they are. In every case the list is emptied and paging returns to
     * the first page before the request.
     */
    @Override
    public void onApplyPassListener(String flag) {
        if(adapter != null){
            listProduct.clear();
            adapter.notifyDataSetChanged();
        }

        //Filtered Data
        if(flag.equalsIgnoreCase("1")){
            getFilteredData();
        } else if(flag.equalsIgnoreCase("0")){
            resetFilteredData();
        }
        skip= 0;
        currentPage = 1;
        isLastPAge = false;
        listProduct.clear();
        getProductListData(search, type);
    }
}
