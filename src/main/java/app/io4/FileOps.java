/*
 * Static helpers for checking, opening, wrapping and deleting files by path. openFile and openRead
 * build FileStream objects with fixed mode and access codes, and delete checks the path's
 * directory before removing the file.
 */
package app.io4;

import app.io.PathUtils;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.core.lib.runtime.compat.system.array.StringUtil;

import java.io.File;

public class FileOps {
    public static boolean fileExists(String str) {
        if (str == null) {
            return false;
        }
        // Null and empty paths are reported as absent rather than rejected.
        if (str.length() == 0) {
            return false;
        }
        File file = new File(str);
        return file.isFile() && file.exists();
    }

    public static FileStream openFile(String str, int i) {
        // Append (mode 6) is opened write-only (access 2), and every other mode is opened
        // read-write (access 3).
        return new FileStream(str, i, i == 6 ? 2 : 3, 0);
    }

    public static FileStream openRead(String str) {
        // Mode 3 (Open) with access 1 (read-only), so a missing file throws FileNotFoundException2
        // from the constructor.
        return new FileStream(str, 3, 1, 1);
    }

    public static FileNameInfo wrapPath(String str) {
        return new FileNameInfo(str);
    }

    public static void delete(String str) {
        if (str == null) {
            throw new ArgumentNullException("path");
        }
        if (StringUtil.trim(str).length() == 0) {
            throw new ArgumentException("path");
        }
        String directoryPart = PathUtils.getFullPath(str);
        // A root path skips the directory existence check.
        if (!StringUtil.isRoot(directoryPart) && !Directory.exists(directoryPart)) {
            throw new DirectoryNotFoundException(StringUtil.format("Could not find a part of the path \"{0}\".", str));
        }
        File file = new File(str);
        // A missing path or a directory is left alone without error; only a failed delete of an
        // existing file throws.
        if (file.isFile() && file.exists() && !file.delete()) {
            throw new FileIOException("File was not deleted: " + str);
        }
    }
}
