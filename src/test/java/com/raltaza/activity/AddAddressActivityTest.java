/*
 * Checks the add-address form opened with page "1". It covers the validation toasts in field
 * order, a window that ignores touches while a save runs and accepts them again after a failed
 * save, and saving by hand when the device has no location. Each test starts with Shop.start and a
 * sign-in and ends with Shop.settle.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.raltaza.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    private AddAddressActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("page", "1");
        return Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
    }

    /**
     * The tests see the form blocking input through FLAG_NOT_TOUCHABLE on its window; only that
     * bit is tested, so other flags do not matter.
     */
    private static boolean untouchable(AddAddressActivity form) {
        return (form.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    @Test
    public void formNamesEachEmptyFieldAndAShortPincode() {
        AddAddressActivity form = open();
        View save = form.findViewById(R.id.btnSave);
        // The arrays run in parallel. Pass i clicks save with fields 0 to i-1 filled, expects
        // message i, then fills field i. So the first click, with nothing filled, must toast
        // enter_address, and after "Flat 4" is filled the next click must toast enter_address2.
        int[] fields = {R.id.etAddress, R.id.etAddress2, R.id.etCity, R.id.etState, R.id.etPincode};
        int[] messages = {R.string.enter_address, R.string.enter_address2, R.string.enter_city, R.string.enter_state, R.string.enter_pincode};
        // "11001" has five digits, so every field is filled and the final click is still refused
        // for length.
        String[] values = {"Flat 4", "Kalkaji", "New Delhi", "Delhi", "11001"};
        for (int i = 0; i < fields.length; i++) {
            save.performClick();
            assertEquals(form.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        save.performClick();
        assertEquals("Please enter 6 digit pincode", ShadowToast.getTextOfLatestToast());
        assertFalse(untouchable(form));
    }

    @Test
    public void failedSaveLeavesTheFormTouchable() throws Exception {
        AddAddressActivity form = open();
        // fill, from SelectAddressActivityTest, is given the five values in the field order above,
        // with a six-digit pincode.
        SelectAddressActivityTest.fill(form, "Flat 4", "Kalkaji", "New Delhi", "Delhi", "110019");
        // The default ProxySelector is JVM-wide, so it is saved here and restored in finally,
        // which leaves later tests with direct connections even if a check fails.
        ProxySelector direct = ProxySelector.getDefault();
        // The server cannot be reached: every connection goes through a proxy that is not there.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("localhost", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        try {
            form.findViewById(R.id.btnSave).performClick();
            // Just after the click the save is running, and the window takes no touches.
            assertTrue(untouchable(form));
            // A hidden progress bar marks the end of the failed save.
            Shop.await(() -> form.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        } finally {
            ProxySelector.setDefault(direct);
        }
        assertEquals(form.getString(R.string.message_network_problem), ShadowToast.getTextOfLatestToast());
        assertFalse(untouchable(form));
        // The failure toasts, unblocks the window and keeps the form open for another try.
        assertFalse(form.isFinishing());
    }

    @Test
    public void withNoLocationOnTheDeviceTheFormSwitchesToManualEntry() throws Exception {
        // Location is allowed, but the device has no last location, so the map never loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddAddressActivity form = open();
        // Tapping this button moves the form to typed entry, after which the button offers the
        // map.
        Button by = form.findViewById(R.id.btnLocationBy);
        by.performClick();
        assertEquals("Map Location", by.getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.rlMap).getVisibility());
        SelectAddressActivityTest.fill(form, "Flat 4", "Kalkaji", "New Delhi", "Delhi", "110019");
        form.findViewById(R.id.btnSave).performClick();
        // A successful save finishes the screen with result code 201, and the test waits for the
        // finish.
        Shop.await(form::isFinishing);
        assertEquals(201, shadowOf(form).getResultCode());
    }
}
