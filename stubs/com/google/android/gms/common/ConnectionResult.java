// Stand-in for Google Play services' connection result (no registry serves it): a failed connection.
package com.google.android.gms.common;

public final class ConnectionResult {
}
