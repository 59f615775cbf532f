// Stand-in for Google Play services' bitmap descriptor factory (no registry serves it).
package com.google.android.gms.maps.model;

public final class b {
    public static a a(int resourceId) {
        return new a();
    }
}
