/*
 * Shows the products of one promotional offer, passed in as JSON under the intent extra "DATA", in
 * a one- or two-column grid, and lets the user add, update or remove cart items from it. onCreate
 * reads a merchant setting first, then init() wires views and two broadcast receivers,
 * setListener() attaches clicks, and setProductsListData() parses the offer into ModelProducts for
 * AdapterOfferProductList. Adapter clicks arrive in onItemClickListener by type code; cart calls
 * go out through AsyncPostDataResponse with the same type codes that onPostRequestSucess switches
 * on. Filter options are parsed once into the public lists, and the bottom-sheet fragments report
 * back through onApplyPassListener, which rebuilds the list from the same intent data.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.raltaza.adapter.AdapterOfferProductList;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
import com.raltaza.fragments.CustomBottomSheetSortByFragment;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnDataPassListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferProductsActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData,
        OnDataPassListener {
    AdapterOfferProductList adapter;
    RecyclerView rvProducts;
    ProgressBar progressBar1, progressBar;
    GridLayoutManager mLayoutManager;
    ImageView imgSearch1, imgCart;
    TextView txtNoData, txtTitle, tvCartCount;
    RelativeLayout rlCart;
    ImageView imgShare;
    String vendorPrefixUrl;
    View view;
    /**
     * Filter options parsed from the offer's "filters" object by setData; each entry's selected
     * flag is what getFilteredData and resetFilteredData read and clear.
     */
    public ArrayList<ModelFilters> brandsList = new ArrayList<>();
    public ArrayList<ModelFilters> priceList = new ArrayList<>();
    public ArrayList<ModelFilters> discountList = new ArrayList<>();
    public ArrayList<ModelFilters> offersList = new ArrayList<>();
    public ArrayList<ModelFilters> availabilityList = new ArrayList<>();
    /**
     * The whole offer object parsed from the intent; setDataFromService reads its promo_text and
     * promo_desc again for every product.
     */
    JSONObject dataObj;
    public String sort = "1";
    /**
     * Wraps the raw filters JSON under the key "data" before it is handed to setData.
     */
    public Bundle dataBundle = null;

    RelativeLayout rlSort, rlFilters, rlCategory, rlFiltersMain;
    ArrayList<ModelProducts> listAllProduct = new ArrayList<>();
    Bundle bundle;
    String brandsFilter = "";
    String priceFilter = "";
    String discountFilter = "";
    String offerFilter = "";
    String availabilityFilter = "";
    /**
     * Holds the filters JSON once it has been parsed; while it is empty, setProductsListData
     * parses filters, so the option lists are filled only on the first load and not duplicated
     * when filters are reapplied.
     */
    String filters = "";
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;

    LinearLayout llSortBy;
    int categoryId;

    Context context;
    /**
     * True when the merchant setting turns on single-row mode; picks a one-column grid and is
     * passed to the adapter for its item layout.
     */
    boolean isSingleRowMerchant = false;
    RelativeLayout main_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The merchant settings must be read before init(), because init() chooses the grid's span
        // count from isSingleRowMerchant.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlistactivity);
        context = this;

        try {
            JSONObject jsonObject = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            // Only the exact text "1", ignoring case, turns on single-row mode; if the settings
            // string is not valid JSON or lacks the key, the catch leaves the flag false.
            if (jsonObject.getString(getResources().getString(R.string.is_single_row)).equalsIgnoreCase("1")) {
                isSingleRowMerchant = true;
                // A local lookup, as the rvProducts field is only assigned later in init().
                RecyclerView rvProducts = findViewById(R.id.rvProducts);
                rvProducts.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
            } else
                isSingleRowMerchant = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Order matters: setListener() uses views found in init(), and setProductsListData()
        // writes to txtTitle and rvProducts.
        init();
        setListener();
        setProductsListData();


    }



    private void init() {
        try {

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.package.ACTION_LOGOUT");
            // Finishes this screen when any part of the app broadcasts the logout action.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    Log.d("onReceive", "Logout in progress");

                    finish();
                }
            };
            registerReceiver(broadcastReceiver, intentFilter);


            IntentFilter intentFilterCartCount = new IntentFilter();
            intentFilterCartCount.addAction("com.package.ACTION_CART_COUNT");
            // Cart-count receiver: re-reads the stored count and hides the badge at 0, so a count
            // of 3 shows "3" while a count of 0 hides the badge; onPostRequestSucess sends this
            // same broadcast after changing the count.
            brCartCount = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    Log.e("landing onReceive", "cart update");

                    int cartCountq = AppUtils.getCartCount(context);
                    if (cartCountq == 0) {
                        tvCartCount.setVisibility(View.GONE);
                    } else {
                        tvCartCount.setVisibility(View.VISIBLE);
                    }
                    tvCartCount.setText("" + cartCountq);

                }
            };
            registerReceiver(brCartCount, intentFilterCartCount);
            txtTitle = findViewById(R.id.txtTitle);
            imgCart = findViewById(R.id.imgCart);
            txtNoData = findViewById(R.id.txtNoData);
            tvCartCount = findViewById(R.id.tvCartCount);
            rlCart = findViewById(R.id.rlCart);
            main_layout = findViewById(R.id.main_layout);
            rlSort = findViewById(R.id.rlSort);
            rlFilters = findViewById(R.id.rlFilters);
            rlCategory = findViewById(R.id.rlCategory);


            progressBar1 = findViewById(R.id.progressBar1);
            progressBar = findViewById(R.id.progressBar);
            imgSearch1 = findViewById(R.id.imgSearch1);
            llSortBy = findViewById(R.id.llSortBy);
            imgShare = findViewById(R.id.imgShare);
            rvProducts = findViewById(R.id.rvProducts);
            rlFiltersMain = findViewById(R.id.rlFiltersMain);
            rlFiltersMain.setVisibility(View.GONE);
            // An offer has no link to share, so the share icon is hidden, as on the discounts list.
            imgShare.setVisibility(View.GONE);
            // One column for single-row merchants, two otherwise.
            if (isSingleRowMerchant) {
                mLayoutManager = new GridLayoutManager(context, 1);
                rvProducts.setLayoutManager(mLayoutManager);
            } else {
                mLayoutManager = new GridLayoutManager(context, 2);
                rvProducts.setLayoutManager(mLayoutManager);
            }
            // Seeds the badge from the stored count, using the same hide-at-zero rule as the
            // receiver.
            int cartCount = AppUtils.getCartCount(context);
            if (cartCount == 0) {
                tvCartCount.setVisibility(View.GONE);
            } else {
                tvCartCount.setVisibility(View.VISIBLE);
            }
            tvCartCount.setText("" + cartCount);
            setToolbar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // manualPrice is a static field shared with the filter fragment, so it is emptied
                // on leaving to keep a typed price from being applied the next time the fragment
                // is used.
                CustomBottomSheetFilterFragment.manualPrice = "";
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same static reset as the toolbar's up button, so both ways out clear the manual price.
        CustomBottomSheetFilterFragment.manualPrice = "";
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        //unregister receiver
        unregisterReceiver(brCartCount);
        // Both receivers were registered in init(); each must be unregistered here or the activity
        // stays registered after it is gone.
        unregisterReceiver(broadcastReceiver);
    }

    private void setListener() {

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share Collection");
                // vendorPrefixUrl is never assigned in this class; init() hides this icon.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, vendorPrefixUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share link!"));
            }
        });
        imgSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, SearchActivity.class);
                startActivity(mIntent);
            }
        });
        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty user id means no one is logged in, so the cart button opens login
                // instead of the cart.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent mIntent = new Intent(context, MyCartActivity.class);
                    startActivityForResult(mIntent, 512);
                } else {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    startActivityForResult(mIntent, 100);

                }


            }
        });


        rlSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "activity" argument tells the sort sheet which screen opened it.
                Bundle data = new Bundle();
                CustomBottomSheetSortByFragment myBottomSheet = new CustomBottomSheetSortByFragment();
                data.putString("activity", "OfferProductsActivity");
                myBottomSheet.setArguments(data);
                myBottomSheet.show(getSupportFragmentManager(), "Dialog");
            }
        });

        rlFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The filter fragment gets the same "activity" argument and is added into
                // rl_container.
                CustomBottomSheetFilterFragment fragment = new CustomBottomSheetFilterFragment();
                Bundle bundle = new Bundle();
                bundle.putString("activity", "OfferProductsActivity");
                fragment.setArguments(bundle);
                fragmentTransaction.add(R.id.rl_container, fragment, "filter");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                fragmentManager.popBackStackImmediate();
            }
        });


        rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category screen is built from the shop's stored category data and name, not
                // from this offer.
                String categories = AppUtils.getShopCategory(context);
                String toolBarTitle = AppUtils.getShopname(context);

                Intent mIntent = new Intent(context, CategoryListActivity.class);
                mIntent.putExtra("title", toolBarTitle);
                mIntent.putExtra("categoryData", categories);
                startActivity(mIntent);
            }
        });


    }

    private void setProductsListData() {
        try {
            // Expects a JSON string under "DATA"; if it is not valid JSON, or promo_code or
            // products is missing, the catch stops here and the list stays empty.
            String data = getIntent().getExtras().getString("DATA");
            dataObj = new JSONObject(data);
            txtTitle.setText(dataObj.getString("promo_code"));

            if (dataObj.getJSONArray("products").length() > 0) {
                // Filter options are parsed only when the offer carries a "filters" object and
                // they have not been parsed before.
                if (dataObj.has("filters") && filters.equalsIgnoreCase("")) {
                    filters = dataObj.getJSONObject("filters").toString();

                    dataBundle = new Bundle();
                    dataBundle.putString("data", filters);
                    setData(dataBundle);
                }
                // Image names from the server are relative, so this folder is put in front of each
                // one, for example "a.jpg" becomes "backend/uploads/product-gallery/thumbs/a.jpg".
                setDataFromService(dataObj.getJSONArray("products"), "backend/uploads/product-gallery/thumbs/");
            } else {
                // An empty products array shows the no-data text and empties any list already on
                // screen.
                txtNoData.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

                listAllProduct.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDataFromService(JSONArray jsonArray, String imagePath) {

        try {
            JSONObject jsonObject;
            ModelProducts modelProducts;

            // Cleared first so a reload replaces the products instead of appending them.
            listAllProduct.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                modelProducts = new ModelProducts();
                // A missing key makes getString throw; the outer catch then stops the loop, so no
                // adapter is set and the progress bar stays visible.
                modelProducts.setId(jsonObject.getString("id"));
                modelProducts.setName(jsonObject.getString("name"));
                modelProducts.setImage(imagePath + jsonObject.getString("image"));
                modelProducts.setModelmrp(jsonObject.getString("modelmrp"));


                modelProducts.setProductsaleprice(jsonObject.getString("productsaleprice"));
                modelProducts.setModeilid(jsonObject.getString("model_id"));
                // A JSON null reads back from getString as the text "null", which is stored as an
                // empty string here and for cartqty and max_order_qty below.
                if (!jsonObject.getString("iscartadded").equalsIgnoreCase("null"))
                    modelProducts.setIscartadded(jsonObject.getString("iscartadded"));
                else
                    modelProducts.setIscartadded("");


                // Both an empty string and a JSON null end as an empty description.
                if (!jsonObject.getString("description").equalsIgnoreCase("")
                        && !jsonObject.isNull("description"))
                    modelProducts.setDescription(jsonObject.getString("description"));
                else
                    modelProducts.setDescription("");

                if (!jsonObject.getString("cartqty").equalsIgnoreCase("null"))
                    modelProducts.setCartqty(jsonObject.getString("cartqty"));
                else
                    modelProducts.setCartqty("");

                if (!jsonObject.getString("max_order_qty").equalsIgnoreCase("null"))
                    modelProducts.setMaxorderqty(jsonObject.getString("max_order_qty"));
                else
                    modelProducts.setMaxorderqty("");

                // Every product gets the same one-element array built from the offer's promo
                // fields; type 6 clicks pass it on to AvailableOffersActivity.
                JSONArray couponArray = new JSONArray();
                JSONObject couponObj = new JSONObject();
                couponObj.put("promo_text", dataObj.getString("promo_text"));
                couponObj.put("descriptionn", dataObj.getString("promo_desc"));
                couponArray.put(couponObj);
                modelProducts.setCoupondata(couponArray.toString());

                listAllProduct.add(modelProducts);
            }
            progressBar.setVisibility(View.GONE);
            // A new adapter is built on each load around the shared listAllProduct list, which
            // onApplyPassListener later clears through notifyDataSetChanged.
            adapter = new AdapterOfferProductList(context, this, listAllProduct, isSingleRowMerchant);
            rvProducts.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();

        }


    }

    @Override
    public void onItemClickListener(int position, int type) {
        // Type codes come from the adapter: 1 opens details, 2 adds to cart, 3 sends the item's
        // cart quantity, 4 removes it, 5 opens login and 6 shows the offer details.
        if (type == 1) {
            Intent intent = new Intent(context, ProductDetailActivityNew.class);
            intent.putExtra("productid", listAllProduct.get(position).getId());
            // The detail screen also gets the current cart quantity, which may be an empty string
            // when the server sent null.
            intent.putExtra("quantity", listAllProduct.get(position).getCartqty());
            startActivityForResult(intent, 512);
        }
        if (type == 2) {
            // The model id is what the cart calls use to identify the product, not the product id.
            addProductToCart(listAllProduct.get(position).getModeilid());
        }
        if (type == 3) {
            updateCartData(listAllProduct.get(position).getModeilid(),
                    listAllProduct.get(position).getCartqty());
        }
        if (type == 4) {
            removeCartData(listAllProduct.get(position).getModeilid());
        }
        if (type == 5) {
            Intent mIntent = new Intent(context, LoginActivity.class);
            startActivityForResult(mIntent, 101);
        } if (type == 6) {

            Intent mIntent = new Intent(context, AvailableOffersActivity.class);
            mIntent.putExtra("coupondata", listAllProduct.get(position).getCoupondata());
            startActivity(mIntent);
        }
    }

    /**
     * Adds one unit; request type 1 routes the reply to the add branch of onPostRequestSucess.
     * With no network nothing is sent and nothing is shown.
     */
    private void addProductToCart(String id) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("productmodelid", id));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("quantity", "1"));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);
                new AsyncPostDataResponse(context, 1, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request type 2; like adding, it does nothing when offline.
     */
    private void removeCartData(String id) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productidmodelid", id));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileremovecart);
                new AsyncPostDataResponse(context, 2, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request type 3 sends the quantity already stored on the item; unlike add and remove, it
     * shows a network toast when offline.
     */
    private void updateCartData(String id, String quantity) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productmodelid", id));
                params.add(new BasicNameValuePair("quantity", quantity));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileupdatecart);
                new AsyncPostDataResponse(context, 3, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onPostRequestSucess(int type, String data) {
        try {
            JSONObject jsonObject;

            if (type == 1) {
                // Each reply is read from the "commandResult" object, and only a success value of
                // "1" counts as success; otherwise its message is shown.
                jsonObject = new JSONObject(data).getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    int count = AppUtils.getCartCount(context);
                    // Pre-increment stores and shows the new value, for example 2 becomes 3; the
                    // broadcast then lets the cart receiver, this screen's included, update badge
                    // visibility.
                    AppUtils.setCartCount(context, ++count);
                    tvCartCount.setText("" + count);
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (type == 2) {
                jsonObject = new JSONObject(data).getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    int count = AppUtils.getCartCount(context);
                    // Pre-decrement, for example 3 becomes 2, then the same broadcast and a list
                    // refresh.
                    AppUtils.setCartCount(context, --count);
                    tvCartCount.setText("" + count);
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                    adapter.notifyDataSetChanged();
                } else
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

            } else if (type == 3) {
                jsonObject = new JSONObject(data).getJSONObject("commandResult");
                // An update changes no stored count, so only a failure is reported.
                if (!jsonObject.getString("success").equalsIgnoreCase("1")) {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int type, String data) {
        // Shows whatever text AsyncPostDataResponse passes for the failed request, for any type.
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }


    private void setData(Bundle dataBundle) {
        try {
            // Arrays are read in this order; a missing key throws and skips every later setter, so
            // a missing discountFilters also leaves price, offers and availability empty.
            JSONObject jsonObject = new JSONObject(dataBundle.getString("data"));
            setBrands(jsonObject.getJSONArray("brandFilters"));
            setDiscount(jsonObject.getJSONArray("discountFilters"));
            setPrice(jsonObject.getJSONArray("priceFilters"));
            setOffers(jsonObject.getJSONArray("offerFilters"));
            setAvailability();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends one unselected entry per brand; entries are never removed here, so the guard in
     * setProductsListData is what keeps the list free of duplicates.
     */
    private void setBrands(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setSelected(false);
                brandsList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price entries keep start and end bounds, which getFilteredData joins as ranges.
     */
    private void setPrice(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setStart(jsonObject.getString("start"));
                modelFilters.setEnd(jsonObject.getString("end"));
                modelFilters.setSelected(false);
                priceList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Discount entries carry start and end bounds in the same way as price entries.
     */
    private void setDiscount(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setStart(jsonObject.getString("start"));
                modelFilters.setEnd(jsonObject.getString("end"));
                modelFilters.setSelected(false);
                discountList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setOffers(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setSelected(false);
                offersList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Availability is not sent by the server; a single fixed option with id "1" is added.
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
     * Rebuilds each filter string from the selected flags as a comma-joined list, for example
     * selected brands with ids 4 and 9 give "4,9".
     */
    private void getFilteredData() {
        ModelFilters modelFilters;
        brandsFilter = "";

        for (int i = 0; i < brandsList.size(); i++) {
            modelFilters = brandsList.get(i);
            if (modelFilters.isSelected()) {
                if (brandsFilter.equalsIgnoreCase(""))
                    brandsFilter = brandsFilter + modelFilters.getId();
                else
                    brandsFilter = brandsFilter + "," + modelFilters.getId();
            }
        }

        priceFilter = "";
        // A typed price in the shared static field takes precedence: every preset range is
        // unselected and the typed text is used as it is.
        if (!CustomBottomSheetFilterFragment.manualPrice.equalsIgnoreCase("")) {
            for (int i = 0; i < priceList.size(); i++) {
            modelFilters = priceList.get(i);
            modelFilters.setSelected(false);
        }

            Log.e("manualPrice", CustomBottomSheetFilterFragment.manualPrice);
            priceFilter = CustomBottomSheetFilterFragment.manualPrice;

        } else {
            for (int i = 0; i < priceList.size(); i++) {
                modelFilters = priceList.get(i);
                if (modelFilters.isSelected()) {
                    // Each selected range becomes "start-end", for example ranges 100 to 500 and
                    // 500 to 1000 give "100-500,500-1000".
                    if (priceFilter.equalsIgnoreCase(""))
                        priceFilter = priceFilter + modelFilters.getStart() + "-" + modelFilters.getEnd();
                    else
                        priceFilter = priceFilter + "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                }
            }
            Log.e("listPrice", priceFilter);
        }

        discountFilter = "";
        for (int i = 0; i < discountList.size(); i++) {
            modelFilters = discountList.get(i);
            if (modelFilters.isSelected()) {
                if (discountFilter.equalsIgnoreCase(""))
                    discountFilter = discountFilter + modelFilters.getStart() + "-" + modelFilters.getEnd();
                else
                    discountFilter = discountFilter + "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
            }
        }

        offerFilter = "";
        for (int i = 0; i < offersList.size(); i++) {
            modelFilters = offersList.get(i);
            if (modelFilters.isSelected()) {
                if (offerFilter.equalsIgnoreCase(""))
                    offerFilter = offerFilter + modelFilters.getId();
                else
                    offerFilter = offerFilter + "," + modelFilters.getId();
            }
        }


        availabilityFilter = "";
        for (int i = 0; i < availabilityList.size(); i++) {
            modelFilters = availabilityList.get(i);
            if (modelFilters.isSelected()) {
                if (availabilityFilter.equalsIgnoreCase(""))
                    availabilityFilter = availabilityFilter + modelFilters.getId();
                else
                    availabilityFilter = availabilityFilter + "," + modelFilters.getId();
            }
        }
    }

    /**
     * Empties every filter string and unselects every option, leaving the option lists themselves
     * in place.
     */
    private void resetFilteredData() {
        brandsFilter = "";
        for (int i = 0; i < brandsList.size(); i++) {
            brandsList.get(i).setSelected(false);
        }

        priceFilter = "";
        for (int i = 0; i < priceList.size(); i++) {
            priceList.get(i).setSelected(false);
        }

        discountFilter = "";
        for (int i = 0; i < discountList.size(); i++) {
            discountList.get(i).setSelected(false);
        }

        offerFilter = "";
        for (int i = 0; i < offersList.size(); i++) {
            offersList.get(i).setSelected(false);
        }


        availabilityFilter = "";
        for (int i = 0; i < availabilityList.size(); i++) {
            availabilityList.get(i).setSelected(false);
        }

    }

    @Override
    public void onApplyPassListener(String type) {
        // Empties the visible list at once; the reload below fills it again.
        if (adapter != null) {
            listAllProduct.clear();
            adapter.notifyDataSetChanged();
        }
        // "1" means apply and "0" means reset; any other value only reloads.
        if (type.equalsIgnoreCase("1")) {
            getFilteredData();
        } else if (type.equalsIgnoreCase("0")) {
            resetFilteredData();
        }
        // Reloads from the same intent data; since filters is no longer empty, the option lists
        // are not parsed again.
        setProductsListData();
    }


}
