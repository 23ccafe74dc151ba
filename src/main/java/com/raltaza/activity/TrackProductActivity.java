package com.raltaza.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.raltaza.R;

/**
 * The steps of an order, each ticked when its status flag (an extra, "1" or "0") is set.
 */
public class TrackProductActivity extends AppCompatActivity {
    /**
     * STEPS and FLAGS pair by index: row i is ticked from extra FLAGS[i], so both arrays must keep
     * the same order and length.
     */
    static final String[] STEPS = {"Booked", "In transit", "Out for delivery", "Delivered", "Undelivered"};
    static final String[] FLAGS = {"is_booked", "is_in_transit", "is_ofd", "osdelivered", "is_undelivered"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Track Order");
        toolbar.setNavigationOnClickListener(v -> finish());

        ListView lvItems = (ListView) findViewById(R.id.lvItems);
        // Without a choice mode, setItemChecked has no effect.
        lvItems.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvItems.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, STEPS));
        // The ticks show the order's state only; a disabled list takes no taps that would change them.
        lvItems.setEnabled(false);
        for (int i = 0; i < FLAGS.length; i++) {
            // Only the exact string "1" ticks a row. A missing extra or any other value leaves it
            // clear.
            lvItems.setItemChecked(i, "1".equals(getIntent().getStringExtra(FLAGS[i])));
        }
    }
}
