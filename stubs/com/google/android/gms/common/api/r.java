// Stand-in for Google Play services' connection callbacks (no registry serves them).
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
    /** The connection was suspended for the given cause. */
    void a(int cause);

    /** The client connected. */
    void a(Bundle connectionHint);
}
