package com.talnonix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
