/*
 * Defines only the callback type, which receives a loaded ad as a plain Object.
 */
package app.ads;

/**
 * Holds the listener that AdLoadTask hands to the ads SDK's loader.
 */
public final class AdLoader {

    public interface AdLoadListener {
        void onAdLoaded(Object ad);
    }
}
