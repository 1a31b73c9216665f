// Stand-in for the ads SDK's internal ad request (not served under this name).
package com.google.android.gms.internal.ads;

public class l11 {
}
