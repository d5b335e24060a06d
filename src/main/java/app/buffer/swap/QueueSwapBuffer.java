/*
 * Evicts loaded chunks in the order they were loaded, oldest first, to stay within the byte
 * budget. ensureLoaded evicts one chunk when the next load would exceed the budget. loadBuffer
 * then reserves memory, allocates an array, restores swapped-out data and queues the index.
 * evictOne writes the oldest queued chunk to the page store and marks it dirty. Used bytes count
 * the buffer bytes plus each chunk's load time, both when adding and when subtracting.
 */
package app.buffer.swap;

import app.convert.InvalidStateException;
import a.a.a.x5.b.a.chunk.Chunk;
import app.cache.config.CacheSettings;
import core.sync.MemoryGuard;

import java.util.concurrent.ArrayBlockingQueue;

public final class QueueSwapBuffer extends AbstractSwapBuffer {

	private ArrayBlockingQueue<Integer> loadedIndices;
	/**
	 * Counts evictions between occasional requests for garbage collection.
	 */
	private int evictionCounter;

	public QueueSwapBuffer(Class elementClass, CacheSettings settings, Chunk[] buffers, int elementsPerBuffer) {
		super(elementClass, settings, buffers, elementsPerBuffer);
		// FIFO order: trims pick the oldest loaded buffers first.
		this.loadedIndices = new ArrayBlockingQueue<>(Math.max(1, buffers.length));
		this.evictionCounter = 0;
	}

	private boolean evictOne() {
		// Returns false only when nothing is queued; a slot that is already unloaded still counts
		// as true.
		if (this.loadedIndices.size() == 0) {
			return false;
		}

		int index;
		try {
			index = this.loadedIndices.take();
		} catch (InterruptedException e) {
			throw new InvalidStateException(e.getMessage(), e);
		}

		Chunk slot = this.getBuffers()[index];
		// Locking the chunk keeps its value steady between the null check and the write-out.
		synchronized (slot) {
			if (slot.getValue() == null) {
				return true;
			}

			this.initialize();
			// Subtracts the same amount that loadBuffer added for this chunk.
			long freedBytes = this.getBufferBytes() + slot.getLoadTime();
			this.getSink().writePage(index, slot);
			slot.setDirty(true);
			slot.setValue(null);
			this.setUsedBytes(this.getUsedBytes() - freedBytes);

			// Because of the post-increment, the 31st eviction passes the check and the count
			// restarts; the gc request happens only while the buffer is not active.
			if (this.evictionCounter++ >= 30) {
				this.evictionCounter = 0;
				if (!this.isActive()) {
					System.gc();
					Thread.yield();
				}
			}
			return true;
		}
	}

	private void loadBuffer(Chunk chunk, int index) {
		int attempts = 3;
		boolean evicted = false;
		try {
			MemoryGuard.reserveMemory(this.getBufferBytes() + ((int) chunk.getLoadTime()) << 1, budget.getMaxEntries());
			// Allocate fresh backing array; swapped-out data is read back from the page store.
			chunk.setValue(this.createSnapshot());
			if (chunk.isDirty()) {
				this.getSink().readPage(index, chunk);
			}
			// Record as loaded only after the data is restored.
			this.loadedIndices.put(index);
			this.setUsedBytes(this.getUsedBytes() + (this.getBufferBytes() + chunk.getLoadTime()));
		} catch (OutOfMemoryError e) {
			// Tries up to three evictions; if any succeeded, the load is retried recursively,
			// otherwise the error is rethrown.
			while (attempts-- > 0) {
				if (evictOne()) {
					evicted = true;
				}
			}
			if (evicted)
				loadBuffer(chunk, index);
			else
				throw e;
		} catch (InterruptedException e) {
			throw new InvalidStateException(e.getMessage(), e);
		}
	}

	@Override
	public final void ensureLoaded(Chunk chunk, int bufferIndex) {
		// Fast path: buffer already in memory.
		if (chunk.getValue() != null) {
			return;
		}

		// Evict one buffer when loading this one would exceed the limit.
		boolean evictFirst = (this.getUsedBytes() + this.getBufferBytes() + chunk.getLoadTime() > this.budget.getTimeToLive());
		// Evicts only one chunk, even when more would be needed to fit.
		if (evictFirst) {
			evictOne();
		}

		loadBuffer(chunk, bufferIndex);
	}

	@Override
	protected final void trimTo(long target) {
		// Evicts the oldest chunks until usage is at or below the target.
		while (this.getUsedBytes() > target) {
			evictOne();
		}
	}
}
