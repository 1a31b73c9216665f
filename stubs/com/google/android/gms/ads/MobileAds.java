// Stand-in for the ads SDK's entry point (not served under this name).
package com.google.android.gms.ads;

import android.content.Context;

import a2.b_2;
import a2.c_2;
import u1.u_2;

public class MobileAds {

    // Initialization completes at once.
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }

    public static void b(u_2 requestConfiguration) {
    }
}
