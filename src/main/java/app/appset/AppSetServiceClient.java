/*
 * Sends one app set ID request as a blocking binder call, writing the interface token, the request
 * parcelable and the callback binder in that order.
 */
package app.appset;

import android.os.IBinder;
import android.os.Parcel;

public final class AppSetServiceClient extends AppSetServiceProxy {

    AppSetServiceClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void requestAppSetId(p2.d_2 request, AppSetIdCallback appSetIdCallback) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, request);
        ParcelHelper.writeInterface(parcel, appSetIdCallback);
        transact(1, parcel);
    }
}
