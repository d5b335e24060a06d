/*
 * An immutable record of one src entry, stored by the constructor without checks; a caller tells a
 * file from an installed font by isNamed.
 */
package app.path.fontface;

/**
 * One source of a CSS @font-face rule's src descriptor: a font file given by url(), with the
 * format() hint that came with it, or a font installed on the system named by local().
 */
public class FontSource {
    private final String uri;
    private final String mimeType;
    /**
     * For a named source uri holds the font name, not a file address.
     */
    private final boolean named;

    public FontSource(String uri, String mimeType, boolean named) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.named = named;
    }

    /** The file's address, or the font's name for a local() source. */
    public String getUri() {
        return this.uri;
    }

    /** The format() hint ("woff", "truetype", ...), or null when none was given. */
    public String getMimeType() {
        return this.mimeType;
    }

    /** Whether the source names an installed font (local()) rather than a file. */
    public boolean isNamed() {
        return this.named;
    }
}
