/*
 * Builds a fixed three-row list from the user details that AppUtils returns and fills it once,
 * when the screen is created.
 */
package com.raltaza.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;

/**
 * The signed-in customer's name, mobile number and e-mail, as stored at login.
 */
public class ActivityMyAccount extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Account");
        // The up arrow only finishes this screen; nothing is saved.
        toolbar.setNavigationOnClickListener(v -> finish());

        // Each row is the label, a line break and then the value, all inside the single text view
        // of simple_list_item_1. The details are read only once, so later changes show only after
        // the screen is reopened.
        String[] rows = {"Name\n" + AppUtils.getUsername(this), "Mobile\n" + AppUtils.getUsermobile(this),
                "E-mail\n" + AppUtils.getUseremail(this)};
        ((ListView) findViewById(R.id.lvItems)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
