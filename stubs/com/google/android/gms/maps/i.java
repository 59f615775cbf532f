// Stand-in for Google Play services' maps initializer (no registry serves it): nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class i {
    public static void a(Context context) {
    }
}
