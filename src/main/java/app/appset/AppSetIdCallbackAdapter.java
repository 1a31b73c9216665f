package app.appset;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class AppSetIdCallbackAdapter extends AppSetIdCallbackStub implements AppSetIdCallback {

    public AppSetIdCallbackAdapter() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    /**
     * Code 1 carries a Status and then the info parcelable, read in that order. Any other code
     * returns false and is reported as unhandled.
     */
    protected final boolean handleRequest(int i, Parcel parcel, Parcel parcel1, int j) {
        if (i == 1) {
            Status status = (Status) ParcelHelper.readParcelable(parcel, Status.CREATOR);
            p2.f_2 appSetIdInfoParcel = (p2.f_2) ParcelHelper.readParcelable(parcel, p2.f_2.CREATOR);

            onResult(status, appSetIdInfoParcel);
            return true;
        }
        return false;
    }
}
