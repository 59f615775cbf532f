// Stand-in for Google Play services' map (the served library needs Play services on the device; a
// renderer): it draws nothing, but keeps its markers and camera and passes taps on to the click
// listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public final List<Marker> markers = new ArrayList<Marker>();
    public LatLng cameraTarget = null;
    public float cameraZoom = 0;
    private final UiSettings uiSettings = new UiSettings();
    private OnMapClickListener clickListener = null;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void a(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    void tap(LatLng point) {
        if (clickListener != null) {
            clickListener.onMapClick(point);
        }
    }
}
