/*
 * Fetches the customer's notifications for one shop and lists each one as a text row. onCreate
 * builds the toolbar and posts the customer id together with the shop id from the launching
 * intent's "vendordid" extra. onPostRequestSucess turns the returned notifications into rows of
 * title, message and date. When none come back, it shows the server's message instead. On failure
 * only a toast appears and the list stays empty.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.R;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.utils.AppUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in customer's notifications from the shop given in "vendordid", newest first.
 */
public class MyNotifications extends AppCompatActivity implements ListenerPostData {
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_list);
        context = this;
        setToolbar();
        getNotifications();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Notifications");
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void getNotifications() {
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
        // The parameter is spelled "vendordid", as in the other calls that send the shop.
        nameValuePairList.add(new BasicNameValuePair("vendordid", getIntent().getStringExtra("vendordid")));
        new AsyncPostDataResponse(context, 1, nameValuePairList, getString(R.string.url_base) + getString(R.string.url_notifications));
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            ArrayList<String> rows = new ArrayList<>();
            // A success other than 1 and an empty notifications array both end with rows empty and
            // the message shown instead.
            if (commandResult.getInt("success") == 1) {
                JSONArray notifications = commandResult.getJSONObject("data").getJSONArray("notifications");
                for (int i = 0; i < notifications.length(); i++) {
                    JSONObject notification = notifications.getJSONObject(i);
                    // Each row has three lines; for example, a title "Sale" and message "20% off"
                    // give "Sale", then "20% off", then the formatted date. Any entry missing
                    // title, message or date throws JSONException, and the adapter is then never
                    // set.
                    rows.add(notification.getString("title") + "\n" + notification.getString("message") + "\n"
                            + AppUtils.getFormattedDateTime(notification.getString("date")));
                }
            }
            // With nothing to list, the server's message says why.
            if (rows.isEmpty()) {
                TextView txtNoData = (TextView) findViewById(R.id.txtNoData);
                txtNoData.setText(commandResult.getString("message"));
                txtNoData.setVisibility(View.VISIBLE);
            }
            ((ListView) findViewById(R.id.lvItems)).setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
