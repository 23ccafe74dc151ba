package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' GoogleMap. A map is a renderer, so this one draws nothing: it keeps
 * its camera and settings. A camera move takes effect at once; the camera-idle listener is told
 * afterwards on the main thread, once for a run of moves made together (a move made while another
 * is pending replaces it, as an animation started during another does).
 */
public final class GoogleMap {

    /** Told when the camera has stopped moving. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private OnCameraIdleListener onCameraIdleListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable cameraIdle = () -> {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    };
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /** Keeps the setting; there is no my-location dot to draw. */
    public void setMyLocationEnabled(boolean enabled) {
        // The real GoogleMap throws SecurityException without location permission; this stub keeps
        // the setting unchecked.
        myLocationEnabled = enabled;
    }

    /** Removes what was drawn on the map; nothing is, so only the camera stays. */
    public void clear() {
    }

    /**
     * Moves the camera. An update without a target (CameraUpdateFactory given null) leaves the
     * target where it was.
     */
    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : cameraPosition.target;
        float zoom = update.zoom != null ? update.zoom : cameraPosition.zoom;
        cameraPosition = new CameraPosition(target, zoom);
        handler.removeCallbacks(cameraIdle);
        handler.post(cameraIdle);
    }

    /** With nothing drawn, an animated move is a move. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
