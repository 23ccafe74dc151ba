/*
 * Parses the passed coupon array into text rows and shows them in a ListView. A tap hands the
 * tapped coupon's code back to the caller and closes the screen; when there are no rows, a no-data
 * message is shown instead.
 */
package com.raltaza.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltaza.R;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The store's coupons that the checkout can use ("coupondata": the checkout's coupons array as
 * text). Choosing one returns result 511 with its code in "couponcode".
 */
public class AvailableStoreOffersActivity extends AppCompatActivity {
    /**
     * Kept after parsing so that the click handler can read the tapped coupon. Row positions equal
     * array indexes because rows are added in array order, starting from index 0.
     */
    JSONArray coupons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_list);
        setToolbar();
        setData();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Available Offers");
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void setData() {
        ArrayList<String> rows = new ArrayList<>();
        try {
            coupons = new JSONArray(getIntent().getStringExtra("coupondata"));
            for (int i = 0; i < coupons.length(); i++) {
                // Each row shows the code, the promo text and the description on three lines. A
                // missing key throws and stops the loop, so later coupons get no row while earlier
                // ones keep their positions.
                rows.add(coupons.getJSONObject(i).getString("couponcode") + "\n" + coupons.getJSONObject(i).getString("promo_text")
                        + "\n" + coupons.getJSONObject(i).getString("descriptionn"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is empty both for an empty array and when parsing fails at the first entry.
        if (rows.isEmpty()) {
            TextView txtNoData = (TextView) findViewById(R.id.txtNoData);
            txtNoData.setText("No offers available");
            txtNoData.setVisibility(View.VISIBLE);
        }
        ListView lvItems = (ListView) findViewById(R.id.lvItems);
        lvItems.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        lvItems.setOnItemClickListener((parent, view, position, id) -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("couponcode", coupons.optJSONObject(position).optString("couponcode"));
            // Result code 511; optString falls back to "" if the coupon has no couponcode key.
            setResult(511, returnIntent);
            finish();
        });
    }
}
