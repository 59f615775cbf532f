// Stand-in for Google Play services' marker options (the served library needs Play services on the
// device).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position = null;
    String title = null;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
