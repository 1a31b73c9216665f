package app.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AppSetIdCallbackStub extends Binder implements IInterface {

    protected AppSetIdCallbackStub(String s) {
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    // Subclasses handle the incoming calls.
    protected boolean handleRequest(int i, Parcel parcel, Parcel parcel1, int j) {
        throw null;
    }


    public final IBinder asBinder() {
        return this;
    }

    /**
     * Codes above 0xffffff are system transactions, so Binder gets them first. Lower codes must
     * carry this interface's token, or enforceInterface throws.
     */
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
            throws RemoteException {
        if (i > 0xffffff) {
            if (super.onTransact(i, parcel, parcel1, j)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // A system code that Binder did not handle also ends up here.
        return handleRequest(i, parcel, parcel1, j);
    }
}
