/*
 * Pairs an entry name with its fully decompressed bytes; only code in this package can build one,
 * and readInto writes the whole stored array each time it is called.
 */
package app.archive.entry;

import app.io.files.ByteArraySource;

/**
 * One file of a zip archive, held in memory.
 */
public final class ArchiveEntry {

    private final String name;
    private final byte[] data;

    ArchiveEntry(String name, byte[] data) {
        this.name = name;
        // Stored as given, without copying.
        this.data = data;
    }

    public String getName() {
        return name;
    }

    /** Uncompressed size in bytes. */
    public long getSize() {
        return data.length;
    }

    /** Writes the uncompressed bytes into the stream at its position. */
    public void readInto(ByteArraySource stream) {
        stream.writeBlock(data, 0, data.length);
    }
}
