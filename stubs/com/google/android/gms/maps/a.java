// Stand-in for Google Play services' camera update (no registry serves it): where the camera goes,
// and its zoom (null keeps the zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class a {
    public final LatLng target;
    public final Float zoom;

    a(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
