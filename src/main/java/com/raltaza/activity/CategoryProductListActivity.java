package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelFilters;
import com.raltaza.Models.ModelProducts;
import com.raltaza.R;
import com.raltaza.adapter.AdapterProductList;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
import com.raltaza.fragments.CustomBottomSheetSortByFragment;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnDataPassListener;
import com.raltaza.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Product list of one category (the "subsubcatid" extra) under the "title" extra, with sort,
 * filter and cart actions as on ProductActivity. Server replies arrive in onPostRequestSucess by
 * request type: 1 list load, 2 add to cart, 3 remove from cart, 4 quantity update.
 */
public class CategoryProductListActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData, OnDataPassListener {

    TextView txtNoData, tvCartCount;
    ProgressBar progressBar;
    RecyclerView rvProducts;
    AdapterProductList adapter;
    Bundle bundle;
    Context context;
    ArrayList<ModelProducts> listAllProduct = new ArrayList<>();
    /**
     * Filter options from the first reply that has products; the filter sheet reads and toggles
     * these lists, and getFilteredData turns the selected entries into request parameters.
     */
    public ArrayList<ModelFilters> brandsList = new ArrayList<>(), priceList = new ArrayList<>(),
            discountList = new ArrayList<>(), offersList = new ArrayList<>(), availabilityList = new ArrayList<>();
    /**
     * Sort code sent with every list request; the sort sheet changes it.
     */
    public String sort = "1";
    /**
     * Request values for each filter, sent as they stand with every list load; "" sends no filter.
     * Only getFilteredData and a reset change them.
     */
    String brandsFilter = "", priceFilter = "", discountFilter = "", offerFilter = "", availabilityFilter = "";
    /**
     * Bad settings JSON or a missing key keeps this false, which gives two columns.
     */
    boolean isSingleRowMerchant = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlistactivity);
        context = this;
        bundle = getIntent().getExtras();
        // Read before init(), which picks the column count from it.
        try {
            JSONObject settings = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            isSingleRowMerchant = settings.getString(getString(R.string.is_single_row)).equalsIgnoreCase("1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        init();
        setListener();
        ((TextView) findViewById(R.id.txtTitle)).setText(bundle.getString("title"));
        // Hidden again by a type 1 reply or by any failed request.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the list on every resume, the first one included, so cart changes made on other
     * screens (the detail, the cart, a login) show up here; no result is read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        showCartCount();
        // Resends the current filters and sort, so returning to this screen keeps the same view.
        getProductListData();
    }

    private void init() {
        txtNoData = findViewById(R.id.txtNoData);
        tvCartCount = findViewById(R.id.tvCartCount);
        progressBar = findViewById(R.id.progressBar);
        rvProducts = findViewById(R.id.rvProducts);
        // One column on a light gray background for single-row merchants, two otherwise.
        rvProducts.setLayoutManager(new GridLayoutManager(context, isSingleRowMerchant ? 1 : 2));
        if (isSingleRowMerchant) {
            rvProducts.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
        }
        // A category has no shareable link.
        findViewById(R.id.imgShare).setVisibility(View.GONE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Goes through onBackPressed so that the manual price is also cleared on this exit.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Clears the shared manual price before leaving, so the next list screen does not apply it.
     */
    @Override
    public void onBackPressed() {
        // manualPrice is a static field shared by every screen that uses the filter sheet.
        CustomBottomSheetFilterFragment.manualPrice = "";
        finish();
    }

    private void setListener() {
        findViewById(R.id.imgSearch1).setOnClickListener(v -> startActivity(new Intent(context, SearchActivity.class)));

        findViewById(R.id.rlCart).setOnClickListener(v -> {
            if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                startActivity(new Intent(context, MyCartActivity.class));
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });

        findViewById(R.id.rlSort).setOnClickListener(v -> {
            Bundle arguments = new Bundle();
            arguments.putString("activity", "CategoryProductListActivity");
            CustomBottomSheetSortByFragment sortFragment = new CustomBottomSheetSortByFragment();
            sortFragment.setArguments(arguments);
            sortFragment.show(getSupportFragmentManager(), "Dialog");
        });

        // The filter sheet builds and shows its own dialog while being added; it is then popped.
        findViewById(R.id.rlFilters).setOnClickListener(v -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Bundle arguments = new Bundle();
            arguments.putString("activity", "CategoryProductListActivity");
            CustomBottomSheetFilterFragment filterFragment = new CustomBottomSheetFilterFragment();
            filterFragment.setArguments(arguments);
            fragmentManager.beginTransaction().add(R.id.rl_container, filterFragment, "filter").addToBackStack(null).commit();
            fragmentManager.popBackStackImmediate();
        });

        findViewById(R.id.rlCategory).setOnClickListener(v -> {
            Intent intent = new Intent(context, CategoryListActivity.class);
            intent.putExtra("title", AppUtils.getShopname(context));
            intent.putExtra("categoryData", AppUtils.getShopCategory(context));
            startActivity(intent);
        });
    }

    private void showCartCount() {
        int cartCount = AppUtils.getCartCount(context);
        tvCartCount.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        tvCartCount.setText("" + cartCount);
    }

    /**
     * Request type 1: the category's products with the current filters and sort.
     */
    private void getProductListData() {
        post(1, R.string.url_category_products, "subsubcatid", bundle.getString("subsubcatid"),
                "brandsFilter", brandsFilter, "discountFilter", discountFilter, "priceFilter", priceFilter,
                "offerFilter", offerFilter, "availabilityFilter", availabilityFilter, "sort", sort,
                "customerid", AppUtils.getUserId(context));
    }

    /**
     * Posts the name/value pairs to url_base + the endpoint; the reply comes back with
     * requestType. Nothing is sent while offline.
     */
    private void post(int requestType, int endpoint, String... pairs) {
        if (AppUtils.isNetworkAvailable(context)) {
            List<NameValuePair> params = new ArrayList<>();
            // pairs alternate name and value: ("sort", "1", "customerid", "42") gives sort=1 and
            // customerid=42. An odd count throws at the last name.
            for (int i = 0; i < pairs.length; i += 2) {
                params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
            }
            new AsyncPostDataResponseNoProgress(context, requestType, params, getString(R.string.url_base) + getString(endpoint));
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostRequestSucess(int requestType, String response) {
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            // success is compared as text; any value but "1" counts as failure.
            boolean success = commandResult.getString("success").equalsIgnoreCase("1");
            if (requestType == 1) {
                // Hidden before the success check, so a failed load also clears the spinner.
                progressBar.setVisibility(View.GONE);
                if (!success) {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONObject data = commandResult.getJSONObject("data");
                JSONArray products = data.getJSONArray("product");
                // Filter options are parsed once: the availability option is there after that.
                if (products.length() > 0 && data.has("filters") && availabilityList.isEmpty()) {
                    setFilters(data.getJSONObject("filters"));
                }
                // An empty product array shows the no-data notice over an emptied list.
                txtNoData.setVisibility(products.length() > 0 ? View.GONE : View.VISIBLE);
                setDataFromService(products, data.getString("imagepath"));
            } else if (!success) {
                Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (requestType == 2 || requestType == 3) {
                // Added or removed: the stored count moves by one and every open screen is told.
                AppUtils.setCartCount(context, AppUtils.getCartCount(context) + (requestType == 2 ? 1 : -1));
                showCartCount();
                sendBroadcast(new Intent("com.package.ACTION_CART_COUNT"));
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestType, String errorMessage) {
        // Any failed request hides the spinner, not only a list load.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the list with the reply's products (the list reply of ProductActivity); images are
     * imagepath + image under url_base_image.
     */
    private void setDataFromService(JSONArray products, String imagepath) throws JSONException {
        // The same list object is refilled. A product missing a required key throws out of here
        // before the new adapter is set.
        listAllProduct.clear();
        for (int i = 0; i < products.length(); i++) {
            JSONObject object = products.getJSONObject(i);
            ModelProducts product = new ModelProducts();
            product.setId(object.getString("id"));
            product.setName(object.getString("name"));
            // imagepath "p/" and image "a.jpg" give "p/a.jpg".
            product.setImage(imagepath + object.getString("image"));
            product.setModelmrp(object.getString("modelmrp"));
            product.setProductsaleprice(object.getString("productsaleprice"));
            product.setModeilid(object.getString("model_id"));
            // A JSON null reads as the text "null"; it is stored as "".
            product.setIscartadded(object.isNull("iscartadded") ? "" : object.getString("iscartadded"));
            // isNull is also true for an absent key, so a missing field gives "" as well.
            product.setDescription(object.isNull("description") ? "" : object.getString("description"));
            product.setCartqty(object.isNull("cartqty") ? "" : object.getString("cartqty"));
            product.setMaxorderqty(object.isNull("max_order_qty") ? "" : object.getString("max_order_qty"));
            product.setStock(object.isNull("stock") ? "" : object.getString("stock"));
            // coupon_info is required and must be an array. An empty one is stored as "" rather
            // than "[]".
            JSONArray coupons = object.getJSONArray("coupon_info");
            product.setCoupondata(coupons.length() > 0 ? coupons.toString() : "");
            // True only when variant is present, not null and not empty text.
            product.setHasVariant(!object.isNull("variant") && !object.getString("variant").equalsIgnoreCase(""));
            listAllProduct.add(product);
        }
        // A new adapter is built on each load, which also applies isSingleRowMerchant.
        adapter = new AdapterProductList(context, this, listAllProduct, isSingleRowMerchant);
        rvProducts.setAdapter(adapter);
    }

    /**
     * Fills the filter option lists from the reply's "filters"; a missing key leaves its list
     * empty, and availability always gets its one fixed option.
     */
    private void setFilters(JSONObject filters) throws JSONException {
        addFilters(filters.optJSONArray("brandFilters"), brandsList);
        addFilters(filters.optJSONArray("priceFilters"), priceList);
        addFilters(filters.optJSONArray("discountFilters"), discountList);
        addFilters(filters.optJSONArray("offerFilters"), offersList);
        ModelFilters inStock = new ModelFilters();
        // Id "1" is what availabilityFilter sends when this option is selected.
        inStock.setId("1");
        inStock.setName("Include only in stock");
        availabilityList.add(inStock);
    }

    private void addFilters(JSONArray options, ArrayList<ModelFilters> list) throws JSONException {
        // A key that is absent or not an array gives null, and nothing is added.
        for (int i = 0; options != null && i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            ModelFilters filter = new ModelFilters();
            filter.setId(option.getString("id"));
            filter.setName(option.getString("name"));
            // Absent bounds read as "", so a range filter would send "-" for that option.
            filter.setStart(option.optString("start"));
            filter.setEnd(option.optString("end"));
            list.add(filter);
        }
    }

    /**
     * The selected options of a list joined with commas: their ids, or their "start-end" ranges.
     */
    private String selected(ArrayList<ModelFilters> list, boolean ranges) {
        String joined = "";
        for (ModelFilters filter : list) {
            if (filter.isSelected()) {
                // Selected ids 3 and 7 give "3,7"; ranges 0–500 and 500–1000 give
                // "0-500,500-1000".
                joined += (joined.equalsIgnoreCase("") ? "" : ",") + (ranges ? filter.getStart() + "-" + filter.getEnd() : filter.getId());
            }
        }
        return joined;
    }

    /**
     * Turns the selections into request parameters. A typed price range from the filter sheet
     * replaces the price ranges, which are deselected.
     */
    private void getFilteredData() {
        if (!CustomBottomSheetFilterFragment.manualPrice.equalsIgnoreCase("")) {
            for (ModelFilters filter : priceList) {
                filter.setSelected(false);
            }
        }
        brandsFilter = selected(brandsList, false);
        priceFilter = CustomBottomSheetFilterFragment.manualPrice.equalsIgnoreCase("") ? selected(priceList, true) : CustomBottomSheetFilterFragment.manualPrice;
        // Price and discount go as ranges; brands, offers and availability go as ids.
        discountFilter = selected(discountList, true);
        offerFilter = selected(offersList, false);
        availabilityFilter = selected(availabilityList, false);
    }

    /**
     * Called by the filter sheet ("1" apply, "0" reset) and by the sort sheet (any other value:
     * the filters stay); the list is then reloaded.
     */
    @Override
    public void onApplyPassListener(String applyClicked) {
        if (applyClicked.equalsIgnoreCase("1")) {
            getFilteredData();
        } else if (applyClicked.equalsIgnoreCase("0")) {
            for (ArrayList<ModelFilters> list : Arrays.asList(brandsList, priceList, discountList, offersList, availabilityList)) {
                for (ModelFilters filter : list) {
                    filter.setSelected(false);
                }
            }
            // sort and the sheet's manualPrice are left as they are.
            brandsFilter = priceFilter = discountFilter = offerFilter = availabilityFilter = "";
        }
        progressBar.setVisibility(View.VISIBLE);
        getProductListData();
    }

    /**
     * The adapter reports taps by type: 1 detail, 2 add, 3 quantity update, 4 remove, 5 login, 6
     * offers.
     */
    @Override
    public void onItemClickListener(int position, int type) {
        // position indexes listAllProduct, the list the adapter was given.
        ModelProducts product = listAllProduct.get(position);
        if (type == 1) {
            Intent intent = new Intent(context, ProductDetailActivityNew.class);
            intent.putExtra("productid", product.getId());
            // cartqty is "" when the reply had none.
            intent.putExtra("quantity", product.getCartqty());
            startActivity(intent);
        } else if (type == 2) {
            // Tap and request numbers differ: add is 2 for both, but tap 3 sends request 4 and tap
            // 4 sends request 3, matching onPostRequestSucess.
            post(2, R.string.url_mobileaddtocart, "productmodelid", product.getModeilid(), "merchantid", AppUtils.getMerchantId(context),
                    "customerid", AppUtils.getUserId(context), "quantity", "1");
        } else if (type == 3) {
            // Sends the cartqty held in the product at the moment of the tap.
            post(4, R.string.url_mobileupdatecart, "customerid", AppUtils.getUserId(context), "merchantid", AppUtils.getMerchantId(context),
                    "productmodelid", product.getModeilid(), "quantity", product.getCartqty());
        } else if (type == 4) {
            // Removal names the model id productidmodelid, a different key from the one add and
            // update use.
            post(3, R.string.url_mobileremovecart, "customerid", AppUtils.getUserId(context), "merchantid", AppUtils.getMerchantId(context),
                    "productidmodelid", product.getModeilid());
        } else if (type == 5) {
            startActivity(new Intent(context, LoginActivity.class));
        } else if (type == 6) {
            Intent intent = new Intent(context, AvailableOffersActivity.class);
            intent.putExtra("coupondata", product.getCoupondata());
            startActivity(intent);
        }
    }
}
