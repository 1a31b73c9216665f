// Stand-in for the ads SDK's initialization status (not served under this name).
package a2;

public class b_2 {
}
