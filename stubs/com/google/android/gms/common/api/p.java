// Stand-in for Google Play services' API client (no registry serves it): connecting always
// succeeds and delivers the connected callback on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class p {
    public final Context context;
    private final r callbacks;

    p(Context context, r callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callbacks != null) {
                    callbacks.a((android.os.Bundle) null);
                }
            }
        });
    }
}
