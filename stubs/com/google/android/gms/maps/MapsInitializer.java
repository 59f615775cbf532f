// Stand-in for Google Play services' maps initializer (the served library needs Play services on
// the device): nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static void initialize(Context context) {
    }
}
