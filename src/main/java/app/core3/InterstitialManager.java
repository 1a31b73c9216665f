package app.core3;

import a2.c_2;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.MobileAds;

import app.core.BaseActivity;
import app.core2.MainApplication;
import util.Logger;
import res.AdState;
import u1.l_2;
import u1.m_2;
import u1.u_2;

/**
 * Starts loading an interstitial on construction and shows it once loaded if the activity has
 * focus. The context must be a BaseActivity.
 */
public class InterstitialManager {

    private Context context;
    private BaseActivity callback;
    public f2.a_2 interstitialAd;
    boolean testMode = false;
    public InterstitialManager(Context context) {
        this.context = context;
        callback = (BaseActivity) context;
        loadAd();
    }

    private void loadAd() {

        // The test configuration is applied before MobileAds.a and the load below, so it covers
        // this request.
        if (testMode) {
            u_2 requestConfiguration
                    = new u_2.a_2()
                    .b(1)
                    .a();
            MobileAds.b(requestConfiguration);
        }

        MobileAds.a(context, new c_2() {
            @Override
            public void a(a2.b_2 initializationStatus) {
            }
        });

        u1.f_2 adRequest = new u1.f_2.a_2().c();
        // Load an ad.
        String description = MainApplication.getInstance().getDescription();


        f2.a_2.b(context, description, adRequest,
                new f2.b_2() {
                    @Override
                    public void b(f2.a_2 interstitialAd) {
                        // Stored before the listener and focus check because showAd reads this
                        // field, not the callback parameter.
                        InterstitialManager.this.interstitialAd = interstitialAd;

                        // Set the fullscreen callback listener on the ad
                        interstitialAd.c(
                                new l_2() {
                                    @Override
                                    public void a() {
                                        // Called when a click is recorded for an ad.
                                        Logger.e("Ad was clicked.");
                                    }

                                    @Override
                                    public void b() {
                                        // Called when ad is dismissed.
                                        Logger.e("Ad dismissed fullscreen content.");
                                        // Cleared so a later showAd logs instead of reusing this
                                        // ad. Startup then continues.
                                        InterstitialManager.this.interstitialAd = null;
                                        callback.onDelayedStartup();
                                    }

                                    @Override
                                    public void c(u1.a_2 adError) {
                                        // Called when ad fails to show.
                                        Logger.e("Ad failed to show fullscreen content.");
                                        // As on dismissal, the ad is cleared and startup
                                        // continues, so a failed show does not stall it.
                                        InterstitialManager.this.interstitialAd = null;
                                        callback.onDelayedStartup();
                                    }

                                    @Override
                                    public void d() {
                                        // Called when an impression is recorded for an ad.
                                        Logger.e("Ad recorded an impression.");
                                    }

                                    @Override
                                    public void e() {
                                        // Called when ad is shown.
                                        Logger.e("Ad showed fullscreen content.");
                                    }
                                });

                        // Without window focus the ad stays stored unshown until a later showAd
                        // call.
                        if (callback.hasWindowFocus()) {
                            showAd();
                            Logger.log("hasWIndowFocus");
                        } else {
                            Logger.log("hasWIndowFocus false");
                        }

                        // Removes the AD_LOADING view 100 ms later on this thread's looper,
                        // whether or not the ad was shown.
                        if (callback.getTopViewId() == AdState.AD_LOADING) {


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
                    public void a(m_2 loadAdError) {
                        Logger.log("onAdFailedToLoad: %s", loadAdError.toString());
                        interstitialAd = null;
                        // Without an ad the loading view goes and startup continues, as after one.
                        if (callback.getTopViewId() == AdState.AD_LOADING) {
                            callback.removeTopStackView();
                        }
                        callback.onDelayedStartup();
                    }
                });


    }

    public void showAd() {
        // Exceptions are only logged. With no loaded ad this only logs.
        try {
            if (interstitialAd != null) {
                interstitialAd.e(callback);
            } else {
                Logger.log("The interstitial wasn't loaded yet.");
            }
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
    }

}
