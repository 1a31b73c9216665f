/*
 * Play services client contract that adds callback registration and a disconnect call.
 */
package signin;

import com.google.android.gms.common.api.Api;

public interface SignInClient extends Api.Client {
    void setCallbacks(com.google.android.gms.signin.internal.zae callbacks);

    void disconnect();
}
