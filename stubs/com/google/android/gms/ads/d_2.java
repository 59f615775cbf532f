// Stand-in for Google Play services' ad request builder (no registry serves it): test devices are
// taken and dropped, as no ad is shown.
package com.google.android.gms.ads;

public final class d_2 {
    public d_2 b(String testDevice) {
        return this;
    }

    public b_2 a() {
        return new b_2();
    }
}
