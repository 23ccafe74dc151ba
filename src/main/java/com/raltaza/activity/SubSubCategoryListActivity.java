/*
 * Shows the deepest category level, parsed from a JSON string extra, and opens the product list
 * for the tapped entry. onCreate runs init to find views, register the logout and cart-count
 * receivers and set the cart badge, then setData builds ModelSubSubCategory rows for the adapter.
 * The same badge rule applies at start and on each cart broadcast: a count of 0 hides the badge,
 * and otherwise it shows the number. Both receivers are removed in onDestroy.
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

import com.raltaza.Models.ModelSubSubCategory;
import com.raltaza.R;
import com.raltaza.adapter.AdapterSubSubCategory;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubSubCategoryListActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    LinearLayoutManager linearLayoutManager;
    Bundle bundle;
    ImageView imgCart;
    RecyclerView rvCategory;
    ArrayList<ModelSubSubCategory> listCategory;
    AdapterSubSubCategory adapterCategory;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;
    TextView tvCartCount;
    TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        context = this;
        init();
        setListener();
        // Extras are read after init so the title and list views already exist; without extras the
        // screen stays empty.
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
        // Refreshes the badge on each cart-count broadcast. Delivery is on the main thread, so
        // this cannot run before init has found tvCartCount.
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
        registerReceiver(brCartCount, intentFilterCart);
        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        linearLayoutManager = new LinearLayoutManager(context);
        // LinearLayoutManager lays out vertically by default, so no orientation is set here.
        rvCategory.setLayoutManager(linearLayoutManager);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        // Set once at start, because broadcasts sent before registration never reach this screen;
        // e.g. a count of 2 shows the badge reading "2".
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
            // Entries need id, icon and name. A missing key, bad JSON or an absent extra throws
            // and is caught, and no adapter is set, so no rows appear.
            JSONArray jsonArray = new JSONArray(bundle.getString("Productsubsubcategory"));
            listCategory = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelSubSubCategory modelSubSubCategory = new ModelSubSubCategory();
                modelSubSubCategory.setId(jsonObject.getString("id"));
                modelSubSubCategory.setIcon(jsonObject.getString("icon"));
                modelSubSubCategory.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                listCategory.add(modelSubSubCategory);
            }
            adapterCategory = new AdapterSubSubCategory(context, SubSubCategoryListActivity.this, listCategory);
            rvCategory.setAdapter(adapterCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The bar's title is blank so that only txtTitle, filled from the title extra, names the
        // screen; the up arrow just finishes.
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
        // Both receivers registered in init must be removed here, otherwise they would outlive the
        // activity.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);
    }

    private void setListener() {
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty user id means logged out; such users go to login with request code 100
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
        // Every tapped entry opens the product list, keyed by its id and titled by its capitalised
        // name.
        Intent intent = new Intent(context, CategoryProductListActivity.class);
        intent.putExtra("subsubcatid", listCategory.get(position).getId());
        intent.putExtra("title", listCategory.get(position).getName());
        startActivity(intent);
    }
}
