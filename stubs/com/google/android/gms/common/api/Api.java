// Stand-in for Google Play services' API key (the served library needs Play services on the
// device): names an API for the client builder.
package com.google.android.gms.common.api;

public final class Api {
}
