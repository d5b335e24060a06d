/*
 * Parses the trimmed text once into a java.net.URI and derives every property from it on demand,
 * keeping the untrimmed text for getOriginalString. Missing parts come back as "" or "/" rather
 * than null. getAbsoluteUri rebuilds a normalized form, and equals, hashCode and toString all rely
 * on it.
 */
package app.lib.core.runtime.compat.system.array;

/**
 * An absolute URI (System.Uri): scheme, user info, host, port, path, query and fragment of the
 * text it was made from. The scheme and host are compared without case.
 */
public class Uri {
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String FTP = "ftp";
    public static final String FILE = "file";

    private final String original;
    private final java.net.URI uri;

    public Uri(String uriString) {
        if (uriString == null) {
            throw new app.convert.NullArgumentException("uriString");
        }
        this.original = uriString;
        try {
            // Surrounding spaces are dropped before parsing but kept in getOriginalString.
            this.uri = new java.net.URI(uriString.trim());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException("Invalid URI: " + uriString, e);
        }
        // java.net.URI also accepts relative references, so this scheme test is what makes this
        // constructor absolute-only.
        if (this.uri.getScheme() == null) {
            throw new IllegalArgumentException("Invalid URI: The format of the URI could not be determined.");
        }
    }

    /**
     * kind 0 takes an absolute URI or a relative reference, 1 only an absolute URI (as the
     * one-argument constructor), 2 only a relative reference.
     */
    public Uri(String uriString, int kind) {
        if (uriString == null) {
            throw new app.convert.NullArgumentException("uriString");
        }
        this.original = uriString;
        try {
            this.uri = new java.net.URI(uriString.trim());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException("Invalid URI: " + uriString, e);
        }
        // Any other kind, such as 0, skips the test and accepts both forms.
        if ((kind == 1 && this.uri.getScheme() == null) || (kind == 2 && this.uri.getScheme() != null)) {
            throw new IllegalArgumentException("Invalid URI: The format of the URI could not be determined.");
        }
    }

    public Uri(Uri baseUri, String relativeUri) {
        // The resolved text goes through the one-argument constructor, so the result must be
        // absolute.
        this(baseUri.uri.resolve(relativeUri).toString());
    }

    /** The scheme in lower case; "" for a relative reference. */
    public String getScheme() {
        String scheme = this.uri.getScheme();
        return scheme == null ? "" : scheme.toLowerCase(java.util.Locale.ROOT);
    }

    public String getHost() {
        String host = this.uri.getHost();
        return host == null ? "" : host;
    }

    /**
     * The kind of the host (UriHostNameType): 4 an IPv6 literal (in brackets), 3 an IPv4 address,
     * 2 a DNS name, 1 any other name, 0 none.
     */
    public int getHostType() {
        String host = getHost();
        if (host.isEmpty()) {
            return 0;
        }
        if (host.startsWith("[") && host.endsWith("]")) {
            return 4;
        }
        if (host.matches("(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])(\\.(25[0-5]|2[0-4][0-9]|1[0-9][0-9]|[1-9]?[0-9])){3}")) {
            return 3;
        }
        // Labels start and end with a letter or digit, with hyphens only inside, and one trailing
        // dot is allowed.
        if (host.matches("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*\\.?")) {
            return 2;
        }
        return 1;
    }

    public String getUserInfo() {
        // User info, path, query and fragment come from the raw getters and keep percent escapes;
        // only getLocalPath decodes.
        String info = this.uri.getRawUserInfo();
        return info == null ? "" : info;
    }

    /** The port given, or the scheme's default port (-1 when the scheme has none). */
    public int getPort() {
        int port = this.uri.getPort();
        return port != -1 ? port : defaultPort(getScheme());
    }

    /** False only for a relative reference, which only Uri(String, int) accepts. */
    public boolean isAbsolute() {
        return this.uri.isAbsolute();
    }

    public boolean isDefaultPort() {
        return this.uri.getPort() == -1 || this.uri.getPort() == defaultPort(getScheme());
    }

    /** Host and, when it is not the scheme's default, ":port". */
    public String getAuthority() {
        return isDefaultPort() ? getHost() : getHost() + ":" + this.uri.getPort();
    }

    public String getAbsolutePath() {
        String path = this.uri.getRawPath();
        return path == null || path.isEmpty() ? "/" : path;
    }

    public String getLocalPath() {
        String path = this.uri.getPath();
        return path == null || path.isEmpty() ? "/" : path;
    }

    /** The query with its leading "?", or "". */
    public String getQuery() {
        String query = this.uri.getRawQuery();
        return query == null ? "" : "?" + query;
    }

    public String getPathAndQuery() {
        return getAbsolutePath() + getQuery();
    }

    public String getFragment() {
        String fragment = this.uri.getRawFragment();
        return fragment == null ? "" : "#" + fragment;
    }

    public String getAbsoluteUri() {
        // The rebuilt text always puts "://" after the scheme and drops a default port, so it can
        // differ from getOriginalString.
        StringBuilder sb = new StringBuilder(getScheme()).append("://");
        if (!getUserInfo().isEmpty()) {
            sb.append(getUserInfo()).append('@');
        }
        return sb.append(getAuthority()).append(getPathAndQuery()).append(getFragment()).toString();
    }

    public String getOriginalString() {
        return this.original;
    }

    public boolean isFile() {
        return FILE.equals(getScheme());
    }

    /** True for the loop-back host (localhost, 127.x.x.x, ::1). */
    public boolean isLoopback() {
        String host = getHost().toLowerCase(java.util.Locale.ROOT);
        return host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]") || host.equals("::1");
    }

    /** True when the host is this machine: loop-back, or a name without dots. */
    public boolean isLocal() {
        // A host with no dot and no colon, such as server, counts as local; an empty host does
        // not.
        return isLoopback() || (!getHost().isEmpty() && getHost().indexOf('.') < 0 && getHost().indexOf(':') < 0);
    }

    /** True for 0-9, a-f and A-F. */
    public static boolean isHexDigit(char c) {
        // The ASCII test rejects other digits that Character.digit accepts, such as fullwidth
        // ones.
        return Character.digit(c, 16) >= 0 && c < 128;
    }

    /** The value of a hexadecimal digit (Uri.FromHex). */
    public static int hexValue(char digit) {
        int value = Character.digit(digit, 16);
        if (value < 0) {
            throw new IllegalArgumentException("digit");
        }
        return value;
    }

    private static int defaultPort(String scheme) {
        switch (scheme) {
            case HTTP:
                return 80;
            case HTTPS:
                return 443;
            case FTP:
                return 21;
            default:
                return -1;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Uri && getAbsoluteUri().equalsIgnoreCase(((Uri) o).getAbsoluteUri());
    }

    @Override
    public int hashCode() {
        // Hashes the lower-cased form so that URIs equal under the case-insensitive comparison
        // hash alike.
        return getAbsoluteUri().toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return getAbsoluteUri();
    }
}
