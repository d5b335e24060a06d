package app.util.support.storage.file;

import app.io4.FileIOException;
import app.io4.FileNotFoundException2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The open file behind a FileStream: a random-access handle ("r" or "rw") whose operations throw
 * the library's unchecked I/O exceptions instead of checked ones. Once flagged read-only, writes
 * are refused.
 */
public class FileHandle {
    private final RandomAccessFile file;
    private final String path;
    private boolean closed;
    private boolean readOnly;

    public FileHandle(File file, String mode) {
        this(file, mode, 0);
    }

    /**
     * bufferSize is the caller's requested buffer size; the handle writes straight through, so it
     * does not change how the file is accessed.
     */
    public FileHandle(File file, String mode, int bufferSize) {
        this.path = file.getPath();
        this.readOnly = "r".equals(mode);
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (FileNotFoundException e) {
            throw new FileNotFoundException2("Could not find file \"" + this.path + "\".", this.path, e);
        }
    }

    public void write(int b) {
        checkWritable();
        try {
            this.file.write(b);
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    public void write(byte[] b, int off, int len) {
        checkWritable();
        try {
            this.file.write(b, off, len);
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    /** The next byte (0..255), or -1 at the end of the file. */
    public int read() {
        checkOpen();
        try {
            return this.file.read();
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    /** Bytes read into b, or -1 at the end of the file. */
    public int read(byte[] b, int off, int len) {
        checkOpen();
        try {
            return this.file.read(b, off, len);
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    public void seek(long pos) {
        checkOpen();
        try {
            this.file.seek(pos);
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    public long length() {
        checkOpen();
        try {
            return this.file.length();
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    public long getFilePointer() {
        checkOpen();
        try {
            return this.file.getFilePointer();
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    public void setLength(long newLength) {
        checkWritable();
        try {
            this.file.setLength(newLength);
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    /** Writes go straight to the file; flush forces them to the device. */
    public void flush() {
        checkOpen();
        if (this.readOnly) {
            return;
        }
        try {
            this.file.getFD().sync();
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            this.file.close();
        } catch (IOException e) {
            throw ioFailure(e);
        }
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    private void checkOpen() {
        if (this.closed) {
            throw new FileIOException("Cannot access a closed file.");
        }
    }

    private void checkWritable() {
        checkOpen();
        if (this.readOnly) {
            throw new FileIOException("File '" + this.path + "' is opened read-only.");
        }
    }

    private FileIOException ioFailure(IOException e) {
        return new FileIOException(e.getMessage() == null ? "I/O error occurred." : e.getMessage(), e);
    }
}
