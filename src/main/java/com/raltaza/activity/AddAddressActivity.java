/*
 * Collects an address (two address lines, city, state and pincode) and posts it to the server,
 * either as a new address or as an update to an existing one, filling the fields from a map while
 * the map is shown. onCreate checks location permission and asks the fused provider for the last
 * location. Only when a location exists does it load the map, whose onMapReady centres the camera
 * and attaches the camera-idle listener built in configureCameraIdle. Each time the camera stops,
 * that listener reverse-geocodes the centre into the text fields and into latitude and longitude.
 * Save validates the fields, then sends an add or an edit request chosen by isAdd, and the reply
 * arrives in onPostRequestSucess or onPostRequestFailed, which end the busy state the request
 * began. A place search started from txtSearchLocation returns through onActivityResult and moves
 * the camera, which triggers the geocoding again.
 */
package com.raltaza.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceDetectionClient;
import com.google.android.libraries.places.compat.Places;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.raltaza.Models.ModelAddress;
import com.raltaza.R;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.utils.AppUtils;
import com.raltaza.utils.GPSTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so the map fragment can hand over the GoogleMap, and
 * ListenerPostData, whose two callbacks handle the server replies for the add and edit requests,
 * both sent with flag 1.
 */
public class AddAddressActivity extends AppCompatActivity implements OnMapReadyCallback ,ListenerPostData {


    /**
     * Ties the place search launched from txtSearchLocation to its result in onActivityResult.
     */
    private final static int AUTOCOMPLETE_REQUEST_CODE = 123;

    TextView txtLocationInfo;
    android.content.Context context;
    /**
     * Stays true unless setAddressData runs; Save calls addCustomerAddress while it is true and
     * editCustomerAddress once it is false.
     */
    boolean isAdd = true;
    EditText etAddress2, etPincode, etCity, etState, etAddress;
    private GoogleMap googleMap;
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;

    /**
     * Written only by the camera-idle geocoder, which stores the coordinates of the address it
     * found. They stay 0.0 until the first successful lookup and are posted only while the map
     * view is shown.
     */
    double latitude = 0.0, longitude = 0.0;


    TextView etAddressTitle;
    ProgressBar progressbar;
    Bundle bundle;
    TextView txtSearchLocation;
    RelativeLayout rlMap;
    SupportMapFragment mapFragment;
    /**
     * Read from the "page" extra in init and again in onMapReady. "1" centres the map on the last
     * device location, "2" selects the isFirstTimeToEdit branch of the camera listener and the
     * field-keeping branch of the location toggle, and any value other than "1" makes onMapReady
     * read coordinates from "add_data".
     */
    String page;

    /**
     * Set by getLocationPermission and onRequestPermissionsResult; updateLocationUI reads it to
     * show or hide the my-location layer, and getDeviceLocation queries the last location only
     * when it is true.
     */
    boolean mLocationPermissionGranted;
    /**
     * Zoom used only for the fixed fallback position in getDeviceLocation.
     */
    public final int DEFAULT_ZOOM = 10;
    public final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    GeoDataClient mGeoDataClient;
    PlaceDetectionClient mPlaceDetectionClient;
    Location currentLocation;
    FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Server id of the address being edited, copied in setAddressData and sent as
     * customeraddressid by editCustomerAddress.
     */
    String etId;
    /**
     * Makes the first camera-idle on page "2" skip filling the form, so the values prefilled by
     * setAddressData survive the map's initial centring; every later idle overwrites them.
     */
    boolean isFirstTimeToEdit=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        context = this;
        // Only checks the permission; when it is missing, a request is sent and the answer comes
        // back in onRequestPermissionsResult.
        getLocationPermission();
        mGeoDataClient = Places.getGeoDataClient(this);

        mPlaceDetectionClient = Places.getPlaceDetectionClient(this);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // Order matters here. init must bind the views before setAddressData writes to them, and
        // configureCameraIdle must build the listener before onMapReady attaches it. The
        // last-location callback is delivered on the main thread after onCreate returns, so the
        // listener exists by then.
        fetchLastLocation();
        init();
        setListner();
        setToolbar();


        //receive the address to edit from the previous activity
        Bundle bundle = getIntent().getExtras();
        configureCameraIdle();
        // The "data" extra holds a serialized ModelAddress; when present, the screen switches to
        // editing that address.
        if (bundle != null && bundle.containsKey("data")) {
            ModelAddress modelAddress = (ModelAddress) bundle.getSerializable("data");
            setAddressData(modelAddress);
        }


    }


    /**
     * Asks the fused provider for the cached last location. Only when that location is non-null
     * does it store it and request the GoogleMap; with no cached location the map is never loaded
     * and onMapReady never runs. The location toggle calls this again each time it re-shows the
     * map, which runs onMapReady again and re-centres the camera.
     */
    private void fetchLastLocation() {

        Task<Location> task = fusedLocationProviderClient.getLastLocation();
        task.addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    currentLocation = location;
                    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(AddAddressActivity.this);


                }

            }
        });

    }

    /**
     * Records an existing grant at once; otherwise it sends a request and leaves
     * mLocationPermissionGranted unchanged until the answer arrives.
     */
    private void getLocationPermission() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Returns false at the first permission not yet granted. Below API 23, or with a null context
     * or array, nothing is checked and the result is true, since runtime permissions only exist
     * from API 23.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    boolean getloc=true;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a user who denied location is asked again each time the screen
        // returns. Once both location permissions are held, a new GPSTracker replaces the previous
        // one.
        if (!hasPermissions(context, PERMISSIONS1)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS1, PERMISSION_ALL);
        } else {
            gpsTracker=new GPSTracker(context);
        }
    }


    /**
     * Location-only set checked in onResume; PERMISSIONS adds external storage write and is
     * checked once from init.
     */
    String[] PERMISSIONS1 = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
    };

    String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Has the same value as PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION, so answers to the init and
     * onResume requests also pass the request-code check in onRequestPermissionsResult.
     */
    int PERMISSION_ALL = 1;
    GPSTracker gpsTracker;
    /*
    Listen to the camera position allso update the text of the edittext properly
     */
    private void configureCameraIdle() {
        // Builds the listener; onMapReady attaches it. On each idle it reads the camera target,
        // asks Geocoder for at most one address and copies its parts into the form. An IOException
        // from the geocoder leaves every field and coordinate as it was.
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                LatLng latLng = googleMap.getCameraPosition().target;
                Geocoder geocoder = new Geocoder(AddAddressActivity.this);

                try {
                    List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                    if (addressList != null && addressList.size() > 0) {
                        String locality = addressList.get(0).getAddressLine(0);
                        String Pincode = addressList.get(0).getPostalCode();
                        String city = addressList.get(0).getLocality();
                        String city1 = addressList.get(0).getSubAdminArea();
                        String state = addressList.get(0).getAdminArea();
                        // These are the coordinates of the geocoded address, not of the camera
                        // target, and they are what the add and edit requests post.
                        latitude = addressList.get(0).getLatitude();
                        longitude = addressList.get(0).getLongitude();
                        for (int i = 0; i < addressList.size(); i++) {
                            Log.e("addressData", addressList.toString());
                        }

                        // page must be non-null here. On page "2" the first idle skips the fill;
                        // on any other page every idle fills the form.
                        if (page.equalsIgnoreCase("2")) {


                            if (!isFirstTimeToEdit) {
                                // The first address line is always cleared; only the second line
                                // is filled from the geocoded text.
                                etAddress.setText("");

                                try {

                                    if (locality.equalsIgnoreCase(null) && locality.isEmpty()) {

                                        etAddress2.setText("");
                                    } else {

                                        String addressLine = addressList.get(0).getAddressLine(0);
                                        String[] parts = addressLine.split(",");
                                        // Takes the fifth-last and fourth-last comma-separated
                                        // parts. For "A, B, C, D, E, F" the array has 6 entries,
                                        // so parts[1] and parts[2] give "B, C". With fewer than
                                        // five parts the index is negative, and the exception is
                                        // caught and the field cleared.
                                        etAddress2.setText(parts[parts.length - 5].trim() + ", " + parts[parts.length - 4].trim());
                                    }
                                } catch (Exception e) {
                                    etAddress2.setText("");
                                    e.printStackTrace();
                                }

                                try {
                                    // A null postal code throws on the method call, and the catch
                                    // clears the field.
                                    if (Pincode.equalsIgnoreCase(null) && Pincode.isEmpty()) {

                                        etPincode.setText("");
                                    } else {

                                        etPincode.setText(Pincode);
                                    }
                                } catch (Exception e) {

                                    etPincode.setText("");
                                    e.printStackTrace();
                                }
                                try {
                                    // city1 is the sub-admin area and city is the locality. When
                                    // they differ ignoring case, both are shown, so "SubArea" and
                                    // "Town" give "SubArea (Town)"; when they match, one is shown.
                                    // A null locality throws inside the inner try and leaves city1
                                    // alone, while a null sub-admin area throws here and clears
                                    // the field.
                                    if (city1.equalsIgnoreCase(null) && city1.isEmpty()) {

                                        etCity.setText("");
                                    } else {

                                        try {

                                            if (city.equalsIgnoreCase(null) && city.isEmpty()) {

                                                etCity.setText(city1);
                                            } else {

                                                if (!city1.equalsIgnoreCase(city)) {

                                                    etCity.setText(city1 + " (" + city + ")");
                                                } else {
                                                    etCity.setText(city1);
                                                }
                                            }
                                        } catch (Exception e) {
                                            etCity.setText(city1);
                                            e.printStackTrace();
                                        }


                                    }
                                } catch (Exception e) {

                                    etCity.setText("");
                                    e.printStackTrace();
                                }
                                try {
                                    // A null admin area throws here, and the catch clears the
                                    // state field.
                                    if (state.equalsIgnoreCase(null) && state.isEmpty()) {

                                        etState.setText("");
                                    } else {

                                        etState.setText(state);
                                    }
                                } catch (Exception e) {

                                    etState.setText("");
                                    e.printStackTrace();
                                }
                            } else {

                                // Only the flag changes, so the form keeps its prefilled values.
                                // latitude, longitude and txtLocationInfo are still updated by the
                                // code around this branch.
                                isFirstTimeToEdit = false;
                            }

                        } else {
                            // Same fill as the page "2" branch but with no first-time skip, so the
                            // map's initial centring already overwrites whatever the fields held.
                            etAddress.setText("");

                            try {

                                if (locality.equalsIgnoreCase(null) && locality.isEmpty()) {

                                    etAddress2.setText("");
                                } else {

                                    String addressLine = addressList.get(0).getAddressLine(0);
                                    String[] parts = addressLine.split(",");
                                    etAddress2.setText(parts[parts.length - 5].trim() + ", " + parts[parts.length - 4].trim());
                                }
                            } catch (Exception e) {
                                etAddress2.setText("");
                                e.printStackTrace();
                            }

                            try {
                                if (Pincode.equalsIgnoreCase(null) && Pincode.isEmpty()) {

                                    etPincode.setText("");
                                } else {

                                    etPincode.setText(Pincode);
                                }
                            } catch (Exception e) {

                                etPincode.setText("");
                                e.printStackTrace();
                            }

                            try {
                                if (city1.equalsIgnoreCase(null) && city1.isEmpty()) {

                                    etCity.setText("");
                                } else {

                                    try {

                                        if (city.equalsIgnoreCase(null) && city.isEmpty()) {

                                            etCity.setText(city1);
                                        } else {

                                            if (!city1.equalsIgnoreCase(city)) {

                                                etCity.setText(city1 + " (" + city + ")");
                                            } else {
                                                etCity.setText(city1);
                                            }
                                        }
                                    } catch (Exception e) {
                                        etCity.setText(city1);
                                        e.printStackTrace();
                                    }


                                }
                            } catch (Exception e) {

                                etCity.setText("");
                                e.printStackTrace();
                            }

                            try {
                                if (state.equalsIgnoreCase(null) && state.isEmpty()) {

                                    etState.setText("");
                                } else {

                                    etState.setText(state);
                                }
                            } catch (Exception e) {

                                etState.setText("");
                                e.printStackTrace();
                            }


                        }

                        // Shows the full first address line of the result, whatever parts of it
                        // the form fields received.
                        txtLocationInfo.setText(locality);
                        txtLocationInfo.setVisibility(View.VISIBLE);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        };
    }

    /*
    Implemtation of Map
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {


        // Stored first because updateLocationUI returns early while the field is null, and the
        // camera-idle listener reads it.
        this.googleMap = googleMap;
        updateLocationUI();
        // Acts only when the location task fails; a successful task changes nothing here.
        getDeviceLocation();
        this.googleMap.setOnCameraIdleListener(this.onCameraIdleListener);
        googleMap.setMyLocationEnabled(true);
        try {
            // The page comes from the intent extras, so a missing "page" key makes page null and
            // the equalsIgnoreCase call throws. The catch only handles
            // Resources.NotFoundException. init has read the same page already for btnLocationBy.
            page = bundle.getString("page");
            LatLng latLng = null;
            // page "1" reaches onMapReady only through fetchLastLocation, which sets
            // currentLocation to a non-null value before loading the map.
            if (page.equalsIgnoreCase("1")) {

                latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

            } else {
                try {
                    JSONObject jsonObject = new JSONObject(bundle.getString("add_data"));
                    // For any other page, the stored coordinates come from the "add_data" JSON.
                    // When either one is empty or not a number, latLng stays null and the camera
                    // stays where it is.
                    if (!jsonObject.getString("latitude").equalsIgnoreCase("") && !jsonObject.getString("longitude").equalsIgnoreCase("")) {
                        latLng = new LatLng(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude")));
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            if (latLng != null) {
                // The second animation, to zoom 18, supersedes the first. When it stops, the idle
                // listener fills the form from the new centre.
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
            }
        } catch (Resources.NotFoundException e) {
            Log.e("MAP", "Can't find style. Error: ", e);
        }


    }

    @SuppressLint("MissingPermission")
    private void updateLocationUI() {
        // Called from onMapReady and after every permission answer. Before the map exists it
        // changes nothing, and the permission state is applied the next time the map becomes
        // ready.
        if (googleMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                googleMap.setMyLocationEnabled(true);
                googleMap.getUiSettings().setMyLocationButtonEnabled(true);
            } else {
                googleMap.setMyLocationEnabled(false);
                googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                // Without the permission the layer and button are turned off and the permission is
                // asked for again, so each denied answer that reaches here with a loaded map
                // triggers a new request.
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @SuppressLint("MissingPermission")
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                Task<Location> task = fusedLocationProviderClient.getLastLocation();
                task.addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {

                        if (!task.isSuccessful()) {
                            // fall back to a default position when no location is available
                            Log.d("Using Default Location", "Current location is null. Using defaults.");
                            Log.e("Exception on location", "Exception: %s", task.getException());
                            googleMap.moveCamera(CameraUpdateFactory
                                    .newLatLngZoom(new LatLng(28.551670, 77.390567), DEFAULT_ZOOM));
                            googleMap.getUiSettings().setMyLocationButtonEnabled(false);


                        }

                    }


                });


            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }


    }

    /*
     Handle the result of the location permission
     request
      */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The flag is reset before the check, so any answer that is not a grant of the first
        // requested permission leaves it false. Because PERMISSION_ALL also equals 1, answers to
        // the init and onResume requests land here as well, and only grantResults[0] is read:
        // external storage write for init's array, coarse location for onResume's.
        mLocationPermissionGranted = false;
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;
            }
        }
        updateLocationUI();
    }

    /*
    Peefill the EditText with Address details
    data
     */
    private void setAddressData(ModelAddress modelAddress) {
        // Switches Save to the edit request and keeps the id for it. It must run after init,
        // because it writes to views that init binds.
        isAdd = false;
        etCity.setText(modelAddress.getCity());
        etState.setText(modelAddress.getState());
        etAddress.setText(modelAddress.getAddress1());
        etAddress2.setText(modelAddress.getAddress2());
        etPincode.setText(modelAddress.getZipcode());
        etAddressTitle.setText("Edit Address");
        etId = modelAddress.getId();
    }

    /**
     * Initialize the components
     */
    private void init() {
        // The same extras bundle is read again in onCreate. This field copy is the one onMapReady
        // uses for "page" and "add_data". The page is read here too, so btnLocationBy has it when
        // the map never loads (no last location).
        bundle = getIntent().getExtras();
        page = getIntent().getStringExtra("page");
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        etPincode = (EditText) findViewById(R.id.etPincode);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etAddressTitle = (TextView) findViewById(R.id.etAddressTitle);
        txtSearchLocation = (TextView) findViewById(R.id.txtSearchLocation);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        rlMap = (RelativeLayout) findViewById(R.id.rlMap);
        txtLocationInfo = (TextView) findViewById(R.id.txtLocationInfo);
        txtLocationInfo.setVisibility(View.GONE);
        // Asks for storage and both location permissions together when any one is missing; the
        // answer reaches onRequestPermissionsResult with request code 1.
        if (!hasPermissions(context, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    /*
    Listener over Views
     */

    private void setListner() {


        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//check if valid fields then --> update or add to server
                // Invalid details show a toast from isValidDetails and send nothing.
                if (isValidDetails()) {
                    if (isAdd) {
                        addCustomerAddress();
                    } else {
                        editCustomerAddress();
                    }
                }
            }
        });


        /**
         * Search the location on Map by name or any different source
         */
        txtSearchLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {

                    // Opens the full-screen place search; its result returns to onActivityResult
                    // under AUTOCOMPLETE_REQUEST_CODE.
                    Intent intent =
                            new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN)
                                    .build(AddAddressActivity.this);
                    startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE);
                } catch (GooglePlayServicesRepairableException e) {
                    GooglePlayServicesUtil.getErrorDialog(e.getConnectionStatusCode(),AddAddressActivity.this,0);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * SetUp the toolbar and toolbar button
     */

    private void setToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The back arrow finishes without calling setResult, so the caller receives the default
        // result rather than the 201 set after a save.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Toggles between map and manual entry. isMapViewShown records the mode and decides
        // whether the add and edit requests post the geocoded coordinates or 0.0. page must
        // already be set by init when the button is clicked.
        final Button btnLocationBy = (Button) findViewById(R.id.btnLocationBy);

        btnLocationBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // On page "2", hiding the map keeps the field contents; on any other page,
                // switching to manual clears all five fields. Showing the map again in either case
                // goes through fetchLastLocation, which re-centres the camera and lets the idle
                // listener refill the form.
                if (page.equalsIgnoreCase("2")) {
                    if (isMapViewShown) {
                        rlMap.setVisibility(View.GONE);
                        txtSearchLocation.setVisibility(View.GONE);
                        btnLocationBy.setText("Map Location");
                        isMapViewShown = false;
                    } else {
                        rlMap.setVisibility(View.VISIBLE);
                        txtSearchLocation.setVisibility(View.VISIBLE);
                        btnLocationBy.setText("Edit Manually");
                        isMapViewShown = true;
                        fetchLastLocation();


                    }


                } else {
                    if (isMapViewShown) {
                        rlMap.setVisibility(View.GONE);
                        txtSearchLocation.setVisibility(View.GONE);
                        btnLocationBy.setText("Map Location");
                        etAddress.setText("");
                        etAddress2.setText("");
                        etCity.setText("");
                        etState.setText("");
                        etPincode.setText("");
                        isMapViewShown = false;
                    } else {
                        rlMap.setVisibility(View.VISIBLE);
                        txtSearchLocation.setVisibility(View.VISIBLE);
                        btnLocationBy.setText("Add Manually");
                        isMapViewShown = true;
                        fetchLastLocation();


                    }
                }

            }
        });

    }

    /**
     * Starts true, so coordinates are posted unless the user has switched to manual entry.
     */
    boolean isMapViewShown = true;

    /**
     * Check for valid data like is all details are filld
     *
     * @return true if all details are filled and the pincode has 6 digits
     */
    private boolean isValidDetails() {
        // Fields are checked in a fixed order (address, address2, city, state, pincode), and only
        // the first empty one is reported. Only an exact "" counts as empty, so whitespace-only
        // text passes here and is trimmed to "" when posted.
        String zipcode = etPincode.getText().toString();
        String address = etAddress.getText().toString();
        String address2 = etAddress2.getText().toString();
        String city = etCity.getText().toString();
        String cstate = etState.getText().toString();

        if (address.equalsIgnoreCase("") || address2.equalsIgnoreCase("") || zipcode.equalsIgnoreCase("") || city.equalsIgnoreCase("") || cstate.equalsIgnoreCase("")) {
            if (address.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_address,
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (address2.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_address2,
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (city.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_city,
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (cstate.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_state,
                        Toast.LENGTH_SHORT).show();
                return false;
            } else if (zipcode.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_pincode,
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            // Only the length is checked: "12345" is rejected while "123456" and "1234567" pass,
            // and the characters themselves are not inspected.
            if (zipcode.length() < 6) {

                Toast.makeText(context,
                        "Please enter 6 digit pincode"
                        , Toast.LENGTH_SHORT).show();
                return false;

            }

        }
        return true;
    }

    /**
     * Add address to server
     */

    private void addCustomerAddress() {

        // With no network only a toast appears; no busy state is entered.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Blocks touches on the whole window so no second request can start while this one
                // runs. The flag is cleared in onPostRequestSucess for flag 1 or in
                // onPostRequestFailed.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                progressbar.setVisibility(View.VISIBLE);
                //send post request with params
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Values are trimmed, so leading and trailing spaces typed in the fields are not
                // sent.
                nameValuePairs.add(new BasicNameValuePair("city", etCity.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("state", etState.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("address1", etAddress.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("address2", etAddress2.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("zipcode", etPincode.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));



                /*
                check if user has read map else send defalut latitude and longitude
                 */
                if(isMapViewShown) {

                    // String concatenation formats the double with Double.toString, so 12.5
                    // becomes "12.5". Before any successful geocoding, this sends "0.0", the same
                    // as manual mode.
                    nameValuePairs.add(new BasicNameValuePair("latitude", "" + latitude));
                    nameValuePairs.add(new BasicNameValuePair("longitude",  "" + longitude));
                }else{
                    nameValuePairs.add(new BasicNameValuePair("latitude",  "0.0"));
                    nameValuePairs.add(new BasicNameValuePair("longitude",  "0.0"));

                }
                String url = getResources().getString(R.string.url_base) + getResources().getString(R.string.url_add_customer_address);
                // Flag 1 is the only flag onPostRequestSucess acts on. Adding uses the NoProgress
                // request class, while editing uses AsyncPostDataResponse.
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Edit adddress on server
     */

    private void editCustomerAddress() {

        if (AppUtils.isNetworkAvailable(context)) {
            try {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);


                progressbar.setVisibility(View.VISIBLE);
                //send post request with params
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // Sends the typed city and state text under the keys cityid and stateid, unlike
                // the city and state keys of the add request.
                nameValuePairs.add(new BasicNameValuePair("cityid", etCity.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("stateid", etState.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("address1", etAddress.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("address2", etAddress2.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("zipcode", etPincode.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("customeraddressid", etId));




                /*
                check if user has read map else send defalut latitude and longitude
                 */
                if(isMapViewShown) {

                    nameValuePairs.add(new BasicNameValuePair("latitude", "" + latitude));
                    nameValuePairs.add(new BasicNameValuePair("longitude",  "" + longitude));
                }else{
                    nameValuePairs.add(new BasicNameValuePair("latitude",  "0.0"));
                    nameValuePairs.add(new BasicNameValuePair("longitude",  "0.0"));

                }

                String url = getResources().getString(R.string.url_base) + getResources().getString(R.string.url_update_customer_address);
                // Uses flag 1, so the reply goes through the same handling as an add.
                new AsyncPostDataResponse(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Server side response to
     * to proccess
     *
     * @param flag
     * @param result
     */
    @Override
    public void onPostRequestSucess(int flag, String result) {


        // Replies carrying any other flag are ignored here.
        if (flag == 1) {

            try {
                progressbar.setVisibility(View.GONE);
                getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Success needs a body such as {"commandResult":{"success":1}}. A missing key or a
                // non-JSON body throws JSONException, which hides the progress bar; the window was
                // already made touchable just above.
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObject2 = jsonObject.getJSONObject("commandResult");

                // On success the activity returns result code 201 to the caller and closes. On a
                // non-success reply the progress bar hides and the window is touchable again.
                if (jsonObject2.getInt("success") == 1) {


                    setResult(201);
                    finish();


                } else {

                    progressbar.setVisibility(View.GONE);

                }


            } catch (JSONException e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }


        }


    }

    @Override
    public void onPostRequestFailed(int flag, String result) {

        // The failure path hides the progress bar and makes the window touchable again.
        Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        // Unlike onPostRequestSucess, this runs for any flag.
        progressbar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    /*
    Recieve the map result on the basis of
    name of location on search fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the place search result is handled; other request codes are ignored.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                // The place name goes into both the search label and the first address line. The
                // camera move below then triggers the idle listener, which clears etAddress again
                // whenever it fills the form.
                txtSearchLocation.setText(place.getName());
                etAddress.setText(place.getName());

                // googleMap is only set after onMapReady, so a search result that arrives before
                // the map loads (no last location) only fills the fields.
                if (googleMap == null) {
                    return;
                }
                // Removes any markers or shapes; the plain camera move that follows is overtaken
                // by the zoom animation chosen below.
                googleMap.clear();
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
                // Zoom is chosen by the number of commas in the place address. "Town, Region,
                // Country" has 2 commas and gets zoom 8; 1 comma gets 6, 3 commas get 15, 4 or
                // more get 18, and an address with no comma gets 6.
                if (place.getAddress().toString().contains(",")) {
                    int length = place.getAddress().toString().split(",").length - 1;
                    if (length == 1)  {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 6));

                    } else if (length == 2) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 8));

                    } else if (length == 3) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));

                    } else {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 18));

                    }
                } else {
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 6));

                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {

                // An error status is only logged; a cancelled search falls through both branches
                // and changes nothing.
                Log.i("tag", "" + PlaceAutocomplete.getStatus(context, data));
            }
        }
    }


}
