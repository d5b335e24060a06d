/*
 * Supplies one shared ConnectionProvider that returns null for every request, so callers that give
 * no credentials of their own send none.
 */
package app.session;

import a.a.a.x5.b.a.session.ConnectionProvider;

/**
 * The credentials a request carries when its caller gives none: those of the running process.
 * The platform keeps no such credentials for a Java process, so none are handed out and the
 * request goes without authentication.
 */
public final class ConnectionDefaults {
    /**
     * Ignores both the URI and the target, and one instance serves every caller.
     */
    private static final ConnectionProvider DEFAULT_PROVIDER = (uri, target) -> null;

    private ConnectionDefaults() {
    }

    public static ConnectionProvider defaultProvider() {
        return DEFAULT_PROVIDER;
    }
}
