/*
 * Detects and unpacks zip archives held in a Stream: isArchive peeks at the first four bytes, and
 * open drains the stream through java.util.zip, buffering each file entry into an ArchiveEntry
 * kept in a GrowableList. Because every entry is decompressed up front, memory grows with the
 * total uncompressed size, and getEntry is a linear search by exact name. Disposing the reader
 * empties the list, while entries already handed out keep their bytes.
 */
package app.archive.entry;

import a.a.a.x5.collections.GrowableList;
import app.imaging.DisposableBase;
import app.io.files.Stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A zip archive read from a stream; open reads every file entry into memory.
 */
public final class ArchiveReader extends DisposableBase {

    private final GrowableList<ArchiveEntry> entries = new GrowableList<ArchiveEntry>();

    private ArchiveReader() {
    }

    /**
     * Whether the stream holds a zip archive at its position: a local file header ("PK\3\4") or,
     * for an empty archive, an end-of-central-directory record ("PK\5\6"). With restorePosition
     * the stream is put back where it was; otherwise it is left after the probed bytes.
     */
    public static boolean isArchive(Stream stream, boolean restorePosition) {
        long start = stream.getPosition();
        byte[] signature = new byte[4];
        // A stream with fewer than four bytes left makes the check false instead of throwing.
        int read = stream.read(signature, 0, 4);
        if (restorePosition) {
            // The position is restored before the signature is judged, so a failed probe also
            // leaves the stream where it was when asked.
            stream.setPosition(start);
        }
        return read == 4 && signature[0] == 'P' && signature[1] == 'K'
                && (signature[2] == 3 && signature[3] == 4 || signature[2] == 5 && signature[3] == 6);
    }

    /** Reads every file entry of the archive from the stream's position. */
    public static ArchiveReader open(Stream stream) {
        ArchiveReader reader = new ArchiveReader();
        try {
            // Reading starts at the stream's current position; any IOException from here on is
            // wrapped in UncheckedIOException, so callers see no checked exception.
            ZipInputStream zip = new ZipInputStream(stream.asInputStream());
            byte[] chunk = new byte[8192];
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                // Directory entries carry no data and are skipped, so getEntries holds files only.
                if (entry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Reads the current entry until read reports its end; the stored size is the count
                // of bytes actually read, not a header value.
                for (int n = zip.read(chunk); n > 0; n = zip.read(chunk)) {
                    bytes.write(chunk, 0, n);
                }
                // Entries keep archive order; duplicate names are all kept, and getEntry returns
                // the first of them.
                reader.entries.addItem(new ArchiveEntry(entry.getName(), bytes.toByteArray()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return reader;
    }

    public GrowableList<ArchiveEntry> getEntries() {
        return entries;
    }

    /** The entry with that path (backslashes read as slashes), or null. */
    public ArchiveEntry getEntry(String path) {
        // Zip names use forward slashes, so dir\a.txt is looked up as dir/a.txt; the comparison
        // then keeps case.
        String name = path.replace('\\', '/');
        for (ArchiveEntry entry : entries) {
            if (entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    @Override
    protected void disposeUnmanaged() {
        // Only drops the list's references.
        entries.clear();
    }
}
