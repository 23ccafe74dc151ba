package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' SupportMapFragment: the fragment a layout places a map in. A map is a
 * renderer, so its view is a plain empty one; its GoogleMap (see there) keeps the camera.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Hands this fragment's map to callback on the main thread, after the caller's code has run. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // The real method throws off the main thread; this one accepts any thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
