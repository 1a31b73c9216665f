package app.appset;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AppSetRequestRunner implements RemoteCall {

    public AppSetRequestRunner(AppSetClient appSetClient) {
        client = appSetClient;
    }

    public final AppSetClient client;

    /**
     * connectedClient is the connected client and taskSource is the task to complete. The
     * callback completes the task when the service answers. Both request fields are null.
     */
    public final void accept(Object connectedClient, Object taskSource) throws RemoteException {
        ApiClient apiClient = (ApiClient) connectedClient;
        TaskCompletionSource completer = (TaskCompletionSource) taskSource;
        apiClient.getService().requestAppSetId(new p2.d_2(null, null), new AppSetResultCallback(client, completer));
    }
}
