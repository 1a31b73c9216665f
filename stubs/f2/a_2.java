// Stand-in for the ads SDK's interstitial ad (not served under this name).
package f2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import u1.f_2;
import u1.l_2;
import u1.m_2;

public class a_2 {

    private l_2 callback;
    private boolean shown;

    // Answers on the main looper: a loaded ad, or a load error when there is no ad unit.
    public static void b(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                loadCallback.a(new m_2());
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(l_2 fullScreenContentCallback) {
        callback = fullScreenContentCallback;
    }

    // Shows and is closed at once; an ad shows only once.
    public void e(Activity activity) {
        if (shown) {
            callback.c(new u1.a_2());
            return;
        }
        shown = true;
        callback.e();
        callback.d();
        callback.b();
    }
}
