// Stand-in for the ads SDK's ad error (the SDK is not served).
package com.google.android.gms.ads;

public class AdError {
}
