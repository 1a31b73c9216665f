// Stand-in for the ads SDK's entry point (the SDK is not served).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    // Initialization completes at once.
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }

    /**
     * The configuration is dropped here, while the SDK applies it to later ad requests.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
