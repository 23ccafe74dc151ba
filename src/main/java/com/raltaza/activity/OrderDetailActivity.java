/*
 * Shows one order's details, built from a JSON string that the launching intent passes under the
 * "data" extra, and offers actions on that order. init looks up the views and then calls
 * setDataFromBundle. That parse fills fields and views: the product RecyclerView, the address, the
 * charges, the order header and which bottom bars show. The click handlers set in setListner read
 * those parsed fields to open the tracking, exchange and return screens, or to send cancel and
 * repeat POSTs through AsyncPostDataResponse. Replies come back to onPostRequestSucess or
 * onPostRequestFailed, keyed by request code 1 for cancel and 2 for repeat. A receiver registered
 * in init and unregistered in onDestroy finishes the screen on a logout broadcast.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelOrderDetail;
import com.raltaza.R;
import com.raltaza.adapter.AdapterOrderDetail;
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

/**
 * The activity is passed as the context to AsyncPostDataResponse and to AdapterOrderDetail, and it
 * implements both listener interfaces, so server replies and row clicks arrive at the callbacks
 * below.
 */
public class OrderDetailActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    RecyclerView rvMyOrders;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressbar;
    RelativeLayout rlMain;
    TextView txtNoData;
    AdapterOrderDetail adapterOrderDetail;
    TextView tvDiscount,tvShippingCharge,tvTotalPrice,tvQuanityShow,tvAmountPayable;
    TextView tvAddLine1,tvAddLine2,tvCity,tvState;
    TextView txtOrderId,txtOrderDate,txtStatus;
    TextView txtPaymentMode,txtDeliveryMode;
    TextView tvSavings,tvLocalmafiyaDiscount,tvPaidfromWallet;
    Button btnRepeat;
    TextView tvCancel;
    LinearLayout llBottomOne,llBottomTwo,llBottomThree;
    RelativeLayout rlTrackOrder,rlCancelOrder,rlTrack,rlExchange,rlReturn,rlLocalmafiyaDiscount,rlTrackButton,rlPayFromWallet;
    Bundle bundle;
    TextView txtComment;
    ArrayList<ModelOrderDetail> listProducts;
    ScrollView scrollView;
    /**
     * Holds 50dp converted to pixels in init. setBottomButtonsVisibility uses it as the scroll
     * view's bottom margin while bottom bar two is shown.
     */
    int padding_50dp = 0;
    /**
     * Holds the same order code as order_code but is assigned separately, at the end of
     * setOrderDetail. It is the value sent by sendCancelRequest and stays "" if setOrderDetail
     * throws before that point.
     */
    String strOrdercode = "";
    String deliveryAddress = "";
    /**
     * order_code, payment_mode and the address JSON are forwarded to the exchange and return
     * screens. orderid comes from the order's "id" key and is sent with a repeat request.
     */
    String order_code = "";
    String orderid = "";
    String payment_mode = "";
    String delivery_mode = "";
    private BroadcastReceiver broadcastReceiver;
    /**
     * These five tracking flags are copied as strings from the order JSON and forwarded unchanged,
     * under the same keys, to TrackProductActivity. They stay "" when no extras were given.
     */
    String is_booked ="";
    String is_in_transit ="";
    String is_ofd ="";
    String osdelivered ="";
    String is_undelivered ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        context = OrderDetailActivity.this;
        // init must run before setListner, because setListner attaches click listeners to views
        // that init looks up.
        init();
        setListner();
        setToolbar();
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
        // Rounds to the nearest pixel instead of truncating. For example, a density of 0.75 gives
        // 37.5 + 0.5 = 38 px, where truncation would give 37.
        padding_50dp = (int) ((50*getResources().getDisplayMetrics().density) + 0.5f);

        IntentFilter filterLogout = new IntentFilter();
        filterLogout.addAction("com.package.ACTION_LOGOUT");
        // The only work done on the logout action is finishing this screen, so it closes while the
        // logout proceeds elsewhere.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        // Registered for the whole life of the activity. It must be matched by the
        // unregisterReceiver call in onDestroy, or the receiver leaks.
        registerReceiver(broadcastReceiver, filterLogout);

        progressbar = (ProgressBar)findViewById(R.id.progressbar);
        rlMain = (RelativeLayout)findViewById(R.id.rlMain);
        rlLocalmafiyaDiscount = (RelativeLayout)findViewById(R.id.rlLocalmafiyaDiscount);
        rlPayFromWallet = (RelativeLayout) findViewById(R.id.rlPayFromWallet);
        txtNoData = (TextView)findViewById(R.id.txtNoData);
        rvMyOrders = (RecyclerView) findViewById(R.id.rvMyOrders);
        rvMyOrders.setNestedScrollingEnabled(false);
        // Products are listed top to bottom. Setting nested scrolling off stops the list from
        // taking nested scroll events itself.
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyOrders.setLayoutManager(linearLayoutManager);
        tvDiscount = (TextView)findViewById(R.id.tvDiscount);
        tvShippingCharge = (TextView)findViewById(R.id.tvShippingCharge);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvQuanityShow = (TextView) findViewById(R.id.tvTotalItem);
        tvAmountPayable = (TextView) findViewById(R.id.tvAmountPayable);
        txtPaymentMode = (TextView) findViewById(R.id.txtPaymentMode);
        txtDeliveryMode = (TextView) findViewById(R.id.txtDeliveryMode);

        tvSavings = (TextView) findViewById(R.id.tvSavings);
        tvLocalmafiyaDiscount = (TextView) findViewById(R.id.tvLocalmafiyaDiscount);
        tvPaidfromWallet = (TextView) findViewById(R.id.tvPaidfromWallet);

        btnRepeat = (Button) findViewById(R.id.btnRepeat);

        tvAddLine1 = (TextView) findViewById(R.id.tvAddLine1);
        tvAddLine2 = (TextView) findViewById(R.id.tvAddLine2);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvState = (TextView) findViewById(R.id.tvState);
        txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
        txtOrderId = (TextView) findViewById(R.id.txtOrderId);
        txtStatus = (TextView) findViewById(R.id.txtStatus);

        //Bottom views.
        llBottomOne = (LinearLayout) findViewById(R.id.llBottomOne);
        rlTrackOrder = (RelativeLayout) findViewById(R.id.rlTrackOrder);

        llBottomTwo = (LinearLayout) findViewById(R.id.llBottomTwo);
        rlCancelOrder = (RelativeLayout) findViewById(R.id.rlCancelOrder);
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        rlTrack = (RelativeLayout) findViewById(R.id.rlTrack);

        llBottomThree = (LinearLayout) findViewById(R.id.llBottomThree);
        rlExchange = (RelativeLayout) findViewById(R.id.rlExchange);
        rlReturn = (RelativeLayout) findViewById(R.id.rlReturn);
        rlTrackButton = (RelativeLayout)findViewById(R.id.rlTrackButton);

        txtComment = (TextView) findViewById(R.id.txtComment);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // The parse runs last, after every findViewById above, because its helpers write into
        // those views. Without extras nothing is parsed: the views keep their layout defaults and
        // all string fields stay "".
        bundle = getIntent().getExtras();
        if(bundle!=null){
            setDataFromBundle(bundle.getString("data"));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setListner() {

        // rlTrackOrder, rlTrack and rlTrackButton each open TrackProductActivity with the same
        // five flags. Any change to those extras has to be made in all three listeners.
        rlTrackOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TrackProductActivity.class);
                intent.putExtra("is_booked",is_booked);
                intent.putExtra("is_in_transit",is_in_transit);
                intent.putExtra("is_ofd",is_ofd);
                intent.putExtra("osdelivered",osdelivered);
                intent.putExtra("is_undelivered",is_undelivered);
                startActivity(intent);
            }
        });

        // Repeat asks for confirmation first and checks the network before calling
        // sendRepeatRequest. That method checks the network again and does nothing if it is
        // offline.
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure to repeat this order?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        sendRepeatRequest();
                                    } else {
                                        Toast.makeText(context, getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Declining only closes the dialog; no request is made.
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        // Cancel follows the same confirm-then-check-network flow as repeat, but sends
        // sendCancelRequest, whose reply is handled under request code 1.
        rlCancelOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure to cancel this order?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        sendCancelRequest();
                                    } else {
                                        Toast.makeText(context, getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();
            }
        });

        rlTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,TrackProductActivity.class);
                intent.putExtra("is_booked",is_booked);
                intent.putExtra("is_in_transit",is_in_transit);
                intent.putExtra("is_ofd",is_ofd);
                intent.putExtra("osdelivered",osdelivered);
                intent.putExtra("is_undelivered",is_undelivered);
                startActivity(intent);
            }
        });

        rlExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ArrayList goes as a Serializable extra, so its ModelOrderDetail elements
                // must be serializable when the intent is delivered. If parsing failed before
                // setProductListData, listProducts is null and a null extra is sent.
                Intent intent = new Intent(context,ProductExchangeActivity.class);
                intent.putExtra("listProducts",listProducts);
                intent.putExtra("deliveryAddress",deliveryAddress);
                intent.putExtra("order_code",order_code);
                startActivity(intent);
            }
        });

        rlReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Return carries the same extras as exchange, plus payment_mode.
                Intent intent = new Intent(context,ReturnRequestActivity.class);
                intent.putExtra("listProducts",listProducts);
                intent.putExtra("deliveryAddress",deliveryAddress);
                intent.putExtra("order_code",order_code);
                intent.putExtra("payment_mode",payment_mode);
                startActivity(intent);
            }
        });

        rlTrackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TrackProductActivity.class);
                intent.putExtra("is_booked",is_booked);
                intent.putExtra("is_in_transit",is_in_transit);
                intent.putExtra("is_ofd",is_ofd);
                intent.putExtra("osdelivered",osdelivered);
                intent.putExtra("is_undelivered",is_undelivered);
                startActivity(intent);
            }
        });


    }

    /**
     * Posts the user id and strOrdercode. The request code 1 given here is what
     * onPostRequestSucess matches to handle the cancel reply.
     */
    private void sendCancelRequest() {
        if(AppUtils.isNetworkAvailable(context)){
            try {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("userid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("ordercode", strOrdercode));
                String strurl = getString(R.string.url_base)+getString(R.string.url_cancel_order);
                new AsyncPostDataResponse(context, 1, params, strurl);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the customer id, the merchant id and the order's "id" value. Request code 2 routes the
     * reply to the repeat branch of onPostRequestSucess.
     */
    private void sendRepeatRequest() {
        if(AppUtils.isNetworkAvailable(context)){
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                params.add(new BasicNameValuePair("orderid", orderid));

                String strurl = getString(R.string.url_base) + getString(R.string.url_repeat_order);
                new AsyncPostDataResponse(context, 2, params, strurl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        JSONObject object = null;
        try {

            // A cancel reply with commandResult.success == 1 sets result code 200 and closes the
            // screen, so the caller can see that the order was cancelled. Any other success value
            // leaves the screen as it is, with no message.
            if(requestCode == 1){

                object = new JSONObject(response);
                JSONObject jsonCommandResult = object.getJSONObject("commandResult");
                if(jsonCommandResult.getInt("success")==1){
                    setResult(200);
                    finish();
                }

            }else if(requestCode == 2){

                object = new JSONObject(response);
                JSONObject jObjectCommandResult = object.getJSONObject("commandResult");
                // On a successful repeat, this screen is finished and the cart is opened.
                // Otherwise the server's commandResult.message is shown as a toast.
                if(jObjectCommandResult.getInt("success")==1){

                    finish();
                    startActivity(new Intent(context,MyCartActivity.class));
                }else{
                    Toast.makeText(context, jObjectCommandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }
        }catch (JSONException e) {
            // A reply that is not the expected JSON only hides the progress bar. Any other request
            // code is ignored.
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // The failure text from the request is shown to the user as it is.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClickListener(int position, int taskType) {
        // The adapter reports taskType 1 for a product row. That opens the product detail with the
        // row's product id and quantity strings, then closes this screen. Other task types are
        // ignored.
        if(taskType == 1){
            Intent intent = new Intent(context, ProductDetailActivityNew.class);
            intent.putExtra("productid",listProducts.get(position).getProduct_id());
            intent.putExtra("quantity",listProducts.get(position).getItem_quantity());
            startActivity(intent);
            finish();
        }
    }

    private void setDataFromBundle(String data) {

        try {

            // All of the parsing sits in one try block, and getString and getJSONObject throw on a
            // missing key. A missing early key therefore skips every later step: for example,
            // without "is_ofd" no products, address, totals or buttons are filled.
            JSONObject jsonObject = new JSONObject(data);

            is_booked = jsonObject.getString("is_booked");
            orderid = jsonObject.getString("id");
            is_in_transit = jsonObject.getString("is_in_transit");
            is_ofd = jsonObject.getString("is_ofd");
            osdelivered = jsonObject.getString("osdelivered");
            is_undelivered = jsonObject.getString("is_undelivered");

            JSONArray jsonOrderItems = jsonObject.getJSONArray("orderproducts");
            order_code = jsonObject.getString("order_code");
            payment_mode = jsonObject.getString("payment_mode");
            // payment_mode and delivery_mode must be set before setOrderDetail runs, because it
            // reads these fields rather than the JSON.
            delivery_mode = jsonObject.getString("delivery_method");

            setProductListData(jsonOrderItems);

            setAddress(jsonObject.getJSONObject("deliverAddress"));
            // Kept as JSON text, so the exchange and return screens receive the whole address
            // object.
            deliveryAddress = jsonObject.getJSONObject("deliverAddress").toString();

            setTotalCharges(jsonObject);
            setOrderDetail(jsonObject);
            // The bottom bars and the cancel button are decided independently, each from flags in
            // the same order JSON.
            setBottomButtonsVisibility(jsonObject);//Buttons
            setCancelButtonVisibility(jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setProductListData(JSONArray jsonOrderItems) {
        try {
            // Pre-sizing the list only avoids regrowth while it is filled. The loop still decides
            // the size.
            listProducts = new ArrayList<>(jsonOrderItems.length());
            for (int i = 0; i < jsonOrderItems.length(); i++) {
                JSONObject jObjectOrders = jsonOrderItems.getJSONObject(i);
                ModelOrderDetail modelOrderDetail = new ModelOrderDetail();
                modelOrderDetail.setId(jObjectOrders.getString("id"));
                modelOrderDetail.setImage(jObjectOrders.getString("image"));
                modelOrderDetail.setItem_price(jObjectOrders.getString("item_price"));
                modelOrderDetail.setItem_quantity(jObjectOrders.getString("item_quantity"));
                modelOrderDetail.setModel_name(jObjectOrders.getString("model_name"));
                modelOrderDetail.setModelid(jObjectOrders.getString("modelid"));
                modelOrderDetail.setVariants(jObjectOrders.getString("variants"));
                modelOrderDetail.setProduct_id(jObjectOrders.getString("product_id"));
                //multipleAddon
                if((!jObjectOrders.isNull("ingredients")) && (!jObjectOrders.getString("ingredients").equalsIgnoreCase(""))){
                    modelOrderDetail.setIngredients(jObjectOrders.getString("ingredients"));
                    modelOrderDetail.setIngredientTitle(jObjectOrders.getString("ingredientsTitle"));
                }
                // Same rule as ingredients. A non-empty addons value requires addonTitle and
                // addonprice, or the whole list fails to load.
                if((!jObjectOrders.isNull("addons")) && (!jObjectOrders.getString("addons").equalsIgnoreCase(""))){
                    modelOrderDetail.setAddons(jObjectOrders.getString("addons"));
                    modelOrderDetail.setAddonTitle(jObjectOrders.getString("addonTitle"));
                    modelOrderDetail.setTotalAddonsPrice(jObjectOrders.getString("addonprice"));
                }
                listProducts.add(modelOrderDetail);
            }

            // This activity is passed as the click listener, which is how row taps reach
            // onItemClickListener with taskType 1.
            adapterOrderDetail = new AdapterOrderDetail(context,OrderDetailActivity.this,listProducts);
            rvMyOrders.setAdapter(adapterOrderDetail);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAddress(JSONObject jsonAddress) {
        try {
            tvAddLine1.setText(jsonAddress.getString("address1"));
            tvAddLine2.setText(jsonAddress.getString("address2"));
            tvCity.setText(jsonAddress.getString("city"));
            // State and zip share one line. For example, state "X" with zipcode "123456" shows "X
            // - 123456".
            tvState.setText(jsonAddress.getString("state") + " - " + jsonAddress.getString("zipcode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTotalCharges(JSONObject jsonObjectMain) {
        try {
            // Only an empty shipping_charge shows "Free". A value of "0" is still shown as a rupee
            // amount.
            if(!jsonObjectMain.getString("shipping_charge").equalsIgnoreCase("")){
                tvShippingCharge.setText("\u20B9 "+ jsonObjectMain.getString("shipping_charge"));
            }else{
                tvShippingCharge.setText("Free");
            }
            tvTotalPrice.setText("\u20B9 "+ jsonObjectMain.getString("order_total_amount"));
            tvDiscount.setText("- \u20B9 "+ jsonObjectMain.getString("order_discount"));

            // order_discount, localmafiya_discount and paidfrom_wallet must parse as numbers.
            // Otherwise NumberFormatException is caught at the end, after the shipping, total and
            // discount texts are already set but before the payable amount is.
            Float orderDiscount = Float.parseFloat(jsonObjectMain.getString("order_discount"));
            Float localmafiya_discount = new Float(0);
            Float walletAmount = new Float(0);
            
            //Localmafiya discount
            String strLocalmafiyaDiscount = jsonObjectMain.getString("localmafiya_discount");
            // The extra discount row is shown only for a positive amount. Zero or a negative
            // amount hides it.
            if(Float.parseFloat(strLocalmafiyaDiscount) > 0) {
                localmafiya_discount = Float.parseFloat(strLocalmafiyaDiscount);
                rlLocalmafiyaDiscount.setVisibility(View.VISIBLE);
                tvLocalmafiyaDiscount.setText("- \u20B9 " + strLocalmafiyaDiscount);
            }else{
                rlLocalmafiyaDiscount.setVisibility(View.GONE);
            }

            //Wallet amount
            String strPaidFromWalletAmount = jsonObjectMain.getString("paidfrom_wallet");
            // The wallet row follows the same rule: it is visible only when more than zero was
            // paid from the wallet.
            if(Float.parseFloat(strPaidFromWalletAmount) > 0) {
                walletAmount = Float.parseFloat(strPaidFromWalletAmount);
                rlPayFromWallet.setVisibility(View.VISIBLE);
                tvPaidfromWallet.setText("- \u20B9 " + strPaidFromWalletAmount);
            }else{
                rlPayFromWallet.setVisibility(View.GONE);
            }

            // Adds the three deductions. For example, order discount 20, extra discount 10 and
            // wallet 5.5 give 35.5, shown as "Hurray! your total savings  ₹ 35.5". A total of zero
            // or less leaves tvSavings with its layout visibility.
            Float totalSavings = localmafiya_discount+walletAmount+orderDiscount;
            if(totalSavings>0){
                tvSavings.setVisibility(View.VISIBLE);
                tvSavings.setText("Hurray! your total savings  \u20B9 "+totalSavings);
            }

            // The payable amount is the server's figure, not computed from the values above.
            tvAmountPayable.setText("\u20B9 "+ jsonObjectMain.getString("order_payable_amount"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setOrderDetail(JSONObject jsonOrder) {
        try {


                Spannable spanOrderId;

            spanOrderId = new SpannableString("Order Id: "+jsonOrder.getString("order_code"));
            // Bold span ends are fixed character counts tied to each prefix. Here 9 covers "Order
            // Id:". Any change to a prefix's wording needs its end index updated to match.
            spanOrderId.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtOrderId.setText(spanOrderId);

            Spannable spanOrderDate = new SpannableString("Order Date: "+jsonOrder.getString("order_date"));
            spanOrderDate.setSpan(new StyleSpan(Typeface.BOLD), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtOrderDate.setText(spanOrderDate);

            Spannable spanOrderStatus = new SpannableString("Status: "+jsonOrder.getString("order_status_msg"));
            spanOrderStatus.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtStatus.setText(spanOrderStatus);


            // Payment mode "1" shows COD and "2" shows Online. Any other value leaves
            // txtPaymentMode with its layout text.
            if(payment_mode.equalsIgnoreCase("1")){
                Spannable spanPayment = new SpannableString("Payment method: COD");
                spanPayment.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtPaymentMode.setText(spanPayment);
            }else if(payment_mode.equalsIgnoreCase("2")){
                Spannable spanPayment = new SpannableString("Payment method: Online");
                spanPayment.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtPaymentMode.setText(spanPayment);
            }

            // Delivery method "1" shows Shipping and "2" shows Pickup. Other values leave the view
            // untouched.
            if(delivery_mode.equalsIgnoreCase("1")){
                Spannable spanDelivery = new SpannableString("Delivery method: Shipping");
                spanDelivery.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtDeliveryMode.setText(spanDelivery);
            }else if(delivery_mode.equalsIgnoreCase("2")){
                Spannable spanDelivery = new SpannableString("Delivery method: Pickup");
                spanDelivery.setSpan(new StyleSpan(Typeface.BOLD), 0, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtDeliveryMode.setText(spanDelivery);
            }


            // getString runs before isNull, so the user_comment key must be present. A missing key
            // throws, and the rest of this method is skipped.
            if ((!jsonOrder.getString("user_comment").equalsIgnoreCase(""))
                    && (!jsonOrder.isNull("user_comment"))) {
                Spannable spanComment = new SpannableString("Comment: " + jsonOrder.getString("user_comment"));
                spanComment.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtComment.setText(spanComment);
                txtComment.setVisibility(View.VISIBLE);
            } else {
                txtComment.setVisibility(View.GONE);
            }

            // Assigned last, so any exception earlier in this method leaves strOrdercode empty for
            // a later cancel request.
            strOrdercode =  jsonOrder.getString("order_code");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setCancelButtonVisibility(JSONObject jsonOrder) {
        try {
            // Cancel is offered only while the order is not shipped, not delivered, not out for
            // delivery and not cancelled, with all four flags equal to "0".
            if ((jsonOrder.getString("osshipped").equalsIgnoreCase("0")) &&
                    (jsonOrder.getString("osdelivered").equalsIgnoreCase("0")) &&
                    (jsonOrder.getString("is_ofd").equalsIgnoreCase("0")) &&
                    (jsonOrder.getString("oscancel").equalsIgnoreCase("0"))) {

                rlCancelOrder.setVisibility(View.VISIBLE);
                // JSONObject.getInt also converts numeric strings, so "2" reads as 2. The label
                // becomes "Remove" only for order_status 0 with payment_mode 2 and cancel 0. In
                // every other case it keeps its layout text.
                int orderStatus = jsonOrder.getInt("order_status");
                int paymentMode = jsonOrder.getInt("payment_mode");
                int cancel = jsonOrder.getInt("cancel");
                if ((orderStatus == 0) && (paymentMode == 2) && (cancel == 0)) {
                    tvCancel.setText("Remove");
                }
            } else {
                rlCancelOrder.setVisibility(View.GONE);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setBottomButtonsVisibility(JSONObject jsonOrder) {
        try {
            // order_status "0" hides all three bars and removes the scroll view's bottom margin,
            // since no bar needs room.
            if(jsonOrder.getString("order_status").equalsIgnoreCase("0")){
                llBottomOne.setVisibility(View.GONE);
                llBottomTwo.setVisibility(View.GONE);
                llBottomThree.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams p =
                        (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                // Using the Margin object, apply the desired margins.
                p.setMargins(0, 0, 0, 0);
                // Call requestLayout
                scrollView.setLayoutParams(p);


            }else {
                // A live order that is neither cancelled nor delivered shows bar two, and gets a
                // 50dp bottom margin on the scroll view to leave room for the bar.
                if(jsonOrder.getString("oscancel").equalsIgnoreCase("0") &&
                        jsonOrder.getString("osdelivered").equalsIgnoreCase("0")){

                    ViewGroup.MarginLayoutParams p =
                            (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                    // Using the Margin object, apply the desired margins.
                    p.setMargins(0, 0, 0, padding_50dp);
                    // Call requestLayout
                    scrollView.setLayoutParams(p);

                    llBottomOne.setVisibility(View.GONE);
                    llBottomTwo.setVisibility(View.VISIBLE);
                    llBottomThree.setVisibility(View.GONE);
                }else if(jsonOrder.getString("oscancel").equalsIgnoreCase("0") &&
                        jsonOrder.getString("osdelivered").equalsIgnoreCase("1")){
                    llBottomOne.setVisibility(View.GONE);
                    llBottomTwo.setVisibility(View.GONE);
                    llBottomThree.setVisibility(View.VISIBLE);
                }
            } 
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
