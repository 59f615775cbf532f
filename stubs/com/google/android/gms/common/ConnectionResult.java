// Stand-in for Google Play services' connection result (the served library needs Play services on
// the device): a failed connection.
package com.google.android.gms.common;

public final class ConnectionResult {
}
