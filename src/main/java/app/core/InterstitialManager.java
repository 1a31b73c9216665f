/*
 * Loads one interstitial ad when created and ties its life to the host activity's startup. A
 * loaded ad is stored, given full-screen callbacks and shown at once if the activity has window
 * focus. An AD_LOADING view on top of the stack is removed shortly after the load. Dismissing the
 * ad, failing to show it, or failing to load it all end in onDelayedStartup, so startup continues
 * only after the ad path finishes. The context must be a BaseActivity.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import util.Logger;
import res.AdState;

public class InterstitialManager {

    private Context context;
    /**
     * This is the same object as context, cast so the activity's view stack and startup methods
     * can be called; a context that is not a BaseActivity throws here.
     */
    private BaseActivity callback;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed or fails to show.
     */
    public InterstitialAd interstitialAd;
    /**
     * Fixed to false here, so the child-directed request configuration below is skipped.
     */
    boolean testMode = false;
    public InterstitialManager(Context context) {
        this.context = context;
        callback = (BaseActivity) context;
        loadAd();
    }

    private void loadAd() {

        // The test configuration is applied before MobileAds.initialize and the load below, so it covers
        // this request.
        if (testMode) {
            RequestConfiguration requestConfiguration
                    = new RequestConfiguration.Builder()
                    .setTagForChildDirectedTreatment(1)
                    .build();
            MobileAds.setRequestConfiguration(requestConfiguration);
        }

        // The completion listener is empty; loading below does not wait for initialization to
        // finish.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an ad.
        String adUnitId = MainApplication.getInstance().getAdUnitId();


        // Loading is asynchronous: the constructor returns before either callback below runs.
        InterstitialAd.load(context, adUnitId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        InterstitialManager.this.interstitialAd = interstitialAd;

                        // Set the fullscreen callback listener on the ad
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        // Called when a click is recorded for an ad.
                                        Logger.e("Ad was clicked.");
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        Logger.e("Ad dismissed fullscreen content.");
                                        // Clearing the reference before onDelayedStartup makes a
                                        // later showAd log instead of reusing a dismissed ad.
                                        InterstitialManager.this.interstitialAd = null;
                                        callback.onDelayedStartup();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when ad fails to show.
                                        Logger.e("Ad failed to show fullscreen content.");
                                        InterstitialManager.this.interstitialAd = null;
                                        callback.onDelayedStartup();
                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Called when an impression is recorded for an ad.
                                        Logger.e("Ad recorded an impression.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        Logger.e("Ad showed fullscreen content.");
                                    }
                                });

                        // Without focus the ad stays stored but unshown, and onDelayedStartup
                        // waits until the ad is later shown through showAd and closed.
                        if (callback.hasWindowFocus()) {
                            showAd();
                            Logger.log("hasWIndowFocus");
                        } else {
                            Logger.log("hasWIndowFocus false");
                        }

                        // This check runs after the showAd attempt, so the loading view goes
                        // whether or not the ad was shown.
                        if (callback.getTopViewId() == AdState.AD_LOADING) {


                            // Removal is posted 100 ms later rather than done at once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    callback.removeTopStackView();

                                }

                            }, 100);
                        }
                        Logger.log("onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Logger.log("onAdFailedToLoad: %s", loadAdError.toString());
                        interstitialAd = null;
                        // Without an ad the loading view goes and startup continues, as after one.
                        if (callback.getTopViewId() == AdState.AD_LOADING) {
                            callback.removeTopStackView();
                        }
                        // Called even when no loading view was on top, so startup continues on
                        // every load failure.
                        callback.onDelayedStartup();
                    }
                });


    }

    public void showAd() {
        try {
            if (interstitialAd != null) {
                // show needs an Activity, which the cast callback supplies.
                interstitialAd.show(callback);
            } else {
                Logger.log("The interstitial wasn't loaded yet.");
            }
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
    }

}
