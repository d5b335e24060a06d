/*
 * Holds the scheme names as lower-case string constants for comparing with a URI's scheme. The
 * class has no instances, since its only constructor is private.
 */
package a.a.a.x5.b.a.array;

/**
 * The URI scheme names the library knows (Uri.UriSchemeXxx).
 */
public final class UriSchemes {
    public static final String FILE = "file";
    public static final String FTP = "ftp";
    public static final String GOPHER = "gopher";
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    public static final String MAILTO = "mailto";
    public static final String NEWS = "news";
    public static final String NNTP = "nntp";
    public static final String TELNET = "telnet";
    public static final String WAIS = "wais";

    private UriSchemes() {
    }
}
