package app.io4;

import app.convert.ArgumentNullException;

public final class FileNameInfo extends FileSystemInfo {
    /**
     * Keeps the given name for toString and uses the normalized path for getName and delete.
     */
    public FileNameInfo(String fileName) {
        if (fileName == null) {
            throw new ArgumentNullException("fileName");
        }
        FileSystemInfo.validatePath(fileName);
        this.originalPath = fileName;
        this.fullPath = PathUtil.normalizePath(this.originalPath);
    }

    @Override
    public final String getName() {
        // Unlike FileInfo, the name is the whole normalized path, with only the trailing separator
        // removed.
        return PathUtil.trimTrailingSeparator(this.fullPath);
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
