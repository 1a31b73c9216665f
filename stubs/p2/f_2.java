// Stand-in for the app-set SDK's id and scope parcel (not served under this name).
package p2;

import android.os.Parcel;
import android.os.Parcelable;

public final class f_2 implements Parcelable {

    private final String id;
    private final int scope;

    public f_2(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String d() {
        return id;
    }

    public int c() {
        return scope;
    }

    public static final Creator<f_2> CREATOR = new Creator<f_2>() {
        public f_2 createFromParcel(Parcel in) {
            return new f_2(in.readString(), in.readInt());
        }

        public f_2[] newArray(int size) {
            return new f_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(scope);
    }
}
