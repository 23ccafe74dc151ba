/*
 * Collects a star rating, a title and a review text for one product and posts them for the
 * signed-in customer. init reads the product id and name from the intent and finds the fields.
 * setListner wires the submit button so that isValidDetails gates addReview, and addReview posts
 * only when a network is available. The answer comes back through the ListenerPostData callbacks.
 * A success of "1" sets result 201 and closes the screen; anything else just shows the server's
 * message.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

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
 * Posts the logged-in customer's rating and review of a product ("productId", named by
 * "prdct_name"). A review that the server accepts returns result 201, on which the old detail
 * screen reloads the product.
 */
public class RatingnNReviewActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    String productId;
    TextView txtPrdctName;
    RatingBar ratingBar;
    EditText etTitle, etReview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_review);
        context = this;
        init();
        setToolbar();
        setListner();
    }

    private void init() {
        // The id is kept for the post; the name is only displayed.
        productId = getIntent().getStringExtra("productId");
        txtPrdctName = findViewById(R.id.txtPrdctName);
        txtPrdctName.setText(getIntent().getStringExtra("prdct_name"));
        ratingBar = findViewById(R.id.ratingBar);
        etTitle = findViewById(R.id.etTitle);
        etReview = findViewById(R.id.etReview);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_rate_product));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListner() {
        Button btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidDetails()) {
                    addReview();
                }
            }
        });
    }

    /** A rating of at least one star and some review text are needed. */
    private boolean isValidDetails() {
        // Zero stars blocks the post with a toast; any nonzero rating passes.
        if (ratingBar.getRating() == 0) {
            Toast.makeText(context, R.string.enter_rating, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the review must have text after trimming; the title may be left empty.
        if (etReview.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(context, R.string.enter_review, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void addReview() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                params.add(new BasicNameValuePair("productid", productId));
                // The float rating is rounded to a whole number, so 3.5 stars is sent as "4" and
                // 2.4 as "2".
                params.add(new BasicNameValuePair("rating", String.valueOf(Math.round(ratingBar.getRating()))));
                params.add(new BasicNameValuePair("title", etTitle.getText().toString().trim()));
                params.add(new BasicNameValuePair("review", etReview.getText().toString().trim()));
                String url = getString(R.string.url_base) + getString(R.string.url_add_review);
                // Request code 1 is the code that onPostRequestSucess checks before it reads the
                // answer.
                new AsyncPostDataResponse(context, 1, params, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a network nothing is posted, and the form stays filled for another try.
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            if (requestCode == 1) {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                // success is read as text here, so both a string "1" and a number 1 in the JSON
                // match.
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    // The result code is set before finish so that the caller receives 201 rather
                    // than the default canceled result.
                    setResult(201);
                    finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // A failure only shows a toast; the entered rating and text are kept.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
