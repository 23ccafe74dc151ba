/*
 * Builds an exchange or return request form from the intent's extras and posts it. onCreate keeps
 * the extras bundle and sets the title from isReturn. init then shows the pickup address, adds one
 * checkbox per ordered item into llProducts and wires the submit button. sendRequest collects the
 * ids of the ticked items by position and adds the order code and the reason. When isReturn is
 * true it also adds the payment mode, then posts to the matching endpoint. The answer is toasted,
 * and the screen closes only when success is 1. ReturnRequestActivity reuses all of this by
 * overriding isReturn.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelOrderDetail;
import com.raltaza.R;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for an exchange of items of a delivered order: the order's items ("listProducts") to
 * tick, the address they are picked up from ("deliveryAddress", JSON text) and a reason. The
 * server's answer is shown; once the request is registered the screen closes.
 */
public class ProductExchangeActivity extends AppCompatActivity implements ListenerPostData {
    Context context;
    Bundle bundle;
    ArrayList<ModelOrderDetail> listProducts;
    /**
     * Holds the checkboxes in the same order as listProducts, so index i in one matches index i in
     * the other; sendRequest depends on this.
     */
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    EditText etReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_exchange);
        context = this;
        bundle = getIntent().getExtras();
        setToolbar();
        init();
    }

    /** A return is asked the same way, with its own endpoint and the order's payment mode. */
    boolean isReturn() {
        return false;
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(isReturn() ? "Return Request" : "Exchange Request");
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @SuppressWarnings("unchecked")
    private void init() {
        etReason = (EditText) findViewById(R.id.etReason);
        try {
            // The address extra is JSON text. If any of the five keys is missing, the exception is
            // logged, the address line stays blank and the rest of the form is still built.
            JSONObject address = new JSONObject(bundle.getString("deliveryAddress"));
            ((TextView) findViewById(R.id.txtAddress)).setText(address.getString("address1") + ", " + address.getString("address2")
                    + "\n" + address.getString("city") + ", " + address.getString("state") + " - " + address.getString("zipcode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listProducts = (ArrayList<ModelOrderDetail>) bundle.getSerializable("listProducts");
        LinearLayout llProducts = (LinearLayout) findViewById(R.id.llProducts);
        for (ModelOrderDetail product : listProducts) {
            CheckBox checkBox = new CheckBox(context);
            // An item with model "Shirt", variants "Red" and quantity 2 reads "Shirt (Red)   Qty:
            // 2"; when variants is empty, the brackets are left out.
            checkBox.setText(product.getModel_name() + (product.getVariants().equalsIgnoreCase("") ? "" : " (" + product.getVariants() + ")")
                    + "   Qty: " + product.getItem_quantity());
            llProducts.addView(checkBox);
            checkBoxes.add(checkBox);
        }
        findViewById(R.id.btnSubmit).setOnClickListener(v -> sendRequest());
    }

    /**
     * Sends the ids of the ticked items, comma-separated, with the order code and the reason.
     */
    private void sendRequest() {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                ids.add(listProducts.get(i).getId());
            }
        }
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        nameValuePairList.add(new BasicNameValuePair("order_code", bundle.getString("order_code")));
        // Ticked ids are joined with commas, for example "11,14"; when nothing is ticked, the
        // value carries no id.
        nameValuePairList.add(new BasicNameValuePair("orderdetailids", TextUtils.join(",", ids)));
        nameValuePairList.add(new BasicNameValuePair("reason", etReason.getText().toString().trim()));
        if (isReturn()) {
            // Only the return variant sends the payment mode, which is read from the same extras
            // bundle.
            nameValuePairList.add(new BasicNameValuePair("payment_mode", bundle.getString("payment_mode")));
        }
        String url = getString(R.string.url_base) + getString(isReturn() ? R.string.url_return_request : R.string.url_exchange_request);
        new AsyncPostDataResponse(context, 1, nameValuePairList, url);
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_LONG).show();
            // The message is shown first so the user still sees it when the screen then closes.
            if (commandResult.getInt("success") == 1) {
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
