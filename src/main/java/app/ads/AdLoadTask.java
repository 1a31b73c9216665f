/*
 * Runnable that carries an ad load's context, ad unit id, request, format code and listener, and
 * on run passes them to a new yl, using the result of requestFactory.a() as the request, then
 * calls its a().
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.p80;
import com.google.android.gms.internal.ads.yl;


public final class AdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest requestFactory;
    public final int adFormat;
    public final AdLoader.AdLoadListener listener;

    public AdLoadTask(Context context, String adUnitId, AdRequest requestFactory, int adFormat, AdLoader.AdLoadListener listener) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.requestFactory = requestFactory;
        this.adFormat = adFormat;
        this.listener = listener;
    }

    @Override 
    public final void run() {
        try {
            new yl(context, adUnitId, requestFactory.a(), adFormat, listener).a();
        } catch (IllegalStateException e) {
            // An IllegalStateException from building or starting the load is not rethrown; it goes
            // to p80.c(context).a with the label "AppOpenAd.load".
            p80.c(context).a(e, "AppOpenAd.load");
        }
    }
}
