// Stand-in for Google Play services' bitmap descriptor (the served library needs Play services on
// the device): the map draws no icons, so it holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
}
