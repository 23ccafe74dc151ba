/*
 * Robolectric test that AsyncPostDataResponseNoProgress reports a failed post to its listener.
 * Caller is an activity implementing ListenerPostData that records the namespace and message
 * passed to onPostRequestFailed. The test waits until a message arrives.
 */
package com.raltaza.asyntask;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.raltaza.R;
import com.raltaza.listener.ListenerPostData;
import com.talnonix.Shop;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AsyncPostDataResponseTest {

    public static class Caller extends Activity implements ListenerPostData {
        int namespace;
        String failure;

        /**
         * Left empty, so a success would leave failure null and the wait below would not end.
         */
        @Override
        public void onPostRequestSucess(int namespace, String response) {
        }

        @Override
        public void onPostRequestFailed(int namespace, String message) {
            this.namespace = namespace;
            failure = message;
        }
    }

    @Test
    public void unreachableServerReportsFailure() throws Exception {
        Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
        // The URL points at port 1 on localhost with the login path appended. The namespace 3
        // given here is expected back unchanged along with the network-problem message.
        new AsyncPostDataResponseNoProgress(caller, 3, new ArrayList<NameValuePair>(),
                "http://localhost:1/" + caller.getString(R.string.url_login));

        Shop.await(() -> caller.failure != null);
        assertEquals(3, caller.namespace);
        assertEquals(caller.getString(R.string.message_network_problem), caller.failure);
    }
}
