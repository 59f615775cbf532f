// Stand-in for Google Play services' marker (no registry serves it): its place and title on the map
// that holds it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class d {
    public final LatLng position;
    public final String title;
    private final List<d> map;

    public d(List<d> map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public void a() {
        map.remove(this);
    }
}
