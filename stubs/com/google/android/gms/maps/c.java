// Stand-in for Google Play services' map (no registry serves it; a renderer): it draws nothing,
// but keeps its markers and camera and passes taps on to the click listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.d;

import java.util.ArrayList;
import java.util.List;

public final class c {
    public final List<d> markers = new ArrayList<d>();
    public LatLng cameraTarget = null;
    public float cameraZoom = 0;
    private final k uiSettings = new k();
    private e clickListener = null;

    public d a(MarkerOptions options) {
        d marker = new d(markers, options);
        markers.add(marker);
        return marker;
    }

    public void b() {
        markers.clear();
    }

    public k c() {
        return uiSettings;
    }

    public void a(boolean myLocationEnabled) {
    }

    public void a(e listener) {
        clickListener = listener;
    }

    public void a(a update) {
        cameraTarget = update.target;
        if (update.zoom != null) {
            cameraZoom = update.zoom;
        }
    }

    void tap(LatLng point) {
        if (clickListener != null) {
            clickListener.a(point);
        }
    }
}
