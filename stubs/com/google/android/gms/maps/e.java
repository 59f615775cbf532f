// Stand-in for Google Play services' map click listener (no registry serves it).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface e {
    void a(LatLng point);
}
