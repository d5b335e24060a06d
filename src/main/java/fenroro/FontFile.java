/*
 * Font stream backed by a file path. Opening reads that path, and validity needs a non-null path
 * that exists on disk. Equality and hashing depend on the path alone, so two instances for the
 * same path act as the same key.
 */
package fenroro;

import app.io.FileOps;
import app.io.files.Stream;

/**
 * Provides a single file as an input stream source.
 */
public class FontFile extends BitStream {

    /**
     * The file name of the font's source file.
     */
    private final String fontName;

    /**
     * Creates a new font file with the specified file name.
     */
    public FontFile(String fileName) {
        fontName = fileName;
    }

    @Override
    public Stream openFile() {
        return FileOps.openRead(getFontName());
    }

    @Override
    public boolean isValid() {
        // A null path returns false without touching the file system.
        if (getFontName() == null) {
            return false;
        } else {
            return FileOps.fileExists(getFontName());
        }
    }

    public final String getFontName() {
        return fontName;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes, so a subclass instance is never equal to a FontFile, even for
        // the same path.
        if (FontFile.class != obj.getClass()) {
            return false;
        }

        final FontFile other = (FontFile) obj;
        // Two null paths count as equal, and a null path never equals a non-null one.
        if (fontName == null ? other.fontName != null : !fontName.equals(other.fontName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null path hashes to 0 and other paths use the string hash.
        return fontName != null ? fontName.hashCode() : 0;
    }
}
