/*
 * Gives a stream its own read and write position over a source that other wrappers may share.
 * Every read and write locks the shared content object, moves the source to this wrapper's
 * position, performs the operation and then restores the source's previous position, so wrappers
 * over one source do not disturb each other. seek and setPosition change only the local position.
 * Wrapping another SyncedStream reuses its underlying source.
 */
package io.synced;

import app.convert.ArgumentOutOfRangeException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;

public class SyncedStream extends app.io.files.Stream implements app.buffer.api.ContentHolder, Disposable2 {

	/**
	 * If the source exposes content, that object becomes the lock. Otherwise the source is
	 * replaced by a shared stream from StreamRegistry, which this wrapper owns and recycles when
	 * disposed.
	 */
	public SyncedStream(app.io.files.Stream source) {
		java.lang.Object content = new Object();
		SyncedStream allied = ValueConverter.coerce(source, SyncedStream.class);
		if (allied != null) {
			source = allied.source;
		}
		app.buffer.api.ContentHolder holder = ValueConverter.coerce(source, app.buffer.api.ContentHolder.class);
		if (holder != null) {
			content = holder.getContent();
		} else {
			app.geometry.util.SharedStream shared = app.geometry.util.StreamRegistry.getInstance().obtain(source);
			source = shared;
			if (source != null) {
				content = shared.getContent();
			}
			this.ownsSource = true;
		}
		this.lock = content;
		this.source = source;
	}

	/**
	 * Every wrapper over the same content shares this object as its lock, so their accesses to the
	 * source are serialized.
	 */
	private final Object lock;

	private final app.io.files.Stream source;

	private boolean ownsSource;

	private long position;

	@Override
	public void writeBlock(final byte[] buffer, int offset, int count) {
		long prev;
		// Restoring prev leaves the source's own position as it was for other users.
		synchronized (lock) {
			prev = source.getPosition();
			source.setPosition(position);
			source.writeBlock(buffer, offset, count);
			source.setPosition(prev);
		}
		position += count;
	}

	@Override
	public boolean canRead() {
		synchronized (lock) {
			return source.canRead();
		}
	}

	@Override
	public boolean canSeek() {
		synchronized (lock) {
			return source.canSeek();
		}
	}

	@Override
	public boolean canWrite() {
		synchronized (lock) {
			return source.canWrite();
		}
	}

	@Override
	public void disposeCore(final boolean disposing) {
		// Only a shared stream that this wrapper obtained itself is recycled; a source taken from
		// a content holder is left alone.
		if (disposing && ownsSource) {
			app.geometry.util.SharedStream stream = ValueConverter.coerce(source, app.geometry.util.SharedStream.class);
			if (stream != null) {
				app.geometry.util.StreamRegistry.getInstance().recycle(stream);
			}
		}
		super.disposeCore(disposing);
	}

	@Override
	public Object getContent() {
		return lock;
	}

	@Override
	public void flush() {
		synchronized (lock) {
			source.flush();
		}
	}

	@Override
	public long getLength() {
		synchronized (lock) {
			return source.getLength();
		}
	}

	@Override
	public long getPosition() {
		return position;
	}

	@Override
	public int read(byte[] buffer, int offset, int count) {
		long prev;
		int bytesRead;
		synchronized (lock) {
			prev = source.getPosition();
			source.setPosition(position);
			bytesRead = source.read(buffer, offset, count);
			source.setPosition(prev);
		}
		// The position advances by the bytes actually read, so a short read, or zero at end of
		// stream, keeps it exact.
		position += (long) bytesRead;
		return bytesRead;
	}

	@Override
	public long seek(final long offset, final int origin) {
		// origin: 0 = from start, 1 = from current position, 2 = from end
		switch (origin) {
			case 0: {
				position = offset;
				break;
			}
			case 1: {
				position += offset;
				break;
			}
			case 2: {
				// Origin 2 adds offset to the source's current length; for example, a length of
				// 100 and an offset of -10 give 90.
				position = getLength() + offset;
				break;
			}
			default: throw new ArgumentOutOfRangeException("origin");
		}
		return position;
	}

	@Override
	public void setLength(final long value) {
		synchronized (lock) {
			source.setLength(value);
		}
	}

	@Override
	public void setPosition(final long value) {
		// No source access is needed here, because the position is applied to the source only on
		// the next read or write.
		this.position = value;
	}

}
