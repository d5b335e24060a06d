/*
 * Stores header values by name in a map whose keys compare without case, so "content-type" and
 * "Content-Type" are one entry. set replaces a value, while add and addHeader join a new value to
 * the old one with a comma. findValue returns that joined string and getFirstValue cuts it at the
 * first comma. setHeader turns an index into a name from the fixed response-header table before
 * storing.
 */
package app.auth.chunk;

import app.convert.ArgumentException;
import java.util.TreeMap;
import java.util.Map;

/**
 * Headers of a request or response (WebHeaderCollection; names compare without case). The type says whose headers they are
 * (9 file request, 10 file response); setHeader takes a response header by its index.
 */
public class HeaderCollection {
    /**
     * Index order matters: setHeader(0, v) sets Cache-Control and setHeader(11, v) sets
     * Content-Length; an index outside 0..29 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] RESPONSE_HEADERS = {
        "Cache-Control", "Connection", "Date", "Keep-Alive", "Pragma", "Trailer", "Transfer-Encoding",
        "Upgrade", "Via", "Warning", "Allow", "Content-Length", "Content-Type", "Content-Encoding",
        "Content-Language", "Content-Location", "Content-MD5", "Content-Range", "Expires", "Last-Modified",
        "Accept-Ranges", "Age", "ETag", "Location", "Proxy-Authenticate", "Retry-After", "Server",
        "Set-Cookie", "Vary", "WWW-Authenticate"
    };

    private final int type;
    /**
     * A TreeMap also keeps names sorted, so getNames lists them alphabetically; when a name is
     * stored again in other case, the key keeps its first spelling.
     */
    private final Map<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

    public HeaderCollection(int type) {
        this.type = type;
    }

    final int getType() {
        return this.type;
    }

    /** Sets (replaces) the response header with the given index. */
    final void setHeader(int header, String value) {
        set(RESPONSE_HEADERS[header], value);
    }

    public final void set(String name, String value) {
        this.values.put(name, value);
    }

    /** Adds a value to a header; a value for a name already present is appended after a comma. */
    public final void add(String name, String value) {
        String old = this.values.get(name);
        this.values.put(name, old == null ? value : old + "," + value);
    }

    /** The names of the headers present. */
    public final java.util.Set<String> getNames() {
        return java.util.Collections.unmodifiableSet(this.values.keySet());
    }

    /** Adds a "Name: value" line; a value for a name already present is appended after a comma. */
    final void addHeader(String header) {
        int colon = header.indexOf(':');
        // Rejects a line with no colon (index -1) and one with an empty name (index 0).
        if (colon < 1) {
            throw new ArgumentException("Invalid header: " + header);
        }
        String name = header.substring(0, colon).trim();
        String value = header.substring(colon + 1).trim();
        String old = this.values.get(name);
        // "Accept: a" followed by "accept: b" leaves one entry with value "a,b".
        this.values.put(name, old == null ? value : old + "," + value);
    }

    /** The whole value of a header (values added one by one joined by commas), or null. */
    public final String findValue(String name) {
        return this.values.get(name);
    }

    /** The first of a header's comma-separated values, or null. */
    public final String getFirstValue(String name) {
        String value = this.values.get(name);
        if (value == null) {
            return null;
        }
        int comma = value.indexOf(',');
        // The split is at the first comma anywhere in the value: "gzip, deflate" gives "gzip"; a
        // single value comes back untrimmed.
        return comma < 0 ? value : value.substring(0, comma).trim();
    }
}
