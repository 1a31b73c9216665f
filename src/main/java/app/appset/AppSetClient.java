/*
 * Fetches the app set ID from Google Play services as a Task. getAppSetIdInfo first checks Play
 * services availability against the constant 212800000 and stops early if the check fails.
 * Otherwise it queues an AppSetRequestRunner, which calls the connected ApiClient's service with
 * an AppSetResultCallback that later completes the task.
 */
package app.appset;

import android.content.Context;

import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class AppSetClient extends GoogleApi<Api.ApiOptions.NoOptions> implements AppSetIdClient {

    AppSetClient(Context context, GoogleApiAvailabilityLight availabilitychecker) {
        // The static api field is set when the class loads, before any constructor runs, so it can
        // be used here even though it is declared further down.
        super(context, api, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        availability = availabilitychecker;
    }

    private final GoogleApiAvailabilityLight availability;

    private final Context context;

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        // The failure comes back as an already-failed task with API_NOT_CONNECTED rather than
        // being thrown, so callers see it through the task's listeners.
        if (availability.isGooglePlayServicesAvailable(context, 212800000) != ConnectionResult.SUCCESS)
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.API_NOT_CONNECTED)));

        RemoteCall remotecall = new AppSetRequestRunner(this);
        return doRead(TaskApiCall.builder().setFeatures(p2.h_2.a).run(remotecall).setAutoResolveMissingFeatures(false).setMethodKey(27601).build());
    }

    private static final Api.ClientKey<ApiClient> clientKey = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<ApiClient, Api.ApiOptions.NoOptions> clientBuilder = new AppSetClientBuilder();
    private static final Api<Api.ApiOptions.NoOptions> api = new Api<>("AppSet.API", clientBuilder, clientKey);

}
