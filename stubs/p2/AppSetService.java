// Stand-in for Play services' app-set service (not served under this name): answers a request
// through its callback with a status and an id/scope parcel. Each scope key's id is made once
// and kept in the service's preferences.
package p2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.common.api.Status;

import java.util.UUID;

public final class AppSetService extends Binder {

    private final Context context;

    public AppSetService(Context context) {
        this.context = context;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface("com.google.android.gms.appset.internal.IAppSetService");
        data.readInt(); // the request's presence flag: the client always sends one
        d_2 request = d_2.CREATOR.createFromParcel(data);
        IBinder callback = data.readStrongBinder();
        // A named developer shares one id among its apps; otherwise the id is the app's own.
        int scope = request.b == null ? AppSetIdInfo.SCOPE_APP : AppSetIdInfo.SCOPE_DEVELOPER;
        String key = scope + ":" + (request.b != null ? request.b : request.a != null ? request.a : context.getPackageName());
        SharedPreferences prefs = context.getSharedPreferences("appset", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken("com.google.android.gms.appset.internal.IAppSetIdCallback");
            answer.writeInt(1);
            Status.RESULT_SUCCESS.writeToParcel(answer, 0);
            answer.writeInt(1);
            new f_2(id, scope).writeToParcel(answer, 0);
            callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
        } finally {
            answer.recycle();
        }
        reply.writeNoException();
        return true;
    }
}
