// Stand-in for the sign-in SDK's API descriptor types (not served under these names): a_3 the
// client builder, d_2 the API options, f_2 the client.
package t2;

import android.content.Context;
import android.os.Looper;

public final class a_2 {

    public abstract static class a_3 {
        public abstract f_2 a(Context context, Looper looper, v2.d_2 settings, Object apiOptions, t2.f_2.a_2 callbacks, t2.f_2.b_2 failedListener);
    }

    public interface d_2 {
    }

    public interface f_2 {
    }
}
