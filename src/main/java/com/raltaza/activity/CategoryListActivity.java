/*
 * Parses the passed category JSON into ModelCategory rows shown in a vertical list through
 * AdapterCategory, which calls back with a position and a code. Code 1 opens
 * SubCategoryListActivity with that row's capitalized name and its Productsubcategory text. A cart
 * icon opens the cart or the login screen, and its badge is refreshed from AppUtils on every
 * resume.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;
import com.talnonix.Models.ModelCategory;
import com.talnonix.adapter.AdapterCategory;
import com.talnonix.listener.OnCustomItemClicListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the shop's categories from the "categoryData" extra (the JSON text of the landing reply's
 * Productcategory array; "" gives an empty list) under the "title" extra. A row opens its
 * sub-categories, as the landing drawer does.
 */
public class CategoryListActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    TextView tvCartCount;
    ArrayList<ModelCategory> listCategory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        // Stored so that the lambdas and callbacks below can start activities and read AppUtils
        // with this activity as the context.
        context = this;
        Bundle bundle = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.txtTitle)).setText(bundle.getString("title"));
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);

        // As on the other screens, the cart opens for a logged-in user and login opens otherwise.
        findViewById(R.id.imgCart).setOnClickListener(v -> {
            if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                startActivity(new Intent(context, MyCartActivity.class));
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
        });

        try {
            // Parsing an empty or malformed string throws a JSONException, which is caught below;
            // that is how "" ends up as an empty list.
            JSONArray categories = new JSONArray(bundle.getString("categoryData"));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                ModelCategory model = new ModelCategory();
                // Each key is read with getString, so a category missing any of them throws and
                // the loop stops there, keeping only the categories before it.
                model.setId(category.getString("id"));
                model.setIcon(category.getString("icon"));
                // The capitalized name is also what a tap passes on as the next screen's title.
                model.setName(AppUtils.capitalizeFirstLetter(category.getString("name")));
                // getString returns whatever value sits under Productsubcategory as text, so a
                // nested value is passed on unparsed.
                model.setProductsubcategory(category.getString("Productsubcategory"));
                listCategory.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(context));
        rvCategory.setAdapter(new AdapterCategory(context, this, listCategory));
    }

    /**
     * The cart badge is refreshed on every return, since other screens change the cart.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int cartCount = AppUtils.getCartCount(context);
        // A count of zero hides the badge rather than showing 0.
        tvCartCount.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        // Concatenating with "" produces a String; setText with a bare int would look the number
        // up as a resource id.
        tvCartCount.setText("" + cartCount);
    }

    @Override
    public void onItemClickListener(int position, int code) {
        // Only code 1 is acted on; any other code from the adapter is ignored.
        if (code == 1) {
            Intent intent = new Intent(context, SubCategoryListActivity.class);
            intent.putExtra("title", listCategory.get(position).getName());
            intent.putExtra("Productsubcategory", listCategory.get(position).getProductsubcategory());
            startActivity(intent);
        }
    }
}
