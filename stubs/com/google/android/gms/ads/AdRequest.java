// Stand-in for the ads SDK's ad request and its builder (the SDK is not served).
package com.google.android.gms.ads;

import com.google.android.gms.internal.ads.l11;

public class AdRequest {

    // Makes the internal request that a load sends.
    public l11 a() {
        return new l11();
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
