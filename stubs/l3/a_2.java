// Stand-in for the sign-in SDK's sign-in client (not served under this name).
package l3;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import signin.SignInClient;

public class a_2 implements SignInClient {

    public a_2(Context context, Looper looper, boolean requiresSignIn, v2.d_2 settings, Bundle options, t2.f_2.a_2 callbacks, t2.f_2.b_2 failedListener) {
    }

    // The options that the client sends with its sign-in request.
    public static Bundle l0(v2.d_2 settings) {
        return new Bundle();
    }

    public void setCallbacks(f_2 callbacks) {
    }

    public void disconnect() {
    }
}
