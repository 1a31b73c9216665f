/*
 * Forwards the host's pause, resume and destroy lifecycle calls to a held ad view; init sets
 * nothing, so each call is skipped while the ad field stays null.
 */
package app.core;

import android.content.Context;

import com.google.android.gms.ads.BaseAdView;

public class AdController {
    Context context;
    BaseAdView ad;
    public AdController(Context context) {
        this.context = context;
        init();
    }
    public void init() {

    }

    public void onPause() {

        if (ad != null) {
            ad.pause();
        }
    }

    public void onResume() {

        if (ad != null ) {
            ad.resume();
        }

    }
    public void onDestroy() {

        if (ad != null) {
            ad.destroy();
        }

    }
}
