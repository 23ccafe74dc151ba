/*
 * Runs the checkout screen: it shows the chosen address, loads the cart, charges, outlets, coupons
 * and delivery rules from the server, lets the user adjust these, and then places the order. The
 * address and checkout request come from the intent extras in onCreate. Every server reply returns
 * through onPostRequestSucess, which branches on the request code: 1 is a full reload, 2 places
 * the order, and 4 refreshes only the charges. Delivery method, payment method, slot, coupon state
 * and outlet choice are kept in fields that listeners change and that each later request reads.
 * Placing an order goes through isValidDetail, then sendCheckOutData, then the code-2 branch.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelCheckOut;
import com.raltaza.R;
import com.raltaza.adapter.AdapterDeliveryCart;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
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

/**
 * Implements OnCustomItemClicListener for taps on cart rows and ListenerPostData to receive the
 * results of the asynchronous POST requests it starts with itself as context.
 */
@SuppressWarnings("ALL")
public class CheckOutActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    TextView tvAddLine1, tvAddLine2, tvCity, tvState, tvTotalPrice, tvBtnTotal, tvAmountPayable, tvQuanityShow, tvDiscount, tvPaidfromWallet, txtWalletBalance,
            tvShippingCharge, tvChangeAdd, tvCoupons, txtShipping, txtShippingMsg, chooseDeliverySlot, txtLocalmafiyaDiscount, txtLocalmafiyaDiscountValue,txtCouponDiscount;
    EditText edtComment, edtCouponCode;
    RecyclerView rvMyCart;
    LinearLayoutManager linearLayoutManager;
    AdapterDeliveryCart adapterMyCart;
    ArrayList<ModelCheckOut> listCart;
    Context context;
    RelativeLayout rlContinue, rlMain, rlShipping, rlShippingOption, rlPickup, rlTermsAndConditions, rlPayFromWallet, rlSuperFastDelivery, rlchooseDeliverySlot,
            rlOutlets, rlLocalmafiyaDiscount, rlWebView;
    ImageView imgShipping, imgPickup, imgTermsAndConditions, imgFastDelivery;
    /**
     * strDeliveryMethod is "1" for shipping and "2" for pickup. It is "0" when the user declined
     * the pickup offer for an undeliverable pincode. strPaymentId starts at "1" and is sent with
     * every checkout-data request.
     */
    String strDeliveryMethod = "1", strPaymentId = "1";
    RadioGroup rgPaymentMethod, rgSlots;
    RadioButton rbCardPayment, rbCOD, rbSlot1, rbSlot2, rbSlot3, rbSlot4;
    Button btnApply, btnViewInDetail;
    /**
     * strSlotId stays "0" unless slots are visible at validation time. strBillingAddId is the
     * address "Id" from the intent extras and is sent as both the billing and the delivery
     * address.
     */
    String strSlotId = "0", strBillingAddId = "";
    Bundle bundle;
    ProgressBar progressbar;
    CardView cvAddress ,cvSlotsDelivery, cvOutlets;
    /**
     * strDeliverby comes from the delivery info. strTotalAmount and strShippingCharge are the last
     * values setTotalCharges received and are sent unchanged when the order is placed.
     */
    String strDeliverby = "" , strTotalAmount= "" , strShippingCharge = "";
    /**
     * Set by setDeliveryInfo from "deliverinslots"; isValidDetail requires a slot only while this
     * is true.
     */
    boolean isSlotVisible = false;
    ScrollView scrollView;
    boolean fastDelivery = false;
    String strFastDelivery = "";
    WebView web;
    String urlForWebView = "";
    String packageName = "";
    /**
     * Sent as the "orderfrom" request parameter; onCreate changes it to "3" for one specific
     * application package name.
     */
    String orderfrom = "7";
    Boolean termsAndCondtion = false, isCouponApplied = false;
    /**
     * Coupon list from the last full load. It is passed as text to the offers screen and decides
     * whether the coupons link is shown.
     */
    JSONArray couponData;
    Spinner spnOutlets;
    /**
     * outletList, outletIdList and outletDistanceList are parallel, and index i in each matches
     * spinner position i. They hold entries only when the server returns more than one outlet.
     */
    ArrayList<String> outletList = new ArrayList<>();
    ArrayList<String> outletIdList = new ArrayList<>();
    ArrayList<Double> outletDistanceList = new ArrayList<>();
    /**
     * Checkout object from the latest successful full load (request code 1); the outlet listener
     * reads its delivery info.
     */
    JSONObject checkoutObj;
    String selectedOutletId = "";
    TextView txtSelectedOutlet, txtOutletWarning;
    /**
     * Largest delivery distance in km, read from "delivery_range_km"; selected outlet distances
     * are compared against it.
     */
    double maxDeliveryRange;
    /**
     * True while the outlet distance warning is shown. isValidDetail uses it to block shipping
     * from an out-of-range outlet and to require a method when strDeliveryMethod is "0".
     */
    boolean isOutletWarningVisible;

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        context = this;

        // Compares the application's own package name case-insensitively and switches orderfrom to
        // "3" on a match; every other build keeps "7".
        packageName = getApplicationContext().getPackageName();
        if (packageName.equalsIgnoreCase("com.localmafiya")) {
            orderfrom = "3";
        }

        // init must run before setListner because the listeners are attached to views that init
        // looks up.
        init();
        setListner();
        setToolbar();
        cvAddress.setFocusable(true);


        // The address and the checkout load both depend on the extras. Listeners later reread
        // "pincode", "latitude" and "longitude" from this same bundle for every refresh.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            setAddress(bundle.getString("add_data"));
            getCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
        }
    }

    /**
     * Puts the toolbar in the action bar with an empty title; the up arrow simply finishes the
     * activity.
     */
    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Binds every view once and sets the initial state. Continue stays disabled until a checkout
     * load succeeds, COD starts checked, and the coupon-savings line starts hidden. The cart list
     * sits in a scroll view, so its nested scrolling is turned off.
     */
    private void init() {
        tvDiscount = findViewById(R.id.tvDiscount);
        tvShippingCharge = findViewById(R.id.tvShippingCharge);
        tvTotalPrice = findViewById(R.id.tvTotalPrice);
        tvQuanityShow = findViewById(R.id.tvTotalItem);
        tvBtnTotal = findViewById(R.id.tvBtnTotal);
        tvAmountPayable = findViewById(R.id.tvAmountPayable);
        txtShipping = findViewById(R.id.txtShipping);
        txtShippingMsg = findViewById(R.id.txtShippingMsg);
        tvPaidfromWallet = findViewById(R.id.tvPaidfromWallet);
        txtWalletBalance = findViewById(R.id.txtWalletBalance);

        tvAddLine1 = findViewById(R.id.tvAddLine1);
        tvAddLine2 = findViewById(R.id.tvAddLine2);
        tvCity = findViewById(R.id.tvCity);
        tvState = findViewById(R.id.tvState);

        tvCoupons = findViewById(R.id.tvCoupons);
        chooseDeliverySlot = findViewById(R.id.chooseDeliverySlot);
        txtLocalmafiyaDiscount = findViewById(R.id.txtLocalmafiyaDiscount);
        txtLocalmafiyaDiscountValue = findViewById(R.id.txtLocalmafiyaDiscountValue);

        edtComment = findViewById(R.id.edtComment);
        edtCouponCode = findViewById(R.id.edtCouponCode);

        btnApply = findViewById(R.id.btnApply);
        btnViewInDetail = findViewById(R.id.btnViewInDetail);

        progressbar = findViewById(R.id.progressbar);

        cvAddress = findViewById(R.id.cvAddress);

        cvSlotsDelivery = findViewById(R.id.cvSlotsDelivery);

        tvChangeAdd = findViewById(R.id.tvChangeAdd);
        rlContinue = findViewById(R.id.rlContinue);
        rlContinue.setEnabled(false);
        rlMain = findViewById(R.id.rlMain);
        rlShippingOption = findViewById(R.id.rlShippingOption);
        rlPickup = findViewById(R.id.rlPickup);
        rlchooseDeliverySlot = findViewById(R.id.rlchooseDeliverySlot);
        rlShipping = findViewById(R.id.rlShipping);
        rlTermsAndConditions = findViewById(R.id.rlTermsAndConditions);
        rlPayFromWallet = findViewById(R.id.rlPayFromWallet);
        rlLocalmafiyaDiscount = findViewById(R.id.rlLocalmafiyaDiscount);

        imgShipping = findViewById(R.id.imgShipping);
        imgPickup = findViewById(R.id.imgPickup);
        imgTermsAndConditions = findViewById(R.id.imgTermsAndConditions);

        rgPaymentMethod = findViewById(R.id.rgPaymentMethod);
        rgSlots = findViewById(R.id.rgSlots);

        rbCOD = findViewById(R.id.rbCOD);
        rbCardPayment = findViewById(R.id.rbCardPayment);
        rbCOD.setChecked(true);

        rvMyCart = findViewById(R.id.rvMyCart);
        rvMyCart.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyCart.setLayoutManager(linearLayoutManager);

        rlSuperFastDelivery = findViewById(R.id.rlSuperFastDelivery);
        imgFastDelivery = findViewById(R.id.imgFastDelivery);
        scrollView = findViewById(R.id.scrollView);

        txtCouponDiscount =findViewById(R.id.txtCouponDiscount);
        txtCouponDiscount.setVisibility(View.GONE);

        web = findViewById(R.id.webview);
        rlWebView = findViewById(R.id.rlWebView);

        spnOutlets = findViewById(R.id.spnOutlets);
        rlOutlets = findViewById(R.id.rlOutlets);

        txtSelectedOutlet = findViewById(R.id.txtSelectedOutlet);
        txtOutletWarning = findViewById(R.id.txtOutletWarning);
        cvOutlets = findViewById(R.id.cvOutlets);
        rlOutlets.requestFocus();

        // Listens for the app-wide logout broadcast so this screen closes when the user logs out
        // elsewhere. onDestroy unregisters the same receiver instance.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);

    }

    /**
     * Unregisters the receiver registered in init; the two calls must stay paired or the receiver
     * leaks or the unregister throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Wires every control to the shared state fields. Most choices that can change the price then
     * call getLimitedCheckOutData (request code 4) so the totals are recalculated by the server.
     */
    private void setListner() {

        // Tapping the outlet row opens the spinner's dropdown, so the whole row acts as the
        // picker.
        rlOutlets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spnOutlets.performClick();
            }
        });

        // On each outlet choice, records its id and label, then checks its distance when delivery
        // is available on the pincode. For example, with a 5.0 km range and an outlet at 7.5 km, a
        // dialog offers pickup or cancel. An outlet at 3.0 km selects shipping and refreshes the
        // totals.
        spnOutlets.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                final String item = parent.getItemAtPosition(position).toString();
                selectedOutletId = outletIdList.get(position);
                txtSelectedOutlet.setText(outletList.get(position));
                Log.e("selectedOutlet: ",item + selectedOutletId);

                try {
                    // Reads checkoutObj, which exists only after a successful full load;
                    // setOutletsData is called after checkoutObj is assigned, so the spinner only
                    // has entries by then.
                    if (checkoutObj.getJSONObject("delivery-info").getInt("is_delivery_avaialble_on_pincode") == 1) {
                        if(outletDistanceList.get(position) > maxDeliveryRange){

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Invalid Distance")
                                    .setCancelable(false)

                                    .setMessage("Sorry! Delivery is only available in " + maxDeliveryRange
                                            + "Km. Your selected outlet is " + String.valueOf(outletDistanceList.get(position))
                                             + " Km. Either choose PICKUP or change outlet." )
                                    .setPositiveButton("Choose Pickup", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            txtOutletWarning.setVisibility(View.GONE);
                                            isOutletWarningVisible = false;
                                            imgPickup.setImageResource(R.drawable.selected_green_radio_button);
                                            imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                                            strDeliveryMethod = "2";
                                            rbCOD.setText("Cash on Pick Up");
                                            rlShipping.setVisibility(View.VISIBLE);
                                            getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        // Cancel keeps the current delivery method but shows a
                                        // persistent warning and sets isOutletWarningVisible,
                                        // which later makes isValidDetail reject shipping from
                                        // this outlet.
                                        public void onClick(DialogInterface dialog, int id) {
                                            txtOutletWarning.setText("Sorry! Delivery is only available in " + maxDeliveryRange
                                                    + "Km. Your selected outlet is " + String.valueOf(outletDistanceList.get(position))
                                                    + " Km. Either choose PICKUP or change outlet.");
                                            txtOutletWarning.setVisibility(View.VISIBLE);
                                            isOutletWarningVisible = true;
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();

                        } else {
                            imgShipping.setImageResource(R.drawable.selected_green_radio_button);
                            imgPickup.setImageResource(R.drawable.unselected_grey_radio_button);
                            strDeliveryMethod = "1";
                            rbCOD.setText("COD");
                            txtOutletWarning.setVisibility(View.GONE);
                            isOutletWarningVisible = false;
                            rlShipping.setVisibility(View.VISIBLE);

                            getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
                        }
                    }

                    // The dialog above is asynchronous, so this check sees the warning state from
                    // before the user answers; it only rewrites an already visible warning for the
                    // newly chosen outlet.
                    if(isOutletWarningVisible){
                        txtOutletWarning.setText("Sorry! Delivery is only available in " + maxDeliveryRange
                                + "Km. Your selected outlet is " + String.valueOf(outletDistanceList.get(position))
                                + " Either choose PICKUP or change outlet.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Continue validates the screen state and only then sends the order; failed validation
        // shows its own message or focuses the relevant row.
        rlContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("strDeliveryMethod+++", "Delivery Mathod = " + strDeliveryMethod);
                rlOutlets.clearFocus();
                if (isValidDetail()) {
                    sendCheckOutData();
                }

            }
        });

        // Changing the address returns to the previous screen, where the address was picked.
        tvChangeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Selecting shipping sets method "1" and refreshes the charges. It then moves the spinner
        // back to the first outlet; if that changes the selection, the spinner listener repeats
        // the distance check for that outlet.
        rlShippingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgShipping.setImageResource(R.drawable.selected_green_radio_button);
                imgPickup.setImageResource(R.drawable.unselected_grey_radio_button);
                strDeliveryMethod = "1";
                rbCOD.setText("COD");

                rlShipping.setVisibility(View.VISIBLE);
                getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
                // the outlet picker only holds entries when the store has several outlets
                if (outletIdList.size() > 0) {
                    spnOutlets.setSelection(0);
                    selectedOutletId = outletIdList.get(0);
                }
            }
        });

        rlPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Picking pickup makes the outlet distance warning irrelevant, so it is cleared.
                txtOutletWarning.setVisibility(View.GONE);
                isOutletWarningVisible = false;

                imgPickup.setImageResource(R.drawable.selected_green_radio_button);
                imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                strDeliveryMethod = "2";
                rbCOD.setText("Cash on Pick Up");

                rlShipping.setVisibility(View.VISIBLE);
                getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
            }
        });

        // The button's behaviour is chosen by its current text, which setCouponData switches
        // between "Apply" and "Remove". Apply sends the entered code. Remove clears it and reloads
        // the full checkout data without a coupon.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtCouponCode.getText().toString().equalsIgnoreCase("")) {

                    if (btnApply.getText().toString().equalsIgnoreCase("Apply")) {
                        sendAppliedCoupon();
                    } else if (btnApply.getText().toString().equalsIgnoreCase("Remove")) {
                        edtCouponCode.setText("");
                        isCouponApplied = false;
                        getCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
                    }
                } else {
                    Toast.makeText(context, "Please enter coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Toggles the fast-delivery checkbox image and flag, then refreshes the totals.
        rlSuperFastDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fastDelivery) {
                    imgFastDelivery.setImageResource(R.drawable.ic_uncheck_red);
                    fastDelivery = false;
                    strFastDelivery = "0";
                    getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
                } else {
                    imgFastDelivery.setImageResource(R.drawable.ic_check_red);
                    fastDelivery = true;
                    strFastDelivery = "1";
                   getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
                }
            }
        });

        // Only flips the terms flag and its checkbox image; isValidDetail refuses to continue
        // while it is false.
        rlTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsAndCondtion) {
                    imgTermsAndConditions.setImageResource(R.drawable.ic_uncheck_red);
                    termsAndCondtion = false;
                } else {
                    imgTermsAndConditions.setImageResource(R.drawable.ic_check_red);
                    termsAndCondtion = true;
                }
            }
        });

        // Payment method is a request parameter for the charge calculation, so each payment choice
        // records its id and refreshes the totals.
        rbCardPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strPaymentId = "2";
                getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
            }
        });

        rbCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strPaymentId = "1";
                getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
            }
        });

        // Opens the refund URL received in the last full load; before that load it is the empty
        // string.
        btnViewInDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivityForCheckOut.class);
                intent.putExtra("title", "Return Policy");
                intent.putExtra("url", urlForWebView);
                startActivity(intent);
            }
        });

        // Passes the loaded coupon list to the offers screen under request code 100. If coupons
        // have not loaded yet, the resulting exception is caught and nothing opens. A picked code
        // comes back through onActivityResult.
        tvCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent returnIntent = new Intent(context, AvailableStoreOffersActivity.class);
                    returnIntent.putExtra("coupondata", couponData.toString());
                    returnIntent.putExtra("ischeckout", "1");
                    startActivityForResult(returnIntent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the full checkout data (request code 1) with the current coupon, payment, delivery
     * method and address. The reply rebuilds the cart, outlets, totals, coupons and delivery
     * rules. Without a network connection it does nothing.
     */
    private void getCheckOutData(String strPinCode , String latitude , String longitude) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValuePairsList = new ArrayList<>();
                nameValuePairsList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairsList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairsList.add(new BasicNameValuePair("pincode", strPinCode));
                nameValuePairsList.add(new BasicNameValuePair("couponcode", edtCouponCode.getText().toString().trim()));
                nameValuePairsList.add(new BasicNameValuePair("paymentmethod", strPaymentId));
                nameValuePairsList.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairsList.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairsList.add(new BasicNameValuePair("orderfrom", orderfrom));
                nameValuePairsList.add(new BasicNameValuePair("addlatitude", latitude));
                nameValuePairsList.add(new BasicNameValuePair("addlongitude", longitude));

                String url = getString(R.string.url_base) + getString(R.string.url_mobile_checkout_data);

                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairsList, url);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the same parameters as getCheckOutData under request code 4, so the reply only updates
     * the charges. Continue is disabled until that reply arrives, so an order cannot be placed
     * with outdated totals.
     */
    private void getLimitedCheckOutData(String strPinCode , String latitude , String longitude) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                rlContinue.setEnabled(false);
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValuePairsList = new ArrayList<>();
                nameValuePairsList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairsList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairsList.add(new BasicNameValuePair("pincode", strPinCode));
                nameValuePairsList.add(new BasicNameValuePair("couponcode", edtCouponCode.getText().toString().trim()));
                nameValuePairsList.add(new BasicNameValuePair("paymentmethod", strPaymentId));
                nameValuePairsList.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairsList.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairsList.add(new BasicNameValuePair("orderfrom", orderfrom));
                nameValuePairsList.add(new BasicNameValuePair("addlatitude", latitude));
                nameValuePairsList.add(new BasicNameValuePair("addlongitude", longitude));

                String url = getString(R.string.url_base) + getString(R.string.url_mobile_checkout_data);

                new AsyncPostDataResponseNoProgress(context, 4, nameValuePairsList, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single callback for all POST replies, branching on the request code the request was started
     * with. A JSONException in the outer parsing hides the progress bar and leaves the screen as
     * it was.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {

            // Full load, used for the first load, for coupon apply and for coupon removal. On
            // success it fills every section. On failure it hides the scroll view and keeps
            // Continue disabled.
            if (requestCode == 1) {
                progressbar.setVisibility(View.GONE);
                JSONObject jsonObjectCommandResult = new JSONObject(response).getJSONObject("commandResult");
                if (jsonObjectCommandResult.getInt("success") == 1) {
                    btnApply.setEnabled(true);
                    rlContinue.setEnabled(true);
                    rlMain.setVisibility(View.VISIBLE);

                    checkoutObj = jsonObjectCommandResult.getJSONObject("data").getJSONObject("checkout");

                    urlForWebView = checkoutObj.getString("refund-url");

                    // The refund page loads with JavaScript on and caching off, so each full
                    // reload fetches a fresh copy.
                    web.getSettings().setJavaScriptEnabled(true);
                    web.loadUrl(urlForWebView);
                    web.getSettings().setAppCacheEnabled(false);
                    web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                    maxDeliveryRange = checkoutObj.getJSONObject("delivery-info").getDouble("delivery_range_km");

                    // Outlets are set before the delivery info, so the spinner adapter (there is one
                    // for several outlets) exists when the delayed setDeliveryInfo reads its position.
                    setOutletsData(checkoutObj.getJSONArray("outlets"));
                    setCartData(checkoutObj.getJSONArray("products"));
                    JSONObject amoutInfoObject = checkoutObj.getJSONObject("amount-info");
                    setTotalCharges(amoutInfoObject);

                    // A "hidefastdeivery" value of 1 hides the fast-delivery row; any other
                    // integer shows it.
                    if (amoutInfoObject.getInt("hidefastdeivery") == 1) {
                        rlSuperFastDelivery.setVisibility(View.GONE);
                    } else {
                        rlSuperFastDelivery.setVisibility(View.VISIBLE);
                    }

                    couponData = checkoutObj.getJSONArray("coupons");

                    if (couponData.length() > 0) {
                        tvCoupons.setVisibility(View.VISIBLE);
                    } else {
                        tvCoupons.setVisibility(View.GONE);
                    }

                    // Delivery info is applied one second later on the main thread. It may open a
                    // dialog and reads the spinner position, so it runs after the lines below have
                    // finished.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                setDeliveryInfo(checkoutObj.getJSONObject("delivery-info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);

                    // Coupon info is applied on every full load, so the Apply/Remove button always
                    // matches the server's view of the coupon.
                    setCouponData(checkoutObj.getJSONObject("coupon-info"));
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    rlContinue.setEnabled(false);
                    progressbar.setVisibility(View.GONE);
                    btnApply.setEnabled(true);
                }
            } else if (requestCode == 2) {
                try {
                    JSONObject jsonObjectCommandResult = new JSONObject(response).getJSONObject("commandResult");
                    if (jsonObjectCommandResult.getInt("success") == 1) {

                        JSONObject jsonCheckout = jsonObjectCommandResult.getJSONObject("data");

                        if (strPaymentId == "2") {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("title", "Payment");
                            // The payment page URL carries the user id, the server's order code,
                            // the stored name, phone and email, and the last payable amount from
                            // setTotalCharges.
                            intent.putExtra("url", getString(R.string.url_base_local) + "mobilepayment?page=merchant_input&id=" + AppUtils.getUserId(context) + "&ordercode=" + jsonCheckout.getString("orderCode") + "&firstname=" + AppUtils.getUsername(context) + "&lastname=" + AppUtils.getUsername(context) + "&phone=" + AppUtils.getUsermobile(context) + "&email=" + AppUtils.getUseremail(context) + "&amount=" + strTotalAmount);
                            startActivity(intent);
                        } else if (strPaymentId == "1") {
                            showConfirmationDialogue();
                        }
                    } else {
                        Toast.makeText(context, jsonObjectCommandResult.getString("message"), Toast.LENGTH_SHORT).show();
                        //login may have expired.. so redirect user to login
                        if(jsonObjectCommandResult.getString("message").contains("expired")) {
                            startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                try {
                    JSONObject jsonObjectCommandResult = new JSONObject(response).getJSONObject("commandResult");
                    if (jsonObjectCommandResult.getInt("success") != 1) {
                        Toast.makeText(context, jsonObjectCommandResult.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Charges-only refresh: on success it re-enables Continue and updates the totals from
            // "amount-info", leaving the cart, outlets and coupons untouched.
            if (requestCode == 4) {
                progressbar.setVisibility(View.GONE);
                JSONObject jsonObjectCommandResult = new JSONObject(response).getJSONObject("commandResult");
                if (jsonObjectCommandResult.getInt("success") == 1) {
                    rlContinue.setEnabled(true);
                    rlMain.setVisibility(View.VISIBLE);
                    JSONObject jsonObject = jsonObjectCommandResult.getJSONObject("data").getJSONObject("checkout");
                    setTotalCharges(jsonObject.getJSONObject("amount-info"));
                    JSONObject amoutInfoObject = jsonObject.getJSONObject("amount-info");
                } else {
                    rlContinue.setEnabled(false);
                    progressbar.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Any failed request shows the message and hides the progress bar; the enabled state of
     * Continue is left as it was.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Cart rows report fromWhere 1 when tapped; that opens product details with the row's product
     * id and quantity.
     */
    @Override
    public void onItemClickListener(int position, int fromWhere) {
        if (fromWhere == 1) {
            Intent intent = new Intent(context, ProductDetailActivityNew.class);
            intent.putExtra("productid", listCart.get(position).getProduct_id());
            intent.putExtra("quantity", listCart.get(position).getQuantity());
            startActivity(intent);
        }
    }

    /**
     * Fills the address card from the JSON in the "add_data" extra and keeps its "Id". If parsing
     * fails, the fields stay blank and strBillingAddId stays empty.
     */
    private void setAddress(String strAddData) {
        try {
            JSONObject jsonObject = new JSONObject(strAddData);
            tvAddLine1.setText(jsonObject.getString("address1"));
            tvAddLine2.setText(jsonObject.getString("address2"));
            tvCity.setText(jsonObject.getString("city"));
            tvState.setText(jsonObject.getString("state") + " - " + jsonObject.getString("zipcode"));
            strBillingAddId = jsonObject.getString("Id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the cart list from "products" and sets a fresh adapter each time. A missing
     * required key aborts the whole loop, and no adapter is set.
     */
    private void setCartData(JSONArray jsonArray) {
        try {
            listCart = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ModelCheckOut checkOut = new ModelCheckOut();
                checkOut.setId(jsonObject.getString("id"));
                checkOut.setQuantity(jsonObject.getString("quantity"));
                checkOut.setProduct_id(jsonObject.getString("product_id"));
                checkOut.setProduct_model_id(jsonObject.getString("product_model_id"));
                checkOut.setIspicking(jsonObject.getString("ispicking"));
                checkOut.setShiping(jsonObject.getString("shiping"));
                checkOut.setCod(jsonObject.getString("cod"));
                checkOut.setOnlinepayment(jsonObject.getString("onlinepayment"));
                checkOut.setProductsaleprice(jsonObject.getString("productsaleprice"));
                checkOut.setMaximumorderqty(jsonObject.getString("maximumorderqty"));
                checkOut.setStock(jsonObject.getString("stock"));
                checkOut.setName(jsonObject.getString("name"));
                checkOut.setModel_name(jsonObject.getString("model_name"));
                checkOut.setModel_mrp(jsonObject.getString("model_mrp"));
                checkOut.setImage(jsonObject.getString("image"));

                // A per-product coupon counts only when "flag" is "1". For example, flag "1" with
                // promo text "SAVE10" gives the message "Offer Applied ( SAVE10)". An empty object
                // or any other flag clears both discount fields.
                JSONObject coupon_info = jsonObject.getJSONObject("coupon_info");
                if (coupon_info.length() > 0) {
                    String flag = coupon_info.getString("flag");
                    String promoText = coupon_info.getString("promo_text");

                    if (flag.equalsIgnoreCase("1")) {
                        checkOut.setDiscount(coupon_info.getString("discountvalue"));
                        checkOut.setDiscountmsg("Offer Applied ( " + promoText + ")");
                    } else {
                        checkOut.setDiscount("");
                        checkOut.setDiscountmsg("");
                    }
                } else {
                    checkOut.setDiscount("");
                    checkOut.setDiscountmsg("");
                }

                // Ingredients and addons are copied only when the key is present, not JSON null
                // and not empty; otherwise the model keeps its defaults.
                if ((!jsonObject.isNull("ingredients")) && (!jsonObject.getString("ingredients").equalsIgnoreCase(""))) {
                    checkOut.setIngredients(jsonObject.getString("ingredients"));
                    checkOut.setIngredientTitle(jsonObject.getString("ingredientsTitle"));
                }

                if ((!jsonObject.isNull("addons")) && (!jsonObject.getString("addons").equalsIgnoreCase(""))) {
                    checkOut.setAddons(jsonObject.getString("addons"));
                    checkOut.setAddonTitle(jsonObject.getString("addonTitle"));
                }

                listCart.add(checkOut);
            }
            adapterMyCart = new AdapterDeliveryCart(context, this, listCart);
            rvMyCart.setAdapter(adapterMyCart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the charges from "amount-info". A shipping charge of "40" shows as "₹ 40", while "" or
     * "0" shows as "Free". The payable amount and the raw shipping charge are stored for the order
     * request.
     */
    private void setTotalCharges(JSONObject jsonObject) {
        try {
            if (!jsonObject.getString("shippingcharge").equalsIgnoreCase("") && !jsonObject.getString("shippingcharge").equalsIgnoreCase("0")) {
                tvShippingCharge.setText("\u20B9 " + jsonObject.getString("shippingcharge"));
            } else if (jsonObject.getString("shippingcharge").equalsIgnoreCase("0")) {
                tvShippingCharge.setText("Free");
            } else {
                tvShippingCharge.setText("Free");
            }

            // The wallet row is shown only when "isapplicablewallet" is "1"; other values leave
            // its visibility as it was.
            if (jsonObject.getString("isapplicablewallet").equalsIgnoreCase("1")) {
                rlPayFromWallet.setVisibility(View.VISIBLE);
                txtWalletBalance.setText("(Balance \u20B9 " + jsonObject.getString("walletbalance") + ")");
                tvPaidfromWallet.setText("-\u20B9 " + jsonObject.getString("paidfromwallet"));
            }

            // Same rule for the special discount row: a flag of "1" shows the text and the amount
            // as a deduction.
            if (jsonObject.getString("islocalmafiyadiscount").equalsIgnoreCase("1")) {
                rlLocalmafiyaDiscount.setVisibility(View.VISIBLE);
                txtLocalmafiyaDiscount.setText(jsonObject.getString("localmafiyadiscounttext"));
                txtLocalmafiyaDiscountValue.setText("-\u20B9 " + jsonObject.getString("localmafiyadiscount"));
            }

            tvTotalPrice.setText("\u20B9 " + jsonObject.getString("subtotal"));
            tvDiscount.setText("-\u20B9 " + jsonObject.getString("discount"));
            tvAmountPayable.setText("\u20B9 " + jsonObject.getString("payableamount"));
            jsonObject.getString("payableamount").equalsIgnoreCase("0");
            tvBtnTotal.setText("\u20B9 " + jsonObject.getString("payableamount"));
            strTotalAmount = jsonObject.getString("payableamount");
            strShippingCharge = jsonObject.getString("shippingcharge");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the server's delivery rules. If delivery is offered and reaches the pincode, it
     * selects shipping. If delivery is offered but not to this pincode, it asks the user whether
     * to switch to pickup. Slot visibility is set at the end in every case.
     */
    private void setDeliveryInfo(final JSONObject jsonObject) {
        try {
            strDeliverby = jsonObject.getString("deliverby");
            // If delivery is not offered at all, pickup is forced with its charges and the
            // shipping option is hidden.
            if (jsonObject.getInt("is_delivery_avaialble") == 1) { // 1: delivery option will be display

                if (jsonObject.getInt("is_delivery_avaialble_on_pincode") == 1) { // 1: delivery available on applied pincode
                    rlShippingOption.setVisibility(View.VISIBLE);
                    rlShipping.setVisibility(View.VISIBLE);
                    imgShipping.setImageResource(R.drawable.selected_green_radio_button);
                    imgPickup.setImageResource(R.drawable.unselected_grey_radio_button);
                    strDeliveryMethod = "1";
                    rbCOD.setText("COD");
                } else {

                    // The dialog cannot be dismissed without an answer. Both answers hide the
                    // shipping charge row, show the server message under it, and disable and grey
                    // out the shipping option.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Warning!")
                            .setCancelable(false)
                            .setMessage(jsonObject.getString("message"))
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        dialog.dismiss();
                                        rlShipping.setVisibility(View.GONE);
                                        txtShippingMsg.setText("(" + jsonObject.getString("message") + ")");
                                        txtShippingMsg.setVisibility(View.VISIBLE);
                                        rlShippingOption.setEnabled(false);
                                        rlShippingOption.setAlpha(.5f);
                                        imgPickup.setImageResource(R.drawable.selected_green_radio_button);
                                        imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                                        strDeliveryMethod = "2";
                                        rbCOD.setText("Cash on Pick Up");
                                        // Pickup changes the charges, as on the other pickup paths.
                                        getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        dialog.dismiss();
                                        // The distance text needs outlet data; with one outlet or
                                        // none, the warning is shown with whatever text it already
                                        // had.
                                        if (outletList.size() > 0) {
                                            txtOutletWarning.setText("Sorry! Delivery is only available in " + maxDeliveryRange
                                                    + "Km. Your selected outlet is " + String.valueOf(outletDistanceList.get(spnOutlets.getSelectedItemPosition()))
                                                    + " Km. Either choose PICKUP or change outlet." );
                                        }
                                        txtOutletWarning.setVisibility(View.VISIBLE);
                                        isOutletWarningVisible = true;
                                        rlOutlets.requestFocus();
                                        rlShipping.setVisibility(View.GONE);
                                        txtShippingMsg.setText("(" + jsonObject.getString("message") + ")");
                                        txtShippingMsg.setVisibility(View.VISIBLE);
                                        rlShippingOption.setEnabled(false);
                                        rlShippingOption.setAlpha(.5f);
                                        imgPickup.setImageResource(R.drawable.unselected_grey_radio_button);
                                        imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                                        strDeliveryMethod = "0";
                                        rbCOD.setText("Cash on Pick Up");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    builder.create().show();
                }
            } else {
                rlShippingOption.setVisibility(View.GONE);
                rlShipping.setVisibility(View.GONE);
                imgPickup.setImageResource(R.drawable.selected_green_radio_button);
                imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                strDeliveryMethod = "2";
                rbCOD.setText("Cash on Pick Up");
                getLimitedCheckOutData(bundle.getString("pincode"),bundle.getString("latitude"),bundle.getString("longitude"));
            }

            // Slots are shown only when "deliverinslots" is a JSON integer equal to 1. A string
            // such as "1" or any other type hides them.
            if (jsonObject.get("deliverinslots") instanceof Integer) {
                if (jsonObject.getInt("deliverinslots") == 1) {
                    cvSlotsDelivery.setVisibility(View.VISIBLE);
                    isSlotVisible = true;
                } else {
                    cvSlotsDelivery.setVisibility(View.GONE);
                    isSlotVisible = false;
                }
            } else {
                cvSlotsDelivery.setVisibility(View.GONE);
                isSlotVisible = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the coupon controls from "coupon-info". Flag 1 locks the code field, switches the
     * button to Remove and records the coupon as applied. Flag 0 with a message only shows that
     * message. Flag 0 with an empty message resets the field and the button to Apply.
     */
    private void setCouponData(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("flag") == 1) {
                String strDiscount = jsonObject.getString("discount");
                edtCouponCode.setEnabled(false);
                btnApply.setText("Remove");
                txtCouponDiscount.setVisibility(View.VISIBLE);
                txtCouponDiscount.setText("(coupon applied saved " + strDiscount +")");
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                isCouponApplied = true;
            } else if (jsonObject.getInt("flag") == 0 && (!jsonObject.getString("msg").equalsIgnoreCase(""))) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                txtCouponDiscount.setVisibility(View.GONE);
            } else if (jsonObject.getInt("flag") == 0 && (jsonObject.getString("msg").equalsIgnoreCase(""))) {
                edtCouponCode.setText("");
                edtCouponCode.setEnabled(true);
                btnApply.setText("Apply");
                txtCouponDiscount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the order can be placed, in a fixed priority: slot, delivery method, payment method,
     * terms, then outlet range. It also derives strSlotId and strPaymentId from the checked radio
     * buttons' positions in their groups.
     */
    private boolean isValidDetail() {

        rlTermsAndConditions.clearFocus();

        int selectedPaymentId = rgPaymentMethod.getCheckedRadioButtonId();
        RadioButton selectedPaymentMethod = rgPaymentMethod.findViewById(selectedPaymentId);
        int paymentIndex = rgPaymentMethod.indexOfChild(selectedPaymentMethod);
        Log.e("payment indx ", "****" + paymentIndex);

        // When no slot is checked the id is not found, so indexOfChild gives -1; the same holds
        // for payment.
        int selectedSlotId = rgSlots.getCheckedRadioButtonId();
        RadioButton selectedSlotMethod = rgSlots.findViewById(selectedSlotId);
        int slotIndex = rgSlots.indexOfChild(selectedSlotMethod);
        Log.e("slot indx ", "****" + slotIndex);

        // Slot positions 0 to 3 map to ids "1" to "4". Any other position leaves strSlotId
        // unchanged, which is "0" if none was ever picked.
        if (isSlotVisible) {
            if (slotIndex == 0) {
                strSlotId = "1";
            } else if (slotIndex == 1) {
                strSlotId = "2";
            } else if (slotIndex == 2) {
                strSlotId = "3";
            } else if (slotIndex == 3) {
                strSlotId = "4";
            }
        }

        // The checked payment button's position overrides the id set by its click listener:
        // position 0 gives "1" and position 1 gives "2".
        if (paymentIndex == 0) {
            strPaymentId = "1";
        } else if (paymentIndex == 1) {
            strPaymentId = "2";
        }

        if (isSlotVisible && slotIndex == -1) {
            Toast.makeText(context, "Please select delivery slot", Toast.LENGTH_SHORT).show();
            rlchooseDeliverySlot.requestFocus();
            edtComment.requestFocus();
            return false;
        } else if (strDeliveryMethod.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please select delivery method", Toast.LENGTH_SHORT).show();
            rlchooseDeliverySlot.requestFocus();
            edtComment.requestFocus();
            return false;
        } else if (paymentIndex == -1) {
            Toast.makeText(context, "Please select payment method", Toast.LENGTH_SHORT).show();
            rlchooseDeliverySlot.requestFocus();
            edtComment.requestFocus();
            return false;
        } else if(!termsAndCondtion){
            Toast.makeText(context, "Please check terms and condtions", Toast.LENGTH_SHORT).show();
            rlTermsAndConditions.requestFocus();
            return false;
        } else if(isOutletWarningVisible && !strDeliveryMethod.equalsIgnoreCase("0")){

             if(outletList.size() > 0 && outletDistanceList.get(spnOutlets.getSelectedItemPosition()) > maxDeliveryRange){
                    rlOutlets.requestFocus();
                    return false;
            }
            return true;
        } else if(strDeliveryMethod.equalsIgnoreCase("0") && isOutletWarningVisible){
            Toast.makeText(context, "Please choose a delivery method", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Places the order (request code 2) with the cart lines, address, slot, methods, totals,
     * session tokens and location. The promocode is sent only when a coupon is currently applied.
     */
    private void sendCheckOutData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String strProductArray = getProductsArrayToSend();
                List<NameValuePair> nameValuePairsList = new ArrayList<>();

                if(isCouponApplied){
                    nameValuePairsList.add(new BasicNameValuePair("promocode", edtCouponCode.getText().toString().trim()));
                } else {
                    nameValuePairsList.add(new BasicNameValuePair("promocode", ""));
                }

                nameValuePairsList.add(new BasicNameValuePair("billingaddressid", strBillingAddId));
                nameValuePairsList.add(new BasicNameValuePair("comment", edtComment.getText().toString().trim()));
                nameValuePairsList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairsList.add(new BasicNameValuePair("orderfrom", orderfrom));
                nameValuePairsList.add(new BasicNameValuePair("deliveredby", strDeliverby));
                nameValuePairsList.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairsList.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairsList.add(new BasicNameValuePair("deliveryslot", strSlotId));
                nameValuePairsList.add(new BasicNameValuePair("logintoken", AppUtils.getLoginToken(context)));
                nameValuePairsList.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                nameValuePairsList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairsList.add(new BasicNameValuePair("ordertotalamount", strTotalAmount));
                nameValuePairsList.add(new BasicNameValuePair("paymentmode", strPaymentId)); // strPaymentId can have 1 or 2 value as 2 is online and 1 is cash on delivery.
                nameValuePairsList.add(new BasicNameValuePair("shipingcharge",strShippingCharge));
                nameValuePairsList.add(new BasicNameValuePair("products" ,strProductArray));

                nameValuePairsList.add(new BasicNameValuePair("addlatitude", bundle.getString("latitude")));
                nameValuePairsList.add(new BasicNameValuePair("addlongitude", bundle.getString("longitude")));

                 // A branch id is sent only when several outlets were offered; otherwise it is
                 // empty.
                 if(outletList.size() > 0){
                     nameValuePairsList.add(new BasicNameValuePair("branchid", selectedOutletId));
                 } else {
                     nameValuePairsList.add(new BasicNameValuePair("branchid", ""));
                 }

                String url = getString(R.string.url_base) + getString(R.string.url_checkout);
                new AsyncPostDataResponse(context, 2, nameValuePairsList, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the entered code as a full checkout load under request code 1, so the reply refreshes
     * everything and setCouponData reports whether the code was accepted. Apply and Continue stay
     * disabled until that reply.
     */
    private void sendAppliedCoupon() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                btnApply.setEnabled(false);
                rlContinue.setEnabled(false);

                List<NameValuePair> nameValuePairsList = new ArrayList<>();
                nameValuePairsList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairsList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairsList.add(new BasicNameValuePair("pincode", bundle.getString("pincode")));
                nameValuePairsList.add(new BasicNameValuePair("couponcode", edtCouponCode.getText().toString().trim()));
                nameValuePairsList.add(new BasicNameValuePair("paymentmethod", strPaymentId));
                nameValuePairsList.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairsList.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairsList.add(new BasicNameValuePair("orderfrom", orderfrom));

                nameValuePairsList.add(new BasicNameValuePair("addlatitude", bundle.getString("latitude")));
                nameValuePairsList.add(new BasicNameValuePair("addlongitude", bundle.getString("longitude")));

                String url = getString(R.string.url_base) + getString(R.string.url_mobile_checkout_data);
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairsList, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serialises the cart for the order request, one object per line. For example, model "m12",
     * price "99", quantity "2" and cart row "5" give
     * {"id":"m12","price":"99","quantity":"2","cartid":"5"}. If building fails, it returns the
     * empty string.
     */
    private String getProductsArrayToSend() {
        String strArray = "";
        try {
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < listCart.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", listCart.get(i).getProduct_model_id());
                jsonObject.put("price", listCart.get(i).getProductsaleprice());
                jsonObject.put("quantity", listCart.get(i).getQuantity());
                jsonObject.put("cartid", listCart.get(i).getId());

                jsonArray.put(jsonObject);
            }
            strArray = jsonArray.toString();
            Log.e("str array", "***" + strArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strArray;
    }

    /**
     * Refills the outlet lists and spinner. Entries are added only when more than one outlet is
     * returned, and each label reads like "Shop (2.5 km)". With one outlet or none the lists stay
     * empty and the outlet card is hidden.
     */
    private void setOutletsData(JSONArray object) {

        try {
            // checkout data is reloaded on coupon changes, so start from empty lists
            outletList.clear();
            outletIdList.clear();
            outletDistanceList.clear();
            if(object.length() > 1) {
                for (int i = 0; i < object.length(); i++) {
                    JSONObject jsonObject = object.getJSONObject(i);
                    outletList.add(jsonObject.getString("shop_name") + " ("+ jsonObject.getString("distance") + " km" + ")");
                    outletIdList.add(jsonObject.getString("id"));
                    outletDistanceList.add(Double.parseDouble(jsonObject.getString("distance")));
                }

                cvOutlets.setVisibility(View.VISIBLE);
                ArrayAdapter<String> outletAdapter = new ArrayAdapter<String>(
                        this, android.R.layout.simple_spinner_item, outletList);
                outletAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnOutlets.setAdapter(outletAdapter);
            } else {
                cvOutlets.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the cart lines' product model ids with commas, in cart order; an empty cart gives an
     * empty string.
     */
    private String getProductId(){

        List<String> productIdList = new ArrayList<String>(listCart.size());
        try {

            for(int i=0;i<listCart.size();i++){
                productIdList.add(listCart.get(i).getProduct_model_id());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return TextUtils.join(",", productIdList);
    }

    /**
     * Joins the cart quantities with commas in the same order as getProductId, so the two strings
     * line up entry by entry.
     */
    private String getQuantity(){

        List<String> productQtyList = new ArrayList<String>(listCart.size());
        try {

            for(int i=0;i<listCart.size();i++){
                productQtyList.add(listCart.get(i).getQuantity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return TextUtils.join(",", productQtyList);
    }

    /**
     * Request code 100 is also used to open the orders screen, so only result 511 with data is
     * handled: the returned code is placed in the field and applied at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == 511 && data != null) {
                // 511 for checkout screen
                String returnValue = data.getExtras().getString("couponcode");
                edtCouponCode.setText(returnValue);
                sendAppliedCoupon();
            }
        }
    }

    /**
     * Shows the non-cancellable order-placed dialog. Its "view order" action broadcasts
     * completion, zeroes the stored cart count and broadcasts the new count. It then opens the
     * orders screen and closes this one.
     */
    private void showConfirmationDialogue() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.order_placed_dialog, null);

        builder.setView(dialogView).setCancelable(false);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView txtViewOrder = dialogView.findViewById(R.id.txtViewOrder);
        txtViewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent();
                    intent.setAction("com.package.ORDER_COMPLETED");
                    sendBroadcast(intent);
                    AppUtils.setCartCount(context, 0);
                    Intent intent1 = new Intent();
                    intent1.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent1);
                    Intent returnIntent = new Intent(context, MyOrdersActivity.class);
                    startActivityForResult(returnIntent, 100);
                    finish();
                    alertDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
