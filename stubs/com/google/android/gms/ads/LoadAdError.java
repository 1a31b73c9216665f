// Stand-in for the ads SDK's load error (the SDK is not served).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
