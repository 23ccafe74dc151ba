/*
 * Fetches the merchant's contact record once, when the screen is created, and renders it as a
 * bold-labelled address, phone and email, plus a list of further addresses. onCreate runs init,
 * which registers a logout receiver, binds the views and sends the POST. The reply arrives in
 * onPostRequestSucess, which hands the data object to setContactusDataFromServer; that method
 * fills vendorinfoarr, otheraddarr and listAddress. Taps on the main rows and on list items then
 * read those shared fields to build map, dial or email intents. A logout broadcast or the
 * toolbar's up arrow closes the screen.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelOtherAddress;
import com.raltaza.R;
import com.raltaza.adapter.AdapterOtherAddressList;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the vendor's contact details and its other addresses, each of which can be opened on a map
 * or dialed. The tap handlers read vendorinfoarr and otheraddarr, which only
 * setContactusDataFromServer fills from the server response; until then vendorinfoarr is empty and
 * the rows open nothing.
 */
public class ContactUsActivity extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {
    Bundle bundle;
    Context context;
    Toolbar toolbar;
    RecyclerView rvOtherAddress;
    RelativeLayout rlPhone, rlQuery, rlAddress;
    LinearLayoutManager linearLayoutManager;
    TextView txtAddress, txtPhone, txtQuery, txtOtherAddress;
    /**
     * Starts as an empty array, so getJSONObject(0) in the tap handlers throws a caught
     * JSONException instead of a NullPointerException. It is replaced wholesale by the server's
     * vendorinfo array, and only the first element of that array is ever read.
     */
    JSONArray vendorinfoarr = new JSONArray();
    /**
     * Raw server array of other addresses. Its indices match listAddress because both are built in
     * the same loop order, which onItemClickListener relies on when it reads the phone from here
     * but the coordinates from listAddress.
     */
    JSONArray otheraddarr;
    /**
     * Models shown by the adapter, one per otheraddarr entry; the list is created only when that
     * array is non-empty.
     */
    ArrayList<ModelOtherAddress> listAddress;
    /**
     * Kept in a field so that onDestroy unregisters the same instance that init registered.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        context = this;
        // init must run before setListener because the listeners are attached to views that init
        // looks up.
        init();
        setListener();
        setToolbar();
    }

    private void setListener() {
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the first vendorinfo entry is used. Its nested merchantid object
                    // carries the coordinates as strings, e.g. "12.97", which are parsed to
                    // doubles before the map link is built.
                    JSONObject vendorInfo = vendorinfoarr.getJSONObject(0);
                    JSONObject jsonObjectMerchant = vendorInfo.getJSONObject("merchantid");
                    String latitude = jsonObjectMerchant.getString("latitude");
                    String longitude = jsonObjectMerchant.getString("longitude");
                    getLocationOnMap(Double.parseDouble(latitude), Double.parseDouble(longitude));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject vendorInfo = vendorinfoarr.getJSONObject(0);
                    JSONObject jsonObjectMerchant = vendorInfo.getJSONObject("merchantid");
                    String phone = jsonObjectMerchant.getString("phone");
                    // The phone is dialled as written, keeping a leading zero, spaces and dashes.
                    getDialPad(phone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        rlQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askQuery();
            }
        });
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        // Any component that sends this action finishes this screen.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        //register the receiver
        registerReceiver(broadcastReceiver, intentFilter);

        rlQuery = (RelativeLayout) findViewById(R.id.rlQuery);
        rlAddress = (RelativeLayout) findViewById(R.id.rlAddress);
        rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtQuery = (TextView) findViewById(R.id.txtQuery);
        rvOtherAddress = (RecyclerView) findViewById(R.id.rvOtherAddress);
        txtOtherAddress = (TextView) findViewById(R.id.txtOtherAddress);

        // The heading over the other-address list stays hidden until a response shows at least one
        // such address.
        txtOtherAddress.setVisibility(View.GONE);
        // Stops the list from taking part in nested scrolling with an enclosing scrolling parent.
        rvOtherAddress.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOtherAddress.setLayoutManager(linearLayoutManager);
        bundle = getIntent().getExtras();

        // Called last, so every view the response handler writes to is already bound.
        getContactusData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in init; registration happens once per activity
        // instance, so it is removed once here.
        unregisterReceiver(broadcastReceiver);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty string leaves the action bar with no title text beside the up arrow.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getContactusData() {
        // Without a network the request is skipped silently: no toast is shown, and the rows keep
        // their layout text.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("vendordid", AppUtils.getMerchantId(context)));

                String url = getString(R.string.url_base) + getString(R.string.url_contactus);
                // Request code 1 matches the only branch in onPostRequestSucess, so responses
                // carrying other codes are ignored.
                new AsyncPostDataResponse(context, 1, nameValuePairList, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        if (requestCode == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectCommand = jsonObject.getJSONObject("commandResult");
                // Expected shape is {"commandResult":{"success":1,"data":{...}}}. Any other
                // success value is dropped without a message, and a malformed body is only logged.
                if (jsonObjectCommand.getInt("success") == 1) {
                    JSONObject jsonObjectData = jsonObjectCommand.getJSONObject("data");
                    setContactusDataFromServer(jsonObjectData);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // The failure text is shown as given, whatever the request code.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
    }

    private void setContactusDataFromServer(JSONObject jsonObjectData) {
        try {
            // A missing key anywhere below throws JSONException, which skips the rest of the
            // method. A missing vendorAdd shows nothing, while a missing vendorOtherAdd leaves the
            // three texts set but builds no list.
            JSONObject jsonObjectAddress = jsonObjectData.getJSONObject("vendorAdd");
            vendorinfoarr = jsonObjectData.getJSONArray("vendorinfo");
            // Example: shopname "A", address "1 Road", city "X", state "Y" and pincode "100" give
            // "A, 1 Road, X, Y \nPincode: 100", shown over two lines.
            String address = vendorinfoarr.getJSONObject(0).getString("shopname") +
                    ", " + jsonObjectAddress.getString("address") + ", " + jsonObjectAddress.getString("cityname")
                    + ", " + jsonObjectAddress.getString("statename") + " \nPincode: " + jsonObjectAddress.getString("pincode");
            // The leading newline puts the email on its own line under the bold label.
            String query = "\n" + vendorinfoarr.getJSONObject(0).getJSONObject("merchantid").getString("email");
            String phone = vendorinfoarr.getJSONObject(0).getJSONObject("merchantid").getString("phone");

            Spannable spn111 = new SpannableString("Address: " + address);
            // The bold span covers characters 0 to 8 exclusive, exactly "Address:" (8 characters),
            // leaving the space and the value regular. The spans below use 6 for "Phone:" and 14
            // for "For any query:" in the same way.
            spn111.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAddress.setText(spn111);

            Spannable spn112 = new SpannableString("Phone: " + phone);
            spn112.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPhone.setText(spn112);

            Spannable spn113 = new SpannableString("For any query: " + query);
            spn113.setSpan(new StyleSpan(Typeface.BOLD), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtQuery.setText(spn113);

            otheraddarr = jsonObjectData.getJSONArray("vendorOtherAdd");
            // An empty array only hides the heading; the list keeps whatever adapter it had, which
            // is none after the first response.
            if (otheraddarr.length() > 0) {
                listAddress = new ArrayList<ModelOtherAddress>(otheraddarr.length());
                listAddress.clear();
                // Each entry needs address, cityname, statename, pincode, phone, latitude and
                // longitude. One missing key stops the loop, and no adapter is set.
                for (int i = 0; i < otheraddarr.length(); i++) {
                    JSONObject jsonObject = otheraddarr.getJSONObject(i);
                    ModelOtherAddress modelOtherAddress = new ModelOtherAddress();
                    String othersAddress = jsonObject.getString("address") +
                            ", " + jsonObject.getString("cityname") + ", " + jsonObject.getString("statename")
                            + " \nPincode: " + jsonObject.getString("pincode");
                    String othersPhone = jsonObject.getString("phone");
                    modelOtherAddress.setAddress(othersAddress);
                    modelOtherAddress.setPhone(othersPhone);
                    modelOtherAddress.setLatitude(jsonObject.getString("latitude"));
                    modelOtherAddress.setLongitude(jsonObject.getString("longitude"));
                    listAddress.add(modelOtherAddress);
                }
                // Passing this as the listener routes item taps to onItemClickListener with the
                // row position.
                AdapterOtherAddressList adapterOtherAddressList = new AdapterOtherAddressList(context, listAddress, this);
                rvOtherAddress.setAdapter(adapterOtherAddressList);
                txtOtherAddress.setVisibility(View.VISIBLE);
            } else {
                txtOtherAddress.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getLocationOnMap(double latitude, double longitude) {
        // Locale.ENGLISH keeps the decimal point a dot even in locales that use a comma. %f prints
        // six decimals, so 12.97 and 77.59 become q=loc:12.970000,77.590000.
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f", latitude, longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    private void getDialPad(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    private void askQuery() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/html");
            String text = vendorinfoarr.getJSONObject(0).getJSONObject("merchantid").getString("email");
            // EXTRA_EMAIL takes a String array, here holding the single merchant email.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{text});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject:");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            // createChooser makes the app picker appear on every tap rather than going to a
            // remembered default.
            startActivity(Intent.createChooser(intent, "Ask Qurey!"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int from) {
        // from tells which part of the row was tapped; values other than 1 and 2 are ignored.
        if (from == 1) {
            //Show the address on the map
            getLocationOnMap(Double.parseDouble(listAddress.get(position).getLatitude()),
                    Double.parseDouble(listAddress.get(position).getLongitude()));
        } else if (from == 2) {
            //Dial the address's phone number
            try {
                // The phone is read from the raw array at the same position, which matches
                // listAddress because both follow the same order.
                JSONObject jsonObject = otheraddarr.getJSONObject(position);
                String phone = jsonObject.getString("phone");
                getDialPad(phone);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
