// Stand-in for the ads SDK's ad error (not served under this name).
package u1;

public class a_2 {
}
