// Stand-in for Google Play services' bitmap descriptor (no registry serves it): the map draws no
// icons, so it holds nothing.
package com.google.android.gms.maps.model;

public final class a {
}
