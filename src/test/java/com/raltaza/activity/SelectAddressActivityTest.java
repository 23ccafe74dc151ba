/*
 * Robolectric test of adding and editing an address. It grants location and storage permissions,
 * sets a last known GPS location, opens SelectAddressActivity and waits for its one existing row.
 * It then drives AddAddressActivity through an add and an edit. Each form is built from the intent
 * the list started, filled by fill and saved. Its result code 201 is then passed back to the list
 * with receiveResult, after which the list shows the change.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaza.R;
import com.talnonix.Shop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectAddressActivityTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Shop.signIn();
    }

    @After
    public void tearDown() throws Exception {
        Shop.settle();
    }

    @Test
    public void addedAndEditedAddressesAreSavedAndListed() throws Exception {
        // The device has a last location, so the form's map opens on it.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.5355);
        here.setLongitude(77.241);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        LinearLayout rows = select.findViewById(R.id.llAddress);
        // The signed-in customer starts with one saved address, so the new address lands at index
        // 1.
        Shop.await(() -> rows.getChildCount() == 1);

        select.findViewById(R.id.btnAddAddress).performClick();
        Intent add = shadowOf(select).getNextStartedActivity();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, add).setup().get();
        // Filling starts only once form.page reads "1".
        Shop.await(() -> "1".equals(form.page));
        fill(form, "Flat 4", "Kalkaji", "New Delhi", "Delhi", "110019");
        form.findViewById(R.id.btnSave).performClick();
        Shop.await(form::isFinishing);
        assertEquals(201, shadowOf(form).getResultCode());
        // The form finishes with code 201, and receiveResult hands that code to the list, because
        // Robolectric does not pass it there by itself for separately built activities.
        shadowOf(select).receiveResult(add, 201, null);
        Shop.await(() -> rows.getChildCount() == 2);
        // The row joins the two address lines with a comma, then puts city, state and pincode on a
        // second line.
        assertEquals("Flat 4, Kalkaji\nNew Delhi, Delhi - 110019", text(rows.getChildAt(1), R.id.txtAddress));

        rows.getChildAt(1).findViewById(R.id.txtEdit).performClick();
        Intent edit = shadowOf(select).getNextStartedActivity();
        // The edit intent carries page "2". The form opens titled Edit Address with the saved
        // first line filled in.
        assertEquals("2", edit.getStringExtra("page"));
        AddAddressActivity editForm = Robolectric.buildActivity(AddAddressActivity.class, edit).setup().get();
        View editView = editForm.getWindow().getDecorView();
        assertEquals("Edit Address", text(editView, R.id.etAddressTitle));
        assertEquals("Flat 4", text(editView, R.id.etAddress));
        fill(editForm, "Flat 5", "Kalkaji", "New Delhi", "Delhi", "110019");
        editForm.findViewById(R.id.btnSave).performClick();
        Shop.await(editForm::isFinishing);
        assertEquals(201, shadowOf(editForm).getResultCode());
        shadowOf(select).receiveResult(edit, 201, null);
        // Waiting for the new text and then checking that the count stays 2 shows that the edit
        // replaced the row rather than adding one.
        Shop.await(() -> text(rows.getChildAt(1), R.id.txtAddress).startsWith("Flat 5, Kalkaji"));
        assertEquals(2, rows.getChildCount());
    }

    /**
     * Sets address, second line, city, state and pincode in that order. values needs at least five
     * entries, or the loop throws ArrayIndexOutOfBoundsException.
     */
    static void fill(AddAddressActivity form, String... values) {
        int[] ids = {R.id.etAddress, R.id.etAddress2, R.id.etCity, R.id.etState, R.id.etPincode};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    private static String text(View parent, int id) {
        // Fails with a ClassCastException if the view with this id is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
