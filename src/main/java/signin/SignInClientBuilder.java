package signin;

import android.content.Context;
import android.os.Looper;

/**
 * Builds the sign-in client from the options passed with the API.
 */
final class SignInClientBuilder extends t2.a_2.a_3 {

    @Override
    public t2.a_2.f_2 a(Context context, Looper looper, v2.d_2 options, Object apiOptions, t2.f_2.a_2 callbacks, t2.f_2.b_2 failedListener) {
        // Throws ClassCastException when apiOptions is not a SignInOptions.
        final SignInOptions opts = (SignInOptions) apiOptions;
        final l3.a_2 client = new l3.a_2( context, looper, true, options,
                l3.a_2.l0(options), callbacks, failedListener);
        return client;
    }
}
