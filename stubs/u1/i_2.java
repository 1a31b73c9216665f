// Stand-in for the ads SDK's ad view lifecycle (not served under this name): a pause, c resume,
// d destroy.
package u1;

public class i_2 {
    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
