/*
 * Binds to Play services through the start action, checks the binder against the service
 * descriptor, then wraps the bound binder in an AppSetServiceClient that the requests go through;
 * AppSetClientBuilder creates it.
 */
package app.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * The connection to Play services' app-set service.
 */
public final class ApiClient extends GmsClient<AppSetServiceClient> {

    ApiClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks, OnConnectionFailedListener listener) {
        super(context, looper, 300, settings, callbacks, listener); // 300: the service id it asks Play services for
    }

    /**
     * GmsClient calls this once the service is bound; the returned client is the proxy for the
     * calls.
     */
    @Override
    protected AppSetServiceClient createServiceInterface(IBinder iBinder) {
        return new AppSetServiceClient(iBinder);
    }

    @Override
    protected String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.appset.service.START";
    }
}
