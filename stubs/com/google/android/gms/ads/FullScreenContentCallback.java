// Stand-in for the ads SDK's full-screen content callback (the SDK is not served).
package com.google.android.gms.ads;

/**
 * An interface here, so implementers must define all five methods; the SDK's
 * FullScreenContentCallback is an abstract class with empty defaults.
 */
public interface FullScreenContentCallback {
    void onAdClicked();

    void onAdDismissedFullScreenContent();

    void onAdFailedToShowFullScreenContent(AdError adError);

    void onAdImpression();

    void onAdShowedFullScreenContent();
}
