// Stand-in for the app-set SDK's request parcel (not served under this name): the package the id
// is for (null: the caller) and the developer whose apps share it (null: app scope).
package p2;

import android.os.Parcel;
import android.os.Parcelable;

public final class d_2 implements Parcelable {

    public final String a;
    public final String b;

    public d_2(String packageName, String developer) {
        a = packageName;
        b = developer;
    }

    public static final Creator<d_2> CREATOR = new Creator<d_2>() {
        public d_2 createFromParcel(Parcel in) {
            return new d_2(in.readString(), in.readString());
        }

        public d_2[] newArray(int size) {
            return new d_2[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(a);
        out.writeString(b);
    }
}
