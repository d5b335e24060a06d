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
            this.uri = new java.net.URI(uriString.trim());
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException("Invalid URI: " + uriString, e);
        }
        if (this.uri.getScheme() == null) {
            throw new IllegalArgumentException("Invalid URI: The format of the URI could not be determined.");
        }
    }

    public Uri(Uri baseUri, String relativeUri) {
        this(baseUri.uri.resolve(relativeUri).toString());
    }

    public String getScheme() {
        return this.uri.getScheme().toLowerCase(java.util.Locale.ROOT);
    }

    public String getHost() {
        String host = this.uri.getHost();
        return host == null ? "" : host;
    }

    public String getUserInfo() {
        String info = this.uri.getRawUserInfo();
        return info == null ? "" : info;
    }

    /** The port given, or the scheme's default port (-1 when the scheme has none). */
    public int getPort() {
        int port = this.uri.getPort();
        return port != -1 ? port : defaultPort(getScheme());
    }

    /** Always true: a Uri is only made from an absolute URI (a relative one is rejected). */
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
        return isLoopback() || (!getHost().isEmpty() && getHost().indexOf('.') < 0 && getHost().indexOf(':') < 0);
    }

    /** True for 0-9, a-f and A-F. */
    public static boolean isHexDigit(char c) {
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
        return getAbsoluteUri().toLowerCase(java.util.Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        return getAbsoluteUri();
    }
}
