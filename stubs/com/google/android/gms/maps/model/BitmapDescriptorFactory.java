// Stand-in for Google Play services' bitmap descriptor factory (the served library needs Play
// services on the device).
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
