/*
 * Signs a user in with a mobile number or email and a password, and sends the locally stored cart
 * along with the login request. onCreate picks the vendor id to send, binds the views and attaches
 * the listeners. A login tap must pass isValidDetails, then loginUser builds the POST with request
 * code 1. On a success reply, onPostRequestSucess saves the user's id, token, name, phone and
 * email through AppUtils, empties the local cart, broadcasts a cart-count change and finishes with
 * result 200. Failures leave the screen open and show a toast.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.R;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ListenerPostData {
    Context context;
    /**
     * mobEmail is refreshed on every validation; vendorid and packageName are set in onCreate
     * before any request is made.
     */
    String mobEmail,vendorid="",packageName="";
    int TotalPrice;
    EditText etMobEmail, etPassword;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        context = this;
        packageName = getApplicationContext().getPackageName();
        // One particular application id sends vendor id "0"; every other build sends the merchant
        // id stored by AppUtils.
        if (packageName.equalsIgnoreCase("com.localmafiya")) {
            vendorid = "0";
        } else {
            vendorid = AppUtils.getMerchantId(context);
        }

        init();
        setListner();
    }

    private void init() {
        etMobEmail = (EditText) findViewById(R.id.etMobEmail);
        etPassword = (EditText)findViewById(R.id.etPassword);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        // Defaults to 1 when the starting intent has no TotalPrice extra.
        TotalPrice = getIntent().getIntExtra("TotalPrice", 1);
    }

    private void setListner() {
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only valid input reaches the network call; the progress bar is shown inside
                // loginUser.
                if(isValidDetails()){
                    loginUser();
                }
            }
        });
        TextView tvForgetPass=(TextView) findViewById(R.id.tvForgetpass);
        tvForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForgotPassword.class);
                startActivity(intent);
            }
        });
        TextView tvSignUp=(TextView) findViewById(R.id.tvSignUp);
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SignUpFirstActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks that mobile/email and password are entered and the mobile/email is at least 10 characters long.
     */
    private boolean isValidDetails() {
        boolean isValid = true;
        mobEmail = etMobEmail.getText().toString();
        String password = etPassword.getText().toString();

        // Either empty field fails, and the mobile/email message wins when both are empty. The
        // text is not trimmed here, so spaces count as characters.
        if (mobEmail.equalsIgnoreCase("") || password.equalsIgnoreCase("")) {
            Log.e("isValidDetails", "false");
            isValid = false;
            if (mobEmail.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_detail, Toast.LENGTH_SHORT).show();
            } else if (password.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_pass, Toast.LENGTH_SHORT).show();
            }
        } else if (mobEmail.length()<10) {
            isValid = false;
            Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
        }
        return isValid;
    }

    /**
     * Flattens the stored cart, shaped
     * {"cart":[{"merchant_id":..,"models":[{"product_model_id":..,"quantity":..}]}]}, into one
     * entry per model. For example, one merchant with two models yields two {merchantid, modelid,
     * quantity} objects.
     */
    private JSONArray getLocalCartData() {
        JSONArray carjsonArray = new JSONArray();
        try {
            String jsonCartString = AppUtils.getLocalCartData(context);
            // An empty stored string yields an empty array, which is sent as "[]".
            if (!jsonCartString.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject(jsonCartString);
                JSONArray jsonCartArray = jsonObject.getJSONArray("cart");
                for (int j = 0; j < jsonCartArray.length(); j++) {
                    JSONObject jsonObjectVendor = jsonCartArray.getJSONObject(j);
                    JSONArray jsonProductArray = jsonObjectVendor.getJSONArray("models");
                    for (int k = 0; k < jsonProductArray.length(); k++) {
                        JSONObject jsonObjectData = new JSONObject();
                        JSONObject jsonObjectProduct = jsonProductArray.getJSONObject(k);
                        jsonObjectData.put("merchantid", jsonObjectVendor.getString("merchant_id"));
                        jsonObjectData.put("modelid", jsonObjectProduct.getString("product_model_id"));
                        jsonObjectData.put("quantity", jsonObjectProduct.getString("quantity"));
                        carjsonArray.put(jsonObjectData);

                    }
                }
            }
        } catch (Exception e) {
            // Any parse error returns the entries collected so far, possibly none, so the login
            // still goes ahead.
            e.printStackTrace();
        }
        return carjsonArray;
    }

    private void loginUser() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Shown before the request is built so the catch below can hide it again.
                progressbar.setVisibility(View.VISIBLE);
                JSONArray localcartdata= getLocalCartData();
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                // Both values are trimmed here, although validation used the untrimmed text.
                nameValuePairList.add(new BasicNameValuePair("user", etMobEmail.getText().toString().trim()));
                nameValuePairList.add(new BasicNameValuePair("password", etPassword.getText().toString().trim()));
                nameValuePairList.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                nameValuePairList.add(new BasicNameValuePair("cart", localcartdata.toString()));
                nameValuePairList.add(new BasicNameValuePair("vendorid",vendorid));

                String url =  getString(R.string.url_base) + getString(R.string.url_login);
                // Request code 1 is the only code onPostRequestSucess handles.
                new AsyncPostDataResponse(context, 1, nameValuePairList, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    private void clearLocalCart() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Writes {"cart":[]}, which getLocalCartData reads back as an empty array, and resets
            // the stored cart count to 0.
            jsonObject.put("cart", new JSONArray());
            AppUtils.setLocalCartData(context, jsonObject.toString());
            AppUtils.setCartCount(context, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            // Hidden first, so every outcome below (success, server error or parse error) leaves
            // it off.
            progressbar.setVisibility(View.GONE);
            if (requestCode == 1) {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObjectCommand = jsonObject.getJSONObject("commandResult");
                if (jsonObjectCommand.getInt("success") == 1) {
                    JSONObject jsonObjectData1 = jsonObjectCommand.getJSONObject("data");
                    JSONObject jsonUser = jsonObjectData1.getJSONObject("user");
                    // Each key must be present. A missing one throws before clearLocalCart, so the
                    // cart stays as it was while fields saved earlier in this sequence remain
                    // stored.
                    AppUtils.setUserId(context, jsonUser.getString("Id"));
                    AppUtils.setLoginToken(context, jsonUser.getString("token"));
                    AppUtils.setUsername(context, jsonUser.getString("name"));
                    AppUtils.setUsermobile(context, jsonUser.getString("phone"));
                    AppUtils.setUseremail(context, jsonUser.getString("email"));
                    // The cart is cleared before the broadcast, so the stored count is already 0
                    // when ACTION_CART_COUNT goes out.
                    clearLocalCart();
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);
                    // 200 is the result code the calling screen receives; it is not one of the
                    // standard RESULT_ constants.
                    setResult(200);
                    AppUtils.onKeyBoardDown(context);
                    finish();
                } else {
                    // The server's message is shown, and the form stays open for another try.
                    Toast.makeText(context, jsonObjectCommand.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        progressbar.setVisibility(View.GONE);
        // The progress bar is hidden and the failure text is shown as given, for any request code.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
    }
}
