/*
 * A MemoryScope task that keeps an element type, pool, count, zeroing flag and initial value, and
 * builds a new ElementBufferProxy from them on each create call, with Guid.EMPTY as identifier.
 */
package a.a.a.x5.b.a.alloc;

import a.a.a.x5.b.a.array.Guid;
import app.buffer.proxy.ElementBufferProxy;

final class DeferredAllocation
		extends MemoryScope.MemoryTask
{
	private Class type;
	private MemoryScope pool;
	private int count;
	private boolean zeroed;
	private Object initial;

	DeferredAllocation(MemoryScope memoryScope, Class type,
			MemoryScope pool,
			int count, boolean zeroed, Object initial)
	{
		this.type = type;
		this.pool = pool;
		this.count = count;
		this.zeroed = zeroed;
		this.initial = initial;
	}

	@Override
	public final ElementBufferProxy create() {
		return new ElementBufferProxy<>(type, Guid.EMPTY,
				this.pool, count, zeroed, this.initial);
	}
}
