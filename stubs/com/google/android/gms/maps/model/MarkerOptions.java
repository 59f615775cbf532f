// Stand-in for Google Play services' marker options (no registry serves them).
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position = null;
    String title = null;

    public MarkerOptions a(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions a(a icon) {
        return this;
    }
}
