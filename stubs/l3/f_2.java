// Stand-in for the sign-in SDK's sign-in callbacks (not served under this name).
package l3;

public interface f_2 {
}
