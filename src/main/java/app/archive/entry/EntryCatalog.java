/*
 * Wraps an archive read from a stream and answers queries about its entries. It can list the names
 * found directly below a path prefix, check whether a name exists, and read one entry into an
 * in-memory buffer. The constructor opens the archive only when the stream is recognised as one.
 * listChildNames and containsEntry walk the archive's entry list, readEntry looks an entry up by
 * path, and disposing the catalog disposes the archive.
 */
package app.archive.entry;

import a.a.a.x5.collections.GrowableList;
import app.imaging.DisposableBase;
import app.convert.Disposable;
import a.a.a.x5.b.a.array.StringUtils;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

import java.util.Iterator;

/**
 * Owns the opened archive, so the archive is released through this object's disposal.
 */
public class EntryCatalog extends DisposableBase {
    private final ArchiveReader archive;
    private boolean loaded;

    /**
     * When the stream is not recognised as an archive, archive stays null and loaded stays false.
     */
    public EntryCatalog(final Stream stream) {
        if (ArchiveReader.isArchive(stream, false)) {
            // Position is reset to 0 after the probe so that opening starts from the first byte.
            stream.setPosition(0);
            archive = ArchiveReader.open(stream);
            loaded = true;
        } else
        archive = null;
    }

    /**
     * Collects distinct first-level names below the prefix path. With directly false, only entries
     * with no further "/" after the prefix count; with directly true, only entries that have one
     * count, cut at that slash. Example: for path "docs/" and entries "docs/a.txt",
     * "docs/img/b.png" and "docs/img/c.png", false gives ["a.txt"] and true gives ["img"] once.
     */
    public final GrowableList<String> listChildNames(String path, boolean directly) {
        GrowableList<String> result = new GrowableList<String>();
        final int pathLength = path.length();
        Iterator iterator = archive.getEntries().javaIterator();
        try {
            while (iterator.hasNext()) {
                final ArchiveEntry entry = (ArchiveEntry) iterator.next();
                // Entries without a name are skipped rather than matched.
                if (entry == null || entry.getName() == null)
                    continue;

                String entryName = entry.getName();
                if (StringUtils.indexOfWithComparisonFull(entryName, path, (short) 4) == 0) {
                    // The slash search starts at the prefix length, so slashes inside the prefix
                    // itself are ignored.
                    int slashIndex = StringUtils.indexOfFromWithComparison(entryName, "/", pathLength, (short) 4);
                    if (slashIndex > 0 && !directly || slashIndex < 0 && directly)
                        continue;

                    if (slashIndex < 0)
                        slashIndex = entryName.length();
                    // Start is the prefix length and length is the distance to the slash; for
                    // "docs/img/b.png" that is 5 and 8 − 5 = 3, giving "img".
                    entryName = StringUtils.substringRange(entryName, pathLength, slashIndex - pathLength);
                    // A repeated name is found by indexOf and is not added again.
                    if (result.indexOf(entryName) < 0)
                        result.addItem(entryName);
                }
            }
        } finally {
            // The iterator is disposed in the finally block whether the loop finishes or throws.
            if (ValueConverter.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        return result;
    }

    /**
     * True only when the constructor recognised and opened an archive.
     */
    public final boolean isLoaded() {
        return loaded;
    }


    /**
     * Trims and lower-cases the query and turns its backslashes into slashes. Entry names are only
     * trimmed and lower-cased, then compared null-safely, and the method returns at the first
     * match.
     */
    public final boolean containsEntry(String name) {
        name = StringUtils.toLowerCurrent(StringUtils.trim(name));
        name = StringUtils.replaceString(name, "\\", "/");
        Iterator iterator = archive.getEntries().javaIterator();
        try {
            while (iterator.hasNext()) {
                final String entryName = StringUtils.toLowerCurrent(
                        StringUtils.trim(((ArchiveEntry) iterator.next()).getName()));
                if (StringUtils.equalsNullSafe(name, entryName))
                    return true;
            }
        } finally {
            if (ValueConverter.isInstance(iterator, Disposable.class))
                ((Disposable) iterator).dispose();
        }

        return false;
    }

    /**
     * Looks the entry up by its exact path, allocates a buffer of the entry's size cast to int,
     * and fills it.
     */
    public final ByteArraySource readEntry(String entryPath) {
        final ArchiveEntry entry = archive.getEntry(entryPath);
        final ByteArraySource stream = new ByteArraySource((int) entry.getSize());
        entry.readInto(stream);
        // Rewinds to 0 so that the caller reads from the first byte.
        stream.setPosition(0);
        return stream;
    }

    @Override
    protected final void disposeUnmanaged() {
        // Only an archive opened by the constructor is disposed.
        if (archive != null)
            archive.dispose();
    }
}
