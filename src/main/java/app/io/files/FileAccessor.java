/*
 * Wraps one RandomAccessFile opened in the constructor. Every IOException leaves as
 * IOException2.IOError, keeping its message and cause. Position, length, reads and writes all act
 * on the file itself with no buffer in between, so each call reaches the operating system. The
 * closed and created flags are bookkeeping that the owner reads and sets.
 */
package app.io.files;

import app.convert.IOException2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Random access to one file for FileStream: the RandomAccessFile calls with their IOExceptions
 * reported as IOException2.IOError. A read past the end gives -1.
 */
public final class FileAccessor {
    private final RandomAccessFile file;
    /**
     * Stored and reported only; no buffer of this size is allocated.
     */
    private final int bufferSize;
    private boolean closed;
    /**
     * Set by the caller through setCreated; the accessor never sets it itself.
     */
    private boolean created;

    public FileAccessor(File file, String mode) {
        this(file, mode, 0);
    }

    /**
     * bufferSize is the size the caller asked for; reads and writes go straight to the file.
     */
    public FileAccessor(File file, String mode, int bufferSize) {
        try {
            // mode takes the RandomAccessFile values ("r", "rw" and so on). A path that cannot be
            // opened raises an IOException, which becomes an IOError.
            this.file = new RandomAccessFile(file, mode);
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
        this.bufferSize = bufferSize;
    }

    public int getBufferSize() {
        return this.bufferSize;
    }

    /** Whether this accessor created the file it opened. */
    public boolean isCreated() {
        return this.created;
    }

    public void setCreated(boolean value) {
        this.created = value;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public void close() {
        if (this.closed) {
            return;
        }
        // Marked closed before the close itself, so a close that fails is not tried again by a
        // later call.
        this.closed = true;
        try {
            this.file.close();
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    /** RandomAccessFile writes through, so there is nothing to flush but the descriptor. */
    public void flush() {
        try {
            // sync forces the descriptor's data out to the storage device.
            this.file.getFD().sync();
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    public long getLength() {
        try {
            return this.file.length();
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    public void setLength(long value) {
        try {
            // Truncating below the file pointer moves the pointer to the new end. The contents of
            // bytes added by lengthening are unspecified.
            this.file.setLength(value);
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    public long getPosition() {
        try {
            return this.file.getFilePointer();
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    public void seek(long position) {
        try {
            // Seeking past the end is allowed and does not change the length; a negative position
            // throws and becomes an IOError.
            this.file.seek(position);
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    public int read(byte[] buffer, int offset, int count) {
        try {
            // Returns -1 only at the end of the file; a count of 0 returns 0.
            return this.file.read(buffer, offset, count);
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    /** The next byte (0 to 255), or -1 at the end of the file. */
    public int readByte() {
        try {
            return this.file.read();
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    public void write(byte[] buffer, int offset, int count) {
        try {
            this.file.write(buffer, offset, count);
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }

    public void write(int value) {
        try {
            // Writes the low 8 bits of value.
            this.file.write(value);
        } catch (IOException e) {
            throw new IOException2.IOError(e.getMessage(), e);
        }
    }
}
