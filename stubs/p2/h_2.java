// Stand-in for the app-set SDK's feature list (not served under this name).
package p2;

import com.google.android.gms.common.Feature;

public final class h_2 {
    public static final Feature[] a = {new Feature("app_set_id", 1)};
}
