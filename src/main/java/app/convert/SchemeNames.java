/*
 * Gathers the scheme names as lower-case string constants in a class that cannot be instantiated.
 */
package app.convert;

/**
 * The URI scheme names the library knows (Uri.UriSchemeXxx).
 */
public final class SchemeNames {
    public static final String FILE = "file";
    public static final String FTP = "ftp";
    public static final String GOPHER = "gopher";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String MAILTO = "mailto";
    /**
     * The two net. names contain a dot, unlike the single-word names around them.
     */
    public static final String NET_PIPE = "net.pipe";
    public static final String NET_TCP = "net.tcp";
    public static final String NEWS = "news";
    public static final String NNTP = "nntp";

    /**
     * Private, so the class is only ever a holder of constants.
     */
    private SchemeNames() {
    }
}
