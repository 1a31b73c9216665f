package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.p80;
import com.google.android.gms.internal.ads.yl;

import u1.f_2;

/**
 * All arguments are held in final fields so run() can execute later, on any thread.
 */
public final class AdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final f_2 requestFactory;
    public final int adFormat;
    public final AdLoader.AdLoadListener listener;

    public AdLoadTask(Context context, String adUnitId, f_2 requestFactory, int adFormat, AdLoader.AdLoadListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.adFormat = adFormat;
        this.listener = listener;
    }

    @Override 
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        f_2 requestFactory = this.requestFactory;
        int adFormat = this.adFormat;
        AdLoader.AdLoadListener listener = this.listener;
        // requestFactory.a() is only called here at run time, not at construction. An
        // IllegalStateException is passed to p80 with the tag "AppOpenAd.load" instead of leaving
        // run(). Other exceptions propagate.
        try {
            new yl(context, adUnitId, requestFactory.a(), adFormat, listener).a();
        } catch (IllegalStateException e) {
            p80.c(context).a(e, "AppOpenAd.load");
        }
    }
}
