// Stand-in for the ads SDK's request configuration and its builder (not served under this name).
package u1;

public class u_2 {

    public static class a_2 {
        public a_2 b(int tag) {
            return this;
        }

        public u_2 a() {
            return new u_2();
        }
    }
}
