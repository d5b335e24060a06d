/*
 * Opens a file through a FileHandle according to integer mode and access codes, and exposes it as
 * a seekable stream. The private constructor validates the codes, rejects invalid combinations,
 * creates, truncates or requires the file as the mode demands, and picks the handle's "r" or "rw"
 * flags. The public constructors only fill in defaults. The read, write and positioning methods
 * check the closed flag and the capability flags before delegating to the handle, and dispose
 * closes the handle and clears those flags.
 */
package app.io4;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.Awaitable;
import app.convert.Dispatcher;
import app.convert.EnumHelper;
import app.convert.NotSupportedException;
import app.convert.ObjectDisposedException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.util.support.storage.file.FileHandle;

import java.io.File;

public class FileStream extends SeekableStream {
    /**
     * The capability flags are fixed by the access code in the constructor and are all cleared by
     * dispose; they decide which reads, writes and positioning calls are allowed.
     */
    private boolean canRead;
    private boolean canSeek;
    private boolean canWrite;
    /**
     * This handle performs all of the actual I/O and is closed by dispose.
     */
    private FileHandle innerStream;
    private final String path;
    /**
     * This flag is set at the end of dispose and is checked before the handle is touched, so later
     * calls throw ObjectDisposedException.
     */
    private boolean closed = false;

    /**
     * Mode codes run from 1 to 6 in FileModeType order (CreateNew, Create, Open, OpenOrCreate,
     * Truncate, Append). As the flag setup below shows, access code 1 is read-only, 2 is
     * write-only and 3 is read-write. A buffer size of -2 selects the handle's default buffer, and
     * any other value must be positive.
     */
    private FileStream(int i, String str, int i2, int i3) {
        if (i != -2 && i <= 0) {
            throw new ArgumentOutOfRangeException("bufferSize", "Positive number required.");
        }
        // z records whether an explicit buffer size was given, which decides the FileHandle
        // constructor used.
        boolean z = i > 0;
        this.path = str;
        if (str == null) {
            throw new ArgumentNullException("path", "Path cannot be null.");
        }
        if (StringUtil.trim(str).length() == 0) {
            throw new ArgumentException("Empty path name is not legal.");
        }
        if (i2 <= 0 || i2 > 6) {
            throw new ArgumentOutOfRangeException("mode", "Enum value was out of legal range.");
        }
        if (i3 <= 0 || i3 > 3) {
            throw new ArgumentOutOfRangeException("access", "Enum value was out of legal range.");
        }
        // Read-only access opens with "r". Write-only and read-write both need "rw"; write-only
        // differs only by clearing canRead.
        String str2 = "r";
        if (i3 == 1) {
            this.canWrite = false;
            this.canRead = true;
        } else {
            str2 = "rw";
            this.canWrite = true;
            this.canRead = i3 != 2;
        }
        File file = new File(str);
        // Append is allowed only with write-only access, which is also the access that openFile
        // and the two-argument constructor choose for mode 6.
        if (i2 == 6) {
            if (i3 == 3) {
                throw new ArgumentException("Append access can be requested only in write-only mode.");
            } else if (i3 == 1) {
                throw new ArgumentException(StringUtil.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", EnumHelper.format(FileModeEnum.class, i2), EnumHelper.format(FileAccessType.class, i3)));
            }
        }
        // CreateNew, Create and Truncate all write to the file, so read-only access is rejected.
        // For example, mode 2 with access 1 throws with both codes formatted by name.
        if ((i2 == 2 || i2 == 1 || i2 == 5) && i3 == 1) {
            throw new ArgumentException(StringUtil.format("Combining FileMode: {0} with FileAccess: {1} is invalid.", EnumHelper.format(FileModeEnum.class, i2), EnumHelper.format(FileAccessType.class, i3)));
        }
        if (file.exists()) {
            // For an existing file, CreateNew fails, while Create and Truncate delete the file so
            // that the handle reopens it empty.
            if (i2 == 1) {
                throw new FileIOException("Can't create new file. File '" + str + "' already exist.");
            } else if (i2 == 2 || i2 == 5) {
                file.delete();
            }
            if (z) {
                this.innerStream = new FileHandle(file, str2, i);
            } else {
                this.innerStream = new FileHandle(file, str2);
            }
            // Append moves the pointer to the current end, so with a 100-byte file the first write
            // lands at offset 100.
            if (i2 == 6) {
                FileHandle fileHandle2 = this.innerStream;
                fileHandle2.seek(fileHandle2.length());
            }
        } else {
            // A missing file is an error only for Open and Truncate; the other modes let the
            // handle create it.
            if (i2 == 3 || i2 == 5) {
                throw new FileNotFoundException2("Can't find file: " + str + ".", str);
            }
            // Every missing-file case except read-only OpenOrCreate opens the handle with the
            // flags chosen above.
            if (z && (!str2.equals("r") || i2 != 4)) {
                this.innerStream = new FileHandle(file, str2, i);
            } else if (!str2.equals("r") || i2 != 4) {
                this.innerStream = new FileHandle(file, str2);
            } else {
                // the file must be created, so it is opened writable and then flagged read-only
                FileHandle fileHandle3 = z ? new FileHandle(file, "rw", i) : new FileHandle(file, "rw");
                this.innerStream = fileHandle3;
                fileHandle3.setReadOnly(true);
            }
        }
        // Seeking stays enabled for every opened file until dispose clears it.
        this.canSeek = true;
    }

    /**
     * The access defaults to write-only for Append (mode 6) and to read-write for every other
     * mode.
     */
    public FileStream(String str, int i) {
        this(str, i, i == 6 ? 2 : 3);
    }

    public FileStream(String str, int i, int i2) {
        // -2 selects the handle's default buffer size.
        this(-2, str, i, i2);
    }

    /**
     * Behaves exactly like the three-argument form, with the default buffer size.
     */
    public FileStream(String str, int i, int i2, int i3) {
        this(str, i, i2);
    }

    /**
     * The last argument becomes the buffer size, which must be positive or -2.
     */
    public FileStream(String str, int i, int i2, int i3, int i4) {
        this(i4, str, i, i2);
    }

    @Override
    public void writeByte(byte value) {
        // The closed check must come first: because dispose clears canWrite, a closed stream would
        // otherwise report NotSupportedException instead of ObjectDisposedException.
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (this.canWrite) {
            this.innerStream.write(value);
        } else {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }

    @Override
    public Awaitable beginRead(byte[] buffer, int offset, int count, Dispatcher callback, Object state) {
        // The range is validated before the closed state, so bad arguments on a closed stream
        // still raise argument errors. For example, a 10-byte buffer with offset 8 and count 3
        // fails because 10 - 8 < 3.
        if (buffer == null) {
            throw new ArgumentNullException("buffer");
        } else if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
        } else if (buffer.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        } else if (!this.closed) {
            return super.beginRead(buffer, offset, count, callback, state);
        } else {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
    }

    @Override
    public Awaitable beginWrite(byte[] buffer, int offset, int count, Dispatcher callback, Object state) {
        // Same checks as beginRead, in the same order, before handing off to the base
        // implementation.
        if (buffer == null) {
            throw new ArgumentNullException("array");
        } else if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        } else if (count < 0) {
            throw new ArgumentOutOfRangeException("numBytes", "Non-negative number required.");
        } else if (buffer.length - offset < count) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        } else if (!this.closed) {
            return super.beginWrite(buffer, offset, count, callback, state);
        } else {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
    }

    @Override
    public boolean canRead() {
        return this.canRead;
    }

    @Override
    public boolean canSeek() {
        return this.canSeek;
    }

    @Override
    public boolean canWrite() {
        return this.canWrite;
    }

    @Override
    protected void dispose(boolean disposing) {
        // The finally block clears the flags, runs the base dispose and marks the stream closed
        // even if closing the handle throws. The isClosed test keeps a repeated dispose from
        // closing the handle twice.
        try {
            if (this.innerStream != null && !this.innerStream.isClosed()) {
                this.innerStream.close();
            }
        } finally {
            this.canRead = false;
            this.canWrite = false;
            this.canSeek = false;
            super.dispose(disposing);
            this.closed = true;
        }
    }

    @Override
    public int endRead(Awaitable asyncResult) {
        // Only a null result is rejected here; everything else is left to the base implementation,
        // as in endWrite.
        if (asyncResult != null) {
            return super.endRead(asyncResult);
        }
        throw new ArgumentNullException("asyncResult");
    }

    @Override
    public void endWrite(Awaitable asyncResult) {
        if (asyncResult != null) {
            super.endWrite(asyncResult);
            return;
        }
        throw new ArgumentNullException("asyncResult");
    }

    @Override
    public void flush() {
        // Only the closed state is checked here, not write access.
        if (!this.closed) {
            this.innerStream.flush();
            return;
        }
        throw new ObjectDisposedException("Cannot access a closed file.");
    }

    @Override
    public long getPosition() {
        // Returns the handle's file pointer, which seek and setPosition set.
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (canSeek()) {
            return this.innerStream.getFilePointer();
        } else {
            throw new NotSupportedException("Stream does not support seeking.");
        }
    }

    @Override
    public long getLength() {
        // The length is taken from the handle on each call rather than cached.
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (canSeek()) {
            return this.innerStream.length();
        } else {
            throw new NotSupportedException("Stream does not support seeking.");
        }
    }

    @Override
    public int read(byte[] bArr, int i, int i2) {
        // The checks run in this order: buffer, offset, count, range, closed, then read access.
        if (bArr == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        } else if (i < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        } else if (i2 < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        } else if (bArr.length - i < i2) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        } else if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (this.canRead) {
            int d = this.innerStream.read(bArr, i, i2);
            // A handle result of -1 is reported as 0, so a zero count means no data was read.
            return d == -1 ? 0 : d;
        } else {
            throw new NotSupportedException("Stream does not support reading.");
        }
    }

    @Override
    public int readByte() {
        if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (this.canRead) {
            // Unlike read, the handle's result is returned unchanged, so a -1 reaches the caller
            // as is.
            return this.innerStream.read();
        } else {
            throw new NotSupportedException("Stream does not support reading.");
        }
    }

    @Override
    public long seek(long offset, int origin) {
        FileHandle fileHandle;
        long base;
        if (origin < 0 || origin > 2) {
            throw new ArgumentException("Invalid seek origin.");
        } else if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (canSeek()) {
            if (origin != 0) {
                if (origin != 1) {
                    if (origin == 2) {
                        fileHandle = this.innerStream;
                        base = fileHandle.length();
                        fileHandle.seek(base + offset);
                    }
                    return this.innerStream.getFilePointer();
                }
                fileHandle = this.innerStream;
                base = fileHandle.getFilePointer();
                fileHandle.seek(base + offset);
                return this.innerStream.getFilePointer();
            }
            this.innerStream.seek(offset);
            return this.innerStream.getFilePointer();
        } else {
            throw new NotSupportedException("Stream does not support seeking.");
        }
    }

    @Override
    public void setLength(long value) {
        // Negative values and Long.MAX_VALUE are rejected before the closed and capability checks;
        // growing or truncating the file is left to the handle.
        if (value < 0) {
            throw new ArgumentOutOfRangeException("length", "Non-negative number required.");
        } else if (value == Long.MAX_VALUE) {
            throw new ArgumentOutOfRangeException("length", "file length too big");
        } else if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (!canSeek()) {
            throw new NotSupportedException("Stream does not support seeking.");
        } else if (this.canWrite) {
            this.innerStream.setLength(value);
        } else {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }

    @Override
    public void write(byte[] bArr, int i, int i2) {
        // Count is checked before offset here, the reverse of read, so a call with both negative
        // reports count.
        if (bArr == null) {
            throw new ArgumentNullException("array", "Buffer cannot be null.");
        } else if (i2 < 0) {
            throw new ArgumentOutOfRangeException("count", "Non-negative number required.");
        } else if (i < 0) {
            throw new ArgumentOutOfRangeException("offset", "Non-negative number required.");
        } else if (bArr.length - i < i2) {
            throw new ArgumentException("Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
        } else if (this.closed) {
            throw new ObjectDisposedException("Cannot access a closed file.");
        } else if (this.canWrite) {
            this.innerStream.write(bArr, i, i2);
        } else {
            throw new NotSupportedException("Stream does not support writing.");
        }
    }

    @Override
    public void setPosition(long value) {
        // Unlike seek, there is no origin; negative positions are rejected before the closed
        // check.
        if (value < 0) {
            throw new ArgumentOutOfRangeException("value", "Non-negative number required.");
        } else if (!this.closed) {
            if (canSeek()) {
                this.innerStream.seek(value);
                return;
            }
            throw new NotSupportedException("Stream does not support seeking.");
        } else {
            throw new ObjectDisposedException("Cannot access a closed file.");
        }
    }
}
