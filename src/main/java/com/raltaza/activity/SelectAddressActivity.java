/*
 * Fetches the signed-in customer's addresses from the server and rebuilds the screen from the
 * reply, one inflated row per address with edit and deliver buttons. onCreate sets up the views
 * and a finishing broadcast receiver in init, then calls getAddressList. The reply is handled in
 * onPostRequestSucess, which clears llAddress and adds rows through addAddressRow. The add button
 * and each row's edit button both open AddAddressActivity for a result, and onActivityResult
 * fetches the list again on result 201. The receiver registered in init is unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelAddress;
import com.raltaza.R;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The step between the cart and checkout: the signed-in customer's saved addresses. An address
 * can be edited, or chosen to deliver the order to, which opens the checkout; new addresses are
 * added here too. The list reloads when the address screen reports a save (result 201).
 */
public class SelectAddressActivity extends AppCompatActivity implements ListenerPostData {
    /**
     * Set to this activity in onCreate and used as the Context for intents, toasts and the
     * request.
     */
    Context context;
    LinearLayout llAddress;
    TextView txtNoData;
    /**
     * Kept in a field so that onDestroy unregisters the same receiver object that init registered.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        context = this;
        // init must run before getAddressList, because the reply handler writes into llAddress and
        // txtNoData.
        init();
        setToolbar();
        getAddressList();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was given the
        // toolbar just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Address");
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void init() {
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        findViewById(R.id.btnAddAddress).setOnClickListener(v -> {
            Intent intent = new Intent(context, AddAddressActivity.class);
            // Page "1" marks the add path; the edit button in addAddressRow sends "2" together
            // with the address data.
            intent.putExtra("page", "1");
            // Request code 100 is shared with the edit path; onActivityResult checks only the
            // result code, not this code.
            startActivityForResult(intent, 100);
        });

        // Like the cart before it, this screen closes on logout and once the order is placed.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        filter.addAction("com.package.ORDER_COMPLETED");
        // Both broadcast actions end the screen the same way, and the received intent is not
        // inspected.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Paired with the unregisterReceiver call in onDestroy so the receiver does not outlive
        // the activity.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void getAddressList() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        // Request code 1 is passed, but neither reply handler reads it, since this screen makes
        // only this one kind of request.
        new AsyncPostDataResponse(context, 1, nameValuePairList, getString(R.string.url_base) + getString(R.string.url_customer_address_list));
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            // Expected shape: {"commandResult":{"success":1,"data":{"address":[...]}}}, or success
            // other than 1 with a "message".
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            if (commandResult.getInt("success") == 1) {
                JSONArray addresses = commandResult.getJSONObject("data").getJSONArray("address");
                // Cleared first so that a reload after result 201 replaces the rows instead of
                // appending a second copy of every address.
                llAddress.removeAllViews();
                for (int i = 0; i < addresses.length(); i++) {
                    addAddressRow(addresses.getJSONObject(i));
                }
                // The no-data text shows only when the server returns zero addresses; with one or
                // more rows it is hidden.
                txtNoData.setVisibility(addresses.length() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // Any success value other than 1 shows the server's message and leaves the rows
                // already on screen untouched.
                Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A malformed reply ends here after printing the trace; if row k fails, rows 0 to k-1
            // stay added and txtNoData keeps its previous visibility.
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String msg) {
        // A request failure only shows its message; the list is not requested again.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * One row per address ({Id, address1, address2, city, state, zipcode, latitude, longitude}).
     */
    private void addAddressRow(final JSONObject address) throws JSONException {
        // Inflated against llAddress with attachToRoot false so the parent's layout params apply,
        // and it is attached once by addView at the end.
        View row = getLayoutInflater().inflate(R.layout.row_select_address, llAddress, false);
        ((TextView) row.findViewById(R.id.txtAddress)).setText(address.getString("address1") + ", " + address.getString("address2")
                + "\n" + address.getString("city") + ", " + address.getString("state") + " - " + address.getString("zipcode"));
        // Edit sends the address twice: as a ModelAddress in "data" and as its raw JSON text in
        // "add_data"; optString yields "" for a missing key instead of throwing.
        row.findViewById(R.id.txtEdit).setOnClickListener(v -> {
            ModelAddress modelAddress = new ModelAddress();
            modelAddress.setId(address.optString("Id"));
            modelAddress.setAddress1(address.optString("address1"));
            modelAddress.setAddress2(address.optString("address2"));
            modelAddress.setCity(address.optString("city"));
            modelAddress.setState(address.optString("state"));
            modelAddress.setZipcode(address.optString("zipcode"));
            Intent intent = new Intent(context, AddAddressActivity.class);
            intent.putExtra("page", "2");
            intent.putExtra("add_data", address.toString());
            intent.putExtra("data", modelAddress);
            startActivityForResult(intent, 100);
        });
        // Deliver opens checkout with startActivity, not for a result, passing the whole address
        // JSON plus zipcode, latitude and longitude as separate strings; a missing key arrives as
        // "".
        row.findViewById(R.id.txtDeliverHere).setOnClickListener(v -> {
            Intent intent = new Intent(context, CheckOutActivity.class);
            intent.putExtra("add_data", address.toString());
            intent.putExtra("pincode", address.optString("zipcode"));
            intent.putExtra("latitude", address.optString("latitude"));
            intent.putExtra("longitude", address.optString("longitude"));
            startActivity(intent);
        });
        // Added last, so a JSONException from getString while building the text leaves this row
        // unattached.
        llAddress.addView(row);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 201 causes a refetch; cancelling or any other result code keeps the current list.
        if (resultCode == 201) {
            getAddressList();
        }
    }
}
