// Stand-in for the sign-in SDK's equality and hash helpers (not served under this name).
package v2;

import java.util.Arrays;
import java.util.Objects;

public final class n_2 {

    public static boolean a(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int b(Object... values) {
        return Arrays.hashCode(values);
    }
}
