/*
 * Lists the customer's wishlist and lets each row be removed after a confirmation dialog or moved
 * to the cart. getWishlistData loads the list under request code 1. removeWishlistData and
 * moveToCart both post under request code 2, and onPostRequestSucess reads a code-2 reply as the
 * new wishlist, rebuilding the list and adapter from its data array. setWishListDataFromServer
 * builds a new list and swaps it in only after every row has parsed. A logout broadcast,
 * registered in init and unregistered in onDestroy, closes the screen.
 */
package com.raltaza.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelMyWishlist;
import com.raltaza.R;
import com.raltaza.adapter.AdapterMyWishlist;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnSpinnerQuanititySelectListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWishlistActivity extends AppCompatActivity implements OnCustomItemClicListener, OnSpinnerQuanititySelectListener, ListenerPostData {

    Context context;

    //RecycleViewListData
    ArrayList<ModelMyWishlist> listWishlist;
    /**
     * Replaced along with listWishlist each time a reply parses completely.
     */
    AdapterMyWishlist adapterMyWishlist;
    LinearLayoutManager linearLayoutManager;

    RecyclerView rvWishlist;

    TextView txtNoData;
    ProgressBar progressbar;
    RelativeLayout rlMain;

    /**
     * Finishes this screen on the logout broadcast. It is registered in init and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wishlist);
        context = this;
        // init must run before the first load, because onPostRequestSucess uses the views it looks
        // up.
        init();
        setListner();
        setToolbar();
        getWishlistData();
    }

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

    private void init() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                //close this activity
                finish();
            }
        };
        //register the receiver
        registerReceiver(broadcastReceiver, intentFilter);

        progressbar = findViewById(R.id.progressbar);
        rlMain = findViewById(R.id.rlMain);
        txtNoData = findViewById(R.id.txtNoData);
        rvWishlist = findViewById(R.id.rvWishlist);
        rvWishlist.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // listWishlist stays null until the first reply parses. Row actions come from the adapter,
        // which is only created after that point.
        rvWishlist.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onDestroy() {
        // Balances the single registerReceiver call in init.
        super.onDestroy();
        //unregister receiver
        unregisterReceiver(broadcastReceiver);
    }

    private void setListner() {

    }

    @Override
    public void onSetData(int quantity, int position) {

    }

    private void getWishlistData() {
        // Without a network nothing is sent and the screen keeps its current state.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                String URL = getString(R.string.url_base) + getString(R.string.url_mobilewishlist);
                // The first load uses the NoProgress request class, while remove and move-to-cart
                // use AsyncPostDataResponse. Only code-1 replies hide this screen's own
                // progressbar.
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(context, 1, nameValuePairList, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            if (requestCode == 1) {
                // For code 1, a non-success reply replaces the list with the server's message.
                progressbar.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject2 = jsonObject.getJSONObject("commandResult");
                if (jsonObject2.getInt("success") == 1) {
                    txtNoData.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject2.getJSONArray("data");
                    setWishListDataFromServer(jsonArray);
                    rlMain.setVisibility(View.VISIBLE);
                } else {
                    progressbar.setVisibility(View.GONE);
                    txtNoData.setText(jsonObject2.getString("message"));
                    txtNoData.setVisibility(View.VISIBLE);
                    rlMain.setVisibility(View.GONE);
                }
            } else if (requestCode == 2) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject2 = jsonObject.getJSONObject("commandResult");
                if (jsonObject2.getInt("success") == 1) {
                    txtNoData.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject2.getJSONArray("data");
                    txtNoData.setText(jsonObject2.getString("message"));
                    setWishListDataFromServer(jsonArray);
                    rlMain.setVisibility(View.VISIBLE);
                } else {
                    // A non-success reply to a remove or a move hides the whole list, even if rows
                    // were shown, and displays the message in its place.
                    txtNoData.setText(jsonObject2.getString("message"));
                    txtNoData.setVisibility(View.VISIBLE);
                    rlMain.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // Parse errors leave the list and the message views as they were.
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // A failed request of either code shows the message and leaves the current list untouched.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    private void setWishListDataFromServer(JSONArray jsonArray) {
        try {
            // The new list is sized to the array. An empty array gives an empty list, which is
            // shown with txtNoData hidden.
            ArrayList<ModelMyWishlist> list = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                // If a row fails to parse, the loop stops before the list and the adapter are
                // replaced, so both keep the rows shown.
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ModelMyWishlist modelMyWishlist = new ModelMyWishlist();
                modelMyWishlist.setId(jsonObject.getString("id"));
                modelMyWishlist.setProduct_model_id(jsonObject.getString("product_model_id"));
                modelMyWishlist.setProductsaleprice(jsonObject.getString("productsaleprice"));
                modelMyWishlist.setMaximumorderqty(jsonObject.getString("maximumorderqty"));
                modelMyWishlist.setStock(jsonObject.getString("stock"));
                modelMyWishlist.setName(jsonObject.getString("name"));
                modelMyWishlist.setModel_name(jsonObject.getString("model_name"));
                modelMyWishlist.setModel_mrp(jsonObject.getString("model_mrp"));
                modelMyWishlist.setImage(jsonObject.getString("image"));
                list.add(modelMyWishlist);
            }
            // The swap happens only after every row has parsed, so position values from the new
            // adapter index this list.
            listWishlist = list;
            adapterMyWishlist = new AdapterMyWishlist(context, MyWishlistActivity.this, listWishlist, this);
            rvWishlist.setAdapter(adapterMyWishlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int selectedIndex) {
        // Index 1 asks for confirmation before removing. Index 2 moves the item to the cart at
        // once, with no dialog.
        if (selectedIndex == 1) {
            showRemoveDialog(position);
        } else if (selectedIndex == 2) {
            moveToCart(position);
        }
    }

    /**
     * position is final so the YES listener can use it. The row is looked up in listWishlist only
     * when YES is tapped.
     */
    private void showRemoveDialog(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Remove !");
        alertDialog.setMessage("Are you sure you want to remove this product from wishlist ?");
        alertDialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            removeWishlistData(position);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        alertDialog.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // NO only closes the dialog, and no request is sent.
                        dialog.cancel();
                    }
                });
        alertDialog.show();

    }

    /**
     * position must index the current listWishlist. A null list or a bad index throws inside the
     * try, which prints the error and sends nothing.
     */
    private void removeWishlistData(int position) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                // The product model id identifies the item to the server. No other row field is
                // sent.
                nameValuePairList.add(new BasicNameValuePair("productmodelid", listWishlist.get(position).getProduct_model_id()));
                String URL = getString(R.string.url_base) + getString(R.string.url_mobileremoveWishlist);
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 2, nameValuePairList, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the same fields as removeWishlistData but to the wishlist-to-cart URL. Its reply is
     * handled by the same code-2 branch, which redraws the list from data.
     */
    private void moveToCart(int position) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairList.add(new BasicNameValuePair("productmodelid", listWishlist.get(position).getProduct_model_id()));
                String URL = getString(R.string.url_base) + getString(R.string.url_mobileWishlistToCart);
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 2, nameValuePairList, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
