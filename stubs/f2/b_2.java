// Stand-in for the ads SDK's interstitial load callback (not served under this name).
package f2;

import u1.m_2;

public interface b_2 {
    void a(m_2 loadAdError);

    void b(a_2 interstitialAd);
}
