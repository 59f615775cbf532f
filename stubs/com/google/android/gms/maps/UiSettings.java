// Stand-in for Google Play services' map UI settings (the served library needs Play services on the
// device): no controls are drawn, so the settings are taken and dropped.
package com.google.android.gms.maps;

public final class UiSettings {
    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
