/*
 * Client-side binder proxy for the app set service: obtainParcel starts every request with the
 * interface token, and transact sends it, checks the reply for a remote exception and recycles
 * both parcels.
 */
package app.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class AppSetServiceProxy implements IInterface {

    protected AppSetServiceProxy(IBinder iBinder, String descriptor) {
        remote = iBinder;
        interfaceDescriptor = "com.google.android.gms.appset.internal.IAppSetService";
    }

    private final IBinder remote;
    private final String interfaceDescriptor;

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(interfaceDescriptor);
        return parcel;
    }

    protected final void transact(int i, Parcel parcel) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                // Flags 0 makes this a blocking two-way call; readException rethrows any exception
                // the service wrote into the reply.
                remote.transact(1, parcel, reply, 0);
                reply.readException();
            } finally {
                parcel.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // RemoteException is checked, so it is rethrown unchecked to keep transact free of a
            // throws clause.
            throw AppSetServiceProxy.<RuntimeException>rethrowUnchecked(thrown);
        }
    }

    public final IBinder asBinder() {
        return remote;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {throw (T) thrown;}

}
