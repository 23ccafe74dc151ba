/*
 * Shows the current merchant's shopping cart and lets the user remove items, move them to a
 * wishlist, change quantities and go on to checkout. A signed-in customer's cart comes from the
 * server. Requests are sent with codes 1 (list), 2 (remove or move to wishlist) and 3 (quantity
 * update), and onPostRequestSucess branches on those codes when a reply comes back. A guest's cart
 * is read from, and written back to, a JSON string kept through AppUtils. Both paths end in
 * setCartDataFromServer, which rebuilds listCart, the adapter, the out-of-stock flag and the
 * total. Leaving through back or up returns result 511 with a reload flag.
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

import com.raltaza.Models.ModelMyCart;
import com.raltaza.R;
import com.raltaza.adapter.AdapterMyCart;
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
import org.json.JSONObject;

public class MyCartActivity extends AppCompatActivity implements OnCustomItemClicListener,OnSpinnerQuanititySelectListener,ListenerPostData {

    /**
     * Rows shown in the cart. Adapter positions index into this list, and the remove, wishlist,
     * detail and quantity handlers all read it. It is replaced, not appended to, each time a
     * non-empty cart is loaded.
     */
    ArrayList<ModelMyCart> listCart;
    AdapterMyCart adapterMyCart;
    RecyclerView rvMyCart;
    Context context;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout rlContinue,rlMain;
    ProgressBar progressbar;
    TextView txtNoData,tvQuanityShow,tvTotalprice,txtTitle,txtTotal,tvAmountPayable;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver broadcastReceiver1;
    /**
     * Set once a reply to a remove, wishlist or quantity request (codes 2 and 3) has been handled.
     * It is passed back as the "reload" extra so the calling screen knows the cart changed.
     */
    boolean needToReload=false;
/**
 * True when any loaded row has stock below 1 or below its cart quantity. While it is set, the
 * continue button shows a toast instead of opening address selection.
 */
boolean outOfStockflag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        context=this;
        // init must run before setListner, because it looks up rlContinue, which setListner
        // attaches the click handler to. Both must run before loading, since the loaders write to
        // the progress bar, texts and list view.
        init();
        setListner();
        setToolbar();
        // A guest's cart is the one stored on the device; a customer's is on the server.
        if (AppUtils.getUserId(context).equalsIgnoreCase("")) {
            getLocalCartData();
        } else {
            getCartData();
        }


    }

    /**
     * Gives the toolbar an up arrow with no title, and makes that arrow behave exactly like
     * onBackPressed. It sets result 511 with the reload flag, then finishes.
     */
    private void setToolbar() {
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("reload",needToReload);
                setResult(511,returnIntent);
                finish();

            }
        });
    }

    /**
     * Registers two receivers and binds the views. A logout broadcast or an order-completed
     * broadcast both close this screen. Both receivers are unregistered in onDestroy, so each must
     * be registered exactly once per instance.
     */
    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };

        registerReceiver(broadcastReceiver, filter);


        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.package.ORDER_COMPLETED");
        broadcastReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };

        registerReceiver(broadcastReceiver1, filter1);


        progressbar = findViewById(R.id.progressbar);
        rlContinue = (RelativeLayout)findViewById(R.id.rlContinue);
        rlMain = (RelativeLayout)findViewById(R.id.rlMain);
        tvTotalprice =  (TextView)findViewById(R.id.tvTotalprice);
        tvQuanityShow =  (TextView)findViewById(R.id.tvQuanityShow);
        txtTitle=findViewById(R.id.txtTitle);
        txtTotal=findViewById(R.id.txtTotal);
        tvAmountPayable=findViewById(R.id.tvAmountPayable);

        txtNoData = (TextView)findViewById(R.id.txtNoData);
        rvMyCart=(RecyclerView)findViewById(R.id.rvMyCart);
        rvMyCart.setNestedScrollingEnabled(false);
        // A vertical linear layout gives one cart row per line in the RecyclerView.
        linearLayoutManager=new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyCart.setLayoutManager(linearLayoutManager);
    }



    /**
     * Pairs with the two registerReceiver calls in init. Without these calls the receivers would
     * outlive the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
    }

    /**
     * Checkout button. A guest is sent to LoginActivity for result with request code 101. A
     * signed-in user goes to address selection only when no row is out of stock.
     */
    private void setListner() {
        rlContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                   if(!outOfStockflag) {
                       Intent intent = new Intent(context, SelectAddressActivity.class);
                       startActivity(intent);
                   }else {
                       Toast.makeText(context,"Please remove out of stock product to continue",Toast.LENGTH_LONG).show();
                   }
                }else{
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent,101);
                }
            }
        });

    }

    /**
     * Overwrites the stored guest cart with {"cart":[]}, dropping the entries of every merchant,
     * not only the current one. Any JSON error is only printed.
     */
    private void clearLocalCart() {
        JSONObject empty = new JSONObject();
        try {
            JSONArray cartArray = new JSONArray();
            empty.put("cart",cartArray);
            AppUtils.setLocalCartData(context,empty.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the signed-in customer's cart for the current merchant. Request code 1
     * is what onPostRequestSucess matches to fill the list. Nothing is sent and nothing is shown
     * when the network check fails.
     */
    private void getCartData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                nameValue.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValue.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                String endUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobilecartlist);
                AsyncPostDataResponseNoProgress asyncPostDataResponse = new AsyncPostDataResponseNoProgress(context, 1, nameValue, endUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Fills the cart from the local JSON for guests. Only the first entry whose merchant_id
     * matches the current merchant is used. When "cart" is empty the count is set to 0 and no "no
     * data" text is shown; an entry whose models were all removed shows "No product added".
     */
    private void getLocalCartData() {
        try {
            String data = AppUtils.getLocalCartData(context);
            JSONObject json = new JSONObject(data);
            JSONArray cartArray = json.getJSONArray("cart");
            // Stops at the first entry for the current merchant. If entries exist but none
            // matches, none of the views or the cart count is changed.
            for (int i=0;i<cartArray.length();i++){
                JSONObject merchantObject = cartArray.getJSONObject(i);
                String merchantId = merchantObject.getString("merchant_id");
                if(merchantId.equalsIgnoreCase(AppUtils.getMerchantId(context))){
                    JSONArray modelArray = merchantObject.getJSONArray("models");
                    // The stored model objects are expected to carry the same keys the server
                    // sends, since the same parser reads both.
                    setCartDataFromServer(modelArray);
                    progressbar.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.GONE);
                    // The cart count is the number of stored models for this merchant. For
                    // example, three models give a count of 3, which the ACTION_CART_COUNT
                    // broadcast lets other screens pick up.
                    AppUtils.setCartCount(context,modelArray.length());
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    context.sendBroadcast(intent);
                    rlMain.setVisibility(View.VISIBLE);
                    // The guest removed the last product: it says so, as an empty server cart does.
                    if (modelArray.length() == 0) {
                        txtNoData.setText("No product added");
                        txtNoData.setVisibility(View.VISIBLE);
                        rlMain.setVisibility(View.GONE);
                    }
                    break;
                }else{
                    continue;
                }
            }
            // Runs after the loop, so a cart with no merchant entries at all still clears the
            // spinner and zeroes the count.
            if(cartArray.length()==0){
                progressbar.setVisibility(View.GONE);
                txtNoData.setVisibility(View.GONE);
                AppUtils.setCartCount(context,0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored cart entry whose merchant_id matches the current merchant, compared
     * without regard to case. It returns an empty JSONObject when no entry matches or when the
     * stored JSON cannot be parsed.
     */
    private JSONObject getMerchantCartJsonObject() {
        JSONObject emptyCart = new JSONObject();
        try {
            String data = AppUtils.getLocalCartData(context);
            JSONObject json = new JSONObject(data);
            JSONArray cartArray = json.getJSONArray("cart");
            for (int i=0;i<cartArray.length();i++){
                JSONObject merchantObject = cartArray.getJSONObject(i);
                String merchantIdFromJson = merchantObject.getString("merchant_id");
                if(merchantIdFromJson.equalsIgnoreCase(AppUtils.getMerchantId(context))){
                    return merchantObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emptyCart;
    }

    /**
     * Every reply is expected as {"commandResult":{"success":..,"data":[..] or "message":..}}.
     * Only success equal to 1 counts as success. A missing key or bad JSON throws, which lands in
     * the catch and hides the progress bar.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String result) {
        try {
            if(requestCode==1){
                progressbar.setVisibility(View.GONE);
                JSONObject jObjectPType = new JSONObject(result);
                JSONObject jsonObject=jObjectPType.getJSONObject("commandResult");
                int status=jsonObject.getInt("success");
                if(status==1) {
                    txtNoData.setVisibility(View.GONE);
                   JSONArray jArrayPtype=jsonObject.getJSONArray("data");
                    // An empty data array is treated as an empty cart, not an error. The main
                    // layout is hidden and "No product added" is shown instead.
                    if(jArrayPtype.length()>0) {
                        setCartDataFromServer(jArrayPtype);
                        AppUtils.setCartCount(context,jArrayPtype.length());
                        Intent intent = new Intent();
                        intent.setAction("com.package.ACTION_CART_COUNT");
                        context.sendBroadcast(intent);
                        rlMain.setVisibility(View.VISIBLE);
                    }else{
                        txtNoData.setText("No product added");
                        txtNoData.setVisibility(View.VISIBLE);
                        rlMain.setVisibility(View.GONE);
                    }
                }else{
                    String message = jsonObject.getString("message");
                    Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
                    progressbar.setVisibility(View.GONE);
                }
            }else if(requestCode==2) {
                needToReload = true;
                JSONObject jObjectPType = new JSONObject(result);
                JSONObject jsonObject=jObjectPType.getJSONObject("commandResult");
                int status=jsonObject.getInt("success");
                if(status==1) {
                    txtNoData.setVisibility(View.GONE);
                    // Kept in the dataArray field, so the last code-2 cart stays reachable after
                    // this call.
                    dataArray=jsonObject.getJSONArray("data");
                    if(dataArray.length()>0) {
                        AppUtils.setCartCount(context,dataArray.length());
                        Intent intent = new Intent();
                        intent.setAction("com.package.ACTION_CART_COUNT");
                        context.sendBroadcast(intent);
                        setCartDataFromServer(dataArray);
                        rlMain.setVisibility(View.VISIBLE);
                    }else {
                        // setCartDataFromServer does nothing useful on an empty array. So the list
                        // is cleared here and a fresh adapter is set on it, which makes the
                        // removed row disappear.
                        listCart.clear();
                        rlMain.setVisibility(View.GONE);
                        AppUtils.setCartCount(context,0);
                        adapterMyCart=new AdapterMyCart(context,this,listCart,this);
                        rvMyCart.setAdapter(adapterMyCart);
                        Intent intent = new Intent();
                        intent.setAction("com.package.ACTION_CART_COUNT");
                        context.sendBroadcast(intent);
                        txtNoData.setText("No product added");
                        txtNoData.setVisibility(View.VISIBLE);
                    }
                }else{
                    String message = jsonObject.getString("message");
                    Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
                }
            } else if(requestCode==3) {
                needToReload = true;
                JSONObject jObjectPType = new JSONObject(result);
                JSONObject jsonObject = jObjectPType.getJSONObject("commandResult");
                int status = jsonObject.getInt("success");

            }
        }catch (Exception er){
            progressbar.setVisibility(View.GONE);
            er.printStackTrace();}
    }

    /**
     * Shows the failure text as a toast and hides the spinner. The list keeps whatever it showed
     * before.
     */
    @Override
    public void onPostRequestFailed(int requestCode, String result) {
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    JSONArray dataArray;
    /**
     * Builds a new listCart and a new adapter from an array of cart rows, then recomputes the
     * total. The out-of-stock flag is reset first so it reflects only these rows. A missing
     * required key or a non-numeric stock or quantity throws, and the rest of the array is
     * skipped.
     */
    private void setCartDataFromServer(JSONArray jArrayPtype) {
        try {
                if(jArrayPtype.length() > 0){
                    listCart=new ArrayList<>(jArrayPtype.length());
                    outOfStockflag=false;
                    for(int i=0;i<jArrayPtype.length();i++){
                        JSONObject jObject = jArrayPtype.getJSONObject(i);
                        ModelMyCart objCart = new ModelMyCart();
                        objCart.setId(jObject.getString("id"));
                        objCart.setQuantity(jObject.getString("quantity"));
                        objCart.setProduct_id(jObject.getString("product_id"));
                        objCart.setProduct_model_id(jObject.getString("product_model_id"));
                        objCart.setProductsaleprice(jObject.getString("productsaleprice"));
                        objCart.setProductdiscountpercent(jObject.getString("productdiscountpercent"));
                        objCart.setMaximumorderqty(jObject.getString("maximumorderqty"));
                        objCart.setStock(jObject.getString("stock"));
                        objCart.setName(jObject.getString("name"));
                        objCart.setModel_name(jObject.getString("model_name"));
                        objCart.setModel_mrp(jObject.getString("model_mrp"));
                        objCart.setImage(jObject.getString("image"));
                        objCart.setVariants(jObject.getString("variants"));
                        // Ingredients and addons are optional. A title is read only when its value
                        // is present and non-empty, and each title key is then required.
                        if(!jObject.isNull("ingredients")) {
                            if (!jObject.getString("ingredients").equalsIgnoreCase("")) {
                                objCart.setIngredients(jObject.getString("ingredients"));
                                objCart.setIngredientTitle(jObject.getString("ingredientsTitle"));
                            }
                        }
                        if(!jObject.isNull("addons")) {
                            if (!jObject.getString("addons").equalsIgnoreCase("")) {
                                objCart.setAddons(jObject.getString("addons"));
                                objCart.setAddonTitle(jObject.getString("addonTitle"));
                            }
                        }



                    // out of stock, or less stock than the quantity in the cart
                    if(Integer.parseInt(jObject.getString("stock"))<1||Integer.parseInt(jObject.getString("stock"))<Integer.parseInt(jObject.getString("quantity"))){
                        outOfStockflag=true;
                    }


                        listCart.add(objCart);
                    }
                    adapterMyCart=new AdapterMyCart(context,this,listCart,this);
                    rvMyCart.setAdapter(adapterMyCart);
                    setTotalPrice();
                }else{
                    // With an empty array, the continue button is dimmed to 30% opacity and stops
                    // taking clicks. The previous list and adapter are left as they were.
                    rlContinue.setAlpha(0.3f);
                    rlContinue.setClickable(false);
                }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums sale price times quantity over listCart. For example, rows at 120.5 × 2 and 40 × 1 give
     * 281.0, shown as "₹ 281.0". A non-numeric price or quantity throws here, and this method does
     * not catch it.
     */
    private void setTotalPrice() {
        Float totalAmount = 0.0f;
        for(int i=0;i<listCart.size();i++){
            totalAmount = totalAmount + (Float.valueOf(listCart.get(i).getProductsaleprice())) * (Integer.parseInt(listCart.get(i).getQuantity()));
        }

        txtTotal.setText("₹ "+totalAmount);
    }

    // operation: 1 remove, 2 move to wishlist, 3 recalculate total, 4 open product detail
    @Override
    public void onItemClickListener(int postion,int operation) {
        if(operation==1){
            showRemoveDialog(postion);
        }else if(operation==2){
            // Moving to a wishlist needs a signed-in customer. A guest is sent to login with the
            // same request code 101 the checkout button uses.
            if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                showMoveToWishlistDialog(postion);
            }else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent,101);
            }
        }else if(operation==3){
            setTotalPrice();
        }else if(operation==4){
            // Opens the product screen with the row's product id and its current cart quantity.
            Intent intent =new Intent(context,ProductDetailActivityNew.class);
            intent.putExtra("productid",listCart.get(postion).getProduct_id());
            intent.putExtra("quantity",listCart.get(postion).getQuantity());
            startActivity(intent);
        }
    }

    /**
     * quantity is the chosen quantity and postion is the index into listCart. The quantity is sent
     * as its decimal string.
     */
    @Override
    public void onSetData(int quantity, int postion) {
        updateCartData(listCart.get(postion).getProduct_model_id(),String.valueOf(quantity));
    }



    /**
     * Sends the new quantity for one product model of the signed-in customer under request code 3.
     * With no network, a toast is shown and nothing is sent.
     */
    private void updateCartData(String product_model_id,String quantity) {
            if (AppUtils.isNetworkAvailable(context)) {
                try {
                    List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                    nameValue.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                    nameValue.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                    nameValue.add(new BasicNameValuePair("productmodelid", product_model_id));
                    nameValue.add(new BasicNameValuePair("quantity", quantity));
                    String endUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobileupdatecart);
                    AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 3, nameValue, endUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
            }
    }


    /**
     * Asks for confirmation before removing the row at this position. For a customer, the removal
     * goes to the server and the list is refreshed from the code-2 reply. For a guest, the stored
     * JSON is edited and reread at once. Result 100 is set either way, but a later back or up
     * press replaces it with 511.
     */
    private void showRemoveDialog(final int position) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Remove !");
        builder1.setMessage("Are you sure you want to remove this product from cart ?");
        builder1.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       try {
                           if(!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                               removeCartData(position);
                               setResult(100);
                               Intent intent = new Intent();
                               intent.setAction("com.package.REMOVE_CART");
                               context.sendBroadcast(intent);
                           }else {
                               removeLocalCartData(position);
                               // The list, total and count are read again from the stored cart.
                               getLocalCartData();
                               setResult(100);
                               Intent intent = new Intent();
                               intent.setAction("com.package.REMOVE_CART");
                               context.sendBroadcast(intent);
                           }
                        }catch (Exception er){er.printStackTrace();}
                    }
                });
        builder1.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.show();


    }

    private void removeCartData(int position) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                nameValue.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValue.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                // The cart row is identified both by its model id and by its cart id.
                nameValue.add(new BasicNameValuePair("productidmodelid", listCart.get(position).getProduct_model_id()));
                nameValue.add(new BasicNameValuePair("cartid", listCart.get(position).getId()));
                String endUrl = context.getString(R.string.url_base) + context.getString(R.string.url_mobileremovecart);
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 2, nameValue, endUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewrites the stored guest cart without the models matching this row's product_model_id. Only
     * the current merchant's entry is filtered. This happens only when the network check passes;
     * otherwise the stored cart stays as it was, and the reload that follows shows the same rows.
     */
    private void removeLocalCartData(int position) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                String merchantId = AppUtils.getMerchantId(context);
                String data = listCart.get(position).getProduct_model_id();
                String cartData = AppUtils.getLocalCartData(context);
                JSONObject json = new JSONObject(cartData);
                JSONArray cartArray1 = json.getJSONArray("cart");
                for (int i=0;i<cartArray1.length();i++) {
                    JSONObject merchantObject = cartArray1.getJSONObject(i);
                    String merchant_id = merchantObject.getString("merchant_id");
                    String cartCount = merchantObject.getString("cartcount");
                    JSONArray cartArray = merchantObject.getJSONArray("models");
                    JSONArray newJsonArray = new JSONArray();
                    String result = "0";
                    // Each model is copied into a new array unless it matches. Every matching
                    // duplicate is dropped, but cartcount is lowered by one at most. For example,
                    // cartcount "3" with two matches leaves two fewer models and a count of 2.
                    for (int j = 0; j < cartArray.length(); j++) {
                        JSONObject newJsonObject = new JSONObject();
                        newJsonObject = cartArray.getJSONObject(j);
                        String product_model_id = newJsonObject.getString("product_model_id");
                        if (product_model_id.equalsIgnoreCase(data)&&merchant_id.equalsIgnoreCase(merchantId)) {
                            result = "1";
                        } else {
                            newJsonArray.put(newJsonObject);
                        }
                    }
                    merchantObject.put("models", newJsonArray);
                    if (result.equalsIgnoreCase("1")) {
                        merchantObject.put("cartcount",Integer.parseInt(cartCount)-1);
                    }
                    // Every merchant entry is written back at its own index, including those that
                    // did not change, before the whole object is saved.
                    cartArray1.put(i,merchantObject);
                }
                json.put("cart",cartArray1);
                AppUtils.setLocalCartData(context,json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Asks for confirmation before moving the row at this position to the wishlist. The request is
     * sent only after YES; NO just closes the dialog.
     */
    private void showMoveToWishlistDialog(final int position) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setTitle("Move To Wishlist !");
        builder1.setMessage("Are you sure you want to move this product to wishlist?");
        builder1.setPositiveButton(
                "YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            moveToWishlistCartData(position);
                        }catch (Exception er){er.printStackTrace();}
                    }
                });
        builder1.setNegativeButton(
                "NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder1.show();
    }

    /**
     * Sends the row's model id to the wishlist endpoint under request code 2. The reply therefore
     * goes through the same handling as a remove and refreshes the list from the returned cart.
     */
    private void moveToWishlistCartData(int position) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                nameValue.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValue.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValue.add(new BasicNameValuePair("modelid", listCart.get(position).getProduct_model_id()));
                String endUrl = context.getString(R.string.url_base) + context.getString(R.string.url_movetowishlist);
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 2, nameValue, endUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the toolbar's up arrow: returns result 511 with the reload flag, so the caller
     * learns whether a server change was handled here.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("reload",needToReload);
        setResult(511,returnIntent);
        finish();
    }
}
