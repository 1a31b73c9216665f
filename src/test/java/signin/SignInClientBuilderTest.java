/*
 * Robolectric tests of SignInClientBuilder and SignInOptions. buildClient must give a
 * SignInClientImpl for SignInOptions and a ClassCastException for any other ApiOptions. Every
 * SignInOptions compares equal and shares one hash. The private build helper passes the
 * application context, main looper, default ClientSettings and no-op connection and failure
 * listeners, so the tests differ only in the options.
 */
package signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInClientBuilderTest {

    private final SignInClientBuilder builder = new SignInClientBuilder();

    // The builder makes the sign-in client from SignInOptions.
    @Test
    public void buildsSignInClientFromSignInOptions() {
        Object client = build(SignInOptions.DEFAULT_OPTIONS);
        assertTrue(client instanceof SignInClientImpl);
    }

    /**
     * An anonymous ApiOptions is not a SignInOptions, so buildClient cannot cast it.
     */
    @Test(expected = ClassCastException.class)
    public void otherOptionsThrow() {
        build(new Api.ApiOptions() {
        });
    }

    private Api.Client build(Object options) {
        return builder.buildClient(RuntimeEnvironment.getApplication(), Looper.getMainLooper(),
                ClientSettings.createDefault(RuntimeEnvironment.getApplication()), options,
                new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                    }
                }, result -> {
                });
    }

    @Test
    public void everySignInOptionsIsEqualWithOneHash() {
        // Every field differs from the defaults, yet the two must be equal, so equality and
        // hashCode cannot depend on field values; null and other types still compare unequal.
        SignInOptions other = new SignInOptions(true, true, "a@b.c", true, "token", "server", true, 1L, 2L, null);
        assertEquals(SignInOptions.DEFAULT_OPTIONS, other);
        assertEquals(SignInOptions.DEFAULT_OPTIONS.hashCode(), other.hashCode());
        assertNotEquals(other, null);
        assertNotEquals(other, "a@b.c");
    }
}
