// Stand-in for the ads SDK's load error (not served under this name).
package u1;

public class m_2 extends a_2 {
}
