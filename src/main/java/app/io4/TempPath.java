/*
 * Supplies the temp directory and random unique name stems for temporary files; the two methods
 * are independent and keep no state.
 */
package app.io4;

import java.io.File;
import java.util.UUID;

/**
 * Names for temporary files: the temp directory and fresh unique name stems.
 */
public final class TempPath {

    private TempPath() {
    }

    /** The temp directory (java.io.tmpdir), ending with the path separator. */
    public static String getDirectory() {
        String dir = System.getProperty("java.io.tmpdir");
        // An unset or empty property falls back to the current directory.
        if (dir == null || dir.isEmpty()) {
            dir = ".";
        }
        // The separator is added only when missing, so callers can append a name directly; for
        // example, /tmp becomes /tmp/.
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /** A fresh unique file-name stem: a random UUID without dashes. */
    public static String newUniqueName() {
        // The result is 32 hex characters taken from a random UUID.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
