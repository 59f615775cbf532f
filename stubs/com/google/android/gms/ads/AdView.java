// Stand-in for Google Play services' ad view (no registry serves it): a plain View that keeps the
// request it was asked to load and whether it is paused; it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public b_2 request = null;
    public boolean paused = false;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(b_2 request) {
        this.request = request;
    }

    public void b() {
        paused = true;
    }

    public void c() {
        paused = false;
    }
}
