package ads;

/**
 * Options that a RequestBuilder adds to its request.
 */
public class RequestOptions {
}
