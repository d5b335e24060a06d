/*
 * Wraps a FileAccessor in the Stream contract, turning integer mode and access codes into an open
 * file handle. The private constructor validates its arguments, then uses mode, access and whether
 * the file exists to decide whether to fail, delete, create or append, and whether to use a
 * buffered accessor. The public constructors only supply defaults. Each synchronous read, write,
 * seek and length call checks the closed flag and the capability flags before touching
 * randomAccess. disposeCore closes the accessor and clears every flag, so later calls fail.
 */
package app.io.files;

import app.fax.tasks.ActionNode;
import app.fax.tasks.BitFlags;
import app.fax.tasks.Result;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.IOException2;
import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import app.convert.UnsupportedFormatException;

import java.io.File;

public class FileStream extends Stream {
	// Modes: 1 CreateNew, 2 Create, 3 Open, 4 OpenOrCreate, 5 Truncate, 6 Append.
	// Access: 1 Read, 2 Write, 3 ReadWrite.
	// A buffer size of -2 opens the file without an explicit buffer size.
	private FileStream(int bufferSize, String path, int mode,
			int access) {
		// Rejects every non-positive buffer size except -2; for example, 0 and -1 throw, while -2
		// and 4096 pass.
		if (!(!(bufferSize == -2 ? false : bufferSize <= 0))) {
			throw new ArgumentOutOfRangeException("bufferSize",
					"Positive number required.");
		}
		// True only for an explicit positive buffer size, which selects the FileAccessor
		// constructor that takes a size.
		boolean mode2 = bufferSize > 0;
		this.path = path;
		// A null path, and a path that is empty after trimming, are both rejected.
		if (path == null) {
			throw new NullArgumentException("path", "Path cannot be null.");
		} else if (StringUtils2.trim(path).length() == 0) {
			throw new ArgumentException("Empty path name is not legal.");
		}
		if (mode <= 0 || mode > 6) {
			throw new ArgumentOutOfRangeException("mode",
					"Enum value was out of legal range.");
		}
		if (access <= 0 || access > 3) {
			throw new ArgumentOutOfRangeException("access",
					"Enum value was out of legal range.");
		}
		// Read access (1) opens in "r". Write (2) and ReadWrite (3) both open in "rw", so a
		// Write-only stream still reports canRead as true.
		String mode3 = null;
		if (access == 1) {
			writable = false;
			readable = true;
			mode3 = "r";
		} else {
			writable = true;
			readable = true;
			mode3 = "rw";
		}
		File file = new File(path);
		// Append (6) is accepted only with Write access (2); ReadWrite and Read both throw, with
		// different messages.
		if (mode == 6) {
			if (access == 3) {
				throw new ArgumentException(
						"Append access can be requested only in write-only mode.");
			} else if (access == 1) {
				throw new ArgumentException(
						StringUtils2.formatMessage(
								"Combining FileMode: {0} with FileAccess: {1} is invalid.",
								BitFlags.nameOf(FileModeEnum.class,
										mode),
								BitFlags.nameOf(
										FileAccessEnum.class, access)));
			}
		}
		// CreateNew, Create and Truncate all need to write, so pairing them with Read access fails
		// before the file system is touched.
		if ((mode == 2 || (mode == 1 || mode == 5))
				&& (access == 1)) {
			throw new ArgumentException(
					StringUtils2.formatMessage(
							"Combining FileMode: {0} with FileAccess: {1} is invalid.",
							BitFlags.nameOf(FileModeEnum.class,
									mode),
							BitFlags.nameOf(FileAccessEnum.class,
									access)));
		}
		// For an existing file, CreateNew fails and Create and Truncate delete the file before the
		// accessor is opened. Append opens it and seeks to the current length, so writes land at
		// the end.
		if (file.exists()) {
			if (mode == 1) {
				throw new IOException2.IOError("Can't create new file. File '"
						+ path + "' already exist.");
			}
			if (mode == 2
					|| mode == 5) {
				file.delete();
			}
			if (mode2) {
				randomAccess = new FileAccessor(file, mode3, bufferSize);
			} else {
				randomAccess = new FileAccessor(file, mode3);
			}
			if (mode == 6) {
				randomAccess.seek(randomAccess.getLength());
			}
		} else if (mode == 3
				|| mode == 5) {
			// Open and Truncate require the file to exist; the missing path is attached to the
			// error.
			throw new IOException2.FileNotFoundError("Can't find file: "
					+ path + ".", path);
		} else if (mode2 && !(mode3.equals("r") && mode == 4)) {
			randomAccess = new FileAccessor(file, mode3, bufferSize);
		} else if (mode3.equals("r")
				&& mode == 4) {
			// Read with OpenOrCreate on a missing file opens the accessor in "rw" and marks it as
			// created. The stream's own flags still say read-only, so writes are refused.
			randomAccess = mode2 ? new FileAccessor(file, "rw", bufferSize) : new FileAccessor(file, "rw");
			randomAccess.setCreated(true);
		} else {
			// The remaining case is a missing file with no explicit buffer, in mode CreateNew,
			// Create, OpenOrCreate or Append with a write-capable access.
			randomAccess = new FileAccessor(file, mode3);
		}
		// Every stream that finishes construction is seekable until it is disposed.
		seekable = true;
	}

	/**
	 * Defaults access to Write (2) for Append, because Append rejects any other access, and to
	 * ReadWrite (3) otherwise.
	 */
	public FileStream(String path, int mode) {
		this(path, mode,
				mode == 6 ? 2
						: 3);
	}

	public FileStream(String path, int mode, int access) {
		this(-2, path, mode, access);
	}

	/**
	 * The share byte is ignored, and the file opens without an explicit buffer size.
	 */
	public FileStream(String path, int mode, int access, byte share) {
		this(path, mode, access);
	}

	public final String getPath() {
		return path;
	}

	// Opens the file with a 128 KiB buffer; the share value is not used.
	public FileStream(String path, int mode, int access, int share) {
		this(131072, path, mode,
				access);
	}

	@Override
	public Result beginRead(byte[] array, int offset, int count,
			ActionNode asyncCallback, Object state) {
		// Arguments are checked before the closed flag, so a bad buffer on a disposed stream
		// reports the argument error first.
		if (array == null) {
			throw new NullArgumentException("buffer");
		} else if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset",
					"Non-negative number required.");
		} else if (count < 0) {
			throw new ArgumentOutOfRangeException("numBytes",
					"Non-negative number required.");
		} else if (array.length - offset < count) {
			throw new ArgumentException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		} else if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		return super.beginRead(array, offset, count, asyncCallback, state);
	}

	@Override
	public Result beginWrite(byte[] array, int offset, int count,
			ActionNode asyncCallback, Object state) {
		// These are the same checks as in beginRead, done before handing off to Stream.
		if (array == null) {
			throw new NullArgumentException("array");
		} else if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset",
					"Non-negative number required.");
		} else if (count < 0) {
			throw new ArgumentOutOfRangeException("numBytes",
					"Non-negative number required.");
		} else if (array.length - offset < count) {
			throw new ArgumentException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		} else if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		return super.beginWrite(array, offset, count, asyncCallback, state);
	}

	@Override
	public boolean canRead() {
		return readable;
	}

	@Override
	public boolean canSeek() {
		return seekable;
	}

	@Override
	public boolean canWrite() {
		return writable;
	}

	@Override
	protected void disposeCore(boolean disposing) {
		// The finally block clears the accessor and every capability flag even if close throws. It
		// sets closed only after the base dispose has run.
		try {
			if (randomAccess != null && !randomAccess.isClosed()) {
				randomAccess.close();
			}
		} finally {
			randomAccess = null;
			readable = writable = seekable = false;
			super.disposeCore(disposing);
			closed = true;
		}
	}

	@Override
	public int endRead(Result asyncResult) {
		// Only the null case is checked here before the base completes the read.
		if (asyncResult == null) {
			throw new NullArgumentException("asyncResult");
		}
		return super.endRead(asyncResult);
	}

	@Override
	public void endWrite(Result asyncResult) {
		if (asyncResult == null) {
			throw new NullArgumentException("asyncResult");
		}
		super.endWrite(asyncResult);
	}

	@Override
	public void flush() {
		// randomAccess is null after disposal, so the closed check has to come before the flush.
		if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		}
		randomAccess.flush();
	}

	@Override
	public long getLength() {
		// A disposed stream reports disposal rather than the seeking error, because closed is
		// checked first.
		if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!canSeek()) {
			throw new UnsupportedFormatException(
					"Stream does not support seeking.");
		}
		return randomAccess.getLength();
	}

	@Override
	public long getPosition() {
		if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!canSeek()) {
			throw new UnsupportedFormatException(
					"Stream does not support seeking.");
		}
		return randomAccess.getPosition();
	}

	@Override
	public int read(byte[] array, int offset, int count) {
		if (array == null) {
			throw new NullArgumentException("array", "Buffer cannot be null.");
		} else if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset",
					"Non-negative number required.");
		} else if (count < 0) {
			throw new ArgumentOutOfRangeException("count",
					"Non-negative number required.");
		} else if (array.length - offset < count) {
			throw new ArgumentException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		} else if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!readable) {
			throw new UnsupportedFormatException("Stream does not support reading.");
		}
		// The accessor's -1 end-of-file result is mapped to 0, so callers see 0 bytes read at end
		// of stream.
		int num = randomAccess.read(array, offset, count);
		if (num == -1) {
			return 0;
		}
		return num;
	}

	@Override
	public int readByte() {
		if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!readable) {
			throw new UnsupportedFormatException("Stream does not support reading.");
		}
		return randomAccess.readByte();
	}

	@Override
	public long seek(long offset, int origin) {
		if (origin < 0 || origin > 2) {
			throw new ArgumentException("Invalid seek origin.");
		} else if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!canSeek()) {
			throw new UnsupportedFormatException(
					"Stream does not support seeking.");
		}
		// Origins 1 and 2 are converted to an absolute position. For example, with length 100,
		// origin 2 and offset -10, the stream seeks to 90 and returns 90.
		switch (origin) {
		case 0: // from the beginning
			randomAccess.seek(offset);
			break;
		case 1: // from the current position
			randomAccess.seek(randomAccess.getPosition() + offset);
			break;
		case 2: // from the end
			randomAccess.seek(randomAccess.getLength() + offset);
		}
		return randomAccess.getPosition();
	}

	@Override
	public void setLength(long value) {
		if (value < 0L) {
			throw new ArgumentOutOfRangeException("length",
					"Non-negative number required.");
		} else if (value == Long.MAX_VALUE) {
			throw new ArgumentOutOfRangeException("length",
					"file length too big");
		} else if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!canSeek()) {
			throw new UnsupportedFormatException(
					"Stream does not support seeking.");
		} else if (!writable) {
			throw new UnsupportedFormatException("Stream does not support writing.");
		}
		randomAccess.setLength(value);
	}

	@Override
	public void writeBlock(byte[] array, int offset, int count) {
		if (array == null) {
			throw new NullArgumentException("array", "Buffer cannot be null.");
		} else if (count < 0) {
			throw new ArgumentOutOfRangeException("count",
					"Non-negative number required.");
		} else if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset",
					"Non-negative number required.");
		} else if (array.length - offset < count) {
			throw new ArgumentException(
					"Offset and length were out of bounds for the array or count is greater than the number of elements from index to the end of the source collection.");
		} else if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!writable) {
			throw new UnsupportedFormatException("Stream does not support writing.");
		}
		randomAccess.write(array, offset, count);
	}

	@Override
	public void writeByte(byte value) {
		if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!writable) {
			throw new UnsupportedFormatException("Stream does not support writing.");
		}
		randomAccess.write(value);
	}

	@Override
	public void setPosition(long value) {
		// Unlike seek, which passes any computed position to the accessor, setPosition rejects a
		// negative target before seeking.
		if (value < 0L) {
			throw new ArgumentOutOfRangeException("value",
					"Non-negative number required.");
		} else if (closed) {
			throw new ObjectDisposedException("Cannot access a closed file.");
		} else if (!canSeek()) {
			throw new UnsupportedFormatException(
					"Stream does not support seeking.");
		}
		randomAccess.seek(value);
	}

	/**
	 * Stored as given and untrimmed; it is returned by getPath.
	 */
	private final String path;
	
	/**
	 * Set only at the end of disposeCore; operations check it before using randomAccess.
	 */
	private boolean closed = false;
	
	/**
	 * Null after disposal.
	 */
	private FileAccessor randomAccess;
	/**
	 * These three flags are fixed by the constructor and all cleared on disposal.
	 */
	private boolean writable;
	private boolean readable;
	private boolean seekable;
}
