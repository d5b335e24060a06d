/*
 * Purely static, with no state; a null host or domain always answers false.
 */
package app.auth.chunk;

import app.lib.core.runtime.compat.system.array.Uri;

/**
 * Cookie rules of a request (CookieContainer). matches tells whether a cookie domain may be set
 * from the URI: the host equals the domain (a leading dot ignored) or lies under it.
 */
public class CookieSpec {

    public static boolean matches(Uri uri, String domain) {
        String host = uri.getHost();
        if (domain == null || host == null) {
            return false;
        }
        if (domain.startsWith(".")) {
            domain = domain.substring(1);
        }
        if (host.equalsIgnoreCase(domain)) {
            return true;
        }
        return host.length() > domain.length()
                && host.regionMatches(true, host.length() - domain.length() - 1, "." + domain, 0, domain.length() + 1);
    }
}
