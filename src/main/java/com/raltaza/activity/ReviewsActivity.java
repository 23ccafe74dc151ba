/*
 * Turns the review list passed as JSON text into ModelReview objects and shows them in a vertical
 * RecyclerView. onCreate first sets up the layout manager in init, then the toolbar. It then
 * parses the intent's "strReviews" extra in setReviewData, which fills listReviews and hands it to
 * AdapterReviews once the loop ends. Parsing stops at the first bad entry, but the entries read
 * before it are still shown.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.raltaza.Models.ModelReview;
import com.raltaza.R;
import com.raltaza.adapter.AdapterReviews;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists every review of a product. The detail screen hands them over as the JSON-array text of
 * its "reviews" ("strReviews"), each entry with "Name", "Description", "Rating" and, where
 * given, "date".
 */
public class ReviewsActivity extends AppCompatActivity {

    Context context;
    RecyclerView rvReviews;
    /**
     * Only setReviewData fills this list; it starts empty, so an unreadable extra still gives a
     * valid, empty adapter.
     */
    ArrayList<ModelReview> listReviews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        context = this;
        init();
        setToolbar();
        setReviewData(getIntent().getStringExtra("strReviews"));
    }

    private void init() {
        rvReviews = findViewById(R.id.rvReviews);
        rvReviews.setLayoutManager(new LinearLayoutManager(context));
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_reviews));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setReviewData(String strReviews) {
        try {
            JSONArray arrayReviews = new JSONArray(strReviews);
            for (int i = 0; i < arrayReviews.length(); i++) {
                JSONObject objReviews = arrayReviews.getJSONObject(i);
                ModelReview _model = new ModelReview();
                // An empty rating counts as 0, as on the detail screen.
                String userRating = objReviews.getString("Rating");
                if (userRating.equalsIgnoreCase("")) {
                    userRating = "0";
                }
                _model.setTitle(objReviews.getString("Name"));
                _model.setReviewMsg(objReviews.getString("Description"));
                // optString gives an empty string when the date key is absent, so reviews without
                // a date still load.
                _model.setTvRatingDate(objReviews.optString("date"));
                // The rating text is parsed as a double, so "4.5" becomes 4.5; text that is not a
                // number throws and ends the loop at this entry.
                _model.setRatingValue(Double.parseDouble(userRating));
                listReviews.add(_model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set outside the try, so the list is shown even after a parsing error.
        rvReviews.setAdapter(new AdapterReviews(context, null, listReviews));
    }
}
