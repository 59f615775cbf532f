// Stand-in for Google Play services' ad request (no registry serves it).
package com.google.android.gms.ads;

public final class b_2 {
    /** Names the emulator as a test device. */
    public static final String a = "EMULATOR";
}
