// Stand-in for the sign-in SDK's client settings (not served under this name).
package v2;

public class d_2 {
}
