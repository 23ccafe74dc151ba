/*
 * Shows the products of one collection in a two-column grid, loaded by a POST request keyed by the
 * collectiondetailid extra. onCreate builds views and the logout and cart-count receivers in init,
 * wires the cart icon, then reads the extras, sets the title and sends the request through
 * AsyncPostDataResponse with api type 1. The reply arrives through the ListenerPostData callbacks,
 * where a successful reply becomes a list of ModelCollection items shown by AdapterCollections.
 * Item clicks open ProductActivity using that list and values kept from the launching extras.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelCollection;
import com.raltaza.R;
import com.raltaza.adapter.AdapterCollections;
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

public class CollectionActivity extends AppCompatActivity implements OnCustomItemClicListener,
        ListenerPostData {

    RecyclerView rvCollections;
    AdapterCollections adapter;
    GridLayoutManager mLayoutManager;
    Context context;
    /**
     * Rebuilt on each successful reply; click positions from the adapter index into it, so it must
     * remain the list the adapter holds.
     */
    ArrayList<ModelCollection> listCollection;
    /**
     * Launching extras, read again on item clicks; null if the intent had none.
     */
    Bundle bundle;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Registered in init and unregistered in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver brCartCount;

    ImageView imgCart;
    TextView txtTitle;

    TextView tvCartCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        context = this;
        // Order matters: init finds imgCart and txtTitle, which setListener and the title step
        // below both need.
        init();
        setListener();


        bundle = getIntent().getExtras();
        if (bundle != null) {
            Log.e("collection detail id", "***" + bundle.getString("collectiondetailid"));
            // Without network nothing is sent and no message appears, so the grid stays empty.
            getProductListData(bundle.getString("collectiondetailid"));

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
        // Finishes this screen when a logout broadcast arrives.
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
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                // The count comes from stored app state, not from the intent; 0 hides the badge,
                // any other value such as 5 shows it as 5.
                int count = (AppUtils.getCartCount(context));
                if (count == 0) {
                    tvCartCount.setVisibility(View.GONE);
                } else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText("" + count);
            }
        };
        registerReceiver(brCartCount, intentFilterCart);


        imgCart = (ImageView) findViewById(R.id.imgCart);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        rvCollections = (RecyclerView) findViewById(R.id.rvCollections);


        // Two spans per row, so e.g. 5 items fill 3 rows with the last row half empty.
        mLayoutManager = new GridLayoutManager(context, 2);
        rvCollections.setLayoutManager(mLayoutManager);

        // Initial badge state, needed because the receiver only fires on later broadcasts.
        int count = (AppUtils.getCartCount(context));
        if (count == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText("" + count);

        setToolbar();

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Works only after setSupportActionBar has installed the toolbar; the empty title hides
        // the default label.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);
    }

    private void setListener() {
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id is taken as logged out, so login opens instead of the
                // cart.
                if (!(AppUtils.getUserId(context)).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MyCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });

    }


    private void getProductListData(String id) {

        if (AppUtils.isNetworkAvailable(context)) {
            try {

                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("collectiondetailid", id));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileviewallproducts);
                // The activity itself is the context and the ListenerPostData callback target; api
                // type 1 matches the branch in onPostRequestSucess.
                new AsyncPostDataResponse(context, 1, param, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int apiType, String result) {
        if (apiType == 1) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                // Compared as a string, so only a success value of 1 fills the grid; any other
                // shows the top-level message.
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject jsonData = commandResult.getJSONObject("data");
                    setDataFromService(jsonData.getJSONArray("ads"), jsonData.getString("imagepath"));
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A missing key or malformed reply stops here; the grid keeps its previous content
                // and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int apiType, String result) {
        // Displays the failure text passed back, for any api type.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClickListener(int position, int type) {
        if (type == 1) {
            Intent intent = new Intent(context, ProductActivity.class);
            // Sends the clicked item's productgroupid and an empty collectiondetailid to
            // ProductActivity.
            intent.putExtra("productgroupid", listCollection.get(position).getProductgroupid());
            intent.putExtra("collectiondetailid", "");
            // title and vendorCollectionUrl are copied straight from this screen's launching
            // extras.
            intent.putExtra("title", bundle.getString("title"));
            intent.putExtra("vendorCollectionUrl", bundle.getString("vendorCollectionUrl"));
            startActivity(intent);

        }
    }


    private void setDataFromService(JSONArray jsonArray, String base_url) {
        try {
            // Sized from the array; an empty array gives an empty grid.
            listCollection = new ArrayList<>(jsonArray.length());
            // loop and retrieve product info
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                ModelCollection ProductDC = new ModelCollection();
                ProductDC.setId(jsonObject.getString("id"));

                // Plain concatenation, e.g. imagepath pics/ plus image b.png gives pics/b.png, so
                // imagepath must carry any slash that is needed.
                ProductDC.setImage(base_url + jsonObject.getString("image"));

                ProductDC.setAdname(jsonObject.getString("adname"));
                ProductDC.setAdoffer(jsonObject.getString("adoffer"));
                ProductDC.setColid(jsonObject.getString("colid"));
                ProductDC.setCollectiondetailid(jsonObject.getString("collectiondetailid"));
                ProductDC.setCollectionmasterid(jsonObject.getString("collectionmasterid"));
                ProductDC.setColproductid(jsonObject.getString("colproductid"));
                ProductDC.setProductgroupid(jsonObject.getString("productgroupid"));

                listCollection.add(ProductDC);

            }
            // Created only when every item parses; an exception in the loop skips this and leaves
            // any earlier adapter showing.
            adapter = new AdapterCollections(context, CollectionActivity.this, listCollection);

            rvCollections.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
