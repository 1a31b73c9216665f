// Stand-in for the ads SDK's app-open ad loader (not served under this name).
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.ads.AdLoader;

public class yl {

    private final AdLoader.AdLoadListener listener;

    public yl(Context context, String adUnitId, l11 request, int adFormat, AdLoader.AdLoadListener listener) {
        this.listener = listener;
    }

    // Loads at once: the listener gets this loader as the loaded ad.
    public void a() {
        listener.onAdLoaded(this);
    }
}
