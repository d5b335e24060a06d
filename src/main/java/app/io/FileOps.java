/*
 * Static helpers that open FileStream objects with fixed mode and access codes, copy one file to
 * another, delete a file, test whether a file exists, and read a whole file into memory. copyFile
 * works in three stages: it checks the two name strings, then checks the source and resolves the
 * destination on disk, and only then streams the bytes across. readAllBytes opens its stream
 * through openRead and disposes of it in a finally block, so the file handle is released whether
 * the read succeeds or throws.
 */
package app.io;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ArgumentException;
import app.convert.IOException2;
import app.convert.NullArgumentException;
import app.io.files.FileStream;
import app.io.files.LineReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileOps {

    /**
     * The access code depends only on mode: mode 6 gets access 2 and any other mode gets access 3.
     * For example, openFile(p, 6) builds FileStream(p, 6, 2, 0).
     */
    public static FileStream openFile(final String path, final int mode) {
        int access = 2;
        if (mode == 6) {
            access = 2;
        }
        else {
            access = 3;
        }
        final FileStream fileStream = new FileStream(path, mode, access, (byte) 0);
        return fileStream;
    }

    /**
     * Passes mode and access to FileStream unchanged, with byte 0 as the last argument.
     */
    public static FileStream openWithMode(final String path, final int mode, final int access, final int share) {
        FileStream fileStream = null;

        fileStream = new FileStream(path, mode, access, (byte) 0);

        return fileStream;
    }

    /**
     * Name checks run in a fixed order, so a null source is reported before a null destination. A
     * whitespace-only name such as " " passes the length check and then fails the trimmed check,
     * whose message names no parameter.
     */
    public static void copyFile(String sourceFileName, String destFileName, boolean overwrite) {
        if (sourceFileName == null) {
            throw new NullArgumentException("sourceFileName");
        } else if (destFileName == null) {
            throw new NullArgumentException("destFileName");
        } else if (sourceFileName.length() == 0) {
            throw new ArgumentException("An empty file name is not valid.", "sourceFileName");
        } else if (StringUtil.trim(sourceFileName).length() == 0) {
            throw new ArgumentException("The file name is not valid.");
        } else if (destFileName.length() == 0) {
            throw new ArgumentException("An empty file name is not valid.", "destFileName");
        } else if (StringUtil.trim(destFileName).length() == 0) {
            throw new ArgumentException("The file name is not valid.");
        } else {
            File src = new File(sourceFileName);
            File dst = new File(destFileName);

            // error conditions
            if (!src.exists()) {
                throw new IOException2.FileNotFoundError("FileCopy: no such source file: " + sourceFileName, sourceFileName);
            }
            if (!src.isFile()) {
                throw new IOException2.IOError("FileCopy: can't copy directory: " + sourceFileName);
            }
            if (!src.canRead()) {
                throw new IOException2.IOError("FileCopy: source file is unreadable: " + sourceFileName);
            }

            // Identical spellings are rejected here, before any filesystem lookup is done.
            if (sourceFileName.equals(destFileName))
            {
                throw new IOException2.IOError("Can't copy file to itsalf : " + sourceFileName);
            }

            // If the destination is an existing directory, the copy goes inside it under the
            // source's own name, so copying "a/b.txt" to "out" writes "out/b.txt". Every check
            // below applies to that resolved file.
            if (dst.isDirectory()) {
                dst = new File(dst, src.getName());
            }

            // Compares the resolved paths, so a destination written another way is also caught.
            boolean sameFile;
            try {
                sameFile = src.getCanonicalFile().equals(dst.getCanonicalFile());
            } catch (IOException ex) {
                throw new IOException2.IOError(ex.getMessage());
            }
            if (sameFile)
            {
                throw new IOException2.IOError("Can't copy file to itsalf : " + sourceFileName);
            }

            // existing file
            if (dst.exists())
            {
                if (!overwrite)
                {
                    throw new IOException2.IOError("Destination file alresdy exist :" + dst.getAbsolutePath());
                }
            }
            else
            {
                String parent = dst.getParent();
                // A bare name such as "copy.txt" has no parent, so the working directory is
                // checked instead.
                if (parent == null) {
                    parent = System.getProperty("user.dir");
                }
                File dstParent = new File(parent);
                if (!dstParent.exists()) {
                    throw new IOException2.IOError("FileCopy: destination directory doesn't exist: " + parent);
                }
                if (dstParent.isFile()) {
                    throw new IOException2.IOError("FileCopy: destination is not a directory: " + parent);
                }
                if (!dstParent.canWrite()) {
                    throw new IOException2.IOError("FileCopy: destination directory is unwriteable: " + parent);
                }
            }
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(src);
                // FileOutputStream truncates an existing file, so an overwrite replaces its
                // contents rather than appending to them.
                out = new FileOutputStream(dst);

                // Transfer bytes from in to out
                byte[] buf = new byte[4096];
                int len;
                // Copies in 4096-byte chunks and writes only the len bytes each read returned;
                // read returns -1 at end of file.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }
            catch (FileNotFoundException ex)
            {
                throw new IOException2.FileNotFoundError(ex.getMessage());
            }
            catch (IOException ex)
            {
                throw new IOException2.IOError(ex.getMessage());
            }
            finally {

                // Each stream is closed only if it was opened, and errors from close are swallowed
                // so they cannot replace an exception thrown by the copy.
                if (in != null) {
                    try {in.close();}
                    catch (IOException e) {;}
                }

                if (out != null) {
                    try {out.close();}
                    catch (IOException e) {;}
                }
            }
        }
    }

    /**
     * Uses mode 2 with access 3 through the three-argument FileStream constructor.
     */
    public static FileStream openForWrite(final String path) {
        return new FileStream(path, 2, 3);
    }

    public static void deleteFile(final String path) {
        if (path == null) {
            throw new NullArgumentException("path");
        }
        if (StringUtil.trim(path).length() == 0) {
            throw new ArgumentException("path");
        }
        // The path is resolved with PathUtils and checked with DirectoryUtil before the file
        // itself is touched. DirectoryNotFoundError is thrown when the full path is non-empty and
        // DirectoryUtil does not report it as a directory.
        final String fullPath = PathUtils.getFullPath(path);
        if (!StringUtil.isNullOrEmpty(fullPath) && !DirectoryUtil.isDirectory(fullPath)) {
            throw new IOException2.DirectoryNotFoundError(StringUtil.formatMessage("Could not find a part of the path \"{0}\".", path));
        }
        File file = new File(path);
        // Only an existing regular file is deleted. A missing path or a directory is left alone
        // without error, and only a failed delete throws.
        if (file.isFile() && file.exists())
        {
            boolean deleted = file.delete();
            if (!deleted)
            {
                throw new IOException2.IOError("File was not deleted: " + path);
            }
        }
    }

    /**
     * Never throws. A null or empty path, a SecurityException, or a directory all give false,
     * because isFile must be true.
     */
    public static boolean fileExists(final String path) {
        boolean exists = false;
        if (path != null && !path.isEmpty())
        {
            File file = new File(path);
            try
            {
                if (file.isFile() && file.exists()) {
                    exists = true;
                }
            }
            catch (SecurityException ex) {;}

            return exists;
        }
        return  exists;
    }

    public static FileStream openRead(final String path) {
        // Uses mode 3 with access 1 and byte 0.
        return new FileStream(path, 3, 1, (byte) 0);
    }
    
    public static LineReader createPathInfo(final String path)
    {
    	return new LineReader(path);
    }

    /**
     * Sizes the array from getLength, then loops because a single read may return fewer bytes than
     * asked for. For example, a 10000-byte file read as 4096, 4096 and 1808 bytes ends with offset
     * 10000 and num 0.
     */
    public static byte[] readAllBytes(String path) {
        int offset = 0;
        int num = 0;
        FileStream fileStream = openRead(path);
        try {
            final long length = fileStream.getLength();
            // The limit is Integer.MAX_VALUE, because a Java array length is an int and the cast
            // below must not wrap.
            if (length > 2147483647L) {
                throw new IOException2.IOError("Reading more than 2GB with this call is not supported");
            }
            num = (int)length;
            final byte[] array = new byte[num];
            while (num > 0) {
                int read = fileStream.read(array, offset, num);
                // A zero-byte read while num is still above zero means the stream gave back fewer
                // bytes than getLength reported.
                if (read == 0) {
                    throw new IOException2.IOError("Unexpected end of stream");
                }
                offset += read;
                num -= read;
            }
            return array;
        }
        finally {
            fileStream.dispose();
        }
    }
}
