/*
 * Unpacks binder calls for the app set ID callback: code 1 carries a Status followed by the result
 * parcel, read in that order and passed to onResult; any other code returns false as unhandled.
 */
package app.appset;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackAdapter extends AppSetIdCallbackStub implements AppSetIdCallback {

    public AppSetIdCallbackAdapter() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    protected final boolean handleRequest(int code, Parcel data, Parcel reply, int flags) {
        if (code == 1) {
            Status status = ParcelHelper.readParcelable(data, Status.CREATOR);
            p2.f_2 appSetIdInfoParcel = ParcelHelper.readParcelable(data, p2.f_2.CREATOR);

            onResult(status, appSetIdInfoParcel);
            return true;
        }
        return false;
    }
}
