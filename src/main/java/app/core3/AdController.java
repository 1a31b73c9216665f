package app.core3;

import android.content.Context;

import u1.i_2;

/**
 * Lifecycle calls forward to ad only when it is non-null, and do nothing until it is set.
 */
public class AdController {
    Context context;
    i_2 ad;
    public AdController(Context context) {
        this.context = context;
        init();
    }
    public void init() {

    }

    public void onPause() {

        if (ad != null) {
            ad.a();
        }
    }

    public void onResume() {

        if (ad != null ) {
            ad.c();
        }

    }
    public void onDestroy() {

        if (ad != null) {
            ad.d();
        }

    }
}
