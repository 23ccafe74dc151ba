package com.raltaza.asyntask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raltaza.R;
import com.raltaza.listener.ListenerPostData;
import com.talnonix.Shop;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AsyncPostDataResponseTest {

    public static class Caller extends Activity implements ListenerPostData {
        int namespace;
        String reply;
        String failure;

        @Override
        public void onPostRequestSucess(int namespace, String response) {
            this.namespace = namespace;
            reply = response;
        }

        @Override
        public void onPostRequestFailed(int namespace, String message) {
            this.namespace = namespace;
            failure = message;
        }
    }

    private Caller caller;

    @Before
    public void setUp() throws Exception {
        Shop.start();
        caller = Robolectric.buildActivity(Caller.class).setup().get();
    }

    @Test
    public void postReachesTheServerAndRepliesOnTheMainThread() throws Exception {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("vendordid", caller.getString(R.string.merchant_id)));
        params.add(new BasicNameValuePair("customerid", ""));
        new AsyncPostDataResponse(caller, 7, params,
                caller.getString(R.string.url_base) + caller.getString(R.string.url_mobilevendorhome));

        Shop.await(() -> caller.reply != null);
        assertEquals(7, caller.namespace);
        JSONObject result = new JSONObject(caller.reply).getJSONObject("commandResult");
        assertEquals("1", result.getString("success"));
        assertTrue(result.getJSONObject("data").getJSONArray("Productcategory").length() > 0);
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        new AsyncPostDataResponseNoProgress(caller, 3, new ArrayList<NameValuePair>(),
                "http://localhost:1/" + caller.getString(R.string.url_login));

        Shop.await(() -> caller.failure != null);
        assertEquals(3, caller.namespace);
        assertEquals(caller.getString(R.string.message_network_problem), caller.failure);
    }
}
