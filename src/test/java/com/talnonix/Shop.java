package com.talnonix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.raltaza.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

/**
 * Test helper: starts the shop stand-in once on the port the app's url_* strings name, resets its
 * data for each test, and runs the main looper until a reply has been handled.
 */
public final class Shop {
    private static ShopServer server;

    private Shop() {
    }

    /** Starts the stand-in (once) and puts its data back to the seed. */
    public static void start() throws Exception {
        if (server == null) {
            server = ShopServer.start(8765);
        }
        server.reset();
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

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
