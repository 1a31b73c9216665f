/*
 * Supplies the Play services Api framework with a sign-in client. buildClient takes the context,
 * looper, client settings, options and connection listeners and returns a new SignInClientImpl
 * wired to them.
 */
package signin;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder<Api.Client, Object> {

    @Override
    public Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        // The cast requires apiOptions to be a SignInOptions or null; any other type throws
        // ClassCastException.
        final SignInOptions opts = (SignInOptions) apiOptions;
        // The extra bundle is built from clientSettings alone, not from the options.
        return new SignInClientImpl( context, looper, true, clientSettings,
                SignInClientImpl.createBundleFromClientSettings(clientSettings), callbacks, failedListener);
    }
}
