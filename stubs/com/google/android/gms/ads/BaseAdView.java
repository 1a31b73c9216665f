// Stand-in for the ads SDK's ad view lifecycle (the SDK is not served).
package com.google.android.gms.ads;

/**
 * Not a ViewGroup here, and its pause, resume and destroy do nothing, unlike the SDK's BaseAdView.
 */
public class BaseAdView {
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
