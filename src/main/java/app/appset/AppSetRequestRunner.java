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
     * obj is the connected client and obj1 is the task to complete. The callback completes the
     * task when the service answers. Both request fields are null.
     */
    public final void accept(Object obj, Object obj1) throws RemoteException {
        AppSetClient appSetClient = client;
        ApiClient apiClient = (ApiClient) obj;
        TaskCompletionSource completer = (TaskCompletionSource) obj1;
        ((AppSetServiceClient) apiClient.getService()).requestAppSetId(new p2.d_2(null, null), new AppSetResultCallback(appSetClient, completer));
    }
}
