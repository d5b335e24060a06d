/*
 * Wraps a Stream so several holders can share it. A reference count starts at one and changes
 * through retain and release, and StreamRegistry keeps one wrapper per StreamKey. Synchronous
 * operations check closure and delegate to the wrapped stream; on ObjectDisposedException they try
 * reopenStream and repeat. Disposal hands the wrapper back to the registry, and only once no
 * references remain does it drop the wrapped stream, disposing it as well when closeUnderlying is
 * set. Locking uses the wrapped stream's content object when it is a ContentHolder, else a private
 * object.
 */
package app.geometry.util;

import app.convert.NullArgumentException;
import app.convert.ObjectDisposedException;
import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.buffer.api.ContentHolder;
import app.buffer.api.SourceHolder;
import app.fax.tasks.ActionNode;
import app.fax.tasks.Result;
import app.imaging.SeekableStream;
import app.io.FileOps;
import app.io.files.FileStream;
import app.io.files.Stream;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharedStream extends Stream implements SourceHolder, ContentHolder {
	/**
	 * Registry key. FileStreams match by path, so two FileStream objects on one file map to one
	 * wrapper; other streams match by equals and hash by their own hashCode.
	 */
	public static class StreamKey {
		String identity;
		public final Stream stream;
		private int hash;

		StreamKey(Stream stream) {
			if (stream == null)
				throw new NullArgumentException("stream");
			this.stream = stream;
			if (stream instanceof FileStream) {
				this.identity = ((FileStream) stream).getPath();
				this.hash = this.identity.hashCode();
			} else {
				this.hash = stream.hashCode();
			}
		}

		@Override
		public boolean equals(Object other) {
			if (!(other instanceof StreamKey))
				return false;
			StreamKey streamKey = (StreamKey) other;
			return ((this.identity != null && this.identity.equals(streamKey.identity)) || this.stream
					.equals(streamKey.stream));
		}

		@Override
		public int hashCode() {
			return this.hash;
		}
	}

	private boolean closed;

	private final boolean closeUnderlying;

	private final Object lock;

	private final AtomicInteger refCount = new AtomicInteger(1);

	private Stream stream;

	public SharedStream(Stream stream, boolean closeUnderlying) {
		if (stream == null)
			throw new NullArgumentException("stream");
		this.stream = stream;
		this.lock = lockOf(stream, new Object());
		this.closeUnderlying = closeUnderlying;
	}

	/**
	 * Returns a new, unshared object on each call when the stream is not a ContentHolder.
	 */
	public static Object lockFor(Stream stream) {
		return lockOf(stream, new Object());
	}

	public static Object lockOf(Stream stream, Object fallback) {
		ContentHolder contentHolder = ValueConverter.coerce(stream, ContentHolder.class);
		return (contentHolder != null) ? contentHolder.getContent() : fallback;
	}

	/**
	 * Unwraps SeekableStream layers through getStream until a SharedStream appears, and any other
	 * value ends the walk. result needs at least one slot and receives the wrapper or null.
	 */
	public static boolean findSharedStream(Object value, SharedStream[] result) {
		while (value != null) {
			if (ValueConverter.isInstanceOfType(value, SeekableStream.class)) {
				value = ValueConverter.coerce(value, SeekableStream.class).getStream();
				continue;
			}
			if (ValueConverter.isInstanceOfType(value, SharedStream.class)) {
				result[0] = (SharedStream) value;
				return true;
			}
			value = null;
		}
		result[0] = null;
		return false;
	}

	/**
	 * A wrapper found in the chain is returned without retain. Otherwise the original source, not
	 * an unwrapped inner stream, goes to the registry, which creates or retains an entry.
	 */
	public static SharedStream sharedFor(Stream source) {
		SharedStream sharedStream = null;
		Stream stream = source;
		while (stream != null) {
			if (ValueConverter.isInstanceOfType(stream, SeekableStream.class)) {
				stream = ValueConverter.coerce(stream, SeekableStream.class).getStream();
				continue;
			}
			if (ValueConverter.isInstanceOfType(stream, SharedStream.class)) {
				sharedStream = (SharedStream) stream;
				break;
			}
			stream = null;
		}
		if (sharedStream == null)
			sharedStream = StreamRegistry.getInstance().obtain(source);
		return sharedStream;
	}

	private void checkNotClosed() {
		if (this.closed)
			throw new ObjectDisposedException(ArrayUtil.describe(this).getFullName());
	}

	// Reopens the underlying file by its path so that a failed operation can be retried.
	private boolean reopenStream() {
		synchronized (this.lock) {
			SharedStream[] found = new SharedStream[1];
			// Only a FileStream can be reopened: a new stream opened by its path replaces the old
			// one. Any other stream makes this return false, so the caller rethrows.
			if (findSharedStream(this, found)) {
				FileStream fileStream = ValueConverter.coerce(found[0].stream, FileStream.class);
				if (fileStream != null) {
					this.stream = FileOps.openWithMode(fileStream.getPath(), 3, 1, 1);
					return true;
				}
			}
			return false;
		}
	}

	@Override
	public final void writeBlock(byte[] buffer, int offset, int count) {
		while (true) {
			checkNotClosed();
			try {
				this.stream.writeBlock(buffer, offset, count);
				return;
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final void writeByte(byte value) {
		while (true) {
			checkNotClosed();
			try {
				this.stream.writeByte(value);
				return;
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	public final boolean isClosed() {
		return this.closed;
	}

	/**
	 * Counts one more holder; StreamRegistry.obtainShared calls this when a wrapper for the key
	 * already exists.
	 */
	public final int retain() {
		return this.refCount.incrementAndGet();
	}

	/**
	 * Returns the new count; StreamRegistry.recycle removes the entry at zero or below.
	 */
	public final int release() {
		return this.refCount.decrementAndGet();
	}

	@Override
	public final Result beginRead(byte[] buffer, int offset, int count, ActionNode callback,
			Object state) {
		// Asynchronous calls delegate once, without the reopen-and-retry loop.
		checkNotClosed();
		return this.stream.beginRead(buffer, offset, count, callback, state);
	}

	@Override
	public final void dispose() {
		// Drops one reference; the wrapped stream is released only when the last one goes.
		disposeCore(true);
	}

	@Override
	public final Result beginWrite(byte[] buffer, int offset, int count, ActionNode callback,
			Object state) {
		checkNotClosed();
		return this.stream.beginWrite(buffer, offset, count, callback, state);
	}

	@Override
	public final boolean canRead() {
		while (true) {
			checkNotClosed();
			try {
				return this.stream.canRead();
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	protected final void finalize() {
		// While still open this runs the full dispose path; once closed, disposeCore does nothing.
		disposeCore(!this.closed);
	}

	@Override
	public final boolean canSeek() {
		while (true) {
			checkNotClosed();
			try {
				return this.stream.canSeek();
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final boolean canWrite() {
		while (true) {
			checkNotClosed();
			try {
				return this.stream.canWrite();
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final void close() {
		dispose();
	}

	@Override
	protected final void disposeCore(boolean disposing) {
		// Example: a stream obtained twice has count 2. The first dispose recycles it to 1 and
		// returns early with closed still false. The second reaches 0, the registry forgets the
		// key, the stream is disposed if closeUnderlying and then nulled, and closed becomes true.
		synchronized (getContent()) {
			if (!this.closed) {
				try {
					if (disposing)
						synchronized (getContent()) {
							StreamRegistry.getInstance().recycle(this);
							if (this.stream == null || this.closed || this.refCount.get() > 0)
								return;
							if (this.closeUnderlying)
								this.stream.dispose();
							this.stream = null;
						}
				} finally {
					// Runs on the early return too, so closed is set only once no references
					// remain.
					this.closed = (this.refCount.get() <= 0);
				}
			}
			return;
		}
	}

	@Override
	public final Object getContent() {
		// Uses the current stream, which reopenStream may have replaced, and falls back to the
		// lock fixed at construction.
		return lockOf(this.stream, this.lock);
	}

	@Override
	public final int endRead(Result result) {
		checkNotClosed();
		return this.stream.endRead(result);
	}

	@Override
	public final void endWrite(Result result) {
		checkNotClosed();
		this.stream.endWrite(result);
	}

	@Override
	public final Stream getSource() {
		// Null after the last reference is disposed; StreamRegistry.recycle then skips the
		// wrapper.
		return this.stream;
	}

	@Override
	public final void flush() {
		while (true) {
			checkNotClosed();
			try {
				this.stream.flush();
				return;
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final long getLength() {
		while (true) {
			checkNotClosed();
			try {
				return this.stream.getLength();
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final long getPosition() {
		while (true) {
			checkNotClosed();
			try {
				return this.stream.getPosition();
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final int read(byte[] buffer, int offset, int count) {
		while (true) {
			checkNotClosed();
			try {
				// Returns whatever count the wrapped stream returns, without looping to fill the
				// buffer.
				return this.stream.read(buffer, offset, count);
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final int readByte() {
		while (true) {
			checkNotClosed();
			try {
				return this.stream.readByte();
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final long seek(long offset, int origin) {
		while (true) {
			checkNotClosed();
			try {
				// offset and origin pass through unchanged, so their meaning comes from the
				// wrapped stream.
				return this.stream.seek(offset, origin);
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final void setLength(long length) {
		while (true) {
			checkNotClosed();
			try {
				this.stream.setLength(length);
				return;
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}

	@Override
	public final void setPosition(long position) {
		while (true) {
			checkNotClosed();
			try {
				this.stream.setPosition(position);
				return;
			} catch (ObjectDisposedException objectDisposedException) {
				if (!reopenStream())
					throw objectDisposedException;
			}
		}
	}
}
