/*
 * Same as MappedPageFetchAction, but PagedBuffer uses this one for readPage, with read-only
 * mapping and a loading task.
 */
package app.storage.paged;

import app.convert.ArgumentOutOfRangeException;
import xmp.core.generic.Consumer5;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

final class MappedPageFetchActionAlt extends Consumer5<FileStorage, Integer, Object, FileChannel.MapMode, PagedBuffer.BufferTask> {
	
	private PagedBuffer owner;
	
	MappedPageFetchActionAlt(final PagedBuffer owner) {
		this.owner = owner;
	}
	
	@Override
	public final void accept(final FileStorage storage, final Integer pageIndex, final Object data, final FileChannel.MapMode mapMode, final PagedBuffer.BufferTask executor) {
		// The check is the same as in writing: 16 elements of size 8 on page 2 give 130, which
		// must not exceed the storage length.
		if (Array.getLength(data) * owner.elementSize + pageIndex.intValue() > storage.getLength()) {
			throw new ArgumentOutOfRangeException("pageIndex", "pageIndex is out of range.");
		}
		// The mapped window is one page of pageSize bytes at pageIndex * pageSize.
		final ByteBuffer buffer = PageAccess.mapBuffer(storage, pageIndex.longValue() * owner.pageSize, owner.pageSize, mapMode);
		executor.transfer(data, buffer);
	}
	
}
