/*
 * Binder base for the callback: onTransact lets Binder serve system codes, checks the interface
 * token on user codes, then passes the call to handleRequest.
 */
package app.appset;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AppSetIdCallbackStub extends Binder implements IInterface {

    protected AppSetIdCallbackStub(String descriptor) {
        // Registering the descriptor lets queryLocalInterface return this object for callers in
        // the same process.
        attachInterface(this, "com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    // Subclasses handle the incoming calls.
    protected boolean handleRequest(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }


    public final IBinder asBinder() {
        return this;
    }

    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags)
            throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, parcel, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws a SecurityException when the caller's token differs, so
            // mismatched calls never reach handleRequest.
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        return handleRequest(code, parcel, reply, flags);
    }
}
