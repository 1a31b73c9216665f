package app.appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Parcel;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSetClientTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TaskCompletionSource<AppSetIdInfo> completer = new TaskCompletionSource<>();

    // The request goes to the service, whose answer through the callback completes the task.
    @Test
    public void requestToServiceCompletesTaskWithItsAnswer() {
        new AppSetServiceClient(new p2.AppSetService(app)).requestAppSetId(new p2.d_2(null, null), new AppSetResultCallback(null, completer));

        AppSetIdInfo info = completer.getTask().getResult();
        assertEquals(AppSetIdInfo.SCOPE_APP, info.getScope());
        assertTrue(info.getId().matches("[0-9a-f-]{36}"));
    }

    @Test
    public void playServicesBelowRequiredVersionFailsAtOnceWithStatus17() {
        AppSetClient client = new AppSetClient(app, new GoogleApiAvailability() {
            @Override
            public int isGooglePlayServicesAvailable(Context context, int minVersion) {
                return minVersion == 212800000 ? ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED : ConnectionResult.SUCCESS;
            }
        });

        Task<AppSetIdInfo> task = client.getAppSetIdInfo();

        assertEquals(17, ((ApiException) task.getException()).getStatusCode());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void failingStatusFromServiceFailsTask() throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
        ParcelHelper.writeParcelable(data, new Status(CommonStatusCodes.INTERNAL_ERROR));
        data.writeInt(0);

        assertTrue(new AppSetResultCallback(null, completer).transact(1, data, null, 0));

        assertEquals(CommonStatusCodes.INTERNAL_ERROR, ((ApiException) completer.getTask().getException()).getStatusCode());
    }

    @Test
    public void timeoutFiresOnlyPastDeadline() {
        long now = System.currentTimeMillis();
        new TimeoutTask(new TimeoutOwner(-1L, completer), null).run();
        new TimeoutTask(new TimeoutOwner(now + 60000, completer), null).run();
        assertFalse(completer.getTask().isComplete());

        new TimeoutTask(new TimeoutOwner(now - 1, completer), null).run();
        assertEquals(CommonStatusCodes.TIMEOUT, ((ApiException) completer.getTask().getException()).getStatusCode());
    }
}
