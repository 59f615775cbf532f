// Stand-in for Google Play services' camera update factory (no registry serves it).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b {
    public static a a(LatLng target, float zoom) {
        return new a(target, zoom);
    }

    public static a a(LatLng target) {
        return new a(target, null);
    }
}
