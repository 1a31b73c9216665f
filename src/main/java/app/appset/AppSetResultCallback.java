/*
 * Completes the task with the service's answer: TaskUtil sets the built AppSetIdInfo on a success
 * status and fails the task with an ApiException otherwise.
 */
package app.appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

final class AppSetResultCallback extends AppSetIdCallbackAdapter {

    AppSetResultCallback(AppSetClient appSetClient, TaskCompletionSource taskCompletionSource) {
        completer = taskCompletionSource;
    }

    final TaskCompletionSource completer;

    public final void onResult(Status status, p2.f_2 appSetIdInfoParcel) {
        AppSetIdInfo appSetIdInfo = null;
        // A null parcel leaves the result null, so a success status then completes the task with
        // null.
        if (appSetIdInfoParcel != null)
            appSetIdInfo = new AppSetIdInfo(appSetIdInfoParcel.d(), appSetIdInfoParcel.c());
        TaskUtil.setResultOrApiException(status, appSetIdInfo, completer);
    }
}
