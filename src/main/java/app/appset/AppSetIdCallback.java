/*
 * Binder callback that receives a status and a result parcel.
 */
package app.appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface AppSetIdCallback extends IInterface {

    void onResult(Status status, p2.f_2 appSetIdInfoParcel);
}
