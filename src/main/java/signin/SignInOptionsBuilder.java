package signin;

/**
 * The builder that SignInOptions' constructor takes; it carries nothing.
 */
public final class SignInOptionsBuilder {
}
