package ads;

/**
 * What a RequestBuilder builds.
 */
public class AdRequest {
}
