// Stand-in for Google Play services' marker (the served library needs Play services on the device):
// its place and title on the map that holds it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    public final LatLng position;
    public final String title;
    private final List<Marker> map;

    public Marker(List<Marker> map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public void remove() {
        map.remove(this);
    }
}
