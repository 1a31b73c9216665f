// Stand-in for the ads SDK's error reporter (not served under this name).
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class p80 {

    public static p80 c(Context context) {
        return new p80();
    }

    public void a(Throwable thrown, String tag) {
        Log.e(tag, String.valueOf(thrown.getMessage()), thrown);
    }
}
