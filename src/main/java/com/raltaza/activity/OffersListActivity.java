/*
 * Loads the current offers once when the screen is created and lists them. Tapping an offer opens
 * OfferProductsActivity with that offer's data. getOfferDiscountData posts the merchant and
 * customer ids under request code 1, and onPostRequestSucess reads the offers array under
 * commandResult.data. setOfferData then appends each offer to listOffer and builds the adapter. A
 * header row replaces this screen with DiscountProductActivity.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelOffer;
import com.raltaza.R;
import com.raltaza.adapter.AdapterOffer;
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

public class OffersListActivity extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {

    Context context;

    //RecycleViewListData
    ArrayList<ModelOffer> listOffer = new ArrayList<>();
    AdapterOffer adapterOffer;
    LinearLayoutManager layoutManager;

    RecyclerView rvOffer;
    ProgressBar progressbar;
    TextView txtNoData;


    //VerticalListScrollIndicator
    NestedScrollView ScrollBar;
    private boolean loading = true;

    int count = 0, total_products = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_list);
        // context must be set before init, because init builds the layout manager with it.
        context = OffersListActivity.this;
        init();
        getOfferDiscountData();
    }

    private void init() {

        rvOffer = (RecyclerView) findViewById(R.id.rvOffer);
        layoutManager = new LinearLayoutManager(context);
        rvOffer.setLayoutManager(layoutManager);

        ScrollBar = (NestedScrollView) findViewById(R.id.ScrollBar);

        progressbar = findViewById(R.id.progressbar);
        txtNoData = findViewById(R.id.txtNoData);

        // Runs after the list views are found. It only wires the discount row's click.
        setToolbar();
    }

    private void setToolbar() {
        RelativeLayout rlDiscount = (RelativeLayout) findViewById(R.id.rlDiscount);
        rlDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DiscountProductActivity.class);
                startActivity(intent);
                // Finishing after the start replaces this screen, so back from the discount screen
                // does not return here.
                finish();
            }
        });

    }

    private void getOfferDiscountData() {
        // Without a network nothing is requested, and txtNoData is not shown either.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                String URL = getString(R.string.url_base) + getString(R.string.url_mobile_view_offers_and_discounts);
                // Request code 1 is the only code onPostRequestSucess handles.
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 1, nameValuePairList, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClickListener(int position, int selectedIndex) {
        if (selectedIndex == 1) {
            Intent intent = new Intent(context, OfferProductsActivity.class);
            // Passes the value getData returns for the tapped offer under the "DATA" key.
            // listOffer and the adapter share the same positions.
            intent.putExtra("DATA", listOffer.get(position).getData());
            startActivity(intent);
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        if (requestCode == 1) {
            try {
                progressbar.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                JSONObject jsonObject2 = jsonObject.getJSONObject("commandResult");
                // The reply must nest the offers array inside a data object under commandResult. A
                // non-success reply only hides the progress bar and shows no message.
                if (jsonObject2.getInt("success") == 1) {
                    JSONObject jsonObject3 = jsonObject2.getJSONObject("data");
                    JSONArray jsonArray = jsonObject3.getJSONArray("offers");
                    setOfferData(jsonArray);
                } else {
                    progressbar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    private void setOfferData(JSONArray jsonArray) {
        try {
            // An empty offers array shows txtNoData instead of building an adapter.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each offer is built from promo_desc, promo_text, item_id and its full JSON
                    // text. A missing key throws and ends the loop before the adapter is set.
                    ModelOffer modelOffer = new ModelOffer(
                            jsonObject.getString("promo_desc"),
                            jsonObject.getString("promo_text"),
                            jsonObject.getString("item_id"),
                            jsonObject.toString()
                    );
                    // Offers are appended. Since the load runs once from onCreate, listOffer holds
                    // a single reply, for example 3 rows for 3 offers.
                    listOffer.add(modelOffer);
                }

                adapterOffer = new AdapterOffer(context, listOffer, this);
                rvOffer.setAdapter(adapterOffer);
            } else {
                txtNoData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
