// Stand-in for the ads SDK's ad request and its builder (not served under this name).
package u1;

import com.google.android.gms.internal.ads.l11;

public class f_2 {

    // Makes the internal request that a load sends.
    public l11 a() {
        return new l11();
    }

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
