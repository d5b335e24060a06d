/*
 * Splits a normalized path into its last component and the directory holding it, while toString
 * returns the path as it was given. getName returns that component, and delete passes the full
 * path to Directory.delete with the flag forwarded unchanged.
 */
package app.io4;

import app.io.PathUtils;
import app.convert.PlatformInfo;
import app.core.lib.runtime.compat.system.array.StringUtil;

public final class FileInfo extends FileSystemInfo {
    private String fileName;
    private String directory;

    /**
     * When b2 is set, toString drops trailing separators from the path as given; the name and
     * directory always come from the normalized path. With '/' as separator, a full path of
     * "/a/b/" gives iLastIndexOf 3 after skipping the trailing slash, separator index 2, name "b"
     * and directory "/a".
     */
    FileInfo(String str, boolean b2) {
        FileSystemInfo.validatePath(str);
        this.fullPath = PathUtils.normalize(str);
        this.originalPath = b2 ? StringUtil.trimEnd(str, PathUtils.separatorChar) : str;
        int iLastIndexOf = this.fullPath.length() - 1;
        if (iLastIndexOf > 1 && this.fullPath.charAt(iLastIndexOf) == PathUtils.separatorChar) {
            iLastIndexOf--;
        }
        int iLastIndexOf2 = StringUtil.lastIndexOf(this.fullPath, PathUtils.separatorChar, iLastIndexOf);
        // With no separator at all, or a full path that is only "/", the whole path becomes the
        // name and there is no directory.
        if (iLastIndexOf2 == -1 || (iLastIndexOf2 == 0 && iLastIndexOf == 0)) {
            this.fileName = this.fullPath;
            this.directory = null;
            return;
        }
        this.fileName = StringUtil.substring(this.fullPath, iLastIndexOf2 + 1, (iLastIndexOf - iLastIndexOf2) + 0);
        // A separator at index 0, as in "/a", makes the directory the separator itself, except
        // under PlatformInfo.isNet, where it is the text before the separator.
        this.directory = (iLastIndexOf2 != 0 || PlatformInfo.isNet) ? StringUtil.substring(this.fullPath, 0, iLastIndexOf2) : StringUtil.repeatChar(PathUtils.separatorChar, 1);
        // a bare drive such as "C:" gets its separator back
        if (PlatformInfo.isNet && this.directory.length() == 2 && this.directory.charAt(1) == ':' && Character.isLetter(this.directory.charAt(0))) {
            this.directory = StringUtil.appendChar(this.directory, PathUtils.separatorChar);
        }
    }

    @Override
    public final String getName() {
        return this.fileName;
    }

    @Override
    public final void delete() {
        delete(false);
    }

    public final void delete(boolean b2) {
        Directory.delete(this.fullPath, b2);
    }

    @Override
    public final String toString() {
        return this.originalPath;
    }
}
