/*
 * Shows a grid of products for one collection or product group, and lets the user filter, sort,
 * share, open products and change cart quantities from the list. Intent extras choose which of two
 * POST requests loads the list. Every request reports back through onPostRequestSucess, where an
 * integer request type (1 list, 2 add, 3 remove, 4 update) selects how the JSON reply is handled.
 * The first list reply that carries filter options fills the five filter lists once;
 * getFilteredData later turns their selection flags into comma-separated strings that go with the
 * next list request. Three broadcast receivers, registered in init and unregistered in onDestroy,
 * keep the cart badge current and close the screen on logout or on a completed order.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.raltaza.adapter.AdapterProductList;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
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

/**
 * Implements the adapter's item-click callback, the network result callback and the filter/sort
 * sheet's apply callback, so all three are delivered to this instance.
 */
public class ProductActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData, OnDataPassListener {

    /**
     * broadcastReceiver closes the screen on logout and broadcastReceiver1 closes it on order
     * completion; init registers both and onDestroy unregisters them.
     */
    private BroadcastReceiver broadcastReceiver, broadcastReceiver1;
    TextView txtTitle, txtNoData, tvCartCount;
    GridLayoutManager mLayoutManager;
    /**
     * progressBar is the main loading spinner, shown before a list request and hidden when a reply
     * is drawn or turns out empty.
     */
    ProgressBar progressBar, progressBar1;
    RecyclerView rvProducts;
    ImageView imgSearch1, imgCart, imgShare;
    RelativeLayout rlCart, rlSort, rlFilters, rlCategory, main_layout;
    AdapterProductList adapter;
    /**
     * Intent extras read again by onResume, onActivityResult, onApplyPassListener and the reply
     * handler, all without a null check, so those paths expect the screen to have been started
     * with extras.
     */
    Bundle bundle;
    Context context;
    /**
     * Backing list shared with the adapter; it is cleared and refilled on each list reply, so a
     * position passed to onItemClickListener indexes into the latest reply.
     */
    ArrayList<ModelProducts> listAllProduct = new ArrayList<>();
    String collectionName;
    LinearLayout llSortBy;
    /**
     * Filter options parsed from the first list reply that has them. Each entry's selected flag is
     * the state that getFilteredData reads and resetFilteredData clears; the lists are public so
     * code outside this class can reach the same objects.
     */
    public ArrayList<ModelFilters> brandsList = new ArrayList<>(), priceList = new ArrayList<>(),
            discountList = new ArrayList<>(), offersList = new ArrayList<>(), availabilityList = new ArrayList<>();
    /**
     * Sent unchanged as the sort parameter of the collection-detail request; public, so it can be
     * set from outside before a reload.
     */
    public String sort = "1";
    /**
     * Holds the raw filter JSON under the key "data" once it has arrived; stays null until a list
     * reply with filters comes in.
     */
    public Bundle dataBundle = null;
    /**
     * Comma-separated filter values built by getFilteredData; an empty string sends no filter of
     * that kind.
     */
    String brandsFilter = "", priceFilter = "", discountFilter = "", offerFilter = "", availabilityFilter = "";
    /**
     * Raw filter JSON from the first reply that had it. While it is empty, the next reply with
     * filters is parsed into the lists; after that it never is again, so the lists are not
     * appended to twice.
     */
    String filters = "";
    /**
     * Link offered by the share button. It is rebuilt on each successful list reply and left empty
     * when no link can be made, in which case the share button shows a toast instead.
     */
    String vendorPrefixUrl = "";
    int categoryId;
    /**
     * Id taken from each successful list reply and used as the id part of the non-special share
     * link.
     */
    String urlCollectionDetailId;
    /**
     * Decided in onCreate before init runs, because init uses it to pick one or two grid columns
     * and setDataFromService passes it on to the adapter.
     */
    boolean isSingleRowMerchant = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlistactivity);
        context = this;

        // The merchant settings must be read before init, which picks the column count from
        // isSingleRowMerchant. If the settings can't be parsed, the flag stays false and the grid
        // keeps two columns.
        try {
            JSONObject jsonObject = new JSONObject(AppUtils.getMerchantCustomSettings(context));
            String isSingleRow = jsonObject.getString(getResources().getString(R.string.is_single_row));
            // A value of "1" in any case means one product per row, and the list then also gets a
            // light gray background.
            if (isSingleRow.equalsIgnoreCase("1")) {
                isSingleRowMerchant = true;
                RecyclerView recyclerView = findViewById(R.id.rvProducts);
                recyclerView.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
            } else {
                isSingleRowMerchant = false;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // init binds the views that setListener attaches handlers to, so the two must run in this
        // order.
        init();
        setListener();
        progressBar.setVisibility(View.VISIBLE);
        AppUtils.getMerchantId(context);

        bundle = getIntent().getExtras();
        // collectiondetailid wins over productgroupid, and when both are empty no request is made.
        // Both keys are read with getString and compared directly, so the extras are expected to
        // contain both.
        if (bundle != null) {
            Log.e("collection detail id", "***" + bundle.getString("collectiondetailid"));
            txtTitle.setText(bundle.getString("title"));
            if (!bundle.getString("collectiondetailid").equalsIgnoreCase("")) {
                getProductListData(bundle.getString("collectiondetailid"));
            } else if (!bundle.getString("productgroupid").equalsIgnoreCase("")) {
                getCollectionProductListData(bundle.getString("productgroupid"));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate as well, and again each time the screen comes back to the front, so
        // the list and per-item cart state are fetched anew, for example after returning from
        // product detail or the cart.
        if (!bundle.getString("collectiondetailid").equalsIgnoreCase("")) {
            getProductListData(bundle.getString("collectiondetailid"));
        } else if (!bundle.getString("productgroupid").equalsIgnoreCase("")) {
            getCollectionProductListData(bundle.getString("productgroupid"));
        }
    }

    /**
     * Registers the broadcast receivers first, then binds views, picks the layout manager and
     * shows the stored cart count. Any exception inside is only printed, which leaves the
     * remaining views unbound.
     */
    private void init() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.package.ACTION_LOGOUT");
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("onReceive", "Logout in progress");
                    finish();
                }
            };
            registerReceiver(broadcastReceiver, filter);

            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("com.package.ACTION_CART_COUNT");
            // Re-reads the stored count instead of taking a value from the intent, so any screen
            // that saves a new count and sends this action updates this badge. A count of 0 hides
            // the badge. This activity sends the action itself after add and remove replies.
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
                    tvCartCount.setText("" + cartCount);
                }
            };
            registerReceiver(brCartCount, filter1);

            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("com.package.ORDER_COMPLETED");
            broadcastReceiver1 = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Close this screen once an order has been completed
                    Log.d("onReceive", "Logout in progress");
                    finish();

                }
            };
            registerReceiver(broadcastReceiver1, filter2);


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
            rvProducts = (RecyclerView) findViewById(R.id.rvProducts);


            if (isSingleRowMerchant) {
                // One column when the merchant setting asks for single rows, two otherwise.
                mLayoutManager = new GridLayoutManager(context, 1);
                rvProducts.setLayoutManager(mLayoutManager);
            } else {
                mLayoutManager = new GridLayoutManager(context, 2);
                rvProducts.setLayoutManager(mLayoutManager);
            }

            // Same badge rule as the cart receiver: 0 hides the badge and any other value shows
            // the number.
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

    /**
     * Installs the toolbar as the action bar with an up arrow and an empty title, since the screen
     * title is shown in txtTitle.
     */
    private void setToolbar() {
        // Initializing Toolbar and setting it as the actionbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manual price lives in a static field on the filter sheet, so it would
                // otherwise carry over to the next time this screen opens; leaving by the up arrow
                // clears it.
                CustomBottomSheetFilterFragment.manualPrice = "";
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same cleanup as the toolbar up arrow, so both ways out drop the manual price.
        CustomBottomSheetFilterFragment.manualPrice = "";
        finish();
    }

    /**
     * Receiver for cart count broadcasts; declared here but created and registered in init.
     */
    private BroadcastReceiver brCartCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the three receivers that init registered.
        unregisterReceiver(brCartCount);
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
    }

    private void setListener() {

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // vendorPrefixUrl is only filled after a successful list reply, so until then the
                // share button shows the toast.
                if (!vendorPrefixUrl.equalsIgnoreCase("")) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Collection");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, vendorPrefixUrl);
                    startActivity(Intent.createChooser(sendIntent, "Share link!"));
                } else {
                    Toast.makeText(context, "No shareable link available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        imgSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });

        rlCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id means nobody is logged in, so the cart button opens login with
                // request code 100 instead of the cart with 512.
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
                Bundle bundle = new Bundle();
                CustomBottomSheetSortByFragment customBottomSheetSortByFragment = new CustomBottomSheetSortByFragment();//instance of your Fragment
                // The sort sheet receives the name of the calling screen under the key "activity".
                bundle.putString("activity", "ProductActivity");
                customBottomSheetSortByFragment.setArguments(bundle);//setting your data to the fragment object
                customBottomSheetSortByFragment.show(getSupportFragmentManager(), "Dialog");
            }
        });

        rlFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                CustomBottomSheetFilterFragment customBottomSheetFilterFragment = new CustomBottomSheetFilterFragment();//instance of your Fragment
                Bundle bundle = new Bundle();
                bundle.putString("activity", "ProductActivity");
                customBottomSheetFilterFragment.setArguments(bundle);//setting your data to the fragment object
                // Adds the filter sheet into rl_container under the tag "filter" and onto the back
                // stack, with the same "activity" argument the sort sheet gets.
                fragmentTransaction.add(R.id.rl_container, customBottomSheetFilterFragment, "filter");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                fragmentManager.popBackStackImmediate();

            }
        });

        rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String categoryData = AppUtils.getShopCategory(context);
                String shopname = AppUtils.getShopname(context);
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("title", shopname);
                intent.putExtra("categoryData", categoryData);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the collection-detail list request with all five filter strings, the sort value and
     * the customer id. It passes request type 1, so the reply lands in the list branch of
     * onPostRequestSucess. Without network nothing is sent and no message is shown.
     */
    private void getProductListData(final String collectionDetailId) {
        boolean isInternetPresent = AppUtils.isNetworkAvailable(context);
        if (isInternetPresent) {
            try {
                // Preparing post params
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("collectiondetailid", collectionDetailId));
                params.add(new BasicNameValuePair("brandsFilter", brandsFilter));
                params.add(new BasicNameValuePair("discountFilter", discountFilter));
                params.add(new BasicNameValuePair("priceFilter", priceFilter));
                params.add(new BasicNameValuePair("offerFilter", offerFilter));
                params.add(new BasicNameValuePair("availabilityFilter", availabilityFilter));
                params.add(new BasicNameValuePair("sort", sort));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileviewallproducts);
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(context, 1, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Product-group version of the list request. It sends only the group id and the customer id,
     * so filters and sort have no effect on this path, while its reply uses the same request type
     * 1 and the same parsing.
     */
    private void getCollectionProductListData(final String productGroupId) {
        boolean isInternetPresent = AppUtils.isNetworkAvailable(context);
        if (isInternetPresent) {
            try {
                // Preparing post params
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("productgroupid", productGroupId));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileviewadd);
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(context, 1, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the request type given when the request was built. Every branch expects a
     * top-level commandResult object whose success is "1", and otherwise toasts commandResult's
     * message. A missing key throws JSONException, which is only printed and leaves the screen as
     * it was.
     */
    @Override
    public void onPostRequestSucess(int requestType, String response) {
        try {
            if (requestType == 1) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                String success = commandResult.getString("success");
                if (success.equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");

                    urlCollectionDetailId = data.getString("urlcollectiondetailid");

                    // For one specific app package, the link is built from the extras instead:
                    // vendorCollectionUrl, then "#", the title with spaces turned into hyphens,
                    // then "-group?" and the id. For example, title "Summer Sale" with detail id
                    // 12 ends in "#Summer-Sale-group?coldetid=12".
                    if (getPackageName().equalsIgnoreCase("com.localmafiya")) {
                        if (!bundle.getString("collectiondetailid").equalsIgnoreCase("")) {
                            vendorPrefixUrl = bundle.getString("vendorCollectionUrl") + "#" + bundle.getString("title").replace(' ', '-') + "-group?coldetid=" + bundle.getString("collectiondetailid");
                        } else if (!bundle.getString("productgroupid").equalsIgnoreCase("")) {
                            vendorPrefixUrl = bundle.getString("vendorCollectionUrl") + "#" + bundle.getString("title").replace(' ', '-') + "-group?productgroupid=" + bundle.getString("productgroupid");
                        }
                    } else {
                        if (!urlCollectionDetailId.equalsIgnoreCase("")) {

                            urlCollectionDetailId = data.getString("urlcollectiondetailid");

                            if (data.has("name")) {

                                // Build a URL slug such as "list-word1-word2" from the collection name
                                String nameTemp = data.getString("name").toLowerCase();
                                collectionName = "list-";

                                // For example, "Fruits & Vegetables" lowercases to "fruits &
                                // vegetables", dropping "& " gives "fruits vegetables", and the
                                // split joins it as "list-fruits-vegetables". A name like "snacks"
                                // skips the split and becomes "list-snacks". An "&" not followed
                                // by a space stays in the slug.
                                if (nameTemp.contains("&") || nameTemp.contains(" ")) {
                                    nameTemp = nameTemp.replace("& ", "");
                                    String[] splitData = nameTemp.split(" ");
                                    for (int i = 0; i < splitData.length; i++) {
                                        if (i == 0) {
                                            collectionName += splitData[i];
                                        } else {
                                            collectionName += "-" + splitData[i];
                                        }
                                    }
                                } else {
                                    collectionName += nameTemp;
                                }

                                // Collection-detail screens use the "/vd?ccid=" form and product
                                // groups use "/ad?pgid=", both with urlCollectionDetailId. A reply
                                // without a name, or with an empty id, leaves no link.
                                if (!bundle.getString("collectiondetailid").equalsIgnoreCase("")) {
                                    vendorPrefixUrl = getResources().getString(R.string.shop_domain) + collectionName + "/vd?ccid=" + urlCollectionDetailId;
                                } else if (!bundle.getString("productgroupid").equalsIgnoreCase("")) {
                                    vendorPrefixUrl = getResources().getString(R.string.shop_domain) + collectionName + "/ad?pgid=" + urlCollectionDetailId;
                                }
                            } else {
                                vendorPrefixUrl = "";
                            }

                        } else {
                            vendorPrefixUrl = "";
                        }
                    }

                    txtNoData.setVisibility(View.GONE);


                    // An empty product array shows the no-data text, hides the spinner and empties
                    // the adapter's list, so results from an earlier filter don't stay on screen.
                    if (data.getJSONArray("product").length() > 0) {

                        // Filters are taken only from the first reply that has them, because
                        // setData appends to the lists. After that, filters stays non-empty, since
                        // a JSONObject's text form is never empty.
                        if (data.has("filters") && filters.equalsIgnoreCase("")) {
                            filters = data.getJSONObject("filters").toString();
                            dataBundle = new Bundle();
                            dataBundle.putString("data", filters);
                            setData(dataBundle);
                        }


                        setDataFromService(data.getJSONArray("product"), data.getString("imagepath"));
                    } else {
                        txtNoData.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        listAllProduct.clear();
                        if(adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 2) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                String success = commandResult.getString("success");
                if (success.equalsIgnoreCase("1")) {
                    // The prefix increment stores and shows the new count, so 4 becomes 5. The
                    // broadcast then makes the cart receivers, here and in any other listening
                    // screen, re-read the stored value.
                    int cartCount = AppUtils.getCartCount(context);
                    AppUtils.setCartCount(context, ++cartCount);
                    tvCartCount.setText("" + cartCount);
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 3) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                String success = commandResult.getString("success");
                if (success.equalsIgnoreCase("1")) {
                    int cartCount = AppUtils.getCartCount(context);
                    // Mirror of the add branch, one down, so 5 becomes 4, followed by an adapter
                    // refresh. It needs the adapter to exist, which first happens after a
                    // non-empty list reply.
                    AppUtils.setCartCount(context, --cartCount);
                    tvCartCount.setText("" + cartCount);
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestType == 4) {
                org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                String success = commandResult.getString("success");
                // Quantity update replies only matter on failure, where the server's message is
                // toasted; a success changes nothing here.
                if (!success.equalsIgnoreCase("1")) {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure of any request type just shows the error text.
     */
    @Override
    public void onPostRequestFailed(int requestType, String errorMessage) {
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClickListener(int position, int type) {
        // Position indexes listAllProduct as last filled. The type picks the action: 1 opens
        // detail, 2 adds one to the cart, 3 sends the item's cart quantity, 4 removes it, 5 opens
        // login and 6 lists the item's offers. The conditions exclude each other, so one click
        // runs at most one branch.
        if (type == 1) {
            Intent detailIntent = new Intent(context, ProductDetailActivityNew.class);
            detailIntent.putExtra("productid", listAllProduct.get(position).getId());
            detailIntent.putExtra("quantity", listAllProduct.get(position).getCartqty());
            // Request code 512 is shared with the cart button's launch of the cart screen.
            startActivityForResult(detailIntent, 512);
        }
        if (type == 2) {//to cart
            addProductToCart(listAllProduct.get(position).getModeilid());
        }
        if (type == 3) {//update cart quantity
            // Sends whatever cartqty the model holds at the moment of the click, with request type
            // 4.
            updateCartData(listAllProduct.get(position).getModeilid(), listAllProduct.get(position).getCartqty());
        }
        if (type == 4) {//delete cart
            removeCartData(listAllProduct.get(position).getModeilid());
        }
        if (type == 5) {//login
            Intent intent = new Intent(context, LoginActivity.class);
            // Code 101 is the one onActivityResult answers, with a list reload when the result
            // code is 200.
            startActivityForResult(intent, 101);
        }

        if (type == 6) {
            Intent intent = new Intent(context, AvailableOffersActivity.class);
            intent.putExtra("coupondata", listAllProduct.get(position).getCoupondata());
            startActivity(intent);
        }

    }

    /**
     * Remove request, handled as type 3, which lowers the stored cart count by one. The parameter
     * here is named productidmodelid, while add and update use productmodelid. Without network
     * nothing happens.
     */
    private void removeCartData(String productModelId) {
        boolean isInternetPresent = AppUtils.isNetworkAvailable(context);
        if (isInternetPresent) {
            try {
                // Preparing post params
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productidmodelid", productModelId));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileremovecart);
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(context, 3, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other request builders, this one tells the user when there is no network.
     */
    private void updateCartData(String productModelId, String quantity) {
        boolean isInternetPresent = AppUtils.isNetworkAvailable(context);
        if (isInternetPresent) {
            try {
                // Preparing post params
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("productmodelid", productModelId));
                params.add(new BasicNameValuePair("quantity", quantity));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileupdatecart);
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(context, 4, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Always asks for quantity 1; the reply is handled as type 2, which raises the stored cart
     * count by one.
     */
    private void addProductToCart(String modelId) {
        boolean isInternetPresent = AppUtils.isNetworkAvailable(context);
        if (isInternetPresent) {
            try {
                // Preparing post params
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("productmodelid", modelId));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("quantity", "1"));

                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(context, 2, params, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the whole list from the reply and installs a fresh adapter each time. Image URLs
     * are imagepath joined with each item's image name. Android's org.json returns the text "null"
     * from getString for a JSON null, which is why several fields compare against "null" and store
     * "" instead. A missing key stops the loop; the exception is printed and the spinner and
     * adapter are left as they were.
     */
    private void setDataFromService(JSONArray jsonArray, String imagepath) {
        try {
            listAllProduct.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject object = jsonArray.getJSONObject(i);
                ModelProducts productModel = new ModelProducts();
                productModel.setId(object.getString("id"));
                productModel.setName(object.getString("name"));
                productModel.setImage(imagepath + object.getString("image"));
                productModel.setModelmrp(object.getString("modelmrp"));
                productModel.setProductsaleprice(object.getString("productsaleprice"));
                productModel.setModeilid(object.getString("model_id"));
                if (!object.getString("iscartadded").equalsIgnoreCase("null")) {
                    productModel.setIscartadded(object.getString("iscartadded"));
                } else {
                    productModel.setIscartadded("");
                }
                // getString here requires the description key. An empty value or a JSON null both
                // store "".
                if (!object.getString("description").equalsIgnoreCase("") && !object.isNull("description")) {
                    productModel.setDescription(object.getString("description"));
                } else {
                    productModel.setDescription("");
                }
                if (!object.getString("cartqty").equalsIgnoreCase("null")) {
                    productModel.setCartqty(object.getString("cartqty"));
                } else {
                    productModel.setCartqty("");
                }
                if (!object.getString("max_order_qty").equalsIgnoreCase("null")) {
                    productModel.setMaxorderqty(object.getString("max_order_qty"));
                } else {
                    productModel.setMaxorderqty("");
                }
                if (!object.getString("stock").equalsIgnoreCase("null")) {
                    productModel.setStock(object.getString("stock"));
                } else {
                    productModel.setStock("");
                }

                // Coupons are kept as the JSON array text that AvailableOffersActivity receives;
                // an empty array stores "".
                if (object.getJSONArray("coupon_info").length() > 0) {
                    productModel.setCoupondata(object.getJSONArray("coupon_info").toString());
                } else {
                    productModel.setCoupondata("");
                }


                // A product counts as having variants only when variant is present and neither
                // JSON null nor empty text.
                if (!object.isNull("variant") && !object.getString("variant").equalsIgnoreCase("")) {
                    productModel.setHasVariant(true);
                } else {
                    productModel.setHasVariant(false);
                }

                listAllProduct.add(productModel);
            }

            progressBar.setVisibility(View.GONE);
            adapter = new AdapterProductList(context, this, listAllProduct, isSingleRowMerchant);
            rvProducts.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 512 && resultCode == 511) {
            data.getBooleanExtra("reload", false);
        } else if (requestCode == 101 && resultCode == 200) {
            Log.e("onActivityResult: ", "Loading123");
            if (!bundle.getString("collectiondetailid").equalsIgnoreCase("")) {
                getProductListData(bundle.getString("collectiondetailid"));
            } else if (!bundle.getString("productgroupid").equalsIgnoreCase("")) {
                getCollectionProductListData(bundle.getString("productgroupid"));
            }
        }
    }

    /**
     * Parses the stored filter JSON. Each of the four server filter kinds is optional, while the
     * availability option is always added locally.
     */
    private void setData(Bundle dataBundle) {
        try {

            JSONObject jsonObject = new JSONObject(dataBundle.getString("data"));
            if (jsonObject.has("brandFilters")) {
                setBrands(jsonObject.getJSONArray("brandFilters"));
            }
            if (jsonObject.has("discountFilters")) {
                setDiscount(jsonObject.getJSONArray("discountFilters"));
            }
            if (jsonObject.has("priceFilters")) {
                setPrice(jsonObject.getJSONArray("priceFilters"));
            }
            if (jsonObject.has("offerFilters")) {
                setOffers(jsonObject.getJSONArray("offerFilters"));
            }

            setAvailability();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each option starts unselected and is appended. None of these setters clear their list, so
     * they rely on setData running only once.
     */
    private void setBrands(JSONArray brandFilters) {
        try {
            for (int i = 0; i < brandFilters.length(); i++) {
                ModelFilters modelBrandsFilter = new ModelFilters();
                JSONObject object = brandFilters.getJSONObject(i);

                modelBrandsFilter.setId(object.getString("id"));
                modelBrandsFilter.setName(object.getString("name"));
                modelBrandsFilter.setSelected(false);
                brandsList.add(modelBrandsFilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price and discount options also carry start and end, which getFilteredData joins as
     * "start-end".
     */
    private void setPrice(JSONArray priceFilters) {
        try {
            for (int i = 0; i < priceFilters.length(); i++) {
                ModelFilters modelPriceFilter = new ModelFilters();
                JSONObject object = priceFilters.getJSONObject(i);
                modelPriceFilter.setId(object.getString("id"));
                modelPriceFilter.setName(object.getString("name"));
                modelPriceFilter.setStart(object.getString("start"));
                modelPriceFilter.setEnd(object.getString("end"));
                modelPriceFilter.setSelected(false);
                priceList.add(modelPriceFilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDiscount(JSONArray discountFilters) {
        try {
            for (int i = 0; i < discountFilters.length(); i++) {
                ModelFilters modelDiscountFilter = new ModelFilters();
                JSONObject object = discountFilters.getJSONObject(i);
                modelDiscountFilter.setId(object.getString("id"));
                modelDiscountFilter.setName(object.getString("name"));
                modelDiscountFilter.setStart(object.getString("start"));
                modelDiscountFilter.setEnd(object.getString("end"));
                modelDiscountFilter.setSelected(false);
                discountList.add(modelDiscountFilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOffers(JSONArray offerFilters) {
        try {
            for (int i = 0; i < offerFilters.length(); i++) {
                ModelFilters modelOfferFilter = new ModelFilters();
                JSONObject object = offerFilters.getJSONObject(i);
                modelOfferFilter.setId(object.getString("id"));
                modelOfferFilter.setName(object.getString("name"));
                modelOfferFilter.setSelected(false);
                offersList.add(modelOfferFilter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Availability has one fixed option with id "1", so availabilityFilter ends up either "" or
     * "1".
     */
    private void setAvailability() {
        try {
            ModelFilters modelAvailabilityFilter = new ModelFilters();
            modelAvailabilityFilter.setId("1");
            modelAvailabilityFilter.setName("Include only in stock");
            modelAvailabilityFilter.setSelected(false);
            availabilityList.add(modelAvailabilityFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns selections into request strings, each rebuilt from "" so nothing accumulates. For
     * example, brands with ids 3 and 7 selected give "3,7", and price options 0–500 and 500–1000
     * give "0-500,500-1000".
     */
    private void getFilteredData() {
        brandsFilter = "";
        for (int i = 0; i < brandsList.size(); i++) {
            ModelFilters modelFilters = brandsList.get(i);
            if (modelFilters.isSelected()) {
                if (brandsFilter.equalsIgnoreCase("")) {
                    brandsFilter += modelFilters.getId();
                } else {
                    brandsFilter += "," + modelFilters.getId();
                }
            }
        }

        priceFilter = "";
        // A non-empty manual price from the filter sheet overrides the list choices. Every price
        // option is deselected and the manual text is sent as it is.
        if (!CustomBottomSheetFilterFragment.manualPrice.equalsIgnoreCase("")) {
            for (int i = 0; i < priceList.size(); i++) {
                ModelFilters modelFilters = priceList.get(i);
                modelFilters.setSelected(false);
            }
            Log.e("manualPrice", CustomBottomSheetFilterFragment.manualPrice);
            priceFilter = CustomBottomSheetFilterFragment.manualPrice;
        } else {
            for (int i = 0; i < priceList.size(); i++) {
                ModelFilters modelFilters = priceList.get(i);
                if (modelFilters.isSelected()) {
                    if (priceFilter.equalsIgnoreCase("")) {
                        priceFilter += modelFilters.getStart() + "-" + modelFilters.getEnd();
                    } else {
                        priceFilter += "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                    }
                }
            }
            Log.e("listPrice", priceFilter);

        }

        discountFilter = "";
        for (int i = 0; i < discountList.size(); i++) {
            ModelFilters modelFilters = discountList.get(i);
            if (modelFilters.isSelected()) {
                if (discountFilter.equalsIgnoreCase("")) {
                    discountFilter += modelFilters.getStart() + "-" + modelFilters.getEnd();
                } else {
                    discountFilter += "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                }
            }
        }

        offerFilter = "";
        for (int i = 0; i < offersList.size(); i++) {
            ModelFilters modelFilters = offersList.get(i);
            if (modelFilters.isSelected()) {
                if (offerFilter.equalsIgnoreCase("")) {
                    offerFilter += modelFilters.getId();
                } else {
                    offerFilter += "," + modelFilters.getId();
                }
            }
        }

        availabilityFilter = "";
        for (int i = 0; i < availabilityList.size(); i++) {
            ModelFilters modelFilters = availabilityList.get(i);
            if (modelFilters.isSelected()) {
                if (availabilityFilter.equalsIgnoreCase("")) {
                    availabilityFilter += modelFilters.getId();
                } else {
                    availabilityFilter += "," + modelFilters.getId();
                }
            }
        }
    }

    /**
     * Clears every filter string and deselects every option. The option lists themselves are kept,
     * so the filter sheet can still show them.
     */
    private void resetFilteredData() {

        brandsFilter = "";
        for (int i = 0; i < brandsList.size(); i++) {
            ModelFilters modelFilters = brandsList.get(i);
            modelFilters.setSelected(false);
        }

        priceFilter = "";
        for (int i = 0; i < priceList.size(); i++) {
            ModelFilters modelFilters = priceList.get(i);
            modelFilters.setSelected(false);
        }

        discountFilter = "";
        for (int i = 0; i < discountList.size(); i++) {
            ModelFilters modelFilters = discountList.get(i);
            modelFilters.setSelected(false);
        }

        offerFilter = "";
        for (int i = 0; i < offersList.size(); i++) {
            ModelFilters modelFilters = offersList.get(i);
            modelFilters.setSelected(false);
        }

        availabilityFilter = "";
        for (int i = 0; i < availabilityList.size(); i++) {
            ModelFilters modelFilters = availabilityList.get(i);
            modelFilters.setSelected(false);
        }
    }

    /**
     * Called back from the filter or sort sheet. The shown list is cleared first, so old results
     * vanish during the reload. "1" applies the selections, "0" resets them, and any other value
     * keeps the current filter strings. In every case the list is requested again with the spinner
     * shown, following the same id precedence as onCreate.
     */
    @Override
    public void onApplyPassListener(String applyClicked) {
        if (adapter != null) {
            listAllProduct.clear();
            adapter.notifyDataSetChanged();
        }

        if (applyClicked.equalsIgnoreCase("1")) {
            getFilteredData();
        } else if (applyClicked.equalsIgnoreCase("0")) {
            resetFilteredData();
        }

        if (!bundle.getString("collectiondetailid").equalsIgnoreCase("")) {
            progressBar.setVisibility(View.VISIBLE);
            getProductListData(bundle.getString("collectiondetailid"));
        } else if (!bundle.getString("productgroupid").equalsIgnoreCase("")) {
            progressBar.setVisibility(View.VISIBLE);
            getCollectionProductListData(bundle.getString("productgroupid"));
        }


    }
}
