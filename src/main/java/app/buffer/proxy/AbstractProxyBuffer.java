/*
 * Keeps a long offset and hands every change to the subclass's reallocate with the previous and
 * new values, and ties the buffer to a release group in a MemoryScope. The group Guid is copied
 * into a fresh instance at construction. Managed disposal releases that group as owner in the
 * scope.
 */
package app.buffer.proxy;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.array.Guid;
import app.imaging.DisposableBase;

public abstract class AbstractProxyBuffer<T> extends DisposableBase {

	private long offset;
	private final Guid releaseGroup;
	private final MemoryScope timeSource;

	protected AbstractProxyBuffer(Guid releaseGroup, MemoryScope timeBase) {
		this.releaseGroup = new Guid();
		releaseGroup.copyTo(this.releaseGroup);
		this.timeSource = timeBase;
	}

	public final void setOffset(long value) {
		this.checkNotDisposed();
		long oldSize = offset;
		offset = value;
		this.reallocate(oldSize, offset);
	}

	protected abstract void reallocate(long previousSize, long newSize);

	public final Guid getReleaseGroup() {
		return releaseGroup;
	}

	public final long getOffset() {
		this.checkNotDisposed();
		return offset;
	}

	@Override
	protected final void disposeManaged() {
		super.disposeManaged();
		this.timeSource.releaseOwner(this.releaseGroup);
	}
}
