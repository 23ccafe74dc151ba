package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltaza.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every feature of a product. The detail screen hands them over as the JSON-array text of
 * its "features" ("strFeatures"), each entry with a "feature_title". ServiceDetailActivity lists
 * the services the same way.
 */
public class FeatureDetailActivity extends AppCompatActivity {

    Context context;
    ListView lvDetail;
    // The extra that holds the JSON-array text, the key of each entry's text, and the title.
    String extraName = "strFeatures", textKey = "feature_title";
    int title = R.string.title_features;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_list);
        context = this;
        init();
        setToolbar();
        // Must run after init(), because setListData() puts its adapter on lvDetail.
        setListData(getIntent().getStringExtra(extraName));
    }

    private void init() {
        lvDetail = findViewById(R.id.lvDetail);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(title));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListData(String strData) {
        List<String> listText = new ArrayList<>();
        // On missing or malformed text, or an entry without textKey, the rows read before the
        // failure are kept.
        try {
            JSONArray jsonArray = new JSONArray(strData);
            for (int i = 0; i < jsonArray.length(); i++) {
                listText.add(jsonArray.getJSONObject(i).getString(textKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set even when nothing parsed, so the screen shows an empty list.
        lvDetail.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listText));
    }
}
