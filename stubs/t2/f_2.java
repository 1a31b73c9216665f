// Stand-in for the sign-in SDK's API client listeners (not served under these names): a_2
// connection callbacks, b_2 connection-failed listener.
package t2;

public interface f_2 {

    interface a_2 {
    }

    interface b_2 {
    }
}
