package signin;

/**
 * Adds callback registration and disconnect to the base client contract.
 */
public interface SignInClient extends t2.a_2.f_2 {
    void setCallbacks(l3.f_2 callbacks);

    void disconnect();
}
