// Stand-in for the ads SDK's initialization listener (not served under this name).
package a2;

public interface c_2 {
    void a(b_2 initializationStatus);
}
