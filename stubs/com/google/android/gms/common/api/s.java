// Stand-in for Google Play services' connection failure listener (no registry serves it).
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface s {
    void a(ConnectionResult result);
}
