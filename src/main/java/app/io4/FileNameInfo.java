/*
 * Wraps a path string without splitting it. The name is the normalized full path without trailing
 * separators, delete goes through FileOps.delete, and toString returns the path as given.
 */
package app.io4;

import app.io.PathUtils;
import app.convert.ArgumentNullException;

public final class FileNameInfo extends FileSystemInfo {
    /**
     * Null is rejected here before validatePath also checks for blank input.
     */
    public FileNameInfo(String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }
        FileSystemInfo.validatePath(fileName);
        this.originalPath = fileName;
        this.fullPath = PathUtils.normalize(this.originalPath);
    }

    @Override
    public final String getName() {
        // With '/' as separator, a full path of "/a/b/" yields "/a/b", which is the whole path
        // rather than its last part.
        return app.core.lib.runtime.compat.system.array.StringUtil.trimEnd(this.fullPath, PathUtils.separatorChar);
    }

    @Override
    public final void delete() {
        FileOps.delete(this.fullPath);
    }

    @Override
    public final String toString() {
        return this.originalPath;
    }
}
