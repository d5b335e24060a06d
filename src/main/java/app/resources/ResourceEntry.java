/*
 * Wraps the jar URL of one archive entry. Its URI text is that URL's string: jar:, the archive
 * URL, then !/ and the entry name, as ResourceStore builds it.
 */
package app.resources;

import java.net.URL;

/**
 * One file inside a resource archive.
 */
public final class ResourceEntry {

    private final URL data;

    ResourceEntry(URL data) {
        this.data = data;
    }

    /** Where the entry's bytes are read from (openStream). */
    public URL getData() {
        return data;
    }

    public String getUri() {
        return data.toString();
    }
}
