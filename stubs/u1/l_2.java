// Stand-in for the ads SDK's full-screen content callback (not served under this name):
// a clicked, b dismissed, c failed to show, d impression, e shown.
package u1;

public interface l_2 {
    void a();

    void b();

    void c(a_2 adError);

    void d();

    void e();
}
