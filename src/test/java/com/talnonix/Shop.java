package com.talnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/**
 * Test helper: starts the shop stand-in once on the port the app's url_* strings name, resets its
 * data for each test, and runs the main looper until a reply has been handled.
 */
public final class Shop {
    /**
     * Shared by every test in the JVM, so the port is bound only once. A null value means no
     * server is running.
     */
    private static ShopServer server;

    private Shop() {
    }

    /** Starts the stand-in (once) and puts its data back to the seed. */
    public static void start() throws Exception {
        if (server == null) {
            server = ShopServer.start(8765);
        }
        // Runs on every start(), including the first. Each test therefore begins from the seed,
        // even after an earlier test changed data or settings.
        server.reset();
    }

    /** Takes the stand-in off the network, as when the device has none, until the next start(). */
    public static void offline() {
        // Calling offline() twice in a row throws NullPointerException, because the field is
        // already null after the first call.
        server.stop();
        // Clearing the field makes the next start() bind the port again instead of reusing the
        // stopped server.
        server = null;
    }

    /** Stores the seed customer as signed in, as LoginActivity does after a successful login. */
    public static void signIn() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.setUserId(context, "1");
        AppUtils.setLoginToken(context, "tok-1-8f3a");
        AppUtils.setUsername(context, "Asha Verma");
        AppUtils.setUsermobile(context, "9876543210");
        AppUtils.setUseremail(context, "asha@example.com");
        AppUtils.setMerchantId(context, "101");
    }

    /** Calls the stand-in's endpoint as the app does (name, value, ...) and returns its commandResult. */
    public static JSONObject post(String endpoint, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Params come in name/value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
        // Only values are URL-encoded. Example: ("customerid", "1", "merchantid", "101") gives
        // customerid=1&merchantid=101.
        for (int i = 0; i < params.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:8765/api/" + endpoint).openConnection();
        // Sending a body turns the default GET into a POST.
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole reply as one token. An empty reply throws
            // NoSuchElementException.
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("commandResult");
        }
    }

    /** The seed customer's cart line of a model, as the stand-in holds it, or null. */
    public static JSONObject cartLine(String modelId) throws Exception {
        // Customer 1 and merchant 101 are the ids signIn() stores.
        JSONArray lines = post("mobilecartlist", "customerid", "1", "merchantid", "101").getJSONArray("data");
        for (int i = 0; i < lines.length(); i++) {
            // The first line with the model wins. A line without product_model_id throws
            // JSONException.
            if (lines.getJSONObject(i).getString("product_model_id").equals(modelId)) {
                return lines.getJSONObject(i);
            }
        }
        return null;
    }

    /** The quantity of a model in the seed customer's cart, as the stand-in holds it. */
    public static int inCart(String modelId) throws Exception {
        JSONObject line = cartLine(modelId);
        return line == null ? 0 : line.getInt("quantity");
    }

    /** The stand-in's data as it holds it now (its own class, reached by reflection); the next start() reloads the seed. */
    public static JSONObject data() throws Exception {
        // The object returned is the server's own, so a put() on it changes what later requests
        // see.
        Field db = Class.forName("shopserver.ShopData").getDeclaredField("db");
        db.setAccessible(true);
        return (JSONObject) db.get(null);
    }

    /** Changes a setting of the shop in the stand-in's data. */
    public static void shopSetting(String key, String value) throws Exception {
        data().getJSONObject("shop").getJSONObject("settings").put(key, value);
    }

    /**
     * Waits until the app's requests under way are answered and their replies handled (the app
     * sends one request after another), so that no reply reaches the next test.
     */
    public static void settle() throws Exception {
        // This empty task is queued behind the app's requests on the same executor, so its
        // completion means every earlier request has run.
        Field field = AsyncPostDataResponse.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ExecutorService requests = (ExecutorService) field.get(null);
        while (true) {
            // A hung request surfaces here as a TimeoutException after 30 seconds.
            requests.submit(() -> { }).get(30, TimeUnit.SECONDS);
            // The loop repeats because a reply handled on the main looper may queue another
            // request.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Scrolls a paged list to its end with no network, checks that the failed page's footer is
     * gone, then scrolls to the end again with the network back.
     */
    public static void scrollPastAFailedPage(Activity screen, RecyclerView rv) throws Exception {
        offline();
        // 100000 px always reaches the end of the list, which asks for the next page.
        rv.scrollBy(0, 100000);
        // The failed page load ends with a toast, which is the signal that the failure was
        // handled.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
        start();
        // Scrolling down from the very end would not move the list, so it steps back 100 px before
        // reaching the end a second time.
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
    }

    /** Opens a list screen's filter sheet, types the price range min-max and applies it. */
    public static void typePrice(Activity screen, String min, String max) {
        screen.findViewById(R.id.rlFilters).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.edtMin)).setText(min);
        ((EditText) sheet.findViewById(R.id.edtMax)).setText(max);
        sheet.findViewById(R.id.tvApply).performClick();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            // The pause gives the request threads time to deliver replies between idles.
            Thread.sleep(20);
        }
    }
}
