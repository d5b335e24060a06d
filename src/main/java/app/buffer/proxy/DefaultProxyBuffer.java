/*
 * A proxy buffer whose reallocate does nothing, so offset changes only update the stored value.
 */
package app.buffer.proxy;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.array.Guid;

public class DefaultProxyBuffer extends AbstractProxyBuffer {

	public DefaultProxyBuffer(Guid releaseGroup, MemoryScope timeSource) {
		super(releaseGroup, timeSource);
	}

	@Override
	protected final void reallocate(long previousSize, long newSize) {
	}
}
