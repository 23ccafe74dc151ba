/*
 * Shows one level of subcategories passed in as a JSON string extra, with a cart badge and a cart
 * button. onCreate looks up views and registers receivers in init, then setData parses the extras
 * into ModelSubCategory rows for the adapter. A tap on row 0 opens the product list for that
 * entry. Other rows open either the product list or a further category screen, chosen by a flag in
 * the merchant's custom settings. The logout and cart-count receivers stay registered while the
 * activity lives and are removed in onDestroy.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelSubCategory;
import com.raltaza.R;
import com.raltaza.adapter.AdapterSubCategoryList;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryListActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    LinearLayoutManager linearLayoutManager;
    Bundle bundle;
    ImageView imgCart;
    RecyclerView rvCategory;
    ArrayList<ModelSubCategory> listCategory;
    AdapterSubCategoryList adapter;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;
    TextView tvCartCount;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        context = this;
        // init runs first because setData and the title need the views it finds; without extras
        // the list stays empty and the title stays unset.
        init();
        setListener();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            setData();
            txtTitle.setText(bundle.getString("title"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilterCart = new IntentFilter();
        intentFilterCart.addAction("com.package.ACTION_CART_COUNT");
        // Refreshes the badge on each cart-count broadcast: a count of 0 hides it, and any other
        // count shows the number, e.g. 3 shows "3".
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                if (AppUtils.getCartCount(context) == 0) {
                    tvCartCount.setVisibility(View.GONE);
                } else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText("" + AppUtils.getCartCount(context));
            }
        };
        // This receiver is registered before tvCartCount is looked up. Broadcasts are delivered on
        // the main thread, so onReceive cannot run until onCreate has finished and the view is
        // set.
        registerReceiver(brCartCount, intentFilterCart);
        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(linearLayoutManager);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        // The badge is set at start by the same rule as the receiver, because broadcasts sent
        // before registration are not received.
        if (AppUtils.getCartCount(context) == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText("" + AppUtils.getCartCount(context));
        setToolbar();
    }

    private void setData() {
        try {
            // Every entry needs id, icon, name and Productsubsubcategory. A missing key, bad JSON
            // or an absent extra throws and is caught, and no adapter is attached.
            JSONArray jsonArray = new JSONArray(bundle.getString("Productsubcategory"));
            listCategory = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelSubCategory modelSubCategory = new ModelSubCategory();
                modelSubCategory.setId(jsonObject.getString("id"));
                modelSubCategory.setIcon(jsonObject.getString("icon"));
                modelSubCategory.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                // The nested level is kept as a raw JSON string and handed to the next screen as
                // it is.
                modelSubCategory.setProductsubsubcategory(jsonObject.getString("Productsubsubcategory"));
                listCategory.add(modelSubCategory);
            }
            adapter = new AdapterSubCategoryList(context, SubCategoryListActivity.this, listCategory);
            rvCategory.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar's own title is blanked; the screen name shows in txtTitle, taken from the title
        // extra.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers from init are removed here; a receiver added to init needs a matching
        // unregister.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);
    }

    private void setListener() {
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id counts as logged out and leads to login with request code 100
                // instead of the cart.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MyCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    startActivityForResult(loginIntent, 100);
                }
            }
        });
    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Row 0 skips the settings lookup and opens the product list for its id, as long as the id
        // is not empty.
        if (position == 0) {
            if (!listCategory.get(position).getId().equalsIgnoreCase("")) {
                Intent intent = new Intent(context, CategoryProductListActivity.class);
                intent.putExtra("subsubcatid", listCategory.get(position).getId());
                intent.putExtra("title", listCategory.get(position).getName());
                startActivity(intent);
            } else {
                Toast.makeText(context, "No Product Found", Toast.LENGTH_SHORT).show();
            }

        } else {
            try {
                // The merchant settings are stored as a JSON string; a parse error or a missing
                // flag key throws JSONException, and the tap then does nothing.
                JSONObject jSetting = new JSONObject(AppUtils.getMerchantCustomSettings(context));
                String isTwoLevelCategory = jSetting.getString(getResources().getString(R.string.is_two_level_category));
                // Flag "1", in any case, opens products directly; any other value opens the next
                // category level with the entry's nested JSON. An empty id gives a toast in both
                // branches.
                if (isTwoLevelCategory.equalsIgnoreCase("1")) {
                    if (!listCategory.get(position).getId().equalsIgnoreCase("")) {
                        Intent intent = new Intent(context, CategoryProductListActivity.class);
                        intent.putExtra("subsubcatid", listCategory.get(position).getId());
                        intent.putExtra("title", listCategory.get(position).getName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Product Found", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if (!listCategory.get(position).getId().equalsIgnoreCase("")) {
                        Intent intent = new Intent(context, SubSubCategoryListActivity.class);
                        intent.putExtra("Productsubsubcategory", listCategory.get(position).getProductsubsubcategory());
                        intent.putExtra("title", listCategory.get(position).getName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Product Found", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
