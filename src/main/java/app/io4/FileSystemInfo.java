/*
 * Base for path wrappers. Subclasses run validatePath to reject null and blank input, fill
 * fullPath with the normalized path and originalPath with the text as given, and supply getName
 * and delete. The shared getters derive the directory and the extension from fullPath.
 */
package app.io4;

import app.io.PathUtils;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import a.a.a.x5.b.a.array.DateTime;
import app.core.lib.runtime.compat.system.array.StringUtil;

public abstract class FileSystemInfo {
    private static DateTime minFileTime = new DateTime(1601, 1, 1);
    private boolean disposed = false;
    protected String fullPath = null;
    protected String originalPath;

    protected FileSystemInfo() {
    }

    /**
     * Blank means empty after trimming, so a path of spaces only is rejected.
     */
    protected static void validatePath(String str) {
        if (str == null) {
            throw new ArgumentNullException("path");
        } else if (StringUtil.trim(str).length() == 0) {
            throw new ArgumentException("An empty file name is not valid.");
        }
    }

    public String getDirectoryName() {
        // Derived from the full path, not from getName().
        return PathUtils.getFullPath(getFullPath());
    }

    public String getFullPath() {
        return this.fullPath;
    }

    /** The extension of the path with its dot ("" when it has none). */
    public String getExtension() {
        // The dot must come after the last '/' or '\\'. So "/a/b.txt" gives ".txt", "/a.b/c" has
        // no extension, and a trailing dot gives ".".
        String path = getFullPath();
        int dot = path.lastIndexOf('.');
        int sep = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return dot > sep ? path.substring(dot) : "";
    }

    public abstract String getName();

    public abstract void delete();
}
