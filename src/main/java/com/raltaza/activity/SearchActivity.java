/*
 * Product search screen: typed text, the keyboard's search action or a spoken phrase becomes a
 * suggestion request, and the reply fills a RecyclerView whose rows open a results screen. Typing
 * is debounced: each edit cancels the pending Runnable, clears the shown list and, for non-empty
 * text, records the edit time and reposts the Runnable, so only a pause in typing sends a query.
 * getSearchProductsData sends only queries of two or more characters and records the sent text,
 * which onPostRequestSucess checks against the field. A logout broadcast, registered in init and
 * unregistered in onDestroy, closes the screen.
 */
package com.raltaza.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelSearchProducts;
import com.raltaza.R;
import com.raltaza.adapter.AdapterSearchProducts;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    Context context;
    ImageView imgSearch;
    EditText edtSearch;
    RecyclerView rvSearch;
    LinearLayoutManager linearLayoutManager;
    AdapterSearchProducts adapterSearchProducts;
    Toolbar toolbar;
    /**
     * Request code for the speech recogniser; onActivityResult acts only on results that carry it.
     */
    private static final int SPEECH_REQUEST_CODE = 0;
    /**
     * Created and registered in init, unregistered in onDestroy; the two calls must stay paired,
     * since unregistering a receiver that was never registered throws.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Length of the last query passed to getSearchProductsData, set whether or not the query was
     * long enough to be sent.
     */
    int queryLength = 0;

    ArrayList<ModelSearchProducts> listSearchProducts = new ArrayList<>();
    /**
     * Raw, untrimmed field text from the last non-empty edit; the debounce Runnable sends it and
     * the first result row repeats it.
     */
    String strEnteredQuery = "";
    // The query of the last request sent; a reply is shown only while the field still holds it.
    String strSentQuery = "";
    /**
     * Time of the last non-empty edit, written in afterTextChanged and read by the debounce
     * Runnable.
     */
    long last_text_edit = 0;
    long delay = 600; // wait after the user stops typing, in milliseconds
    /**
     * Created along with the activity on the main thread, so posted Runnables run there, where the
     * view and list work they trigger must happen.
     */
    Handler handler = new Handler();

    /**
     * Runs delay ms after the last edit, because each edit removes and reposts it. For example, an
     * edit at t=10000 posts it for t=10600, and 10600 > 10000 + 600 - 500 = 10100, so the stored
     * query is sent.
     */
    private Runnable input_finish_checker = new Runnable() {
        public void run() {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500)) {
                getSearchProductsData(strEnteredQuery);

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        // init must come before setListener, because the listeners are attached to the views that
        // init looks up.
        init();
        setListener();
    }

    private void init() {
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        rvSearch = (RecyclerView) findViewById(R.id.rvSearch);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearch.setLayoutManager(linearLayoutManager);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                // On the logout action the screen finishes itself.
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void setListener() {
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Asks for free-form speech; the recognised text comes back to
                    // onActivityResult under SPEECH_REQUEST_CODE.
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                    startActivityForResult(intent, SPEECH_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    // When no app can handle speech recognition, a store page is opened in a
                    // viewer instead.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://market.android.com/details?id=com.example.storefront"));
                    startActivity(i);
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; returning false for other actions leaves them
                // to the default handling. The text is trimmed and sent at once, skipping the
                // debounce delay.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchProductsData(edtSearch.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancels the pending delayed search on every change, so a burst of keystrokes
                // sends at most one request, after the pause.
                handler.removeCallbacks(input_finish_checker);


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Old suggestions are wiped on every edit, so none stay visible while the next
                // reply is awaited.
                listSearchProducts.clear();
                if (adapterSearchProducts != null) {
                    adapterSearchProducts.notifyDataSetChanged();
                }
                if (s.length() > 0) {
                    strEnteredQuery = s.toString();
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                } else {
                    // Empty field: no search is posted, and the pending one was already cancelled
                    // in onTextChanged; a fresh adapter over the empty list is attached.
                    rvSearch.setAdapter(null);
                    adapterSearchProducts = new AdapterSearchProducts(context, SearchActivity.this, listSearchProducts);
                    rvSearch.setAdapter(adapterSearchProducts);
                }

            }
        });
    }

    /**
     * Without a network connection it only shows a toast. Queries of 0 or 1 characters are dropped
     * without notice: "a" has length 1 and nothing is sent, while "ab" is sent. Request id 1 is
     * the id the success callback accepts; type is sent empty and merchantid comes from AppUtils.
     */
    private void getSearchProductsData(String query) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                queryLength = query.length();
                if (queryLength > 1) {
                    strSentQuery = query;
                    List<BasicNameValuePair> data = new ArrayList<>();
                    data.add(new BasicNameValuePair("query", query));
                    data.add(new BasicNameValuePair("type", ""));
                    data.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                    new AsyncPostDataResponseNoProgress(context, 1, data, context.getString(R.string.url_base) + context.getString(R.string.url_mobile_search_suggestions));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onPostRequestSucess(int Id, String result) {
        // A reply that comes after the field was emptied or typed on is dropped: it no longer
        // answers what the field shows.
        if (Id == 1 && strSentQuery.trim().equals(edtSearch.getText().toString().trim())) {
            // Expects commandResult.success equal to 1 and a data array of objects with data and
            // value strings; a parse error falls into the outer catch, leaving the list as the
            // last edit cleared it.
            try {
                Log.e("SearchResponse","***********"+result);
                JSONObject jsonObject1 = new JSONObject(result);
                JSONObject jsonObject = jsonObject1.getJSONObject("commandResult");
                if (jsonObject.getInt("success") == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    try {
                        listSearchProducts.clear();

                        // Row 0 is always the query itself, with data "01", so a reply with an
                        // empty data array still yields one row.
                        ModelSearchProducts model = new ModelSearchProducts();
                        model.setData("01");
                        model.setValue(strEnteredQuery);
                        model.setRow_id(0);
                        listSearchProducts.add(model);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            ModelSearchProducts modelSearchProducts = new ModelSearchProducts();
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            modelSearchProducts.setData(jsonObject2.getString("data"));
                            modelSearchProducts.setValue(jsonObject2.getString("value"));

                            // Suggestion rows alternate row_id by index: i = 0 gives 0, i = 1
                            // gives 1, i = 2 gives 0; the query row also has 0.
                            if (i % 2 == 0) {
                                modelSearchProducts.setRow_id(0);
                            } else {
                                modelSearchProducts.setRow_id(1);
                            }

                            listSearchProducts.add(modelSearchProducts);
                        }
                        rvSearch.setAdapter(null);
                        adapterSearchProducts = new AdapterSearchProducts(context, SearchActivity.this, listSearchProducts);
                        rvSearch.setAdapter(adapterSearchProducts);



                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When success is anything other than 1, the server's message is shown and the
                    // list stays as last cleared.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int Id, String result) {
        // Failures show the returned text for any request id, without the query match that the
        // success path makes.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onItemClickListener(int position, int flag) {
        // Only flag 1 opens results; the tapped row's value becomes the search text, so row 0
        // searches for the typed query itself.
        if (flag == 1) {
            try {
                Intent intent = new Intent(context, SearchedProductActivity.class);
                intent.putExtra("search", listSearchProducts.get(position).getValue());
                intent.putExtra("type", "");
                intent.putExtra("isvendor", "yes");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request code is used, and only the first recognised
        // phrase is taken.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            String spokenText = results.get(0);
            // setText also fires the text watcher, which clears the list and schedules a delayed
            // search for the same text; the direct call below sends one at once.
            edtSearch.setText(spokenText);
            getSearchProductsData(spokenText);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
