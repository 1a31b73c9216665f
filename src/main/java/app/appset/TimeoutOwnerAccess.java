package app.appset;

/**
 * The access token that TimeoutTask's constructor takes; it carries nothing.
 */
final class TimeoutOwnerAccess {
}
