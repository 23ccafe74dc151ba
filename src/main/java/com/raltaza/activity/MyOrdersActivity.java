/*
 * Shows the customer's orders five at a time and opens an order's detail screen when a row is
 * tapped. getOrderData posts the customer id, the merchant id, limit 5 and the current skip offset
 * under request code 1. onPostRequestSucess checks the reply, and setOrderListDataFromServer
 * appends its rows to listMyOrder and builds a new adapter over that list. The View More row moves
 * skip forward before each request, onPostRequestFailed moves it back, and a result of 200 from
 * the detail screen clears the list and reloads from offset 0. Two broadcast receivers are
 * registered in init and unregistered in onDestroy, and each one closes the screen.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelMyOrder;
import com.raltaza.R;
import com.raltaza.adapter.AdapterMyOrders;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrdersActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;

    //RecycleViewListData
    ArrayList<ModelMyOrder> listMyOrder = new ArrayList<>();
    /**
     * Replaced by a new instance on every page that parses. onActivityResult calls
     * notifyDataSetChanged on it, which only happens after a row was tapped, so by then a page has
     * been shown and this field is set.
     */
    AdapterMyOrders adapterMyOrders;
    LinearLayoutManager linearLayoutManager;

    RelativeLayout rlMain;
    RecyclerView rvMyOrders;

    TextView txtNoData, viewMoreOrders;
    ProgressBar progressbar;
    LinearLayout llBottomOne, llViewMore;

    /**
     * Finishes the activity on the logout broadcast. It is registered in init and unregistered in
     * onDestroy, and the two calls must stay paired.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Finishes the activity on the order-completed broadcast. It has the same register and
     * unregister pairing as broadcastReceiver.
     */
    private BroadcastReceiver broadcastReceiver1;

    /**
     * Offset of the next page to request. It grows by 5 on each View More tap, goes back by 5 when
     * that request fails, and drops back to 0 when the list is reloaded after the order detail
     * screen.
     */
    int skip = 0;
    /**
     * Holds 40dp converted to pixels and rounded to the nearest pixel. At density 2.0 the sum is
     * 40*2.0+0.5 = 80.5, which casts to 80. At density 2.625 it is 105.5, which casts to 105. It
     * is used as the list's bottom margin while View More is shown.
     */
    int padding_40dp = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        context = this;
        // init has to run first, because setListner attaches listeners to views that init looks
        // up. getOrderData runs last and requests the first page at skip 0.
        init();
        setListner();
        setToolbar();
        getOrderData();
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void init() {

        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
        padding_40dp = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);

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

        // The second receiver listens for the order-completed action and, like the logout
        // receiver, finishes this screen.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.package.ORDER_COMPLETED");
        broadcastReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                //close this activity
                finish();
            }
        };
        //register the receiver
        registerReceiver(broadcastReceiver1, intentFilter1);

        progressbar = findViewById(R.id.progressbar);
        rlMain = findViewById(R.id.rlMain);
        txtNoData = findViewById(R.id.txtNoData);
        viewMoreOrders = findViewById(R.id.viewMoreOrders);

        rvMyOrders = findViewById(R.id.rvMyOrders);
        rvMyOrders.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyOrders.setLayoutManager(linearLayoutManager);

        llBottomOne = findViewById(R.id.llBottomOne);
        llViewMore = findViewById(R.id.llViewMore);
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered once in init, so each is unregistered exactly once here.
        super.onDestroy();
        //unregister receiver
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
    }

    private void setListner() {
        llViewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset moves by one page of 5 before the request is sent. The first tap asks
                // for skip 5 (rows 5 to 9), and the second asks for skip 10.
                skip = skip + 5;
                getOrderData();
            }
        });

        llBottomOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the exchange and return orders screen without finishing this one, so
                // pressing back returns to the loaded list.
                Intent intent = new Intent(context, MyExchangeReturnOrdersActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getOrderData() {
        // Without a network nothing is sent and no callback runs, so the screen stays as it is.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                // The limit of 5 has to match the +5 and -5 steps on skip and the totalData > 4
                // test in setOrderListDataFromServer, or pages will overlap or be skipped.
                nameValuePairList.add(new BasicNameValuePair("limit", "5"));
                nameValuePairList.add(new BasicNameValuePair("skip", Integer.toString(skip)));
                String URL = getString(R.string.url_base) + getString(R.string.url_mobile_order_details);
                // The object is not stored. Request code 1 is the value onPostRequestSucess
                // matches to handle this reply.
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 1, nameValuePairList, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            if (requestCode == 1) {
                progressbar.setVisibility(View.GONE);
                // The reply must hold a commandResult object with an integer success field. A
                // missing key throws JSONException, and the catch below only hides the progress
                // bar.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject2 = jsonObject.getJSONObject("commandResult");
                if (jsonObject2.getInt("success") == 1) {
                    txtNoData.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject2.getJSONArray("data");
                    // Rows are appended, so each View More page is added below the orders already
                    // shown.
                    setOrderListDataFromServer(jsonArray);
                    rlMain.setVisibility(View.VISIBLE);
                } else {
                    progressbar.setVisibility(View.GONE);
                    // The message replaces the list only when no order is shown: after View More
                    // it means there are no more, and the orders already shown stay.
                    if (listMyOrder.isEmpty()) {
                        txtNoData.setText(jsonObject2.getString("message"));
                        txtNoData.setVisibility(View.VISIBLE);
                        rlMain.setVisibility(View.GONE);
                    }
                    // Any non-success reply ends paging. The bottom margin is removed and View
                    // More is hidden, so no further page can be requested from this screen until a
                    // reload.
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rvMyOrders.getLayoutParams();
                    marginParams.setMargins(0, 0, 0, 0);
                    rvMyOrders.setLayoutParams(marginParams);
                    llViewMore.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the list and the visibility of the other views are left as they
            // were.
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // The failure message is shown as given to the callback. This applies to the first load as
        // well as to View More.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
        // A failed View More page is asked for again on the next tap.
        if (skip > 0) {
            skip = skip - 5;
        }
    }

    private void setOrderListDataFromServer(JSONArray jsonArray) {
        try {
            // Rows are added to listMyOrder one by one as they parse. An exception partway through
            // ends the loop and skips the adapter rebuild at the end.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // None of these three reads keeps its value. A missing or non-numeric order_status
                // or payment_mode, or a missing oscancel, throws here and ends the whole loop
                // through the outer catch.
                jsonObject.getInt("order_status");
                jsonObject.getInt("payment_mode");
                jsonObject.getString("oscancel");

                Boolean flag = true;

                if (flag) {
                    ModelMyOrder modelMyorder = new ModelMyOrder();
                    // getString throws on a missing key. A JSON number comes back as its text, so
                    // amounts are stored as strings.
                    modelMyorder.setId(jsonObject.getString("id"));
                    modelMyorder.setOrder_code(jsonObject.getString("order_code"));
                    modelMyorder.setOrder_date(jsonObject.getString("order_date"));
                    modelMyorder.setOrder_payable_amount(jsonObject.getString("order_payable_amount"));
                    modelMyorder.setOrder_status_msg(jsonObject.getString("order_status_msg"));
                    modelMyorder.setOrderproducts(jsonObject.getString("orderproducts"));

                    modelMyorder.setDiscount(jsonObject.getString("order_discount"));
                    modelMyorder.setOrder_total_amount(jsonObject.getString("order_total_amount"));
                    // The setter name is used as it stands. It takes the localmafiya_discount key.
                    modelMyorder.setLocalmafiyadiscount(jsonObject.getString("localmafiya_discount"));
                    modelMyorder.setPaidfromwallet(jsonObject.getString("paidfrom_wallet"));
                    modelMyorder.setShipping_charge(jsonObject.getString("shipping_charge"));
                    modelMyorder.setOscancel(jsonObject.getString("oscancel"));
                    modelMyorder.setOsdelivered(jsonObject.getString("osdelivered"));


                    // The whole row is kept as JSON text, and onItemClickListener passes it to the
                    // detail screen as the "data" extra.
                    modelMyorder.setData(jsonObject.toString());
                    listMyOrder.add(modelMyorder);
                }
            }

            // Only this page's row count is tested, not the list size. A full page of 5 passes
            // totalData > 4, which shows View More and makes room for it with the 40dp margin. A
            // page of 3 fails the test, so the margin goes to 0 and View More is hidden.
            int totalData = jsonArray.length();
            if (totalData > 4) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rvMyOrders.getLayoutParams();
                marginParams.setMargins(0, 0, 0, padding_40dp);
                rvMyOrders.setLayoutParams(marginParams);
                llViewMore.setVisibility(View.VISIBLE);
            } else {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) rvMyOrders.getLayoutParams();
                marginParams.setMargins(0, 0, 0, 0);
                rvMyOrders.setLayoutParams(marginParams);
                llViewMore.setVisibility(View.GONE);
            }

            // A new adapter is built over the same listMyOrder for every page instead of notifying
            // the old one.
            adapterMyOrders = new AdapterMyOrders(context, MyOrdersActivity.this, listMyOrder);
            rvMyOrders.setAdapter(adapterMyOrders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels with TypedValue.applyDimension and truncates the float result. For
     * example, 40dp at density 2.625 gives 105.0, which becomes 105. init rounds its own 40dp
     * value instead.
     */
    public static int getPixelValue(Context context, int dp) {
        Resources resources = context.getResources();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        );
    }

    @Override
    public void onItemClickListener(int position, int action) {
        // Only action 1 opens the detail screen. Request code 100 is the value onActivityResult
        // checks.
        if (action == 1) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("data", listMyOrder.get(position).getData());
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is a custom result code, not RESULT_OK (-1). Any other result, or pressing back on
        // the detail screen, leaves the list as it is.
        if (requestCode == 100 && resultCode == 200) {
            // Paging appends to listMyOrder, so a reload has to start from an empty list and
            // offset 0. Otherwise the first page would be added after the old rows. The adapter
            // shows the same list, so it is emptied too and no old row stays to be tapped.
            listMyOrder.clear();
            adapterMyOrders.notifyDataSetChanged();
            skip = 0;
            getOrderData();
        }

    }

}
