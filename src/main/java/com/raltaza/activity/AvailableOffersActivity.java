/*
 * Turns the coupon JSON text passed in by the caller into ModelOffer rows and shows them in a
 * vertical RecyclerView through AdapterOffer; parsing happens once, in onCreate.
 */
package com.raltaza.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.raltaza.Models.ModelOffer;
import com.raltaza.R;
import com.raltaza.adapter.AdapterOffer;
import com.raltaza.listener.OnCustomItemClicListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the coupons of a product or offer: the "coupondata" extra is the JSON text of an array of
 * {promo_text, descriptionn}, each shown with its promo text and description.
 */
public class AvailableOffersActivity extends AppCompatActivity implements OnCustomItemClicListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_offers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());

        ArrayList<ModelOffer> listOffer = new ArrayList<>();
        try {
            // The whole extra is parsed as one JSON array; text that is not a valid array throws
            // and leaves the list empty.
            JSONArray coupons = new JSONArray(getIntent().getExtras().getString("coupondata"));
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                // Both descriptionn and promo_text are required: if either is missing the call
                // throws and the loop ends, keeping the coupons before it. The id may be absent
                // and then becomes "", and the full coupon text is stored as well.
                listOffer.add(new ModelOffer(coupon.getString("descriptionn"), coupon.getString("promo_text"), coupon.optString("id"), coupon.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rvOffers = (RecyclerView) findViewById(R.id.rvOffers);
        rvOffers.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached even when parsing failed, so the screen then shows an empty list
        // rather than closing.
        rvOffers.setAdapter(new AdapterOffer(this, listOffer, this));
    }

    /**
     * A coupon row has nothing further to open.
     */
    @Override
    public void onItemClickListener(int position, int code) {
    }
}
