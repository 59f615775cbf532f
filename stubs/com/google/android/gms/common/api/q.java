// Stand-in for Google Play services' API client builder (no registry serves it).
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.location.i;

public final class q {
    private final Context context;
    private r callbacks = null;

    public q(Context context) {
        this.context = context;
    }

    public q a(r callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public q a(s failureListener) {
        return this;
    }

    public q a(i.Api api) {
        return this;
    }

    public p b() {
        return new p(context, callbacks);
    }
}
