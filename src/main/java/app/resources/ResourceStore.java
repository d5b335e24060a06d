/*
 * Scans a resource archive as a zip stream and returns a jar URL into the archive for the first
 * entry whose name equals the requested one exactly.
 */
package app.resources;

import java.io.IOException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Finds files inside the zip archives named by a ResourcePath.
 */
public final class ResourceStore {

    private ResourceStore() {
    }

    /** The entry of that name in the archive, or null when the archive or the entry is missing. */
    public static ResourceEntry find(ResourcePath path, String name) {
        URL archive = path.getArchive();
        if (archive == null) {
            return null;
        }
        // Try-with-resources closes the stream on the early return too. Any read error, including
        // a malformed URL, yields null just like a missing entry.
        try (ZipInputStream zip = new ZipInputStream(archive.openStream())) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().equals(name)) {
                    return new ResourceEntry(new URL("jar:" + archive + "!/" + name));
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
