// Stand-in for Google Play services' location services (no registry serves them): the fused
// location hands on to the host's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.p;

public final class i {
    public static final Api a = new Api();
    public static final FusedLocation b = new FusedLocation();

    public static final class Api {
    }

    public static final class FusedLocation {
        /** The host's last known location, or null when it has none. */
        public Location a(p client) {
            LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    return location;
                }
            }
            return null;
        }
    }
}
