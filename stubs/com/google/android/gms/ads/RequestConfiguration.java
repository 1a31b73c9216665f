// Stand-in for the ads SDK's request configuration and its builder (the SDK is not served).
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static class Builder {
        /**
         * The tag is ignored, while the SDK's builder keeps it.
         */
        public Builder setTagForChildDirectedTreatment(int tag) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
