/*
 * Base for the page stores PagedBuffer and PagedStore, which read and write whole pages of a
 * chunk. It keeps the FileStorage inside a LockedHolder, so subclasses reach the file only through
 * its call methods.
 */
package app.storage.paged;

import a.a.a.x5.b.a.chunk.Chunk;
import core.sync.LockedHolder;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public abstract class PageAccess {
	final protected LockedHolder<FileStorage> store;
	
	protected PageAccess(final FileStorage store) {
		this.store = new LockedHolder<>(store);
	}
	
	/**
	 * Forwards to FileStorage.mapRegion so that page actions in this package can map regions.
	 */
	static ByteBuffer mapBuffer(final FileStorage source, final long position, final long bytes, final FileChannel.MapMode mapMode) {
		return source.mapRegion(mapMode, position, bytes);
	}
	
	public abstract void writePage(final int pageIndex, final Chunk chunk);
	
	public abstract void readPage(final int pageIndex, final Chunk chunk);
	
}
